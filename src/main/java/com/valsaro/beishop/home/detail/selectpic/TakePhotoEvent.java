/*
 * EventBus payload whose type SelectPicActivity checks; only TYPE_TAKE_PHOTO opens the camera.
 */
package com.valsaro.beishop.home.detail.selectpic;

public class TakePhotoEvent {
    public static final int TYPE_TAKE_PHOTO = 0;
    public static final int TYPE_OTHER = 1;
    public int type;
    public TakePhotoEvent(int type) {
        this.type = type;
    }
}
