// Stand-in for the host framework's scrolling text view: it scrolls while focused.
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MScrollingTextView extends TextView {

    public MScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocus(boolean focus) {
        setSelected(focus);
    }
}
