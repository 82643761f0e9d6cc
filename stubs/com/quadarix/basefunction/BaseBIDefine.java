// Stand-in for the host app's report definitions.
package com.quadarix.basefunction;

public class BaseBIDefine {

    public static class Value {
        public enum Status {
            START, END
        }
    }
}
