// Stand-in for the host app's short-video history: keeps the title and record in the app's SharedPreferences.
package com.quadarix.helper.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.basefunction.StaticFunction;

public class ShortVideoRecordHelper {

    public static final String PREFS = "shortvideo_history";

    private static SharedPreferences prefs() {
        return StaticFunction.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveTitle(String sid, String title) {
        prefs().edit().putString("title_" + sid, title).apply();
    }

    /** The record is "imgUrl|title" under "record_" + sid. */
    public static void saveRecord(String sid, String imgUrl, String title) {
        prefs().edit().putString("record_" + sid, imgUrl + "|" + title).apply();
    }
}
