/*
 * Checks ShortVideoLoader against drawer "big", which is written into the catalogue before each
 * test and is delivered as pages of 40, 40 and 10 clips. Each listener appends the channel name,
 * the first clip code and the size of every page it receives to one shared list. The asserts on
 * that list then show which pages arrived, in what order and for which channel. The tests cover
 * paging to the end, asking again after a failed or listless reply, the category and
 * one-request-at-a-time rules, and dropping replies for a channel that was replaced or reset.
 */
package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ShortVideoLoader pages through a drawer for a caller, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoLoaderTest {

    /**
     * The loader comes from getInstance, so each test first sets it up with init.
     */
    private final ShortVideoLoader loader = ShortVideoLoader.getInstance();
    private final List<String> loaded = new ArrayList<String>();

    @Before
    public void writeCatalogue() throws Exception {
        catalogue(drawer("big", 40, clips("b", 90, 30, "")));
    }

    private ShortVideoLoader.LoadListener listener(final String name) {
        // A delivered page is recorded as "name:firstCode+size". For example, the second page for
        // chan is "chan:b40+40".
        return info -> loaded.add(name + ":" + info.list.get(0).code + "+" + info.list.size());
    }

    @Test
    public void pagesArriveOneByOneNearTheEndUntilNoneIsLeft() {
        loader.init("chan", "big", 5, listener("chan"));
        for (int i = 0; i < 4; i++) {
            loader.loadMoreIfNeeded(10, 0);
            run(100);
        }
        // Three pages of 40, 40 and 10 cover the drawer, and the fourth call adds nothing because
        // no page is left.
        assertEquals(List.of("chan:b0+40", "chan:b40+40", "chan:b80+10"), loaded);
    }

    @Test
    public void aFailedOrListlessPageIsAskedForAgain() throws Exception {
        loader.init("chan", "big", 5, listener("chan"));
        loader.loadMoreIfNeeded(10, 0);
        run(100);
        // While the catalogue holds only drawer "other", the request for big delivers nothing.
        // Once big is written back, the next call gets b40, the page that failed.
        catalogue(drawer("other", 40, clips("o", 1, 30, "")));
        loader.loadMoreIfNeeded(10, 0);
        run(100);
        writeCatalogue();
        loader.loadMoreIfNeeded(10, 0);
        run(100);
        assertEquals(List.of("chan:b0+40", "chan:b40+40"), loaded);
        StaticFunction.getGeneralData().setShortVideoInfo(new ShortVideoDefine.SHORTVIDEO());
        // A success is reported directly to a chan PageCallback while the shared data holds a
        // freshly built SHORTVIDEO. It delivers nothing, and the next request brings b40 once more
        // rather than b80.
        loader.new PageCallback("chan", null).onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        loader.loadMoreIfNeeded(10, 0);
        run(100);
        assertEquals(List.of("chan:b0+40", "chan:b40+40", "chan:b40+40"), loaded);
    }

    @Test
    public void onlyCategoryFiveNearTheEndAndOneRequestAtATime() {
        loader.init("chan", "big", 6, listener("chan"));
        // With category 6, loadMoreIfNeeded delivers nothing.
        loader.loadMoreIfNeeded(0, 0);
        run(100);
        assertTrue(loaded.isEmpty());
        loader.init("chan", "big", 5, listener("chan"));
        loader.loadMoreIfNeeded(0, 0);
        // The second call comes while the first request is still open and adds no page. The call
        // with (9, 9), made after the first 40 clips, asks for nothing either.
        loader.loadMoreIfNeeded(0, 0);
        run(100);
        loader.loadMoreIfNeeded(9, 9);
        run(100);
        assertEquals(List.of("chan:b0+40"), loaded);
    }

    @Test
    public void repliesForAnotherChannelOrAfterResetAreDropped() {
        loader.init("old", "big", 5, listener("old"));
        loader.loadMoreIfNeeded(0, 0);
        // Re-initialising for "new" before the old reply lands drops that reply.
        loader.init("new", "big", 5, listener("new"));
        run(100);
        assertTrue(loaded.isEmpty());
        loader.loadMoreIfNeeded(0, 0);
        // Resetting "old", which is no longer the current channel, leaves the open request for
        // "new" alone, so its page arrives.
        loader.reset("old");
        run(100);
        assertEquals(List.of("new:b0+40"), loaded);
        loader.loadMoreIfNeeded(10, 10);
        // Resetting "new" while a request is open drops its reply, and after the reset the next
        // call delivers nothing.
        loader.reset("new");
        run(100);
        loader.loadMoreIfNeeded(10, 10);
        run(100);
        assertEquals(List.of("new:b0+40"), loaded);
    }
}
