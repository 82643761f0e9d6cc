/*
 * Wraps a ShortVideoPlayController, created on first use, behind PlayControllerIF so that callers
 * can hold a player object before any playback exists. Configuration and the event listener are
 * stored here and handed to the controller when the first startPlay creates it. Later startPlay
 * calls reuse that controller through changePlay. The forwarding methods check for a null
 * controller and return a neutral value instead: null, false, an empty string or an empty list.
 * After finishPlay, the finished flag stays set for the life of the wrapper, so startPlay and
 * changePlay do nothing.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.play.PlayControllerIF;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.controller.BasePlayController;
import com.quadarix.play.playevent.OnGetDanmuListener;
import com.quadarix.play.playevent.PlayEventListener;

import java.util.ArrayList;

public class PlayControllerWrapper implements PlayControllerIF {

    /**
     * Created by the first startPlay and set back to null by finishPlay, which is why each
     * forwarding method checks it.
     */
    private BasePlayController controller;
    /**
     * Passed on only when the controller is created, so a later setPlayConfig does not reach a
     * controller that is already running.
     */
    private PlayDefine.PLAY_CONFIGURATION playConfig;
    private PlayEventListener eventListener;
    /**
     * Set by finishPlay and never reset, so a finished wrapper cannot be started again.
     */
    private boolean finished;

    public PlayControllerWrapper(PlayDefine.PLAY_CONFIGURATION playConfig) {
        this.playConfig = playConfig;
    }

    public Object getCommonParam(PlayDefine.COMMONEVENT event) {
        return controller != null ? controller.getCommonParams(event) : null;
    }

    public void seekTo(int seek) {
        if (controller != null) {
            controller.setSeek(seek);
        }
    }

    public void setDanmuListener(OnGetDanmuListener listener) {
        if (controller != null) {
            controller.setOnGetDanmuListener(listener);
        }
    }

    public boolean isInPrepare() {
        return controller != null ? controller.isInPrepare() : false;
    }

    @Override
    public void changePlay(PlayDefine.PLAY_DATA playData) {
        if (finished) {
            PlayUtil.criticalLog("has finish player,not changeplay return");
            return;
        }
        if (controller != null) {
            controller.changePlay(playData);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return controller != null ? controller.dispatchKeyEvent(event) : false;
    }

    @Override
    public String execVoiceEvent(int id, Object parameters) {
        return controller != null ? controller.execVoiceEvent(id, parameters)
                : "";
    }

    @Override
    public void execVoiceOperation(String areaName) {
        if (controller != null) {
            controller.execVoiceOperation(areaName);
        }
    }

    @Override
    public void finishPlay(PlayDefine.FINISHTYPE type) {
        // The flag is set before the null check, so a finish that comes before any start still
        // blocks later starts.
        finished = true;
        if (controller != null) {
            controller.finishPlay(type);
            // Dropping the reference makes every getter fall back to its default after a finish.
            controller = null;
        }
    }

    @Override
    public PlayDefine.PLAY_CONFIGURATION getPlayConfig() {
        // Reads the controller's configuration, not the stored one, so this returns null until
        // startPlay has created the controller, even if setPlayConfig was called.
        return controller != null ? controller.getPlayConfig() : null;
    }

    @Override
    public Object getPlayStatus(PlayDefine.PLAY_STATUS status) {
        if (controller != null) {
            Log.d("cjl", "PluginPlayManagerSV ---------getPlayStatus: mPlayController     " + controller.getClass().getSimpleName());
            return controller.getPlayStatus(status);
        } else {
            return null;
        }
    }

    @Override
    public ArrayList<String> getVoiceParams() {
        // A new empty list instead of null lets callers iterate without a check.
        return controller != null ? controller.getVoiceParams()
                : new ArrayList<String>();
    }

    @Override
    public void setPlayConfig(PlayDefine.PLAY_CONFIGURATION config) {
        // Affects only a controller created by a later startPlay.
        playConfig = config;
    }

    @Override
    public void setPlayEventListener(PlayEventListener listener) {
        // Like the config, the listener reaches only a controller created after this call.
        this.eventListener = listener;
    }

    @Override
    public void setPlayStatus(PlayDefine.PLAY_STATUS status, Object value) {
        if (controller != null) {
            controller.setPlayStatus(status, value);
        }
    }

    @Override
    public void startPlay(Context context, MAbsoluteLayout parent, Rect rect,
            PlayDefine.PLAY_DATA playData) {
        if (finished) {
            PlayUtil.criticalLog("has finish player,not start,return");
            return;
        }

        // Single-cycle data changes the stored config before it is passed on; nothing here clears
        // that mode again, so it stays for later plays on this wrapper.
        if (playData.MusicSingleCyle) {
            playConfig.playCompleteMode = PlayDefine.PLAYCONFIG.playEnd_singleCycle;
        }
        if (controller == null) {


            Log.d("cjl", "PluginPlayManagerSV ---------startPlay:   mPlayController null  playData.playMode " + playData.playMode);
            // The config and listener are set before startPlay so that the new controller has them
            // when playback begins.
            controller = new ShortVideoPlayController();

            controller.setPlayConfig(playConfig);
            controller.setPlayEventListener(eventListener);
            controller.startPlay(context, parent, rect, playData);
        } else {

            Log.d("cjl", "PluginPlayManagerSV ---------startPlay:    mPlayController  not null ");
            // An existing controller switches content instead of being rebuilt, so the context,
            // parent and rect of this call are not used.
            controller.changePlay(playData);
        }
    }

}
