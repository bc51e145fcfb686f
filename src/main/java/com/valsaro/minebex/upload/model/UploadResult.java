package com.valsaro.minebex.upload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The storage's answer to a finished upload, completed by the upload task with where the file is.
 */
public class UploadResult {
    /** The stored path, as the storage names it. */
    @Expose
    @SerializedName("url")
    public String mShortUrl;

    /** The processing tasks (e.g. video transcoding) the storage started for the file. */
    @Expose
    @SerializedName("task_ids")
    public String[] mTaskIds = new String[0];

    /** The file on this device. */
    public String mLocalPath;

    /** The full address of the stored file. */
    public String mRemoteUrl;

    /** The id of the bound video; 0 for images. */
    public int mId;
}
