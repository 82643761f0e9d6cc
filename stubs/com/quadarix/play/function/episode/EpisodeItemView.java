// Stand-in for the host framework's episode item; only its callback is used.
package com.quadarix.play.function.episode;

import com.quadarix.basefunction.detail.DetailDefine;

public class EpisodeItemView {

    public interface EpisodeSelectCallback {
        void selectEpisode(DetailDefine.INFO_DETAIL.INFO_EPISODE episode);
    }
}
