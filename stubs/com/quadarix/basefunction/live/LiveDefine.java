// Stand-in for the host app's live-channel data classes.
package com.quadarix.basefunction.live;

import com.quadarix.basefunction.CommonDefine;

public class LiveDefine {

    public static class INFO_LIVECHANNEL {

        public static class INFO_CHANNELITEM extends CommonDefine.INFO_BASEITEM {
            public String channelName;
        }
    }
}
