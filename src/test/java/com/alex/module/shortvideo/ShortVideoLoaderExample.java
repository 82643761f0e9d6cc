/*
 * Uses ShortVideoLoader as a caller would. The listener sums and prints each page it gets. The
 * loop calls loadMoreIfNeeded with (0, 0), (5, 0), (10, 5) and so on up to (40, 35), calling
 * PageDriver.run(100) after each. reset then ends channel drawer-1.
 */
package com.alex.module.shortvideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example of a ShortVideoLoader caller: a list of sv_daily scrolling down to its end. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoLoaderExample {

    @Test
    public void scroll() {
        ShortVideoLoader loader = ShortVideoLoader.getInstance();
        int[] count = {0};
        loader.init("drawer-1", "sv_daily", 5, info -> {
            count[0] += info.list.size();
            System.out.println("page: " + info.list.get(0).title + " .. " + info.list.get(info.list.size() - 1).title
                    + ", " + count[0] + " clips of " + info.pages + " pages");
        });
        for (int last = 0; last < 45; last += 5) {
            loader.loadMoreIfNeeded(last, Math.max(0, last - 5));
            PageDriver.run(100);
        }
        loader.reset("drawer-1");
    }
}
