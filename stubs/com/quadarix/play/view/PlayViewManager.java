// Stand-in for the host framework's player UI type that a play controller drives.
package com.quadarix.play.view;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.play.PlayDefine;

public interface PlayViewManager {
    void setCommonEvent(PlayDefine.COMMONEVENT event, Object value);

    Object getCommonInfo(PlayDefine.COMMONINFO info);

    boolean dispatchKeyEvent(KeyEvent event);

    interface ControlCallback {
        void onShowView(boolean isShow, View view, PlayDefine.PLAYVIEWID viewId);
    }
}
