/*
 * Builds a recall dialog whose container is sized from a background image's dimensions, then
 * places the title, product list and see-more link at margins scaled from fixed design offsets.
 * Coupon price, description and button text are filled in only once the background loads; a failed
 * load closes the dialog. Products go into a vertical RecyclerView through LossUserProductAdapter,
 * which calls back into this dialog for product taps and closing. Each exposure and click is sent
 * to EventTracker with an event name built around the coupon price.
 */
package com.valsaro.beishop.home.home.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.AnalyseManager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.adapter.LossUserProductAdapter
import com.valsaro.beishop.home.home.model.LossUserCallBackData

/**
 * @description 流失用户召回弹窗
 */
class LossUserCallDialog : Dialog, LossUserProductAdapter.OnDialogDismissListener {

    /**
     * Kept for the tracking event names; a null price is concatenated into those names as the text
     * null.
     */
    private var couponPrice: String? = ""

    /**
     * Design-space sizes: the default background is 708 by 837, and the margin and height values
     * are offsets measured along that image's height.
     */
    companion object {
        private const val DEFAULT_IMG_WIDTH = 708
        private const val DEFAULT_IMG_HEIGHT = 837
        private const val TITLE_MARGIN_TOP_DP = 132f
        private const val PRODUCTS_MARGIN_TOP_DP = 306f
        private const val PRODUCTS_HEIGHT_DP = 450f
        private const val SEE_MORE_MARGIN_BOTTOM_DP = 24f
    }


    constructor(context: Context, callBackData: LossUserCallBackData?) : super(
        context,
        R.style.dialog_dim
    ) {
        couponPrice = callBackData?.couponPrice
        setContentView(R.layout.layout_dialog_loss_user_call)
        setCanceledOnTouchOutside(true)
        // Without data only the close button is wired: no image, no product list, no see-more
        // action and no exposure event.
        if (callBackData != null) {
            // Missing image dimensions fall back to the 708 by 837 default.
            val w = callBackData.bgImg?.imgWidth ?: DEFAULT_IMG_WIDTH
            val h = callBackData.bgImg?.imgHeight ?: DEFAULT_IMG_HEIGHT
            // Container width is the screen width less 20 dp; its height comes from
            // DisplayUtils.getScaledHeight given the image's width, height and that target width.
            val containerHeight = DisplayUtils.getScaledHeight(
                w, h,
                DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(
                    20f
                )
            )
            findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.height = containerHeight
            findViewById<RelativeLayout>(R.id.rl_container)?.layoutParams?.width =
                DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(20f)

//      重新计算主标题、商品列表等 margin-top
            val titleLayoutParams =
                findViewById<RelativeLayout>(R.id.rl_title)?.layoutParams as RelativeLayout.LayoutParams
            // Each offset is divided by the image height and multiplied by the container height,
            // in Float because the constants are Float. With h 837 and a container 1000 px tall,
            // the title margin is 132 / 837 * 1000 ≈ 157, the list margin 365 and the list height
            // 537. These views must carry RelativeLayout.LayoutParams for the casts to succeed.
            titleLayoutParams.topMargin = (TITLE_MARGIN_TOP_DP / h * containerHeight).toInt()
            val ProductsLayoutParams =
                findViewById<RecyclerView>(R.id.recycler_products)?.layoutParams as RelativeLayout.LayoutParams
            ProductsLayoutParams.topMargin = (PRODUCTS_MARGIN_TOP_DP / h * containerHeight).toInt()
            findViewById<RecyclerView>(R.id.recycler_products)?.layoutParams?.height =
                (PRODUCTS_HEIGHT_DP / h * containerHeight).toInt()
            val seeMoreLayoutParams =
                findViewById<TextView>(R.id.tv_see_more)?.layoutParams as RelativeLayout.LayoutParams
            seeMoreLayoutParams.bottomMargin =
                (SEE_MORE_MARGIN_BOTTOM_DP / h * containerHeight).toInt()

            ImageLoader.with(context).load(callBackData.bgImg?.url)
                .listener(object : ImageLoaderListener {
                    override fun onLoadStarted(view: View?) {
                    }

                    // Texts are set only after the background image has loaded, so they never
                    // appear over a missing background.
                    override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                        findViewById<TextView>(R.id.tv_title)?.text = callBackData.couponPrice
                        findViewById<TextView>(R.id.tv_sub_desc)?.text = callBackData.desc
                        findViewById<TextView>(R.id.tv_see_more)?.text = callBackData.btnDesc
                        // TextView加下划线
                        findViewById<TextView>(R.id.tv_see_more)?.paint?.flags =
                            Paint.UNDERLINE_TEXT_FLAG
                    }

                    // A failed background load closes the whole dialog.
                    override fun onLoadFailed(view: View?, url: String?, reason: String?) {
                        dismiss()
                    }


                }).into(findViewById<ImageView>(R.id.iv_bg))
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.recycler_products)?.layoutManager = linearLayoutManager
            // The adapter gets this dialog as its listener, so product taps reach onItemSelected
            // and close requests reach onDismiss.
            val lossUserProductAdapter = LossUserProductAdapter(context, this)
            findViewById<RecyclerView>(R.id.recycler_products)?.adapter = lossUserProductAdapter
            lossUserProductAdapter?.setProducts(callBackData.items)
            findViewById<TextView>(R.id.tv_see_more)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the data's route, closes the dialog, then records the click;
                    // couponPrice is still readable after dismiss.
                    RouterUtils.tryOpenRoute(context, callBackData.target)
                    dismiss()
                    trackSeeMoreClick()
                }
            })
            // The exposure event is sent while the dialog is being constructed, not when it is
            // shown.
            trackFloatStart()
        }
        findViewById<ImageView>(R.id.iv_close).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    trackCloseClick()
                }
            })
        }
    }

    /**
     * Called by the adapter through OnDialogDismissListener to close this dialog.
     */
    override fun onDismiss() {
        dismiss()
    }

    /**
     * Forwards the tapped position, which may be null, to the product-click event.
     */
    override fun onItemSelected(position: Int?) {
        trackProductClick(position)
    }

    private fun trackFloatStart() {
        // Every tracking method reads the current page's router name from AnalyseManager and sends
        // it with a Chinese event name that embeds couponPrice.
        AnalyseManager.getInstance().getCurrentPageInfo().let {
            EventTracker.getInstance().trackEvent(
                "float_start", mapOf(
                    "router" to it.routerName,
                    "e_name" to "示例商城首页_流失召回" + couponPrice + "货品弹窗_曝光"
                )
            )
        }

    }

    private fun trackSeeMoreClick() {
        AnalyseManager.getInstance().getCurrentPageInfo().let {
            EventTracker.getInstance().trackEvent(
                "event_click", mapOf(
                    "router" to it.routerName,
                    "e_name" to "示例商城首页_流失召回" + couponPrice + "货品弹窗_查看更多优惠商品_点击"
                )
            )
        }

    }

    private fun trackCloseClick() {
        AnalyseManager.getInstance().getCurrentPageInfo().let {
            EventTracker.getInstance().trackEvent(
                "event_click", mapOf(
                    "router" to it.routerName,
                    "e_name" to "示例商城首页_流失召回" + couponPrice + "货品弹窗_关闭_点击"
                )
            )
        }

    }

    private fun trackProductClick(iid: Int?) {
        AnalyseManager.getInstance().getCurrentPageInfo().let {
            // The position passed from the adapter is reported under the iid key.
            EventTracker.getInstance().trackEvent(
                "event_click", mapOf(
                    "router" to it.routerName,
                    "e_name" to "示例商城首页_流失召回" + couponPrice + "货品弹窗_商品卡片_点击",
                    "iid" to iid
                )
            )
        }

    }

}
