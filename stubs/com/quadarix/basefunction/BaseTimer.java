// Working replacement for the host app's one-shot timer: the callback runs once on the main thread after the delay.
package com.quadarix.basefunction;

import android.os.Handler;
import android.os.Looper;

public class BaseTimer {

    public interface TimerCallBack {
        void callback();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void startTimer(long delayMs, final TimerCallBack callBack) {
        killTimer();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.callback();
                }
            }
        }, delayMs);
    }

    public void killTimer() {
        handler.removeCallbacksAndMessages(null);
    }
}
