/*
 * Checks PluginPlayShortVideoView, the page's playlist, in two ways: through keys sent to a page
 * opened with PageDriver, and on bare views built by playlist(). On the bare views, the callback
 * writes each selected title and each requested page number into requests, so a test can compare
 * the order of callbacks. The page tests follow a playlist choice into the playing index, the
 * page's playing row, the scrolling caption and the voice commands, and time how long the list
 * stays up. The bare-view tests reach the private page-edge check by reflection and walk next,
 * previous and play-by-title at the ends of a three-clip list.
 */
package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The full-screen playlist, and its paging and navigation rules. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Filled by the callback of each view built with playlist(): titles from onItemSelected and
     * page numbers from requestPage, in arrival order. JUnit builds a new test instance for each
     * test method, so every test starts with this list empty.
     */
    private final List<Object> requests = new ArrayList<Object>();

    /** A page of five clips in full screen, with ENTER opening its playlist. */
    private static PluginShortVideoActivity openPlaylist() throws Exception {
        catalogue(drawer("code", 0, clips("c", 5, 40, "")));
        PluginShortVideoActivity page = open("code", 6).get();
        run(1000);
        key(page, KeyEvent.KEYCODE_DPAD_LEFT);
        key(page, KeyEvent.KEYCODE_ENTER);
        // The tests that call this helper begin from the state these three keys leave, with the
        // playlist showing, so a change in the page's key handling that needs another sequence
        // affects them all.
        key(page, KeyEvent.KEYCODE_ENTER);
        return page;
    }

    @Test
    public void thePlaylistPlaysTheChosenClipAndThePageFollows() throws Exception {
        PluginShortVideoActivity page = openPlaylist();
        PluginPlayShortVideoView playlist = page.findViewById(R.id.svPlaylist);
        assertTrue(playlist.isShowing());
        // Two DOWN presses and then ENTER choose index 2, and that choice both closes the list and
        // sets the playing index.
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        key(page, KeyEvent.KEYCODE_ENTER);
        assertFalse(playlist.isShowing());
        assertEquals(2, playlist.getPlayingIndex());
        // After BACK, the page's list marks the same clip, and the scrolling caption shows it
        // after the "now playing" prefix.
        key(page, KeyEvent.KEYCODE_BACK);
        assertEquals("c title 2", playingRow(page));
        assertEquals("正在播放:c title 2", text(page.getWindow().getDecorView(), R.id.shortvideo_scrolltext));
        // The controller's voice commands include clip titles. Executing "c title 4" as a command
        // moves the page's playing row to that clip once run(1000) has been called.
        assertTrue(((List<?>) controllerOf(page).getCommonInfo(PlayDefine.COMMONINFO.VOICE_CMDS)).contains("c title 4"));
        controllerOf(page).setCommonEvent(PlayDefine.COMMONEVENT.VOICE_EXCUTE_CMD, "c title 4");
        run(1000);
        assertEquals("c title 4", playingRow(page));
    }

    @Test
    public void theListHidesOnBackOrTenSecondsAfterTheLastKey() throws Exception {
        PluginShortVideoActivity page = openPlaylist();
        PluginPlayShortVideoView playlist = page.findViewById(R.id.svPlaylist);
        // BACK closes a list that is showing at once.
        key(page, KeyEvent.KEYCODE_BACK);
        assertFalse(playlist.isShowing());
        key(page, KeyEvent.KEYCODE_ENTER);
        // Timeline: ENTER reopens the list, and DOWN comes 8000 ms later and restarts the hide
        // timer. So 16000 ms after ENTER the list still shows, and 1500 ms more hides it.
        run(8000);
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        run(8000);
        assertTrue(playlist.isShowing());
        run(1500);
        assertFalse(playlist.isShowing());
    }

    /** A playlist of the page's clips with columnCount a page, playing index. */
    private PluginPlayShortVideoView playlist(int columnCount, int index) {
        PluginPlayShortVideoView view = new PluginPlayShortVideoView(RuntimeEnvironment.getApplication());
        // Only records the view's callbacks into requests. getItems hands back a new empty list on
        // each call.
        view.setRequestNextCallback(new PluginPlayShortVideoView.RequestNextCallback() {
            public void onItemSelected(ShortVideoDefine.SHORTVIDEOITEM item) {
                requests.add(item.title);
            }

            public void requestPage(int page) {
                requests.add(page);
            }

            public List<ShortVideoDefine.SHORTVIDEOITEM> getItems() {
                return new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
            }
        });
        PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
        data.playingIndex = index;
        // The row total comes from PluginShortVideoActivity's static item list, so it depends on
        // what that list holds when this runs, not on columnCount or index.
        view.playWithData(data, columnCount, PluginShortVideoActivity.getItemCount());
        return view;
    }

    @Test
    public void pageEdgesAskForTheNeighbourPage() throws Exception {
        Method boundary = PluginPlayShortVideoView.class.getDeclaredMethod("checkPageBoundary", int.class, boolean.class);
        // setAccessible lets reflection call checkPageBoundary whatever its declared access.
        boundary.setAccessible(true);
        PluginPlayShortVideoView view = playlist(4, 5);
        // Building the view with four rows a page at index 5 already asks for page 3. That entry
        // is removed so the checks below see only their own requests.
        assertEquals(3, requests.remove(0));
        // Both calls with 3 report an edge, and each asks for a page: 3 with false and then 1 with
        // true. The call with 4 and false reports no edge and asks for nothing, as the list
        // compare shows.
        assertEquals(true, boundary.invoke(view, 3, false));
        assertEquals(true, boundary.invoke(view, 3, true));
        assertEquals(false, boundary.invoke(view, 4, false));
        assertEquals(List.of(3, 1), requests);
        // A view that was never given play data reports no edge.
        assertEquals(false, boundary.invoke(new PluginPlayShortVideoView(RuntimeEnvironment.getApplication()), 3, false));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndAnUnknownTitlePlaysNothing() throws Exception {
        catalogue(drawer("code", 0, clips("c", 3, 40, "")));
        open("code", 6);
        run(1000);
        PluginPlayShortVideoView view = playlist(3, 2);
        // Index 2 is the last of the three clips, so there is no next one. The list is cleared so
        // that only reports from the calls below are compared.
        requests.clear();
        assertFalse(view.playNextEpisode());
        view.setCurPlayIndex(0);
        assertFalse(view.playPreEpisode());
        // From index 0 there is no previous clip, but next succeeds, moves to index 1 and reports
        // that clip's title through onItemSelected.
        assertTrue(view.playNextEpisode());
        assertEquals(List.of("c title 1"), requests);
        // An unknown title returns false and leaves the playing index at 1, while a known title
        // plays it and moves the index to 0.
        assertFalse(view.playTarget("no such title"));
        assertEquals(1, view.getPlayingIndex());
        assertTrue(view.playTarget("c title 0"));
        assertEquals(0, view.getPlayingIndex());
        // A second view is built and released, and the first view still answers the keys sent
        // below.
        playlist(3, 0).realse();
        requests.clear();
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER}) {
            // Only ACTION_DOWN events are sent. After UP and then ENTER, the one report is "c
            // title 1".
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        assertEquals(List.of("c title 1"), requests);
    }
}
