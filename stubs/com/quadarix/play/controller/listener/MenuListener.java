// Stand-in for the host framework's menu controller listener.
package com.quadarix.play.controller.listener;

public interface MenuListener {
    void onCollectChanged(boolean isCollect);

    void onSingleCycleChanged(boolean enabled);
}
