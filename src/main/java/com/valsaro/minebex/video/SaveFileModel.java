package com.valsaro.minebex.video;

/**
 * One file to save: where it is downloaded from.
 */
public class SaveFileModel {
    public String url;

    public SaveFileModel(String url) {
        this.url = url;
    }
}
