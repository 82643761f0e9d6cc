// Stand-in for the host framework's play control layer base.
package com.quadarix.play.controller;

import android.view.View;

import com.quadarix.play.ui.BasePlayLayer;

public abstract class PlayControlController extends BasePlayLayer {

    public PlayControlController(View parentView) {
        super(parentView);
        onInit();
    }

    protected void onInit() {
    }

    /** The layer's own views show and hide themselves. */
    public void setShow(boolean isShow) {
    }

    public void setVisible(boolean visible) {
        setShow(visible);
    }
}
