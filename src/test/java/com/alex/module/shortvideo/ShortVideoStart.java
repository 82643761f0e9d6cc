/*
 * Drives one page session from system properties and writes a text picture of the screen to
 * standard output after each step, so the page can be tried by hand in Robolectric. print reads
 * only views and Robolectric shadows. It shows either the list, with its rows around the
 * selection, or the full-screen caption and player type, followed by any visible player overlays,
 * the jump tip, a showing alert dialog and a new toast. lastToast carries over from one print to
 * the next, so a toast is printed once.
 */
package com.alex.module.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.basectrl.MListView;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.home.http.GeneralHttpHelper;
import com.quadarix.play.BasePlaySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: opens the page with the extras a caller gives (system properties sv.subCode, sv.sid, sv.type,
 * sv.title, sv.imgUrl; sv.forward=true forwards the drawer's data first, as the host would), presses the keys of
 * sv.keys (UP DOWN LEFT RIGHT ENTER BACK MENU, or a number of seconds to wait), lets sv.seconds of play pass and
 * prints what the screen shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoStart {

    private String lastToast;

    @Test
    public void start() {
        String subCode = System.getProperty("sv.subCode", "sv_daily");
        // Boolean.getBoolean is true only when the property equals "true", ignoring case. In that
        // case the callback puts the general data's short-video info into the jump helper's page
        // data under subCode before the page opens.
        if (Boolean.getBoolean("sv.forward")) {
            GeneralHttpHelper.getInstance().requestShortVideoInfoInCode(subCode, state ->
                    StaticFunction.getJumpHelper().getPageData().putForwardValue(subCode,
                            StaticFunction.getGeneralData().getShortVideoInfo()));
            PageDriver.run(100);
        }
        // sv.type defaults to 5 when the property is missing or not a number.
        PluginShortVideoActivity page = PageDriver.open(subCode, Integer.getInteger("sv.type", 5)).get();
        PageDriver.run(1000);
        print(page, "start");
        // Steps split on runs of spaces or commas. For example, "DOWN, 3 ENTER" becomes DOWN, then
        // a 3000 ms wait, then ENTER. An empty property yields one empty step, which is skipped.
        for (String step : System.getProperty("sv.keys", "").trim().split("[ ,]+")) {
            if (step.isEmpty()) {
                continue;
            } else if (step.matches("\\d+")) {
                PageDriver.run(Long.parseLong(step) * 1000);
            } else {
                // UP, DOWN, LEFT and RIGHT get the DPAD_ prefix, and other words are used as they
                // are. A name that Android does not know gives KEYCODE_UNKNOWN.
                PageDriver.key(page, KeyEvent.keyCodeFromString("KEYCODE_" + (step.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" : "") + step));
            }
            print(page, step);
        }
        int seconds = Integer.getInteger("sv.seconds", 10);
        // The 1000L makes the product a long before it is passed on.
        PageDriver.run(seconds * 1000L);
        print(page, seconds + " s of play");
    }

    private void print(PluginShortVideoActivity page, String step) {
        StringBuilder out = new StringBuilder("== " + step + " ==\n");
        // A finishing page prints only "page closed", and none of its views are read.
        if (page.isFinishing()) {
            System.out.println(out.append("page closed"));
            return;
        }
        View screen = page.getWindow().getDecorView();
        if (page.findViewById(R.id.shortvideo_view_loading_bar).isShown()) {
            out.append("loading\n");
        }
        MListView list = page.findViewById(R.id.shortvideo_list_listview);
        // When the player's focus view shows, no row gets the ">" marker and the summary line says
        // the focus is on the player.
        boolean playerFocused = page.findViewById(R.id.scaleplayview_focusview).isShown();
        if (list.isShown()) {
            int selected = list.getSelectedIndex();
            boolean all = step.equals("start");
            // The start step lists rows from 0 up to the item count, capped at 99. Later steps
            // list two rows above the selection and four below it, clamped to the list. For
            // example, selection 7 of 20 clips prints rows 5 to 11.
            for (int i = all ? 0 : Math.max(0, selected - 2); i < Math.min(PluginShortVideoActivity.getItemCount(), all ? 99 : selected + 5); i++) {
                // When no child row carries the title, rowOf returns the list itself, so the play
                // count and the playing marker are then looked up across the whole list.
                View row = rowOf(list, PluginShortVideoActivity.getItem(i).title);
                out.append(i == selected && !playerFocused ? " > " : "   ").append(i).append(' ')
                        .append(PluginShortVideoActivity.getItem(i).title).append("  ")
                        .append(PageDriver.text(row, R.id.shortvideo_list_item_playcount_num))
                        .append(row.findViewById(R.id.shortvideo_list_item_play_img).isShown() ? "  [playing]" : "")
                        .append('\n');
            }
            out.append("   (").append(PluginShortVideoActivity.getItemCount()).append(" clips)\n");
            out.append(PageDriver.text(screen, R.id.shortvideo_scrolltext)).append(" | ")
                    .append(PageDriver.text(screen, R.id.shortvideo_user_name)).append(" | ")
                    .append(PageDriver.text(screen, R.id.shortvideo_playcount_num)).append(" | progress ")
                    .append(((ProgressBar) page.findViewById(R.id.shortvideo_progressbar)).getProgress()).append("%")
                    .append(playerFocused ? " | focus: player" : " | focus: list")
                    .append('\n');
        } else if (page.findViewById(R.id.shortvideo_layout).isShown()) {
            out.append("full screen | ").append(PageDriver.text(screen, R.id.shortvideo_scrolltext)).append(" | ")
                    .append(BasePlaySupport.getInstance().getPlayerType() == 1 ? "third-party" : "system").append(" player\n");
        }
        overlays(page.findViewById(R.id.shortvideo_playview), out);
        if (page.findViewById(R.id.shortvideo_jump_tips).isShown()) {
            out.append("tip: ").append(PageDriver.text(screen, R.id.shortvideo_jump_tips)).append('\n');
        }
        // getLatestDialog is the most recently created dialog, and it is printed only while it is
        // an AlertDialog that is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            out.append("dialog: ").append(shadowOf((AlertDialog) dialog).getTitle()).append(" / ")
                    .append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast is printed only when its text differs from the text seen by the previous print,
        // so the same toast shown twice in a row appears once. lastToast is updated even when
        // there is no toast.
        if (toast != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        System.out.print(out);
    }

    private static View rowOf(MListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row is matched by the text of its detail view against the clip title.
            if (title.equals(PageDriver.text(list.getChildAt(i), R.id.shortvideo_list_item_detail))) {
                return list.getChildAt(i);
            }
        }
        return list;
    }

    /** The player's visible overlays with their text. */
    private static void overlays(View view, StringBuilder out) {
        // A hidden view cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // This matches TextViews from any package whose name starts with com.quadarix.play. Line
        // breaks are shown as " | ".
        if (view instanceof TextView && view.getClass().getName().startsWith("com.quadarix.play")) {
            out.append("overlay ").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText().toString().replace("\n", " | ")).append('\n');
        } else if (view instanceof PluginPlayShortVideoView) {
            out.append("overlay playlist, playing ").append(((PluginPlayShortVideoView) view).getPlayingIndex()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                overlays(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
