// Stand-in for the host framework's play definitions: events, states and play data shared by the player parts.
package com.quadarix.play;

import android.view.KeyEvent;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.helper.shortvideo.SVAbstractPlayListHelper;
import com.peersless.videoParser.callback.IParseCallback;
import com.peersless.videoParser.result.ParsedResultInfo;

import java.util.ArrayList;

public class PlayDefine {

    public enum COMMONEVENT {
        ADD_MENU_DIFINITIONLIST, ADD_MENU_PLAYER, ADD_MENU_SOURCELIST, ADD_MENU_VIDEOSCALE, ADD_MENU_SINGLECYCLE,
        ADD_MENU_COLLECT, SHOW_MENU,
        CATCH_KEY_EVENT, GET_MENU_VIDEOSCALE, PLAYEVENT_CUR_PLAYTIME, PLAYEVENT_TOTAL_PLAYTIME, PLAYEVENT_SCREEN_LARGE,
        PLAY_PAUSE_STATUS,
        CLEAR_DANMU_DATA, SET_DANMU_DATA, DANMU_PLAY, DANMU_PAUSE, SHOW_DANMU, HIDE_DANMU, SHOW_QRCODE,
        SHOW_OFFLINE_QRCODE, HIDE_OFFLINE_QRCODE,
        SHOW_BUFFER_LOADING, HIDE_BUFFER_LOADING, SET_PLAYINFO, SHOW_PLAYINFO, SHOW_PLAY_SOURCETIPS,
        SHOW_ENTERVIEW, HIDE_ENTERVIEW, SET_ENTERVIEW_DATA, SET_ENTERVIEW_SOURCE, SET_ENTERVIEW_DIFINITION,
        SET_ENTERVIEW_TITLE, SET_ENTERVIEW_SPEED,
        SET_PROGRESS_DATA, SHOW_PROGRESS_VIEW, SHOW_PROGRESS_VIEW_NOKEY, HIDE_PROGRESS_VIEW, HIDE_PROGRESS_VIEW_NOKEY,
        SET_PROGRESS_DIFINITION, SET_PROGRESS_TIME, SET_PROGRESS_PRELOADING, CLEAR_PROGRESS_INFO,
        SHOW_PROGRESS_PLATSTART, HIDE_PROGRESS_PLATSTART, SET_PROGRESS_PLATSTART_INFO,
        SET_EXITPLAY_DATA, SHOW_EXITPLAY_VIEW,
        VOICE_SHOW_PROGRESS, VOICE_HIDE_PROGRESS, VOICE_SHOW_EXIT, VOICE_SEEK_PROGRESS, VOICE_EXCUTE_CMD,
        SET_PLAYLIST_DATA, SET_PLAYLIST_INDEX, SHOW_PLAYLIST, HIDE_PLAYLIST, SWITCH_PREVIOUS, SWITCH_NEXT, PLAY_NEXT,
        PLAY_NEXT_CHANNEL,
        SHOW_SINGLECYLE, HIDE_SINGLECYCLE,
        SET_DISPLAY_SIZE, HIDE_ALL_VIEW, RELEASE_ALL_VIEW
    }

    public enum COMMONINFO {
        CATCH_KEY_EVENT, GET_MENU_VIDEOSCALE, PRAISE_STATE, VOICE_CMDS, HAS_NEXT, PLAY_INDEX, GET_LIST_SIZE
    }

    public enum PLAY_STATUS {
        set_scaleMode, set_playPause, set_rect, set_bounds, set_cycle, get_scaleMode, get_playStatus, get_isLive
    }

    public enum PLAYCONFIG {
        playEnd_exit, playEnd_next, playEnd_singleCycle, playCurrentEnd_exit
    }

    public enum PLAYLIST_TYPE {
        shortVideo, longVideo, none
    }

    public enum EXITTYPE {
        noneExit, playEndExit, playEnd_singleCycle, errorExit, netErrorExit, expiredExit, userExit, backExit
    }

    public enum ERRORTYPE {
        infoError, playerError, infoExpiredError, netWorkError
    }

    public enum PLAYEVENT {
        PLAY_ERROR, PLAY_PAUSE
    }

    public enum STOPTYPE {
        PLAYERSTOP, USERSTOP
    }

    public enum FINISHTYPE {
        PAGE_KILL_FINISH, USER_SCALE_FINISH
    }

    public enum PLAYVIEWID {
        kidsClockView, commonMenu, vodPlayCtrlView, livePlayCtrlView, playQRCodeForDanmuView, mvTopRankList
    }

    public enum JUMPCODE {
        danmu, recommend
    }

    public enum PLAYFROM {
        scalePlayView
    }

    public static class PLAY_DATA {
        public String sid;
        public String title;
        public int playingIndex;
        public String contentType = "";
        public DetailDefine.INFO_DETAIL detailInfo;
        public JUMPCODE jumpCode;
        public String pid;
        public boolean hasDanmu;
        public int scaleColor = -1;
        public SVAbstractPlayListHelper sVPlayListHelper;
        public PLAYFROM playFrom;
        public String playMode;
        public boolean MusicSingleCyle;
        public String channelSid;
        public String channelName;
        public String subTagType;

        public void setChannelSid(String channelSid) {
            this.channelSid = channelSid;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setSubTagType(String subTagType) {
            this.subTagType = subTagType;
        }
    }

    /** A short-video player goes on to the next clip when one ends. */
    public static class PLAY_CONFIGURATION {
        public PLAYCONFIG playCompleteMode = PLAYCONFIG.playEnd_next;
    }

    public static class INFO_PARSERESULT {
        public IParseCallback.ParseState result;
        public ParsedResultInfo parsedResultInfo;
        public String pageUrl;
    }

    /** Sorted best first: a higher num is a higher definition. */
    public static class DIFINITION_ITEM implements Comparable<DIFINITION_ITEM> {
        public String name;
        public String code;
        public int num;

        @Override
        public int compareTo(DIFINITION_ITEM other) {
            return other.num - num;
        }
    }

    public static class INFO_VIDEOLOADING {
    }

    public static class INFO_PLAY {
    }

    public interface VideoPlaylistIF {
        ArrayList<String> getAllTitles();

        boolean hasNext();

        int getPlayingIndex();

        int getListSize();

        boolean playTarget(String target);

        boolean isShowing();

        void show();

        void hide();

        boolean dispatchKeyEvent(KeyEvent event);

        void setCurPlayIndex(int index);

        boolean playNextEpisode();

        boolean playPreEpisode();

        void realse();
    }
}
