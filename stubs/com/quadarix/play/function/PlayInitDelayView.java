// Stand-in for the host framework's view that builds its content on first use (init).
package com.quadarix.play.function;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PlayInitDelayView extends FrameLayout {

    protected boolean mHasInit;

    public PlayInitDelayView(Context context) {
        super(context);
    }

    public PlayInitDelayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayInitDelayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
        if (!mHasInit) {
            initView(getContext());
            mHasInit = true;
        }
    }

    protected abstract void initView(Context context);
}
