package com.valsaro.beishop.bdbase.sharenew.interfaces;

import android.graphics.Bitmap;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

/**
 * Generation callbacks: the failure notice, or the finished bitmap with the info it was built
 * from.
 */
public interface PosterGenerateListener {
    /**
     * 海报生成失败
     */
    void onGenerateFailed();

    /**
     * 海报生成成功
     */
    void onGenerated(Bitmap bitmap, SharePosterInfo posterInfo);
}
