// Stand-in for the host framework's play controller interface.
package com.quadarix.play;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.play.playevent.PlayEventListener;

import java.util.ArrayList;

public interface PlayControllerIF {
    void changePlay(PlayDefine.PLAY_DATA playData);

    boolean dispatchKeyEvent(KeyEvent event);

    String execVoiceEvent(int id, Object parameters);

    void execVoiceOperation(String areaName);

    void finishPlay(PlayDefine.FINISHTYPE type);

    PlayDefine.PLAY_CONFIGURATION getPlayConfig();

    Object getPlayStatus(PlayDefine.PLAY_STATUS status);

    ArrayList<String> getVoiceParams();

    void setPlayConfig(PlayDefine.PLAY_CONFIGURATION config);

    void setPlayEventListener(PlayEventListener listener);

    void setPlayStatus(PlayDefine.PLAY_STATUS status, Object value);

    void startPlay(Context context, MAbsoluteLayout parent, Rect rect, PlayDefine.PLAY_DATA playData);
}
