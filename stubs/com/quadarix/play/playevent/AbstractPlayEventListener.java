// Stand-in for the host framework's listener base: every event is ignored unless overridden.
package com.quadarix.play.playevent;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.PlayDefine;

public abstract class AbstractPlayEventListener implements PlayEventListener {

    public void onPlayTimeChanged(int cur, int total) {
    }

    public void onPlayInfoReady(DetailDefine.INFO_DETAIL detail, int index) {
    }

    public Object onPlayEvent(PlayDefine.PLAYEVENT event, Object value) {
        return null;
    }

    public Object getPageBgResource() {
        return null;
    }

    public void onPlayFullScreen(boolean full, boolean fromApi) {
    }

    public void exit(PlayDefine.EXITTYPE type) {
    }
}
