/*
 * Checks the full-screen player controls and the play-start tip by sending key presses and
 * advancing time, either through a page opened on a three-clip catalogue or through a controller
 * started directly by PageDriver. The assertions are made on what the views show, on the play time
 * and play state of the shared BasePlaySupport instance, on Robolectric's latest toast, and on the
 * events the controller's listener records. The one controller field holds whichever controller a
 * test started, and finish() ends it after each test so that no playback runs on into the next
 * test.
 */
package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.controller.MenuView;
import com.quadarix.play.function.playcontrol.PlayStartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The full-screen controls and the play-start tip, and the key rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * Filled by the startController listener: each play-info index arrives as an Integer and each
     * exit as a PlayDefine.EXITTYPE, in the order they happen.
     */
    private final ArrayList<Object> events = new ArrayList<Object>();
    /**
     * Stays null in tests that drive only the page; the exit-view test sets it back to null itself
     * because it finishes each of its controllers inline.
     */
    private ShortVideoPlayController<ShortVideoPlayer> controller;

    @After
    public void finish() {
        if (controller != null) {
            // Ends the controller with the same finish type each test uses, so a controller left
            // playing does not keep posting work on the shared main looper.
            controller.finishPlay(PlayDefine.FINISHTYPE.USER_SCALE_FINISH);
        }
    }

    @Test
    public void fullScreenSeeksPausesSetsSingleCycleAndGoesBack() throws Exception {
        catalogue(drawer("code", 0, clips("c", 3, 40, "")));
        PluginShortVideoActivity page = open("code", 6).get();
        run(1000);
        // LEFT moves focus from the list to the small player and ENTER then makes it full screen;
        // each page key press also advances the clock by one second.
        key(page, KeyEvent.KEYCODE_DPAD_LEFT);
        key(page, KeyEvent.KEYCODE_ENTER);
        int before = BasePlaySupport.getInstance().getCurrentPlayTime();
        // The test expects one RIGHT press to show the progress bar and move the play time on by
        // at least 10 from the value read just before.
        key(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(shown(page, R.id.progress));
        assertTrue(BasePlaySupport.getInstance().getCurrentPlayTime() >= before + 10);
        key(page, KeyEvent.KEYCODE_ENTER);
        assertFalse(BasePlaySupport.getInstance().getIsPlaying());
        // The single-cycle menu event is sent on the page's own controller, which is reached by
        // reflection, before MENU opens the menu.
        controllerOf(page).setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_SINGLECYCLE, false);
        key(page, KeyEvent.KEYCODE_MENU);
        MenuView menu = (MenuView) find(page.findViewById(R.id.shortvideo_playview), MenuView.class);
        // The "> " prefix marks the entry that is currently selected, so the menu is expected to
        // open on the single-cycle entry.
        assertTrue(menu.getText().toString().startsWith("> 单曲循环"));
        key(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(page, KeyEvent.KEYCODE_ENTER);
        assertFalse(menu.isShown());
        // After RIGHT and ENTER, the menu closes and the play config's completion mode becomes
        // single cycle.
        assertEquals(PlayDefine.PLAYCONFIG.playEnd_singleCycle, controllerOf(page).getPlayConfig().playCompleteMode);
        // The first BACK only hides the progress layer and resumes the playback that ENTER had
        // paused; the second BACK leaves full screen and returns to the list.
        key(page, KeyEvent.KEYCODE_BACK);
        assertFalse(shown(page, R.id.progress));
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        key(page, KeyEvent.KEYCODE_BACK);
        assertTrue(shown(page, R.id.shortvideo_list));
    }

    @Test
    public void thePlayStartTipRestartsOnLeftAndHidesAfterTenSeconds() throws Exception {
        catalogue(drawer("code", 0, clips("c", 3, 40, "")));
        // A 640x360 bounds rectangle; the back-key test passes null bounds instead.
        controller = startController(new Rect(0, 0, 640, 360), events);
        run(5000);
        HashMap<String, Integer> info = new HashMap<String, Integer>();
        // The tip info map carries one entry, "cur" = 5, and it has to be set before
        // SHOW_PROGRESS_PLATSTART.
        info.put("cur", 5);
        controller.setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_PLATSTART_INFO, info);
        controller.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_PLATSTART, null);
        PlayStartView tip = (PlayStartView) find(controller.parentLayout, PlayStartView.class);
        assertTrue(tip.isShow());
        // While the tip is shown, LEFT hides it and restarts the clip from 0, even though five
        // seconds had already played.
        key(controller, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(tip.isShow());
        assertEquals(0, BasePlaySupport.getInstance().getCurrentPlayTime());
        controller.setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_PLATSTART_INFO, info);
        controller.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_PLATSTART, null);
        // The tip view is looked up again because showing it a second time may put a different
        // PlayStartView in the tree.
        tip = (PlayStartView) find(controller.parentLayout, PlayStartView.class);
        // Timeline from the second show: at 9 s the tip is still visible, and at 10.5 s it is
        // gone, so it hides somewhere between the two.
        run(9000);
        assertTrue(tip.isShow());
        run(1500);
        assertFalse(tip.isShow());
    }

    @Test
    public void backWhereFullScreenCannotBeLeftExitsOnASecondPressWithinTwoSeconds() throws Exception {
        catalogue(drawer("code", 0, clips("c", 3, 40, "")));
        PluginShortVideoActivity page = open("code", 6).get();
        run(1000);
        // The controller is started with null bounds, the case the test name describes as one
        // where full screen cannot be left, and the page is kept open so its finishing state can
        // be checked.
        controller = startController(null, events);
        key(controller, KeyEvent.KEYCODE_BACK);
        assertEquals(StaticFunction.getString(R.string.live_exit), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s takes the test past the two-second window, so the next BACK counts as a
        // first press again.
        run(2100);
        // The toast history is cleared so that the next check sees only the toast from the
        // following press.
        ShadowToast.reset();
        key(controller, KeyEvent.KEYCODE_BACK);
        assertEquals(StaticFunction.getString(R.string.live_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // This press comes 100 ms after the previous one, well inside the window, so the page is
        // expected to finish.
        key(controller, KeyEvent.KEYCODE_BACK);
        assertTrue(page.isFinishing());
    }

    @Test
    public void layersTakeKeysInOrderTipMenuProgressPlaylist() throws Exception {
        catalogue(drawer("code", 0, clips("c", 3, 40, "")));
        controller = startController(null, events);
        HashMap<String, Integer> info = new HashMap<String, Integer>();
        info.put("cur", 5);
        controller.setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_PLATSTART_INFO, info);
        controller.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_PLATSTART, null);
        // MENU opened while the tip is shown hides the tip and shows the menu, so the tip layer
        // gives way first.
        key(controller, KeyEvent.KEYCODE_MENU);
        MenuView menu = (MenuView) find(controller.parentLayout, MenuView.class);
        View progress = controller.parentLayout.findViewById(R.id.progress);
        assertFalse(((PlayStartView) find(controller.parentLayout, PlayStartView.class)).isShow());
        assertEquals(View.VISIBLE, menu.getVisibility());
        // With the menu open, RIGHT goes to the menu and does not show the progress layer.
        key(controller, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotEquals(View.VISIBLE, progress.getVisibility());
        // BACK closes the menu and does not show the exit toast, so the key is taken by the menu
        // and never reaches the exit rule.
        key(controller, KeyEvent.KEYCODE_BACK);
        assertNotEquals(View.VISIBLE, menu.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        key(controller, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // With the progress layer shown, ENTER pauses the playback and the playlist stays hidden.
        key(controller, KeyEvent.KEYCODE_ENTER);
        assertFalse(BasePlaySupport.getInstance().getIsPlaying());
        assertNotEquals(View.VISIBLE, controller.parentLayout.findViewById(R.id.svPlaylist).getVisibility());
    }

    @Test
    public void theExitViewButtonsExitExitAsItsStateOrStay() throws Exception {
        catalogue(drawer("code", 0, clips("c", 3, 40, "")));
        // Case i presses RIGHT i times, moving across the exit view's buttons before ENTER.
        int[][] presses = {{}, {KeyEvent.KEYCODE_DPAD_RIGHT}, {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT}};
        // Expected second event for each case: userExit, playEndExit, or the Integer 1, which
        // would be a second onPlayInfoReady carrying index 1.
        Object[] results = {PlayDefine.EXITTYPE.userExit, PlayDefine.EXITTYPE.playEndExit, 1};
        open("code", 6);
        for (int i = 0; i < presses.length; i++) {
            // Each case starts from an empty event list and a fresh controller, so events.get(1)
            // always refers to the event that follows the first play-info index.
            events.clear();
            controller = startController(null, events);
            View exitView = controller.parentLayout.findViewById(R.id.exitView);
            exitView.setVisibility(View.VISIBLE);
            for (int code : presses[i]) {
                key(controller, code);
            }
            key(controller, KeyEvent.KEYCODE_ENTER);
            assertEquals(results[i], events.size() > 1 ? events.get(1) : null);
            // Only the middle button (i == 1) leaves the exit view visible after ENTER.
            assertEquals(i == 1, exitView.getVisibility() == View.VISIBLE);
            controller.finishPlay(PlayDefine.FINISHTYPE.USER_SCALE_FINISH);
        }
        // Every controller was already finished inside the loop, so the field is cleared to keep
        // finish() from ending one again.
        controller = null;
    }
}
