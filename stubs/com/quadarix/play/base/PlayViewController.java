// Stand-in for the host framework's play view layer base, with its own names for the message helpers.
package com.quadarix.play.base;

import android.view.View;

import com.quadarix.play.PlayDefine;
import com.quadarix.play.ui.BasePlayLayer;

public abstract class PlayViewController extends BasePlayLayer {

    public PlayViewController(View parentView) {
        super(parentView);
    }

    protected void sendMessageDelayed(int what, long delayMs) {
        postMessage(what, delayMs);
    }

    protected void removeMessages(int what) {
        cancelMessage(what);
    }

    protected void notifyViewHidden(View view, PlayDefine.PLAYVIEWID viewId) {
        removePlayView(view, viewId);
    }
}
