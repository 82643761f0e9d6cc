// Stand-in for the host app's detail data classes.
package com.quadarix.basefunction.detail;

import java.util.ArrayList;

public class DetailDefine {

    public static class INFO_DETAIL {
        public String sid;
        public String title;
        public String sourceName;
        public String contentType;
        public ArrayList<INFO_PLAYURL> playList;
        public ArrayList<INFO_TRAILER> trailerPlayList;

        public static class INFO_TRAILER {
            public String playUrl;
            public String source;
        }

        public static class INFO_EPISODE {
            public String title;
            public String sid;
        }

        public static class INFO_SUBJECT {
        }
    }

    public static class INFO_PLAYURL {
        public String playUrl;
        public String source;
        public String sourceName;
    }
}
