// Stand-in for the host framework's absolute layout with a focus state.
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class MAbsoluteLayout extends AbsoluteLayout implements IView {

    public MAbsoluteLayout(Context context) {
        super(context);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMFocus(boolean focus) {
        setSelected(focus);
    }

    public void setMLayoutParams(AbsoluteLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    public void release() {
    }
}
