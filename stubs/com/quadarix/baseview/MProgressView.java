// Stand-in for the host framework's loading spinner.
package com.quadarix.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MProgressView extends TextView {

    public MProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopRotateAnimation() {
    }
}
