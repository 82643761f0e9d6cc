// Working replacement for the host framework's progress timer: calls its listener every second on the main thread.
package com.quadarix.play.helper;

import android.os.Handler;
import android.os.Looper;

public class TimerManageHelper {

    private static final TimerManageHelper INSTANCE = new TimerManageHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayTimerListener listener;

    public interface PlayTimerListener {
        void onTimer();
    }

    private final Runnable tick = new Runnable() {
        public void run() {
            if (listener != null) {
                listener.onTimer();
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public static TimerManageHelper getInstance() {
        return INSTANCE;
    }

    public void setPlayTimerListener(PlayTimerListener listener) {
        this.listener = listener;
    }

    public void startProgressTimer() {
        stopProgressTimer();
        handler.postDelayed(tick, 1000L);
    }

    public void stopProgressTimer() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        stopProgressTimer();
        listener = null;
    }
}
