/*
 * Binds one HomeProductModel into a home product-list cell and routes taps to the product page or
 * to a promotion or more target. bind() fills each section of the cell in a fixed sequence.
 * Several helpers write the same views, such as sellCountView visibility and the right button, so
 * whichever runs later decides the result. The super-hot banner is driven by comparing the current
 * time in seconds with mGmtBegin, mGmtEnd and gmtShowHotReport. Timer callbacks check an mIId
 * stored as a view tag, so a recycled holder ignores events from an earlier item. bindPayloads
 * refreshes only the sold-count part of an already bound cell.
 */
package com.valsaro.beishop.home.home.viewholder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.views.PriceTextView
import com.valsaro.beishop.bdbase.BdLoginState
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.dp2px
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.loadImgByUrlWithParams
import com.valsaro.beishop.bdbase.view.PromotionLayout
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.adapter.HomeListAdapter
import com.valsaro.beishop.home.home.model.HomeProductModel
import com.valsaro.beishop.home.home.view.CountDownView
import com.valsaro.beishop.home.home.view.CountUpView
import com.valsaro.beishop.home.home.view.GrowthValueView
import com.valsaro.beishop.home.home.view.HomeCountUpView
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Every view is looked up once, in construction, and kept as a nullable field, so a layout that
 * lacks a view skips that part of the binding through safe calls. mAdapter may be null, and then
 * click tracking is skipped.
 */
class HomeListItemViewHolder(itemView: View, val mAdapter: HomeListAdapter?) : ViewHolder(itemView) {
    /**
     * Compared directly with the pixel width from BdUtils.getScreenWidth in bind. For example, a
     * width of 600 is less than 640, so the right button is hidden.
     */
    private val DESIGN_WIDTH = 640f // 设计稿的宽度

    /**
     * Divisor that turns DateUtils2 milliseconds into seconds, the unit in which mGmtBegin,
     * mGmtEnd and gmtShowHotReport are compared throughout this holder.
     */
    private val MILLIS_PER_SECOND = 1000 //1s=1000ms

    /**
     * Height of the top strip when no hot banner is shown. It is also the fixed height that
     * bindHotPromotionIcon gives the hot tag icon.
     */
    private val itemTopHeight = context.resources.getDimensionPixelSize(R.dimen.home_list_item_top_height)

    /**
     * Height of the top strip when the hot banner is shown. The difference from itemTopHeight
     * becomes bottom padding and a negative content margin in updateTopContainer.
     */
    private val hotItemTopHeight = context.resources.getDimensionPixelSize(R.dimen.home_list_hot_item_top_height)

    /**
     * Bottom margin that dealWithFixedGroupType applies to containerLayout only for group types
     * that request it.
     */
    private val verticalMargin = context.resources.getDimensionPixelSize(R.dimen.home_list_item_vertical_margin)

    /**
     * Left and right margin that dealWithFixedGroupType applies to containerLayout for every
     * handled group type.
     */
    private val horizontalMargin = context.resources.getDimensionPixelSize(R.dimen.home_list_item_horizontal_margin)

    //商品容器
    private val containerLayout: LinearLayout? = itemView.findViewById(R.id.ll_container)

    // 商品image
    private val productImage: RoundedImageView? = itemView.findViewById(R.id.iv_img)

    // 左上角Tag
    private val imageTagView: ImageView? = itemView.findViewById(R.id.iv_img_tag)

    // 商品被抢完icon
    private val saleOutView: ImageView? = itemView.findViewById(R.id.iv_sale_out)

    // 商品标题
    private val titleView: TextView? = itemView.findViewById(R.id.tv_title)

    // 商品标题tags布局
    private val tagsLayout: View? = itemView.findViewById(R.id.ll_tags)

    // 场景前缀icon
    private val prefixSceneIcon: ImageView? = itemView.findViewById(R.id.iv_tag_prefix_scene)

    // 场景后缀
    private val suffixSceneLayout: View? = itemView.findViewById(R.id.cl_tag_suffix_scene)

    /**
     * Optional decoration icon inside the suffix tag, shown only when adornIcon is non-empty.
     */
    private val suffixSceneIcon: ImageView? = itemView.findViewById(R.id.iv_suffix_scene_icon)

    private val suffixSceneText: TextView? = itemView.findViewById(R.id.tv_suffix_scene_text)

    // 推广文案和销量
    private val sellCountLayout: View? = itemView.findViewById(R.id.ll_promotion_sell_count)

    // 推广文案
    private val promotionLayout: PromotionLayout? = itemView.findViewById(R.id.pl_promotion)
    /**
     * Its visibility is first set by bindPromotionAndSellCount and then overwritten by
     * updateTopContainer and the super-hot state helpers, because those run later in bind.
     */
    private val sellCountView: TextView? = itemView.findViewById(R.id.tv_sell_count)

    // 会员价与佣金信息
    private val vipPriceCommissionView: VipPriceCommissionView? = itemView.findViewById(R.id.vip_price_commission_view)

    // 买家价格
    private val buyerPriceLayout: View? = itemView.findViewById(R.id.ll_buyer_price)
    /**
     * Used only by bindNormalPrice. The VIP branch hides its parent layout instead.
     */
    private val buyerPriceView: VariableSizePriceTextView? = itemView.findViewById(R.id.price_buyer)
    private val originBuyerPriceView: PriceTextView? = itemView.findViewById(R.id.origin_price_buyer)

    // 右侧按钮
    private val rightButtonView: TextView? = itemView.findViewById(R.id.tv_right_btn)

    // 内容容器布局
    private val contentContainer: ConstraintLayout? = itemView.findViewById(R.id.cl_content_container)

    // 最上面的超级热销和即将热销
    private val topContainer: View? = itemView.findViewById(R.id.fl_top_container)
    /**
     * Animated sold counter for the hot-sale state. Its startTimer result decides whether the
     * finish listener is attached.
     */
    private val countUpView: HomeCountUpView? = itemView.findViewById(R.id.home_count_up_view)
    /**
     * Shown only in the presale state. It counts down to mGmtBegin and then switches the cell to
     * the sale state.
     */
    private val countDownView: CountDownView? = itemView.findViewById(R.id.count_down_view)
    /**
     * Text shown in place of the counter when isHideSuperHotSellNum is set and superHotDesc is
     * non-empty.
     */
    private val superHotDescView: TextView? = itemView.findViewById(R.id.tv_super_hot_desc)

    // 卖家/买家蒙层
    private val sellerMaskView: View? = itemView.findViewById(R.id.view_mask_seller)
    /**
     * Exactly one of the two masks is made visible in each login branch of bind.
     */
    private val buyerMaskView: View? = itemView.findViewById(R.id.view_mask_buyer)

    /**
     * Made visible at the start of bindSaleState, then hidden again there when the counter is
     * shown.
     */
    private val salesDescView: TextView? = itemView.findViewById(R.id.tv_sales_desc)

    // 热销商品标签
    private val hotProductTagView: ImageView? = itemView.findViewById(R.id.iv_hot_product_tag)

    /**
     * Bottom tip layout over the image, shown only when mMaterialUpdateNotice is non-empty.
     */
    private val imgBottomTipLayout: View? = itemView.findViewById(R.id.ll_img_bottom_tip)
    private val imgBottomTipView: TextView? = itemView.findViewById(R.id.tv_img_bottom_tip)

    // 成长值
    private val growthValueDescView: TextView? = itemView.findViewById(R.id.tv_growth_value_desc)
    /**
     * Shown with setData only when mGrowthValue is non-null.
     */
    private val growthValueView: GrowthValueView? = itemView.findViewById(R.id.growth_value_view)

    // 直播标签
    private val liveTagLayout: LinearLayout? = itemView.findViewById(R.id.ll_live_tag)
    /**
     * Its image is loaded with the width and height from the live tag.
     */
    private val liveTagIcon: ImageView? = itemView.findViewById(R.id.iv_live_tag)
    private val liveTitleView: TextView? = itemView.findViewById(R.id.tv_live_title)

    // 店铺超级热销的底部查看更多
    private val moreLayout: View? = itemView.findViewById(R.id.ll_more)
    /**
     * Text of the store super-hot "more" entry. Tapping its parent layout opens the target through
     * RouterUtils.
     */
    private val moreView: TextView? = itemView.findViewById(R.id.tv_more)

    // 商品图容器与底部背景图，对应数据结构中的mBottomBgImg
    private val imageFrame: FrameLayout? = itemView.findViewById(R.id.fl_img)
    /**
     * Hidden when mBottomBgImg is null or empty, otherwise loaded from that URL.
     */
    private val bottomBgView: ImageView? = itemView.findViewById(R.id.iv_bottom_bg)

    /**
     * Set through setBrandName. When it is empty, openProductDetail sends a fixed label in the
     * tracking call instead.
     */
    private var brandName: String = ""

    /**
     * Every visible section is rebound on each call, so no state leaks from the previous item
     * except what a branch leaves untouched. The login branch runs before updateTopContainer, and
     * updateTopContainer runs after the sell-count binding, so the top-container logic has the
     * final say over sellCountView.
     */
    override fun bind(position: Int, data: Any?) {
        // Any other data type returns at once and leaves the views as the previous bind left them.
        if (data !is HomeProductModel) {
            return
        }

        val model = data as HomeProductModel

        val config = ImageLoader.with(context).load(model.mImg).centerCrop()
        config.into(productImage)

        // 左上角图片角标
        var hasImageTag = true
        val iconPromotion = model.mIconPromotions
        if (iconPromotion.isNullOrEmpty() || iconPromotion[0]?.mIcon.isNullOrEmpty()) {
            hasImageTag = false
        }

        if (hasImageTag) {
            imageTagView?.visibility = View.VISIBLE
            // 更新角标宽高
            if (model.mIconPromotions != null && model.mIconPromotions.size > 0) {
                val sharePromotion = model.mIconPromotions[0]
                if (sharePromotion != null) {
                    // The tag is sized from the promotion's own icon width and height through
                    // BdUtils.halfToPx, so each tag keeps the size the data gives it.
                    imageTagView?.layoutParams?.height = BdUtils.halfToPx(sharePromotion.mIconHeight)
                    imageTagView?.layoutParams?.width = BdUtils.halfToPx(sharePromotion.mIconWidth)
                    ImageLoader.with(context).load(sharePromotion.mIcon).skipMemoryCache().into(imageTagView)
                }
            }
        } else {
            imageTagView?.visibility = View.GONE
        }

        if (TextUtils.isEmpty(model.mMaterialUpdateNotice)) {
            imgBottomTipLayout?.visibility = View.GONE
        } else {
            imgBottomTipLayout?.visibility = View.VISIBLE
            imgBottomTipView?.text = model.mMaterialUpdateNotice
        }

        bindSaleOutIcon(model)

        bindSceneData(model)

        BdUtils.setTextWithPromotions(titleView, model.mTitle, model.mTitleIcons)
        bindPromotionAndSellCount(model)

        if (!TextUtils.isEmpty(model.mItemBtnDesc)) {
            rightButtonView?.text = model.mItemBtnDesc
        }

        // Chooses the price binder, the button binder and which mask is visible as one unit, so
        // these three always match the same login state.
        if (BdLoginState.isBdOrLoggedOut()) {
            bindVipPrice(model)
            bindRushButton(model, position)

            sellerMaskView?.visibility = View.VISIBLE
            buyerMaskView?.visibility = View.GONE
        } else {
            bindNormalPrice(model)
            bindRushButtonVariant(model, position)

            buyerMaskView?.visibility = View.VISIBLE
            sellerMaskView?.visibility = View.GONE
        }

        // A tap on the whole cell takes the same detail path as the default right-button tap.
        itemView.setOnClickListener { openProductDetail(model, position) }

        updateTopContainer(model)

        // Nothing later in bind makes the button visible again, so this check decides the final
        // visibility on narrow screens.
        if (BdUtils.getScreenWidth(context) < DESIGN_WIDTH) {
            rightButtonView?.visibility = View.GONE
        }

        bindFixedGroup(model, position)

        if (model.mGrowthValue != null) {
            growthValueView?.visibility = View.VISIBLE
            growthValueView?.setData(model.mGrowthValue)
        } else {
            growthValueView?.visibility = View.GONE
        }

        // 如果有直播信息时绑定直播信息
        if (model.mLiveTag != null) {
            liveTagLayout?.visibility = View.VISIBLE

            val liveTag = model.mLiveTag

            liveTitleView?.text = liveTag.title

            liveTagIcon?.let {
                it.loadImgByUrlWithParams(liveTag.img, liveTag.width, liveTag.height)
            }
        } else {
            liveTagLayout?.visibility = View.GONE
        }

        // 店铺超级热销的底部查看更多
        if (model.mSuperHotMoreInfo != null) {
            moreLayout?.visibility = View.VISIBLE
            moreView?.text = model.mSuperHotMoreInfo.text

            moreLayout?.setOnClickListener {
                RouterUtils.tryOpenRoute(context, model.mSuperHotMoreInfo.target)
            }
        } else {
            moreLayout?.visibility = View.GONE
        }

        // 底部背景图
        if (model.mBottomBgImg.isNullOrEmpty()) {
            bottomBgView?.visibility = View.GONE
        } else {
            bottomBgView?.visibility = View.VISIBLE
            bottomBgView?.loadImgByUrl(model.mBottomBgImg)
        }
    }

    // 局部刷新销量
    override fun bindPayloads(position: Int, data: Any?, payloads: MutableList<Any?>?) {
        if (data !is HomeProductModel) {
            return
        }

        val model = data as HomeProductModel

        // 如果超级热销隐藏了销量，则只显示文案，否则刷新销量
        if (model.mHotSaleItem == null || !model.mHotSaleItem.isHideSuperHotSellNum) {
            countUpView?.setTitle(model.superHotText, model.superHotUnit)?.setCount(model.soldNum)
            superHotDescView?.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(model.mHotSaleItem.superHotDesc)) {
                superHotDescView?.visibility = View.VISIBLE
                superHotDescView?.text = model.mHotSaleItem.superHotDesc
            }
        }
    }

    /**
     * Works in two steps: first visibility from mHotSaleItem, then sizing from the resulting
     * visibility. Sizing reads visibility afterwards because bindSuperHotState can hide the
     * container again once the sale has ended.
     */
    private fun updateTopContainer(model: HomeProductModel) {
        // 超级热销和即将热销模块
        when {
            model.mHotSaleItem != null -> {
                //是否有热销
                topContainer?.visibility = View.VISIBLE
                countUpView?.visibility = View.VISIBLE
                sellCountView?.visibility = View.GONE
                bindSuperHotState(model)
            }
            else -> {
                sellCountView?.visibility = View.VISIBLE
                topContainer?.visibility = View.GONE
                countUpView?.visibility = View.GONE
            }
        }

        // For example, with itemTopHeight 30 and hotItemTopHeight 50, the strip becomes 50 tall
        // with 20 bottom padding. The content gets a top margin of -20, so it overlaps the bottom
        // 20 pixels of the banner.
        if (topContainer != null && topContainer.visibility == View.VISIBLE) {
            topContainer.layoutParams.height = hotItemTopHeight
            topContainer.setPadding(topContainer.paddingLeft, topContainer.paddingTop, topContainer.paddingRight, hotItemTopHeight - itemTopHeight)
            // topContainer和contentContainer之间的间距
            (contentContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = itemTopHeight - hotItemTopHeight
        } else {
            topContainer?.layoutParams?.height = itemTopHeight
            topContainer?.setPadding(topContainer.paddingLeft, topContainer.paddingTop, topContainer.paddingRight, 0)
            (contentContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
        }
    }

    /**
     * On position 0 this records, in the companion flag shared by all holders, whether the current
     * second lies strictly between mGmtBegin and mGmtEnd. It then picks the content background and
     * whether containerLayout gets a bottom margin, based on fixedGroupType. Types 6 and 3 map to
     * group_6 with a margin, 5 and 2 to group_5 without, 4 and 1 to group_4 without, and 0 to
     * group_0 with one. Any other value leaves the background and container margins from the
     * previous bind.
     */
    private fun bindFixedGroup(model: HomeProductModel, position: Int) {
        // 第一项时记录超级热销是否进行中
        if (position == 0) {
            val currentTimeStamp = DateUtils2.currentTimeMillis().div(MILLIS_PER_SECOND)
            isSuperHotActive = currentTimeStamp > model.mGmtBegin && currentTimeStamp < model.mGmtEnd
        }

        var imageMarginBottom = dp2px(8)
        var imageMarginTop = dp2px(8)

        when (model.fixedGroupType) {
            FIXED_GROUP_TYPE_6 -> {
                imageMarginTop = dp2px(8)
                imageMarginBottom = if (model.mBottomBgImg.isNullOrEmpty()) dp2px(8) else dp2px(8)
                dealWithFixedGroupType(R.drawable.shape_home_group_6, true)
            }

            FIXED_GROUP_TYPE_5 -> {
                imageMarginTop = dp2px(8)
                imageMarginBottom = dp2px(8)
                dealWithFixedGroupType(R.drawable.shape_home_group_5, false)
            }

            FIXED_GROUP_TYPE_4 -> {
                imageMarginTop = dp2px(8)
                imageMarginBottom = dp2px(8)
                dealWithFixedGroupType(R.drawable.shape_home_group_4, false)
            }

            FIXED_GROUP_TYPE_3 -> {
                imageMarginTop = dp2px(8)
                imageMarginBottom = if (model.mBottomBgImg.isNullOrEmpty()) dp2px(8) else dp2px(8)
                dealWithFixedGroupType(R.drawable.shape_home_group_6, true)
            }

            FIXED_GROUP_TYPE_2 -> {
                imageMarginTop = dp2px(8)
                imageMarginBottom = dp2px(8)
                dealWithFixedGroupType(R.drawable.shape_home_group_5, false)
            }

            FIXED_GROUP_TYPE_1 -> {
                imageMarginTop = dp2px(8)
                imageMarginBottom = dp2px(8)
                dealWithFixedGroupType(R.drawable.shape_home_group_4, false)
            }

            FIXED_GROUP_TYPE_0 -> {
                imageMarginTop = dp2px(8)
                imageMarginBottom = dp2px(8)
                dealWithFixedGroupType(R.drawable.shape_home_group_0, true)
            }
        }

        // The left image margin is always 8dp. The top and bottom come from the branch above.
        // Assigning the params back makes the frame request a new layout.
        val imageParams = imageFrame?.layoutParams as? ConstraintLayout.LayoutParams
        imageParams?.setMargins(dp2px(8), imageMarginTop, 0, imageMarginBottom)
        if (imageParams != null) {
            imageFrame?.layoutParams = imageParams
        }
    }

    /**
     * Sets the content background to res and always gives containerLayout the horizontal margins.
     * The bottom margin is verticalMargin only when marginBottom is true, and 0 otherwise.
     */
    private fun dealWithFixedGroupType(@DrawableRes res: Int, marginBottom: Boolean) {
        contentContainer?.setBackgroundResource(res)

        if (marginBottom) {
            val params = containerLayout?.layoutParams as? GridLayoutManager.LayoutParams
            params?.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin)
            containerLayout?.layoutParams = params
        } else {
            val params = containerLayout?.layoutParams as? GridLayoutManager.LayoutParams
            params?.setMargins(horizontalMargin, 0, horizontalMargin, 0)
            containerLayout?.layoutParams = params
        }
    }

    /**
     * A null promotion hides the hot tag. Otherwise the height is fixed to itemTopHeight and the
     * width is scaled to keep the icon's aspect ratio. For example, a 120x40 icon at a height of
     * 30 gets a width of 90. When mIconWidth is 0, the existing size is kept.
     */
    private fun bindHotPromotionIcon(iconPromotion: IconPromotion?) {
        if (iconPromotion == null) {
            hotProductTagView?.visibility = View.GONE
            return
        }

        hotProductTagView?.visibility = View.VISIBLE
        hotProductTagView?.layoutParams?.let {
            if (iconPromotion.mIconWidth != 0) {
                it.height = itemTopHeight
                it.width = (it.height * (iconPromotion.mIconWidth * 1.0 / iconPromotion.mIconHeight)).toInt()
            }
        }

        ImageLoader.with(context).skipMemoryCache().load(iconPromotion.mIcon).into(hotProductTagView)
    }

    /**
     * Stores mIId as the topContainer tag so later counter callbacks can tell whether this holder
     * still shows the same item. A time before mGmtBegin gives presale, and a time after mGmtEnd
     * hides the banner and tag. Any other time, including exactly the begin or end second, gives
     * the sale state. For example, now=1000 and begin=1200 means presale.
     */
    private fun bindSuperHotState(model: HomeProductModel) {
        //赋值方便动画执行完后status的更改
        topContainer?.tag = model.mIId
        topContainer?.visibility = View.VISIBLE

        val currentTimeStamp = DateUtils2.currentTimeMillis().div(MILLIS_PER_SECOND)
        when {
            //预售
            currentTimeStamp < model.mGmtBegin -> {
                bindPresaleState(model)
                return
            }
            //热销已结束
            currentTimeStamp > model.mGmtEnd -> {
                topContainer?.visibility = View.GONE
                hotProductTagView?.visibility = View.GONE
                return
            }
            else -> {
                // 热销状态，默认
                bindSaleState(model)
            }
        }
    }

    //预售状态
    private fun bindPresaleState(model: HomeProductModel) {
        val iid = model.mIId
        topContainer?.visibility = View.VISIBLE

        itemView.tag = iid
        topContainer?.setBackgroundResource(R.drawable.shape_home_super_hot_item_presale_bg)

        bindHotPromotionIcon(model.mHotSaleItem.beforeSaleIcon)

        countUpView?.visibility = View.GONE
        sellCountView?.visibility = View.VISIBLE
        countDownView?.visibility = View.VISIBLE
        countDownView?.startTimer(model.mGmtBegin)
        countDownView?.setOnFinishListener(object : CountDownView.OnFinishListener{
            override fun onFinish() {
                // The cast expects the tag to hold the Int mIId written above. If the holder was
                // rebound to another item, the switch to the sale state is skipped.
                if (itemView.tag as Int == iid) {
                    bindSaleState(model)
                }
            }
        })
        salesDescView?.visibility = View.GONE
        growthValueDescView?.visibility = View.GONE
    }

    //热销状态
    private fun bindSaleState(model: HomeProductModel?) {
        if (model == null) {
            return
        }
        // Set visible here first. The showCount branch below hides it again, so it stays visible
        // only when the sold number is hidden.
        salesDescView?.visibility = View.VISIBLE
        salesDescView?.text = model.mHotSaleItem?.salesDesc
        val currentTimeStamp = DateUtils2.currentTimeMillis().div(MILLIS_PER_SECOND)
        val iid = model.mIId

        topContainer?.setBackgroundResource(R.drawable.shape_home_super_hot_item_sale_bg)

        when {
            currentTimeStamp > model.mHotSaleItem.gmtShowHotReport -> {
                bindHotPromotionIcon(model.mHotSaleItem.hotReportIcon)
            }
            else -> {
                bindHotPromotionIcon(model.mHotSaleItem.saleIcon)
            }
        }

        countDownView?.visibility = View.GONE

        // 是否显示销量
        val showCount = model.mHotSaleItem == null || !model.mHotSaleItem.isHideSuperHotSellNum
        if (showCount) {
            countUpView?.visibility = View.VISIBLE
            sellCountView?.visibility = View.GONE
            countUpView?.setTitle(model.superHotText, model.superHotUnit)?.setCount(model.soldNum)
            superHotDescView?.visibility = View.GONE

            salesDescView?.visibility = View.GONE
        } else {
            countUpView?.visibility = View.GONE
            salesDescView?.visibility = View.VISIBLE

            sellCountView?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(model.mHotSaleItem.superHotDesc)) {
                superHotDescView?.visibility = View.VISIBLE
                superHotDescView?.text = model.mHotSaleItem.superHotDesc
            }
        }

        // Missing sales parameters fall back to a yParam of 0.0 and a report time of 0. The
        // counter receives mGmtEnd as its end and isLive as its last argument.
        val status = countUpView?.startTimer(model.mHotSaleItem?.salesParams?.yParam?:0.0, model.mHotSaleItem?.salesParams?.flashPoints, model.mGmtEnd,
                model.mHotSaleItem?.gmtShowHotReport ?: 0L, model.isLive)

        // 隐藏销量时不需要监听计数结束
        if (status!! && showCount) {
            countUpView?.setOnFinishListener(object : HomeCountUpView.OnFinishListener {
                // When the report time is reached during counting, the tag icon is switched to the
                // hot-report icon, but only if topContainer still carries this item's mIId.
                override fun onReachCallbackTime() {
                    if (topContainer?.tag as Int == iid) {
                        // 展示热销报告icon
                        bindHotPromotionIcon(model.mHotSaleItem?.hotReportIcon)
                    }
                }

                // At the end of the counter, the banner and tag are hidden under the same tag
                // check, so a recycled holder is left untouched.
                override fun onFinish() {
                    if (topContainer?.tag as Int == iid) {
                        topContainer?.visibility = View.GONE
                        hotProductTagView?.visibility = View.GONE
                    }
                }
            })
        }

        // Growth text under the banner is shown only when growthValueDesc is non-empty.
        if (TextUtils.isEmpty(model.mHotSaleItem?.growthValueDesc)) {
            growthValueDescView?.visibility = View.GONE
        } else {
            growthValueDescView?.visibility = View.VISIBLE
            growthValueDescView?.text = model.mHotSaleItem?.growthValueDesc
        }
    }

    /**
     * 专有角标，例如被抢完
     */
    private fun bindSaleOutIcon(model: HomeProductModel) {
        BdUtils.setIconPromotion(model.mSaleOutIcon, saleOutView)

        // 限时秒杀
        if (model.isSecKill) {
            saleOutView?.visibility = if (DateUtils2.isAfterNow(model.mGmtEnd)) View.VISIBLE else View.GONE
            return
        }

        saleOutView?.visibility = View.GONE
        if (model.mStock <= 0) {
            saleOutView?.visibility = View.VISIBLE
        }
    }

    /**
     * With neither prefix nor suffix info, the tags row is hidden. Both paths set the title to a
     * single line. The prefix icon is sized through halfToPx. A positive prefix height is also
     * applied to the suffix layout, so both parts line up in height.
     */
    private fun bindSceneData(model: HomeProductModel) {
        if (model.mSceneData?.prefixSceneInfo == null &&
                model.mSceneData?.suffixSceneInfo == null) {
            titleView?.maxLines = 1
            tagsLayout?.visibility = View.GONE
            return
        }
        titleView?.maxLines = 1
        tagsLayout?.visibility = View.VISIBLE

        // 前缀部分
        if (model.mSceneData?.prefixSceneInfo != null) {
            prefixSceneIcon?.visibility = View.VISIBLE
            val prefixInfo = model.mSceneData?.prefixSceneInfo
            if (prefixInfo != null) {
                prefixSceneIcon?.layoutParams?.height = BdUtils.halfToPx(prefixInfo.height)
                prefixSceneIcon?.layoutParams?.width = BdUtils.halfToPx(prefixInfo.width)
                ImageLoader.with(context).load(prefixInfo.sceneImg).skipMemoryCache().into(prefixSceneIcon)
            }
        } else {
            prefixSceneIcon?.visibility = View.GONE
        }

        // 后缀部分
        if (model.mSceneData?.suffixSceneInfo != null) {
            suffixSceneLayout?.visibility = View.VISIBLE
            // 保证前后缀高度一致
            if ((model.mSceneData?.prefixSceneInfo?.height ?: 0) > 0) {
                suffixSceneLayout?.layoutParams?.let {
                    it.height = BdUtils.halfToPx(model.mSceneData?.prefixSceneInfo?.height ?: 0)
                }
            }

            // The lambda parameter named model shadows the outer model, so inside this block it is
            // the scene data.
            model.mSceneData?.let { model ->
                model.suffixSceneInfo?.let {
                    suffixSceneText?.text = it.text
                    try {
                        // An unparsable textColor is logged, and the text keeps the color it had
                        // from an earlier bind.
                        suffixSceneText?.setTextColor(Color.parseColor(it.textColor))
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }

                    if (it.adornIcon.isNullOrEmpty()) {
                        suffixSceneIcon?.visibility = View.GONE
                    } else {
                        suffixSceneIcon?.visibility = View.VISIBLE
                        ImageLoader.with(context).load(it.adornIcon).skipMemoryCache().into(suffixSceneIcon)
                    }

                    try {
                        val suffixBgDrawable = GradientDrawable()
                        suffixBgDrawable.setColor(Color.parseColor(it.bgColor))
                        val radius = BdUtils.dp2px(2.0f).toFloat()
                        // The radii pairs run top-left, top-right, bottom-right, bottom-left, so
                        // only the right-hand corners are rounded by 2dp. A bad bgColor leaves the
                        // previous background in place.
                        suffixBgDrawable.cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
                        suffixSceneLayout?.background = suffixBgDrawable
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            suffixSceneLayout?.visibility = View.GONE
        }
    }

    /**
     * Promotion chips are shown only for a non-empty iconPromotions list. The sell-count color is
     * parsed only when the string starts with "#". Any other form, or a parse failure, falls back
     * to the fixed default color. For example, "red" is skipped by the prefix check even though
     * parseColor accepts it.
     */
    private fun bindPromotionAndSellCount(model: HomeProductModel) {
        // 推广文案
        if (model.iconPromotions == null || model.iconPromotions.isEmpty()) {
            promotionLayout?.visibility = View.GONE
        } else {
            promotionLayout?.setData(model.iconPromotions)
            promotionLayout?.notifyDataSetChanged()
            promotionLayout?.visibility = View.VISIBLE
        }
        // 销量
        sellCountView?.text = model.mSellerCount
        var styled = false
        if (!TextUtils.isEmpty(model.mSellerCountColor)) {
            if (model.mSellerCountColor.startsWith("#")) {
                try {
                    sellCountView?.setTextColor(Color.parseColor(model.mSellerCountColor))
                    styled = true
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        if (!styled) {
            sellCountView?.setTextColor(Color.parseColor("#666666"))
        }
        if (TextUtils.isEmpty(model.mSellerCount)) {
            sellCountView?.visibility = View.GONE
        } else {
            sellCountView?.visibility = View.VISIBLE
        }
        // The whole row is hidden only when iconPromotions is a non-null empty list and the sell
        // count is empty. A null list keeps the row visible.
        if (model.iconPromotions != null && model.iconPromotions.isEmpty() && TextUtils.isEmpty(model.mSellerCount)) {
            sellCountLayout?.visibility = View.GONE
        } else {
            sellCountLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * When mHideVipPrice is set, this delegates to bindNormalPrice. Otherwise the VIP view shows
     * shopkeeper price, price, price tag and commission. The price color is R.color.color_1EAE44
     * once DateUtils2.isStarted(mGmtBegin) holds, and R.color.color_e31436 before that.
     */
    private fun bindVipPrice(model: HomeProductModel) {
        if (model.mHideVipPrice) {
            bindNormalPrice(model)
        } else {
            // 会员价
            vipPriceCommissionView?.visibility = View.VISIBLE
            buyerPriceLayout?.visibility = View.GONE

            // 价格
            vipPriceCommissionView?.handlePrice(model.mShopKeeperPrice, model.mPrice, model.mPriceTag)
            // 佣金
            vipPriceCommissionView?.handleCommission(model.mCommissionInfo)
            // 现价
            val priceColor = if (DateUtils2.isStarted(model.mGmtBegin)) R.color.color_1EAE44 else R.color.color_e31436
            vipPriceCommissionView?.priceTextView?.setTextColor(context.resources.getColor(priceColor))
            // 原价, 不需要原价
            vipPriceCommissionView?.originPriceTextView?.visibility = View.GONE
        }
    }

    /**
     * Shows the buyer layout in place of the VIP view. It uses the same start-time color rule as
     * bindVipPrice and also shows the original price.
     */
    private fun bindNormalPrice(model: HomeProductModel) {
        vipPriceCommissionView?.visibility = View.GONE
        buyerPriceLayout?.visibility = View.VISIBLE
        // 现价
        buyerPriceView?.setPrice(model.mPrice)
        val priceColor = if (DateUtils2.isStarted(model.mGmtBegin)) R.color.color_1EAE44 else R.color.color_e31436
        buyerPriceView?.setTextColor(context.resources.getColor(priceColor))
        // 原价
        originBuyerPriceView?.setOrigiPrice(model.mOriginPrice)
    }

    /**
     * Later steps overwrite earlier ones, so promotion info beats the sold-out state, and the
     * sold-out state beats the default. With promotion info, a tap opens its target only when that
     * target is non-empty, and otherwise does nothing. The text color -0x1 is the ARGB int with
     * all bits set.
     */
    private fun bindRushButton(model: HomeProductModel, position: Int) {
        rightButtonView?.text = "去抢货"
        rightButtonView?.background = context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark)
        rightButtonView?.setOnClickListener { openProductDetail(model, position) }

        // 售罄
        if (model.mStock <= 0) {
            rightButtonView?.text = "已抢光"
            rightButtonView?.background = context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_disable)
            rightButtonView?.setOnClickListener { openProductDetail(model, position) }
        }

        // 有活动信息
        if (model.mPromotionInfo != null) {
            rightButtonView?.text = model.mPromotionInfo?.buttonTitle
            rightButtonView?.setTextColor(-0x1)
            rightButtonView?.background = context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark)
            rightButtonView?.setOnClickListener {
                if (!model.mPromotionInfo?.target.isNullOrEmpty()) {
                    BdUtils.openTarget(context, model.mPromotionInfo.target)
                }
            }
        }
    }

    /**
     * Follows the same precedence as bindRushButton but never sets a text color, so the button
     * keeps whatever color it already has.
     */
    private fun bindRushButtonVariant(model: HomeProductModel, position: Int) {
        rightButtonView?.text = "去抢货"
        rightButtonView?.background = context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark)
        rightButtonView?.setOnClickListener { openProductDetail(model, position) }

        // 售罄
        if (model.mStock <= 0) {
            rightButtonView?.text = "已抢光"
            rightButtonView?.background = context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_disable)
            rightButtonView?.setOnClickListener { openProductDetail(model, position) }
        }

        // 有活动信息
        if (model.mPromotionInfo != null) {
            rightButtonView?.text = model.mPromotionInfo.buttonTitle
            rightButtonView?.background = context.resources.getDrawable(R.drawable.shape_home_list_item_btn_bg_dark)
            rightButtonView?.setOnClickListener {
                if (!model.mPromotionInfo.target.isNullOrEmpty()) {
                    BdUtils.openTarget(context, model.mPromotionInfo.target)
                }
            }
        }
    }

    /**
     * Only stored here. The value is read in openProductDetail when the tracking label is chosen.
     */
    fun setBrandName(brandName: String) {
        this.brandName = brandName
    }

    /**
     * Tracks the click first, with a label chosen by enabled as it stands. It then tries
     * mJumpTarget and stops if that route opens. Otherwise it opens the detail scheme URL. For
     * example, iid 42, seller count "1.2k", stock text "low" and a non-seckill item give
     * "...?iid=42&seller_count=1.2k&stock_text=low&is_seckill=false".
     */
    private fun openProductDetail(model: HomeProductModel, position: Int) {
        if (enabled) {
            mAdapter?.trackItemClick("bd/mart/home", "赛马商品列表", model.mIId, position, model.item_track_data, "")
        } else {
            mAdapter?.trackItemClick("bd/mart/home", "首页类目tab_商品列表", model.mIId, position, model.item_track_data, if (brandName.isEmpty()) "今日必推" else brandName)
        }
        if (!TextUtils.isEmpty(model.mJumpTarget) && RouterUtils.tryOpenRoute(AppGlobals.getApplication(), model.mJumpTarget)) {
            return
        }
        val context = AppGlobals.getApplication()
        val url = String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
                BdUtils.buildSchemeUrl("bd/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc, model.isSecKill)
        HBRouter.open(context, url)
    }

    /**
     * The group type values are matched against fixedGroupType in bindFixedGroup.
     */
    companion object {
        const val FIXED_GROUP_TYPE_1 = 1
        const val FIXED_GROUP_TYPE_0 = 0
        const val FIXED_GROUP_TYPE_2 = 2
        const val FIXED_GROUP_TYPE_3 = 3
        const val FIXED_GROUP_TYPE_4 = 4
        const val FIXED_GROUP_TYPE_5 = 5
        const val FIXED_GROUP_TYPE_6 = 6

        /**
         * Held in the companion object, so one value is shared by every holder. It is written only
         * when position 0 is bound.
         */
        private var isSuperHotActive = false
    }
}
