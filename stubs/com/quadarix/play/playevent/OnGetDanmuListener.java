// Stand-in for the host framework's danmu listener type.
package com.quadarix.play.playevent;

public interface OnGetDanmuListener {
}
