// Stand-in for the decoder library's event listener.
package com.peersless.libs;

public interface OnLibEventListener {
    void onLibEvent(int eventType, int param1, int param2);
}
