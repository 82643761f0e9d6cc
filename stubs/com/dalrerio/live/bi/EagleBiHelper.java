// Stand-in for the host app's report service: logs one line per call with its arguments.
package com.dalrerio.live.bi;

import android.util.Log;

public class EagleBiHelper {

    private static final EagleBiHelper INSTANCE = new EagleBiHelper();

    public static EagleBiHelper getInstance() {
        return INSTANCE;
    }

    public void uploadMenuClick(String sid, String channelName, String mode, String menu, String value) {
        Log.i("EagleBi", "menuClick " + sid + " " + channelName + " " + mode + " " + menu + " " + value);
    }

    public void uploadShortPlayClick(String subCode, String code, String title, String action, long duration,
            String endReason, String startReason) {
        Log.i("EagleBi", "shortPlay " + subCode + " " + code + " " + title + " " + action + " " + duration + " "
                + endReason + " " + startReason);
    }
}
