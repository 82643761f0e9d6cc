// Stand-in for the host framework's network image view: no network images here, it shows its default picture.
package com.quadarix.basectrl.commonctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetImageView extends ImageView {

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSrc(String url, int defaultResId) {
        setImageResource(defaultResId);
    }

    public void setSrc(String url) {
    }
}
