/*
 * Displays one poster-and-subtitle cell of the in-player short-video strip and styles it from two
 * flags: whether it has focus and whether it is the video now playing. setData, setCurrent and
 * setMFocus each store their input and then call refreshState. refreshState recomputes the playing
 * icon, subtitle opacity and background from both flags together, so the three calls can arrive in
 * any order.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ShortVideoItemView extends MAbsoluteLayout {
	private ShortVideoDefine.SHORTVIDEOITEM item;
	private ItemCallback callback;
	private NetImageView posterView;
	private MTextView subtitleView;
	private MImageView playingIcon;
	private MAbsoluteLayout backgroundView;
	private boolean focused;
	private boolean current;

	private View rootView;

	public interface ItemCallback {
		 void onItemSelected(ShortVideoDefine.SHORTVIDEOITEM item);
	}

	public ShortVideoItemView(Context context) {
		super(context);
		initViews(context);
	}

    /**
     * Any running subtitle fade is cancelled first, so an earlier animation still in flight cannot
     * override the new target alpha. Focused and current shows the white playing icon; focused
     * only hides the icon; current only shows the normal playing icon; neither hides it and fades
     * the subtitle to 0.5. Only focused cells get the focus background, and resource 0 clears it.
     */
    private void refreshState() {
        ViewPropertyAnimator.animate(subtitleView).cancel();
        if(focused) {
            if(current) {
                playingIcon.setVisibility(View.VISIBLE);
                playingIcon.setBackgroundResource(R.drawable.playing_icon_playing_white);
                ViewPropertyAnimator.animate(subtitleView).alpha(1.0f).setDuration(80).start();
            } else {
                playingIcon.setVisibility(View.INVISIBLE);
            }
            ViewPropertyAnimator.animate(subtitleView).alpha(1.0f).setDuration(80).start();
            backgroundView.setBackgroundResource(R.color.short_video_list_item_bg_focus);
        } else {
            if(current) {
                playingIcon.setVisibility(View.VISIBLE);
                playingIcon.setBackgroundResource(R.drawable.playing_icon_playing);
                ViewPropertyAnimator.animate(subtitleView).alpha(1.0f).setDuration(80).start();
            } else {
                playingIcon.setVisibility(View.INVISIBLE);
                ViewPropertyAnimator.animate(subtitleView).alpha(0.5f).setDuration(80).start();
            }
            backgroundView.setBackgroundResource(0);
        }
	}

	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_play_shortvideoitem, this);
		posterView = (NetImageView) rootView.findViewById(R.id.view_play_shortvideoitem_img_shortcut);
		subtitleView = (MTextView) rootView.findViewById(R.id.view_play_shortvideoitem_text_subtitle);
		playingIcon = (MImageView) rootView.findViewById(R.id.view_play_shortvideoitem_img_playing);
		backgroundView = (MAbsoluteLayout) findViewById(R.id.view_play_shortvideoitem_bg);
	}

	public void setCallback(ItemCallback callback) {
		this.callback = callback;
	}

	public void setCurrent(boolean current) {
		this.current = current;
		refreshState();
	}

	public void setData(ShortVideoDefine.SHORTVIDEOITEM item) {
		this.item = item;
		// The scale mode is set on every bind, so a recycled cell stretches the poster to its
		// bounds before the image arrives.
		posterView.setScaleType(ImageView.ScaleType.FIT_XY);
		if(this.item != null) {
			subtitleView.setText(this.item.title);
			posterView.setSrc(this.item.imgUrl, R.drawable.common_bgicon);
		} else {
			subtitleView.setText("");
			posterView.setImageResource(R.drawable.common_bgicon);
		}
		refreshState();
	}

	@Override
	public void setMFocus(boolean focus) {
		super.setMFocus(focus);
		this.focused = focus;
		refreshState();
	}
}
