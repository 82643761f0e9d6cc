// Stand-in for the host framework's menu layer type.
package com.quadarix.play.ui;

import android.view.View;

import com.quadarix.play.PlayDefine;
import com.quadarix.play.ui.menu.MenuListener;

public abstract class BaseMenuLayer extends BasePlayLayer {

    protected Object listener;

    public BaseMenuLayer(View parentView) {
        super(parentView);
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    public abstract boolean isShowing();

    public abstract Object getCommonInfo(PlayDefine.COMMONINFO info);
}
