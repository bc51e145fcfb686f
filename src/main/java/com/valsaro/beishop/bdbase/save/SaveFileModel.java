package com.valsaro.beishop.bdbase.save;

/**
 * One picture or video to save to the gallery, and whether its save task has run.
 */
public class SaveFileModel {
    public final String url;
    public boolean isVideo;
    public boolean isSaveImgTaskExecuted;

    public SaveFileModel(String url) {
        this.url = url;
    }
}
