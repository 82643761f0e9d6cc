// Stand-in for the host framework's list layout details; the lists here are laid out in plain rows.
package com.quadarix.play.function.common;

import com.quadarix.basectrl.MListView;

public class BaseListUIInfo {

    public void setSafeTop(int safeTop) {
    }

    public void setSafeBottom(int safeBottom) {
    }

    public void setFocusLayoutInfo(MListView.LayoutInfo focusLayoutInfo) {
    }
}
