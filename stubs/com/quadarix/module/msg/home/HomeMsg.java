// Stand-in for the host app's home message.
package com.quadarix.module.msg.home;

public class HomeMsg {

    public enum UpdateType {
        SHORT_VIDEO
    }

    private final MsgEvent event;
    private final Object sender;
    private final UpdateType type;

    public HomeMsg(MsgEvent event, Object sender, UpdateType type) {
        this.event = event;
        this.sender = sender;
        this.type = type;
    }

    @Override
    public String toString() {
        return event + " " + type + " from " + sender.getClass().getSimpleName();
    }
}
