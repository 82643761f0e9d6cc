// Stand-in for the host Application: hands the host's static services the context and the page that is showing.
package com.dalrerio.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quadarix.basefunction.StaticFunction;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        StaticFunction.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                StaticFunction.setPage(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                StaticFunction.setPage(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (StaticFunction.getPage() == activity) {
                    StaticFunction.setPage(null);
                }
            }
        });
    }
}
