// Working replacement for the host framework's grid list: it asks its adapter for a view per item, moves its focus
// with UP/DOWN, reports focus changes and ENTER clicks to its listener, and lays out again on notifyDataSetChanged.
package com.quadarix.basectrl.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.ass.IAdapter;

import java.util.ArrayList;
import java.util.List;

public class MOmnipotentListView extends MAbsoluteLayout {

    private static final int ROW_HEIGHT = 160;

    public interface OnFocusChangedListener {
        void onFocusChanged(int index);

        void onViewClicked(int index);
    }

    private final Builder builder = new Builder();
    private final List<IView> views = new ArrayList<IView>();
    private IAdapter adapter;
    private OnFocusChangedListener listener;
    private int focusIndex;
    private boolean focus;

    public MOmnipotentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder getBuilder() {
        return builder;
    }

    public int getSelectedIndex() {
        return focusIndex;
    }

    public void onRelease() {
        views.clear();
        removeAllViews();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            IView view = adapter.getView(i, i < views.size() ? views.get(i) : null);
            if (i < views.size()) {
                views.set(i, view);
            } else {
                views.add(view);
            }
            addView((View) view, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, ROW_HEIGHT, 0, i * ROW_HEIGHT));
        }
        focusViews();
    }

    private void focusViews() {
        for (int i = 0; i < views.size(); i++) {
            ((MAbsoluteLayout) views.get(i)).setMFocus(focus && i == focusIndex);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (adapter == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return moveFocus(focusIndex - 1);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return moveFocus(focusIndex + 1);
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (listener != null) {
                    listener.onViewClicked(focusIndex);
                }
                return true;
            default:
                return false;
        }
    }

    private boolean moveFocus(int index) {
        if (index < 0 || index >= adapter.getCount()) {
            return false;
        }
        focusIndex = index;
        focusViews();
        if (listener != null) {
            listener.onFocusChanged(index);
        }
        return true;
    }

    public class Builder {
        public Builder setSelectedIndex(int index) {
            focusIndex = index;
            return this;
        }

        public Builder setFocusIndex(int index) {
            focusIndex = index;
            return this;
        }

        public Builder setAdapter(IAdapter listAdapter) {
            adapter = listAdapter;
            return this;
        }

        public Builder setMFocus(boolean hasFocus) {
            focus = hasFocus;
            return this;
        }

        public Builder setOnFocusChangedListener(OnFocusChangedListener focusListener) {
            listener = focusListener;
            return this;
        }

        /** Layout details: the views here are stacked in plain rows. */
        public Builder setUseGlobalFocus(boolean use) {
            return this;
        }

        public Builder setCanOkSelected(boolean can) {
            return this;
        }

        public Builder setCanSelected(boolean can) {
            return this;
        }

        public Builder setUseGlobalShadow(boolean use) {
            return this;
        }

        public Builder setListAttr(MListView.LayoutInfo info) {
            return this;
        }

        public Builder setItemAttr(MListView.LayoutInfo info) {
            return this;
        }

        public Builder setFocusAttr(MListView.LayoutInfo info) {
            return this;
        }

        public Builder setShadowAttr(MListView.LayoutInfo info) {
            return this;
        }

        public Builder setFocusView(MView focusView) {
            return this;
        }

        public Builder setGlobalViewX(int x) {
            return this;
        }

        public Builder setGlobalViewY(int y) {
            return this;
        }

        public void apply() {
            notifyDataSetChanged();
        }
    }
}
