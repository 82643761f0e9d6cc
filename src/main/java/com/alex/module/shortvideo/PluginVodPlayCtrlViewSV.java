/*
 * Inflates the short-video playback info bar and shows the channel name from a detail record,
 * falling back to fixed placeholder text when the record is null.
 */
package com.alex.module.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.detail.DetailDefine;

public class PluginVodPlayCtrlViewSV extends MAbsoluteLayout {

    private MTextView channelNameText;
    private View rootView;

    public PluginVodPlayCtrlViewSV(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public PluginVodPlayCtrlViewSV(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public PluginVodPlayCtrlViewSV(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * Each constructor inflates the layout into this view and keeps the channel-name text for
     * setPlayInfo.
     */
    private void inflateView(Context context) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.view_play_control_shortvideo, this);
        channelNameText = (MTextView) rootView
                .findViewById(R.id.view_play_control_shortVideo_channelname);
        MImageView bgImg = (MImageView) rootView
                .findViewById(R.id.view_play_control_img_bg);
        bgImg.setBackgroundResource(R.drawable.playing_info_bg);
    }

    public void setPlayInfo(DetailDefine.INFO_DETAIL detail) {
        if (detail == null) {
            channelNameText.setText("暂无频道");
        } else {
            // String concatenation turns the title into text whatever its value.
            channelNameText.setText(detail.title + "");
        }
    }

    public void clearInfo() {

    }

}
