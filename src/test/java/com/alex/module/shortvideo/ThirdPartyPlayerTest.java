/*
 * Switches the page's player through the controller's changePlayer. When LibManagerFactory's
 * setting names an existing file, the player type becomes 1. Without the library, the menu marks
 * the third-party player and an update-decoder dialog appears. When the download fails, the
 * failure dialog's positive button returns the menu to the system player. Cancelling the update
 * dialog leaves the system player, type 0.
 */
package com.alex.module.shortvideo;

import static com.alex.module.shortvideo.PageDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.peersless.libs.LibManagerFactory;
import com.quadarix.play.controller.MenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The player menu's third-party player, with and without the decoder library. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPlayerTest {

    @Test
    public void theLibrarySwitchesThePlayerAndWithoutItTheFailedDownloadFallsBack() throws Exception {
        catalogue(drawer("code", 0, clips("c", 3, 40, "")));
        PluginShortVideoActivity page = open("code", 6).get();
        run(1000);
        ShortVideoPlayController<ShortVideoPlayer> controller = controllerOf(page);
        File library = File.createTempFile("decoder", ".so");
        // In this test setup the library counts as present when the setting names an existing
        // file, which createTempFile provides.
        System.setProperty(LibManagerFactory.LIB_SETTING, library.getPath());
        controller.changePlayer(false);
        run(1000);
        assertEquals(1, controller.getPlayerType());
        controller.changePlayer(true);
        // With the setting cleared, the library counts as missing, so the next switch starts an
        // update.
        System.clearProperty(LibManagerFactory.LIB_SETTING);
        controller.changePlayer(false);
        TextView menu = (TextView) find(page.findViewById(R.id.shortvideo_playview), MenuView.class);
        assertTrue(menu.getText().toString().contains("[第三方播放器]"));
        assertEquals("更新解码器", shadowOf(dialog()).getTitle());
        // The library reports the download start at once and its failure 500 ms later on the main
        // looper, so run(1000) lets the failure dialog appear.
        run(1000);
        AlertDialog failed = dialog();
        assertEquals("下载失败", shadowOf(failed).getMessage());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(1000);
        assertTrue(menu.getText().toString().contains("[系统播放器]"));
        controller.changePlayer(false);
        // Cancelling the update dialog switches nothing: the menu stays on the system player and
        // the type is 0.
        dialog().cancel();
        run(1000);
        assertNull(dialog());
        assertTrue(menu.getText().toString().contains("[系统播放器]"));
        assertEquals(0, controller.getPlayerType());
    }
}
