/*
 * Each of the four BaseShareAction callbacks asks SharePosterHelper for a poster for the
 * platform's target and hands the result to one optional handler: share goes to onShareToWx,
 * onShareStart to onShareToTimeLine, onShareFailed to onSaveImage and onShareSuccess to onCopy.
 * When generation fails, the same handler receives nulls instead. A handler left null is skipped
 * by the safe invoke, so the poster request still runs but nothing happens with its result. Only
 * onShareToTimeLine is a var, so it alone can be swapped after construction.
 */
package com.valsaro.beishop.bdbase.sharenew.action

import android.app.Activity
import android.graphics.Bitmap

import com.valsaro.beishop.bdbase.sharenew.interfaces.BaseShareAction
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper

/**
 * @Description 大分享action
 */
class PosterShareAction(var onShareToTimeLine: ((Bitmap?, SharePosterInfo?) -> Unit)? = null,
                        val onShareToWx: ((Bitmap?, SharePosterInfo?) -> Unit)? = null,
                        val onSaveImage: ((Bitmap?, SharePosterInfo?) -> Unit)? = null,
                        val onCopy: ((SharePosterInfo?) -> Unit)? = null) : BaseShareAction {

    override fun share(activity: Activity?, platform: SharePlatform?) {
        // platform!! throws a NullPointerException before any poster is requested if platform is
        // null; activity is passed on as given, even when null.
        SharePosterHelper.requestSharePoster(activity, platform!!.target, object: PosterGenerateListener {
            override fun onGenerated(bitmap: Bitmap?, info: SharePosterInfo?) {
                onShareToWx?.invoke(bitmap, info)
            }

            override fun onGenerateFailed() {
                // onGenerateFailed passes nulls, so every handler must accept a null bitmap and
                // info.
                onShareToWx?.invoke(null, null)
            }
        })
    }

    /**
     * 大分享点击朋友圈逻辑
     */
    override fun onShareStart(activity: Activity?, platform: SharePlatform?) {
        SharePosterHelper.requestSharePoster(activity, platform!!.target, object: PosterGenerateListener {
            override fun onGenerated(posterBitmap: Bitmap, info: SharePosterInfo?) {
                onShareToTimeLine?.invoke(posterBitmap, info)
            }

            override fun onGenerateFailed() {
                onShareToTimeLine?.invoke(null, null)
            }
        })
    }

    /**
     * 大分享面板点击保存图片逻辑
     */
    override fun onShareFailed(activity: Activity?, platform: SharePlatform?) {
        // The poster generated on this path goes to onSaveImage, not to any failure handling.
        SharePosterHelper.requestSharePoster(activity, platform!!.target, object: PosterGenerateListener {
            override fun onGenerated(bitmap: Bitmap?, info: SharePosterInfo?) {
                onSaveImage?.invoke(bitmap, info)
            }

            override fun onGenerateFailed() {
                onSaveImage?.invoke(null, null)
            }
        })
    }

    /**
     * 点击复制逻辑
     */
    override fun onShareSuccess(activity: Activity?, platform: SharePlatform?) {
        SharePosterHelper.requestSharePoster(activity, platform!!.target, object: PosterGenerateListener {
            override fun onGenerated(bitmap: Bitmap?, info: SharePosterInfo?) {
                // Only the poster info reaches onCopy and the generated bitmap is discarded, so a
                // copy still costs a full poster request.
                onCopy?.invoke(info)
            }

            override fun onGenerateFailed() {
                onCopy?.invoke(null)
            }
        })
    }
}
