/*
 * Shows short-video items in an MListView with a shared focus frame and shadow image. setItems
 * replaces the contents of one backing list. Its first call builds a ShortVideoListAdapter and
 * hooks the focus and shadow views into both adapter and list; later calls hand the list to the
 * existing adapter. appendItems adds to the same list and only notifies the list view. Key events
 * go straight to the list.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MListView;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.baseview.detail.CommonFocusView;

import java.util.ArrayList;
import java.util.List;

public class PluginShortVideoListView extends MAbsoluteLayout {

    private MListView listView;
    private ShortVideoListAdapter adapter;

    /**
     * Cleared and refilled in place, never replaced, for the lifetime of the view.
     */
    private List<ShortVideoDefine.SHORTVIDEOITEM> items = new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
    private MImageView shadowImage;
    private CommonFocusView focusView;
    private int playingIndex;

    public PluginShortVideoListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PluginShortVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PluginShortVideoListView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.view_shortvideo_list, this);
        listView = (MListView) v.findViewById(R.id.shortvideo_list_listview);
        listView.getTopCover().setVisibility(View.GONE);
        shadowImage = (MImageView) v.findViewById(R.id.view_shortvideo_item_shadow);
        // The focus frame uses the shadow image as its background; both are shared by the adapter
        // and the list.
        focusView = new CommonFocusView(getContext());
        focusView.setFocusBg(shadowImage);
        focusView.setShadowParams(158, 238, 0, 90);
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    public void selectItem(int index, int pixel) {
        listView.setSelectedIndexFromTop(index, pixel);
    }

    public void appendItems(ArrayList<ShortVideoDefine.SHORTVIDEOITEM> items) {
        this.items.addAll(items);
        listView.notifyDataSetChanged();
    }

    public void setItems(ArrayList<ShortVideoDefine.SHORTVIDEOITEM> items, boolean more) {
        this.items.clear();
        this.items.addAll(items);
        if (adapter == null) {
            adapter = new ShortVideoListAdapter(getContext(), this.items, more);
            adapter.setFocusView(focusView);
            listView.setFocusView(focusView);
            adapter.setShadowView(shadowImage);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(this.items, more);
        }
        // Each new set of items hides the focus frame and marks the first item as playing.
        setFocusViewHidden(true);
        setPlayingIndex(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return listView.dispatchKeyEvent(event);
    }

    public int getSelectedIndex() {
        return listView.getSelectedIndex();
    }

    public void setFocusViewHidden(boolean hidden) {
        if (hidden) {
            focusView.hide();
            shadowImage.setVisibility(INVISIBLE);
        } else {
            focusView.setVisibility(VISIBLE);
            shadowImage.setVisibility(VISIBLE);
        }
    }

    public void setFocusViewShape(boolean fillet) {
        focusView.setFilletMode(fillet);
    }

    @Override
    public void setMFocus(boolean focus) {
        // Focus is passed straight through to the inner list.
        if (focus) {
            listView.setMFocus(true);
        } else {
            listView.setMFocus(false);
        }
    }

    public void setPlayingIndex(int playingIndex) {
        // Without an adapter the call is ignored and the index is not kept, which is why setItems
        // calls it only after the adapter exists.
        if (adapter != null) {
            // The adapter receives the previous index first and then the new one.
            adapter.setPlayingIndex(this.playingIndex);
            this.playingIndex = playingIndex;
            adapter.setPlayingIndex(this.playingIndex);
        }
    }

}
