// Stand-in for the host framework's enter (loading) view: shows the title, source, definition and speed it is
// given; ENTER chooses its button 0.
package com.quadarix.play.function.videoloading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadarix.play.PlayDefine;

public class VideoLoadingView extends TextView {

    public interface SelectButton {
        void click(int buttonType);
    }

    private SelectButton callback;
    private String title = "";
    private String source = "";
    private String difinition = "";
    private long speed;
    private boolean switchTip;

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refresh() {
        setText(title + " " + source + " " + difinition + " " + speed + "KB/s" + (switchTip ? " 可切换片源" : ""));
    }

    public void show() {
        setVisibility(VISIBLE);
        refresh();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setData(PlayDefine.INFO_VIDEOLOADING data) {
    }

    public void showSwitchSouceTip(boolean show) {
        switchTip = show;
        refresh();
    }

    public void setLoadingSource(String source) {
        this.source = source;
        refresh();
    }

    public void setDifinition(String difinition) {
        this.difinition = difinition;
        refresh();
    }

    public void setLoadTitle(String title) {
        this.title = title;
        refresh();
    }

    public void setSpeed(long speed) {
        this.speed = speed;
        refresh();
    }

    public void setCallback(SelectButton callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && callback != null) {
            callback.click(0);
            return true;
        }
        return false;
    }

    public void release() {
        callback = null;
    }
}
