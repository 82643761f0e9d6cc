// Stand-in for the host framework's play utilities: logging and the definition and picture-scale names.
package com.quadarix.play;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class PlayUtil {

    private static final String TAG = "Play";
    /** Definition codes from lowest to highest. */
    private static final List<String> DEFINITION_CODES = Arrays.asList("SD", "HD", "SHD", "FHD");
    private static final String[] DEFINITION_NAMES = {"标清", "高清", "超清", "蓝光"};
    private static final String[] VIDEO_SCALE_NAMES = {"原始比例", "全屏拉伸", "4:3", "16:9"};

    public static void criticalLog(String msg) {
        Log.i(TAG, msg);
    }

    public static void errorLog(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /** Play data that carries a short-video list helper is a short-video play. */
    public static PlayDefine.PLAYLIST_TYPE getPlayListType(PlayDefine.PLAY_DATA data, String contentType) {
        return data != null && data.sVPlayListHelper != null ? PlayDefine.PLAYLIST_TYPE.shortVideo
                : PlayDefine.PLAYLIST_TYPE.none;
    }

    public static String getDefinitionName(String code) {
        int num = getDefinitionNum(code);
        return num > 0 ? DEFINITION_NAMES[num - 1] : code;
    }

    /** The definition setting holds the code itself. */
    public static String getDefinitionCode(String setting) {
        return setting;
    }

    /** 1 for the lowest definition upwards; 0 for an unknown code. */
    public static int getDefinitionNum(String code) {
        return DEFINITION_CODES.indexOf(code) + 1;
    }

    public static String getVideoScaleName(int scale) {
        return scale >= 0 && scale < VIDEO_SCALE_NAMES.length ? VIDEO_SCALE_NAMES[scale] : String.valueOf(scale);
    }
}
