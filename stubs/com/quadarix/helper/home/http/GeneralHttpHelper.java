// Replacement for the content server's drawer requests: answers from the catalogue on the main thread.
package com.quadarix.helper.home.http;

import android.os.Handler;
import android.os.Looper;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import org.json.JSONObject;

public class GeneralHttpHelper {

    private static final GeneralHttpHelper INSTANCE = new GeneralHttpHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeneralHttpHelper getInstance() {
        return INSTANCE;
    }

    /** One page of a paged drawer; an unknown drawer or a page outside 1..pages fails. */
    public void requestShortVideoInfo(String sid, String subCode, int page, InterfaceDefine.HttpCallback callback) {
        Catalogue catalogue = Catalogue.load();
        JSONObject drawer = catalogue == null ? null : catalogue.drawer(subCode);
        ShortVideoDefine.SHORTVIDEO info = drawer == null ? null : Catalogue.page(drawer, page, true);
        answer(info != null && page >= 1 && page <= Math.max(info.pages, 1) ? info : null, callback);
    }

    /** The whole drawer as one page. */
    public void requestShortVideoInfoInCode(String code, InterfaceDefine.HttpCallback callback) {
        Catalogue catalogue = Catalogue.load();
        JSONObject drawer = catalogue == null ? null : catalogue.drawer(code);
        answer(drawer == null ? null : Catalogue.page(drawer, 1, false), callback);
    }

    private void answer(final ShortVideoDefine.SHORTVIDEO info, final InterfaceDefine.HttpCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    StaticFunction.getGeneralData().setShortVideoInfo(info);
                }
                callback.onState(info != null ? CommonDefine.HTTP_STATE.STATE_SUCCESS : CommonDefine.HTTP_STATE.STATE_FAILED);
            }
        });
    }
}
