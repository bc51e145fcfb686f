/*
 * Adds a mutable checked flag, initially false, to an uploaded image.
 */
package com.valsaro.beishop.bdbase.model;

import com.valsaro.minebex.utils.imgupload.UploadedImage;

public class FlaggedImageUpload extends UploadedImage {
    public boolean isChecked = false;
}
