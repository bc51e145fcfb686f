/*
 * Renders a pay-page row from a PayProductTitleFigureCell, with a title, a price, an optional left
 * icon and an optional detail arrow. makeViewInternal inflates the layout and fills the lateinit
 * view fields, so it must run before bindCell reads them. bindCell then sets text, colors and
 * visibility from the cell. The nested factory builds a holder, creates its view and attaches the
 * holder as the view's tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTitleFigureCell
import com.valsaro.minebex.pay.view.PayProductTitleFigureDialog
import com.valsaro.minebex.utils.ViewHelper
import com.valsaro.beishop.bdbase.BdUtils

class PayProductTitleFigureHolder(context: Context) : BdBaseHolder(context) {
    private lateinit var tvTitle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var ivArrow: View
    private lateinit var rlCellContainer: View
    private lateinit var cell: PayProductTitleFigureCell
    private lateinit var spaceTop: Space
    private lateinit var spaceBottom: Space
    private lateinit var ivLeftIcon: ImageView
    private lateinit var lineView: View
    /**
     * Fallback for tvTitle when the cell's titleColor is zero or negative, passed as a raw int to
     * ViewHelper.setTextColorInt.
     */
    private val defaultTitleColor = 0x666666

    override fun bindDataInternal(o: ItemCell<*>?): Boolean {
        return bindCell(o as ItemCell<*>)
    }

    /**
     * Binds only PayProductTitleFigureCell instances and leaves the views untouched for any other
     * type; it returns false on every path.
     */
    protected fun bindCell(cellData: ItemCell<*>): Boolean {
        if (cellData is PayProductTitleFigureCell) {
            cell = cellData
            // A null or empty title clears the text rather than keeping the title from the
            // previous binding.
            if (!TextUtils.isEmpty(cell.title)) {
                tvTitle.text = cell?.title
            } else {
                tvTitle.text = ""
            }
            tvPrice.setText(cell?.value)
            // Only highLighted == 1 selects color_333333; any other value gives text_main_99.
            if (cell.highLighted == 1) {
                tvPrice.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_333333))
            } else {
                tvPrice.setTextColor(AppCompatResources.getColorStateList(context, R.color.text_main_99))
            }
            // With a detail, the arrow shows and a click opens the dialog; without one, the arrow
            // is gone and the no-op listener replaces any earlier listener. The elvis branch is a
            // lambda that the trailing () runs at once.
            cell.detail?.let {
                ivArrow.visibility = View.VISIBLE
                rlCellContainer.setOnClickListener {
                    val dialog = PayProductTitleFigureDialog.createDialog()
                    // Reads the cell field at click time, so it uses whatever cell is bound then,
                    // and the detail's string form becomes the fragment tag; a context that is not
                    // a BaseActivity fails this cast on click.
                    dialog.show((context as BaseActivity).supportFragmentManager, cell.detail.toString())
                }
            } ?: {
                rlCellContainer.setOnClickListener(NoOpClickListener)
                ivArrow.visibility = View.GONE
            }()

            if (!TextUtils.isEmpty(cell.leftIcon)) {
                ivLeftIcon.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
                // Resizes only when both sizes are non-zero and the params exist; the values are
                // in dp, so a leftIconHeight of 20 becomes BdUtils.dp2px(20f) pixels.
                if (cell.leftIconHeight != 0 && cell.leftIconWidth != 0 && ivLeftIcon.layoutParams != null) {
                    val layoutParams = ivLeftIcon.layoutParams
                    layoutParams.height = BdUtils.dp2px(cell.leftIconHeight.toFloat())
                    layoutParams.width = BdUtils.dp2px(cell.leftIconWidth.toFloat())
                }
                ViewHelper.loadImage(context, ivLeftIcon, cell.leftIcon)
            } else {
                lineView.visibility = View.GONE
                ivLeftIcon.visibility = View.GONE
            }
            if (cell.titleColor > 0) {
                ViewHelper.setTextColorInt(tvTitle, cell.titleColor)
            } else {
                ViewHelper.setTextColorInt(tvTitle, defaultTitleColor)
            }
            // Radius type 2 shows the top space, 3 the bottom space
            when (getRadiusType(cell)) {
                0x02 -> spaceTop.visibility = View.VISIBLE
                0x03 -> spaceBottom.visibility = View.VISIBLE
            }
        }
        return false
    }


    override fun makeViewInternal(parent: ViewGroup?): View {
        var view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_title_figure_cell, parent, false)
        rlCellContainer = view.findViewById(R.id.rl_cell_container)
        tvTitle = view.findViewById(R.id.tv_title)
        tvPrice = view.findViewById(R.id.tv_price)
        ivArrow = view.findViewById(R.id.iv_arrow)
        ivLeftIcon = view.findViewById<ImageView>(R.id.iv_left_icon)
        lineView = view.findViewById(R.id.line_view)
        spaceTop = view.findViewById(R.id.space_top)
        spaceBottom = view.findViewById(R.id.space_bottom)
        return view
    }

    override fun getCellBackGround(): View {
        return rlCellContainer
    }

    /**
     * Each call makes a new holder and tags its view with it.
     */
    class PayProductTitleFigureFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            var holder = PayProductTitleFigureHolder(context)
            var view = holder.createView(parent)
            view.tag = holder
            return view
        }
    }
}
