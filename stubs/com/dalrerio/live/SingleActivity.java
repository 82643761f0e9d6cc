// Stand-in for the host app's single-page activity that keeps the play controllers it hosts.
package com.dalrerio.live;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class SingleActivity extends BaseActivity {

    private final List<Object> controllers = new ArrayList<Object>();

    public void registMController(Object controller) {
        controllers.add(controller);
    }

    public void unRegistMController(Object controller) {
        controllers.remove(controller);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        getWindow().setBackgroundDrawable(drawable);
    }

    public void setBackgroundResource(int resId) {
        getWindow().setBackgroundDrawableResource(resId);
    }

    /** No image loading here. */
    public void setImagePathName(String path) {
    }
}
