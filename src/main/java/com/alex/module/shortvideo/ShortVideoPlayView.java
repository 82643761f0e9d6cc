/*
 * Controls the overlay layer over short-video playback: an entry/loading screen, a buffering
 * spinner, a progress bar, an exit panel and a play-info strip. Callers drive it through
 * dispatchEvent, passing an event and a payload whose type depends on the event, and through
 * dispatchKey for remote keys. User actions flow back out through the PlayControlListener.
 * initViews must find every panel before events arrive, and after RELEASE_ALL_VIEW the panel
 * fields are null, so no further events or keys may be sent. Exit requests go through a two-step
 * confirmation that a 2-second timer resets.
 */
package com.alex.module.shortvideo;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.base.PlayViewController;
import com.quadarix.play.function.playcontrol.LoadingView;
import com.quadarix.play.function.playcontrol.PlayCtrlView;
import com.quadarix.play.function.videoexit.VideoExitView;
import com.quadarix.play.function.videoloading.VideoLoadingView;

import java.util.HashMap;

public class ShortVideoPlayView extends PlayViewController {
    protected PluginVodPlayCtrlViewSV liveControl;
    protected LoadingView loadingView;
    private VideoLoadingView enterView;
    private VideoExitView exitView;
    private PlayCtrlView progressView;
    private PlayControlListener listener;
    private boolean exitPending = false;
    private boolean exitConfirmed = false;

    public ShortVideoPlayView(View view) {
        super(view);
        initViews(view);
    }

    /**
     * Only PRAISE_STATE is answered, by delegating to the exit panel; any other type returns null.
     */
    public Object getCommonInfo(PlayDefine.COMMONINFO infoType) {
        Object result = null;
        switch (infoType) {
            case PRAISE_STATE:
                result = exitView.getCommonInfo(infoType);
                break;
        }
        return result;
    }

    public void setListener(PlayControlListener listener) {
        this.listener = listener;
    }

    /**
     * Each case casts obj to the type that event expects, for example Boolean for SHOW_PLAYINFO,
     * Long for SHOW_BUFFER_LOADING and String for the entry-screen texts, so a payload of another
     * type throws ClassCastException. Events without a case are ignored.
     */
    public void dispatchEvent(PlayDefine.COMMONEVENT event, Object obj) {

        switch (event) {
            case SET_PLAYINFO:
                setPlayInfo((DetailDefine.INFO_DETAIL) obj);
                break;
            case SHOW_PLAYINFO:
                setPlayInfoVisible((Boolean) obj);
                break;
            case SHOW_ENTERVIEW:
                enterView.show();
                break;
            case SET_ENTERVIEW_DATA:
                enterView.setData((PlayDefine.INFO_VIDEOLOADING) obj);
                break;
            case HIDE_ENTERVIEW:
                enterView.hide();
                break;
            case SHOW_BUFFER_LOADING:
                showLoading(true, (Long)obj);
                break;
            case HIDE_BUFFER_LOADING:
                // The speed value is not read when hiding, so 0 is only a placeholder argument.
                showLoading(false, 0);
                break;
            case SHOW_PLAY_SOURCETIPS:
                enterView.showSwitchSouceTip((Boolean) obj);
                break;
            case SET_ENTERVIEW_SOURCE:
                enterView.setLoadingSource((String) obj);
                break;
            case SET_ENTERVIEW_DIFINITION:
                enterView.setDifinition((String) obj);
                break;
            case SET_ENTERVIEW_TITLE:
                enterView.setLoadTitle((String)obj);
                break;
            case SET_ENTERVIEW_SPEED:
                enterView.setSpeed((Long) obj);
                break;
            case SET_PROGRESS_DATA:
                progressView.setData((PlayDefine.INFO_PLAY) obj);
                break;
            case SHOW_PROGRESS_VIEW:
                showProgressView((KeyEvent) obj);
                break;
            case SHOW_PROGRESS_VIEW_NOKEY:
                showProgressView(null);
                break;
            case HIDE_PROGRESS_VIEW:
                progressView.hide();
                break;
            case HIDE_PROGRESS_VIEW_NOKEY:
                progressView.hide();
                break;
            case SET_EXITPLAY_DATA:
                // The payload must be a map with "playData" and "hasNext" keys; a missing or null
                // hasNext counts as false.
                HashMap<String, Object> extraData = (HashMap<String, Object>) obj;
                PlayDefine.PLAY_DATA playData = (PlayDefine.PLAY_DATA) extraData.get("playData");
                Boolean nextFlag = (Boolean) extraData.get("hasNext");
                boolean hasNext = nextFlag == null ? false : nextFlag;
                exitView.setData(playData, hasNext);
                break;
            case SHOW_EXITPLAY_VIEW:
                handleExitKey(true);
                break;
            case SET_PROGRESS_DIFINITION:
                progressView.setClarity((String) obj);
                break;
            case SET_PROGRESS_TIME:
                progressView.setCurrentTime((HashMap) obj);
                break;
            case SET_PROGRESS_PRELOADING:
                progressView.setBufferProgress((Integer) obj);
                break;
            case VOICE_SHOW_PROGRESS:
                // A simulated ENTER key-down sends voice control down the keyed path of
                // showProgressView, which also calls the listener's onPlayPause(false).
                showProgressView(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                break;
            case VOICE_HIDE_PROGRESS:
                progressView.hide();
                break;
            case VOICE_SHOW_EXIT:
                handleExitKey(true);
                break;
            case VOICE_SEEK_PROGRESS:
                hideProgressView((Integer)obj);
                break;
            case HIDE_ALL_VIEW:
                hideProgressIfVisible();
                break;
            case RELEASE_ALL_VIEW:
                release();
                break;
            case SHOW_OFFLINE_QRCODE:
                exitView.setQRData((String) obj);
                break;
            case HIDE_OFFLINE_QRCODE:
                exitView.hideQRCode();
                break;
            case CLEAR_PROGRESS_INFO:
                if (progressView != null) {
                    progressView.clearPlayProgress();
                }
                break;
        }
    }

    /**
     * The spinner is not shown while the progress bar or exit panel is visible, so it never covers
     * them. A negative speed shows the spinner without updating its speed value.
     */
    protected void showLoading(boolean show, long speed) {
        if (show) {
            if ((progressView != null && progressView.getVisibility() == View.VISIBLE)
                    || (exitView != null && exitView.getVisibility() == View.VISIBLE)
                    ) {
                return;
            }

            if (speed >= 0) {
                loadingView.setSpeed(speed);
            }

            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * While the entry screen is up, BACK key-down exits through the listener as backExit and other
     * key-downs go to the entry screen. With no listener set, BACK falls through to the checks
     * below. After that, keys go to the visible progress bar, else to the visible exit panel with
     * true returned, else to the hidden bar's special-key handler.
     */
    public boolean dispatchKey(KeyEvent event) {
        boolean result = true;
        if (enterView.getVisibility() == View.VISIBLE && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {

                    listener.onExit(PlayDefine.EXITTYPE.backExit);

                    return result;
                }
            } else {
                return enterView.dispatchKeyEvent(event);
            }
        }

        if (progressView.getVisibility() == View.VISIBLE) {
            result = progressView.dispatchKeyEvent(event);
        } else if (exitView.getVisibility() == View.VISIBLE) {
            exitView.dispatchKeyEvent(event);
        } else {
            result = progressView.dispatchSpecialKeyEvent(event);
        }

        return result;
    }

    /**
     * Counts only the three panels that take keys; the spinner and the play-info strip are not
     * checked.
     */
    public boolean isAnyViewVisible() {
        return enterView.getVisibility() == View.VISIBLE
                || progressView.getVisibility() == View.VISIBLE
                || exitView.getVisibility() == View.VISIBLE;
    }

    private void hideProgressView(int nextChannel) {
        progressView.hide();
    }

    private void setPlayInfo(DetailDefine.INFO_DETAIL detail) {
        liveControl.setPlayInfo(detail);
    }

    /**
     * Showing the strip restarts a 2-second hide timer. Removing the earlier message first means a
     * repeated show extends the time instead of hiding early.
     */
    private void setPlayInfoVisible(boolean show) {
        if (liveControl != null) {
            liveControl.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                removeMessages(HANDLE_HIDE_PLAYINFO);
                sendMessageDelayed(HANDLE_HIDE_PLAYINFO, 2000);
            }
        }
    }

    /**
     * Message code for the delayed play-info hide; handleMessage turns it into SHOW_PLAYINFO with
     * false.
     */
    protected static final int HANDLE_HIDE_PLAYINFO = 10;

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;

        switch (msg.what) {
            case HANDLE_HIDE_PLAYINFO:
                dispatchEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO, false);
                break;
            // Returning true here keeps code 15 from reaching the superclass handler.
            case 15:
                // consumed without further handling
                break;
            default:
                result = super.handleMessage(msg);
                break;
        }

        return result;
    }

    /**
     * A null event hides the spinner and shows the bar without its controls. With a key, nothing
     * happens until the bar has finished initialising. Then the spinner is hidden, ENTER pauses
     * through the listener, the bar is shown, and the same key is forwarded so it acts on the bar
     * at once.
     */
    private void showProgressView(KeyEvent event) {
        if (event == null) {
            // 显示暂停播放
            if (loadingView.getVisibility() == View.VISIBLE) {
                showLoading(false, -1);
            }
            progressView.showWithoutControl();
        } else {
            if (!progressView.hasNotInitEnd()) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    showLoading(false, -1);
                }
                if (event != null && CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER && listener != null) {
                    listener.onPlayPause(false);
                }
                progressView.show();

                if (event != null) {
                    progressView.dispatchKeyEvent(event);
                }
            }
        }
    }

    /**
     * Trace: the first call arms exitPending in handleBackPress, shows the toast and starts the
     * 2-second timer, then sets exitConfirmed here. A second call within 2 seconds finds both
     * flags true and finishes the screen. After the timer fires, both flags are false and the
     * sequence starts over.
     */
    private void handleExitKey(boolean active) {
        handleBackPress();
        if (exitPending) {
            exitConfirmed = true;
        }
    }

    /**
     * Runs 2 seconds after the first exit request; clearing both flags makes the next request
     * start over with a fresh toast.
     */
    private Runnable resetExitRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
            exitConfirmed = false;
        }
    };

    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            exitConfirmed = false;
            StaticFunction.showToast(R.string.live_exit);
            // Removing any earlier post before posting again keeps only one reset timer pending.
            StaticFunction.getHandler().removeCallbacks(resetExitRunnable);
            StaticFunction.getHandler().postDelayed(resetExitRunnable, 2000);
        } else if (exitConfirmed) {
            if (listener != null) {
                listener.onPlayPause(false);
            }
            // The toast is cancelled so it does not stay on screen after the screen is finished.
            StaticFunction.getToast().cancel();
            StaticFunction.getJumpHelper().finish(null);
        }
    }

    protected void bindListeners() {
        enterView.setCallback(new VideoLoadingView.SelectButton() {
            @Override
            public void click(int buttonType) {
                if (listener != null) {
                    // Button 0 asks to switch source with restart true; any other button passes
                    // false.
                    if (buttonType == 0) {
                        listener.onSwitchSource(true);
                    } else {
                        listener.onSwitchSource(false);
                    }
                }
            }
        });

        progressView.setListener(new PlayCtrlView.PlayProgressViewListener() {
            @Override
            public void onHide() {
                if (listener != null) {
                    listener.onPlayPause(true);
                }
                // When the bar hides, playback resumes through onPlayPause(true) before the
                // controller is told the vodPlayCtrlView is gone.
                notifyViewHidden(progressView, PlayDefine.PLAYVIEWID.vodPlayCtrlView);
            }

            @Override
            public void playPause(boolean playing) {
                if (listener != null) {
                    listener.onPlayPause(playing);
                }
            }

            @Override
            public void onSeekTo(int pos, int direction) {
                if (listener != null) {
                    listener.onSeekTo(pos, direction);
                }
            }

            @Override
            public void onShift(int pos) {

            }
        });

        exitView.setCallback(new VideoExitView.VideoExitCallback() {
            @Override
            public void clickButton(int buttonId) {
                if (listener != null) {
                    // Button 0 hides the panel and exits as userExit, 1 exits with the panel's
                    // extended state, and 2 dismisses and hides; other ids do nothing. Without a
                    // listener no branch runs, so the panel also stays open.
                    if (buttonId == 0) {
                        exitView.hide();
                        listener.onExit(PlayDefine.EXITTYPE.userExit);
                    } else if (buttonId == 1) {
                        listener.onExit(exitView.getExtendState());
                    } else if (buttonId == 2) {
                        listener.onDismissed();
                        exitView.hide();
                    }
                }
            }

            @Override
            public void clickPoster(CommonDefine.INFO_BASEITEM info) {
                if (listener != null) {
                    listener.onPosterClick(info);
                }
            }

            @Override
            public void onHide() {
                if (listener != null) {
                    listener.onPlayPause(true);
                }
            }
        });
    }

    /**
     * Listeners are bound only after every field is assigned, because bindListeners uses
     * enterView, progressView and exitView.
     */
    protected void initViews(View parent) {
        enterView = (VideoLoadingView) parent.findViewById(R.id.enterView);
        exitView = (VideoExitView) parent.findViewById(R.id.exitView);
        progressView = (PlayCtrlView) parent.findViewById(R.id.progress);
        loadingView = (LoadingView) parent.findViewById(R.id.loading);
        liveControl = (PluginVodPlayCtrlViewSV) parent.findViewById(R.id.live_control);
        bindListeners();
    }

    @Override
    protected void release() {
        if (enterView != null) {
            enterView.release();
            enterView = null;
        }
        if (exitView != null) {
            exitView.release();
            exitView = null;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.release();
            loadingView = null;
        }
        if (progressView != null) {
            progressView.release();
            progressView = null;
        }
        if (liveControl != null) {
            liveControl.release();
            liveControl = null;
        }
        super.release();
    }

    /**
     * Used for HIDE_ALL_VIEW; only the progress bar is hidden, and the other panels keep their
     * visibility.
     */
    public void hideProgressIfVisible(){
        if(progressView.getVisibility()==View.VISIBLE){
            progressView.hide();
        }
    }

    /**
     * Events leave the overlay through this interface: onPlayPause(false) when ENTER opens the bar
     * or an exit completes, and onPlayPause(true) when the bar or the exit panel hides.
     */
    public interface PlayControlListener {
        void onPlayPause(boolean play);

        void onSeekTo(int pos, int direction);

        void onExit(PlayDefine.EXITTYPE exitType);

        void onSwitchSource(boolean restart);

        void onButtonClick(int buttonId);

        void onPosterClick(CommonDefine.INFO_BASEITEM info);

        void onDismissed();
    }

}
