// Stand-in for the host framework's page-side play listener.
package com.quadarix.play.playevent;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.PlayDefine;

public interface PlayEventListener {
    void onPlayTimeChanged(int cur, int total);

    void onPlayInfoReady(DetailDefine.INFO_DETAIL detail, int index);

    Object onPlayEvent(PlayDefine.PLAYEVENT event, Object value);

    Object getPageBgResource();

    void onPlayFullScreen(boolean full, boolean fromApi);

    void exit(PlayDefine.EXITTYPE type);
}
