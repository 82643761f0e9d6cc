/*
 * Checks the rules the page's jobs rely on: when the next page loads, how durations are parsed,
 * that the tail item is never played, that only the bound row is marked as playing, and that the
 * first start and end reasons are the user's. Some tests open the page on a test catalogue; others
 * call private members by reflection or use the adapter and a bare activity instance with no
 * lifecycle at all.
 */
package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.basectrl.MListView;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** The page's rules that its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {

    @Test
    public void theNextPageLoadsWithin30OfTheEndOnceAtATime() throws Exception {
        catalogue(drawer("paged", 20, clips("p", 45, 40, "")));
        open("paged", 5);
        run(1000);
        // The item count is read through a static, so it reflects the page opened most recently.
        assertEquals(40, PluginShortVideoActivity.getItemCount());
        // With 40 items loaded, 9 is 31 from the end, so nothing loads; 10 is exactly 30 from the
        // end, which triggers the load.
        PluginShortVideoActivity.loadMoreIfNeeded(9, 9);
        run(100);
        assertEquals(40, PluginShortVideoActivity.getItemCount());
        PluginShortVideoActivity.loadMoreIfNeeded(0, 10);
        // The duplicate call made before time advances must not start a second load; the count
        // goes to 45 and not beyond.
        PluginShortVideoActivity.loadMoreIfNeeded(0, 10);
        run(100);
        assertEquals(45, PluginShortVideoActivity.getItemCount());
        // With all 45 clips loaded, a call at the very end loads nothing more.
        PluginShortVideoActivity.loadMoreIfNeeded(44, 44);
        run(100);
        assertEquals(45, PluginShortVideoActivity.getItemCount());
    }

    @Test
    public void durationsParseAsMinutesOrHoursElseZero() throws Exception {
        Method parse = PluginShortVideoActivity.class.getDeclaredMethod("parseDuration", String.class);
        parse.setAccessible(true);
        PluginShortVideoActivity page = new PluginShortVideoActivity();
        // Two-part values are mm:ss, so 03:25 is 3*60 + 25 = 205; three-part values are hh:mm:ss,
        // so 01:02:03 is 3600 + 120 + 3 = 3723.
        assertEquals(205L, parse.invoke(page, "03:25"));
        assertEquals(3723L, parse.invoke(page, "01:02:03"));
        // Fields written with one digit, an empty string, null and non-digits all give 0, so only
        // the exact two-digit forms parse.
        for (String other : new String[] {"3:25", "", null, "ab:cd", "1:02:03"}) {
            assertEquals(0L, parse.invoke(page, other));
        }
    }

    @Test
    public void aTailItemIsNeverPlayedAndHidesTheFocusFrame() throws Exception {
        catalogue(drawer("code", 0, clips("c", 4, 40, "")));
        PluginShortVideoActivity page = open("code", 6).get();
        Field tail = PluginShortVideoActivity.class.getDeclaredField("hasTailItem");
        tail.setAccessible(true);
        // The flag is set before time advances, so the first bound list already contains the tail
        // row.
        tail.set(page, true);
        run(1000);
        MListView list = page.findViewById(R.id.shortvideo_list_listview);
        int more = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            more += list.getChildAt(i) instanceof MoreItemView ? 1 : 0;
        }
        // Exactly one MoreItemView is expected among the bound rows.
        assertEquals(1, more);
        for (int i = 0; i < 3; i++) {
            key(page, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // ENTER on the row reached after three DOWN presses leaves c0 playing, so that row is the
        // tail item.
        key(page, KeyEvent.KEYCODE_ENTER);
        assertEquals("c title 0", playingRow(page));
        key(page, KeyEvent.KEYCODE_DPAD_LEFT);
        key(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        // After LEFT and RIGHT return the focus to the list on the tail row, the item shadow stays
        // hidden; on the row above it, the shadow shows.
        assertFalse(shown(page, R.id.view_shortvideo_item_shadow));
        key(page, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(shown(page, R.id.view_shortvideo_item_shadow));
        key(page, KeyEvent.KEYCODE_ENTER);
        assertEquals("c title 2", playingRow(page));
    }

    @Test
    public void thePlayingMarkerGoesOnlyToTheRowBoundToThePlayingIndex() {
        ArrayList<ShortVideoDefine.SHORTVIDEOITEM> items = new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
        for (int i = 0; i < 20; i++) {
            items.add(new ShortVideoDefine.SHORTVIDEOITEM());
        }
        // A one-element holder so the anonymous list can return a view that the test assigns
        // later.
        final View[] reused = {null};
        MListView list = new MListView(RuntimeEnvironment.getApplication(), null) {
            // Every cache request returns the held view, or null before it is set, which makes the
            // adapter reuse row 12's view for the next row it binds.
            public View getCachedItemView(Class<?> type) {
                return reused[0];
            }
        };
        // A list scrolled down binds rows 10 to 12 only, then reuses row 12's view for row 0.
        ShortVideoListAdapter adapter = new ShortVideoListAdapter(RuntimeEnvironment.getApplication(), items, false);
        View row11 = adapter.getView(list, 11);
        adapter.getView(list, 10);
        // Once this line runs, reused[0] is row 12's view, so the next getView rebinds that same
        // view.
        reused[0] = adapter.getView(list, 12);
        adapter.setPlayingIndex(11);
        assertTrue(row11.findViewById(R.id.shortvideo_list_item_play_img).getVisibility() == View.VISIBLE);
        // row0 is the view that had been row 12, now bound to index 0; setting the playing index
        // to 12 must not mark it, and it must clear row 11.
        View row0 = adapter.getView(list, 0);
        adapter.setPlayingIndex(12);
        assertFalse(row0.findViewById(R.id.shortvideo_list_item_play_img).getVisibility() == View.VISIBLE);
        assertFalse(row11.findViewById(R.id.shortvideo_list_item_play_img).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFirstStartAndEndAreTheUsersAndLaterOnesAuto() {
        PluginShortVideoActivity page = new PluginShortVideoActivity();
        // Each call moves the state on: the first start and the first end give the user reasons,
        // and later calls give the auto reasons.
        assertEquals("userStart", page.getStartReason());
        assertEquals("autoStart", page.getStartReason());
        assertEquals("userEnd", page.getEndReason());
        assertEquals("autoEnd", page.getEndReason());
    }
}
