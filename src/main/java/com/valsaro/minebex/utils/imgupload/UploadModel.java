package com.valsaro.minebex.utils.imgupload;

/**
 * One image to upload: the upload type (bucket), its path, and whether the path is a content uri.
 */
public class UploadModel {

    private String type;
    private String path;
    private boolean contentUri;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isContentUri() {
        return contentUri;
    }

    public void setContentUri(boolean contentUri) {
        this.contentUri = contentUri;
    }
}
