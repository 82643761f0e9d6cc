// Stand-in for the host framework's buffering view: shows the download speed.
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingView extends TextView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(long speed) {
        setText("缓冲中 " + speed + "KB/s");
    }

    public void release() {
    }
}
