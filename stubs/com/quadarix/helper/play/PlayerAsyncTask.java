// Working replacement for the host app's polling task: dotask runs every second on the main thread until cancelled.
package com.quadarix.helper.play;

import android.os.Handler;
import android.os.Looper;

public abstract class PlayerAsyncTask {

    private static final long PERIOD_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!cancelled) {
                dotask();
            }
            if (!cancelled) {
                handler.postDelayed(this, PERIOD_MS);
            }
        }
    };

    public abstract void dotask();

    public void execute(Void... params) {
        handler.postDelayed(tick, PERIOD_MS);
    }

    protected void publishProgress(Void... values) {
        onProgressUpdate(values);
    }

    protected void onProgressUpdate(Void... values) {
    }

    public void cancelTask() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
