/*
 * Supplies views to a pager of short-video cells, reading the item count and items from
 * PluginShortVideoActivity's static accessors. getView reuses or creates a ShortVideoItemView,
 * binds the item, reports its title and position to the title recorder, then marks the cell
 * current when its position equals currentIndex. refreshItems copies the data source's list into
 * the items field.
 */
package com.alex.module.shortvideo;

import android.content.Context;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.ass.IAdapter;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPagerAdapter implements IAdapter {
	private List<ShortVideoDefine.SHORTVIDEOITEM> items;
	private PluginPlayShortVideoView.RequestNextCallback dataSource;
	private int currentIndex;
	private int columnCount = 1;
	private Context context;
	private int listSize;

	private ShortVideoItemView.ItemCallback callback;
	private PluginPlayShortVideoView.ItemRecorder titleListener;

	public ShortVideoPagerAdapter(Context context, int columnCount, ShortVideoItemView.ItemCallback callback, int listSize, int currentIndex,
								  PluginPlayShortVideoView.ItemRecorder titleListener) {
		this.context = context;
		this.callback = callback;
		this.columnCount = columnCount;
		this.currentIndex = currentIndex;
		items = new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
		this.titleListener = titleListener;
		this.listSize = listSize;
	}

	public void refreshItems() {
		if (dataSource != null) {
			items = dataSource.getItems();
		}
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setDataSource(PluginPlayShortVideoView.RequestNextCallback callback) {
		dataSource = callback;
	}

	public ShortVideoDefine.SHORTVIDEOITEM getItemAt(int position) {
		return PluginShortVideoActivity.getItem(position);
	}

	@Override
	public int getCount() {
		return PluginShortVideoActivity.getItemCount();
	}

	@Override
	public IView getView(int position, IView contentView) {
		ShortVideoDefine.SHORTVIDEOITEM item = getItemAt(position);
		if (contentView == null) {
			contentView = new ShortVideoItemView(context);
		}
		((ShortVideoItemView) contentView).setData(item);

		if (titleListener != null) {
			// The recorder is called on every bind, so it sees each position as it is rendered,
			// including repeat calls for the same position.
			titleListener.recordIndex(item.title, position);
			titleListener.recordTitle(item.title);
		}

		// currentIndex is only compared here, so after setCurrentIndex a new current marker
		// appears only when cells are bound again through getView.
		boolean isCurrent = position == currentIndex;
		((ShortVideoItemView) contentView).setCurrent(isCurrent);
		((ShortVideoItemView) contentView).setCallback(callback);
		return contentView;
	}
}
