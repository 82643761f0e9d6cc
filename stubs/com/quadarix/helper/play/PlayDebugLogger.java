// Stand-in for the host app's play debug logger: each chain logs one line with its values.
package com.quadarix.helper.play;

import android.util.Log;

public class PlayDebugLogger {

    private static final PlayDebugLogger INSTANCE = new PlayDebugLogger();

    public static PlayDebugLogger getInstance() {
        return INSTANCE;
    }

    public static void initLogger(String sid, String contentType) {
        Log.i("PlayDebug", "init " + sid + " " + contentType);
    }

    public Entry switchDefin() {
        return new Entry("switchDefinition");
    }

    public Entry switchratio() {
        return new Entry("switchRatio");
    }

    public Entry seek(int time, int curTime) {
        return new Entry("seek").add(time).add(curTime);
    }

    public static class Entry {
        private final StringBuilder line;

        Entry(String name) {
            line = new StringBuilder(name);
        }

        private Entry add(Object value) {
            line.append(' ').append(value);
            return this;
        }

        public Entry definitionType(String type) {
            return add(type);
        }

        public Entry videoRatioType(String type) {
            return add(type);
        }

        public Entry playStatus(boolean playing) {
            return add(playing);
        }

        public Entry videoCurrentDuration(int time) {
            return add(time);
        }

        public void log() {
            Log.i("PlayDebug", line.toString());
        }
    }
}
