// Stand-in for the host app's base activity.
package com.dalrerio.live;

import android.app.Activity;

public class BaseActivity extends Activity {

    private final Feature feature = new Feature();

    public Feature getFeature() {
        return feature;
    }

    public static class Feature {
        private boolean fullPlay;

        public void setFullPlay(boolean fullPlay) {
            this.fullPlay = fullPlay;
        }
    }
}
