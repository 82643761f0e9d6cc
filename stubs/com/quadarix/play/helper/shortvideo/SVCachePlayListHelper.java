// Working replacement for the playlist source over clips the page already holds: one page with all of them.
package com.quadarix.play.helper.shortvideo;

import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import java.util.List;

public class SVCachePlayListHelper extends SVAbstractPlayListHelper {

    /** The list is kept, not copied, so clips the page appends later are in it too. */
    public static SVCachePlayListHelper getInstanceByOnePage(List<ShortVideoDefine.SHORTVIDEOITEM> items) {
        SVCachePlayListHelper helper = new SVCachePlayListHelper();
        helper.items = items;
        return helper;
    }

    @Override
    public int getCountPerPage() {
        return items.size();
    }

    /** Page 1 is always there; no other page exists. */
    @Override
    public void requestData(int page) {
        if (listener != null) {
            if (page == 1) {
                listener.onDataUpdated();
            } else {
                listener.onRequestFailed();
            }
        }
    }
}
