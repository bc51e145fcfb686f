/*
 * Binds one row of a seller's own-product management list. bindItem fills the row from a
 * ProductManagerModel: title, image, price, commission, status tags and tips. It also wires the
 * delete, edit, agent, shelf, share and row clicks. Which buttons show and what the shelf button
 * says depend on productStatus and stock, and the shelf click reads that label back to choose
 * between on-shelf and off-shelf. Delete and shelf requests report results through the
 * OnUpdateAdapterListener given at construction, and every button click is logged with the tab set
 * by the last bindItem call.
 */
package com.valsaro.beishop.store.product

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.minebex.common.analyse.AnalyseTracker
import com.dovar.dtoast.DToast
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
import com.valsaro.beishop.bdbase.view.RecyclerHolder
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.product.request.ShopOwnCommonResultModel
import com.valsaro.beishop.store.product.request.ShopOwnProductDelete
import com.valsaro.beishop.store.product.request.ShopOwnProductOffShelf
import com.valsaro.beishop.store.product.request.ShopOwnProductOnShelf
import com.valsaro.beishop.store.selfsell.PublishPdtActivity

/**
 * Inflates bd_self_sell_pd_manager_item and keeps the activity for dialogs, drawables, navigation
 * and sharing; views are looked up once in init so that bindItem can run again each time the
 * holder is reused.
 */
class SelfSellPdtMangerHolder(parent: ViewGroup, listener: ProductManagerHolder.OnUpdateAdapterListener, private val activity: Activity)
    : RecyclerHolder<ProductManagerModel>(parent, R.layout.bd_self_sell_pd_manager_item) {

    /**
     * Receives the item updated and item removed callbacks from the request listeners; it is
     * assigned in initViews, so it is set before any bind.
     */
    private lateinit var onUpdateAdapterListener: ProductManagerHolder.OnUpdateAdapterListener

    /**
     * view 集合
     */
    private lateinit var rlContent: View
    private lateinit var llButtons: LinearLayout
    private lateinit var ivImage: SquareImageView
    private lateinit var ivSoldOut: ImageView
    private lateinit var ivPromotion: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvShare: TextView
    private lateinit var tvShelf: TextView
    private lateinit var tvEdit: TextView
    private lateinit var tvSeparator: TextView
    private lateinit var tvCommissionDesc: TextView
    private lateinit var tvEarn: TextView
    private lateinit var containerBtnDelete: View
    private lateinit var containerBtnEdit: View
    private lateinit var containerBtnAgent: View
    private lateinit var containerBtnShelf: View
    private lateinit var containerBtnShare: View
    private lateinit var tvSubText: TextView
    private lateinit var containerPriceInfo: View
    private lateinit var rlContentContainer: RelativeLayout
    private lateinit var tvTip: TextView
    private lateinit var tvImageTip: TextView
    private lateinit var viewLine: View

    /**
     * Tab type stored by each bindItem call and read only by getTabName, so a click is logged with
     * the tab from the most recent bind.
     */
    private var tabType = 0

    private var popupWindow: PopupWindow? = null


    init {
        initViews(listener)
    }

    /**
     * Runs from init and must finish before bindItem, because every view field is lateinit and
     * would throw if read before it is assigned here.
     */
    fun initViews(listener: ProductManagerHolder.OnUpdateAdapterListener) {
        onUpdateAdapterListener = listener
        rlContent = itemView.findViewById(R.id.rl_content)
        llButtons = itemView.findViewById(R.id.ll_buttons)
        ivImage = itemView.findViewById(R.id.iv_image)
        tvTitle = itemView.findViewById(R.id.tv_title)
        tvPrice = itemView.findViewById(R.id.tv_price)
        tvShare = itemView.findViewById(R.id.tv_share)
        tvShelf = itemView.findViewById(R.id.tv_shelf_operate)
        tvEdit = itemView.findViewById(R.id.tv_edit)
        tvSeparator = itemView.findViewById(R.id.tv_separator)
        tvCommissionDesc = itemView.findViewById(R.id.tv_commission_desc)
        tvEarn = itemView.findViewById(R.id.tv_commission_value)
        ivSoldOut = itemView.findViewById(R.id.iv_sale_out)
        ivPromotion = itemView.findViewById(R.id.iv_promotion)
        containerBtnDelete = itemView.findViewById(R.id.container_btn_delete)
        containerBtnEdit = itemView.findViewById(R.id.container_btn_edit)
        containerBtnAgent = itemView.findViewById(R.id.container_btn_agent)
        containerBtnShelf = itemView.findViewById(R.id.container_btn_shelf_operate)
        containerBtnShare = itemView.findViewById(R.id.container_btn_share)
        tvSubText = itemView.findViewById(R.id.tv_sub_text)
        containerPriceInfo = itemView.findViewById(R.id.container_price_info)
        rlContentContainer = itemView.findViewById(R.id.rl_content_container)
        tvTip = itemView.findViewById(R.id.tv_tip)
        tvImageTip = itemView.findViewById(R.id.tv_image_tip)
        viewLine = itemView.findViewById(R.id.view_line)
    }

    /**
     * Called for each row with its position and the current tab type. The click lambdas capture
     * this model and position, so each new bind replaces the handlers left by the item the holder
     * showed before.
     */
    fun bindItem(model: ProductManagerModel, position: Int, type: Int) {
        model.position = position
        tabType = type
        BdUtils.setTextWithPromotion(tvTitle, model.title, model.mTitleIcon)
        //图片
        ImageLoader.with(context).load(model.img).defaultPlaceholder().into(ivImage)
        //价格
        tvPrice.text = BdUtils.formatPrice(model.price.toDouble())
        //活动标签
        val promotions = model.mIconPromotions
        BdUtils.loadIconPromotion(promotions, ivPromotion)
        //商品描述
        tvSubText.text = model.subText
        //佣金
        if (model.mCommissionInfo != null) {
            tvSeparator.visibility = View.VISIBLE
            tvCommissionDesc.visibility = View.VISIBLE
            tvEarn.visibility = View.VISIBLE
            // An unparsable color string is caught and only logged, so the texts keep whatever
            // color they had, possibly from an earlier item bound to this holder.
            try {
                val color = Color.parseColor(model.mCommissionColor)
                tvCommissionDesc.setTextColor(color)
                tvEarn.setTextColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            tvCommissionDesc.text = model.mCommissionInfo?.mDesc
            tvEarn.text = BdUtils.buildPriceSpanWithSize("", model.mCommissionInfo!!.mValue, 16f)
        } else {
            tvSeparator.visibility = View.GONE
            tvCommissionDesc.visibility = View.GONE
            tvEarn.visibility = View.GONE
        }

        //售罄、下架标签
        if (model.productStatus == 2 || model.productStatus == 3) {
            //下架
            ivSoldOut.visibility = View.VISIBLE
            // Status 2 or 3 is checked before stock, so an off-shelf item with zero stock shows
            // the off-shelf tag rather than the sold-out tag.
            ivSoldOut.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bd_img_tag03_downshift))

        } else if (model.mStock <= 0) {
            //售罄
            ivSoldOut.visibility = View.VISIBLE
            ivSoldOut.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bd_img_tag01_sale_out))
        } else {
            ivSoldOut.visibility = View.GONE
        }


        //商品管理按钮
        //删除
        containerBtnDelete.setOnClickListener {
            // Deletion starts only from the dialog's confirm button; cancel just closes the
            // dialog.
            trackClick("删除点击", model.iid)
            val dialog = BaseDialog(activity)
            dialog.setMessage("确定要删除该商品？")
                    .setDescGravity(1)
                    .setCancelText("取消")
                    .setSureButton("删除") {
                        // The dialog closes right after the request is sent, not when the result
                        // comes back.
                        requestDelete(model.iid)
                        dialog.dismiss()
                    }
                    .show()
            // A popup that is still showing is closed once the dialog is up, unless the activity
            // is already destroyed.
            if (popupWindow != null && popupWindow!!.isShowing && !BdUtils.isActivityDestroyed(activity)) {
                popupWindow!!.dismiss()
            }
        }
        //编辑
        containerBtnEdit.setOnClickListener {
            openEditor(model.iid)
            trackClick("编辑点击", model.iid)
        }
        //代理设置
        containerBtnAgent.setOnClickListener {
            // Edit and agent open the same editor; only the logged event name differs.
            openEditor(model.iid)
            trackClick("设置分销点击", model.iid)
        }
        //上架、下架
        containerBtnShelf.setTag(model)
        containerBtnShelf.setTag(R.id.tag_first, position)
        containerBtnShelf.setOnClickListener {
            // The action is read from the label that the status switch below sets: 下架 for status 1
            // and 上架 for status 2. Any other text makes the click do nothing.
            val text = tvShelf.text
            if (text == "上架") {
                trackClick("上架点击", model.iid)
                // Putting an item back on sale runs at once, while taking it off first asks for
                // confirmation.
                onShelf(model.iid, position)
            } else if (text == "下架") {
                trackClick("下架点击", model.iid)
                val dialog = BaseDialog(activity)
                dialog.setMessage("确认要下架该商品？")
                        .setCancelText("取消")
                        .setDescGravity(1)
                        .setSureButton("确定") {
                            offShelf(model.iid, position)
                            dialog.dismiss()
                        }.show()
            }
        }
        //分享
        containerBtnShare.setTag(model)
        containerBtnShare.setOnClickListener {
            // Without a share board the click does nothing, and no click is logged.
            if (model.mShareBoard == null) {
                return@setOnClickListener
            }
            trackClick("分享点击", model.iid)
            val hostActivity = BdUtils.getActivity(activity)
            // If no host activity is resolved, no dialog is shown, although the click has already
            // been logged.
            if (hostActivity != null) {
                ShareDialog2(activity,
                        model.mShareBoard,
                        ShareClickHandler(hostActivity)
                ).show()
            }

        }
        itemView.tag = model
        itemView.setOnClickListener {
            // The route is tried only when the target is non-empty.
            if (!model.target.isNullOrEmpty() && RouterUtils.tryOpenRoute(activity, model.target)) {

            }
        }
        //操作提示
        if (!model.sellerStopDesc.isNullOrEmpty()) {
            tvTip.visibility = View.VISIBLE
            tvTip.text = model.sellerStopDesc
        } else {
            tvTip.visibility = View.GONE
        }

        //按钮展示状态
        when (model.productStatus) {
            //出售中
            1 -> {
                // Status 1 is on sale. The agent button shows unless agentStatus is 1, and stock
                // of zero or less then overrides that. For example, agentStatus 0 with stock 0
                // ends with delete, edit, shelf and share visible, agent hidden, and the label 下架.
                containerBtnDelete.visibility = View.GONE
                containerBtnEdit.visibility = View.VISIBLE
                containerBtnShelf.visibility = View.VISIBLE
                containerBtnShare.visibility = View.VISIBLE
                tvShelf.text = "下架"
                //代理
                if (model.agentStatus == 1) {
                    containerBtnAgent.visibility = View.GONE
                } else {
                    containerBtnAgent.visibility = View.VISIBLE
                }
                // This check runs after the agent choice, so an out-of-stock item always hides the
                // agent button and shows delete.
                if (model.mStock <= 0) {
                    containerBtnDelete.visibility = View.VISIBLE
                    containerBtnAgent.visibility = View.GONE
                }
            }

            //删除 上架
            2 -> {
                // Status 2 shows every button except agent and sets the label to 上架, so a shelf
                // click sends the on-shelf request.
                containerBtnDelete.visibility = View.VISIBLE
                containerBtnEdit.visibility = View.VISIBLE
                containerBtnShelf.visibility = View.VISIBLE
                containerBtnShare.visibility = View.VISIBLE
                containerBtnAgent.visibility = View.GONE
                tvShelf.text = "上架"
            }
            //删除 编辑
            3 -> {
                // Status 3 hides shelf and share and does not reset the shelf label, so an old
                // label cannot be clicked. A status other than 1, 2 or 3 matches no branch and
                // keeps the button states from the previous bind.
                containerBtnDelete.visibility = View.VISIBLE
                containerBtnEdit.visibility = View.VISIBLE
                containerBtnShelf.visibility = View.GONE
                containerBtnShare.visibility = View.GONE
                containerBtnAgent.visibility = View.GONE
            }
        }

        //图片提示文字
        if (model.imgTip.isNullOrEmpty()) {
            tvImageTip.visibility = View.GONE
        } else {
            tvImageTip.visibility = View.VISIBLE
            tvImageTip.text = model.imgTip
        }

    }

    override fun bindData(model: ProductManagerModel?) {

    }

    /**
     * 编辑商品
     */
    private fun openEditor(iid: Int?) {
        // The id is passed as a string extra named iid; a null id becomes the text "null".
        val intent = Intent(activity, PublishPdtActivity::class.java)
        intent.putExtra("iid", iid.toString())
        activity.startActivity(intent)
    }

    private fun onShelf(iid: Int?, position: Int) {
        // The success callback refreshes the row at the position captured at bind time and shows
        // the server message, whatever the result's success flag says.
        val shelf = ShopOwnProductOnShelf(iid)
        shelf.setRequestListener(object : ApiRequestListener<ShopOwnCommonResultModel> {
            override fun onComplete() {

            }

            override fun onError(e: Exception?) {

            }

            override fun onSuccess(model: ShopOwnCommonResultModel?) {
                handleResult(model)
            }

            private fun handleResult(model: ShopOwnCommonResultModel?) {
                onUpdateAdapterListener.onItemUpdated(position)
                DToast.showToast(context, model?.message)
            }
        })
        ApiBlockChecker.sendRequest(shelf)
    }

    private fun offShelf(iid: Int?, position: Int) {
        // Same flow as onShelf but with the off-shelf request: success refreshes the row at the
        // captured position and shows the message.
        val shelf = ShopOwnProductOffShelf(iid)
        shelf.setRequestListener(object : ApiRequestListener<ShopOwnCommonResultModel> {
            override fun onComplete() {}

            override fun onError(e: Exception?) {}

            override fun onSuccess(model: ShopOwnCommonResultModel?) {
                handleResult(model)
            }

            private fun handleResult(model: ShopOwnCommonResultModel?) {
                onUpdateAdapterListener.onItemUpdated(position)
                DToast.showToast(context, model?.message)
            }
        })
        ApiBlockChecker.sendRequest(shelf)
    }

    /**
     * 删除商品请求
     */
    private fun requestDelete(iid: Int?) {
        // Unlike the shelf requests, this removes the row through onItemRemoved with the item id,
        // and only when success is true; the message is shown in both cases.
        val delete = ShopOwnProductDelete(iid)
        delete.setRequestListener(object : ApiRequestListener<ShopOwnCommonResultModel> {
            override fun onComplete() {}

            override fun onError(e: Exception?) {}

            override fun onSuccess(model: ShopOwnCommonResultModel?) {
                handleResult(model)
            }

            private fun handleResult(model: ShopOwnCommonResultModel?) {
                DToast.showToast(activity, model?.message)
                if (model?.success == true) {
                    onUpdateAdapterListener.onItemRemoved(iid!!)
                }
            }
        })
        ApiBlockChecker.sendRequest(delete)
    }

    /**
     * 各种按钮 事件 点击埋点
     *
     * @param eventName 点击事件名
     */
    private fun trackClick(eventName: String, itemId: Int?) {
        // Page-level parameters are merged first, so the three keys written afterwards overwrite
        // any page keys with the same name. A null item id is logged as 0.
        val trackParams = KeyToValueMap()
        // 合并当前页面的埋点参数
        val info = AnalyseManager.getInstance().currentPageInfo
        if (info != null) {
            trackParams.putAll(info.toMap())
        }


        trackParams["e_name"] = eventName
        trackParams["tab"] = getTabName()
        trackParams["item_id"] = itemId ?: 0
        AnalyseTracker.getInstance().logEvent("event_click", trackParams)
    }

    /**
     * Maps tabType to a tab label: 2 gives 已抢光 and 3 gives 已下架. Any other value, including the
     * initial 0 before any bind, falls back to 出售中.
     */
    private fun getTabName(): String {
        var tabName = "自有货品_出售中"
        when (tabType) {
            2 -> {
                tabName = "自有货品_已抢光"
            }
            3 -> {
                tabName = "自有货品_已下架"
            }

        }
        return tabName
    }
}
