package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;

import android.widget.ProgressBar;
import android.view.View;

import com.quadarix.basectrl.MListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    @Test
    public void pagedDrawerShowsPageOneAndPlaysClipZero() throws Exception {
        catalogue(drawer("paged", 20, clips("p", 45, 40, "")));
        PluginShortVideoActivity page = open("paged", 5).get();
        run(1000);
        MListView list = page.findViewById(R.id.shortvideo_list_listview);
        assertEquals(40, list.getChildCount());
        assertEquals("p title 0", playingRow(page));
        View window = page.getWindow().getDecorView();
        assertEquals("正在播放:p title 0", text(window, R.id.shortvideo_scrolltext));
        assertEquals("up0", text(window, R.id.shortvideo_user_name));
        assertEquals("100播放", text(window, R.id.shortvideo_playcount_num));
        ProgressBar progress = page.findViewById(R.id.shortvideo_progressbar);
        run(10000);
        assertTrue(progress.getProgress() > 20);
    }
}
