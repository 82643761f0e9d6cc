// Replacement for the URL parser: an http(s) play URL gives one element per definition, listed in its "bt" query
// parameter ("SD,HD" when absent), each playing the URL itself; any other URL fails. Results come on the main thread.
package com.quadarix.play.helper;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.peersless.videoParser.callback.IParseCallback;
import com.peersless.videoParser.result.DownloadUrl;
import com.peersless.videoParser.result.ParsedResultInfo;
import com.peersless.videoParser.result.UrlElement;
import com.quadarix.play.PlayDefine;

public class UrlParseHelper {

    private static final UrlParseHelper INSTANCE = new UrlParseHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ParseCallback {
        void onParseResult(PlayDefine.INFO_PARSERESULT result);
    }

    public static UrlParseHelper getInstance() {
        return INSTANCE;
    }

    public void parse(String playUrl, String source, final ParseCallback callback) {
        final PlayDefine.INFO_PARSERESULT result = new PlayDefine.INFO_PARSERESULT();
        result.pageUrl = playUrl;
        result.result = IParseCallback.ParseState.FAILED;
        if (playUrl != null && (playUrl.startsWith("http://") || playUrl.startsWith("https://"))) {
            String bitTypes = Uri.parse(playUrl).getQueryParameter("bt");
            result.parsedResultInfo = new ParsedResultInfo();
            for (String bitType : (bitTypes == null ? "SD,HD" : bitTypes).split(",")) {
                UrlElement element = new UrlElement();
                element.bittype = bitType;
                DownloadUrl downloadUrl = new DownloadUrl();
                downloadUrl.url = playUrl;
                element.dullist.add(downloadUrl);
                result.parsedResultInfo.getUrlElements().add(element);
            }
            result.result = IParseCallback.ParseState.SUCCESS;
        }
        handler.post(new Runnable() {
            public void run() {
                callback.onParseResult(result);
            }
        });
    }

    /** The element of that definition, else the first one; null when there is none. */
    public UrlElement getPlayUrlByParseResult(ParsedResultInfo info, String bitType) {
        for (UrlElement element : info.getUrlElements()) {
            if (element.bittype.equals(bitType)) {
                return element;
            }
        }
        return info.getUrlElements().isEmpty() ? null : info.getUrlElements().get(0);
    }

    /** Drops the results still on their way. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
