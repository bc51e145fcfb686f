package com.valsaro.minebex.aftersale.uploadimage;

/**
 * State of one image slot: Ready waits for a picture, Uploading sends it, Done holds its url, and
 * Hidden is a slot not shown. ImageInfo parcels the state by its constant name.
 */
public enum UploadStatus {
    Ready,
    Uploading,
    Done,
    Hidden
}
