// Stand-in for the host framework's exit view: buttons 0 (exit), 1 (exit as the view's state) and 2 (stay), moved
// with LEFT/RIGHT and chosen with ENTER; BACK hides it.
package com.quadarix.play.function.videoexit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.play.PlayDefine;

public class VideoExitView extends TextView {

    private static final String[] BUTTONS = {"退出", "看完再走", "继续观看"};

    public interface VideoExitCallback {
        void clickButton(int buttonId);

        void clickPoster(CommonDefine.INFO_BASEITEM info);

        void onHide();
    }

    private VideoExitCallback callback;
    private int button;
    private boolean hasNext;

    public VideoExitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No praise state is kept here. */
    public Object getCommonInfo(PlayDefine.COMMONINFO info) {
        return null;
    }

    public void setData(PlayDefine.PLAY_DATA data, boolean hasNext) {
        this.hasNext = hasNext;
    }

    /** No QR codes here. */
    public void setQRData(String data) {
    }

    public void hideQRCode() {
    }

    /** Leaving from the exit view ends the clip, or the whole list when nothing follows. */
    public PlayDefine.EXITTYPE getExtendState() {
        return hasNext ? PlayDefine.EXITTYPE.userExit : PlayDefine.EXITTYPE.playEndExit;
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (callback != null) {
                callback.onHide();
            }
        }
    }

    public void setCallback(VideoExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                button = Math.max(0, button - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                button = Math.min(BUTTONS.length - 1, button + 1);
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (callback != null) {
                    callback.clickButton(button);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                hide();
                return true;
            default:
                return false;
        }
        setText("> " + BUTTONS[button]);
        return true;
    }

    public void release() {
        callback = null;
    }
}
