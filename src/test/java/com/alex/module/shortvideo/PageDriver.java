/*
 * Provides static helpers that build a catalogue JSON file, open PluginShortVideoActivity in
 * Robolectric, or start a ShortVideoPlayController directly, and then drive it. clips and drawer
 * build JSON text, catalogue writes that text to a temp file and stores its path in a system
 * property, and open or startController are called after that so they read the file. Time moves
 * only through run, which idles the paused main looper, and both key helpers call run after a
 * press so that posted work can take place. The remaining helpers read state back from the view
 * tree, the logs and the dialogs by reflection or by searching.
 */
package com.alex.module.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MListView;
import com.quadarix.basefunction.CommonDefine.EXTRA_JUMPER_MODEL;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.helper.home.http.Catalogue;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.helper.shortvideo.SVCachePlayListHelper;
import com.quadarix.play.playevent.AbstractPlayEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Opens the page in Robolectric on a catalogue written for the test, and drives it with keys and time. */
public class PageDriver {

    /** count clips "prefix0".."prefixN-1" titled "prefix title i", each seconds long; extra adds JSON fields. */
    public static String clips(String prefix, int count, int seconds, String extra) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"code\":\"").append(prefix).append(i)
                    .append("\",\"title\":\"").append(prefix).append(" title ").append(i)
                    .append("\",\"duration\":\"").append(String.format("00:%02d", seconds)).append("\",\"playTimes\":\"").append(100 + i)
                    .append("\",\"updater\":\"up").append(i).append("\",\"sources\":[").append(extra)
                    .append("{\"source\":\"main\",\"sourceName\":\"Main\",\"playUrl\":\"http://media.test/")
                    .append(prefix).append(i).append(".mp4#t=0,").append(seconds).append("\"}]}");
        }
        // Returns the clip objects joined by commas with no surrounding brackets; drawer adds the
        // brackets.
        return json.toString();
    }

    public static String drawer(String code, int pageSize, String clips) {
        // An empty clips string produces "clips":[], which the error tests rely on.
        return "{\"code\":\"" + code + "\",\"pageSize\":" + pageSize + ",\"clips\":[" + clips + "]}";
    }

    /** Writes the drawers as the catalogue and points the content server replacement at it. */
    public static void catalogue(String... drawers) throws Exception {
        // A new file for every call, so a later call in the same test replaces the catalogue
        // through the property rather than overwriting the old file.
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"drawers\":[" + String.join(",", drawers) + "]}").getBytes(StandardCharsets.UTF_8));
        // Only the most recent call takes effect, because the property is overwritten each time.
        System.setProperty(Catalogue.PATH_SETTING, file.getPath());
    }

    /**
     * A null subCode is passed through as a null extra; the error tests use this.
     */
    public static ActivityController<PluginShortVideoActivity> open(String subCode, int type) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_SUB_CODE, subCode)
                .putExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_SID, "drawer-" + subCode)
                .putExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_TYPE, type)
                .putExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_TITLE, "Title " + subCode)
                .putExtra(EXTRA_JUMPER_MODEL.SHORTVIDEO_IMG_URL, "http://img.test/" + subCode + ".png");
        // setup() takes the activity through create, start and resume before returning, but any
        // work it posts runs only when the caller advances time with run.
        return Robolectric.buildActivity(PluginShortVideoActivity.class, intent).setup();
    }

    /**
     * Starts a controller the way PlayControllerWrapper does, on clips "c0".."c2" of the catalogue, playing c0;
     * the listener records each play-info index and exit type in events.
     */
    public static ShortVideoPlayController<ShortVideoPlayer> startController(Rect bounds, final List<Object> events) {
        // The items carry only their codes, c0..c2, and every other field is left at its default;
        // the clip details come from the catalogue.
        ArrayList<ShortVideoDefine.SHORTVIDEOITEM> items = new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
        for (int i = 0; i < 3; i++) {
            items.add(new ShortVideoDefine.SHORTVIDEOITEM());
            items.get(i).code = "c" + i;
        }
        PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
        // c0 is chosen as the clip to start on.
        data.sid = "c0";
        data.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(items);
        ShortVideoPlayController<ShortVideoPlayer> controller = new ShortVideoPlayController<ShortVideoPlayer>();
        controller.setPlayConfig(new PlayDefine.PLAY_CONFIGURATION());
        controller.setPlayEventListener(new AbstractPlayEventListener() {
            public void onPlayInfoReady(DetailDefine.INFO_DETAIL detail, int index) {
                events.add(index);
            }

            public void exit(PlayDefine.EXITTYPE type) {
                events.add(type);
            }
        });
        // The controller gets a fresh MAbsoluteLayout as its parent; tests later search
        // controller.parentLayout for its views.
        controller.startPlay(RuntimeEnvironment.getApplication(), new MAbsoluteLayout(RuntimeEnvironment.getApplication()),
                bounds, data);
        // Two seconds pass so that the first play info and the start of playback can happen before
        // the caller makes assertions.
        run(2000);
        return controller;
    }

    /** The page's play controller, as PluginScalePlayView and PlayControllerWrapper hold it. */
    public static ShortVideoPlayController<ShortVideoPlayer> controllerOf(PluginShortVideoActivity page) throws Exception {
        // Two reflective steps: a "controller" field on the play view, and then a "controller"
        // field on the object that field holds.
        Object wrapper = field(page.findViewById(R.id.shortvideo_playview), "controller");
        return (ShortVideoPlayController<ShortVideoPlayer>) field(wrapper, "controller");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void key(ShortVideoPlayController<ShortVideoPlayer> controller, int keyCode) {
        // Both the down and the up event are sent, because either one may be the one a layer acts
        // on.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Only 100 ms pass, which is shorter than the page version's one second; the double-BACK
        // test depends on this short gap.
        run(100);
    }

    /** The first view of that type in the tree. */
    public static View find(View root, Class<?> type) {
        // Searches depth first in child order and returns the root itself when it matches, or null
        // when no view matches.
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The title of the list row marked as playing, or null. */
    public static String playingRow(PluginShortVideoActivity page) {
        MListView list = page.findViewById(R.id.shortvideo_list_listview);
        // Only the child views the list currently holds are checked, so a clip whose row is not
        // bound cannot be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(R.id.shortvideo_list_item_play_img);
            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                return text(list.getChildAt(i), R.id.shortvideo_list_item_detail);
            }
        }
        return null;
    }

    public static String text(View parent, int id) {
        // Throws a ClassCastException or a NullPointerException when the id is not a TextView
        // under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The messages logged under a tag, e.g. one line per report call. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an AlertDialog or has already been dismissed,
        // so a later dialog() call after cancel returns null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static boolean shown(PluginShortVideoActivity page, int id) {
        // Throws a NullPointerException when the page has no view with that id.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static void run(long millis) {
        // Moves the paused main looper's clock forward and runs every task that comes due,
        // including delayed ones, within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses and releases a key, then lets a second pass. */
    public static void key(PluginShortVideoActivity page, int keyCode) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // A whole second passes after each page key press, which is enough for the animations and
        // requests that a key starts.
        run(1000);
    }
}
