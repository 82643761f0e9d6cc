// Stand-in for the decoder library manager.
package com.peersless.libs;

public interface LibManagerInterface {
    boolean isLibExist();

    void stopUpgradeLibrary();

    void setOnLibEventListener(OnLibEventListener listener);

    void checkUpdateOnline();
}
