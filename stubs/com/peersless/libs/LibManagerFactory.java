// Stand-in for the decoder library: present when the sv.decoderLib setting names an existing file; an update
// cannot be fetched here, so it reports the download start and then its failure (events 10 and 12) on the main thread.
package com.peersless.libs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class LibManagerFactory {

    public enum LibType {
        CYBER_PLAYER
    }

    public static final String LIB_SETTING = "sv.decoderLib";

    public static LibManagerInterface getLibManager(Context context, LibType type) {
        return new LibManagerInterface() {
            private final Handler handler = new Handler(Looper.getMainLooper());
            private OnLibEventListener listener;

            public boolean isLibExist() {
                String path = System.getProperty(LIB_SETTING);
                return path != null && new File(path).isFile();
            }

            public void stopUpgradeLibrary() {
                handler.removeCallbacksAndMessages(null);
            }

            public void setOnLibEventListener(OnLibEventListener listener) {
                this.listener = listener;
            }

            public void checkUpdateOnline() {
                report(10, 0L);
                report(12, 500L);
            }

            private void report(final int event, long delay) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onLibEvent(event, 0, 0);
                        }
                    }
                }, delay);
            }
        };
    }
}
