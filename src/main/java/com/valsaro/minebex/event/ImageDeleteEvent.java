package com.valsaro.minebex.event;

/**
 * Posted when images were deleted in the image viewer; deletedImages holds their urls.
 */
public class ImageDeleteEvent {

    public java.util.ArrayList<String> deletedImages = new java.util.ArrayList<>();
}
