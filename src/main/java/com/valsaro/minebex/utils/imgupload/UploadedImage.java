package com.valsaro.minebex.utils.imgupload;

/**
 * An image picked for upload, described by its upload model.
 */
public class UploadedImage extends UploadModel {
}
