/*
 * Shows the short-video playlist as a paged list over the player and drives episode navigation
 * through PlayDefine.VideoPlaylistIF. playWithData sets the column count, list size and playing
 * index, builds or refreshes a ShortVideoPagerAdapter through loadData, then asks the
 * RequestNextCallback for the page after the current one. Focus changes and up/down keys call
 * checkPageBoundary, which requests the neighbouring page when the one-based position lands on a
 * multiple of columnCount. A selected item goes from the adapter's ItemCallback to
 * RequestNextCallback.onItemSelected, and then the list hides itself. setRequestNextCallback has
 * to run before the first loadData, because the adapter gets the item listener only when it is
 * built.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.grid.MOmnipotentListView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.PlayInitDelayView;
import com.quadarix.play.function.common.BaseListUIInfo;
import com.quadarix.viewmodule.player.ListLayoutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginPlayShortVideoView extends PlayInitDelayView implements
        PlayDefine.VideoPlaylistIF {

    private MTextView titleText;
    private View rootView;
    /**
     * Rewritten on every key event by handleKeyEvent; the focus listener reads it to choose
     * between paging up and paging down.
     */
    private boolean upKeyPressed;
    /**
     * Items per page in the paging arithmetic; a value of zero turns off checkPageBoundary.
     */
    private int columnCount;
    private int listSize;
    /**
     * Index of the item being played; it is changed by clicks, previous/next, playTarget and
     * setCurPlayIndex.
     */
    private int playingIndex;
    private ShortVideoPagerAdapter adapter;
    private MOmnipotentListView listView;
    /**
     * The list of the playlist initialised last, which notifyListChanged refreshes; realse
     * clears it only when it is this playlist's own.
     */
    private static MOmnipotentListView lastListView;
    private ShortVideoItemView.ItemCallback itemSelectListener;
    private RequestNextCallback requestNextCallback;
    /**
     * Filled through the recorder that the adapter receives: titles in the order first seen, and,
     * in titleIndexMap, the first index recorded for each title, which playTarget looks up.
     */
    private ArrayList<String> allTitles;
    private Map<String, Integer> titleIndexMap;
    private BaseListUIInfo uiInfo;

    public PluginPlayShortVideoView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }


    public PluginPlayShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginPlayShortVideoView(Context context) {
        super(context);
    }

    /**
     * Refreshes the list that initView registered last; does nothing before any list is registered
     * or after realse has cleared it.
     */
    public static void notifyListChanged() {
        if (lastListView != null) {
            lastListView.notifyDataSetChanged();
        }
    }

    /**
     * Pages are one-based: with columnCount 10, index 25 gives page 3. With onlyCheck set, the
     * page after that (page 4) is requested. Otherwise a request goes out only when the index is a
     * multiple of columnCount: the previous page when moving up, the next page when moving down.
     */
    private void requestPage(int index, boolean onlyCheck, boolean isUp) {
        int page = index / columnCount + 1;
        if (onlyCheck) {
            if (requestNextCallback != null) {
                requestNextCallback.requestPage(++page);
            }
        } else {
            if (index % columnCount == 0) {
                if (isUp) {
                    requestNextCallback.requestPage(page - 1);
                } else {
                    requestNextCallback.requestPage(page + 1);
                }
            }
        }
    }

    /**
     * 检测焦点item是否到达分页边界，到达时请求相邻页的数据
     * 
     * @param focusIndex
     *            当前焦点
     * @return true 存在切页
     */
    private boolean checkPageBoundary(int focusIndex, boolean isUp) {
        boolean result = false;
        // Turns the index into a one-based position so that the last item of a page hits the
        // boundary. With columnCount 10, focus index 9 becomes 10; requestPage then computes page
        // 2 and asks for page 3 going down or page 1 going up.
        focusIndex += 1;
        // With no callback or a zero column count there is no paging, and the modulo by zero is
        // avoided.
        if (requestNextCallback != null && columnCount != 0) {
            if (focusIndex % columnCount == 0) {
                requestPage(focusIndex, false, isUp);
                result = true;
            }
        }
        return result;
    }

    private MOmnipotentListView.OnFocusChangedListener focusChangedListener = new MOmnipotentListView.OnFocusChangedListener() {
        // Starts at -1, so the first focus report always runs a boundary check, while repeated
        // reports of the same index do not.
        int lastIndex = -1;

        @Override
        public void onFocusChanged(int newFocusIndex) {
            // Every report, repeats included, goes to the activity's loadMoreIfNeeded before the
            // duplicate filter.
            PluginShortVideoActivity.loadMoreIfNeeded(newFocusIndex, 0);
            if (lastIndex != newFocusIndex) {
                lastIndex = newFocusIndex;
                checkPageBoundary(newFocusIndex, upKeyPressed);
            }
        };

        @Override
        public void onViewClicked(int index) {
            if (itemSelectListener != null) {
                // The clicked index becomes the playing index before the callback runs, so the
                // callback's setCurrentIndex marks the clicked item.
                playingIndex = index;
                itemSelectListener.onItemSelected(adapter.getItemAt(index));
            }
        };
    };

    private boolean handleKeyEvent(KeyEvent event) {
        // The superclass sees every key first; its return value is ignored.
        super.dispatchKeyEvent(event);
        boolean result = false;
        // Before initialisation, keys are not handled here and false is returned.
        if (mHasInit) {
            // upKeyPressed tells the focus listener which direction to page.
            upKeyPressed = CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP;
            // The list handles the key before the paging checks; its result is returned unless
            // Back replaces it with true.
            result = listView.dispatchKeyEvent(event);
            switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (CommonDefine.KeyCode.getKeyCode(event)) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Paging on up/down keys is checked against playingIndex, not against the
                    // list's focus.
                    checkPageBoundary(playingIndex, true);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    listView.getSelectedIndex();
                    checkPageBoundary(playingIndex, false);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    hideView();
                    result = true;
                    break;
                }
                break;
            case KeyEvent.ACTION_UP:
                switch (CommonDefine.KeyCode.getKeyCode(event)) {
                }
                break;
            }
        }
        return result;
    }
    
    private void initUIInfo(){
        // Holds fixed safe-area margins and the focus-frame layout.
        uiInfo = new BaseListUIInfo();
        uiInfo.setSafeTop(-59);
        uiInfo.setSafeBottom(97);
        MListView.LayoutInfo info = new MListView.LayoutInfo(
                712, 
                258,
                -29, 
                -61, 0, 0);
        uiInfo.setFocusLayoutInfo( info);
        
    }

    private void showList() {
        if (adapter != null) {
            // Each time the list is shown, it is released and rebuilt with selection and focus on
            // the playing item; without an adapter it is just made visible.
            listView.onRelease();
            adapter.setCurrentIndex(playingIndex);
            listView.getBuilder()
                    .setSelectedIndex(playingIndex)
                    .setFocusIndex(playingIndex)
                    .apply();
        }
        setVisibility(View.VISIBLE);
    }

    private void hideView() {
        setVisibility(View.INVISIBLE);
    }

    private boolean selectPrevious() {
        // Needs 1 <= playingIndex <= count-1. The index moves before the listener check, so
        // without a listener it still moves and false is returned.
        if (adapter != null && playingIndex > 0
                && playingIndex <= adapter.getCount() - 1) {
            --playingIndex;
            checkPageBoundary(playingIndex, true);
            ShortVideoDefine.SHORTVIDEOITEM item = adapter.getItemAt(playingIndex);

            if (listView != null) {
                adapter.setCurrentIndex(playingIndex);
            }
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(item);
                return true;
            }
        }
        return false;
    }

    private boolean selectNext() {
        // Needs 0 <= playingIndex < count-1, the same rule as hasNext: with count 5, index 3 moves
        // to 4, while index 4 returns false.
        if (adapter != null && playingIndex >= 0
                && playingIndex < adapter.getCount() - 1) {
            ++playingIndex;
            checkPageBoundary(playingIndex, false);
            ShortVideoDefine.SHORTVIDEOITEM item = adapter.getItemAt(playingIndex);

            if (listView != null && adapter != null) {
                adapter.setCurrentIndex(playingIndex);
            }
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(item);
                return true;
            }
        }
        return false;
    }

    public void loadData() {
        // The first call builds the adapter from the current column count, list size, index, item
        // listener and recorder, then binds it to the list. Later calls only refresh items, so a
        // changed columnCount or listSize never reaches an existing adapter.
        if (adapter == null) {
            adapter = new ShortVideoPagerAdapter(getContext(), columnCount,
                    itemSelectListener, listSize, playingIndex, recorder);
            adapter.setDataSource(requestNextCallback);
            adapter.refreshItems();
            adapter.setCurrentIndex(playingIndex);
            listView.getBuilder()
                    .setAdapter(adapter)
                    .setMFocus(true)
                    .setSelectedIndex(playingIndex).apply();
        } else {
            adapter.refreshItems();
            listView.notifyDataSetChanged();
        }
    }

    public void playWithData(PlayDefine.PLAY_DATA data, int columnCount, int listSize) {
        // Null data does nothing. columnCount and listSize are set before loadData so that a new
        // adapter is built with them; the page after the playing one is then requested with
        // onlyCheck.
        if (data != null) {
            init();
            this.listSize = listSize;
            this.columnCount = columnCount;
            titleText.setText(data.title == null ? "" : data.title);
            playingIndex = data.playingIndex;
            loadData();
            requestPage(playingIndex, true, false);
        }
    }

    @Override
    protected void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.view_play_shortvideoview, this);
        titleText = (MTextView) rootView
                .findViewById(R.id.view_play_shortvideoview_text_title);
        titleText.setVisibility(View.INVISIBLE);
        listView = (MOmnipotentListView) rootView
                .findViewById(R.id.view_play_shortvideoview_list);
        // Registers this list as the target of the static notifyListChanged; the view initialised
        // last takes over.
        lastListView = listView;
        MView focusView = (MView) rootView
                .findViewById(R.id.view_play_shortvideo_focus);
        
        MImageView mark = (MImageView) rootView.findViewById(R.id.view_play_episodeitem_img_mark);
        mark.setImageResource(R.drawable.medusa_playing_list_mark);
        
        allTitles = new ArrayList<String>();
        titleIndexMap = new HashMap<String, Integer>();
        initUIInfo();
        ListLayoutInfo layoutInfo = ListLayoutInfo.generateShortVideoList();
        // No apply() is called on this chain; loadData sets the adapter and calls apply() later.
        listView.getBuilder()
                .setUseGlobalFocus(true)
                .setCanOkSelected(true)
                .setCanSelected(true)
                .setUseGlobalShadow(false)
                .setListAttr(layoutInfo.getmListAttr())
                .setItemAttr(layoutInfo.getmItemAttr())
                .setFocusAttr(layoutInfo.getmFocusAttr())
                .setFocusView(focusView)
                .setGlobalViewX(0)
                .setGlobalViewY(0)
                .setShadowAttr(layoutInfo.getShadowAttr())
                .setOnFocusChangedListener(focusChangedListener);
    }

    @Override
    public void setCurPlayIndex(int index) {
        // Ignored until loadData has built the adapter; unlike previous/next, it does not call the
        // item listener.
        if (adapter != null && listView != null) {
            playingIndex = index;
            adapter.setCurrentIndex(playingIndex);
            listView.notifyDataSetChanged();
        }
    }

    @Override
    public void realse() {
        if (listView != null) {
            if (lastListView == listView) {
                lastListView = null;
            }
            listView.removeAllViews();
            listView = null;
        }
        adapter = null;
    }

    @Override
    public ArrayList<String> getAllTitles() {
        return allTitles;
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public int getPlayingIndex() {
        return playingIndex;
    }

    @Override
    public int getListSize() {
        return listSize;
    }

    @Override
    public boolean hasNext() {
        if (adapter != null) {
            if (playingIndex >= 0 && playingIndex < adapter.getCount() - 1) {
                PlayUtil.criticalLog("current index:" + playingIndex + " has next");
                return true;
            }
            PlayUtil.criticalLog("current index:" + playingIndex
                    + " has no next");
        }
        return false;
    }

    @Override
    public boolean playPreEpisode() {
        return selectPrevious();
    }

    @Override
    public boolean playNextEpisode() {
        return selectNext();
    }

    @Override
    public boolean playTarget(String target) {
        // Uses the first index recorded for the title. An unknown title returns false and leaves
        // playingIndex as it was; without an adapter the listener receives a null item.
        if (titleIndexMap != null && titleIndexMap.containsKey(target)) {
            playingIndex = titleIndexMap.get(target);
            ShortVideoDefine.SHORTVIDEOITEM item = null;
            if (adapter != null) {
                item = adapter.getItemAt(playingIndex);
            }

            if (listView != null && adapter != null) {
                adapter.setCurrentIndex(playingIndex);
                listView.notifyDataSetChanged();
            }
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(item);
                return true;
            }
        }
        return false;
    }

    public void setRequestNextCallback(RequestNextCallback requestNextCallback) {
        this.requestNextCallback = requestNextCallback;
        // This listener is the one loadData passes to a new adapter. Callers set playingIndex
        // before calling it; it marks that index as current, forwards the item and hides the list.
        itemSelectListener = new ShortVideoItemView.ItemCallback() {
            @Override
            public void onItemSelected(ShortVideoDefine.SHORTVIDEOITEM item) {
                if (PluginPlayShortVideoView.this.requestNextCallback != null) {
                    adapter.setCurrentIndex(playingIndex);
                    PluginPlayShortVideoView.this.requestNextCallback.onItemSelected(item);
                    hideView();
                }
            }
        };
    }

    @Override
    public void show() {
        showList();
    }

    @Override
    public void hide() {
        hideView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handleKeyEvent(event);
    }

    public interface ItemRecorder {
        void recordTitle(String title);

        void recordIndex(String title, int index);
    }

    public static interface RequestNextCallback {
        void onItemSelected(ShortVideoDefine.SHORTVIDEOITEM item);

        /**
         * 请求指定页的数据
         * 
         * @param page
         */
        void requestPage(int page);

        /**
         * 获取数据
         * @return
         */
        List<ShortVideoDefine.SHORTVIDEOITEM> getItems();
    }

    /**
     * Handed to the adapter in loadData. Repeated titles are ignored, so the first index reported
     * for a title is the one kept.
     */
    private ItemRecorder recorder = new ItemRecorder() {

        @Override
        public void recordTitle(String title) {
            if (allTitles != null && !allTitles.contains(title)) {
                allTitles.add(title);
            }
        }

        @Override
        public void recordIndex(String title, int index) {
            if (titleIndexMap != null && !titleIndexMap.containsKey(title)) {
                titleIndexMap.put(title, index);
            }
        }
    };
}
