/*
 * Loads images into ImageView subclasses from a URL, a drawable resource or an IconPromotion. Most
 * paths build an ImageDisplayConfig from ImageLoader with the view's own context, let the caller's
 * block adjust it, then call into(this) to start the load. The GIF path uses Glide directly
 * instead. Two of the paths also set the view's size from given values.
 */
package com.valsaro.beishop.bdbase.extension

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.imageloader.ImageDisplayConfig
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.beishop.bdbase.BdUtils
/**
 * 便捷的加载图片；
 */

fun <T : ImageView> T.loadSmallImg(s: String?, block: ImageDisplayConfig.() -> Unit = {}) {
    // The size preset is applied before the caller's block, so the block works on a config that
    // already has it.
    loadImgByUrl(s) {
        this.small()
        this.block()
    }
}

fun <T : ImageView> T.loadMiddleImg(s: String?, block: ImageDisplayConfig.() -> Unit = {}) {
    loadImgByUrl(s) {
        this.middle()
        this.block()
    }
}


fun <T : ImageView> T.loadLargeImg(s: String?, block: ImageDisplayConfig.() -> Unit = {}) {
    loadImgByUrl(s) {
        this.large()
        this.block()
    }
}

/**
 * A null or empty URL is still passed to load, unlike in loadImgByUrlWithParams.
 */
fun <T : ImageView> T.loadImgByUrl(s: String?, block: ImageDisplayConfig.() -> Unit = {}) {
    val config = ImageLoader.with(context)
        .load(s)
    config.block()
    config.into(this)
}

fun <T : ImageView> T.loadImgByUrlWithParams(
    s: String?,
    width: Int,
    height: Int,
    block: ImageDisplayConfig.() -> Unit = {}
) {
    // A null or empty URL skips the load, but the view is still resized below.
    if (!s.isNullOrEmpty()) {
        val config = ImageLoader.with(context)
            .load(s)
        config.block()
        config.into(this)
    }
    // The view must already have layout params, since they are changed in place. Both sizes are
    // halved before dp2px; a width of 200 converts as dp2px(100f).
    layoutParams.width = BdUtils.dp2px(width / 2.0f)
    layoutParams.height = BdUtils.dp2px(height / 2.0f)
}

fun <T : ImageView> T.loadAvatar(s: String?, block: ImageDisplayConfig.() -> Unit = {}) {
    // apply runs the block on the config and returns that same config, so the chain goes on to
    // into.
    ImageLoader
        .with(context)
        .load(s)
        .apply(block)
        .into(this)
}

fun <T : ImageView> T.loadResImg(@DrawableRes res: Int) {
    ImageLoader.with(context)
        .load(res)
        .into(this)
}

fun <T : ImageView> T.loadGif(s: String?, gifDrawable: Int) {
    // The gifDrawable resource is shown as the placeholder until the load finishes, and the
    // request asks for immediate priority.
    val requestOptions = RequestOptions().priority(Priority.IMMEDIATE).placeholder(gifDrawable)
    Glide.with(context)
        .load(s).apply(requestOptions).into(this)
}

fun <T : ImageView> T.loadIconPromotion(iconPromotion: IconPromotion) {
    // The params are read, changed and then set again, which makes the view request a new layout
    // at the icon's size.
    val layoutParams = layoutParams
    layoutParams.height = iconPromotion.mIconHeight.dpToPx()
    layoutParams.width = iconPromotion.mIconWidth.dpToPx()
    this.layoutParams = layoutParams

    ImageLoader.with(context)
        .load(iconPromotion.mIcon)
        .into(this)
}
