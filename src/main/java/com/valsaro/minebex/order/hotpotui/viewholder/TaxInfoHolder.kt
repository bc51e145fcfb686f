/*
 * Shows a tax information row. makeViewInternal inflates the layout and caches the title and
 * description views. bindTaxInfo copies an OrderTaxCell's texts onto them and makes the whole row
 * open that cell's route when clicked. The factory pairs each created view with its holder through
 * the view tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.order.hotpotui.cell.OrderTaxCell
import com.valsaro.beishop.bdbase.RouterUtils

class TaxInfoHolder(context: Context) : BaseHolder<Any>(context) {
    private var container: View? = null
    private var tvTitle: TextView? = null
    private var tvDesc: TextView? = null
    private var ivArrow: ImageView? = null

    override fun bindDataInternal(data: Any?): Boolean {
        return bindTaxInfo(data as ItemCell<*>?)
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        container = LayoutInflater.from(context).inflate(R.layout.layout_order_tax_info, parent, false)
        tvTitle = container?.findViewById(R.id.tv_title)
        tvDesc = container?.findViewById(R.id.tv_desc)
        ivArrow = container?.findViewById(R.id.iv_arrow)
        // container was assigned from inflate just above, so the non-null assertion holds here.
        return container!!
    }

    protected fun bindTaxInfo(cell: ItemCell<*>?): Boolean {
        if (cell is OrderTaxCell) {
            tvTitle?.text = cell.getTitleText()
            tvDesc?.text = cell.getDescText()
            container?.setOnClickListener {
                // getTarget is called inside the listener, so the cell's target is read when the
                // row is tapped rather than when it is bound.
                RouterUtils.tryOpenRoute(
                    context,
                    cell.getTarget()
                )
            }
        }
        // Always returns false, whether or not the cell was an OrderTaxCell.
        return false
    }

    class TaxInfoFactory : IVHFactory {
        override fun create(
            context: Context,
            parent: ViewGroup
        ): View {
            val taxInfoHolder = TaxInfoHolder(context)
            return taxInfoHolder.createView(parent).apply {
                tag = taxInfoHolder
            }
        }
    }
}
