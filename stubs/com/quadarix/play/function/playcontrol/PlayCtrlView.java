// Working replacement for the host framework's progress bar: shows "cur/total", seeks 10 s with LEFT/RIGHT through
// onSeekTo, pauses and resumes with ENTER through playPause, and hides on BACK or 5 s after the last key while
// playing (onHide).
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.play.PlayDefine;

import java.util.HashMap;

public class PlayCtrlView extends TextView {

    private static final int SEEK_STEP = 10;
    private static final long AUTO_HIDE_MS = 5000L;

    public interface PlayProgressViewListener {
        void onHide();

        void playPause(boolean playing);

        void onSeekTo(int pos, int direction);

        void onShift(int pos);
    }

    private PlayProgressViewListener listener;
    private int cur;
    private int total;
    private boolean paused;
    private String clarity = "";

    private final Runnable autoHide = new Runnable() {
        public void run() {
            hide();
        }
    };

    public PlayCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static String format(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void refresh() {
        setText(format(cur) + "/" + format(total) + (paused ? " 暂停" : " 播放") + " " + clarity);
    }

    /** After a key: shows the new state and, while playing, hides 5 s later. */
    private void keyHandled() {
        refresh();
        removeCallbacks(autoHide);
        if (!paused) {
            postDelayed(autoHide, AUTO_HIDE_MS);
        }
    }

    public void setListener(PlayProgressViewListener listener) {
        this.listener = listener;
    }

    public void setData(PlayDefine.INFO_PLAY info) {
    }

    public void show() {
        paused = false;
        setVisibility(VISIBLE);
        bringToFront();
        keyHandled();
    }

    public void showWithoutControl() {
        show();
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            removeCallbacks(autoHide);
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int step = CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP : SEEK_STEP;
                cur = Math.max(0, Math.min(total, cur + step));
                if (listener != null) {
                    listener.onSeekTo(cur, step);
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                paused = !paused;
                if (listener != null) {
                    listener.playPause(!paused);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                hide();
                return true;
            default:
                return false;
        }
        keyHandled();
        return true;
    }

    /** Keys taken while the bar is hidden: none here. */
    public boolean dispatchSpecialKeyEvent(KeyEvent event) {
        return false;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public void setCurrentTime(HashMap time) {
        cur = (Integer) time.get("cur");
        total = (Integer) time.get("total");
        if (getVisibility() == VISIBLE) {
            refresh();
        }
    }

    public void setBufferProgress(int preload) {
    }

    public void clearPlayProgress() {
        cur = 0;
        total = 0;
    }

    public boolean hasNotInitEnd() {
        return false;
    }

    public void release() {
        removeCallbacks(autoHide);
        listener = null;
    }
}
