/*
 * Inflates one image row for a RecyclerView and loads an icon into it. loadIcon first resizes the
 * image to the screen width minus its left and right margins, with a height that keeps the icon's
 * width-to-height ratio, and then hands the icon's URL to ImageLoader. The resize only happens
 * when both icon sizes are positive and the view's layout params are FrameLayout params.
 */
package com.valsaro.beishop.store.fgsetting.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.model.FGIntroduceModel

class FGIntroduceHolder(var context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.bd_fg_introduce_img_item, parent, false)) {

    private val imageView: ImageView = itemView.findViewById(R.id.fg_image)

    fun loadIcon(icon: FGIntroduceModel.BaseIcon?) {
        // Fill the screen width minus margins and keep the icon's aspect ratio
        (icon?.takeIf { it.width > 0 && it.height > 0 })?.let { icon ->
            (imageView.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.width = DisplayUtils.getScreenWidth(context) - it.leftMargin - it.rightMargin
                // This is integer math. For example, a 750x300 icon on a 1080px screen with 24px
                // margins gives a width of 1032 and a height of 1032*300/750 = 412 after
                // truncation.
                it.height = it.width * icon.height / icon.width
            }
        }
        // The load runs whether or not the resize above applied, so a skipped resize keeps
        // whatever size an earlier bind or the layout set.
        ImageLoader.with(context).load(icon?.url).into(imageView)
    }
}
