/*
 * Shows a WeChat-style share preview inside a share panel and wires its two buttons: one copies a
 * link and one starts the share. When updateShareInfo runs in an Activity,
 * ShareUtils.dispatchShare receives a PosterShareAction whose onShareToWx callback gets a bitmap
 * and a SharePosterInfo. That callback fills the preview through bindPosterInfo and installs the
 * click handlers. bindPosterInfo picks a plain card layout or a mini-program layout depending on
 * whether miniProgramPoster is set. The share button calls shareWithPoster, which merges extraData
 * into the SharePlatform, loads one image, and then either calls doShare or builds a detached
 * poster view in renderMiniPoster for snapshot.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.shareplatformtab

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.minebex.common.share.util.ShareBuilder
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.imageloader.ImageLoaderOptions
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.sharenew.action.PosterShareAction
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Supplies the preview layout through getShareInfoView and fills it in updateShareInfo, both
 * overriding SharePlatformBaseView; every constructor ends in the three-argument one.
 */
class SharePlatformWeixinView:SharePlatformBaseView {

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    /**
     * The shorter constructors delegate here with null attrs and style 0, so the base layout is
     * inflated into this view once per construction, whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.layout_share_platform_base, this)
    }

    /**
     * Inflated without a parent, so no container layout params apply; this method does not attach
     * the returned view anywhere.
     */
    override fun getShareInfoView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_share_platform_wx,null)
    }

    /**
     * Does nothing when the view's context is not an Activity, for example an application context;
     * in that case no preview is bound and no button listener is set.
     */
    override fun updateShareInfo(sharePlatform: SharePlatform) {

        val hostContext: Context = context

        if (hostContext is Activity) {
            // The lambda runs when dispatchShare invokes onShareToWx; its bitmap is only held
            // until the right button passes it to shareWithPoster.
            ShareUtils.dispatchShare(hostContext, sharePlatform, PosterShareAction(onShareToWx = { bitmap, info ->
                run {
                    // The avatar, preview and copy button depend on extraData; with null info or
                    // null extraData they keep their previous state and only the share button
                    // below is wired.
                    info?.extraData?.let { extraData ->
                        findViewById<ImageView>(R.id.iv_share_img_triangle)?.visibility = View.VISIBLE
                        (extraData["wx_avatar"] as? String).let {
                            // A wx_avatar that is missing, empty or not a String falls back to the
                            // bundled R.drawable.icon rather than leaving the avatar blank.
                            if (it.isNullOrEmpty()) {
                                findViewById<RoundedImageView>(R.id.iv_avatar)?.setImageResource(R.drawable.icon)
                            } else {
                                findViewById<RoundedImageView>(R.id.iv_avatar)?.loadImgByUrl(it)
                            }
                        }
                        // Fills the preview card, choosing the layout by whether miniProgramPoster
                        // is set.
                        bindPosterInfo(info)

                        // copy_link takes priority over link. For example, with copy_link empty
                        // and link "x", the button copies "x".
                        var copyText = extraData["copy_link"] as? String
                        if (copyText.isNullOrEmpty()) {
                            copyText = extraData["link"] as? String
                        }
                        // When neither key is usable, a no-op listener replaces any handler from
                        // an earlier call, so a tap cannot copy text left over from previous info.
                        if (copyText.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tv_left_btn)?.setOnClickListener {
                            }
                        } else {
                            // copyText is captured only after the non-empty check, so a tap always
                            // copies a non-empty string.
                            findViewById<TextView>(R.id.tv_left_btn)?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    DisplayUtils.copyToClipboard(
                                        AppGlobals.getApplication(),
                                        copyText,
                                        ""
                                    )
                                    DToast.showToast(hostContext, "复制成功")
                                    // Uses the same preference key as the share button, so either
                                    // action records this platform as the last one used; success
                                    // is then reported with the tag "copy".
                                    PreferenceUtils.putString(context, "share_dialog_last_share_type", sharePlatform.platform)
                                    mShareListener?.onShareResult(sharePlatform, true, "copy")
                                }
                            })
                        }
                    }

                    // Set outside the extraData block, so the share button is wired even when info
                    // or extraData is null; shareWithPoster then keeps the SharePlatform's own
                    // fields.
                    findViewById<TextView>(R.id.tv_right_btn)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            shareWithPoster(hostContext, bitmap, sharePlatform, info)
                            PreferenceUtils.putString(context, "share_dialog_last_share_type", sharePlatform.platform)
                            mShareListener?.onShareStart()
                            // onShareStart and a successful onShareResult tagged "weixin" are sent
                            // right after shareWithPoster returns, without waiting for its
                            // image-load listener to fire.
                            mShareListener?.onShareResult(sharePlatform, true, "weixin")
                        }
                    })
                }
            }))
        }


    }


    /**
     * The layout choice rests on miniProgramPoster alone; shareWithPoster, by contrast, also needs
     * a mini-program id before it renders a poster.
     */
    fun bindPosterInfo(info: SharePosterInfo?) {
        if (info?.miniProgramPoster != null) {
            bindMiniProgramPoster(info)
        } else {
            bindWeixinPoster(info)
        }
    }

    /**
     * The containers are toggled before extraData is read, so the card layout shows even when info
     * or extraData is null.
     */
    private fun bindWeixinPoster(info: SharePosterInfo?) {
        findViewById<LinearLayout>(R.id.ll_mp_container)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_wx_container)?.visibility = View.VISIBLE
        // Each key follows the same rule: a non-empty String shows its view with that value, and
        // anything else hides the view, because as? turns a missing or wrong-typed entry into
        // null.
        info?.extraData?.let { extraData ->
            (extraData["title"] as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_wx_title)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_wx_title)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_wx_title)?.text = it
                }
            }
            (extraData["desc"] as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_wx_desc)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_wx_desc)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_wx_desc)?.text = it
                }
            }
            (extraData["share_icon"] as? String).let {
                // The same share_icon key is copied into sharePlatform.shareIcon by
                // shareWithPoster.
                if (it.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_wx_img)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_wx_img)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_wx_img)?.loadImgByUrl(it)
                }
            }
            (extraData["wx_icon"] as? String).let {
                // wx_icon and wx_text are also read by the mini-program layout, which binds them
                // to its own iv_bottom_icon and tv_bottom_name.
                if (it.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_wx_bottom_icon)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_wx_bottom_icon)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_wx_bottom_icon)?.loadImgByUrl(it)
                }
            }
            (extraData["wx_text"] as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_wx_bottom_name)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_wx_bottom_name)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_wx_bottom_name)?.text = it
                }
            }


        }
    }

    /**
     * Mirrors bindWeixinPoster with the containers swapped; wxmp_img and wxmp_title are read only
     * here.
     */
    private fun bindMiniProgramPoster(info: SharePosterInfo?) {
        findViewById<LinearLayout>(R.id.ll_mp_container)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_wx_container)?.visibility = View.GONE
        info?.extraData?.let { extraData ->
            (extraData["wxmp_img"] as? String).let {
                // Same show-or-hide rule as the card: only a non-empty String makes the view
                // visible.
                if (it.isNullOrEmpty()) {
                    findViewById<CircleImageView>(R.id.iv_mp_icon)?.visibility = View.GONE
                } else {
                    findViewById<CircleImageView>(R.id.iv_mp_icon)?.visibility = View.VISIBLE
                    findViewById<CircleImageView>(R.id.iv_mp_icon)?.loadImgByUrl(it)
                }
            }
            (extraData["wxmp_title"] as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_mp_name)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_mp_name)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_mp_name)?.text = it
                }
            }
            (extraData["title"] as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_mp_title)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_mp_title)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_mp_title)?.text = it
                }
            }
            (extraData["wx_icon"] as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_bottom_icon)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_bottom_icon)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_bottom_icon)?.loadImgByUrl(it)
                }
            }
            (extraData["wx_text"] as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_bottom_name)?.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_bottom_name)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_bottom_name)?.text = it
                }
            }

        }

        // With a poster, iv_cover is hidden and ll_content shows the poster's avatar, nick, desc,
        // image and button text. These are set without emptiness checks, unlike the extraData
        // fields above.
        if (info?.miniProgramPoster != null) {
            findViewById<RoundedImageView>(R.id.iv_cover)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.ll_content)?.visibility = View.VISIBLE
            info?.miniProgramPoster?.let { miniProgramPoster ->
                findViewById<CircleImageView>(R.id.iv_mp_avatar)?.loadImgByUrl(miniProgramPoster.avatar)
                findViewById<TextView>(R.id.tv_mp_share_name)?.text = miniProgramPoster.nick
                findViewById<TextView>(R.id.tv_mp_desc)?.text = miniProgramPoster.desc
                findViewById<RoundedImageView>(R.id.iv_mp_cover)?.loadImgByUrl(miniProgramPoster.image)
                findViewById<TextView>(R.id.tv_mp_btn)?.text = miniProgramPoster.buttonText
            }
        } else {
            findViewById<RoundedImageView>(R.id.iv_cover)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.ll_content)?.visibility = View.GONE
            (info?.extraData?.get("share_icon") as? String).let {
                if (it.isNullOrEmpty()) {
                    findViewById<RoundedImageView>(R.id.iv_cover)?.visibility = View.GONE
                } else {
                    findViewById<RoundedImageView>(R.id.iv_cover)?.visibility = View.VISIBLE
                    findViewById<RoundedImageView>(R.id.iv_cover)?.loadImgByUrl(it)
                }
            }
        }
    }

    /**
     * Copies the usable extraData entries onto sharePlatform, changing the caller's object, then
     * loads one image and finishes in its listener. A successful Bitmap load with both a poster
     * and a mini-program id goes to renderMiniPoster. Every other outcome goes to doShare, so the
     * share still proceeds when the image fails.
     */
    fun shareWithPoster(activity: Activity, bitmap: Bitmap?, sharePlatform: SharePlatform, info: SharePosterInfo?) {
        var hasMiniProgramId = false
        val builder = ShareBuilder.Builder()
        // The bitmap from onShareToWx goes on the builder first, independent of whichever image
        // URL is chosen below.
        builder.setBitmap(bitmap)
        val imageRequest = ImageLoader.with(AppGlobals.getApplication())
        // A null info throws on the !! below, and a value of another type throws on its cast. Both
        // land in the catch, so fields copied before the throw remain, later ones are skipped, and
        // hasMiniProgramId stays false.
        try {
            //构建分享内容
            val extraData = info!!.extraData
            if (extraData != null) {
                // Only non-empty values overwrite sharePlatform, so an absent or empty key keeps
                // whatever the platform already held.
                val link = extraData["link"] as String?
                if (!TextUtils.isEmpty(link)) {
                    sharePlatform.link = link
                }

                val platform = extraData["platform"] as String?
                if (!TextUtils.isEmpty(platform)) {
                    sharePlatform.platform = platform
                }

                val shareImg = extraData["share_icon"] as String?
                if (!TextUtils.isEmpty(shareImg)) {
                    sharePlatform.shareIcon = shareImg
                }
                val title = extraData["title"] as String?
                if (!TextUtils.isEmpty(title)) {
                    sharePlatform.title = title
                }
                val content = extraData["desc"] as String?
                if (!TextUtils.isEmpty(content)) {
                    sharePlatform.desc = content
                }

                val miniProgramPath = extraData["mini_program_path"] as String?
                if (!TextUtils.isEmpty(miniProgramPath)) {
                    sharePlatform.miniProgramPath = miniProgramPath
                }
                val miniProgramId = extraData["mini_program_id"] as String?
                if (!TextUtils.isEmpty(miniProgramId)) {
                    sharePlatform.miniProgramId = miniProgramId
                }
                // Read as an Int, and 0 is treated like absent: a value of 0 leaves the existing
                // miniProgramType unchanged.
                val miniProgramType = extraData["mini_program_type"] as Int?
                if (miniProgramType != null && miniProgramType != 0) {
                    sharePlatform.miniProgramType = miniProgramType
                }

                // Tests sharePlatform after the merge, so an id the platform already had also
                // counts, but only when extraData is non-null.
                if (!TextUtils.isEmpty(sharePlatform.miniProgramId)) hasMiniProgramId = true

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var icon: String? = null
        // A non-empty first image takes priority over shareIcon; imageRequest.small() is applied
        // only on the shareIcon path.
        if (sharePlatform.images != null && !sharePlatform.images.isEmpty() && !TextUtils.isEmpty(sharePlatform.images[0])) {
            //如果images存的值没有协议，则添加http
            if (sharePlatform.images[0].startsWith("//") && !sharePlatform.images[0].startsWith("///")) {
                sharePlatform.images[0] = "http:" + sharePlatform.images[0]
            }
            icon = sharePlatform.images[0]

        } else {
            icon = sharePlatform.shareIcon
            imageRequest.small()
        }

        imageRequest.load(icon).listener(object : ImageLoaderListener {
            override fun onLoadStarted(p0: View?) {
//                do nothing
            }

            override fun onLoadSuccessed(p0: View?, url: String?, bmp: Any?) {
                if (bmp is Bitmap) {
                    // Needs both the poster from info and the id found during the merge; if either
                    // is missing, the loaded url is used for a plain share. A null url is passed
                    // to renderMiniPoster as an empty string.
                    if (info?.miniProgramPoster != null && hasMiniProgramId) {
                        renderMiniPoster(activity, builder, url ?: "", info, sharePlatform)
                    } else {
                        builder.setImageUrl(url)
                        doShare(info, activity, builder, sharePlatform)
                    }
                } else {
                    builder.setImageUrl(Uri.parse("android.resource://${AppGlobals.getApplication().packageName}/${R.drawable.icon}").toString())
                    doShare(info, activity, builder, sharePlatform)
                }
            }

            // The failure path ignores the requested url, uses the same bundled icon and always
            // goes to doShare, never renderMiniPoster.
            override fun onLoadFailed(p0: View?, url: String?, p2: String?) {
                builder.setImageUrl(Uri.parse("android.resource://${AppGlobals.getApplication().packageName}/${R.drawable.icon}").toString())
                doShare(info, activity, builder, sharePlatform)
            }
        }).fetch()
    }

    /**
     * Relies on sharePosterInfo.miniProgramPoster being non-null without checking it; the call in
     * shareWithPoster ensures this by testing it first.
     */
    private fun renderMiniPoster(
        activity: Activity,
        builder: ShareBuilder.Builder,
        bgImgUrl: String,
        sharePosterInfo: SharePosterInfo,
        sharePlatform: SharePlatform
    ) {
        // rootView is inflated without a parent and never added to the window here; it exists only
        // to be filled and handed to snapshot.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.layout_share_mini_poster, null)
        val coverImage = rootView.findViewById<ImageView>(R.id.iv_cover)
        val ivAvatar = rootView.findViewById<ImageView>(R.id.iv_avatar)
        val tvName = rootView.findViewById<TextView>(R.id.tv_name)
        val tvDesc = rootView.findViewById<TextView>(R.id.tv_desc)
        val tvBottom = rootView.findViewById<TextView>(R.id.tv_bottom)

        // Texts are set before any image load starts, so they are already in place when
        // onAllLoaded fires.
        tvName.text = sharePosterInfo.miniProgramPoster.nick
        tvDesc.text = sharePosterInfo.miniProgramPoster.desc
        tvBottom.text = sharePosterInfo.miniProgramPoster.buttonText

        //渲染小程序分享所需背景图
        val imageLoadTaskExecutor = ImageLoadTaskExecutor()
        // Both loads are queued before the listener is set: the cover with IMAGE_TYPE options and
        // the avatar with AVATAR_TYPE.
        imageLoadTaskExecutor.addTask(coverImage, sharePosterInfo.miniProgramPoster.image, ImageLoaderOptions.IMAGE_TYPE, false)
        imageLoadTaskExecutor.addTask(ivAvatar, sharePosterInfo.miniProgramPoster.avatar, ImageLoaderOptions.AVATAR_TYPE, false)
        imageLoadTaskExecutor.setListener(object : ImageLoadTaskExecutor.OnImageLoadListener {
            // Passes the filled rootView to snapshot, together with the url loaded in
            // shareWithPoster and the same builder and sharePlatform, unchanged.
            override fun onAllLoaded() {
                snapshot(
                    activity,
                    builder,
                    bgImgUrl,
                    sharePosterInfo,
                    sharePlatform,
                    rootView
                )
            }

            override fun onError() {
            }
        })
        // Nothing loads until this call, so the listener above is already in place before any task
        // can complete.
        imageLoadTaskExecutor.loadNext()
    }
}
