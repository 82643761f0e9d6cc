/*
 * Runs the page's main jobs from a fresh open on each test's catalogue: paging the first list and
 * keeping playback going across lifecycle changes, saving history, using forwarded data, showing
 * the network error dialog, browsing and picking clips, and full screen with its countdown and
 * exit. Each test writes its catalogue before calling open, then advances time and reads rows,
 * text views, dialogs, SharedPreferences and log tags back through PageDriver.
 */
package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.quadarix.basectrl.MListView;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.helper.play.ShortVideoRecordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The page's jobs, each from the page's start with the content server replacement serving a test catalogue. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    @Test
    public void pagedDrawerShowsPageOneAndPlaysClipZero() throws Exception {
        // pageSize 20 with 45 clips; the first open is expected to show 40 rows, that is two
        // pages' worth, and not just one.
        catalogue(drawer("paged", 20, clips("p", 45, 40, "")));
        ActivityController<PluginShortVideoActivity> controller = open("paged", 5);
        PluginShortVideoActivity page = controller.get();
        run(1000);
        MListView list = page.findViewById(R.id.shortvideo_list_listview);
        // 40 rows means the first two 20-clip pages are bound, and the remaining 5 clips are still
        // unloaded.
        assertEquals(40, list.getChildCount());
        assertEquals("p title 0", playingRow(page));
        View window = page.getWindow().getDecorView();
        // The page fills in clip 0's data: the title, updater "up0" and a play count of 100 from
        // clips().
        assertEquals("正在播放:p title 0", text(window, R.id.shortvideo_scrolltext));
        assertEquals("up0", text(window, R.id.shortvideo_user_name));
        assertEquals("100播放", text(window, R.id.shortvideo_playcount_num));
        ProgressBar progress = page.findViewById(R.id.shortvideo_progressbar);
        run(10000);
        // 10 seconds into a 40-second clip, the progress is expected to have passed 20, which
        // assumes a scale where that is about a quarter of the bar.
        assertTrue(progress.getProgress() > 20);
        // A full background and return cycle, after which the progress is expected to keep rising
        // and the same row to stay marked as playing.
        controller.pause().stop().restart().start().resume();
        run(1000);
        int returned = progress.getProgress();
        run(5000);
        assertTrue(progress.getProgress() > returned);
        assertEquals("p title 0", playingRow(page));
    }

    @Test
    public void codeDrawerPlaysClipZeroAndSavesHistoryOnce() throws Exception {
        catalogue(drawer("code", 0, clips("c", 4, 30, "")));
        PluginShortVideoActivity page = open("code", 6).get();
        // Three seconds is enough for the saved history to be written.
        run(3000);
        assertEquals("c title 0", playingRow(page));
        SharedPreferences history = page.getSharedPreferences(ShortVideoRecordHelper.PREFS, 0);
        // The history keys are "title_" and "record_" followed by the sid that open builds; the
        // record value is the image URL and the title joined by "|".
        assertEquals("Title code", history.getString("title_drawer-code", null));
        assertEquals("http://img.test/code.png|Title code", history.getString("record_drawer-code", null));
        // Clearing the history and waiting another three seconds checks that nothing is written
        // again, so the history is saved only once.
        history.edit().clear().commit();
        run(3000);
        assertTrue(history.getAll().isEmpty());
    }

    @Test
    public void forwardedDataShowsWithoutRequestOrLoading() throws Exception {
        catalogue(drawer("other", 0, clips("f", 2, 30, "")));
        ShortVideoDefine.SHORTVIDEO forwarded = new ShortVideoDefine.SHORTVIDEO();
        forwarded.list = new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
        for (String code : new String[] {"f0", "f1"}) {
            ShortVideoDefine.SHORTVIDEOITEM item = new ShortVideoDefine.SHORTVIDEOITEM();
            item.code = code;
            item.title = "forwarded " + code;
            forwarded.list.add(item);
        }
        // Data is stored under the sub code "fwd", so open("fwd") finds it without the catalogue
        // holding any "fwd" drawer.
        StaticFunction.getJumpHelper().getPageData().putForwardValue("fwd", forwarded);
        PluginShortVideoActivity page = open("fwd", 5).get();
        // Read straight after open with no time advanced: the loading bar is expected never to
        // appear.
        assertFalse(shown(page, R.id.shortvideo_view_loading_bar));
        run(11000);
        assertEquals("forwarded f0", playingRow(page));
        assertNull(dialog());
        // A value of another type stored under "other" still leads the page to use the catalogue's
        // f-clips, shown by "f title 0".
        StaticFunction.getJumpHelper().getPageData().putForwardValue("other", new DetailDefine.INFO_DETAIL.INFO_SUBJECT());
        PluginShortVideoActivity requested = open("other", 6).get();
        run(1000);
        assertEquals("f title 0", playingRow(requested));
    }

    @Test
    public void errorsShowTheNetworkDialogWhoseButtonsLeave() throws Exception {
        catalogue(drawer("empty", 20, ""));
        // Each pair is a sub code and a type: a null code, an unhandled type 7, a drawer absent
        // from the catalogue, and the empty drawer under types 5 and 6.
        String[][] cases = {{null, "5"}, {"empty", "7"}, {"missing", "5"}, {"empty", "5"}, {"empty", "6"}};
        for (int i = 0; i < cases.length; i++) {
            PluginShortVideoActivity page = open(cases[i][0], Integer.parseInt(cases[i][1])).get();
            run(1000);
            AlertDialog dialog = dialog();
            assertEquals(page.getString(R.string.common_net_request_error), shadowOf(dialog).getTitle());
            // Even cases press the positive button and odd cases cancel, and both are expected to
            // finish the page.
            if (i % 2 == 0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else {
                dialog.cancel();
            }
            run(100);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void browsingMovesTheSelectionLoadsTheNextPageAndMovesFocus() throws Exception {
        catalogue(drawer("paged", 20, clips("p", 45, 40, "")));
        PluginShortVideoActivity page = open("paged", 5).get();
        run(1000);
        MListView list = page.findViewById(R.id.shortvideo_list_listview);
        // UP on the first row is expected to return false, meaning the key is not consumed.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        // Ten DOWN presses select row 10, and the paging rule fills in the last 5 clips so that
        // all 45 rows are present.
        for (int i = 0; i < 10; i++) {
            key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(10, list.getSelectedIndex());
        assertEquals(45, list.getChildCount());
        assertEquals(45, PluginShortVideoActivity.getItemCount());
        key(page, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(9, list.getSelectedIndex());
        key(page, KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT puts the focus frame and the window shadow on the player, and RIGHT takes both
        // away.
        assertTrue(shown(page, R.id.scaleplayview_focusview) && shown(page, R.id.player_view_window_shadow));
        key(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(shown(page, R.id.scaleplayview_focusview) || shown(page, R.id.player_view_window_shadow));
    }

    @Test
    public void enterOnTheListPlaysTheSelectedClipWithUserReasons() throws Exception {
        catalogue(drawer("paged", 20, clips("p", 45, 40, "")));
        PluginShortVideoActivity page = open("paged", 5).get();
        run(1000);
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        key(page, KeyEvent.KEYCODE_ENTER);
        assertEquals("p title 2", playingRow(page));
        assertEquals("正在播放:p title 2", text(page.getWindow().getDecorView(), R.id.shortvideo_scrolltext));
        assertEquals("up2", text(page.getWindow().getDecorView(), R.id.shortvideo_user_name));
        // Reports are logged under the "EagleBi" tag: clip 0 ends at 40 with reason userEnd, and
        // clip 2 starts at 0 with reason userStart, so these first reasons count as the user's.
        assertTrue(logs("EagleBi").contains("shortPlay paged p0 p title 0 endplay 40 userEnd "));
        assertTrue(logs("EagleBi").contains("shortPlay paged p2 p title 2 startplay 0  userStart"));
    }

    @Test
    public void fullScreenShowsTheCountdownAndBackReturnsThenLeaves() throws Exception {
        // Clips last 8 seconds, so full screen reaches the end-of-clip countdown within the
        // polling loop.
        catalogue(drawer("short", 0, clips("s", 3, 8, "")));
        ActivityController<PluginShortVideoActivity> controller = open("short", 6);
        PluginShortVideoActivity page = controller.get();
        run(1000);
        key(page, KeyEvent.KEYCODE_DPAD_LEFT);
        key(page, KeyEvent.KEYCODE_ENTER);
        assertFalse(shown(page, R.id.shortvideo_list) || shown(page, R.id.shortvideo_scrolltext));
        String tip = null;
        // Polls once per second for up to eight seconds, stopping when the jump tip first appears.
        for (int i = 0; i < 8 && tip == null; i++) {
            run(1000);
            tip = shown(page, R.id.shortvideo_jump_tips) ? text(page.getWindow().getDecorView(), R.id.shortvideo_jump_tips) : null;
        }
        // The countdown is expected to read 1, 2 or 3 seconds.
        assertTrue(tip, tip.matches("[123]秒后将播放下一个视频"));
        // BACK from full screen brings back the list and the scrolling title, with the focus frame
        // on the player, so ENTER can go full screen again at once.
        key(page, KeyEvent.KEYCODE_BACK);
        assertTrue(shown(page, R.id.shortvideo_list) && shown(page, R.id.shortvideo_scrolltext));
        assertTrue(shown(page, R.id.scaleplayview_focusview));
        key(page, KeyEvent.KEYCODE_ENTER);
        assertFalse(shown(page, R.id.shortvideo_list));
        // The first BACK leaves full screen again and the second BACK leaves the page.
        key(page, KeyEvent.KEYCODE_BACK);
        key(page, KeyEvent.KEYCODE_BACK);
        assertTrue(page.isFinishing());
        String last = logs("EagleBi").get(logs("EagleBi").size() - 1);
        // The last report is an end of clip with length 8 and reason userEnd, whichever s-clip was
        // playing at the time.
        assertTrue(last, last.matches("shortPlay short s\\d s title \\d endplay 8 userEnd "));
        // Stopping the activity is expected to log the SHORT_VIDEO home-data update message under
        // "MsgUtil".
        controller.pause().stop();
        assertTrue(logs("MsgUtil").contains("raiseMsg HOME_DATA_UPDATE SHORT_VIDEO from PluginShortVideoActivity"));
    }
}
