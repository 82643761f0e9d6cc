/*
 * Tests clip playback through an opened page and also the controller rules directly, through a
 * controller started the way PageDriver.startController does it, on three c-clips. The start
 * helper writes the catalogue with any extra sources and a chosen clip length before starting.
 * Tests steer source order, decoder library and definition through system properties, and finish()
 * clears them and ends the controller. Results are read from BasePlaySupport, from the
 * controller's fields, from toasts and dialogs, and from the "Play", "PlayBi" and "EagleBi" log
 * tags.
 */
package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.View;

import com.peersless.libs.LibManagerFactory;
import com.peersless.videoParser.callback.IParseCallback;
import com.peersless.videoParser.result.DownloadUrl;
import com.peersless.videoParser.result.ParsedResultInfo;
import com.peersless.videoParser.result.UrlElement;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayDefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Playback through the page, and the playback rules through the controller as PlayControllerWrapper starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * A source with no "#t=" range; the trailing comma lets clips() place it before "main" in each
     * clip's sources array.
     */
    private static final String FAILING = "{\"source\":\"mirror\",\"sourceName\":\"Mirror\",\"playUrl\":\"http://media.test/broken.mp4\"},";
    private final ArrayList<Object> events = new ArrayList<Object>();
    private ShortVideoPlayController<ShortVideoPlayer> controller;

    @After
    public void finish() {
        // Clears the properties that tests set, so that one test's source order or library path
        // does not carry into the next.
        System.clearProperty("sv.sourceOrder");
        System.clearProperty(LibManagerFactory.LIB_SETTING);
        if (controller != null) {
            controller.finishPlay(PlayDefine.FINISHTYPE.USER_SCALE_FINISH);
        }
    }

    @Test
    public void aClipPlaysToItsEndAndTheNextOneStartsInTheList() throws Exception {
        catalogue(drawer("short", 0, clips("s", 3, 5, "")));
        PluginShortVideoActivity page = open("short", 6).get();
        run(1000);
        assertEquals("s title 0", playingRow(page));
        // A 5-second clip is over after 6 more seconds, and the page is expected to move on to
        // clip 1 in both the list and the title, and to keep playing.
        run(6000);
        assertEquals("s title 1", playingRow(page));
        assertEquals("正在播放:s title 1", text(page.getWindow().getDecorView(), R.id.shortvideo_scrolltext));
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
    }

    private void start(String sources, int seconds) throws Exception {
        // The sources text goes to clips() as its extra argument, and seconds sets each clip's
        // length.
        catalogue(drawer("code", 0, clips("c", 3, seconds, sources)));
        controller = startController(new Rect(0, 0, 640, 360), events);
    }

    @Test
    public void theStartingSourceFollowsTheSourceOrder() throws Exception {
        // "x" matches no source and "main" comes before "mirror", so the controller starts on main
        // even though mirror is listed first in the clip.
        System.setProperty("sv.sourceOrder", "x,main,mirror");
        start(FAILING, 30);
        assertEquals("main", controller.getPlayUrl().source);
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        controller.playUrlList.get(0).source = "other";
        System.setProperty("sv.sourceOrder", "mirror");
        // Entry 0 is renamed and the order is reduced to "mirror", and then the matching is run
        // again; index 0 is the expected result.
        controller.findMatchSourceIndex();
        assertEquals(0, controller.curSourceIndex);
    }

    @Test
    public void theDefinitionFollowsTheSettingAndTheParseAndXdShowsAsSd() throws Exception {
        start("", 30);
        PlayDefine.INFO_PARSERESULT parsed = new PlayDefine.INFO_PARSERESULT();
        parsed.result = IParseCallback.ParseState.SUCCESS;
        parsed.parsedResultInfo = new ParsedResultInfo();
        for (String bitType : new String[] {"SD", "XD", "HD"}) {
            UrlElement element = new UrlElement();
            element.bittype = bitType;
            element.dullist.add(new DownloadUrl());
            element.dullist.get(0).url = "http://media.test/" + bitType + ".mp4#t=0,30";
            parsed.parsedResultInfo.getUrlElements().add(element);
        }
        // Each pair is a starting definition and the definition expected after the parse, with
        // "sv.definition" set to XD and the parse offering SD, XD and HD: FHD goes to HD, and both
        // XD and an empty code go to SD.
        String[][] cases = {{"FHD", "HD"}, {"XD", "SD"}, {"", "SD"}};
        System.setProperty("sv.definition", "XD");
        for (String[] definition : cases) {
            controller.curDefinitionCode = definition[0];
            controller.parseCallback.onParseResult(parsed);
            assertEquals(definition[1], controller.curDefinitionCode);
        }
        System.clearProperty("sv.definition");
    }

    @Test
    public void aPlayerErrorMovesToTheNextSourceUntilNoneIsLeft() throws Exception {
        start(FAILING, 30);
        assertEquals("main", controller.getPlayUrl().source);
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        // Both sources are made to fail, and a decoder library file is made present, before the
        // controller switches away from the source it is on.
        controller.playUrlList.get(1).playUrl = "http://media.test/broken-too.mp4";
        System.setProperty(LibManagerFactory.LIB_SETTING, File.createTempFile("decoder", ".so").getPath());
        controller.changeSource(0);
        run(2000);
        // The toast names Mirror as unplayable, and the "Play" log records that no sources are
        // left.
        assertEquals(String.format(StaticFunction.getString(R.string.play_toast_source_cannotplay_vod), "Mirror"),
                ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Play").contains("availableSources is empty"));
    }

    @Test
    public void whenEverySourceFailsThePlayerSwitchesOnceEachWayThenThePageLeaves() throws Exception {
        File library = File.createTempFile("decoder", ".so");
        // The same scenario runs twice, with the decoder library path set to an existing temp file
        // and then to an empty value.
        for (boolean libraryPresent : new boolean[] {true, false}) {
            ShadowLog.clear();
            System.setProperty(LibManagerFactory.LIB_SETTING, libraryPresent ? library.getPath() : "");
            // A one-clip catalogue whose every source lacks its "#t=" range, so each source fails.
            catalogue(drawer("code", 0, clips("c", 1, 30, FAILING).replace("#t=0,30", "")));
            PluginShortVideoActivity page = open("code", 6).get();
            run(10000);
            List<String> log = logs("Play");
            assertTrue(page.isFinishing());
            assertTrue(log.contains("showError type = playerError"));
            // In both runs the page finishes and the player type ends at 0.
            assertEquals(0, BasePlaySupport.getInstance().getPlayerType());
            // Expected switches: exactly one change to the third player, plus one change to the
            // system player only when the library is present; "retry source 4" appears twice with
            // the library and once without it.
            assertEquals(1, Collections.frequency(log, "source faild change to third"));
            assertEquals(libraryPresent ? 1 : 0, Collections.frequency(log, "source faild change to sys"));
            assertEquals(libraryPresent ? 2 : 1, Collections.frequency(log, "retry source 4"));
            // The log line right after the change to the third player tells whether the library
            // still has to be downloaded.
            assertEquals(libraryPresent ? "CyberPlayer No Need Download" : "CyberPlayer Need Download",
                    log.get(log.indexOf("source faild change to third") + 1));
        }
    }

    @Test
    public void bufferingShowsTheLoadingViewAndHidesIt200MsAfterItEnds() throws Exception {
        start("", 30);
        View loading = controller.parentLayout.findViewById(R.id.loading);
        assertNotEquals(View.VISIBLE, loading.getVisibility());
        // A definition change starts buffering; the loading view shows within 10 ms and is still
        // shown at 560 ms.
        controller.changeDifinition("SD");
        run(10);
        assertEquals(View.VISIBLE, loading.getVisibility());
        run(550);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // By 760 ms it is hidden, which fits the 200 ms delay in the test name if the buffering
        // ended at some point before 560 ms.
        run(200);
        assertNotEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void seeksAreClampedAndASeekToTheEndCompletes() throws Exception {
        start("", 30);
        run(5000);
        // A negative seek lands on 0 instead of going before the start.
        controller.seekTime(0, -50, false);
        assertEquals(0, BasePlaySupport.getInstance().getCurrentPlayTime());
        // Seeking to 90 on a 30-second clip is expected to complete the playback, which the
        // "PlayBi" playEnd line shows.
        controller.seekTime(0, 90, false);
        assertTrue(logs("PlayBi").contains("playEnd playend  0"));
    }

    @Test
    public void aPlayViewWithNothingPlayingTakesASeekAndNoPlayData() {
        PluginScalePlayView view = new PluginScalePlayView(RuntimeEnvironment.getApplication());
        view.setSeek(5);
        // Both the seek and the null play data are sent to a view that has nothing playing, and
        // the view is expected not to enter the prepare state.
        view.playVideo(null, new Rect(0, 0, 640, 360));
        assertFalse(view.isInPrepare());
    }

    @Test
    public void singleCycleRestartsTheSameClip() throws Exception {
        // A 4-second clip is used so that a 5-second wait goes past its end.
        start("", 4);
        controller.onPlayStateChanged(true);
        run(5000);
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        assertTrue(BasePlaySupport.getInstance().getCurrentPlayTime() < 3);
        // After 5 seconds the clip is expected to be playing again from under 3 seconds in, with
        // only the first play-info event recorded, so no other clip was loaded.
        assertEquals(1, events.size());
    }

    @Test
    public void failedAndExpiredPlayInfoShowDialogsThatExitOrKeep() throws Exception {
        // The catalogue marks the only clip as expired by inserting "expired":true after its
        // sources array.
        catalogue(drawer("code", 0, clips("c", 1, 30, "").replace("}]}", "}],\"expired\":true}")));
        PluginShortVideoActivity page = open("code", 6).get();
        run(1000);
        AlertDialog dialog = dialog();
        assertEquals(page.getString(R.string.common_expired_error), shadowOf(dialog).getTitle());
        // The positive button of the expired dialog keeps the page open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        assertFalse(page.isFinishing());
        // The catalogue is swapped for an empty drawer before playItem(0), so the play-info
        // request fails, and cancelling the resulting content-error dialog finishes the page.
        catalogue(drawer("code", 0, ""));
        page.playItem(0);
        run(1000);
        assertEquals(page.getString(R.string.common_net_content_error), shadowOf(dialog()).getTitle());
        dialog().cancel();
        run(100);
        assertTrue(page.isFinishing());
    }
}
