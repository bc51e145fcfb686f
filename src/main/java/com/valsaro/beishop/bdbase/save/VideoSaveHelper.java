/*
 * Saves only videos for BaseSaveFileHelper, treating every URL as a video. It passes an optional
 * download progress listener to each save and names each file "bd_video_" plus the current
 * milliseconds plus ".mp4".
 */
package com.valsaro.beishop.bdbase.save;

import android.content.Context;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.InsertVideoUtils;

import java.util.List;

public class VideoSaveHelper extends BaseSaveFileHelper {

    private InsertVideoUtils.DownloadProgressListener progressListener;

    public VideoSaveHelper(Context context, List<String> videoUrlList) {
        super(context, videoUrlList);
    }

    protected VideoSaveHelper(Context context) {
        super(context);
    }

    @Override
    protected boolean saveFile(SaveFileModel model) {
        if (model == null) {
            return false;
        }

        // The listener is read on each call, so it should be set before saving starts.
        return BdUtils.saveVideo(context, model.url, buildVideoFileName(), progressListener);
    }

    public void setProgressListener(InsertVideoUtils.DownloadProgressListener listener) {
        this.progressListener = listener;
    }

    private String buildVideoFileName() {
        String timestamp = System.currentTimeMillis() + "";
        String out = "bd_video_" + timestamp;
        return out + ".mp4";
    }

}
