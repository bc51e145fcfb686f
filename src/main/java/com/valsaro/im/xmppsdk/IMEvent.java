package com.valsaro.im.xmppsdk;

/**
 * A chat event posted on the event bus. Types:
 * 0 the open chat's messages changed (reload them),
 * 1 unread counts changed,
 * 2 a headline arrived (obj: the Headline),
 * 3 the conversation list changed,
 * 4 a new message to notify about (obj: the notification).
 */
public class IMEvent {
    /**
     * Whether the chat layer itself notifies about new messages; the home screen clears it when
     * it shows them itself.
     */
    public static volatile boolean sIsSendEvent = true;

    private final int type;
    private final Object obj;

    public IMEvent(int type) {
        this(type, null);
    }

    public IMEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }
}
