// Stand-in for the host app's shared data: the last short-video answer and app flags.
package com.quadarix.basefunction;

import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

public class GeneralData {

    private ShortVideoDefine.SHORTVIDEO shortVideoInfo;
    private final Map<SpecialDefine.KEY_APPDATA, Object> appData = new EnumMap<SpecialDefine.KEY_APPDATA, Object>(SpecialDefine.KEY_APPDATA.class);

    public ShortVideoDefine.SHORTVIDEO getShortVideoInfo() {
        return shortVideoInfo;
    }

    /** Set by the content server replacement before it answers. */
    public void setShortVideoInfo(ShortVideoDefine.SHORTVIDEO shortVideoInfo) {
        this.shortVideoInfo = shortVideoInfo;
    }

    public boolean getDanmuDisplay() {
        return Boolean.TRUE.equals(appData.get(SpecialDefine.KEY_APPDATA.KEY_DANMU_DISPLAY));
    }

    /** No danmu server here. */
    public ArrayList getDanmuVodData(String time) {
        return null;
    }

    public void setAppData(SpecialDefine.KEY_APPDATA key, Object value) {
        appData.put(key, value);
    }
}
