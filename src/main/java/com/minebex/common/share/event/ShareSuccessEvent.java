package com.minebex.common.share.event;

/**
 * Posted on the EventBus when a share comes back from the target app.
 * resultCode 0 means the share went through; shareType is the id of the platform that answered
 * (see PlatformFactory).
 */
public class ShareSuccessEvent {
    public int shareType;
    public int resultCode;

    public ShareSuccessEvent(int shareType, int resultCode) {
        this.shareType = shareType;
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
