/*
 * Builds one poster bitmap per map entry with PosterViewGenerator and caches each result under its
 * map key, so repeated keys skip generation. generatePosters gathers cached and newly generated
 * bitmaps into one list. When the list size reaches the entry count, the list goes to the save
 * listener's success action; a generation failure calls its error action instead. isRunningFlag
 * blocks overlapping runs until one of these outcomes. Listeners are set through the builder-style
 * setters before generating.
 */
package com.valsaro.minebex.batch

import android.app.Activity
import android.graphics.Bitmap
import android.util.LruCache
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.view.PosterViewGenerator

/**
 *
 * @description 海报生成器，带有缓存功能
 *
 */
class PosterTask(maxCount: Int) {

    /**
     * With the default sizeOf each entry counts as one, so maxCount is the number of bitmaps kept;
     * the least recently used are evicted past it.
     */
    private var cache: LruCache<String, Bitmap> = LruCache(maxCount)

    /**
     * Creates a new CompleteListener and runs the block on it, so the caller can call onSuccess
     * and onError inside; this replaces any earlier listener.
     */
    fun setSaveListener(listener: CompleteListener.() -> Unit) {
        mListenerSave = CompleteListener().apply {
            listener()
        }
    }

    fun setCompleteListener(listener: CompleteListener.() -> Unit) {
        mListenerComplete = CompleteListener().apply {
            listener()
        }
    }

    /**
     * 是否正在执行任务
     */
    private var isRunningFlag = false

    /**
     * Checked with isInitialized before every use, so generating without a save listener runs
     * silently.
     */
    private lateinit var mListenerSave: CompleteListener

    private var mListenerComplete: CompleteListener? = null


    inner class CompleteListener {

        var successAction: ((bitmaps: List<Bitmap>) -> Unit)? = null

        var errorAction: (() -> Unit)? = null

        fun onSuccess(action: (bitmaps: List<Bitmap>) -> Unit) {
            successAction = action
        }

        fun onError(action: () -> Unit) {
            errorAction = action
        }

    }

    /**
     * Returns without calling any listener while a run is active or when the map is null or empty.
     */
    fun generatePosters(posterData: Map<String, SharePosterInfo.PosterData>?, activity: Activity) {
        if (isRunningFlag) {
            return
        }

        if (posterData == null || posterData.isEmpty()) {
            return
        }

        isRunningFlag = true

        val totalCount = posterData.size
        val resultList = mutableListOf<Bitmap>()
        posterData.entries.forEach {
            val shareInfo = SharePosterInfo()
            shareInfo.posterData = it.value
            val cacheImage = cache.get(it.key)
            // With three entries of which one is cached, the cached bitmap is added at once. The
            // success action fires when the second generated bitmap arrives and the size reaches
            // 3.
            if (cacheImage == null) {
                PosterViewGenerator()
                    .generatePoster(activity, shareInfo, object : PosterGenerateListener {
                        override fun onGenerateFailed() {
                            if (this@PosterTask::mListenerSave.isInitialized) {
                                mListenerSave.errorAction?.invoke()
                            }
                            // Cleared so a later call to generatePosters can start again.
                            isRunningFlag = false
                        }

                        override fun onGenerated(posterBitmap: Bitmap, info: SharePosterInfo?) {
                            // Stored under the map key, so the next call with that key takes the
                            // cache branch.
                            cache.put(it.key, posterBitmap)
                            // Bitmaps are appended as they arrive, so the list order follows
                            // arrival rather than map order.
                            resultList.add(posterBitmap)
                            if (resultList.size == totalCount) {
                                if (this@PosterTask::mListenerSave.isInitialized) {
                                    mListenerSave.successAction?.invoke(resultList)
                                }
                                isRunningFlag = false
                            }
                        }

                    })
            } else {
                resultList.add(cacheImage)
                // Also checked here because when every entry is cached, this branch is the one
                // that completes the list.
                if (resultList.size == totalCount) {
                    if (this::mListenerSave.isInitialized) {
                        mListenerSave.successAction?.invoke(resultList)
                    }
                    isRunningFlag = false
                }
            }
        }
    }

    /**
     * Drops every cached bitmap, so the next generatePosters call regenerates all entries.
     */
    fun clearCache() {
        cache.evictAll()
    }
}
