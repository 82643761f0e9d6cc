// Stand-in for the host app's short-video data classes.
package com.quadarix.basefunction.shortvideo;

import com.quadarix.basefunction.detail.DetailDefine;

import java.util.ArrayList;

public class ShortVideoDefine {

    /** One answer for a drawer: a page of clips and the drawer's page count. */
    public static class SHORTVIDEO extends DetailDefine.INFO_DETAIL.INFO_SUBJECT {
        public ArrayList<SHORTVIDEOITEM> list;
        public int pages;
    }

    public static class SHORTVIDEOITEM {
        public String code;
        public String title;
        public String duration;
        public String playTimes;
        public String updater;
        public String avatarUrl;
        public String imgUrl;
        public String sid;
        public int index;
    }
}
