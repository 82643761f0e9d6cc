/*
 * Shows the trailing "more" entry of the short-video list: a title text whose background drawable
 * changes with focus. The list adapter hands it a shared focus view and a shadow view. Gaining
 * focus hides both of them, while losing focus only restores the title background and leaves them
 * as they are.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.baseview.detail.CommonFocusView;

public class MoreItemView extends MAbsoluteLayout {
	private MTextView titleView;

	private CommonFocusView focusView = null;
	private IView shadowView;

	public MoreItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_shortvideo_list_item_more, this);
		titleView = (MTextView) findViewById(R.id.shortvideo_list_item_more_title);
		titleView.setBackgroundResource(R.drawable.topic_btn_bg_normal);
		titleView.setTextColor(getResources().getColor(R.color.white));
	}

	public void setFocusView(IView focusView) {
		// The cast means any IView passed here must be a CommonFocusView, or a ClassCastException
		// is thrown.
		this.focusView = (CommonFocusView) focusView;
	}

	@Override
	public void setMFocus(boolean focus) {
		if (focus) {
			titleView.setBackgroundResource(R.drawable.common_btn_focused_bg);

			if (focusView != null) {
				focusView.setVisibility(View.INVISIBLE);
			}
			if (shadowView != null) {
				shadowView.setVisibility(View.INVISIBLE);
			}
		} else {
			titleView.setBackgroundResource(R.drawable.topic_btn_bg_normal);
		}
	}

	public void setShadowView(IView shadowView) {
		this.shadowView = shadowView;
	}
}
