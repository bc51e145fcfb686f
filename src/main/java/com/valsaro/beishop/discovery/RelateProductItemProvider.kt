/*
 * Shows a product as a list row: createViewHolder inflates the row layout, and bindViewHolder
 * fills in the image, title and formatted price and passes row clicks back to the caller through
 * the block given to the constructor.
 */
package com.valsaro.beishop.discovery

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obterel.education.extension.view.setTextOrInvisible
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.extension.inflate
import com.valsaro.beishop.bdbase.extension.loadMiddleImg
import com.valsaro.beishop.bdbase.multitype.core.KtMultiViewHolderProvider
import com.valsaro.beishop.bdbase.multitype.core.KtViewHolder
import com.valsaro.beishop.discovery.publish.model.ProductModel
import kotlinx.android.synthetic.main.discovery_layout_rela_product_item.*

class RelateProductItemProvider(val block: (holder: Any, position: Int, product: ProductModel) -> Unit) :
    KtMultiViewHolderProvider<RelateProductItemProvider.ViewHolder, ProductModel>() {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.discovery_layout_rela_product_item)
        return ViewHolder(view)
    }

    override fun bindViewHolder(viewHolder: ViewHolder, item: ProductModel, position: Int) {
        viewHolder.ivImg.loadMiddleImg(item.img)
        viewHolder.tvTitle.setTextOrInvisible(item.title)
        // The price goes through DisplayUtils.formatPrice with 100 as its second argument, and the
        // string template turns the result into the text that is shown.
        viewHolder.tvPrice.setTextOrInvisible("${DisplayUtils.formatPrice(item.price, 100)}")
        // Each bind replaces the click listener, so the block receives the holder, position and
        // product from this row's latest bind.
        viewHolder.itemView.setOnClickListener {
            block.invoke(viewHolder, position, item)
        }
    }

    class ViewHolder(override val containerView: View) :
        KtViewHolder(containerView)
}
