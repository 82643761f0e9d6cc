// Stand-in for the host framework's server-backed playlist source; no such server here, so it holds no clips.
package com.quadarix.play.helper.shortvideo;

public class SVDefaultPlayListHelper extends SVAbstractPlayListHelper {

    @Override
    public int getCountPerPage() {
        return 0;
    }

    @Override
    public void requestData(int page) {
        if (listener != null) {
            listener.onRequestFailed();
        }
    }
}
