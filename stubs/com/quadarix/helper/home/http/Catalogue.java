// Part of the content server replacement: reads the catalogue file (path from the sv.catalogue setting).
package com.quadarix.helper.home.http;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class Catalogue {

    public static final String PATH_SETTING = "sv.catalogue";

    private final JSONArray drawers;

    private Catalogue(JSONArray drawers) {
        this.drawers = drawers;
    }

    /** The catalogue, or null when its file cannot be read. */
    public static Catalogue load() {
        try {
            String path = System.getProperty(PATH_SETTING, "stubs/catalogue.json");
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            return new Catalogue(new JSONObject(text).getJSONArray("drawers"));
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject drawer(String code) {
        for (int i = 0; i < drawers.length(); i++) {
            JSONObject drawer = drawers.optJSONObject(i);
            if (drawer != null && drawer.optString("code").equals(code)) {
                return drawer;
            }
        }
        return null;
    }

    public JSONObject clip(String code) {
        for (int i = 0; i < drawers.length(); i++) {
            JSONArray clips = drawers.optJSONObject(i).optJSONArray("clips");
            for (int j = 0; clips != null && j < clips.length(); j++) {
                if (clips.optJSONObject(j).optString("code").equals(code)) {
                    return clips.optJSONObject(j);
                }
            }
        }
        return null;
    }

    /** Page numbers start at 1; unpaged, or with no pageSize, every clip is on one page. */
    public static ShortVideoDefine.SHORTVIDEO page(JSONObject drawer, int page, boolean paged) {
        JSONArray clips = drawer.optJSONArray("clips");
        int count = clips == null ? 0 : clips.length();
        int pageSize = paged ? drawer.optInt("pageSize", 0) : 0;
        if (pageSize <= 0) {
            pageSize = Math.max(count, 1);
        }
        ShortVideoDefine.SHORTVIDEO info = new ShortVideoDefine.SHORTVIDEO();
        info.pages = (count + pageSize - 1) / pageSize;
        info.list = new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
        for (int i = Math.max(0, (page - 1) * pageSize); i < Math.min(page * pageSize, count); i++) {
            info.list.add(item(clips.optJSONObject(i)));
        }
        return info;
    }

    private static ShortVideoDefine.SHORTVIDEOITEM item(JSONObject clip) {
        ShortVideoDefine.SHORTVIDEOITEM item = new ShortVideoDefine.SHORTVIDEOITEM();
        item.code = clip.optString("code");
        item.title = clip.optString("title");
        item.duration = clip.optString("duration");
        item.playTimes = clip.optString("playTimes");
        item.updater = clip.optString("updater");
        item.avatarUrl = clip.optString("avatarUrl");
        item.imgUrl = clip.optString("imgUrl");
        return item;
    }

    public static DetailDefine.INFO_DETAIL detail(JSONObject clip) {
        DetailDefine.INFO_DETAIL detail = new DetailDefine.INFO_DETAIL();
        detail.sid = clip.optString("code");
        detail.title = clip.optString("title");
        detail.contentType = "shortVideo";
        detail.playList = new ArrayList<DetailDefine.INFO_PLAYURL>();
        JSONArray sources = clip.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            DetailDefine.INFO_PLAYURL url = new DetailDefine.INFO_PLAYURL();
            url.source = sources.optJSONObject(i).optString("source");
            url.sourceName = sources.optJSONObject(i).optString("sourceName");
            url.playUrl = sources.optJSONObject(i).optString("playUrl");
            detail.playList.add(url);
        }
        detail.sourceName = detail.playList.isEmpty() ? "" : detail.playList.get(0).sourceName;
        return detail;
    }
}
