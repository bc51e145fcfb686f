/*
 * Renders the checkout VIP-upgrade-card cell: a title, an optional sized icon, an optional
 * question mark that opens a detail dialog, a radio button and a right-side tip shown only while
 * unselected. Each bind compares the cell's isSelectVip with the value from the previous bind,
 * kept in lastSelectVip, and shows a reminder dialog on the current foreground activity when the
 * value moves from 0 to 1. Tapping the radio button posts a VipUpgradeCheckEvent carrying the
 * opposite of the bound flag rather than changing the checked state itself. Confirming the
 * reminder posts a ClickPayload whose UnknownEvent JSON names a coupon selection.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.JsonObject
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.base.BdBaseHolder
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.pay.NewCustomersCouponDialog
import com.valsaro.minebex.pay.holder.VipUpgradeCheckEvent
import com.valsaro.minebex.pay.hotplugui.cell.PayVipUpgradeCell
import com.valsaro.minebex.pay.view.PayVipUpgradeDialog
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import de.greenrobot.event.EventBus
import java.util.HashMap

class PayVipUpgradeHolder(context: Context) : BdBaseHolder(context) {
    private var rlCellContainer: View? = null
    private lateinit var tvCouponTitle: TextView
    private var rbSelect: RadioButton? = null
    private lateinit var ivQuestion: ImageView
    private lateinit var ivTitleIcon: ImageView
    private lateinit var llRightTip: LinearLayout
    private lateinit var tvRightTip: TextView
    private lateinit var rootView: View
    private var tvTitle: TextView? = null
    /**
     * Kept so the radio button listener reads the latest bound cell, not one captured at an
     * earlier bind.
     */
    private lateinit var cell: PayVipUpgradeCell
    /**
     * Starts at 0, so a holder whose first bound cell is already selected also shows the reminder.
     */
    private var lastSelectVip = 0

    override fun bindDataInternal(o: ItemCell<*>?): Boolean {
        return bindCell(o as ItemCell<*>)
    }

    override fun getCellBackGround(): View {
        // Throws if called before makeViewInternal has assigned the container.
        return rlCellContainer!!
    }

    override fun makeViewInternal(parent: ViewGroup?): View {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_vip_upgrade_holder, parent, false)
        rlCellContainer = rootView.findViewById(R.id.rl_cell_container)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvCouponTitle = rootView.findViewById(R.id.tv_coupon_title)
        rbSelect = rootView.findViewById(R.id.right_btn)
        ivQuestion = rootView.findViewById(R.id.iv_question)
        ivTitleIcon = rootView.findViewById(R.id.iv_title_icon)
        llRightTip = rootView.findViewById(R.id.ll_right_tip)
        tvRightTip = rootView.findViewById(R.id.tv_right_tip)
        return rootView
    }

    protected fun bindCell(cell: ItemCell<*>?): Boolean {
        if (cell is PayVipUpgradeCell) {
            this.cell = cell
            // An empty label leaves the text from the previous bind in place.
            if (TextUtils.isEmpty(cell.titleLabel).not()) {
                tvTitle!!.text = Html.fromHtml(cell.titleLabel)
            }
            tvCouponTitle.text = cell.titleDesc
            cell.titleIconBean?.let {
                ivTitleIcon.visibility = View.VISIBLE
                // Sizes are halved and then converted with dp2px, e.g. a width of 48 gives
                // dp2px(24f); if either size is 0 or less the icon stays visible but keeps its old
                // size and image.
                if (it.iconWidth > 0 && it.iconHeight > 0) {
                    ivTitleIcon.layoutParams.width = BdUtils.dp2px(it.iconWidth / 2f)
                    ivTitleIcon.layoutParams.height = BdUtils.dp2px(it.iconHeight / 2f)
                    ivTitleIcon.loadImgByUrl(it.icon)
                }
            } ?: kotlin.run {
                ivTitleIcon.visibility = View.GONE
            }

            cell.detailDialogModel?.let { detailDialog ->
                ivQuestion.visibility = View.VISIBLE
                ivQuestion.setOnClickListener {
                    BdUtils.trackPageEvent("结算页_VIP升级卡_问号点击", null)
                    PayVipUpgradeDialog(context, detailDialog).show()
                }
            } ?: kotlin.run {
                ivQuestion.visibility = View.GONE
            }

            // Only the exact value 1 counts as selected; any other value takes the unselected
            // branch.
            if (cell.isSelectVip == 1) {//选择
                llRightTip.visibility = View.GONE
                rbSelect?.let {
                    it.isChecked = true
                }
                // Binds with values 0, 1, 1 show the dialog once; because the raw value is stored,
                // a previous value of 2 followed by 1 shows none.
                if (lastSelectVip == 0) {
                    // The dialog is attached to the current foreground activity, not to context.
                    val curActivity: Activity = AppGlobals.getCurrentActivity()
                    val dialog = BaseDialog(curActivity)
                    dialog.setDialogTitle("温馨提醒")
                    dialog.setMessage("VIP升级卡专享券已到账，请选择使用")
                    dialog.setDescGravity(Gravity.CENTER)
                    dialog.hideClose()
                    dialog.setCancelButton("取消", CancelClickListener(dialog))
                    dialog.setSureButton("确认", ConfirmClickListener(dialog, this))
                    dialog.show()
                }
            } else {
                llRightTip.visibility = View.VISIBLE
                tvRightTip.text = cell.rightTipsLable
                rbSelect?.apply {
                    this.isChecked = false
                }
            }
            // Must come after the check above, which needs the value from the previous bind.
            lastSelectVip = cell.isSelectVip
            val map1 = HashMap<String, String>()
            map1.put("e_name", "结算页_VIP升级卡_曝光")
            // The exposure event is sent on every bind, not just once per cell.
            BdUtils.trackEvent("target_show", map1)
            rbSelect?.setOnClickListener {
                val map = HashMap<String, String>()
                map.put("e_name", "结算页_VIP升级卡_勾选购买点击")
                BdUtils.trackEvent("event_click", map)
                // Sets isSelected, not isChecked, and posts the inverse flag, so the checked state
                // only changes when a cell is bound again.
                if (this.cell.isSelectVip == 1) {
                    rbSelect?.isSelected = false
                    EventBus.getDefault().post(VipUpgradeCheckEvent(0))
                } else {
                    rbSelect?.isSelected = true
                    EventBus.getDefault().post(VipUpgradeCheckEvent(1))
                }
            }
        }
        return true
    }

    /**
     * Dismisses the reminder, then posts a ClickPayload whose JSON holds type, name and a
     * parameters object with pay_type 1 and a target path.
     */
    private class ConfirmClickListener(private val dialog: BaseDialog, private val holder: PayVipUpgradeHolder) :
        View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()

            val clickEvent = HotPlugModels.ClickPayload()
            val eventJson = JsonObject()
            eventJson.addProperty("type", "pey_select_other_pay_type")
            eventJson.addProperty("name", "pey_select_coupon")
            val parameter = JsonObject()
            parameter.addProperty("pay_type", 1)
            parameter.addProperty("target", "bd/trade/coupon_use")
            eventJson.add("parameters", parameter)

            clickEvent.clickEvent = UnknownEvent(eventJson)
            // The cast throws unless the activity found for the holder's context is a
            // BaseActivity.
            val activity = PayMethodCouponHolder.getActivity(holder.context) as BaseActivity
            val fragment = activity.supportFragmentManager.findFragmentByTag("fun_dialog")

            // When a NewCustomersCouponDialog sits under the "fun_dialog" tag, the payload data
            // carries that tag; otherwise data is left unset.
            if (fragment != null && fragment is NewCustomersCouponDialog) {
                val data = CommonData()
                data.data = "fun_dialog"
                clickEvent.data = data
            }

            EventBus.getDefault().post(clickEvent)
        }
    }

    private class CancelClickListener(private val dialog: BaseDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    class ViewFactory : IVHFactory {
        override fun create(context: Context, parent: ViewGroup): View {
            val holder = PayVipUpgradeHolder(context)
            val view = holder.createView(parent)
            // Stores the holder on the view so it can be read back from the view's tag.
            view.setTag(holder)
            return view
        }
    }

}
