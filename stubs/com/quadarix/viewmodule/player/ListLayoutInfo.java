// Stand-in for the host framework's list layout presets.
package com.quadarix.viewmodule.player;

import com.quadarix.basectrl.MListView;

public class ListLayoutInfo {

    private final MListView.LayoutInfo list = new MListView.LayoutInfo(712, 900, 0, 0, 0, 0);
    private final MListView.LayoutInfo item = new MListView.LayoutInfo(712, 160, 0, 0, 0, 0);

    public static ListLayoutInfo generateShortVideoList() {
        return new ListLayoutInfo();
    }

    public MListView.LayoutInfo getmListAttr() {
        return list;
    }

    public MListView.LayoutInfo getmItemAttr() {
        return item;
    }

    public MListView.LayoutInfo getmFocusAttr() {
        return item;
    }

    public MListView.LayoutInfo getShadowAttr() {
        return item;
    }
}
