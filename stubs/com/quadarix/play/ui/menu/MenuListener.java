// Stand-in for the host framework's player menu listener. It extends the controller's menu listener, so the one
// object that the player hands the menu serves both.
package com.quadarix.play.ui.menu;

public interface MenuListener extends com.quadarix.play.controller.listener.MenuListener {
    void onQrCodeRequested();

    void onSourceChanged(int pos);

    void onPlayerChanged(boolean isSystem);

    void onVideoScaleChanged(int videoScale, boolean reset);

    void onDefinitionChanged(String definition);

    void onDanmuSwitched(boolean visibility);
}
