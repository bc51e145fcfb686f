package com.valsaro.minebex.utils.imgupload;

/**
 * Turns an upload model into the image that is uploaded (decoded, scaled, rotated and saved to the
 * upload cache file).
 */
public interface IBitmapHandlerAction<T> {

    ProcessedImage handleBitmap(T model);
}
