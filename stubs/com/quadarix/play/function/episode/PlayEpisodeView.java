// Stand-in for the host framework's long-video episode list; short videos never use it, so it holds no episodes.
package com.quadarix.play.function.episode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.PlayDefine;

import java.util.ArrayList;

public class PlayEpisodeView extends View implements PlayDefine.VideoPlaylistIF {

    private EpisodeItemView.EpisodeSelectCallback callback;

    public PlayEpisodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DetailDefine.INFO_DETAIL playing, DetailDefine.INFO_DETAIL detail) {
    }

    public void setCallback(EpisodeItemView.EpisodeSelectCallback callback) {
        this.callback = callback;
    }

    public ArrayList<String> getAllTitles() {
        return new ArrayList<String>();
    }

    public boolean hasNext() {
        return false;
    }

    public int getPlayingIndex() {
        return 0;
    }

    public int getListSize() {
        return 0;
    }

    public boolean playTarget(String target) {
        return false;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setCurPlayIndex(int index) {
    }

    public boolean playNextEpisode() {
        return false;
    }

    public boolean playPreEpisode() {
        return false;
    }

    public void realse() {
        callback = null;
    }
}
