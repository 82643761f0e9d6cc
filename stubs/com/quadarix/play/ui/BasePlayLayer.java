// Working replacement for the host framework's player layer base: events, keys, posted messages that arrive in
// handleMessage, and shown or hidden views reported to the view listener.
package com.quadarix.play.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.play.PlayDefine;

public abstract class BasePlayLayer implements Handler.Callback {

    public interface OnViewStateListener {
        void onViewShown(View view, PlayDefine.PLAYVIEWID viewId);

        void onViewHidden(View view, PlayDefine.PLAYVIEWID viewId);
    }

    protected ViewGroup rootView;
    protected OnViewStateListener viewListener;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public BasePlayLayer(View parentView) {
        rootView = (ViewGroup) parentView;
    }

    public void setViewListener(OnViewStateListener viewListener) {
        this.viewListener = viewListener;
    }

    public void handleCommonEvent(PlayDefine.COMMONEVENT event, Object data) {
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void postMessage(int what, long delayMs) {
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    protected void cancelMessage(int what) {
        handler.removeMessages(what);
    }

    protected void addPlayView(View view, PlayDefine.PLAYVIEWID viewId) {
        if (viewListener != null) {
            viewListener.onViewShown(view, viewId);
        }
    }

    protected void removePlayView(View view, PlayDefine.PLAYVIEWID viewId) {
        if (viewListener != null) {
            viewListener.onViewHidden(view, viewId);
        }
    }

    protected void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
