/*
 * Shows a list of bitmaps as rounded-corner images, with each row a SelectableRoundedImageView in
 * a Holder. bitmaps must be non-null when counted or bound, because both uses apply !!. bindImage
 * gives the last rows an extra bottom margin once the list has more than minItem images.
 */
package com.valsaro.minebex.batch

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.views.SelectableRoundedImageView
import com.valsaro.beishop.bdbase.extension.pxToDp

class ImageAdapter(context: Context, imageList: List<Bitmap>, minItem: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var context: Context?
    @JvmField
    var bitmaps: List<Bitmap>?
    @JvmField
    var minItem: Int

    init {
        this.context = context
        this.bitmaps = imageList
        this.minItem = minItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as Holder
        bindImage(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return bitmaps?.size!!
    }

    fun createHolder(parent: ViewGroup, i: Int): Holder {
        val imageLayout = SelectableRoundedImageView(context)
        imageLayout.setCornerRadiiDP(6f, 6f, 6f, 6f)
        imageLayout.adjustViewBounds = true

        return Holder(imageLayout)
    }

    fun bindImage(holder: Holder, i: Int) {
        val imageLayout = holder.itemView as ImageView
        imageLayout.setImageBitmap(bitmaps?.get(i))

        // 最后几项加底部间距
        var size = bitmaps?.size!!
        (imageLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
        if (size > minItem) {
            // Example with minItem 2: size 6 is even, so i >= 4 marks rows 4 and 5; size 5 is odd,
            // so i > 3 marks only row 4.
            var isShowMin = if (size % 2 == 0) {
                i >= (size - minItem)
            } else {
                i > (size - minItem)
            }
            if (isShowMin) {
                // Replaces the layout params with new WRAP_CONTENT ones that carry the margin.
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.bottomMargin = pxToDp(80f)
                imageLayout.layoutParams = lp
            }
        }
    }
}
