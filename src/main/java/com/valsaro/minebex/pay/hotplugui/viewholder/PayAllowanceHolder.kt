/*
 * Renders an allowance row on the pay page from a PayAllowanceCell. makeViewInternal inflates the
 * layout and caches its views in nullable fields. bindDataInternal then fills them with text, one
 * shared text colour and a background image, optionally moves the title's start margin, and wires
 * a question-mark tap to a tip dialog. The row height follows the screen width so that the row
 * keeps the design aspect ratio.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.pay.dialog.CommissionDoubleTipDialog
import com.valsaro.minebex.pay.hotplugui.cell.PayAllowanceCell
import com.valsaro.minebex.pay.model.CommissionDoubleTipData
import com.valsaro.minebex.utils.ViewHelper
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.extension.eventClick

class PayAllowanceHolder(context: Context) : BaseHolder<Any>(context) {
    private var cell: PayAllowanceCell? = null
    private var container: View? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var allowanceView: TextView? = null
    private var questionIcon: ImageView? = null

    private var bgImage: ImageView? = null

    //设计给的宽高
    val designWidth = 726
    val designHeight = 100

    /**
     * Inflates with attachToRoot false, so the returned view has no parent yet, and caches the
     * child views that bindDataInternal fills.
     */
    override fun makeViewInternal(parent: ViewGroup?): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.pay_allowance_ui_layout, parent, false)

        container = view.findViewById(R.id.cl_container)
        titleView = view.findViewById(R.id.tv_title)
        descView = view.findViewById(R.id.tv_desc)
        allowanceView = view.findViewById(R.id.tv_allowance)
        questionIcon = view.findViewById(R.id.iv_question_mark)
        bgImage = view.findViewById(R.id.iv_bg)
        return view
    }

    override fun bindDataInternal(cellData: Any?) : Boolean {
        // Any other kind of data is ignored and the views keep what they showed before, and false
        // is returned in either case.
        if (cellData is PayAllowanceCell) {
            cell = cellData
            ViewHelper.setPlainText(titleView, cell?.title)
            ViewHelper.setTextColorInt(titleView, cell!!.textColor)
            ViewHelper.setPlainText(descView, cell?.desc)
            ViewHelper.setTextColorInt(descView, cell!!.textColor)
            ViewHelper.setPlainText(allowanceView, cell?.allowance)
            ViewHelper.setTextColorInt(allowanceView, cell!!.textColor)
            ViewHelper.loadImage(context, bgImage, cell?.bgImgUrl)
            // A leftMargin of zero or less leaves the title's start margin as the layout or an
            // earlier bind left it.
            if (cell!!.leftMargin > 0) {
                val params = titleView?.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = BdUtils.halfToPx(cell!!.leftMargin)
            }
            // A null or empty dialogTitle hides the icon and replaces any earlier listener with an
            // empty one, so a row rebound from a cell that had a dialog no longer opens it.
            if (!TextUtils.isEmpty(cell?.dialogTitle)) {
                questionIcon?.visibility= View.VISIBLE
                // The listener reads the cell field at tap time, so it logs a click event and then
                // shows the dialog text of the most recently bound cell.
                container?.setOnClickListener {
                    eventClick { "e_name" to "年货津贴-结算页面津贴模块-问号点击" }
                    CommissionDoubleTipDialog(
                        context,
                        CommissionDoubleTipData(
                            cell?.dialogTitle,
                            cell?.dialogContent,
                            cell?.dialogBtnDesc
                        )
                    ).apply {
                        // The dialog is built on every tap but is only shown while the activity
                        // from context is not destroyed.
                        if (!BdUtils.isActivityDestroyed(BdUtils.getActivity(context))) {
                            show()
                        }
                    }
                }
            } else {
                questionIcon?.visibility= View.GONE
                container?.setOnClickListener { }
            }
            //容器view的高度按设计宽高比例计算
            container?.layoutParams?.let {
                // The code multiplies before dividing so that integer division loses little: a
                // 1080 px wide screen gives 1080 * 100 / 726 = 148 px.
                it.height = (BdUtils.getScreenWidth(context) * designHeight) / designWidth
            }
        }
        return false
    }

    /**
     * Keeping the holder in the view's tag lets code that only has the view get back to its
     * holder.
     */
    class AllowanceViewHolderFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayAllowanceHolder(context)
            val view = holder.createView(parent)
            view.tag = holder
            return view
        }
    }

}
