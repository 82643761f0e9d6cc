// Stand-in for the host app's home message events.
package com.quadarix.module.msg.home;

public enum MsgEvent {
    HOME_DATA_UPDATE
}
