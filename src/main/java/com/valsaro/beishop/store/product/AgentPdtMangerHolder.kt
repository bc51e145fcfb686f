/*
 * Binds one product row in an agent's product-management list and handles the row's delete, share
 * and open actions. The constructor inflates the row layout and calls bindViews, which caches the
 * child views and the update listener. bindData(model, position) then fills those views from a
 * ProductManagerModel and attaches click listeners that capture that model. A delete goes through
 * a confirmation dialog and a network request; only a successful result reaches the listener's
 * onItemRemoved, which leaves removing the row to the adapter side. Delete clicks, and share
 * clicks that have a share board, are reported to the analytics tracker first.
 */
package com.valsaro.beishop.store.product

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minebex.common.analyse.AnalyseTracker
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.views.SquareImageView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.bdbase.extension.KeyToValueMap
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils
import com.valsaro.beishop.bdbase.view.RecyclerHolder
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.product.request.ShopAgentProductDelete
import com.valsaro.beishop.store.product.request.ShopOwnCommonResultModel

class AgentPdtMangerHolder : RecyclerHolder<ProductManagerModel?> {
    private lateinit var activity: Activity
    private lateinit var contentView: View
    private lateinit var buttonLayout: LinearLayout
    private lateinit var productImage: SquareImageView
    private lateinit var soldOutImage: ImageView
    private lateinit var titleView: TextView
    private lateinit var priceView: TextView
    private lateinit var shareView: TextView
    private lateinit var deleteView: TextView
    private lateinit var promotionImage: ImageView
    private var popupWindow: PopupWindow? = null
    private lateinit var deleteContainer: View
    private lateinit var shareContainer: View
    private lateinit var subTextView: TextView
    private lateinit var priceContainer: View
    private lateinit var contentContainer: RelativeLayout
    private lateinit var tipView: TextView
    private lateinit var dividerView: View
    private lateinit var commissionDescView: TextView
    private lateinit var commissionValueView: TextView
    private lateinit var separatorView: TextView
    /**
     * Set in bindViews rather than declared at construction, so bindViews must have run before any
     * delete succeeds; deleteProduct uses it to report the removed item id.
     */
    private lateinit var updateListener: ProductManagerHolder.OnUpdateAdapterListener
    constructor(
        parent: ViewGroup, listener: ProductManagerHolder.OnUpdateAdapterListener,
        activity: Activity
    ) : super(parent, R.layout.bd_agent_pd_manager_item) {
        this.activity = activity
        bindViews(listener)
    }

    /**
     * Public and called from the constructor; calling it again finds the same views and replaces
     * the listener that deleteProduct reports to.
     */
    fun bindViews(listener: ProductManagerHolder.OnUpdateAdapterListener) {
        updateListener = listener
        contentView = itemView.findViewById(R.id.rl_content)
        buttonLayout = itemView.findViewById(R.id.ll_buttons)
        productImage = itemView.findViewById<View>(R.id.iv_image) as SquareImageView
        titleView = itemView.findViewById<View>(R.id.tv_title) as TextView
        priceView = itemView.findViewById<View>(R.id.tv_price) as TextView
        shareView = itemView.findViewById<View>(R.id.tv_share) as TextView
        deleteView = itemView.findViewById<View>(R.id.tv_delete) as TextView
        separatorView = itemView.findViewById<View>(R.id.tv_separator) as TextView
        commissionDescView = itemView.findViewById<View>(R.id.tv_commission_desc) as TextView
        commissionValueView = itemView.findViewById<View>(R.id.tv_commission_value) as TextView
        soldOutImage = itemView.findViewById<View>(R.id.iv_sale_out) as ImageView
        promotionImage = itemView.findViewById<View>(R.id.iv_promotion) as ImageView
        deleteContainer = itemView.findViewById(R.id.container_btn_delete)
        shareContainer = itemView.findViewById(R.id.container_btn_share)
        subTextView = itemView.findViewById(R.id.tv_sub_text)
        priceContainer = itemView.findViewById(R.id.container_price_info)
        contentContainer = itemView.findViewById(R.id.rl_content_container)
        tipView = itemView.findViewById(R.id.tv_tip)
        dividerView = itemView.findViewById(R.id.view_line)
    }

    /**
     * This is the method that fills the row, since the one-argument override below does nothing.
     * It writes the row index into the model. Every visibility below is set in both directions, so
     * rebinding for another model does not keep the previous model's badge, commission or tip.
     */
    fun bindData(productManagerModel: ProductManagerModel, position: Int) {
        productManagerModel.position = position
        BdUtils.setTextWithPromotion(titleView, productManagerModel.title, productManagerModel.mTitleIcon)
        ImageLoader.with(context).load(productManagerModel.img).defaultPlaceholder().into(productImage)
        priceView.text = BdUtils.formatPrice(productManagerModel.price.toDouble())
        val iconPromotions = productManagerModel.mIconPromotions
        BdUtils.loadIconPromotion(iconPromotions, promotionImage)
        subTextView.text = productManagerModel.subText
        //佣金部分
        if (productManagerModel.mCommissionInfo != null) {
            separatorView.visibility = View.VISIBLE
            commissionDescView.visibility = View.VISIBLE
            commissionValueView.visibility = View.VISIBLE
            // Color.parseColor throws on a color string it cannot read. The catch leaves both
            // commission views with the text color they already had, and the texts below are still
            // set.
            try {
                val color = Color.parseColor(productManagerModel.mCommissionColor)
                commissionDescView.setTextColor(color)
                commissionValueView.setTextColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            commissionDescView.text = productManagerModel.mCommissionInfo?.mDesc
            // The commission value is rendered as a price span with an empty prefix and a size of
            // 16f.
            commissionValueView.text = BdUtils.buildPriceSpanWithSize(
                "",
                productManagerModel.mCommissionInfo!!.mValue, 16f
            )
        } else {
            separatorView.visibility = View.GONE
            commissionDescView.visibility = View.GONE
            commissionValueView.visibility = View.GONE
        }
        // This chain fixes which badge wins: agentStatus 0 comes before productStatus, and stock
        // is checked only when neither applies. For example, agentStatus 1, productStatus 1 and
        // mStock 0 shows the sale-out badge, while agentStatus 0 with mStock 0 still shows the
        // stop-agent badge.
        if (productManagerModel.agentStatus == 0) {
            soldOutImage.visibility = View.VISIBLE
            soldOutImage.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.bd_img_tag04_stop_agent
                )
            )
        } else if (productManagerModel.productStatus == 2 || productManagerModel.productStatus == 3) {
            soldOutImage.visibility = View.VISIBLE
            soldOutImage.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.bd_img_tag03_downshift
                )
            ) //已下架商品
        } else {
            if (productManagerModel.mStock <= 0) { //已售罄的商品
                soldOutImage.visibility = View.VISIBLE
                soldOutImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.bd_img_tag01_sale_out
                    )
                )
            } else {
                soldOutImage.visibility = View.GONE
            }
        }

        //删除按钮
        deleteContainer.setOnClickListener(object : View.OnClickListener {
            // Listeners are replaced on every bind, so each click acts on the model from the
            // latest bindData call.
            override fun onClick(v: View) {
                trackClick("删除点击", productManagerModel.iid)
                // Declared before it is assigned so that the sure-button listener below can refer
                // to this same dialog and dismiss it after starting the delete.
                var dialog: BaseDialog? = null
                dialog = BaseDialog(activity)
                dialog.setMessage("确定要删除该商品？")
                    .setDescGravity(1)
                    .setCancelText("取消")
                    .setSureButton("删除",
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // This only sends the request and closes the dialog; the result
                                // arrives later through deleteProduct's request listener.
                                deleteProduct(productManagerModel.iid)
                                dialog?.dismiss()
                            }
                        })
                    .show()
                if (popupWindow != null && popupWindow!!.isShowing && !BdUtils.isActivityDestroyed(
                        activity
                    )
                ) {
                    popupWindow!!.dismiss()
                }
            }
        })
        //分享按钮
        if (productManagerModel.showShareBtn == 0) {
            shareContainer.visibility = View.GONE
        } else {
            shareContainer.visibility = View.VISIBLE
        }
        shareContainer.tag = productManagerModel
        shareContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Without a share board the click is ignored entirely, including the analytics
                // event.
                if (productManagerModel.mShareBoard == null) return
                trackClick("分享点击", productManagerModel.iid)
                // The dialog is built with the original activity, while the share handler gets the
                // activity that BdUtils.getActivity returns; if that is null, no dialog is shown.
                val baseActivity = BdUtils.getActivity(activity)
                if (baseActivity != null) {
                    ShareDialog2(
                        activity,
                        productManagerModel.mShareBoard,
                        ShareClickHandler(baseActivity)
                    )
                        .show()
                }
            }
        })

        itemView.setTag(productManagerModel)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An empty target makes the click do nothing; a non-empty target is passed to
                // RouterUtils as it is.
                if (!TextUtils.isEmpty(productManagerModel.target)) {
                    RouterUtils.tryOpenRoute(activity, productManagerModel.target)
                }
            }
        })
//发货变价通知
        if (TextUtils.isEmpty(productManagerModel.priceChangeText)) {
            tipView.visibility = View.GONE
        } else {
            tipView.visibility = View.VISIBLE
            tipView.text = productManagerModel.priceChangeText
        }
        // Statuses 1, 2 and 3 show the delete button; any other status hides it.
        when (productManagerModel.productStatus) {
            2 -> deleteContainer.visibility = View.VISIBLE
            3 -> deleteContainer.visibility = View.VISIBLE
            1 -> deleteContainer.visibility = View.VISIBLE
            else -> deleteContainer.visibility = View.GONE
        }
    }

    /**
     * onError and onComplete do nothing, so a failed request gives the user no feedback. The
     * server message is toasted for any response that reaches onSuccess. Only success == true
     * removes the item through updateListener, using the same iid that was sent.
     */
    private fun deleteProduct(iid: Int?) {
        val deleteRequest = ShopAgentProductDelete(iid)
        deleteRequest.setRequestListener(object : ApiRequestListener<ShopOwnCommonResultModel?> {
            override fun onError(e: Exception?) {}
            override fun onSuccess(shopCommonResultModel: ShopOwnCommonResultModel?) {
                com.dovar.dtoast.DToast.showToast(activity, shopCommonResultModel?.message)
                if (shopCommonResultModel?.success == true) {
                    updateListener.onItemRemoved(iid!!)
                }
            }

            override fun onComplete() {}
        })
        ApiBlockChecker.sendRequest(deleteRequest)
    }

    /**
     * Page info from AnalyseManager is copied first and e_name and item_id are written after it,
     * so these two keys override any keys of the same name in the page info. A null item id is
     * recorded as 0.
     */
    private fun trackClick(eventName: String, itemId: Int?) {
        val eventExtMap = KeyToValueMap()
        val pageInfo = AnalyseManager.getInstance().getCurrentPageInfo()
        if (pageInfo != null) {
            eventExtMap.putAll(pageInfo.toMap())
        }
        eventExtMap["e_name"] = eventName
        eventExtMap["item_id"] = itemId ?: 0 // 商品id
        AnalyseTracker.getInstance().trackEvent("event_click", eventExtMap)
    }

    /**
     * Does nothing, so a caller using this one-argument form leaves the row's views unfilled.
     */
    override fun bindData(model: ProductManagerModel?) {}

    /**
     * Passes the platform picked in the share dialog to ShareUtils.shareTo, together with the
     * activity given at construction.
     */
    private class ShareClickHandler(private val activity: Activity) : ShareClickListener {
        override fun onPlatformClick(platform: SharePlatform?) {
            activity.let { ShareUtils.shareTo(it, platform) }
        }
    }
}
