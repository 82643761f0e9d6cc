// Working replacement for the host framework's player UI base: it is the PlayViewManager a play controller drives,
// and routes the keys no layer takes to onSeekBackwardKey/onSeekForwardKey (LEFT/RIGHT), onPreviousKey/onNextKey
// (UP/DOWN), onOkKey (ENTER), showMenu (MENU) and onBackKey (BACK).
package com.quadarix.play.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.view.PlayViewManager;

public abstract class BasePlayController implements PlayViewManager, Handler.Callback {

    public interface PlayListener extends PlayViewManager.ControlCallback {
        boolean isInPrepare();

        boolean canCatchEvent();

        boolean isScaleAble();

        boolean isFullScreen();

        void exitLargeMode();

        void seekTime(int time, int add, boolean isReset);

        void restartOrResume(boolean isPlayLooping);

        void setPlayPause(boolean play);

        void exit(PlayDefine.EXITTYPE type);

        void changeSource(int sourceIndex);

        void changePlayer(boolean isSystem);

        void setVideoScale(int type, boolean needPause);

        void collect(boolean isCollect);

        void changeDifinition(String difinitionCode);
    }

    protected Context context;
    protected boolean menuShowing;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public BasePlayController(MAbsoluteLayout layout) {
        context = layout.getContext();
    }

    @Override
    public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
        onCommonEvent(event, value);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return onKeyEvent(event);
    }

    @Override
    public Object getCommonInfo(PlayDefine.COMMONINFO info) {
        return null;
    }

    public void onCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
        if (event == PlayDefine.COMMONEVENT.HIDE_ALL_VIEW) {
            hideAllViews();
        }
    }

    public boolean onKeyEvent(KeyEvent event) {
        if (checkKeyEvent(event) || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return onSeekBackwardKey(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return onSeekForwardKey(event);
            case KeyEvent.KEYCODE_DPAD_UP:
                return onPreviousKey(event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return onNextKey(event);
            case KeyEvent.KEYCODE_ENTER:
                return onOkKey(event);
            case KeyEvent.KEYCODE_MENU:
                return showMenu();
            case KeyEvent.KEYCODE_BACK:
                return onBackKey();
            default:
                return false;
        }
    }

    /** True when the player must leave the key alone. */
    protected boolean checkKeyEvent(KeyEvent event) {
        return !canHandleKey() || !shouldCatchEvent();
    }

    protected boolean shouldCatchEvent() {
        return true;
    }

    protected boolean canHandleKey() {
        return true;
    }

    protected boolean onSeekBackwardKey(KeyEvent event) {
        return false;
    }

    protected boolean onSeekForwardKey(KeyEvent event) {
        return false;
    }

    protected boolean onPreviousKey(KeyEvent event) {
        return false;
    }

    protected boolean onNextKey(KeyEvent event) {
        return false;
    }

    protected boolean onOkKey(KeyEvent event) {
        return false;
    }

    protected boolean showMenu() {
        return false;
    }

    protected boolean onBackKey() {
        return false;
    }

    protected void hideAllViews() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void sendMessageDelayed(int what, long delayMs) {
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    protected void removeMessage(int what) {
        handler.removeMessages(what);
    }
}
