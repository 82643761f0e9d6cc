// Stand-in for the host framework's focus frame.
package com.quadarix.baseview.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MImageView;

public class CommonFocusView extends View implements IView {

    public CommonFocusView(Context context) {
        super(context);
    }

    public CommonFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the frame, with rounded or square corners. */
    public void setFilletMode(boolean fillet) {
        setFilletMode(fillet, false);
    }

    public void setFilletMode(boolean fillet, boolean animate) {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setFocusBg(MImageView background) {
    }

    public void setShadowParams(int width, int height, int x, int y) {
    }
}
