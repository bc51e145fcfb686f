package com.valsaro.beishop.bdbase.sharenew.interfaces;

import android.graphics.Bitmap;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

/**
 * Generation callbacks: the start notice, then the finished bitmap with the info it was built
 * from.
 */
public interface PosterGenerateListener {
    /**
     * 开始生成海报
     */
    void onGenerateStart();

    /**
     * 海报生成成功
     */
    void onGenerated(Bitmap bitmap, SharePosterInfo posterInfo);
}
