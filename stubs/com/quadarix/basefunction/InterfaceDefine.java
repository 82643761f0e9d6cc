// Stand-in for the host app's callback interfaces.
package com.quadarix.basefunction;

public class InterfaceDefine {

    public interface HttpCallback {
        void onState(CommonDefine.HTTP_STATE state);
    }
}
