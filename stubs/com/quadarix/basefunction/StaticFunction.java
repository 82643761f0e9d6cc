// Stand-in for the host app's static services; the host Application stand-in hands it the context and the page showing.
package com.quadarix.basefunction;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrerio.live.BaseActivity;
import com.quadarix.helper.DialogHelper;

import java.util.HashMap;
import java.util.Map;

public class StaticFunction {

    private static Context context;
    private static Activity page;
    private static final GeneralData GENERAL_DATA = new GeneralData();
    private static DialogHelper dialog;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final ToastHelper TOAST = new ToastHelper();
    private static final JumpHelper JUMP_HELPER = new JumpHelper();

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void setPage(Activity showing) {
        page = showing;
    }

    public static Activity getPage() {
        return page;
    }

    public static GeneralData getGeneralData() {
        return GENERAL_DATA;
    }

    public static DialogHelper getDialog() {
        if (dialog == null) {
            dialog = new DialogHelper();
        }
        return dialog;
    }

    /** The host's own activity type; a page of another type gives null. */
    public static BaseActivity getActivity() {
        return page instanceof BaseActivity ? (BaseActivity) page : null;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static void showToast(int resId, long duration) {
        TOAST.show(getString(resId), duration);
    }

    public static void showToast(int resId) {
        showToast(resId, 2000L);
    }

    public static ToastHelper getToast() {
        return TOAST;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static JumpHelper getJumpHelper() {
        return JUMP_HELPER;
    }

    public static class ToastHelper {
        private Toast toast;

        public void show(String text, long duration) {
            cancel();
            toast = Toast.makeText(context, text, duration > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }

        public void cancel() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    }

    public static class JumpHelper {
        private final PageData pageData = new PageData();

        /** Closes the page that is showing. */
        public void finish(Object result) {
            if (page != null) {
                page.finish();
            }
        }

        public PageData getPageData() {
            return pageData;
        }
    }

    /** Data the host forwards to the next page, by key. */
    public static class PageData {
        private final Map<String, Object> forwardValues = new HashMap<String, Object>();

        public void putForwardValue(String key, Object value) {
            forwardValues.put(key, value);
        }

        public Object getForwardValue(String key) {
            return forwardValues.get(key);
        }
    }
}
