// Stand-in for the host framework's playlist layer base.
package com.quadarix.play.controller;

import android.view.View;

import com.quadarix.play.ui.BasePlayLayer;

public abstract class PlayListController extends BasePlayLayer {

    public PlayListController(View parentView) {
        super(parentView);
    }
}
