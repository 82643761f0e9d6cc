/*
 * Pages through short-video results for one channel at a time, using a single shared instance that
 * is created on first use. init sets the channel, query, category and listener and arms the
 * loader. loadMoreIfNeeded then asks for the next page when scrolling gets within 30 items of the
 * end of the last loaded list. PageCallback stores the reply, updates the page count and notifies
 * the listener. The loading flag blocks another request until a reply arrives, and replies for a
 * channel that was reset or replaced are ignored.
 */
package com.alex.module.shortvideo;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.helper.home.http.GeneralHttpHelper;

/**
 * @Description 短视频相关的数据加载
 */
public class ShortVideoLoader {

    private String channelId;
    private String query;
    private int category;

    private boolean loading;

    private LoadListener listener;
    private ShortVideoDefine.SHORTVIDEO shortVideoInfo = null;
    private int currentPage = 1;
    private int totalPages;

    public boolean active = false;

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private volatile static ShortVideoLoader instance = null;

    private ShortVideoLoader() {
        super();
        loading = false;
        totalPages = 0;
        active = false;
        shortVideoInfo = null;
        query = "";
    }

    public static ShortVideoLoader getInstance() {
        if (instance == null) {
            synchronized (ShortVideoLoader.class) {
                if (instance == null) {
                    instance = new ShortVideoLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载下一页（剩余不足30条时）
     *
     * @param lastVisiblePosition
     * @param firstVisiblePosition
     */
    public void loadMoreIfNeeded(int lastVisiblePosition, int firstVisiblePosition) {

        // Only category 5 is paged, and a request goes out whatever the positions while no list is
        // loaded; with a 100-item list and last visible position 75, 100 - 75 = 25 <= 30, so the
        // next page is fetched.
        if (active && category == 5 && !loading) {
            if (shortVideoInfo == null
                    || shortVideoInfo.list.size() - lastVisiblePosition <= 30
                    || shortVideoInfo.list.size() - firstVisiblePosition <= 30) {
                // init leaves page 0 of at least 1, so the first call asks for page 1.
                if (totalPages >= currentPage + 1) {
                    loading = true;
                    // The page number moves forward before the reply, so the callback can roll it
                    // back when the page fails.
                    currentPage++;
                    GeneralHttpHelper.getInstance().requestShortVideoInfo(channelId, query, currentPage, new PageCallback(channelId, listener));
                }
            }
        }
    }


    public void reset(String id) {
        // The state is cleared only for the channel that is currently loaded; any other id leaves
        // it untouched.
        if (id.equals(channelId)) {
            loading = false;
            shortVideoInfo = null;
            totalPages = 0;
            currentPage = 1;
            active = false;
            query = null;
        }
    }

    public void init(String channelId, String query, int category, LoadListener listener) {
        this.channelId = channelId;
        this.category = category;
        this.query = query;
        this.listener = listener;
        loading = false;
        shortVideoInfo = null;
        totalPages = 1;
        currentPage = 0;
        active = true;
    }

    public interface LoadListener {
        void onLoaded(ShortVideoDefine.SHORTVIDEO shortVideoInfo);
    }


    /**
     * This inner class reads and writes the loader's own fields, and requestId keeps the channel
     * the request was made for.
     */
    class PageCallback implements InterfaceDefine.HttpCallback {

        String requestId;
        LoadListener listener;

        public PageCallback(String id, LoadListener listener) {
            this.requestId = id;
            this.listener = listener;
        }

        @Override
        public void onState(CommonDefine.HTTP_STATE state) {
            // A reply for another channel, or one arriving after reset, changes neither loading
            // nor the page counter.
            if (active && requestId.equals(channelId)) {
                loading = false;

                if (CommonDefine.HTTP_STATE.STATE_SUCCESS == state) {
                    // The page data is read from the shared general data store, not passed in the
                    // callback.
                    ShortVideoDefine.SHORTVIDEO info = StaticFunction.getGeneralData().getShortVideoInfo();
                    // An empty or missing list neither replaces the last page, updates totalPages
                    // nor notifies the listener.
                    if (info != null && info.list != null && !info.list.isEmpty()) {
                        shortVideoInfo = info;
                        // The reply's page count limits loadMoreIfNeeded: with pages 3 and page 3
                        // loaded, 3 >= 4 fails and no more requests are made.
                        totalPages = shortVideoInfo.pages;
                        if (listener != null) {
                            listener.onLoaded(shortVideoInfo);
                        }
                        return;
                    }
                }
                // A failed or empty page is asked for again by the next call.
                currentPage--;
            }
        }
    }
}
