// Stand-in for the host framework's play control layer base.
package com.quadarix.play.controller;

import android.view.View;

import com.quadarix.play.ui.BasePlayLayer;

public abstract class PlayControlController extends BasePlayLayer {

    protected boolean show;

    public PlayControlController(View parentView) {
        super(parentView);
        onInit();
    }

    protected void onInit() {
    }

    public void setShow(boolean isShow) {
        show = isShow;
    }

    public void setVisible(boolean visible) {
        setShow(visible);
    }
}
