/*
 * Success and failure callbacks for loading the poster's image resources.
 */
package com.valsaro.beishop.bdbase.sharenew.interfaces;

/**
 * 海报图片资源加载回调
 */
public interface PosterImageLoadListener {

    void onImageLoadSuccess();

    void onImageLoadFailed();
}
