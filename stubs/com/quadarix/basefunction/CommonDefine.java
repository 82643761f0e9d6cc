// Stand-in for the host app's common definitions: request states, jump extras, key codes and base items.
package com.quadarix.basefunction;

import android.view.KeyEvent;

public class CommonDefine {

    public enum HTTP_STATE {
        STATE_SUCCESS, STATE_EXPIRED, STATE_FAILED
    }

    public static class EXTRA_JUMPER_MODEL {
        public static final String SHORTVIDEO_SUB_CODE = "shortvideo_sub_code";
        public static final String SHORTVIDEO_SID = "shortvideo_sid";
        public static final String SHORTVIDEO_TYPE = "shortvideo_type";
        public static final String SHORTVIDEO_TITLE = "shortvideo_title";
        public static final String SHORTVIDEO_IMG_URL = "shortvideo_img_url";
    }

    public static class KeyCode {
        /** A remote's centre key counts as ENTER. */
        public static int getKeyCode(KeyEvent event) {
            int code = event.getKeyCode();
            return code == KeyEvent.KEYCODE_DPAD_CENTER ? KeyEvent.KEYCODE_ENTER : code;
        }
    }

    public static class INFO_BASEITEM {
        public String sid;
    }

    public static class INFO_DANMU {
    }
}
