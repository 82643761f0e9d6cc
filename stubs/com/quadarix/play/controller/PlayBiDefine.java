// Stand-in for the play controller's report recorder: logs one line per call with its arguments.
package com.quadarix.play.controller;

import android.util.Log;

public class PlayBiDefine {

    private static void log(String line) {
        Log.i("PlayBi", line);
    }

    public void playBeginBiStart(int playerType, String bitType, boolean cached, boolean preload, int retry,
            int maxRetry, String playUrl, String source) {
        log("playBeginStart " + playerType + " " + bitType + " " + retry + "/" + maxRetry + " " + playUrl + " " + source);
    }

    public void playBeginBiEnd(String result, String error) {
        log("playBeginEnd " + result + " " + error);
    }

    public void bufferBiStart(int playerType, String defCode, String extra, String source, int curTime) {
        log("bufferStart " + playerType + " " + defCode + " " + source + " " + curTime);
    }

    public void bufferBiEnd(String result) {
        log("bufferEnd " + result);
    }

    public void playBiEnd(String result, String error, int curTime) {
        log("playEnd " + result + " " + error + " " + curTime);
    }

    public void infoBiEnd(String result, String error, String sourceName) {
        log("infoEnd " + result + " " + error + " " + sourceName);
    }

    public void recordSought() {
        log("sought");
    }
}
