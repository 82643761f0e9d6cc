/*
 * Hosts a small embedded player that can be enlarged. playVideo marks the data as coming from this
 * view and starts it through a PlayControllerWrapper, with this layout as parent. Key events go to
 * the player while it is in scale mode or capturing keys. Otherwise Enter enlarges the player to
 * fill the parent, and Back reports a user exit to the listener. stopPlay finishes the current
 * wrapper and puts a new one in its place, because a finished wrapper refuses to start again. The
 * status getters read common parameters or play status from the wrapper, which gives null until a
 * player exists.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.playevent.OnGetDanmuListener;
import com.quadarix.play.playevent.PlayEventListener;

public class PluginScalePlayView extends MAbsoluteLayout {

    /**
     * Replaced on each stopPlay; set to null by releaseController.
     */
    private PlayControllerWrapper controller;
    /**
     * Kept here as well, because Back in normal mode reports the exit through it.
     */
    private PlayEventListener eventListener;

    public PluginScalePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public PluginScalePlayView(Context context) {
        super(context);
        initController();
    }

    private void initController() {
        setBackgroundColor(Color.TRANSPARENT);
        PlayDefine.PLAY_CONFIGURATION playConfig = new PlayDefine.PLAY_CONFIGURATION();
        controller = new PlayControllerWrapper(playConfig);
    }
    
    /**
     * 关闭推荐播放视图
     */
    public void stopPlay() {
        PlayUtil.criticalLog( "PluginScalePlayView  finishPlay------");
        // Clearing this view's own listener means Back no longer reports an exit after stopping.
        controller.setPlayEventListener(null);
        this.eventListener = null;
        controller.finishPlay(PlayDefine.FINISHTYPE.USER_SCALE_FINISH);
        // A finished wrapper refuses every later start, so the finished player's views go and a
        // new wrapper waits for the next play.
        removeAllViews();
        initController();
    }

    /**
     * 推荐播放入口 <br>
     * 播放视图左、上坐标 播放视图的宽高
     * 
     * @param playData
     * @param params
     */
    public void playVideo(PlayDefine.PLAY_DATA playData, Rect params) {
        // Without play data there is nothing to play.
        if (playData == null)
            return;
        // Overwrites the play source on the caller's data object.
        playData.playFrom = PlayDefine.PLAYFROM.scalePlayView;
        // As the log labels show, the rect's right and bottom hold width and height, not edge
        // coordinates.
        PlayUtil.criticalLog( "PluginScalePlayView  startPlay playmode:"
                + playData.playMode + " sid:" + playData.sid + " contentType:"
                + playData.contentType + "  left:" + params.left + "  top:"
                + params.top + " width:" + params.right + "  height:"
                + params.bottom);
        controller.startPlay(getContext(), this, params, playData);
    }

    public boolean pauseOrResume(boolean pause) {
        // While the player is preparing, pause/resume is refused and false is returned.
        if (isInPrepare()) {
            return false;
        }
        controller.setPlayStatus(PlayDefine.PLAY_STATUS.set_playPause, pause);
        return true;
    }

    public boolean isScaleMode() {
        Object scale = controller.getPlayStatus(PlayDefine.PLAY_STATUS.get_scaleMode);
        // A null status, as before any player exists, counts as not scaled.
        return scale == null ? false : (Boolean) scale;
    }

    public boolean isCatchKeyEvent() {
        Object catchKeyEvent = controller
                .getCommonParam(PlayDefine.COMMONEVENT.CATCH_KEY_EVENT);
        return catchKeyEvent == null ? false : (Boolean) catchKeyEvent;
    }

    public boolean isKeyCaptured() {
        return isScaleMode() || isCatchKeyEvent();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // isKeyCaptured already includes isScaleMode; on every key event the result is also stored
        // app-wide under KEY_PLUGIN_SCALEVIEW_SCALEMODE.
        if (isScaleMode() || isKeyCaptured()) {
            StaticFunction.getGeneralData().setAppData(
                    SpecialDefine.KEY_APPDATA.KEY_PLUGIN_SCALEVIEW_SCALEMODE, true);
            return controller.dispatchKeyEvent(event);
        } else {
            StaticFunction.getGeneralData().setAppData(
                    SpecialDefine.KEY_APPDATA.KEY_PLUGIN_SCALEVIEW_SCALEMODE, false);
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
                    // Enter on key down enlarges the player and consumes the key.
                    setScaleMode(true);
                    return true;
                }
                if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_BACK
                        && eventListener != null) {
                    // Back reports a user exit only when a listener is set; without one the key is
                    // not consumed.
                    eventListener.exit(PlayDefine.EXITTYPE.userExit);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInPrepare() {
        if (controller != null) {
            return controller.isInPrepare();
        }
        return false;
    }

    public void releaseController() {
        controller = null;
    }

    public double getCurPlayTime() {
        if (controller != null) {
            Integer curPlayTime = (Integer) controller
                    .getCommonParam(PlayDefine.COMMONEVENT.PLAYEVENT_CUR_PLAYTIME);
            return curPlayTime;
        }
        return 0;
    }

    public boolean getIsLarge() {
        if (controller != null) {
            Object isLarge = controller
                    .getCommonParam(PlayDefine.COMMONEVENT.PLAYEVENT_SCREEN_LARGE);
            if (isLarge != null && isLarge instanceof Boolean) {
                return (Boolean) isLarge;
            }
        }
        return false;
    }

    public boolean getPlayStatus() {
        // Reported as true when there is no controller.
        boolean playStatus = true;
        if (controller != null) {
            playStatus = (Boolean) controller
                    .getCommonParam(PlayDefine.COMMONEVENT.PLAY_PAUSE_STATUS);
        }
        return playStatus;
    }

    public double getTotlePlayTime() {
        if (controller != null) {
            Integer total = (Integer) controller
                    .getCommonParam(PlayDefine.COMMONEVENT.PLAYEVENT_TOTAL_PLAYTIME);
            return total;
        }
        return 0;
    }

    public void setCycleMode(boolean cycle) {
        controller.setPlayStatus(PlayDefine.PLAY_STATUS.set_cycle, cycle);
    }

    public void setOnGetDanmuListener(OnGetDanmuListener onGetDanmuListener) {
        if (controller != null) {
            controller.setDanmuListener(onGetDanmuListener);
        }
    }

    public void setPlayEventListener(PlayEventListener eventListener) {
        this.eventListener = eventListener;
        // The wrapper passes its listener only to a controller it creates later, so this should be
        // set before playVideo.
        controller.setPlayEventListener(eventListener);
    }

    public void setRect(Rect rect) {
        controller.setPlayStatus(PlayDefine.PLAY_STATUS.set_rect, rect);
    }

    public void setScaleMode(boolean scale) {
        controller.setPlayStatus(PlayDefine.PLAY_STATUS.set_scaleMode, scale);
        if (scale) {
            // Enlarging also stretches this view to the parent's full size at position 0,0;
            // turning scale off leaves the layout unchanged.
            setMLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.MATCH_PARENT,
                    AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        }
    }

    public void setSeek(int time) {
        if (controller != null) {
            controller.seekTo(time);
        }
    }

}
