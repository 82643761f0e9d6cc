// Stand-in for the host framework's play controller base: the play data, the parse result and the play reports.
package com.quadarix.play.controller;

import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.play.PlayControllerIF;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.playevent.OnGetDanmuListener;

public abstract class BasePlayController implements PlayControllerIF {

    protected PlayDefine.PLAY_DATA mData;
    protected PlayDefine.INFO_PARSERESULT mParseResult;
    private final PlayBiDefine playBiDefine = new PlayBiDefine();

    public abstract Object getCommonParams(PlayDefine.COMMONEVENT event);

    public abstract void setSeek(int position);

    public abstract void setOnGetDanmuListener(OnGetDanmuListener listener);

    public abstract boolean isInPrepare();

    protected PlayBiDefine getPlayBiDefine() {
        return playBiDefine;
    }

    /** No report paths are kept here. */
    protected String getBiLogPath(SpecialDefine.KEY_APPDATA key) {
        return null;
    }
}
