/*
 * Builds a bottom dialog that lists VIP upgrade benefits from a DetailDialogBean, all inside the
 * constructor, so show only has to display it. Each InterestsListBean becomes one row of a
 * MultiTypeAdapter. Four type keys are registered, each pairing a provider with a parser that
 * takes the matching model (title, discount, coupon or privilege) out of the bean. fillInterests
 * prepares those models before the beans are added as items, and show returns the instance for
 * chaining.
 */
package com.valsaro.minebex.pay.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.pay.view.provider.CouponListProvider
import com.valsaro.minebex.pay.view.provider.DiscountListProvider
import com.valsaro.minebex.pay.view.provider.PrivilegeListProvider
import com.valsaro.minebex.pay.view.provider.TitleModuleProvider
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter

class PayVipUpgradeDialog(
    private val context: Context,
    private val detail: DetailDialogBean
) {

    private var dialog: Dialog? = null
    private lateinit var titleView: TextView
    private lateinit var adapter: MultiTypeAdapter<DetailDialogBean.InterestsListBean>

    init {
        setupDialog()
    }

    private fun setupDialog() {
        dialog = Dialog(context, R.style.dialog_dim)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_vip_updrade, null)
        val rvViewContents: RecyclerView = contentView.findViewById(R.id.rv_view_contents)
        rvViewContents.layoutManager = LinearLayoutManager(context)
        adapter = MultiTypeAdapter(context)
        titleView = contentView.findViewById(R.id.tv_title)
        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            BdUtils.trackPageEvent("结算页_VIP升级卡权益弹窗_我知道了点击", null)
            dialog?.dismiss()
        }
        contentView.findViewById<View>(R.id.iv_close).setOnClickListener { dialog?.dismiss() }
        // Order matters here: providers are registered and built before items are added, and
        // titleView is assigned above, before fillInterests writes to it. Moving fillInterests
        // earlier would touch the uninitialized lateinit field.
        registerProviders(adapter)
        adapter.build()
        fillInterests()
        rvViewContents.adapter = adapter
        // Dialog takes 88% of the screen height
        val height = (BdUtils.getScreenHeight(context) * 0.88).toInt()
        // Width is the full screen width; with a 2000 px screen height, the content is 1760 px
        // tall.
        dialog?.setContentView(
            contentView,
            ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), height)
        )
        // dialog was assigned at the start of setupDialog, so the non-null assertion holds here.
        val mWindow = dialog!!.window
        if (mWindow != null) {
            mWindow.setGravity(Gravity.BOTTOM)
            mWindow.setWindowAnimations(com.minebex.common.share.R.style.WindowDialogAnimation)
        }
    }

    /**
     * A null interestsList leaves both the title and the list empty. A model is built only for a
     * list that is non-null and non-empty, so a bean with an empty coupon list gets no coupon
     * model from this loop.
     */
    private fun fillInterests() {
        if (detail.interestsList != null) {
            titleView.text = detail.title
            for (interestsListBean in detail.interestsList) {
                if (interestsListBean.mDiscountList != null && interestsListBean.mDiscountList.isNotEmpty()) {
                    interestsListBean.setDiscountListModel()
                }
                if (interestsListBean.mCouponList != null && interestsListBean.mCouponList.isNotEmpty()) {
                    interestsListBean.setCouponListModel()
                }
                if (interestsListBean.mPrivilegeList != null && interestsListBean.mPrivilegeList.isNotEmpty()) {
                    interestsListBean.setPrivilegeListModel()
                }
            }
            // Beans go into the adapter's item list before the adapter is attached to the
            // RecyclerView below.
            val items = adapter.getItems()
            items.addAll(detail.interestsList)
        }
    }

    private fun registerProviders(adapter: MultiTypeAdapter<DetailDialogBean.InterestsListBean>) {
        adapter.register("title_module", TitleModuleProvider(), TitleModuleParser)
        adapter.register("discount_list", DiscountListProvider(), DiscountListParser)
        adapter.register("coupon_list", CouponListProvider(), CouponListParser)
        adapter.register("privilege_list", PrivilegeListProvider(), PrivilegeListParser)
    }

    /**
     * Shows nothing when the context resolves to no activity or to a destroyed one, so the dialog
     * never opens over a finished screen.
     */
    fun show(): PayVipUpgradeDialog {
        BdUtils.getActivity(context)?.let { activity ->
            if (!BdUtils.isActivityDestroyed(activity)) {
                dialog?.show()
            }
        }
        return this
    }

}
