/*
 * States an upload slot can hold; the holder acts on Hidden, Ready, Uploading and Done.
 */
package com.valsaro.beishop.discovery.publish.uploadimg;

public enum UploadStatus {
    Hidden,
    Ready,
    Uploading,
    Done,
    OnlyDone
}
