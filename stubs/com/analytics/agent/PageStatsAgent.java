// Stand-in for the page statistics service: logs one line per call.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class PageStatsAgent {

    public static void onPause(Context page) {
        Log.i("PageStats", "onPause " + page.getClass().getSimpleName());
    }

    public static void onResume(Context page) {
        Log.i("PageStats", "onResume " + page.getClass().getSimpleName());
    }
}
