// Working replacement for the host framework's short-video playlist source: clips in pages, with a listener told
// when a requested page is there.
package com.quadarix.play.helper.shortvideo;

import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;

import java.util.ArrayList;
import java.util.List;

public abstract class SVAbstractPlayListHelper {

    public interface Listener {
        void onDataUpdated();

        void setUseShortVideoList(boolean flag);

        void onRequestFailed();
    }

    protected List<ShortVideoDefine.SHORTVIDEOITEM> items = new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
    protected Listener listener;

    /** Page numbers start at 1. */
    public ShortVideoDefine.SHORTVIDEOITEM getItemData(int page, int index) {
        int position = (page - 1) * getCountPerPage() + index;
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getTotleCount() {
        return items.size();
    }

    public abstract int getCountPerPage();

    public void setData(PlayDefine.PLAY_DATA data) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<ShortVideoDefine.SHORTVIDEOITEM> getTotalPageList() {
        return items;
    }

    public abstract void requestData(int page);

    public void release() {
        listener = null;
    }
}
