/*
 * Downloads the video named by a SaveFileModel through InsertVideoUtils.downloadVideoWithProgress,
 * under a time-stamped .mp4 name. Progress is reported to a listener that the caller sets before
 * saving starts.
 */
package com.valsaro.minebex.video;

import android.content.Context;

import com.valsaro.beishop.bdbase.InsertVideoUtils;

import java.util.List;

public class VideoSaveHelper extends BaseSaveFileHelper {

    private InsertVideoUtils.DownloadProgressListener progressListener;

    public VideoSaveHelper(Context context, List<String> videoUrls) {
        super(context, videoUrls);
    }

    protected VideoSaveHelper(Context context) {
        super(context);
    }

    @Override
    protected boolean saveFile(SaveFileModel model) {
        // A null model returns false and starts no download.
        if (model == null) {
            return false;
        }
        return InsertVideoUtils.downloadVideoWithProgress(context, model.url, notifyIfAllSaved(), progressListener);
    }

    public void setProgressListener(InsertVideoUtils.DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Builds the file name from the current time, e.g. 12345 ms gives "bd_video_12345.mp4", so two
     * calls in the same millisecond produce the same name.
     */
    private String notifyIfAllSaved() {
        long currentTimeMillis = System.currentTimeMillis();
        return "bd_video_" + currentTimeMillis + ".mp4";
    }
}
