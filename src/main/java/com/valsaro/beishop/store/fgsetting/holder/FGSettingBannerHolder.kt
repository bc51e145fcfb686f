/*
 * Binds a full-width banner image row; tapping it opens the banner's route and logs an entry click
 * event. bindBanner sizes the image from the icon's dimensions, then loads the URL or hides the
 * view. It installs the click listener on every bind, even for a null banner.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.model.FGSettingData

class FGSettingBannerHolder(var context: Context, parent: ViewGroup?) : BaseRecyclerHolder<Any>(LayoutInflater.from(context).inflate(R.layout.bd_fg_setting_banner_item, parent, false)) {

    /**
     * The inflated root itself must be an ImageView, or this cast throws while the holder is
     * constructed.
     */
    private val bannerImage: ImageView = itemView as ImageView

    override fun bindDataInternal(data: Any?): Boolean {
        return bindBanner(data as FGSettingData.Banner?)
    }

    fun bindBanner(banner: FGSettingData.Banner?): Boolean {
        banner?.let {
            // Screen width minus 12dp, height keeps the icon's aspect ratio
            banner.bannerIcon?.takeIf { it.width > 0 && it.height > 0 }?.let {
                // For example, on a 1080px screen where 12dp is 36px the width is 1044, and a
                // 690x200 icon then gives a height of 1044*200/690 = 302.
                bannerImage.layoutParams.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(12.0f)
                bannerImage.layoutParams.height = bannerImage.layoutParams.width * it.height / it.width
            }

            // Visibility depends on the URL alone. A null banner skips this whole block and leaves
            // the view as it was.
            if (!TextUtils.isEmpty(banner.bannerIcon?.url)) {
                ImageLoader.with(context).load(banner.bannerIcon?.url).into(bannerImage)
                bannerImage.visibility = View.VISIBLE
            } else {
                bannerImage.visibility = View.GONE
            }
        }

        bannerImage.setOnClickListener({
            // banner may be null here, in which case the route call receives a null target and the
            // event is still logged.
            RouterUtils.tryOpenRoute(context, banner?.target)

            val map = HashMap<String, Any>()
            map["e_name"] = "友团设置_介绍页入口点击"
            EventTracker.getInstance().trackEvent("event_click", map)
        })

        return true
    }
}
