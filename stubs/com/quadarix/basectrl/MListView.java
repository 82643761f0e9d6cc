// Working replacement for the host framework's list: it asks its adapter for a view per item, stacks them, moves
// the selection with UP/DOWN and gives the selected item the focus while the list has it.
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseview.detail.CommonFocusView;

import java.util.ArrayList;
import java.util.List;

public class MListView extends MAbsoluteLayout {

    public static abstract class Adapter {
        private MListView listView;

        public abstract int getCount();

        public abstract LayoutInfo getFocusViewLayoutInfo(int index);

        public abstract boolean getItemViewFocusable(int index);

        public abstract LayoutInfo getItemViewLayoutInfo(int index);

        public abstract LayoutInfo getPanelLayoutInfo();

        public abstract int getSafeBottom();

        public abstract int getSafeTop();

        public abstract View getView(MListView listView, int index);

        public void notifyDataSetChanged() {
            if (listView != null) {
                listView.notifyDataSetChanged();
            }
        }
    }

    public static class LayoutInfo {
        public final int width;
        public final int height;
        public final int x;
        public final int y;

        public LayoutInfo(int width, int height, int x, int y, int marginX, int marginY) {
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
        }
    }

    private Adapter adapter;
    private int selectedIndex;
    private boolean focus;
    private final View topCover;
    private final List<View> itemViews = new ArrayList<View>();
    private final List<View> recycled = new ArrayList<View>();

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        topCover = new View(context);
    }

    public View getTopCover() {
        return topCover;
    }

    public void setFocusView(CommonFocusView focusView) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.listView = this;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        recycled.clear();
        recycled.addAll(itemViews);
        itemViews.clear();
        removeAllViews();
        int top = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i);
            LayoutInfo info = adapter.getItemViewLayoutInfo(i);
            itemViews.add(view);
            if (view != null) {
                addView(view, new AbsoluteLayout.LayoutParams(info.width, info.height, info.x, top));
            }
            top += info.height;
        }
        recycled.clear();
        updateFocus();
    }

    /** A view of that class left over from the last layout, or null. */
    public View getCachedItemView(Class<?> type) {
        for (View view : recycled) {
            if (view != null && view.getClass() == type) {
                recycled.remove(view);
                return view;
            }
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndexFromTop(int index, int pixelFromTop) {
        selectedIndex = Math.max(0, Math.min(index, itemViews.size() - 1));
        updateFocus();
    }

    @Override
    public void setMFocus(boolean focus) {
        this.focus = focus;
        updateFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int next = selectedIndex;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            next--;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            next++;
        }
        if (next == selectedIndex || next < 0 || next >= itemViews.size()) {
            return false;
        }
        selectedIndex = next;
        updateFocus();
        return true;
    }

    private void updateFocus() {
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i) instanceof MAbsoluteLayout) {
                ((MAbsoluteLayout) itemViews.get(i)).setMFocus(focus && i == selectedIndex);
            }
        }
    }
}
