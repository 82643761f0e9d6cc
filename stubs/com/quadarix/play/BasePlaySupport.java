// Stand-in for the player device. It plays on the main looper's clock: after startPlayUrl it buffers (103), is
// ready (105) and starts (106); the time grows while playing, and event 110 comes at the media's length, taken from
// a W3C media fragment in the URL (...#t=0,185). A URL without one cannot be played and gives event 109. Times are
// in seconds.
package com.quadarix.play;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.peersless.player.MoreTvPlayer;
import com.peersless.videoParser.result.ParsedResultInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasePlaySupport {

    private static final Pattern MEDIA_FRAGMENT = Pattern.compile("#t=(?:[\\d.]*,)?(\\d+)");
    private static final long START_DELAY_MS = 500L;
    private static final BasePlaySupport INSTANCE = new BasePlaySupport();

    public interface PlayEventCallBack {
        void onPlayEvent(int event, Bundle values);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayEventCallBack callBack;
    private int playerType;
    private boolean initial;
    private boolean stopByUser;
    private boolean stopped = true;
    private boolean playing;
    private String url;
    private int lengthMs;
    private long positionMs;
    private long resumedAt;

    public static BasePlaySupport getInstance() {
        return INSTANCE;
    }

    public void setCallBack(PlayEventCallBack callBack) {
        this.callBack = callBack;
    }

    public void initSystemPlayer(Context context, FrameLayout frame, Rect rect) {
        playerType = 0;
        initial = true;
    }

    public void initThirdPlayer(Context context, FrameLayout frame, Rect rect) {
        playerType = 1;
        initial = true;
    }

    public boolean isInitial() {
        return initial;
    }

    public int getPlayerType() {
        return playerType;
    }

    /** The new player takes over the loaded media at its position. */
    public void switchType(MoreTvPlayer.PlayerType type) {
        playerType = type == MoreTvPlayer.PlayerType.SYSTEM ? 0 : 1;
        initial = true;
        if (url != null && !stopped) {
            startPlayUrl(url, null, getCurrentPlayTime(), null);
        }
    }

    public void startPlayUrl(String playUrl, ParsedResultInfo info, int resumePos, Context context) {
        handler.removeCallbacksAndMessages(null);
        url = playUrl;
        Matcher matcher = MEDIA_FRAGMENT.matcher(playUrl == null ? "" : playUrl);
        if (!matcher.find()) {
            stopped = true;
            playing = false;
            Bundle values = new Bundle();
            values.putInt("type", 1);
            post(109, values, START_DELAY_MS);
            return;
        }
        lengthMs = Integer.parseInt(matcher.group(1)) * 1000;
        positionMs = Math.min(resumePos * 1000L, lengthMs);
        stopped = false;
        playing = false;
        post(103, null, 0L);
        handler.postDelayed(new Runnable() {
            public void run() {
                play(true);
                event(105, null);
                event(106, null);
            }
        }, START_DELAY_MS);
    }

    public void play(boolean play) {
        if (stopped || play == playing) {
            return;
        }
        positionMs = currentMs();
        playing = play;
        resumedAt = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public void seek(int seconds) {
        if (stopped) {
            return;
        }
        positionMs = Math.max(0, Math.min(seconds * 1000L, lengthMs));
        resumedAt = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public void stop() {
        positionMs = currentMs();
        playing = false;
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void stop(PlayDefine.STOPTYPE type) {
        stop();
        if (type == PlayDefine.STOPTYPE.USERSTOP) {
            stopByUser = true;
        }
    }

    public void releasePlayer() {
        stop();
        url = null;
        initial = false;
    }

    public int getCurrentPlayTime() {
        return (int) (currentMs() / 1000);
    }

    public int getTotlePlayTime() {
        return lengthMs / 1000;
    }

    /** No network here, so no download speed. */
    public long getSpeed() {
        return 0L;
    }

    public boolean getPlayStatus() {
        return playing;
    }

    public void setPlayStatus(boolean play) {
        play(play);
    }

    public boolean getIsPlaying() {
        return playing;
    }

    public boolean isStopByUser() {
        return stopByUser;
    }

    public void setStopByUser(boolean stopByUser) {
        this.stopByUser = stopByUser;
    }

    public boolean hasStopPlay() {
        return stopped;
    }

    public void setPlayTimeout(long connectTimeout, long loadTimeout) {
    }

    /** Picture scale and video rect: there is no picture here. */
    public void setChangeScale(int scale, boolean apply) {
    }

    public void setPlayRect(int left, int top, int width, int height) {
    }

    private long currentMs() {
        if (!playing) {
            return positionMs;
        }
        return Math.min(lengthMs, positionMs + SystemClock.uptimeMillis() - resumedAt);
    }

    private void scheduleEnd() {
        handler.removeCallbacksAndMessages(null);
        if (playing) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    positionMs = lengthMs;
                    playing = false;
                    stopped = true;
                    event(110, null);
                }
            }, lengthMs - positionMs);
        }
    }

    private void post(final int event, final Bundle values, long delay) {
        handler.postDelayed(new Runnable() {
            public void run() {
                event(event, values);
            }
        }, delay);
    }

    private void event(int event, Bundle values) {
        if (callBack != null) {
            callBack.onPlayEvent(event, values);
        }
    }
}
