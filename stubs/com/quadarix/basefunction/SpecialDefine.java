// Stand-in for the host app's app-data keys.
package com.quadarix.basefunction;

public class SpecialDefine {

    public enum KEY_APPDATA {
        KEY_BILOGPATH_RETRIEVAL, KEY_BILOGPATH_SEARCH_TEXT, KEY_PLUGIN_SCALEVIEW_SCALEMODE, KEY_DANMU_DISPLAY
    }
}
