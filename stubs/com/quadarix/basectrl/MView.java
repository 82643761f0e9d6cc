// Stand-in for the host framework's plain view.
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MView extends View {

    public MView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
