/*
 * Renders a pay-page total line from a PayProductTotalExpanseCell as one text made of prefix plus
 * value, with a highlight color and optional top or bottom spacing. makeViewInternal must run
 * first to fill the lateinit views that bindCell reads. The nested factory pairs each new view
 * with its holder through the view tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTotalExpanseCell

class PayProductTotalExpanseHolder(context: Context) : BdBaseHolder(context) {
    private lateinit var tvDesc: TextView
    private lateinit var rlCellContainer: View
    private lateinit var cell: PayProductTotalExpanseCell
    private lateinit var spaceTop: Space
    private lateinit var spaceBottom: Space

    override fun bindDataInternal(o: ItemCell<*>?): Boolean {
        return bindCell(o as ItemCell<*>)
    }

    /**
     * Ignores cells of any other type and returns false on every path.
     */
    protected fun bindCell(cellData: ItemCell<*>): Boolean {
        if (cellData is PayProductTotalExpanseCell) {
            cell = cellData
            // Joins prefix and value into one string, so a prefix "Total " with a value "30" shows
            // "Total 30".
            tvDesc.setText(cell?.prefix + cell?.value)
            // highLighted == 1 uses color_E31436; every other value uses color_333333.
            if (cell.highLighted == 1) {
                tvDesc.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_E31436))
            } else {
                tvDesc.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_333333))
            }
            // Radius type 2 shows the top space, 3 the bottom space
            when (getRadiusType(cell)) {
                0x02 -> spaceTop.visibility = View.VISIBLE
                0x03 -> spaceBottom.visibility = View.VISIBLE
            }
        }
        return false
    }


    /**
     * Inflates without attaching to the parent; rlCellContainer also serves as the cell
     * background.
     */
    override fun makeViewInternal(parent: ViewGroup?): View {
        var view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_total_expanse_cell, parent, false)
        rlCellContainer = view.findViewById(R.id.rl_cell_container)
        tvDesc = view.findViewById(R.id.tv_desc)
        spaceTop = view.findViewById(R.id.space_top)
        spaceBottom = view.findViewById(R.id.space_bottom)
        return view
    }

    override fun getCellBackGround(): View {
        return rlCellContainer
    }

    /**
     * Each call makes a fresh holder and tags its view with it.
     */
    class PayProductTotalExpanseFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            var holder = PayProductTotalExpanseHolder(context)
            var view = holder.createView(parent)
            view.tag = holder
            return view
        }
    }
}
