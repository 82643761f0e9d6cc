// Stand-in for the host framework's play-start tip: tells where playback resumed and that LEFT restarts.
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;

public class PlayStartView extends TextView {

    public PlayStartView(Context context) {
        super(context);
    }

    public void setTipsInfo(int tipsInfo) {
        setText("从" + PlayCtrlView.format(tipsInfo) + "继续播放，按左键从头播放");
    }

    public void setCurrentTime(HashMap<String, Integer> time) {
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void release() {
        hide();
    }
}
