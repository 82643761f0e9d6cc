/*
 * Drives playback of one short-video item, from loading its play info to cleaning up when it is
 * finished. startPlay (or changePlay) requests play info by sid, builds the source list, and picks
 * a preferred source. Each source URL is parsed, the definition and source menus are built, and
 * the parsed URL is handed to the shared BasePlaySupport player. Player events return through
 * onReceivePlayEvent: buffering toggles the loading view, errors walk through the remaining
 * sources and then switch between the system and third-party players, and completion follows the
 * configured completion mode. A progress task and a timer helper poll play times into
 * updateProgress, and every UI change is sent as a COMMONEVENT to the ShortVideoPlayer view that
 * startPlay creates.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.dalrerio.live.BaseActivity;
import com.dalrerio.live.SingleActivity;
import com.dalrerio.live.bi.EagleBiHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.play.PlayDebugLogger;
import com.quadarix.helper.play.PlayerAsyncTask;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayControllerIF;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.controller.BasePlayController;
import com.quadarix.play.helper.RequestPlayInfoHelper;
import com.quadarix.play.helper.TimerManageHelper;
import com.quadarix.play.helper.UrlParseHelper;
import com.quadarix.play.playevent.OnGetDanmuListener;
import com.quadarix.play.playevent.PlayEventListener;
import com.quadarix.play.view.PlayViewManager;
import com.peersless.libs.LibManagerFactory;
import com.peersless.libs.LibManagerInterface;
import com.peersless.libs.OnLibEventListener;
import com.peersless.player.MoreTvPlayer;
import com.peersless.videoParser.callback.IParseCallback;
import com.peersless.videoParser.result.UrlElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view type T is only ever given a ShortVideoPlayer by startPlay, which casts it to T. The
 * controller is also registered as that player's listener, so view callbacks such as changeSource,
 * changeDifinition and onShowView come back into this class.
 */
public class ShortVideoPlayController<T extends PlayViewManager> extends BasePlayController implements PlayControllerIF, PlayViewManager.ControlCallback, ShortVideoPlayer.ShortVideoPlayListener {

    /**
     * This is the frame background used when not full screen. startPlay sets it from
     * playData.scaleColor, and a value of -1 becomes transparent; full screen always uses black
     * instead.
     */
    protected int bgColor;

    protected Context context;
    protected MAbsoluteLayout parentLayout;
    protected Rect playBounds;
    protected FrameLayout playFrame;

    /**
     * The completion mode read by onPlayComplete, onScaleModeChanged and setPlayPause comes from
     * here. It must be set through setPlayConfig before playback ends, because those methods read
     * playCompleteMode without a null check.
     */
    protected PlayDefine.PLAY_CONFIGURATION playConfig;
    protected PlayEventListener              playEventListener;
    protected OnGetDanmuListener             onGetDanmuListener;

    /**
     * Set to null by finishPlay. Because setCommonEvent, getCommonInfo and dispatchKeyEvent all
     * check for null, UI events sent after finishing are silently dropped.
     */
    protected T playerUi;

    protected BasePlaySupport mPlaySupport = BasePlaySupport.getInstance();

    /**
     * The parse result is stored in mParseResult before branching, so initDifinition and
     * doStartPlay can read it later. A failed or null result moves on through nextResource, which
     * retries or drops the current source. Only success sets the player timeouts and starts
     * playback.
     */
    UrlParseHelper.ParseCallback parseCallback = new UrlParseHelper.ParseCallback() {
        @Override
        public void onParseResult(PlayDefine.INFO_PARSERESULT playparseresult) {
            criticalLog("UrlParserCallback  success:" + (playparseresult != null && playparseresult.result == IParseCallback.ParseState.SUCCESS));
            mParseResult = playparseresult;
            if (mParseResult != null && mParseResult.result == IParseCallback.ParseState.SUCCESS) {
                setPlayTimeOut();
                onParseUrlSuccess();
            } else {
                nextResource();
            }
        }
    };

    /**
     * Times come from the player through the progress task. curPlayTime is the last polled
     * position and totalPlayTime is the duration. resumePosition is the start offset that
     * doStartPlay passes to startPlayUrl, and it is kept across source, definition and player
     * changes.
     */
    protected int   totalPlayTime;
    protected int   curPlayTime;
    protected int   resumePosition;

    /**
     * Values that the page stores to be read back later. noticePlayReady looks for an Integer
     * under "playindex" to override mData.playingIndex when it reports play info as ready. The map
     * is recreated lazily if it is ever null.
     */
    private Map<String, Object> backValues = new HashMap();

    protected TimerManageHelper progressTimer = TimerManageHelper.getInstance();

    /**
     * isInPrepare reports this flag. It stays true from startPlay, or from any source, definition
     * or player switch, until the player's start event reaches onStartPlay.
     */
    protected boolean preparing = true;
    protected boolean scaleAble = false;
    protected boolean fullScreen = true;
    protected boolean buffering = false;

    /**
     * Set only by a user source change through changeVideoSource(true). If that source then fails,
     * nextResource shows the "source cannot play" toast once and clears the flag;
     * requestPlayInfoWithSid also clears it for new content.
     */
    protected boolean sourceSwitching = false;

    protected int     videoScale = 0;
    public int retryType = 0;
    public String pageTag = "";
    public int playType = 1;

    protected DetailDefine.INFO_DETAIL mDetailInfo;

    /**
     * These are the candidate sources for the current content. They come from
     * mDetailInfo.playList, or from one converted trailer when the content is a reservation or the
     * play list is empty. curSourceIndex points into this list.
     */
    protected ArrayList<DetailDefine.INFO_PLAYURL> playUrlList;
    protected int curSourceIndex;

    /**
     * A definition code such as "SD". The code "XD" is rewritten to "SD" wherever it is chosen,
     * before it is matched against the parsed URL elements.
     */
    protected String curDefinitionCode;

    protected String extraParam = "";

    /**
     * Registered with the shared BasePlaySupport in startPlay and again in changePlay, so player
     * events for this controller arrive in onReceivePlayEvent.
     */
    private BasePlaySupport.PlayEventCallBack playEventCallBack = new BasePlaySupport.PlayEventCallBack() {
        @Override
        public void onPlayEvent(int playevent, Bundle values) {
            onReceivePlayEvent(playevent, values);
        }
    };

    /**
     * Dispatches raw player event codes. For example, 106 leads to onStartPlay, 103 and 105 start
     * and end buffering, 109 means a player error, 110 means playback ended, 300 and 301 call the
     * skip hooks, and 400 carries a preload time. Codes not listed are only logged.
     */
    private void onReceivePlayEvent(int playevent, Bundle values) {
        // buffering events (103-105) are frequent, so they only go to the normal log
        if ((playevent != 103) && (playevent != 104) && (playevent != 105)) {
            criticalLog("onReceivePlayEvent event:" + playevent);
        } else {
            log("onReceivePlayEvent event:" + playevent);
        }
        switch (playevent) {
            // If the user already stopped playback while the player was preparing, the late start
            // event stops the player again instead of reporting a successful start.
            case 106:
                if (hasStopByUser()) {
                    criticalLog("-----------user has called stop,stop player------");
                    stopPlay();
                } else {
                    getPlayBiDefine().playBeginBiEnd("success", "");
                    onStartPlay();
                }
                break;
            // Buffering start opens a BI buffer record with the current player type, definition,
            // source and time, then shows the loading view. Buffering end closes that record and
            // asks to hide the view.
            case 103:
                this.buffering = true;
                getPlayBiDefine().bufferBiStart(getPlayerType(), this.curDefinitionCode, "", getPlayUrl().source, this.mPlaySupport.getCurrentPlayTime());
                showBufferLoading(true);
                break;
            case 105:
                getPlayBiDefine().bufferBiEnd("success");
                this.buffering = false;
                showBufferLoading(false);
                break;
            // An error after a user stop is recorded as "userexit" and ignored. Any other error is
            // recorded with the "type" value from the bundle and moves on to the next source or
            // retry through nextResource.
            case 109:
                criticalLog("---player return error---");

                String errorTypeStr = "" + values.getInt("type", 0);

                if (hasStopByUser()) {
                    getPlayBiDefine().playBiEnd("userexit", "", mPlaySupport.getCurrentPlayTime());
                    criticalLog("receive middle error,but has stop play by user,return");
                } else {
                    getPlayBiDefine().playBiEnd("playerror", errorTypeStr, mPlaySupport.getCurrentPlayTime());
                    nextResource();
                }
                break;
            // Completion after a user stop is ignored, so a stopped item never advances or exits
            // through onPlayComplete.
            case 110:
                criticalLog("---player return playend---");
                if (hasStopByUser()) {
                    criticalLog("receive middle complete,but has stop play by user,return");
                } else {
                    getPlayBiDefine().playBiEnd("playend", "", mPlaySupport.getCurrentPlayTime());
                    onPlayComplete();
                }
                break;
            case 300:
                onSkipTitle();
                break;
            case 301:
                onSkipTail();
                break;
            // A null bundle is treated as a preload time of 0 before it is forwarded to the
            // progress UI as SET_PROGRESS_PRELOADING.
            case 400:
                int preloadTime = values == null ? 0 : values.getInt("preloadTime", 0);
                onPreLoading(preloadTime);
                break;
            default:
                break;
        }
    }

    protected void onPreLoading(int preloadTime) {
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_PRELOADING, preloadTime);
    }

    protected void onSkipTitle() {
    }

    protected void onSkipTail() {
    }

    private void onDanmuLoaded(ArrayList<CommonDefine.INFO_DANMU> danmuList, int startTime) {
    }

    /**
     * Runs when the player reports that it has started. It clears preparing, pushes the playing
     * state into BasePlaySupport, and, when danmu is enabled, matches the danmu view to the user's
     * display setting and the real play state.
     */
    protected void onStartPlay() {
        preparing = false;
        // The check is repeated here because subclasses or other callers may reach onStartPlay
        // directly. Note that execution continues after stopPlay, so the play status and danmu
        // events below still run.
        if (hasStopByUser()) {
            criticalLog("-----------user has called stop,stop player------");
            stopPlay();
        }
        this.mPlaySupport.setPlayStatus(isPlaying());
        if (danmuEnabled) {
            if (StaticFunction.getGeneralData().getDanmuDisplay()) {
                if (isPlaying()) {
                    setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PLAY, null);
                } else {
                    setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PAUSE, null);
                }
            } else {
                setCommonEvent(PlayDefine.COMMONEVENT.HIDE_DANMU, null);
            }
            // The QR code is shown at most once per item. clearUploadInfo resets qrCodeShown on
            // single-cycle replays, and onShowView also marks it as shown when the QR view appears
            // by other means.
            if (!this.qrCodeShown) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_QRCODE, true);
                this.qrCodeShown = true;
            }
        }
    }

    /**
     * Pending hide messages (what 13) are always removed first. For example, if buffering ends and
     * a hide is scheduled for 200 ms later, but buffering starts again 100 ms after that, the
     * removal cancels the hide and the loading view stays up without flickering.
     */
    protected void showBufferLoading(boolean isShow) {
        log("showBufferLoading  show:" + isShow + " speed:" + this.mPlaySupport.getSpeed());
        this.messageHandler.removeMessages(13);
        if (isShow) {
            setCommonEvent(PlayDefine.COMMONEVENT.SHOW_BUFFER_LOADING, this.mPlaySupport.getSpeed());
            if ((this.danmuEnabled) && (!isLive())) {
                setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PAUSE, null);
            }
        } else {
            // hiding is delayed so short buffering does not make the loading view flicker
            this.messageHandler.sendEmptyMessageDelayed(13, 200L);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the controller. Library events and delayed UI work are posted here so they
     * can safely touch dialogs and views.
     */
    protected Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    int progress = (Integer) msg.obj;
                    criticalLog("lib download progress：" + progress);
                    // Message 5 carries the download percentage from the library listener. At
                    // exactly 100 the dialog title switches to the installing text, while the
                    // progress bar keeps showing the value.
                    StaticFunction.getDialog().setProgress(progress);
                    if (progress == 100) {
                        StaticFunction.getDialog().setDialogTitle("正在安装");
                    }
                    break;
                case 12:
                    requestDanmuData();
                    break;
                // This is the delayed half of showBufferLoading(false). Once the loading view is
                // hidden, danmu resumes only for non-live content that is actually playing.
                case 13:
                    setCommonEvent(PlayDefine.COMMONEVENT.HIDE_BUFFER_LOADING, null);
                    if ((ShortVideoPlayController.this.danmuEnabled) && (ShortVideoPlayController.this.isPlaying()) && (!ShortVideoPlayController.this.isLive())) {
                        setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PLAY, null);
                    }
                    break;
                // msg.obj is cast to an ArrayList of danmu and arg1 is the start time. In this
                // class onDanmuLoaded is an empty private method, so these messages have no
                // visible effect.
                case 14:
                    onDanmuLoaded((ArrayList) msg.obj, msg.arg1);
                    break;
                case 11:
                    criticalLog("lib download start");
                    break;
                // A cancelled or failed library download (messages 10 and 7) shows a one-button
                // dialog. Every key path (confirm, cancel, back) calls onThirdUpdateFaild, which
                // forces the player back to the system player.
                case 10:
                    criticalLog("lib download cancled");
                    StaticFunction.getDialog().showOneButtonDialog("软解播放器", "安装失败", "确定");
                    StaticFunction.getDialog().setKeyClickListener(new PromDialog.KeyClickListener() {
                        public void onConfirm() {
                            ShortVideoPlayController.this.onThirdUpdateFaild();
                        }

                        public void onCancel() {
                            ShortVideoPlayController.this.onThirdUpdateFaild();
                        }

                        public void onBack() {
                            ShortVideoPlayController.this.onThirdUpdateFaild();
                        }
                    });
                    break;
                // The library was installed. The dialog closes and the user-stop flag is cleared
                // so later events are not ignored. Playback then switches to the third-party
                // player, or initialises it if there is no player support, and is marked as
                // playing.
                case 9:
                    StaticFunction.getDialog().hideDialog(false);
                    setUserStopStatus(false);
                    if (ShortVideoPlayController.this.mPlaySupport != null) {
                        ShortVideoPlayController.this.mPlaySupport.switchType(MoreTvPlayer.PlayerType.THIRD_PARTY);
                    } else {
                        initThirdPlayer();
                    }
                    criticalLog("lib install success");
                    if (mPlaySupport != null) {
                        mPlaySupport.setPlayStatus(true);
                    }
                    break;
                case 7:
                    criticalLog("lib download failed");
                    StaticFunction.getDialog().showOneButtonDialog("软解播放器", "下载失败", "确定");
                    StaticFunction.getDialog().setKeyClickListener(new PromDialog.KeyClickListener() {
                        public void onConfirm() {
                            ShortVideoPlayController.this.onThirdUpdateFaild();
                        }

                        public void onCancel() {
                            ShortVideoPlayController.this.onThirdUpdateFaild();
                        }

                        public void onBack() {
                            ShortVideoPlayController.this.onThirdUpdateFaild();
                        }
                    });
            }
        }
    };

    /**
     * Maps library event codes to handler messages so that all UI work happens on the handler's
     * thread. For example, 10 becomes 11 (start), 11 becomes 5 with param1 as progress, 22 becomes
     * 9 (installed), 12 becomes 7 (failed), and 13 becomes 10 (cancelled).
     */
    OnLibEventListener libEventListener = new OnLibEventListener() {
        public void onLibEvent(int eventType, int param1, int param2) {
            switch (eventType) {
                case 10:
                    criticalLog("CyberPlayer -> download start");
                    ShortVideoPlayController.this.messageHandler.sendEmptyMessage(11);
                    break;
                case 11:
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = (param1);
                    ShortVideoPlayController.this.messageHandler.sendMessage(msg);
                    break;
                case 22:
                    criticalLog("CyberPlayer -> Intall Finish");
                    ShortVideoPlayController.this.messageHandler.sendEmptyMessage(9);
                    break;
                case 12:
                    ShortVideoPlayController.this.messageHandler.sendEmptyMessage(7);
                    break;
                case 13:
                    criticalLog("CyberPlayer -> download canceled");
                    ShortVideoPlayController.this.messageHandler.sendEmptyMessage(10);
            }
        }
    };

    protected void requestDanmuData() {
    }


    /**
     * The curPlayTime last reported to the page. It starts at -1 so the first real time always
     * passes the duplicate check in updateProgress. onPlayInfoReady resets it, and changePlayer
     * sets it to the player's current time.
     */
    protected int lastReportTime = -1;

    protected LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mChannelItem;

    /**
     * Pushes the latest polled times to the page and the progress UI. It returns early in three
     * cases: the player has stopped, no time has been read yet (both 0), or the position has not
     * moved since the last report while playback has not reached the end. At the end of the video
     * (cur >= total, total > 0) repeated equal times are deliberately let through so the
     * completion counter can advance.
     */
    private void updateProgress() {
        if ((this.mPlaySupport != null) && (this.mPlaySupport.hasStopPlay())) {
            criticalLog("player has stop , do not update progress");

        } else if ((this.curPlayTime == 0) && (this.totalPlayTime == 0)) {
            criticalLog("current time has not get,return");
        } else if ((this.lastReportTime == this.curPlayTime) && ((this.curPlayTime < this.totalPlayTime) || (this.totalPlayTime == 0))) {
            criticalLog("playTime has not update .. return.mViewDuration=" + this.curPlayTime);

        } else {

            // Recording the time before notifying means a repeat of this exact position, while
            // still before the end, is suppressed next time.
            this.lastReportTime = this.curPlayTime;

            if (this.playEventListener != null) {
                PlayUtil.criticalLog("time change to page:" + this.curPlayTime + "/" + this.totalPlayTime);
                this.playEventListener.onPlayTimeChanged(this.curPlayTime, this.totalPlayTime);
            }
            // playback counts as complete once the end has been reached on 10 updates in a row
            if ((this.curPlayTime < this.totalPlayTime) || (this.totalPlayTime == 0)) {
                // Any time before the end resets the count. For example, with total 120 the
                // reading 120 must arrive on ten consecutive updates before completion fires; a
                // single 119 in between starts the count again.
                this.completeCount = 0;
            } else {
                this.completeCount += 1;
                // This uses == rather than >=, so completion by timer fires once per run of end
                // readings. Without this path an item whose player never sends the end event would
                // stay on its last frame.
                if (this.completeCount == 10) {
                    criticalLog("complete by timer");
                    getPlayBiDefine().playBiEnd("playend", "", this.mPlaySupport.getCurrentPlayTime());
                    onPlayComplete();
                }
            }
            // The progress view receives both values together in a map keyed "cur" and "total".
            Map timeMap = new HashMap();
            timeMap.put("cur", this.curPlayTime);
            timeMap.put("total", this.totalPlayTime);
            setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_TIME, timeMap);
            criticalLog(" currenttime = " + this.curPlayTime + " totalTime = " + this.totalPlayTime);

            // Danmu data is looked up by the current time as a string key. Only a non-null list is
            // sent to the UI, but the lookup result is always logged.
            if (this.danmuEnabled) {
                ArrayList danmuList = StaticFunction.getGeneralData().getDanmuVodData("" + this.curPlayTime);
                if (danmuList != null) {
                    setCommonEvent(PlayDefine.COMMONEVENT.SET_DANMU_DATA, danmuList);
                }
                criticalLog("update danmuList" + danmuList);
            }
        }
    }

    protected LibManagerInterface libManager;

    protected PlayerAsyncTask progressTask;
    protected boolean         progressStopped;

    /**
     * Builds the polling task that feeds curPlayTime and totalPlayTime. dotask reads the player
     * times, and publishProgress hands off to onProgressUpdate, which calls updateProgress. No
     * task is created after a user stop or after finishPlay.
     */
    private void startProgressTask() {
        if ((hasStopByUser()) || (this.finished)) {
            return;
        }
        this.progressTask = new PlayerAsyncTask() {
            // Counts distinct time changes and wraps back to 0 at 100000, so the value passed to
            // onGetNewPross stays bounded.
            private int progressCount = 0;

            // Once finishPlay has set finished, the task cancels itself instead of reading a
            // released player.
            public void dotask() {
                if (ShortVideoPlayController.this.finished) {
                    criticalLog("has finish player , release");
                    cancelTask();
                } else {
                    // Set by stopProgressTimeHelper whenever playback is paused or stopped, so a
                    // live task skips reading the player without being cancelled.
                    if (ShortVideoPlayController.this.progressStopped) {
                        criticalLog("stopGetProgress, do not get player time");
                        return;
                    }
                    criticalLog(Thread.currentThread().getName() + " : task called.....");
                    int currentTime = ShortVideoPlayController.this.mPlaySupport.getCurrentPlayTime();
                    int totalTime = ShortVideoPlayController.this.mPlaySupport.getTotlePlayTime();
                    // A position beyond the duration on a stopped player is treated as stale and
                    // discarded.
                    if ((currentTime > totalTime) && (ShortVideoPlayController.this.mPlaySupport != null) && (ShortVideoPlayController.this.mPlaySupport.hasStopPlay())) {
                        criticalLog("player has stop,get curTime:" + currentTime + " , return");
                    } else if ((ShortVideoPlayController.this.curPlayTime != 0) && (currentTime == 0) && (totalTime == 0)) {
                        criticalLog(Thread.currentThread().getName() + " :currentTime is 0");
                    } else {
                        // The hook fires only when the position really changed. Time and duration
                        // are still stored and published on every accepted read.
                        if (currentTime != ShortVideoPlayController.this.curPlayTime) {
                            this.progressCount += 1;
                            if (this.progressCount >= 100000) {
                                this.progressCount = 0;
                            }
                            ShortVideoPlayController.this.onGetNewPross(this.progressCount);
                        }
                        ShortVideoPlayController.this.curPlayTime = currentTime;
                        ShortVideoPlayController.this.totalPlayTime = totalTime;
                        publishProgress(new Void[0]);
                        criticalLog(Thread.currentThread().getName() + " :currentTime=" + ShortVideoPlayController.this.curPlayTime + " totalTime=" + ShortVideoPlayController.this.totalPlayTime);
                    }
                }
            }

            // Each published update runs updateProgress, which holds all reporting and
            // completion-by-timer logic.
            protected void onProgressUpdate(Void... values) {
                ShortVideoPlayController.this.updateProgress();
                super.onProgressUpdate(values);
            }
        };
        this.progressTask.execute(new Void[0]);
    }

    protected void onGetNewPross(int newPross) {
    }

    /**
     * Both registration helpers act only when the current activity is a SingleActivity. startPlay
     * registers the controller, and finishPlay unregisters it except when the page itself kills
     * it.
     */
    private void unregisterController() {
        BaseActivity activity = StaticFunction.getActivity();
        if ((activity != null) && ((activity instanceof SingleActivity))) {
            ((SingleActivity) activity).unRegistMController(this);
        }
    }

    private void registerController() {
        BaseActivity activity = StaticFunction.getActivity();
        if ((activity != null) && ((activity instanceof SingleActivity))) {
            ((SingleActivity) activity).registMController(this);
        }
    }

    private BaseTimer retryTimer = null;

    /**
     * The callback kills its own timer before acting, so each startRetryTimer(true) produces a
     * single setRetryPlay call.
     */
    private BaseTimer.TimerCallBack retryTimerCallBack = new BaseTimer.TimerCallBack() {
        public void callback() {
            ShortVideoPlayController.this.startRetryTimer(false);
            ShortVideoPlayController.this.setRetryPlay();
        }
    };

    /**
     * The timer is created lazily and reused. Passing false only kills a running timer, and
     * releaseTimer in finishPlay drops it completely.
     */
    public void startRetryTimer(boolean isStart) {
        if (this.retryTimer == null) {
            this.retryTimer = new BaseTimer();
        }
        if (isStart) {
            this.retryTimer.startTimer(100, this.retryTimerCallBack);
        } else {
            this.retryTimer.killTimer();
        }
    }

    public String contentType = "";

    /**
     * retryType 5 calls requestChannelInfo, which is empty in this class. Type 2 only logs, and
     * any other value does nothing.
     */
    public void setRetryPlay() {
        criticalLog("setRetryPlay:" + this.retryType);
        switch (this.retryType) {
            case 2:
                criticalLog("BasePlayControl---setRetryPlay--");
                break;
            case 5:
                requestChannelInfo();
                break;
        }
    }

    public void requestChannelInfo() {
    }

    /**
     * Classifies the content using PlayUtil with both the play data and the contentType that the
     * play-info callback may fill in.
     */
    protected boolean isShortVideo() {
        return PlayUtil.getPlayListType(this.mData, this.contentType) == PlayDefine.PLAYLIST_TYPE.shortVideo;
    }

    /**
     * Rebuilds every menu after a successful parse. The player menu entry gets true when the
     * current player type is 0, which is the type initPlayer creates with initSystemPlayer.
     */
    protected void initMenuData() {
        initSourceMenu();
        initDifinitionMenu();
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_VIDEOSCALE, this.videoScale);
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, this.mPlaySupport.getPlayerType() == 0);
    }

    protected void initSourceMenu() {
        // Content types "mv" and "xiqu" never get a source menu. The menu receives the current
        // index together with the full list.
        if ((this.playUrlList != null) && (this.playUrlList.size() > 0) && (!this.mData.contentType.equals("mv")) && (!this.mData.contentType.equals("xiqu"))) {
            HashMap map = new HashMap();
            map.put("curSourceIndex", this.curSourceIndex);
            map.put("sourceList", this.playUrlList);
            setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_SOURCELIST, map);
        }
    }

    protected void initDifinitionMenu() {
        initDifinition();
        // Guards the "XD" to "SD" rewrite again after initDifinition, before the code is shown as
        // the selected definition.
        if (this.curDefinitionCode.equals("XD")) {
            this.curDefinitionCode = "SD";
        }
        String difinitionName = PlayUtil.getDefinitionName(this.curDefinitionCode);
        HashMap difinitionMap = new HashMap();
        difinitionMap.put("difinitionList", this.definitionItems);
        difinitionMap.put("curDifinitionCode", this.curDefinitionCode);
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_DIFINITIONLIST, difinitionMap);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_DIFINITION, difinitionName);
    }

    protected ArrayList<PlayDefine.DIFINITION_ITEM> definitionItems = new ArrayList();

    /**
     * Rebuilds definitionItems from the parsed URL elements. If no code is set yet, it derives one
     * from the global setting via the parser's best matching element. If the current code is not
     * among the elements, the first item after sorting becomes current. With no parse result the
     * list stays empty and the code is left unchanged.
     */
    protected void initDifinition() {
        this.definitionItems.clear();
        if ((this.mParseResult == null) || (this.mParseResult.parsedResultInfo == null) || (this.mParseResult.parsedResultInfo.getUrlElements() == null)) {
            errorLog("parser result has no difinition");
        } else {
            ArrayList<UrlElement> bitList = this.mParseResult.parsedResultInfo.getUrlElements();
            int bitSize = bitList.size();
            boolean find = false;
            // An empty code means nothing was chosen for this item. Existing codes, including
            // those kept from a definition change, are kept if they appear in the new element
            // list.
            if (TextUtils.isEmpty(this.curDefinitionCode)) {
                this.curDefinitionCode = PlayUtil.getDefinitionCode(Common.getGlobalData().getDefinitionSetting());
                this.curDefinitionCode = UrlParseHelper.getInstance().getPlayUrlByParseResult(this.mParseResult.parsedResultInfo, this.curDefinitionCode).bittype;
                if (this.curDefinitionCode.equals("XD")) {
                    this.curDefinitionCode = "SD";
                }
            }
            // Every element becomes a menu item carrying its display name, code and number. find
            // records whether the current code is among them.
            for (int i = bitSize - 1; i >= 0; i--) {
                if (this.curDefinitionCode.equals("XD")) {
                    this.curDefinitionCode = "SD";
                }
                UrlElement element = bitList.get(i);
                criticalLog("initDifinitionData  for：" + element.bittype + " isCached:" + element.isCached + " cur=" + this.curDefinitionCode);
                PlayDefine.DIFINITION_ITEM item = new PlayDefine.DIFINITION_ITEM();
                item.name = PlayUtil.getDefinitionName(element.bittype);
                item.code = element.bittype;
                item.num = PlayUtil.getDefinitionNum(element.bittype);
                this.definitionItems.add(item);
                if ((this.curDefinitionCode != null) && (this.curDefinitionCode.equals(item.code))) {
                    find = true;
                }
            }
            // Sorting uses DIFINITION_ITEM's own ordering, which decides both the menu order and
            // which item becomes the fallback.
            Collections.sort(this.definitionItems);

            // For example, if curDefinitionCode is "HD" but only "SD" and "LD" were parsed, find
            // stays false and the code becomes the first sorted item's code.
            if ((!find) && (this.definitionItems.size() > 0)) {
                this.curDefinitionCode = this.definitionItems.get(0).code;
            }
            criticalLog("init difinitionCode :" + this.curDefinitionCode);
        }
    }

    /**
     * Chooses the starting source from the comma-separated global source order, defaulting to
     * index 0. Among the play URLs, the one whose source appears earliest in that order wins.
     */
    protected void findMatchSourceIndex() {
        this.curSourceIndex = 0;
        String sourceOrder = Common.getGlobalData().getSourceOrder();
        if ((sourceOrder == null) || (this.playUrlList == null)) {
            return;
        }
        // For example, the order "a,b,c" with sources [c, b, x] gives order positions 2, 1 and -1.
        // b has the lowest non-negative position, so curSourceIndex becomes 1; if no source is
        // listed, index 0 stays.
        String[] splits = sourceOrder.split(",");
        if (splits == null) {
            return;
        }
        List sourceOrderList = new ArrayList();
        Collections.addAll(sourceOrderList, splits);

        // Starting at Integer.MAX_VALUE lets the first listed source always win, while unlisted
        // sources (index -1) never replace it.
        int minIndex = Integer.MAX_VALUE;
        for (int i = 0; i < this.playUrlList.size(); i++) {
            int index = sourceOrderList.indexOf(this.playUrlList.get(i).source);
            if ((index >= 0) && (index < minIndex)) {
                this.curSourceIndex = i;
                minIndex = index;
            }
        }
    }

    /**
     * A working copy of playUrlList. nextResource removes each source that has used up its tries,
     * and the first remaining entry is tried next. It is refilled whenever new play info arrives
     * or the player type changes.
     */
    protected ArrayList<DetailDefine.INFO_PLAYURL> availableSources = new ArrayList();

    /**
     * An empty or missing source list is reported as an info error. Otherwise an out-of-range
     * index falls back to 0 before the current source is parsed.
     */
    protected void parsePlayUrl() {
        criticalLog("parsePlayUrl");
        if ((this.playUrlList == null) || (this.playUrlList.size() <= 0)) {
            errorLog("parsePlayUrl param error!");
            showError(PlayDefine.ERRORTYPE.infoError);
        } else {
            if (this.curSourceIndex >= this.playUrlList.size()) {
                this.curSourceIndex = 0;
            }
            parsePlayUrl(this.playUrlList.get(this.curSourceIndex).playUrl, this.playUrlList.get(this.curSourceIndex).source, this.curSourceIndex);
        }
    }

    /**
     * The sourceIndex argument is unused here. The parser result always returns through
     * parseCallback, whatever source was passed.
     */
    protected void parsePlayUrl(String playUrl, String source, int sourceIndex) {
        UrlParseHelper.getInstance().parse(playUrl, source, this.parseCallback);
    }

    /**
     * The menus are built before doStartPlay because initDifinitionMenu settles curDefinitionCode,
     * which doStartPlay uses to pick the URL element.
     */
    protected void onParseUrlSuccess() {
        initMenuData();
        doStartPlay();
    }

    /**
     * Called once play info has loaded. It restores the retry limit for the new content, clears
     * lastReportTime so the first time is reported, notifies the page, and sends the play list,
     * current index and source parse. readyCount is cleared, and danmu data is requested only when
     * enabled.
     */
    protected void onPlayInfoReady() {
        this.retryLimit = this.maxRetry;
        this.lastReportTime = -1;
        noticePlayReady();
        HashMap<String, Object> playlistData = new HashMap<String, Object>();
        playlistData.put("playData", this.mData);
        playlistData.put("playInfo", this.mDetailInfo);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_DATA, playlistData);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_INDEX, this.mData.playingIndex);
        parsePlayUrl();
        this.readyCount = 0;
        if (this.danmuEnabled) {
            requestDanmuData();
        }
    }

    protected int readyCount;

    /**
     * Only the first trailer is turned into a play URL. When there is one, the play data, detail
     * info and controller are all switched to the "reservation" content type, which later requests
     * also check.
     */
    private ArrayList<DetailDefine.INFO_PLAYURL> convertTrailers(ArrayList<DetailDefine.INFO_DETAIL.INFO_TRAILER> trailerList) {
        ArrayList<DetailDefine.INFO_PLAYURL> trailerPlayUrlList = new ArrayList();
        if ((trailerList != null) && (trailerList.size() > 0)) {
            DetailDefine.INFO_PLAYURL infoPlayUrl = new DetailDefine.INFO_PLAYURL();
            DetailDefine.INFO_DETAIL.INFO_TRAILER infoTrailer = trailerList.get(0);
            infoPlayUrl.playUrl = infoTrailer.playUrl;
            infoPlayUrl.source = infoTrailer.source;
            trailerPlayUrlList.add(infoPlayUrl);

            if (this.mData != null) {
                this.mData.contentType = "reservation";
                this.mDetailInfo.contentType = "reservation";
                this.contentType = "reservation";
            }
        }
        return trailerPlayUrlList;
    }

    /**
     * By default the index reported to the page is mData.playingIndex. A "playindex" value saved
     * through saveBackValue takes priority and must be an Integer.
     */
    protected void noticePlayReady() {
        if (this.playEventListener != null) {
            int playIndex = this.mData.playingIndex;
            if (this.backValues.containsKey("playindex")) {
                playIndex = (Integer) this.backValues.get("playindex");
            }
            criticalLog("notice play index = " + playIndex);
            this.playEventListener.onPlayInfoReady(this.mDetailInfo, playIndex);
        }
    }

    /**
     * clearBackValues and saveBackValue both tolerate a null map by creating a new HashMap.
     * getBackValues returns the live map, not a copy.
     */
    public void clearBackValues() {
        if (this.backValues != null) {
            this.backValues.clear();
        } else {
            this.backValues = new HashMap();
        }
    }

    public void saveBackValue(String key, Object value) {
        if (this.backValues == null) {
            this.backValues = new HashMap();
        }
        this.backValues.put(key, value);
    }

    public Object getBackValue(String key) {
        return this.backValues == null ? null : this.backValues.get(key);
    }

    public Map<String, Object> getBackValues() {
        return this.backValues;
    }

    /**
     * Starts the player for the current parse result at resumePosition. With no parsed detail, the
     * page URL is played as-is; otherwise the element for curDefinitionCode supplies the first URL
     * in its dullist. The progress helper starts and exitType is reset in both cases.
     */
    protected void doStartPlay() {
        this.mPlaySupport.setChangeScale(this.videoScale, true);
        criticalLog("doStartPlay");
        String bitType = "";
        // The bit type sent to BI is always the first parsed element's, whichever element is
        // chosen for playback.
        ArrayList<UrlElement> elements = this.mParseResult.parsedResultInfo == null ? null : this.mParseResult.parsedResultInfo.getUrlElements();
        if ((elements != null) && (elements.size() > 0)) {
            bitType = elements.get(0).bittype;
        }
        if (this.mParseResult.parsedResultInfo == null) {
            // The retry figure sent to BI is maxRetry minus sourceRetryLeft. For example, 3 - 3
            // gives 0 on a first try, and after an extra retry from 4 down to 3 it also reads 0.
            getPlayBiDefine().playBeginBiStart(this.mPlaySupport.getPlayerType(), bitType, false, false, this.maxRetry - this.sourceRetryLeft, this.maxRetry, this.playUrlList.get(this.curSourceIndex).playUrl, this.playUrlList.get(this.curSourceIndex).source);
            this.mPlaySupport.startPlayUrl(this.mParseResult.pageUrl, this.mParseResult.parsedResultInfo, this.resumePosition, StaticFunction.getContext());
        } else {
            // If no element matches the definition, the player is not started here, but the
            // progress helper below still runs.
            UrlElement element = UrlParseHelper.getInstance().getPlayUrlByParseResult(this.mParseResult.parsedResultInfo, this.curDefinitionCode);
            if (element != null) {
                String url = element.dullist.get(0).url;
                getPlayBiDefine().playBeginBiStart(this.mPlaySupport.getPlayerType(), bitType, false, false, this.maxRetry - this.sourceRetryLeft, this.maxRetry, this.playUrlList.get(this.curSourceIndex).playUrl, this.playUrlList.get(this.curSourceIndex).source);
                this.mPlaySupport.startPlayUrl(url, this.mParseResult.parsedResultInfo, this.resumePosition, StaticFunction.getContext());
            }
        }
        startProgressTimeHelper();
        this.exitType = PlayDefine.EXITTYPE.noneExit;
    }

    /**
     * Set only by finishPlay. The progress task and the progress listener check it so they neither
     * read a released player nor restart polling.
     */
    private boolean finished;

    protected void onPlayError() {
        showError(PlayDefine.ERRORTYPE.playerError);
    }

    /**
     * Ignored after a user stop. The page listener may consume the error by returning
     * Boolean.TRUE. Otherwise expired and network errors show dialogs, and any other type exits
     * with errorExit only when a page listener exists.
     */
    protected void showError(PlayDefine.ERRORTYPE errorType) {
        errorLog("showError type = " + errorType);
        if (hasStopByUser()) {
            criticalLog("has stop by user return this error");
        } else {
            if (this.playEventListener != null) {
                Object backValue = this.playEventListener.onPlayEvent(PlayDefine.PLAYEVENT.PLAY_ERROR, errorType);
                if ((backValue != null) && (Boolean.TRUE.equals(backValue))) {
                    criticalLog("error:" + errorType + " has catch by page");
                    return;
                }
            }
            if (errorType == PlayDefine.ERRORTYPE.infoExpiredError) {
                showExpiredDialog();
            } else if (errorType == PlayDefine.ERRORTYPE.netWorkError) {
                showNetErrorDialog();
            } else if (this.playEventListener != null) {
                exitPlayer(PlayDefine.EXITTYPE.errorExit);
            }
        }
    }

    /**
     * Stops polling and pins the position to the end before applying the completion mode.
     * playEnd_exit leaves, playEnd_next asks the UI to play the next item, singleCycle replays
     * from 0, and playCurrentEnd_exit only logs.
     */
    protected void onPlayComplete() {
        stopProgressTimeHelper();
        this.curPlayTime = this.totalPlayTime;
        this.exitType = PlayDefine.EXITTYPE.playEndExit;
        switch (this.playConfig.playCompleteMode) {
            case playEnd_exit:
                exitPlayer(PlayDefine.EXITTYPE.playEndExit);
                break;
            case playEnd_next:
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT, null);
                break;
            // For a replay, the record is saved and the upload info cleared (which also re-arms
            // the QR code). doStartPlay then reuses the existing parse result at position 0
            // without parsing again.
            case playEnd_singleCycle:
                this.exitType = PlayDefine.EXITTYPE.playEnd_singleCycle;
                this.resumePosition = 0;
                savePlayRecord(false);
                clearUploadInfo();
                doStartPlay();
                break;
            case playCurrentEnd_exit:
                log("---------playcurrentEnd------ show flower");
                break;
            default:
                break;
        }
    }

    /**
     * progressStopped lets the progress task keep running idle until startProgressTimeHelper
     * clears the flag again.
     */
    protected void stopProgressTimeHelper() {
        if (this.progressTimer != null) {
            this.progressTimer.stopProgressTimer();
        }
        this.progressStopped = true;
        criticalLog("stop time helper");
    }

    /**
     * Does nothing unless the page provides a background resource and the activity is a
     * SingleActivity. true clears the activity background so video shows through; false restores
     * it from an Integer resource id or a String image path.
     */
    private void updatePageBackground(boolean isShow) {
        if ((this.playEventListener == null) || (this.playEventListener.getPageBgResource() == null) || (!(StaticFunction.getActivity() instanceof SingleActivity))) {
            return;
        }
        if (isShow) {
            ((SingleActivity) StaticFunction.getActivity()).setBackgroundDrawable(null);
        } else {
            Object bgRes = this.playEventListener.getPageBgResource();
            if ((bgRes instanceof Integer)) {
                ((SingleActivity) StaticFunction.getActivity()).setBackgroundResource((Integer) bgRes);
            } else if ((bgRes instanceof String)) {
                ((SingleActivity) StaticFunction.getActivity()).setImagePathName((String) bgRes);
            }
        }
    }

    protected boolean danmuEnabled = false;
    protected boolean qrCodeShown  = false;


    /**
     * Full screen uses MATCH_PARENT at 0,0 and may show the single-cycle indicator. Windowed mode
     * uses playBounds; for example, bounds (100, 50, 740, 410) give a 640x360 view at (100, 50)
     * and hide the single-cycle and playlist views.
     */
    protected void onScaleModeChanged(boolean isLarge) {
        AbsoluteLayout.LayoutParams lp;
        if (isLarge) {
            lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);

            if (this.playConfig.playCompleteMode == PlayDefine.PLAYCONFIG.playEnd_singleCycle) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_SINGLECYLE, true);
            }
        } else {
            lp = new AbsoluteLayout.LayoutParams(this.playBounds.right - this.playBounds.left, this.playBounds.bottom - this.playBounds.top, this.playBounds.left, this.playBounds.top);

            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_SINGLECYCLE, true);
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_PLAYLIST, true);
        }
        setCommonEvent(PlayDefine.COMMONEVENT.SET_DISPLAY_SIZE, lp);
        if (this.playEventListener != null) {
            this.playEventListener.onPlayFullScreen(isLarge, false);
        }
    }

    /**
     * Called by the view when one of its sub-views appears or disappears. The kids clock pauses
     * playback while shown and restores the background. The common menu is ignored. Hiding a
     * play-control view re-applies the current buffering state. Showing the danmu QR view marks
     * the QR code as shown.
     */
    @Override
    public void onShowView(boolean isShow, View view, PlayDefine.PLAYVIEWID viewId) {
        LogHelper.debugLog("BasePlayController.onShowView", viewId + " - " + isShow);
        // playPause(!isShow) counts as a user action, so the page is told about each pause and
        // resume caused by the clock.
        if (viewId == PlayDefine.PLAYVIEWID.kidsClockView) {
            playPause(!isShow);
            if (this.playEventListener != null) {
                this.playEventListener.onPlayFullScreen(this.fullScreen, isShow);
            }
            updatePageBackground(this.fullScreen || isShow);
        } else if (viewId != PlayDefine.PLAYVIEWID.commonMenu) {
            if ((viewId != PlayDefine.PLAYVIEWID.vodPlayCtrlView) && (viewId != PlayDefine.PLAYVIEWID.livePlayCtrlView)) {
                if ((viewId == PlayDefine.PLAYVIEWID.playQRCodeForDanmuView) && isShow) {
                    this.qrCodeShown = true;
                }
            } else if (!isShow) {
                // restore the buffer view hidden by the play control view
                showBufferLoading(this.buffering);
            }
        }
    }

    protected void errorLog(String log) {
        PlayUtil.errorLog(log);
    }

    protected long    startTime;
    protected String  uploadSid;
    protected String  uploadCid;

    /**
     * Skipped after a user stop. Confirm leaves the dialog without action, while cancel and back
     * exit with netErrorExit. showExpiredDialog follows the same pattern with expiredExit.
     */
    protected void showNetErrorDialog() {
        if ((this.mPlaySupport != null) && (this.mPlaySupport.isStopByUser())) {
            criticalLog("--user has called stop,dont show error dialog----");
        } else {
            StaticFunction.getDialog().setKeyClickListener(new PromDialog.KeyClickListener() {
                public void onConfirm() {
                }

                public void onCancel() {
                    ShortVideoPlayController.this.exitPlayer(PlayDefine.EXITTYPE.netErrorExit);
                }

                public void onBack() {
                    ShortVideoPlayController.this.exitPlayer(PlayDefine.EXITTYPE.netErrorExit);
                }
            });
            StaticFunction.getDialog().showOneButtonDialog(StaticFunction.getString(R.string.common_net_content_error), "", StaticFunction.getString(R.string.common_btn_title_ok));
        }
    }

    /**
     * Starts a fresh upload session: the ids are cleared, the start time reset, and the QR code
     * allowed to show again.
     */
    protected void clearUploadInfo() {
        this.uploadSid = null;
        this.uploadCid = null;
        this.startTime = System.currentTimeMillis();
        this.qrCodeShown = false;
    }

    protected void showExpiredDialog() {
        if ((this.mPlaySupport != null) && (this.mPlaySupport.isStopByUser())) {
            criticalLog("--user has called stop,dont show error dialog----");
        } else {
            StaticFunction.getDialog().setKeyClickListener(new PromDialog.KeyClickListener() {
                public void onConfirm() {
                }

                public void onCancel() {
                    ShortVideoPlayController.this.exitPlayer(PlayDefine.EXITTYPE.expiredExit);
                }

                public void onBack() {
                    ShortVideoPlayController.this.exitPlayer(PlayDefine.EXITTYPE.expiredExit);
                }
            });
            StaticFunction.getDialog().showOneButtonDialog(StaticFunction.getString(R.string.common_expired_error), "", StaticFunction.getString(R.string.common_btn_title_ok));
        }
    }

    protected void savePlayRecord(boolean refreshUI) {
    }

    /**
     * A definition change restarts the same parse result at the current position through
     * doStartPlay, without parsing the source again. The pause is not reported as a user action,
     * the UI shows the new definition name with loading, and a BI menu click is sent only for a
     * known channel.
     */
    protected void changeVideoDifinition() {
        criticalLog("changeVideoDifinition   difinitionCode:" + this.curDefinitionCode);
        this.resumePosition = this.curPlayTime;
        playPause(false, false);

        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_DIFINITION, PlayUtil.getDefinitionName(this.curDefinitionCode));
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        this.preparing = true;
        showBufferLoading(true);
        doStartPlay();
        if ((this.mChannelItem != null) && (this.mChannelItem.channelName != null) && (this.curDefinitionCode != null)) {
            EagleBiHelper.getInstance().uploadMenuClick(this.mChannelItem.sid, this.mChannelItem.channelName, this.lookback ? "回看" : "直播", "difinition", PlayUtil.getDefinitionName(this.curDefinitionCode));
        }
    }

    protected boolean lookback = false;

    /**
     * Unlike a definition change, a source change parses the selected source again. isChange marks
     * it as a user switch so that a failure of the new source shows a toast, and an out-of-range
     * index falls back to 0.
     */
    protected void changeVideoSource(boolean isChange) {
        criticalLog("changeVideoSource   sourceIndex:" + this.curSourceIndex);
        this.sourceSwitching = isChange;
        if ((this.curSourceIndex < 0) || (this.curSourceIndex >= this.playUrlList.size())) {
            this.curSourceIndex = 0;
        }
        playPause(false, false);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_SOURCE, this.playUrlList.get(this.curSourceIndex).source);
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        this.resumePosition = this.curPlayTime;
        this.preparing = true;
        showBufferLoading(true);
        parsePlayUrl();
        if ((isChange) && (this.mChannelItem != null) && (this.mChannelItem.sid != null) && (this.mChannelItem.channelName != null)) {
            EagleBiHelper.getInstance().uploadMenuClick(this.mChannelItem.sid, this.mChannelItem.channelName, this.lookback ? "回看" : "直播", "source", this.playUrlList.get(this.curSourceIndex).source);
        }
    }

    protected boolean thirdFailed = false;
    protected boolean systemFailed = false;

    /**
     * Both flags are cleared for each new content, so onSourceTryOver may again try one switch to
     * the other player type.
     */
    protected void initPlayFailed() {
        this.systemFailed = false;
        this.thirdFailed = false;
    }

    protected void criticalLog(String log) {
        PlayUtil.criticalLog(log);
    }

    protected PlayDefine.EXITTYPE exitType = PlayDefine.EXITTYPE.noneExit;

    /**
     * The exit reason is recorded even when no page listener exists to carry it out.
     */
    public void exitPlayer(PlayDefine.EXITTYPE result) {
        this.exitType = result;
        if (this.playEventListener != null) {
            this.playEventListener.exit(result);
        }
    }

    /**
     * Runs when every source has failed. If the player type follows each switch, a system-player
     * run moves to the third-party player, a failing third-party run moves to the system player,
     * and once both have failed the error is shown. This allows up to three rounds over the
     * sources.
     */
    protected void onSourceTryOver() {
        criticalLog("--has try sorce over--");
        if ((getPlayerType() == 0) && (!this.thirdFailed)) {
            sourceFaildChangeToThird();
        } else if ((getPlayerType() != 0) && (!this.systemFailed)) {
            sourceFaildChangeToSys();
        } else {
            onPlayError();
        }
    }

    /**
     * The subclass hook for moving to another source. By default it just parses that source.
     */
    protected void onTryNextSource(int nextSouceIndex, String nextSourceUrl, String source) {
        parsePlayUrl(nextSourceUrl, source, nextSouceIndex);
    }

    protected boolean pending = false;
    protected int completeCount;

    /**
     * The only way events reach the view. It does nothing once playerUi is null.
     */
    public void setCommonEvent(PlayDefine.COMMONEVENT eventID, Object parmas) {
        if (this.playerUi != null) {
            this.playerUi.setCommonEvent(eventID, parmas);
        }
    }

    private String pluginTag = "PluginSVBasePlayControllerSV";

    /**
     * A page-initiated finish skips unregistering. After finished is set, the pending play-info
     * callback is detached, the parser and timers released, the library download stopped and
     * unhooked, pending messages dropped, and the player released. The view, context and page
     * listener are dropped last.
     */
    public void finishPlay(PlayDefine.FINISHTYPE finishType) {
        if (finishType != PlayDefine.FINISHTYPE.PAGE_KILL_FINISH) {
            unregisterController();
        } else {
            errorLog("this controller has not finish,finish by Page");
        }
        this.finished = true;
        criticalLog("finishPlay:" + finishType);
        RequestPlayInfoHelper.getInstance().setPlayInfoCallBack(null);
        UrlParseHelper.getInstance().release();
        this.progressTimer.release();
        if (this.progressTask != null) {
            this.progressTask.cancelTask();
            this.progressTask = null;
        }
        // A running library download stops and its events no longer reach this controller.
        if (this.libManager != null) {
            this.libManager.setOnLibEventListener(null);
            this.libManager.stopUpgradeLibrary();
        }
        // removeCallbacksAndMessages(null) alone already clears every pending message, including
        // delayed buffer-hide and danmu requests.
        if (this.messageHandler != null) {
            this.messageHandler.removeMessages(12);
            this.messageHandler.removeCallbacksAndMessages(null);
        }
        // The player is released before the view is torn down, so no further player event refers
        // to a live UI.
        this.mPlaySupport.releasePlayer();
        releaseTimer();
        if (this.playerUi != null) {
            setCommonEvent(PlayDefine.COMMONEVENT.RELEASE_ALL_VIEW, null);
            this.playerUi = null;
            this.progressListener = null;
        }
        this.context = null;
        this.playEventListener = null;
    }

    protected void releaseTimer() {
        if (this.retryTimer != null) {
            this.retryTimer.killTimer();
            this.retryTimer = null;
        }
    }

    public boolean isPlaying() {
        return this.mPlaySupport.getIsPlaying();
    }

    public void execVoiceOperation(String paras) {
        criticalLog("execVoiceOperation params:" + paras);
    }

    public String getCurrentSid() {
        return "";
    }

    public String getCurrentTitle() {
        return "";
    }

    public String getCurrentPid() {
        return "";
    }

    public String getCurrentImgUrl() {
        return "";
    }

    public String getCurrentContentType() {
        return "";
    }

    public Object getCommonInfo(PlayDefine.COMMONINFO eventId) {
        return this.playerUi != null ? this.playerUi.getCommonInfo(eventId) : null;
    }

    /**
     * The system player is rebuilt only when the player is not yet initialised or a different type
     * is active, and the current scale mode is re-applied. initThirdPlayer does the same for type
     * 1.
     */
    protected void initPlayer() {
        int playerType = this.mPlaySupport.getPlayerType();
        if ((!this.mPlaySupport.isInitial()) || (playerType != 0)) {
            this.mPlaySupport.releasePlayer();
            this.mPlaySupport.initSystemPlayer(StaticFunction.getContext(), this.playFrame, this.playBounds);
            setPlayerScaleMode(this.fullScreen);
        }
    }

    protected void initThirdPlayer() {
        int playerType = this.mPlaySupport.getPlayerType();
        if ((!this.mPlaySupport.isInitial()) || (playerType != 1)) {
            this.mPlaySupport.releasePlayer();
            this.mPlaySupport.initThirdPlayer(StaticFunction.getContext(), this.playFrame, this.playBounds);
            setPlayerScaleMode(this.fullScreen);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyValue = CommonDefine.KeyCode.getKeyCode(event);
        // volume keys are not handled by the player views
        if ((keyValue == KeyEvent.KEYCODE_VOLUME_UP) || (keyValue == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return false;
        }
        return this.playerUi != null ? this.playerUi.dispatchKeyEvent(event) : false;
    }

    /**
     * Both values are passed to setPlayTimeout each time a parse succeeds.
     */
    protected long connectTimeout = 10000L;
    protected long loadTimeout = 20000L;

    public void setPlayTimeOut() {
        if (this.mPlaySupport != null) {
            this.mPlaySupport.setPlayTimeout(this.connectTimeout, this.loadTimeout);
        }
    }

    /**
     * Repeating the current code does nothing. Otherwise playback restarts with the new definition
     * and a debug entry is logged. curDefinitionCode must be non-null here.
     */
    public void changeDifinition(String difinitionCode) {
        log("BaseControlCallback  changeDifinition   code:" + difinitionCode + "  mCurDifinitionCode:" + this.curDefinitionCode);
        if (!this.curDefinitionCode.equals(difinitionCode)) {
            this.curDefinitionCode = difinitionCode;
            changeVideoDifinition();

            PlayDebugLogger.getInstance().switchDefin().definitionType(PlayUtil.getDefinitionName(this.curDefinitionCode)).playStatus(this.mPlaySupport.getPlayStatus()).videoCurrentDuration(this.curPlayTime).log();
        }
    }

    /**
     * Loads a new item in the same player and view. It clears the user stop, re-registers the
     * event callback, resets the source index, exit type and resume position, then requests play
     * info for the item's sid.
     */
    public void changePlay(PlayDefine.PLAY_DATA playData) {
        criticalLog("changePlay");
        setUserStopStatus(false);
        this.mData = playData;
        this.mPlaySupport.setCallBack(this.playEventCallBack);
        this.curSourceIndex = 0;
        this.exitType = PlayDefine.EXITTYPE.noneExit;
        this.resumePosition = 0;
        requestPlayInfoWithSid(playData.sid, this.playType);
    }

    /**
     * The playing index is taken from the view's PLAY_INDEX info and must be an Integer, because
     * it is unboxed here.
     */
    public void jumpToItem(CommonDefine.INFO_BASEITEM item) {
        this.mData.sid = item.sid;
        this.mData.playingIndex = (Integer) getCommonInfo(PlayDefine.COMMONINFO.PLAY_INDEX);
        changePlay(this.mData);
    }

    public void playItem(CommonDefine.INFO_BASEITEM item) {
        jumpToItem(item);
    }

    public void selectSequence(int sequenceIndex) {
    }

    /**
     * The single-cycle toggle only switches between replaying and moving to the next item.
     */
    public void onPlayStateChanged(boolean singleCycle) {
        this.playConfig.playCompleteMode = singleCycle ? PlayDefine.PLAYCONFIG.playEnd_singleCycle : PlayDefine.PLAYCONFIG.playEnd_next;
    }

    /**
     * The current position is saved before pausing, so a later doStartPlay can resume from it.
     */
    public void onActivityStop(boolean isFinish) {
        this.resumePosition = this.curPlayTime;
        setPlayPause(false);
    }

    public boolean isInPrepare() {
        return this.preparing;
    }

    /**
     * Selecting the current index does nothing. Otherwise the new index is treated as a user
     * source change.
     */
    public void changeSource(int sourceIndex) {
        log("BaseControlCallback  changeSource   index:" + sourceIndex + "  mCurSourceIndex:" + this.curSourceIndex);
        if (this.curSourceIndex != sourceIndex) {
            this.curSourceIndex = sourceIndex;
            changeVideoSource(true);
        }
    }

    /**
     * sourceRetryLeft and retryLimit start equal, so nextResource does not retry the same source
     * on the first run and only moves on. sourceFaildChangeToSys and sourceFaildChangeToThird
     * raise sourceRetryLeft above the limit to give one extra try.
     */
    protected int maxRetry = 3;
    protected int sourceRetryLeft = this.maxRetry;
    protected int retryLimit = this.maxRetry;

    /**
     * Marks the system player as used up, switches without notifying the UI, refills the available
     * sources, and restarts at index 0. sourceRetryLeft = maxRetry + 1 (4 against a limit of 3)
     * makes nextResource parse source 0 once more before dropping sources again.
     */
    protected void sourceFaildChangeToSys() {
        criticalLog("source faild change to sys");
        systemFailed = true;
        changePlayer(true, false, false);
        this.availableSources.clear();
        if (this.playUrlList != null) {
            this.availableSources.addAll(this.playUrlList);
        }
        this.curSourceIndex = 0;
        this.sourceRetryLeft = (this.maxRetry + 1);
        nextResource();
    }

    protected void sourceFaildChangeToThird() {
        criticalLog("source faild change to third");
        thirdFailed = true;
        changePlayer(false, false, false);
        this.availableSources.clear();
        // Without a source list, a toast is shown and the UI is asked for the next channel.
        // nextResource then reaches onSourceTryOver because availableSources stays empty.
        if (this.playUrlList == null) {
            StaticFunction.showToast(R.string.play_toast_channel_cannotplay, 3000L);
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
        }
        if (this.playUrlList != null) {
            this.availableSources.addAll(this.playUrlList);
        }
        this.curSourceIndex = 0;
        this.sourceRetryLeft = (this.maxRetry + 1);
        nextResource();
    }

    public void changePlayer(boolean isSystem) {
        changePlayer(isSystem, false, true);
    }

    /**
     * Always updates the player menu entry. The player is only switched when forced or when the
     * requested type differs. lastReportTime is set to the current time so the first poll after
     * the switch is not reported as new progress.
     */
    public void changePlayer(boolean isSystem, boolean forceChange, boolean notifyUI) {
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, isSystem);
        boolean oldIsSystem = this.mPlaySupport.getPlayerType() == 0;
        this.lastReportTime = this.mPlaySupport.getCurrentPlayTime();
        if ((forceChange) || (oldIsSystem != isSystem)) {
            this.preparing = true;

            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, true);
            if (isSystem) {
                if (!this.mPlaySupport.isInitial()) {
                    initPlayer();
                } else {
                    this.mPlaySupport.switchType(MoreTvPlayer.PlayerType.SYSTEM);

                    this.mPlaySupport.setChangeScale(this.videoScale, false);
                }
            } else {
                // The library manager is created on first use. If the third-party library is
                // missing, updateThirdLibrary downloads it and handler message 9 finishes the
                // switch once it is installed.
                if (this.libManager == null) {
                    this.libManager = LibManagerFactory.getLibManager(StaticFunction.getContext(), LibManagerFactory.LibType.CYBER_PLAYER);
                }
                if (this.libManager.isLibExist()) {
                    criticalLog("CyberPlayer No Need Download");
                    if (!this.mPlaySupport.isInitial()) {
                        initThirdPlayer();
                        this.mPlaySupport.switchType(MoreTvPlayer.PlayerType.THIRD_PARTY);
                    } else {
                        this.mPlaySupport.switchType(MoreTvPlayer.PlayerType.THIRD_PARTY);

                        this.mPlaySupport.setChangeScale(this.videoScale, false);
                    }
                } else {
                    criticalLog("CyberPlayer Need Download");
                    updateThirdLibrary();
                }
            }
            if ((this.mChannelItem != null) && (this.mChannelItem.sid != null) && (this.mChannelItem.channelName != null)) {
                EagleBiHelper.getInstance().uploadMenuClick(this.mChannelItem.sid, this.mChannelItem.channelName, this.lookback ? "回看" : "直播", "player", isSystem ? "system" : "THRID_PARTY_PLAYER");
            }
        }
    }

    /**
     * Decides what to try after a failure. The current source is retried while sourceRetryLeft
     * exceeds retryLimit. Otherwise the current source is dropped from availableSources and the
     * first remaining one is parsed. When none remain, onSourceTryOver picks another player or
     * reports the error.
     */
    public void nextResource() {
        criticalLog("nextResource");

        // finishPlay nulls context, so failures that arrive after finishing stop here.
        if (this.context == null) {
            return;
        }

        beforeTryResource();

        playPause(false);
        this.mPlaySupport.stop();
        // For example, with a limit of 3 and 4 tries left, source 0 is parsed again and the count
        // drops to 3. The next failure fails this test, resets both values to 3, and moves on.
        if ((this.playUrlList != null) && (this.sourceRetryLeft > this.retryLimit) && (this.curSourceIndex < this.playUrlList.size())) {
            criticalLog("retry source " + this.sourceRetryLeft);
            parsePlayUrl(this.playUrlList.get(this.curSourceIndex).playUrl, this.playUrlList.get(this.curSourceIndex).source, this.curSourceIndex);

            this.sourceRetryLeft -= 1;
        } else {
            this.sourceRetryLeft = this.maxRetry;
            this.retryLimit = this.maxRetry;

            if ((this.playUrlList != null) && (this.curSourceIndex < this.playUrlList.size())) {
                // The remove works because availableSources holds the same objects copied from
                // playUrlList.
                this.availableSources.remove(this.playUrlList.get(this.curSourceIndex));

                if (this.sourceSwitching) {
                    this.sourceSwitching = false;
                    showSwitchSourceToast();
                }
            }
            if ((this.playUrlList == null) || (this.availableSources == null) || (this.availableSources.isEmpty())) {
                criticalLog("availableSources is empty");
                onSourceTryOver();
            } else {
                // The next source is found again in playUrlList so that curSourceIndex stays an
                // index into the full list, not into availableSources.
                int nextSouceIndex = this.playUrlList.indexOf(this.availableSources.get(0));

                String nextSourceUrl = this.playUrlList.get(nextSouceIndex).playUrl;
                String source = this.playUrlList.get(nextSouceIndex).source;

                criticalLog("nextSourceUrl:" + nextSourceUrl + " nextSouceIndex:" + nextSouceIndex);
                this.curSourceIndex = nextSouceIndex;

                onTryNextSource(this.curSourceIndex, nextSourceUrl, source);
            }
        }
    }

    /**
     * The position is kept only once playback has got past 0, so the next source resumes where the
     * failed one stopped.
     */
    protected void beforeTryResource() {
        if (this.curPlayTime > 0) {
            this.resumePosition = this.curPlayTime;
        }
    }

    /**
     * The toast names the source at curSourceIndex, so it has to run before nextResource moves the
     * index.
     */
    protected void showSwitchSourceToast() {
        StaticFunction.getToast().show(String.format(
                StaticFunction.getString(R.string.play_toast_source_cannotplay_vod), this.playUrlList.get(this.curSourceIndex)
                        .sourceName), 3000L);
    }

    /**
     * Shows the download dialog and starts an online library update. Every key path gives up and
     * falls back to the system player; cancel and back also stop the download. Progress and
     * results then arrive through libEventListener.
     */
    protected void updateThirdLibrary() {
        StaticFunction.getDialog().setKeyClickListener(new PromDialog.KeyClickListener() {
            public void onConfirm() {
                ShortVideoPlayController.this.onThirdUpdateFaild();
                ShortVideoPlayController.this.setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, ShortVideoPlayController.this.getPlayerType() == 0);
            }

            public void onCancel() {
                ShortVideoPlayController.this.libManager.stopUpgradeLibrary();
                ShortVideoPlayController.this.onThirdUpdateFaild();
                ShortVideoPlayController.this.setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, ShortVideoPlayController.this.getPlayerType() == 0);
            }

            public void onBack() {
                ShortVideoPlayController.this.libManager.stopUpgradeLibrary();
                ShortVideoPlayController.this.onThirdUpdateFaild();
                ShortVideoPlayController.this.setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, ShortVideoPlayController.this.getPlayerType() == 0);
            }
        });
        StaticFunction.getDialog().showDownloadDialog("更新解码器");

        // The listener is attached before checkUpdateOnline so that no early download event is
        // missed.
        this.libManager.setOnLibEventListener(this.libEventListener);
        this.libManager.checkUpdateOnline();
    }

    /**
     * Clears the user stop so the forced switch to the system player is not treated as stopped.
     */
    protected void onThirdUpdateFaild() {
        criticalLog("----third update faild , check to system -------");
        setUserStopStatus(false);
        changePlayer(true, true, true);
    }


    public void setOnGetDanmuListener(OnGetDanmuListener l) {
        this.onGetDanmuListener = l;
    }

    /**
     * mData.detailInfo is always updated. onPlayInfoReady runs again only if play info has already
     * been loaded into mDetailInfo.
     */
    public void setDetailInfo(DetailDefine.INFO_DETAIL infoDetail) {
        this.mData.detailInfo = infoDetail;
        if (this.mDetailInfo != null) {
            onPlayInfoReady();
        }
    }

    protected void requestPlayInfoWithSid(String sid, int videoType) {
        requestPlayInfoWithSid(sid, false, videoType);
    }

    /**
     * Resets the progress, danmu and time state, then fetches detail info by sid unless playback
     * was stopped by the user or the sid is empty. On success the callback builds playUrlList,
     * picks the preferred source, refreshes the source menu and available sources, and moves on to
     * onPlayInfoReady. An expired result shows the expired dialog and any other failure shows the
     * network error.
     */
    protected void requestPlayInfoWithSid(String sid, boolean useCache, int videoType) {

        stopProgressTimeHelper();
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_PROGRESS_INFO, null);
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);

        PlayDebugLogger.initLogger(sid, this.contentType);
        // Both times are zeroed so that updateProgress treats the new item as having no time yet.
        this.curPlayTime = 0;
        this.totalPlayTime = 0;
        if (hasStopByUser()) {
            criticalLog("request play info , has stopplay by user return");
        } else {
            criticalLog("requestPlayInfo");
            if ((sid == null) || (TextUtils.isEmpty(sid))) {
                errorLog("requestPlayInfo param error,sid:" + sid);
                showError(PlayDefine.ERRORTYPE.infoError);
            } else {
                this.sourceSwitching = false;
                RequestPlayInfoHelper.getInstance().requestPlayInfo(sid, useCache, videoType, new RequestPlayInfoHelper.PlayInfoCallBack() {
                    public void callback(CommonDefine.HTTP_STATE state, DetailDefine.INFO_DETAIL infoDetail) {
                        criticalLog("PlayInfoCallBack  success:" + state);
                        // mDetailInfo is replaced even on failure. The list-building steps below
                        // run whenever a detail object was returned, whatever the HTTP state.
                        ShortVideoPlayController.this.mDetailInfo = infoDetail;
                        if (state == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                            ShortVideoPlayController.this.mData.setChannelSid(ShortVideoPlayController.this.mDetailInfo.sid);
                            ShortVideoPlayController.this.mData.setChannelName(ShortVideoPlayController.this.mDetailInfo.title);
                            getPlayBiDefine().infoBiEnd("success", "", ShortVideoPlayController.this.mDetailInfo.sourceName);
                        } else {
                            getPlayBiDefine().infoBiEnd("failure", state.toString(), "");
                        }
                        if (ShortVideoPlayController.this.mDetailInfo != null) {
                            // Trailers are used for reservation content or an empty play list.
                            // contentType is taken from the detail only when nothing set it
                            // earlier.
                            if (("reservation".equals(ShortVideoPlayController.this.mData.contentType)) || (ShortVideoPlayController.this.mDetailInfo.playList == null) || (ShortVideoPlayController.this.mDetailInfo.playList.size() == 0)) {
                                ShortVideoPlayController.this.playUrlList = ShortVideoPlayController.this.convertTrailers(ShortVideoPlayController.this.mDetailInfo.trailerPlayList);
                            } else {
                                ShortVideoPlayController.this.playUrlList = ShortVideoPlayController.this.mDetailInfo.playList;
                                if (TextUtils.isEmpty(ShortVideoPlayController.this.contentType)) {
                                    ShortVideoPlayController.this.contentType = ShortVideoPlayController.this.mDetailInfo.contentType;
                                }
                            }
                            ShortVideoPlayController.this.findMatchSourceIndex();
                            ShortVideoPlayController.this.initSourceMenu();
                            // The source tips are shown only when there is more than one source.
                            setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAY_SOURCETIPS, ShortVideoPlayController.this.playUrlList.size() > 1);
                            ShortVideoPlayController.this.availableSources.clear();
                            if (ShortVideoPlayController.this.playUrlList != null) {
                                ShortVideoPlayController.this.availableSources.addAll(ShortVideoPlayController.this.playUrlList);
                            }
                            // Clearing both failure flags gives this content a fresh chance on
                            // each player type.
                            initPlayFailed();
                        }
                        if (state == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                            onPlayInfoReady();
                        } else if (state == CommonDefine.HTTP_STATE.STATE_EXPIRED) {
                            showError(PlayDefine.ERRORTYPE.infoExpiredError);
                        } else {
                            showError(PlayDefine.ERRORTYPE.netWorkError);
                        }
                    }
                });
            }
        }
    }

    /**
     * Without player support this reports false, so events are processed normally.
     */
    protected boolean hasStopByUser() {
        return (this.mPlaySupport != null) && (this.mPlaySupport.isStopByUser());
    }

    public void setUserStopStatus(boolean hasStopByUser) {
        if (this.mPlaySupport != null) {
            this.mPlaySupport.setStopByUser(hasStopByUser);
        }
    }

    /**
     * Only a changed rectangle is stored. setScaleMode(false) then acts only if the controller is
     * currently full screen.
     */
    private void updatePlayRect(Rect playRect) {
        if ((this.playBounds == null) || (!this.playBounds.equals(playRect))) {
            this.playBounds = playRect;
            setScaleMode(false);
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise the player rectangle is set before the
     * view layout and page listener are updated.
     */
    protected void setScaleMode(boolean fullScreen) {
        criticalLog("setScaleMode  fullScreen:" + fullScreen);
        if (this.fullScreen == fullScreen) {
            return;
        }
        setPlayerScaleMode(fullScreen);
        onScaleModeChanged(fullScreen);
    }

    protected void setPlayerScaleMode(boolean fullScreen) {
        if (fullScreen) {
            // Opaque black is used behind full-screen video.
            this.playFrame.setBackgroundColor(Color.BLACK);
            // A rectangle of -1 values is passed to the player in full-screen mode. In windowed
            // mode playBounds is converted to left, top, width and height.
            this.mPlaySupport.setPlayRect(-1, -1, -1, -1);
        } else {
            this.playFrame.setBackgroundColor(this.bgColor);
            if (this.playBounds != null) {
                this.mPlaySupport.setPlayRect(this.playBounds.left, this.playBounds.top, this.playBounds.right - this.playBounds.left, this.playBounds.bottom - this.playBounds.top);
            }
        }
        // fullScreen is updated before the scale, the activity's full-play feature and the page
        // background are applied, so they all see the new mode.
        this.fullScreen = fullScreen;
        this.mPlaySupport.setChangeScale(this.videoScale, true);

        if (StaticFunction.getActivity() != null) {
            StaticFunction.getActivity().getFeature().setFullPlay(this.fullScreen);
        }
        updatePageBackground(this.fullScreen);
    }

    /**
     * Moves the player rectangle directly without changing fullScreen or the view layout.
     * playBounds must not be null.
     */
    public void setPlayBounds(Rect playBounds) {
        this.playBounds = playBounds;

        this.mPlaySupport.setPlayRect(this.playBounds.left, this.playBounds.top, this.playBounds.right - this.playBounds.left, this.playBounds.bottom - this.playBounds.top);
    }

    public void setPlayConfig(PlayDefine.PLAY_CONFIGURATION config) {
        this.playConfig = config;
    }

    public PlayDefine.PLAY_CONFIGURATION getPlayConfig() {
        return this.playConfig;
    }

    /**
     * Key events are always caught in full screen. Otherwise the view's CATCH_KEY_EVENT info
     * decides, with a missing value meaning false.
     */
    public boolean canCatchEvent() {
        return (this.fullScreen) || ((Boolean) getCommonParams(PlayDefine.COMMONEVENT.CATCH_KEY_EVENT));
    }

    /**
     * For the two view-backed entries, a missing view or a null result becomes false or 0 so that
     * callers can unbox safely. Keys not listed return null.
     */
    public Object getCommonParams(PlayDefine.COMMONEVENT eventId) {
        switch (eventId) {
            case CATCH_KEY_EVENT:
                Object catchEvent = this.playerUi == null ? false : getCommonInfo(PlayDefine.COMMONINFO.CATCH_KEY_EVENT);
                if (catchEvent == null) {
                    catchEvent = false;
                }
                return catchEvent;
            case PLAYEVENT_CUR_PLAYTIME:
                return this.curPlayTime;
            case PLAYEVENT_TOTAL_PLAYTIME:
                return this.totalPlayTime;
            case PLAYEVENT_SCREEN_LARGE:
                return this.fullScreen;
            case GET_MENU_VIDEOSCALE:
                Object result = this.playerUi == null ? 0 : getCommonInfo(PlayDefine.COMMONINFO.GET_MENU_VIDEOSCALE);
                if (result == null) {
                    result = 0;
                }
                return result;
            case PLAY_PAUSE_STATUS:
                return this.mPlaySupport.getPlayStatus();
        }
        return null;
    }

    public boolean isLive() {
        return false;
    }

    /**
     * val is cast to the type each key expects: Boolean for scale mode and play/pause, Rect for
     * rect and bounds. Other keys are ignored.
     */
    public void setPlayStatus(PlayDefine.PLAY_STATUS key, Object val) {
        switch (key) {
            case set_scaleMode:
                setScaleMode((Boolean) val);
                break;
            case set_playPause:
                playPause((Boolean) val);
                break;
            case set_rect:
                updatePlayRect((Rect) val);
                break;
            case set_bounds:
                setPlayBounds((Rect) val);
        }
    }

    public Object getPlayStatus(PlayDefine.PLAY_STATUS playStatus) {
        switch (playStatus) {
            case get_scaleMode:
                return this.fullScreen;
            case get_playStatus:
                return this.mPlaySupport.getPlayStatus();
            case get_isLive:
                return isLive();
        }
        return null;
    }

    /**
     * Returns null when there are no sources or when curSourceIndex is past the end of the list.
     */
    public DetailDefine.INFO_PLAYURL getPlayUrl() {
        return (this.playUrlList != null) && (this.playUrlList.size() > this.curSourceIndex) ? this.playUrlList.get(this.curSourceIndex) : null;
    }

    public int getPlayerType() {
        return this.mPlaySupport.getPlayerType();
    }

    /**
     * The scale is applied before it is stored. A BI menu click is sent only when needPause is
     * true and a channel is known.
     */
    public void setVideoScale(int type, boolean needPause) {
        this.mPlaySupport.setChangeScale(type, true);

        this.videoScale = type;

        PlayDebugLogger.getInstance().switchratio().videoRatioType(PlayUtil.getVideoScaleName(type)).playStatus(this.mPlaySupport.getPlayStatus()).videoCurrentDuration(this.curPlayTime).log();
        if ((needPause) && (this.mChannelItem != null) && (this.mChannelItem.sid != null) && (this.mChannelItem.channelName != null)) {
            EagleBiHelper.getInstance().uploadMenuClick(this.mChannelItem.sid, this.mChannelItem.channelName, this.lookback ? "回看" : "直播", "frameRatio", PlayUtil.getVideoScaleName(type));
        }
    }

    /**
     * All values default to empty strings when data is missing. "sid" and "videoSid" prefer
     * mData.detailInfo's sid, while "episodeSid" always comes from the loaded mDetailInfo.
     */
    public Map<String, String> getPlayerBIParams() {
        String logPathRetrieval = getBiLogPath(SpecialDefine.KEY_APPDATA.KEY_BILOGPATH_RETRIEVAL);
        String logPathSearchText = getBiLogPath(SpecialDefine.KEY_APPDATA.KEY_BILOGPATH_SEARCH_TEXT);
        String se = TextUtils.isEmpty(logPathSearchText) ? "" : logPathSearchText;
        String re = TextUtils.isEmpty(logPathRetrieval) ? "" : logPathRetrieval;
        String sid = this.mDetailInfo == null ? "" : this.mDetailInfo.sid;
        String episodeSid = this.mDetailInfo == null ? "" : this.mDetailInfo.sid;
        if ((this.mData != null) && (this.mData.detailInfo != null)) {
            sid = this.mData.detailInfo.sid;
        }
        Map map = new HashMap();
        map.put("sid", sid);
        map.put("videoSid", sid);
        map.put("episodeSid", episodeSid);
        map.put("contentType", this.contentType);
        map.put("se", se);
        map.put("re", re);
        map.put("title", this.mData == null ? "" : this.mData.title);
        map.put("videoName", getCurrentTitle());
        map.put("jumpCode", this.mData == null ? "" : "" + this.mData.jumpCode);
        map.put("pid", this.mData == null ? "" : "" + this.mData.pid);
        return map;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public void collect(boolean isCollect) {
    }

    protected void playPause(boolean play) {
        playPause(play, true);
    }

    /**
     * Play starts the progress helper and pause stops it. Only user actions are reported to the
     * page as PLAY_PAUSE; internal pauses during source or definition switches are not.
     */
    protected void playPause(boolean play, boolean isUserAction) {
        log("playPause  play: " + play);
        this.mPlaySupport.play(play);
        if ((isUserAction) && (this.playEventListener != null)) {
            this.playEventListener.onPlayEvent(PlayDefine.PLAYEVENT.PLAY_PAUSE, play);
        }
        if (play) {
            startProgressTimeHelper();
        } else {
            stopProgressTimeHelper();
        }
    }

    /**
     * Resuming in full screen with single cycle enabled also shows the single-cycle indicator.
     */
    public void setPlayPause(boolean play) {
        playPause(play);
        if (play && this.fullScreen && (this.playConfig.playCompleteMode == PlayDefine.PLAYCONFIG.playEnd_singleCycle)) {
            setCommonEvent(PlayDefine.COMMONEVENT.SHOW_SINGLECYLE, true);
        }
    }

    /**
     * false leaves the position as it is; true resets resumePosition and seeks to 0.
     */
    public void restartOrResume(boolean isPlayLooping) {
        log("restartOrResume  restart:" + isPlayLooping);
        if (isPlayLooping) {
            this.resumePosition = 0;
            seek(this.resumePosition);
        }
    }

    protected void seek(int position) {
        log("seek  time: " + position);
        setSeek(position);
    }

    /**
     * When isReset is false, time is the current position plus add, clamped to [0, total]. For
     * example, at 50 of 60 with add 30 the target is 80, clamped to 60. Since that is not below
     * the total, the seek is treated as playing to the end and completes.
     */
    public void seekTime(int time, int add, boolean isReset) {
        PlayDebugLogger.getInstance().seek(time, this.curPlayTime).log();
        criticalLog("seek next:" + time + "  distance:" + add + "  current" + this.curPlayTime);
        if (!isReset) {
            time = this.curPlayTime + add;
            if (time < 0) {
                time = 0;
            }
            if (time > this.totalPlayTime) {
                time = this.totalPlayTime;
            }
        }
        criticalLog("start seek next:" + time);
        // A target of 0 always seeks, even when no duration is known yet.
        if ((time == 0) || (time < this.totalPlayTime)) {
            seek(time);
        } else {
            PlayUtil.criticalLog("seek time is totalTime,complete by user");
            getPlayBiDefine().playBiEnd("playend", "", this.mPlaySupport.getCurrentPlayTime());
            onPlayComplete();
        }
    }

    /**
     * The position is clamped to the known duration before seeking. Danmu on screen is cleared
     * because it belongs to the old time.
     */
    public void setSeek(int position) {
        criticalLog("seek to " + position);
        if (this.mPlaySupport != null) {
            position = position > this.totalPlayTime ? this.totalPlayTime : position;
            this.mPlaySupport.seek(position);

            getPlayBiDefine().recordSought();
        }

        if (this.danmuEnabled) {
            setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);
        }
    }

    /**
     * Unlike setScaleMode, the page is told about leaving full screen even if the controller was
     * not in full screen.
     */
    public void exitLargeMode() {
        setScaleMode(false);
        if (this.playEventListener != null) {
            this.playEventListener.onPlayFullScreen(false, false);
        }
    }

    /**
     * With no bounds the controller is full screen and cannot be scaled. A scaleColor of -1 turns
     * into a transparent background.
     */
    public void startPlay(Context context, MAbsoluteLayout parentLayout, Rect playBounds, PlayDefine.PLAY_DATA playData) {
        // Registration and clearing the user stop come first so that events from the new session
        // are handled.
        criticalLog("startPlay");
        registerController();
        setUserStopStatus(false);
        this.context = context;
        this.parentLayout = parentLayout;
        this.playBounds = playBounds;
        this.mData = playData;
        this.startTime = System.currentTimeMillis();
        this.preparing = true;
        // Scaling is only possible when bounds were given; without bounds the controller starts
        // and stays full screen.
        this.scaleAble = this.playBounds != null;
        this.fullScreen = !this.scaleAble;
        this.danmuEnabled = (this.mData.jumpCode == PlayDefine.JUMPCODE.danmu) || this.mData.hasDanmu;
        this.curSourceIndex = 0;
        this.curDefinitionCode = PlayUtil.getDefinitionCode(Common.getGlobalData().getDefinitionSetting());
        this.videoScale = Common.getGlobalData().getVideoScale();
        this.bgColor = playData.scaleColor == -1 ? Color.TRANSPARENT : playData.scaleColor;
        this.playFrame = new FrameLayout(context);
        if (this.fullScreen) {
            this.playFrame.setBackgroundColor(Color.BLACK);
        } else {
            this.playFrame.setBackgroundColor(this.bgColor);
        }
        // The frame covers a fixed 1920x1080 area at 0,0, and the player draws inside it according
        // to the play rectangle.
        parentLayout.addView(this.playFrame, new AbsoluteLayout.LayoutParams(1920, 1080, 0, 0));
        this.mPlaySupport.setCallBack(this.playEventCallBack);
        // The view is created before initPlayer and before the play-info request, so the events
        // those steps send have somewhere to go.
        this.playerUi = (T) new ShortVideoPlayer(parentLayout);
        ((ShortVideoPlayer) this.playerUi).setListener(this);
        initPlayer();
        requestPlayInfoWithSid(this.mData.sid, this.playType);
    }

    public void stopPlay() {
        stopPlay(PlayDefine.STOPTYPE.PLAYERSTOP);
    }

    /**
     * Every stop pauses, stops the player and the progress helper, drops pending danmu requests
     * and hides all views. Only USERSTOP saves the record and cancels the progress task, so a
     * later startProgressTimeHelper has to build a new one.
     */
    public void stopPlay(PlayDefine.STOPTYPE stopType) {
        criticalLog("stopplay type = " + stopType);
        playPause(false);
        this.mPlaySupport.stop(stopType);
        stopProgressTimeHelper();
        if (this.messageHandler != null) {
            this.messageHandler.removeMessages(12);
        }
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        if (stopType == PlayDefine.STOPTYPE.USERSTOP) {
            savePlayRecord(false);
            if (this.progressTask != null) {
                this.progressTask.cancelTask();
                this.progressTask = null;
            }
        }
    }

    /**
     * A new polling task is made only when none exists. Each call re-attaches the listener, starts
     * the timer and lets the existing task read times again.
     */
    protected void startProgressTimeHelper() {
        if (this.progressTimer != null) {
            if (this.progressTask == null) {
                startProgressTask();
            }
            this.progressTimer.setPlayTimerListener(this.progressListener);
            this.progressTimer.startProgressTimer();
            this.progressStopped = false;
            criticalLog("start time helper");
        }
    }

    /**
     * Each tick updates the speed shown in the enter view while the player is running.
     */
    protected TimerManageHelper.PlayTimerListener progressListener = new TimerManageHelper.PlayTimerListener() {
        public void onTimer() {
            if ((ShortVideoPlayController.this.mPlaySupport != null) && (!ShortVideoPlayController.this.mPlaySupport.hasStopPlay())) {
                setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_SPEED, ShortVideoPlayController.this.mPlaySupport.getSpeed());
            }
            // restart the progress task if it was cancelled while the player is still alive
            if ((!ShortVideoPlayController.this.finished) && (ShortVideoPlayController.this.progressTask != null) && (ShortVideoPlayController.this.progressTask.isCancelled())) {
                ShortVideoPlayController.this.startProgressTask();
            }
        }
    };

    public void exit(PlayDefine.EXITTYPE result) {
        exitPlayer(result);
    }

    public int getPlayScale() {
        return this.videoScale;
    }

    public void setPlayEventListener(PlayEventListener l) {
        this.playEventListener = l;
    }

    public boolean isScaleAble() {
        return this.scaleAble;
    }

    protected void log(String logStr) {
        PlayUtil.log(logStr);
    }

    public ArrayList<String> getVoiceParams() {
        criticalLog("getVoiceParams");

        return new ArrayList<String>();
    }

    public String execVoiceEvent(int eventId, Object param) {
        criticalLog("execVoiceEvent");
        return "";
    }
}
