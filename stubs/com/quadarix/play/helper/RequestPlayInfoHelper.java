// Replacement for the content server's play info: a clip's detail and play URLs from the catalogue, answered on the
// main thread to the latest callback; an unknown clip fails and a clip marked "expired" answers STATE_EXPIRED.
package com.quadarix.play.helper;

import android.os.Handler;
import android.os.Looper;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.helper.home.http.Catalogue;

import org.json.JSONObject;

public class RequestPlayInfoHelper {

    private static final RequestPlayInfoHelper INSTANCE = new RequestPlayInfoHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayInfoCallBack callBack;

    public interface PlayInfoCallBack {
        void callback(CommonDefine.HTTP_STATE state, DetailDefine.INFO_DETAIL detail);
    }

    public static RequestPlayInfoHelper getInstance() {
        return INSTANCE;
    }

    /** A new callback replaces the one waiting; null drops the answer in flight. */
    public void setPlayInfoCallBack(PlayInfoCallBack callBack) {
        this.callBack = callBack;
    }

    public void requestPlayInfo(String sid, boolean useCache, int videoType, final PlayInfoCallBack callBack) {
        setPlayInfoCallBack(callBack);
        Catalogue catalogue = Catalogue.load();
        JSONObject clip = catalogue == null ? null : catalogue.clip(sid);
        final CommonDefine.HTTP_STATE state = clip == null ? CommonDefine.HTTP_STATE.STATE_FAILED
                : clip.optBoolean("expired") ? CommonDefine.HTTP_STATE.STATE_EXPIRED
                : CommonDefine.HTTP_STATE.STATE_SUCCESS;
        final DetailDefine.INFO_DETAIL detail = state == CommonDefine.HTTP_STATE.STATE_SUCCESS ? Catalogue.detail(clip) : null;
        handler.post(new Runnable() {
            public void run() {
                if (RequestPlayInfoHelper.this.callBack == callBack && callBack != null) {
                    callBack.callback(state, detail);
                }
            }
        });
    }
}
