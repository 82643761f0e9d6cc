/*
 * Draws one row of the short-video side list: poster, title text, play count and a playing marker.
 * setImageViewPlayVisibleStation marks the row as playing or not, and setMFocus applies focus
 * styling on top of that. setMFocus reads the play icon's visibility to tell whether the row is
 * playing, so the playing state must be set before focus changes for the unfocused colours to come
 * out right.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.helper.UtilHelper;

public class ShortVideoListItemView extends MAbsoluteLayout {
	public MTextView titleView;
	private MTextView detailView;
	private MTextView playCountView;
	private MImageView playIcon;
	private MImageView playCountIcon;
	private NetImageView posterView;

	public ShortVideoListItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.view_shortvideo_list_item, this);
		posterView = (NetImageView) view.findViewById(R.id.shortvideo_list_item_img);
		titleView = (MTextView) view.findViewById(R.id.shortvideo_list_item_more_title);
		playIcon = (MImageView) view.findViewById(R.id.shortvideo_list_item_play_img);
		detailView = (MTextView) findViewById(R.id.shortvideo_list_item_detail);
		playCountView = (MTextView) findViewById(R.id.shortvideo_list_item_playcount_num);
		playCountIcon = (MImageView) findViewById(R.id.shortvideo_list_item_playcount_img);
	}

	public void setData(ShortVideoDefine.SHORTVIDEOITEM info) {
		// The default poster is set first on every bind, so a recycled row shows a placeholder
		// until the network image loads, and keeps it when imgUrl is empty.
		posterView.setImageResource(UtilHelper.getDefaultPoster());
		if (info != null) {
			if (!TextUtils.isEmpty(info.title)) {
				detailView.setText(info.title);
			}

			if (!TextUtils.isEmpty(info.imgUrl)) {
				posterView.setSrc(info.imgUrl);
			}

			if (!TextUtils.isEmpty(info.playTimes)) {
				// The count gets the suffix 播放 appended, so "1200" is shown as "1200播放".
				playCountView.setText(info.playTimes + "播放");
			}
		}
	}

	/**
	 * 设置视频目前的播放状态
	 * @param flag true 选中状态,播放中 false 未选中
	 */
	public void setImageViewPlayVisibleStation(boolean flag) {

		// Playing rows get white text and the standard count icon. Other rows use the white_60
		// title colour, the white_40 count colour and the faded count icon. Both branches set the
		// same white play badge, so only its visibility differs.
		if (flag) {
			playIcon.setVisibility(View.VISIBLE);
			playCountIcon.setImageResource(R.drawable.playcount); //播放计数icon 标准色
			playIcon.setImageResource(R.drawable.shortvideo_right_playimg_white);//正在播放的小图签
			detailView.setTextColor(getResources().getColor(R.color.white));
			playCountView.setTextColor(getResources().getColor(R.color.white));
		} else {
			playIcon.setVisibility(View.INVISIBLE);
			playCountIcon.setImageResource(R.drawable.playcount_40pre); //播放计数背景图标 40%色值
			playIcon.setImageResource(R.drawable.shortvideo_right_playimg_white);
			detailView.setTextColor(getResources().getColor(R.color.white_60));
			playCountView.setTextColor(getResources().getColor(R.color.white_40));
		}
	}

	@Override
	public void setMFocus(boolean focus) {
		if (focus) {
			setBackgroundColor(getResources().getColor(R.color.short_video_list_item_bg_focus));
			// bringToFront lifts the focused row above its neighbours so its focus background is
			// drawn over them.
			bringToFront();
			detailView.setTextColor(getResources().getColor(R.color.white));

			playCountView.setTextColor(getResources().getColor(R.color.white));
			playCountIcon.setImageResource(R.drawable.playcount); //播放计数icon 标准色
			if (playIcon.getVisibility() == View.VISIBLE) {
				playIcon.setImageResource(R.drawable.shortvideo_right_playimg_white);//正在播放的小图签
			}

		} else {
			setBackgroundColor(getResources().getColor(R.color.short_video_list_item_bg_unfocus));

			// Losing focus restores styling by playing state. INVISIBLE means not playing and gets
			// the dimmed colours. VISIBLE keeps the white text but switches to the current_play
			// count icon and the non-white badge. A GONE icon matches neither branch, so the
			// focused colours stay.
			if (playIcon.getVisibility() == View.INVISIBLE) {
				detailView.setTextColor(getResources().getColor(R.color.white_60));
				playCountView.setTextColor(getResources().getColor(R.color.white_40));
				playCountIcon.setImageResource(R.drawable.playcount_40pre); //播放计数背景图标 40%色值
			} else if (playIcon.getVisibility() == View.VISIBLE) {
                playCountIcon.setImageResource(R.drawable.current_play);
                playIcon.setImageResource(R.drawable.shortvideo_right_playimg);//正在播放的小图签
			}
		}
	}
}
