/*
 * Renders one product row in a shop's product-management list and carries out its row actions:
 * share, shelf up or down, set or clear top position, delete, and open details. The constructor
 * inflates the layout, caches every view in initViews and, in out-type mode, restyles the
 * container once; the adapter then calls bindItem for each row, which delegates to bindProductInfo
 * to fill text, tags and icons, choose which buttons show and attach click listeners that capture
 * that row's model and position. Actions run either through MineBexActionManager (shelf) or
 * through request objects sent with ApiBlockChecker (top, delete), and their results reach the
 * adapter through OnUpdateAdapterListener.
 */
package com.valsaro.beishop.store.product

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.minebex.android.hbrouter.HBRouter
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.core.Action
import com.valsaro.minebex.core.MineBexActionManager
import com.valsaro.minebex.core.Callback
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.SquareImageView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils
import com.valsaro.beishop.bdbase.view.RecyclerHolder
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.manager.request.ShopProductDeleteRequest
import com.valsaro.beishop.store.manager.request.ShopProductSetTopRequest

/**
 * 当前类注释:商品管理viewholder
 */
class ProductManagerHolder : RecyclerHolder<ProductManagerModel> {
    /**
     * Adapter callback, set in initViews; every success path (shelf change, sort change, removal)
     * reports here so the adapter can refresh or drop the row.
     */
    private lateinit var mOnUpdateAdapterListener: OnUpdateAdapterListener;
    private lateinit var rlContent: RelativeLayout
    private lateinit var llButtons: LinearLayout

    private lateinit var ivImage: SquareImageView;
    private lateinit var ivSoldOut: ImageView;
    private lateinit var ivPromotion: ImageView;
    private lateinit var tvTitle: TextView;
    private lateinit var tvSaleCount: TextView;
    private lateinit var tvCommissionDesc: TextView
    private lateinit var tvEarn: TextView;
    private lateinit var tvPrice: TextView;

    private lateinit var tvShare: TextView;
    private lateinit var tvShelf: TextView;
    private lateinit var tvSetTop: TextView;
    private lateinit var tvShelfUp: TextView;

    private lateinit var containerBtnSetTop: View;
    private lateinit var containerBtnShelf: View;
    private lateinit var containerBtnShare: View;
    private lateinit var containerBtnShelfUp: View;
    private lateinit var containerBtnDelete: View;

    private lateinit var tvStockText: TextView;
    private lateinit var containerPriceInfo: View;

    private lateinit var rlContentContainer: RelativeLayout;
    private lateinit var tvTip: TextView;
    private lateinit var tvImageTip: TextView;
    private lateinit var viewLine: View;

    /**
     * The last set-top and delete requests are kept so that a second tap while one is still
     * pending finishes that request instead of sending another.
     */
    private var setTopRequest: ShopProductSetTopRequest? = null;
    private var deleteRequest: ShopProductDeleteRequest? = null;
    private var popupWindow: PopupWindow? = null;
    private lateinit var mActivity: Activity;
    /**
     * Only decides whether applyOutTypeStyle runs at construction; the per-row layout in
     * bindProductInfo and the item click tracking follow the isOutType argument passed on each
     * bind instead.
     */
    private var isOutType = false;


    @JvmOverloads
    constructor(parent: ViewGroup, OnUpdateAdapterListener: OnUpdateAdapterListener, isOutType: Boolean = false, activity: Activity)
            : super(parent, R.layout.bd_product_manager_item) {
        this.mActivity = activity;
        this.isOutType = isOutType;
        initViews(OnUpdateAdapterListener);
        if (this.isOutType) {//站外推荐
            applyOutTypeStyle();
        }
    }

    /**
     * Must run before any bind, since every lateinit view field is assigned here and reading one
     * earlier throws.
     */
    fun initViews(OnUpdateAdapterListener: OnUpdateAdapterListener) {
        mOnUpdateAdapterListener = OnUpdateAdapterListener;
        rlContent = itemView.findViewById(R.id.rl_content);
        llButtons = itemView.findViewById(R.id.ll_buttons);
        ivImage = itemView.findViewById(R.id.iv_image)
        tvTitle = itemView.findViewById(R.id.tv_title)
        tvSaleCount = itemView.findViewById(R.id.tv_sale_count)
        tvCommissionDesc = itemView.findViewById(R.id.tv_commission_desc)
        tvEarn = itemView.findViewById(R.id.tv_earn)
        tvPrice = itemView.findViewById(R.id.tv_price)

        tvShare = itemView.findViewById(R.id.tv_share)
        tvShelf = itemView.findViewById(R.id.tv_shelf_operate)
        tvShelfUp = itemView.findViewById(R.id.tv_shelf_up)
        tvSetTop = itemView.findViewById(R.id.tv_set_top)

        ivSoldOut = itemView.findViewById(R.id.iv_sale_out)
        ivPromotion = itemView.findViewById(R.id.iv_promotion)

        containerBtnSetTop = itemView.findViewById(R.id.container_btn_set_top);
        containerBtnShelf = itemView.findViewById(R.id.container_btn_shelf_operate);
        containerBtnShare = itemView.findViewById(R.id.container_btn_share);
        containerBtnShelfUp = itemView.findViewById(R.id.container_btn_shelf_up);
        containerBtnDelete = itemView.findViewById(R.id.container_btn_delete);

        tvStockText = itemView.findViewById(R.id.tv_stock_text);
        containerPriceInfo = itemView.findViewById(R.id.container_price_info);

        rlContentContainer = itemView.findViewById(R.id.rl_content_container);
        tvTip = itemView.findViewById(R.id.tv_tip);
        tvImageTip = itemView.findViewById(R.id.tv_image_tip);
        viewLine = itemView.findViewById(R.id.view_line);
    }

    /**
     * Drops the container's top margin and background drawable, paints it solid white and shows
     * the divider line; it changes the layout params object in place without reassigning it.
     */
    fun applyOutTypeStyle() {
        var rlContainerParam = rlContentContainer.layoutParams as RelativeLayout.LayoutParams;
        rlContainerParam.topMargin = 0;
        rlContentContainer.background = null;
        rlContentContainer.setBackgroundColor(BdUtils.parseColor("#FFFFFF"));
        viewLine.visibility = View.VISIBLE;
    }

    /**
     * Shows the divider under every row except the last; this runs after bindProductInfo, so it
     * has the final say over viewLine visibility.
     */
    fun bindItem(productManagerModel: ProductManagerModel, position: Int, lastOne: Boolean, isOutType: Boolean) {
        bindProductInfo(productManagerModel, position, isOutType);
        if (lastOne) {
            viewLine.visibility = View.GONE;
        } else {
            viewLine.visibility = View.VISIBLE;
        }
    }


    /**
     * Every view whose state varies is set on every bind, in both branches, because a recycled
     * holder otherwise keeps the previous row's state.
     */
    fun bindProductInfo(productManagerModel: ProductManagerModel, position: Int, isOutType: Boolean) {
        // Out-type rows hide the action button bar and show only the shelf-up button, so the row
        // is shortened to 94.5dp, against 139.5dp when the bar is shown.
        if (isOutType) {//站外推荐
            llButtons.visibility = View.GONE;
            containerBtnShelfUp.visibility = View.VISIBLE;
            var rlParams = rlContent.layoutParams;
            rlParams.height = DisplayUtils.dp2px(94.5.toFloat());
            rlContent.layoutParams = rlParams;
        } else {
            llButtons.visibility = View.VISIBLE;
            containerBtnShelfUp.visibility = View.GONE;
            var rlParams = rlContent.layoutParams;
            rlParams.height = DisplayUtils.dp2px(139.5.toFloat());
            rlContent.layoutParams = rlParams;
        }
        // Writes the current adapter position back into the model, so the model records where it
        // was last bound.
        productManagerModel.position = position;
        BdUtils.setTextWithPromotion(tvTitle, productManagerModel.title, productManagerModel.mTitleIcon);
        ImageLoader.with(context).load(productManagerModel.img).defaultPlaceholder().into(ivImage);
        tvPrice.text = BdUtils.formatPrice(productManagerModel.price.toDouble())

        // Cleared first so that a row without commission info does not keep the previous row's
        // commission text.
        tvCommissionDesc.text = ""
        tvEarn.text = ""
        productManagerModel.mCommissionInfo?.let {
            //佣金色值
            try {
                // An unparsable or null color string is swallowed, leaving the text color from the
                // earlier bind; the texts below are still filled.
                val color = Color.parseColor(productManagerModel.mCommissionColor)
                tvCommissionDesc.setTextColor(color)
                tvEarn.setTextColor(color)
            } catch (e: Exception) {
            }
            tvCommissionDesc.text = productManagerModel.mCommissionInfo?.mDesc
            // The commission value is rendered as a price span with an empty prefix at text size
            // 16.
            tvEarn.text = BdUtils.buildPriceSpanWithSize("", productManagerModel.mCommissionInfo!!.mValue, 16f)
        }
        BdUtils.loadIconPromotion(productManagerModel.mIconPromotions, ivPromotion);
        // Both branches handle status 4 the same way: stock text and price info are hidden with
        // INVISIBLE, keeping their space, and the seller stop notice is shown.
        if (!isOutType) {
            tvStockText.visibility = View.VISIBLE;
            tvStockText.setText(productManagerModel.mSellerCount);
            if (productManagerModel.productStatus == 4) { //不可分销状态
                tvStockText.visibility = View.INVISIBLE;
                containerPriceInfo.visibility = View.INVISIBLE;
                tvTip.visibility = View.VISIBLE;
                tvTip.text = productManagerModel.sellerStopDesc;
            } else {
                tvStockText.visibility = View.VISIBLE;
                // Replaces the seller-count text set just above; for example stock text "A" and
                // seller count "B" give "A | B".
                tvStockText.text = java.lang.String.format("%s | %s", productManagerModel.mStockText, productManagerModel.mSellerCount)
                containerPriceInfo.visibility = View.VISIBLE;
                tvTip.visibility = View.GONE;
            }
        } else {//站外推荐：
            // Out-type rows show only the seller count, with no stock text before it.
            tvStockText.setText(productManagerModel.mSellerCount)
            if (productManagerModel.productStatus == 4) {
                tvStockText.visibility = View.INVISIBLE;
                containerPriceInfo.visibility = View.INVISIBLE;
                tvTip.visibility = View.VISIBLE;
                tvTip.text = productManagerModel.sellerStopDesc;
            } else {
                tvStockText.visibility = View.VISIBLE;
                containerPriceInfo.visibility = View.VISIBLE;
                tvTip.visibility = View.GONE;
            }
        }


        // Status 2 and 4 always show the tag, each with its own drawable; status 3 shows the
        // sold-out drawable only when mStock is 0; any other status hides it.
        ivSoldOut.visibility = if (productManagerModel.productStatus == 2 || productManagerModel.productStatus == 4) View.VISIBLE else View.GONE;
        if (productManagerModel.productStatus == 2) {
            ivSoldOut.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bd_img_tag01_sale_out))
        } else if (productManagerModel.productStatus == 4) {
            ivSoldOut.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bd_img_tag02_out))
        } else if (productManagerModel.productStatus == 3) {
            if (productManagerModel.mStock == 0) {
                ivSoldOut.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bd_img_tag01_sale_out))
                ivSoldOut.visibility = View.VISIBLE
            } else {
                ivSoldOut.visibility = View.GONE
            }
        }

        //按钮
        //置顶
        containerBtnSetTop.visibility = View.VISIBLE;
        //分享
        containerBtnShare.visibility = View.VISIBLE;
        //上下架
        containerBtnShelf.visibility = View.VISIBLE;

        // The tags copy the model and position onto the views, but the listeners in this method
        // use the captured productManagerModel and position directly.
        containerBtnShare.tag = productManagerModel;
        containerBtnShare.setOnClickListener {
            eventClick {
                "e_name" to "我的店_商品管理_操作"
                "tooltype" to "分享"
            }
            // Without a share board the tap is only tracked, and the dialog is shown only when
            // BdUtils.getActivity returns an activity.
            if (productManagerModel.mShareBoard == null) return@setOnClickListener
            val activity = BdUtils.getActivity(mActivity)
            activity?.let {
                ShareDialog2(mActivity, productManagerModel.mShareBoard, object : ShareClickListener {
                    override fun onPlatformClick(platform: SharePlatform) {
                        ShareUtils.shareTo(activity, platform)
                    }
                }).show()
            }
        }
        // Status 3 makes this button read as shelf-up, and its click then sends type 1; every
        // other status sends type 2 after a confirmation dialog.
        if (productManagerModel.productStatus == 3)
            tvShelf.text = "上架"
        else tvShelf.text = "下架"

        //tag 方式 上架
        containerBtnShelfUp.tag = productManagerModel
        // The label is reset on every bind because a successful shelf-up changes it to a different
        // text in shelfUpDown.
        containerBtnShelfUp.setTag(R.id.tag_first, position);
        tvShelfUp.text = "上架"
        containerBtnShelfUp.setOnClickListener {
            val text = tvShelfUp.text
            // The label check makes the button act only while it still shows the shelf-up text;
            // after a success it reads differently and further taps do nothing until the row is
            // bound again.
            if (TextUtils.equals(text, "上架")) {
                BdUtils.trackClickEvent("我的店_商品推荐_上架", mapOf("item_id" to productManagerModel.iid, "source" to productManagerModel.source))
                shelfUpDown(1, productManagerModel, position)
            }
        }
        //tag 方式 下架
        containerBtnShelf.tag = productManagerModel
        containerBtnShelf.setTag(R.id.tag_first, position);
        // type is 1 for shelf-up and 2 for shelf-down, matching the branches in shelfUpDown.
        containerBtnShelf.setOnClickListener { v ->
            var type = 2;
            if (productManagerModel.productStatus == 3) {
                type = 1
                eventClick {
                    "e_name" to "我的店_商品管理_操作"
                    "tooltype" to "上架"
                }
                shelfUpDown(type, productManagerModel, position)

            } else {
                eventClick {
                    "e_name" to "我的店_商品管理_操作"
                    "tooltype" to "下架"
                }
                // Shelf-down is not sent straight away; it is sent only when the user confirms in
                // this dialog.
                var dialog: BaseDialog?
                dialog = BaseDialog(mActivity)
                dialog.setMessage("确认要下架该商品？")
                        .setCancelText("取消")
                        .setDescGravity(Gravity.CENTER_HORIZONTAL)
                        .setSureButton("确定", object : View.OnClickListener {
                            override fun onClick(v: View) {
                                shelfUpDown(type, productManagerModel, position)
                                dialog?.dismiss()
                            }
                        }).show()
            }

        }

        // Set-top is offered only for status 1; productSort 1 means the item is already on top, so
        // the button offers to clear it.
        if (productManagerModel.productStatus == 1) {
            if (productManagerModel.productSort == 1)
                tvSetTop.text = "取消置顶"
            else tvSetTop.text = "置顶"

            containerBtnSetTop.tag = productManagerModel;
            containerBtnSetTop.setTag(R.id.tag_first, position);
            containerBtnSetTop.setOnClickListener { v ->
                if (productManagerModel.productSort == 1) {
                    eventClick {
                        "e_name" to "我的店_商品管理_操作"
                        "tooltype" to "取消置顶"
                    }
                } else
                    eventClick {
                        "e_name" to "我的店_商品管理_操作"
                        "tooltype" to "置顶"
                    }

                // The current productSort is passed so that requestSetTop can decide the
                // direction: 1 clears the top position, anything else sets it.
                requestSetTop(productManagerModel.iid.toInt(), position, productManagerModel.productSort)
            }
            containerBtnSetTop.visibility = View.VISIBLE;


        } else {
            containerBtnSetTop.visibility = View.GONE;
        }
        // Runs after the status 1 check and the earlier visibility settings, so for status 4 it
        // overrides them and hides all three buttons.
        if (productManagerModel.productStatus == 4) {
            containerBtnSetTop.visibility = View.GONE;
            containerBtnShare.visibility = View.GONE;
            containerBtnShelf.visibility = View.GONE;
        }
        // imgTip is shown only when it is non-empty; null and an empty string both hide it.
        if (TextUtils.isEmpty(productManagerModel.imgTip)) {//图文提示为空，不显示
            tvImageTip.visibility = View.GONE;
        } else {
            tvImageTip.visibility = View.VISIBLE;
            tvImageTip.setText(productManagerModel.imgTip);
        }
        // The isOutType captured here is the bind argument, so tracking follows the mode of the
        // latest bind.
        itemView.tag = productManagerModel;
        itemView.setOnClickListener {
            if (isOutType)
                BdUtils.trackClickEvent("我的店_商品推荐_商品点击", mapOf("item_id" to productManagerModel.iid, "source" to productManagerModel.source))
            else eventClick {
                "e_name" to "我的店_商品管理_商品详情"
                "item_id" to productManagerModel.iid
            }
            // A status 4 item opens no page; instead a dialog offers to delete it, and only the
            // dialog's sure button sends the delete.
            if (productManagerModel.productStatus == 4) {
                lateinit var dialog: BaseDialog
                dialog = BaseDialog(mActivity)
                dialog.setMessage("商家已停止分销该商品")
                        .setCancelText("确认")
                        .setDescGravity(Gravity.CENTER_HORIZONTAL)
                        .setSureButton("删除商品", object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                requestDelete(productManagerModel.iid!!)
                                dialog?.dismiss()
                            }

                        }).show()
            } else {
                // A non-empty target route is tried first; the fallback below opens only if there
                // is no target or tryOpenRoute returns false.
                if (!TextUtils.isEmpty(productManagerModel.target)) { // if has target , use it.
                    val openResult: Boolean = RouterUtils.tryOpenRoute(mActivity, productManagerModel.target)
                    if (openResult) {
                        return@setOnClickListener
                    }
                }
                // Builds the detail URL from the scheme; for example iid 42 and productCount 7
                // give "...?iid=42&seller_count=在售人数7".
                val application = AppGlobals.getApplication()
                HBRouter.open(application, String.format("%s?iid=%d&seller_count=%s",
                        BdUtils.buildSchemeUrl("bd/product/detail"), productManagerModel.iid, "在售人数" + productManagerModel.productCount))
            }
        }
        // Deletion always asks for confirmation; the request is sent only from the dialog's sure
        // button.
        containerBtnDelete.tag = productManagerModel;
        containerBtnDelete.setTag(R.id.tag_first, position);
        containerBtnDelete.setOnClickListener {
            eventClick {
                "e_name" to "我的店_商品管理_操作"
                "tooltype" to "删除"
            }

            val dialog: BaseDialog?
            dialog = BaseDialog(mActivity);
            dialog?.setMessage("确定要删除该商品？")
                    ?.setDescGravity(Gravity.CENTER_HORIZONTAL)
                    ?.setCancelText("取消")
                    ?.setSureButton("删除") {
                        requestDelete(productManagerModel.iid)
                        dialog?.dismiss()
                    }
                    ?.show();
        }
    }

    /**
     * Sends the shelf change as an action URL carrying type and iid; the callbacks then report to
     * the adapter and show a toast chosen by type.
     */
    private fun shelfUpDown(type: Int, model: ProductManagerModel, position: Int) {
        MineBexActionManager.performAction("beibeiaction://minebex/product_up_down?type=$type&iid=${model.iid}", object : Callback {
            override fun onSuccess(action: Action<*>, obj: Any) {
                // Only the position is reported, so the adapter has to refresh that row itself;
                // the holder's own views are not rebound here.
                mOnUpdateAdapterListener.onItemUpdated(position)

                if (type == 2) {
                    DToast.showToast(mActivity, "下架成功")
                } else {
                    // Changing the label turns off the shelf-up click handler's text check until
                    // bindProductInfo resets it.
                    tvShelfUp.text = "已上架"
                    DToast.showToast(mActivity, "上架成功")
                }
            }

            // A failure only shows a toast; the model and views stay unchanged.
            override fun onError(action: Action<*>, obj: Throwable) {
                if (type == 2) {
                    DToast.showToast(mActivity, "下架失败")
                } else {
                    DToast.showToast(mActivity, "上架失败")
                }
            }

            override fun onComplete() {

            }

        })
    }

    //置顶
    private fun requestSetTop(iid: Int, position: Int, sort: Int) {
        // If the previous request has not finished it is finished and this call returns, so a
        // quick second tap stops the first request instead of starting a new one.
        if (setTopRequest != null && !setTopRequest!!.isFinish) {
            setTopRequest!!.finish();
            return;
        }
        // sort 1 builds a request with false to clear the top position; any other value builds one
        // with true to set it.
        if (sort == 1) {
            setTopRequest = ShopProductSetTopRequest(iid, false)
        } else {
            setTopRequest = ShopProductSetTopRequest(iid, true)
        }
        setTopRequest!!.setRequestListener(object : ApiRequestListener<CommonData> {

            // The server message is shown whether or not the result succeeded; label and adapter
            // change only on success.
            override fun onSuccess(result: CommonData) {
                DToast.showToast(mActivity, result.message)
                // The reported sort is the opposite of the old one: old 1 reports 0, anything else
                // reports 1, so the adapter can reorder the list.
                if (result.success) {
                    if (sort == 1) {
                        tvSetTop.text = "置顶"
                        mOnUpdateAdapterListener?.onItemSortUpdated(position, 0)
                    } else {
                        tvSetTop.text = "取消置顶"
                        mOnUpdateAdapterListener?.onItemSortUpdated(position, 1)
                    }
                }
            }

            override fun onError(e: Exception) {
                DToast.showToast(mActivity, e.toString())
            }

            override fun onComplete() {

            }
        });
        // The request is stored in setTopRequest before sending, which is what lets the pending
        // check above find it.
        ApiBlockChecker.sendRequest(setTopRequest);
    }

    /**
     * Same single-request rule as requestSetTop: a tap while a delete is pending finishes that
     * delete and sends nothing.
     */
    fun requestDelete(iid: Int) {
        if (deleteRequest != null && !deleteRequest!!.isFinish) {
            deleteRequest!!.finish();
            return;
        }
        deleteRequest = ShopProductDeleteRequest(iid)
        deleteRequest!!.setRequestListener(object : ApiRequestListener<CommonData> {
            override fun onSuccess(result: CommonData) {
                DToast.showToast(mActivity, result.message)
                // Removal is reported by iid rather than position, so the adapter must find the
                // row by item id.
                if (result.success) {
                    mOnUpdateAdapterListener?.onItemRemoved(iid)
                }
            }

            override fun onError(e: Exception) {
                DToast.showToast(mActivity, e.toString())
            }

            override fun onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(deleteRequest);
    }

    /**
     * Binding happens through bindItem with its extra arguments; this override does nothing.
     */
    override fun bindData(model: ProductManagerModel?) {

    }

    /**
     * Implemented by the adapter that owns these holders; every call comes from a success callback
     * in this class.
     */
    interface OnUpdateAdapterListener {
        /**
         * Called after a shelf change succeeds, with the position captured at bind time.
         */
        fun onItemUpdated(position: Int);

        /**
         * sort is 1 when the item was just set on top and 0 when that was cleared.
         */
        fun onItemSortUpdated(position: Int, sort: Int);
        /**
         * Carries the item id of a deleted product.
         */
        fun onItemRemoved(iid: Int)
    }

}
