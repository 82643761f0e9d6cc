/*
 * Feeds the short-video side list. Each entry becomes a ShortVideoListItemView, except that when
 * hasMore is set the last entry becomes a MoreItemView with its own cell size. The adapter keeps
 * the playing index and an index-to-view map filled in getView, so setPlayingIndex can flip the
 * playing marker on views already built without a rebind. setItems swaps the list and the flag,
 * then asks the list view to rebind.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MListView;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.baseview.detail.CommonFocusView;

import java.util.List;

public class ShortVideoListAdapter extends MListView.Adapter {

	/**
	 * Starts at 0, so until setPlayingIndex is called the first row is bound as playing.
	 */
	private int playingIndex = 0;

	private Context context;

	private SparseArray<ShortVideoListItemView> itemViews = new SparseArray<ShortVideoListItemView>();

	private List<ShortVideoDefine.SHORTVIDEOITEM> items;
	private IView shadowView;
	private CommonFocusView focusView = null;
	private boolean hasMore = false;

	public ShortVideoListAdapter(Context context, List<ShortVideoDefine.SHORTVIDEOITEM> items, boolean hasMore) {
		this.context = context;
		this.items = items;
		this.hasMore = hasMore;
	}

	/**
	 * Drops the view map and context, so the adapter must not be asked for views or a new playing
	 * index afterwards.
	 */
	public void release() {
		itemViews = null;
		context = null;
	}

	/**
	 * Passing the current index does nothing. Rows that are not in the map pick up the state from
	 * playingIndex the next time getView binds them. Example: moving from 2 to 5 while only rows 3
	 * to 8 are mapped marks row 5 at once, and row 2 is cleared when it is bound again.
	 */
	public void setPlayingIndex(int playingIndex) {
		if (playingIndex != this.playingIndex) {
			// Only indices whose view is tracked are touched.
			if (itemViews.indexOfKey(this.playingIndex) >= 0) {
				if (itemViews.get(this.playingIndex) != null) {
					itemViews.get(this.playingIndex).setImageViewPlayVisibleStation(false);
				}
			}

			if (itemViews.indexOfKey(playingIndex) >= 0) {
				if(itemViews.get(playingIndex) != null) {
					itemViews.get(playingIndex).setImageViewPlayVisibleStation(true);
				}
			}
			this.playingIndex = playingIndex;
		}
	}

	public void setFocusView(IView focusView) {
		this.focusView = (CommonFocusView) focusView;
	}

	public void setItems(List<ShortVideoDefine.SHORTVIDEOITEM> items, boolean hasMore) {
		this.items = items;
		this.hasMore = hasMore;
		notifyDataSetChanged();
	}

	public void setShadowView(IView shadowView) {
		this.shadowView = shadowView;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public MListView.LayoutInfo getFocusViewLayoutInfo(int index) {
		// The trailing more cell gets its own smaller focus frame, and every other row uses a
		// frame the same size as its item layout.
		if (index == items.size() - 1 && hasMore) {
			return new MListView.LayoutInfo(328, 90, 35, 0, 0, 0);
		}
		return new MListView.LayoutInfo(656, 171, 0, 0, 0, 0);

	}

	@Override
	public boolean getItemViewFocusable(int i) {
		return true;
	}

	@Override
	public MListView.LayoutInfo getItemViewLayoutInfo(int index) {
		// Only the last index, and only when hasMore is set, gets the more-cell size; with hasMore
		// false the last row is sized like any other.
		if (getCount() - 1 == index) {
			if (hasMore) {
				return new MListView.LayoutInfo(394, 288, 0, 0, 0, 0);
			} else {
				return new MListView.LayoutInfo(656, 171, 0, 0, 0, 0);
			}
		} else {
			return new MListView.LayoutInfo(656, 171, 0, 0, 0, 0);
		}
	}

	@Override
	public MListView.LayoutInfo getPanelLayoutInfo() {
		return new MListView.LayoutInfo(696, 1050, 0, 0, 0, 0);
	}

	@Override
	public int getSafeBottom() {
		return 40;
	}

	@Override
	public int getSafeTop() {
		return 0;
	}

	@Override
	public View getView(MListView listView, int index) {
		MAbsoluteLayout contentView = null;
		if (items != null && index >= 0 && index <= items.size()) {
			// With hasMore set, the final list entry is never bound as data, because its slot is
			// taken by the more cell.
			if (hasMore && index == items.size() - 1) {
				MoreItemView itemView = (MoreItemView) listView.getCachedItemView(MoreItemView.class);
				if (itemView == null) {
					itemView = new MoreItemView(context);
				}
				if (focusView != null) {
					itemView.setFocusView(focusView);
				}
				if (shadowView != null) {
					itemView.setShadowView(shadowView);
				}
				contentView = itemView;
			} else {
				ShortVideoListItemView itemView = (ShortVideoListItemView) listView
						.getCachedItemView(ShortVideoListItemView.class);
				if (itemView == null) {
					itemView = new ShortVideoListItemView(context);
				}
				// The marker is set on every bind because a cached view may still show the state
				// of the row it held before.
				if (playingIndex == index) {
					itemView.setImageViewPlayVisibleStation(true);
				} else {
					itemView.setImageViewPlayVisibleStation(false);
				}
				// Recording the view here lets setPlayingIndex reach it after later calls. A recycled
				// view leaves the index it showed before.
				int oldSlot = itemViews.indexOfValue(itemView);
				if (oldSlot >= 0) {
					itemViews.removeAt(oldSlot);
				}
				itemViews.put(index, itemView);
				ShortVideoDefine.SHORTVIDEOITEM data = items.get(index);
				if (data != null) {
					itemView.setData(data);
				}
				contentView = itemView;
			}
		}
		return contentView;
	}
}
