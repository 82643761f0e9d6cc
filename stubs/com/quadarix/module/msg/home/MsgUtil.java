// Stand-in for the host app's message bus: logs each message raised.
package com.quadarix.module.msg.home;

import android.util.Log;

public class MsgUtil {

    public static void raiseMsg(HomeMsg msg) {
        Log.i("MsgUtil", "raiseMsg " + msg);
    }
}
