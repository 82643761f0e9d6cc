// Stand-in for the host app's logger.
package com.quadarix.helper;

import android.util.Log;

public class LogHelper {

    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
