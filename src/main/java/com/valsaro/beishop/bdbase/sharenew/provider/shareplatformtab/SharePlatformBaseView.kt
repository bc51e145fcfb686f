/*
 * Gives a share tab a preview and turns it into a poster, then passes the poster to a sharing
 * builder. Subclasses supply the preview view and fill it in; updateView runs that fill once until
 * reset is called. dealWithTimeLine fills a timeline-style preview from the poster's extraData. It
 * shows either a video frame loaded off the main thread or an image grid with a slot for the given
 * bitmap. snapshot renders a root view at the fixed poster size, saves it to the cache directory
 * and uploads it. On either upload result it calls doShare, which fills the builder and shares to
 * the chosen platform.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.minebex.common.share.util.ShareBuilder
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.NoLeakHandler
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.ShareConfig
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.view.MultiImageViewLayout
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File

abstract class SharePlatformBaseView : LinearLayout {
    /**
     * Set by updateView and cleared by reset, so updateShareInfo runs at most once between resets.
     */
    private var updated = false

    protected var mShareListener: ShareListener? = null

    /**
     * Holds the running video-frame load. It is disposed before a new load starts and on detach,
     * so a late frame cannot reach the views.
     */
    private var frameDisposable: Disposable? = null

    //模版高宽（单位dp）
    private val posterWidth = 210f
    /**
     * Sizes in dp, passed through dp2px for both the layout bounds and the bitmap so they match.
     */
    private val posterHeight = 168.5f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    abstract fun getShareInfoView(): View

    abstract fun updateShareInfo(sharePlatform: SharePlatform)

    /**
     * Each button is hidden when its text is null or empty. Missing button ids are skipped by the
     * safe calls.
     */
    fun initButton(data: SharePlatform) {
        findViewById<TextView>(R.id.tv_left_btn)?.visibility = if (data.btnLeftText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_left_btn)?.text = data.btnLeftText
        findViewById<TextView>(R.id.tv_right_btn)?.visibility = if (data.btnRightText.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_right_btn)?.text = data.btnRightText
    }

    /**
     * Replaces whatever ll_container held with a fresh getShareInfoView result; nothing happens if
     * the layout has no such container.
     */
    fun initShareInfoView() {
        val container = findViewById<LinearLayout>(R.id.ll_container)
        container?.let {
            it.removeAllViews()
            it.addView(getShareInfoView())
        }
    }

    fun reset() {
        updated = false
    }

    /**
     * Only the first call after construction or reset reaches updateShareInfo. Later calls return
     * early, even with a different sharePlatform.
     */
    fun updateView(sharePlatform: SharePlatform) {
        if (updated) {
            return
        }
        updated = true
        updateShareInfo(sharePlatform)
    }

    /**
     * 时间轴视频图文混排
     */
    protected fun dealWithTimeLine(bitmap: Bitmap?, sharePosterInfo: SharePosterInfo?) {
        // The method does nothing when the info or its extraData is null. Each value is read with
        // an as? cast, so a value of another type becomes null.
        sharePosterInfo?.extraData?.let { extraData ->
            findViewById<TextView>(R.id.tv_name)?.text = extraData["wx_nick"] as? String
            findViewById<TextView>(R.id.tv_content)?.text = extraData["copy_text"] as? String
            val avatarPath = extraData["wx_avatar"] as? String
            if (avatarPath.isNullOrEmpty()) {
                findViewById<RoundedImageView>(R.id.iv_avatar)?.setImageResource(R.drawable.icon)
            } else {
                findViewById<RoundedImageView>(R.id.iv_avatar)?.let { it.loadImgByUrl(avatarPath) }
            }
            val videos = extraData["videos"] as? MutableList<String>
            // Only the first video is used, and only when its path is non-empty. The video
            // container is made visible later by showFrame, once a frame arrives.
            if (videos != null && videos.isNotEmpty() && videos[0].isNotEmpty()) {
                findViewById<MultiImageViewLayout>(R.id.multi_image_view)?.visibility = View.GONE
                // Stops an earlier load so its frame cannot overwrite the new one.
                frameDisposable?.dispose()
                loadVideoFrame(videos[0])
            } else {
                findViewById<FrameLayout>(R.id.fl_video_img_container)?.visibility = View.GONE
                findViewById<MultiImageViewLayout>(R.id.multi_image_view)?.visibility = View.VISIBLE
                findViewById<MultiImageViewLayout>(R.id.multi_image_view)?.setBitmap(bitmap)
                val imgs = extraData["imgs"] as? MutableList<String>
                // The grid gets at most nine entries. Five urls plus a bitmap give six, including
                // the placeholder. Twelve urls plus a bitmap give the first eight plus the
                // placeholder, and twelve without a bitmap give the first nine. The placeholder is
                // added to the extraData list itself; filterInvalidImg strips it again.
                if (imgs?.size ?: 0 < 9) {
                    if (bitmap != null) {
                        imgs?.add("bitmap_placeholder")
                    }
                    findViewById<MultiImageViewLayout>(R.id.multi_image_view)?.setList(imgs)
                } else {
                    if (bitmap != null) {
                        findViewById<MultiImageViewLayout>(R.id.multi_image_view)?.setList(imgs?.subList(0, 8)?.apply { add("bitmap_placeholder") })
                    } else {
                        findViewById<MultiImageViewLayout>(R.id.multi_image_view)?.setList(imgs?.subList(0, 9))
                    }
                }
            }
        }
    }

    /**
     * The frame is read on the io scheduler and delivered on the main thread; errors reaching the
     * subscriber are only printed.
     */
    private fun loadVideoFrame(path: String) {
        frameDisposable = Observable.create(VideoFrameSubscriber(path))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer { bitmap -> showFrame(bitmap) }, ErrorLogConsumer)
    }

    private fun showFrame(bitmap: Bitmap) {
        findViewById<FrameLayout>(R.id.fl_video_img_container)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_video_img)?.setImageBitmap(bitmap)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        frameDisposable?.dispose()
    }

    /**
     * Replaces "imgs" with a new list without the "bitmap_placeholder" entries added by
     * dealWithTimeLine. A missing or non-list value is written back as null.
     */
    protected fun filterInvalidImg(sharePosterInfo: SharePosterInfo?): SharePosterInfo? {
        val imgs = (sharePosterInfo?.extraData?.get("imgs") as? MutableList<String>)?.filter {
            !TextUtils.equals("bitmap_placeholder", it)
        }
        sharePosterInfo?.extraData?.put("imgs", imgs)
        return sharePosterInfo
    }

    fun snapshot(activity: Activity, builder: ShareBuilder.Builder, originUrl: String, sharePosterInfo: SharePosterInfo, platform: SharePlatform, root: View) {
        // Measuring and laying out by hand lets a view that is not attached be drawn. At density 2
        // this gives a 420 by 337 pixel ARGB_8888 bitmap.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        root.layout(0, 0, DisplayUtils.dp2px(posterWidth), DisplayUtils.dp2px(posterHeight))
        val bitmap = Bitmap.createBitmap(DisplayUtils.dp2px(posterWidth), DisplayUtils.dp2px(posterHeight), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The file is named from the current time in milliseconds inside externalCacheDir.
        val bitmapPath = File(activity.externalCacheDir, "${System.currentTimeMillis()}.jpg")
        BdUtils.saveBitmapFile(bitmap, bitmapPath)
        ImageUploadHelper(activity).apply {
            setUploadListener(object : com.valsaro.minebex.utils.ImageUploadHelper.UploadListener {
                // On success the second callback argument becomes the image url. On error the
                // original url is used, so the share goes ahead either way.
                override fun onUploadSuccess(p0: String?, p1: String?) {
                    builder.setImageUrl(p1)
                    doShare(sharePosterInfo, activity, builder, platform)

                }

                override fun onUploadError(p0: String?) {
                    builder.setImageUrl(originUrl)
                    doShare(sharePosterInfo, activity, builder, platform)
                }

            })
            uploadImageModel("share", bitmapPath.absolutePath, false)
        }
    }

    fun doShare(info: SharePosterInfo?, activity: Activity, builder: ShareBuilder.Builder, platform: SharePlatform) {
        // With useNewWx the Weixin API is switched to the default value before sharing.
        // DelayedWxCallback resets it 3000 ms later; without the flag, the delayed runnable does
        // nothing.
        if (info?.useNewWx == true) { // 微信新接口
            ShareConfig.resetWeixinApiTo(ShareConfig.getDefaultValue())
        }
        val extras = platform.analyseKV
        fillShareContent(activity, builder, platform, extras)
        val handler = NoLeakHandler(null) // 微信新接口
        handler.postDelayed(DelayedWxCallback(info?.useNewWx ?: false), 3000)
    }

    private fun fillShareContent(activity: Activity, builder: ShareBuilder.Builder, platform: SharePlatform, extras: Map<*, *>?) {
        // Empty title, desc or link fall back to fixed defaults. Mini program fields are set only
        // when both id and path are present.
        builder.setTitle(if (TextUtils.isEmpty(platform.title)) "示例商城-我的店" else platform.title)
                .setDesc(if (TextUtils.isEmpty(platform.desc)) "示例商城-我的店" else platform.desc)
                .setLink(if (TextUtils.isEmpty(platform.link)) "http://www.shop.example" else platform.link)
        //小程序
        if (!TextUtils.isEmpty(platform.miniProgramId) && !TextUtils.isEmpty(platform.miniProgramPath)) {
            builder.setMiniProgramId(platform.miniProgramId)
                    .setMiniProgramPath(platform.miniProgramPath)
                    .setMiniProgramType(platform.miniProgramType)
        }
        //分享
        if (platform.platform == "weixin") {
            builder.build().share(activity, "weixin", 0, extras)
        } else if (platform.platform == "timeline") {
            builder.build().share(activity, "timeline", 0, extras)
        }
    }

    fun setOnShareListener(listener: ShareListener?) {
        mShareListener = listener
    }

    /**
     * Stored by setOnShareListener in mShareListener for subclasses; this class never calls it.
     */
    interface ShareListener {
        fun onShareResult(platform: SharePlatform?, isSuccess: Boolean, msg: String)
        fun onShareStart()
    }

    private class VideoFrameSubscriber(private val path: String) : ObservableOnSubscribe<Bitmap> {
        /**
         * Emits one frame from the default frame time. Exceptions are printed here rather than
         * passed to the emitter, and the retriever is released in every case.
         */
        override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path, HashMap<String, String>())
                emitter.onNext(retriever.frameAtTime)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                retriever.release()
            }
        }

    }

    /**
     * Error handler for the video-frame chain; it only prints the stack trace.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            printThrowable(throwable)
        }

        private fun printThrowable(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Posted by doShare with its useNewWx flag; it calls ShareConfig.resetWeixinApi only when that
     * flag was true.
     */
    private class DelayedWxCallback(private val resetWx: Boolean) : Runnable {
        override fun run() {
            if (resetWx) {
                ShareConfig.resetWeixinApi()
            }
        }
    }

}
