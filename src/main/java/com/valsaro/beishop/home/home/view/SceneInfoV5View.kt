/*
 * Fills a three-tile area from a SceneInfoV5Model, with one left block and two stacked right
 * blocks, and keeps its countdown timers and live-icon animations in step with the host.
 * updateView is the entry point. It shows or hides the whole view, sizes it from the screen width,
 * then passes the left block to bindLeftBlock and the right list to bindRightBlocks.
 * bindRightBlocks fills positions 0 and 1 through bindRightBlock, which builds item rows with
 * createItemView and starts a self-restarting countdown. Animator sets for live icons collect in
 * scaleAnimators, which rebinding, cancel and window attach/detach all reset, cancel or restart.
 */
package com.valsaro.beishop.home.home.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.minebex.common.analyse.AnalyseTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.bizview.view.PeriscopeLayout
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.views.CountingTimerView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadIconPromotion
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.SceneInfoV5Model
import com.makeramen.roundedimageview.RoundedImageView

/**
 * The host drives this view: updateView binds data, and onPause, onResume and cancel are forwarded
 * to the two right-side CountingTimerViews.
 */
class SceneInfoV5View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Runs before the property initializers declared further down, so nothing reached from this
     * inflate may use scaleAnimators or the other animation fields.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.home_secene_v5_info_layout, this)
    }

    /**
     * Item image size for the left block. Each lazy width here reads the screen width once, on
     * first use, and keeps that value for the life of the view.
     */
    private val leftImgWidthLazy by lazy {
        (BdUtils.getScreenWidth(context) - pxToDp(6f) * 3) / 2 - pxToDp(58f)
    }

    private val mLeftImgWidth: Int
        get() {
            return leftImgWidthLazy
        }
    /**
     * Half of the left item image width; createItemView uses it as the side of every right-block
     * item image.
     */
    private val rightImgWidthLazy by lazy {
        ((BdUtils.getScreenWidth(context) - pxToDp(6f) * 3) / 2 - pxToDp(58f)) / 2
    }

    private val mRightImgWidth: Int
        get() {
            return rightImgWidthLazy
        }

    /**
     * Half of the screen width left after three 6-unit gaps, used as the Glide target size for the
     * left background and foreground images.
     */
    private val leftBgWidthLazy by lazy {
        ((BdUtils.getScreenWidth(context) - pxToDp(6f) * 3) / 2).toInt()
    }

    private val mLeftBgWidth: Int
        get() {
            return leftBgWidthLazy
        }

    /**
     * Keeps a 358:428 aspect ratio, e.g. a width of 500 gives 500 * 428 / 358 = 597.76, truncated
     * to 597.
     */
    private val leftBgHeightLazy by lazy {
        (mLeftBgWidth * 428f / 358f).toInt()
    }

    private val mLeftBgHeight: Int
        get() {
            return leftBgHeightLazy
        }


    /**
     * A null model hides the view and leaves all bound content and listeners as they were; a
     * non-null one shows it again before rebinding.
     */
    fun updateView(mSceneInfoBlock: SceneInfoV5Model?) {
        if (mSceneInfoBlock == null) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        //更新布局高度
        val space = BdUtils.getScreenWidth(context) * 214f / 375f
        // The height scales with the screen width, e.g. 1080 * 214 / 375 = 616.32, stored as 616;
        // the layout params are reassigned so the parent sees the change.
        val layoutParams = layoutParams
        layoutParams.height = space.toInt()
        setLayoutParams(layoutParams)

        // Left and right are bound independently, so a failure inside one right block does not
        // stop the left block from binding.
        bindLeftBlock(mSceneInfoBlock.mLeftBlock)
        bindRightBlocks(mSceneInfoBlock.mRightBlock)
    }

    fun onPause() {
        findViewById<CountingTimerView?>(R.id.count_down_view_right_top)?.onPause()
        findViewById<CountingTimerView?>(R.id.count_down_view_right_bottom)?.onPause()
    }

    fun onResume() {
        findViewById<CountingTimerView?>(R.id.count_down_view_right_top)?.onResume()
        findViewById<CountingTimerView?>(R.id.count_down_view_right_bottom)?.onResume()
    }

    /**
     * Unlike onDetachedFromWindow, this also empties scaleAnimators, so a later attach has nothing
     * to restart until bindRightBlocks creates new sets.
     */
    fun cancel() {
        findViewById<CountingTimerView?>(R.id.count_down_view_right_top)?.cancel()
        findViewById<CountingTimerView?>(R.id.count_down_view_right_bottom)?.cancel()
        scaleAnimators.forEach { it.cancel() }
        scaleAnimators.clear()
    }

    /**
     * Sets cancelled by onDetachedFromWindow are no longer started, so reattaching restarts them;
     * running ones are left alone.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scaleAnimators.forEach { if (!it.isStarted) it.start() }
    }

    /**
     * Cancels but keeps the sets so onAttachedToWindow can restart them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scaleAnimators.forEach { it.cancel() }
    }

    /**
     * A null block returns early, leaving the previous left content and click listener in place.
     */
    private fun bindLeftBlock(block: SceneInfoV5Model.BlockInfo?) {
        if (block == null) {
            return
        }
        // The listener captures this block, so each bind replaces the route and title sent on
        // click.
        findViewById<ConstraintLayout?>(R.id.cl_left_block)?.setOnClickListener {
            RouterUtils.tryOpenRoute(context, block.mTarget)
            trackClick("首页豆腐块_左侧_点击", block.mTitle)
        }
        // In the promotion mode only the background image stays visible; every other left view is
        // hidden.
        if (block.mIsPromotion) {//大图模式
            findViewById<RoundedImageView>(R.id.iv_left_bg).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_left_img).visibility = GONE
            findViewById<RoundedImageView>(R.id.iv_left_fg).visibility = GONE
            findViewById<ImageView>(R.id.iv_left_title).visibility = GONE
            findViewById<TextView>(R.id.tv_left_sub_title).visibility = GONE
            findViewById<LinearLayout>(R.id.ll_price_container).visibility = GONE
            // When mBgImg is null or empty, nothing is loaded and the visible background view
            // keeps whatever it already showed.
            if (!block.mBgImg.isNullOrEmpty()) {
                Glide.with(context).load(block.mBgImg)
                    .apply(RequestOptions().override(mLeftBgWidth, mLeftBgHeight)).into(findViewById<RoundedImageView>(R.id.iv_left_bg))
            }
        } else { //默认模式
            // In the default mode a non-null title icon shows the title image, otherwise it is
            // hidden.
            val titleIcon = block.mTitleIcon
            if (titleIcon != null) {
                findViewById<ImageView>(R.id.iv_left_title).visibility = VISIBLE
                findViewById<ImageView?>(R.id.iv_left_title)?.loadIconPromotion(titleIcon)
            } else {
                findViewById<ImageView>(R.id.iv_left_title).visibility = GONE
            }
            // The subtitle is always made visible, even when mSubTitle is null and its text
            // becomes empty.
            findViewById<TextView?>(R.id.tv_left_sub_title)?.let {
                val mSubTitle = block.mSubTitle
                it.visibility = VISIBLE
                it.text = mSubTitle?.mName
                applyTextColor(it, mSubTitle?.mColor)
            }
            findViewById<RoundedImageView>(R.id.iv_left_bg).visibility = GONE
            // The foreground image is requested at the background size, mLeftBgWidth by
            // mLeftBgHeight.
            if (block.mFgImg.isNullOrEmpty()) {
                findViewById<RoundedImageView>(R.id.iv_left_fg).visibility = GONE
            } else {
                findViewById<RoundedImageView>(R.id.iv_left_fg).visibility = VISIBLE
                if (!block.mFgImg.isNullOrEmpty()) {
                    Glide.with(context).load(block.mFgImg).apply(RequestOptions().override(mLeftBgWidth, mLeftBgHeight))
                        .into(findViewById<RoundedImageView>(R.id.iv_left_fg))
                }
            }
            // Only the first item is used. A null or empty list skips this part, so the item image
            // and price views keep their earlier visibility.
            block.mItems?.let {
                it.getOrNull(0)?.let {
                    //商品图
                    if (it.mImg.isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.iv_left_img).visibility = GONE
                    } else {
                        findViewById<ImageView>(R.id.iv_left_img).visibility = VISIBLE
                        val layoutParams = findViewById<ImageView>(R.id.iv_left_img).layoutParams
                        // Square image of side mLeftImgWidth; the params are written back so the
                        // new size takes effect.
                        layoutParams.width = mLeftImgWidth
                        layoutParams.height = mLeftImgWidth
                        findViewById<ImageView>(R.id.iv_left_img).layoutParams = layoutParams
                        findViewById<ImageView>(R.id.iv_left_img).loadImage(it.mImg)
                    }
                    //价格区域
                    findViewById<LinearLayout>(R.id.ll_price_container).visibility = VISIBLE
                    // A price of zero or below hides its view, but setPrice and setStrikePrice
                    // still run with that value.
                    findViewById<VariableSizePriceTextView>(R.id.tv_price).visibility = if (it.mPdtPrice > 0) VISIBLE else GONE
                    findViewById<TextView>(R.id.tv_ori_price).visibility = if (it.mOriPrice > 0) VISIBLE else GONE
                    findViewById<VariableSizePriceTextView>(R.id.tv_price).setPrice(it.mPdtPrice)
                    BdUtils.setStrikePrice(findViewById<TextView>(R.id.tv_ori_price), "", it.mOriPrice)
                }
            }
        }
    }

    /**
     * Each right position is wrapped in its own try, so a missing entry (blocks?.get on a short
     * list throws) only skips that position's binding, after its click listener is already set.
     */
    private fun bindRightBlocks(blocks: MutableList<SceneInfoV5Model.BlockInfo>?) {
        // Animations from the previous bind are cancelled and dropped first, so scaleAnimators
        // only holds sets created by this bind.
        scaleAnimators.forEach { it.cancel() }
        scaleAnimators.clear()
        try {
            findViewById<ConstraintLayout?>(R.id.cl_right_top_block)?.setOnClickListener {
                // getOrNull here lets a click with a short or null list pass a null target and
                // title instead of throwing.
                RouterUtils.tryOpenRoute(context, blocks?.getOrNull(0)?.mTarget)
                trackClick("首页豆腐块_右上_点击", blocks?.getOrNull(0)?.mTitle)
            }
            bindRightBlock(
                bgView = findViewById<RoundedImageView>(R.id.iv_right_top_bg),
                titleView = findViewById<ImageView>(R.id.iv_right_top_title),
                subTitleView = findViewById<TextView>(R.id.tv_right_top_subtitle),
                contentView = findViewById<LinearLayout?>(R.id.ll_right_top_container),
                timerView = findViewById<CountingTimerView?>(R.id.count_down_view_right_top),
                block = blocks?.get(0),
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            findViewById<ConstraintLayout?>(R.id.cl_right_bottom_block)?.setOnClickListener {
                RouterUtils.tryOpenRoute(context, blocks?.getOrNull(1)?.mTarget)
                trackClick("首页豆腐块_右下_点击", blocks?.getOrNull(1)?.mTitle)
            }
            bindRightBlock(
                bgView = findViewById<RoundedImageView>(R.id.iv_right_bottom_bg),
                titleView = findViewById<ImageView>(R.id.iv_right_bottom_title),
                subTitleView = findViewById<TextView>(R.id.tv_right_bottom_subtitle),
                contentView = findViewById<LinearLayout?>(R.id.ll_right_bottom_container),
                timerView = findViewById<CountingTimerView?>(R.id.count_down_view_right_bottom),
                block = blocks?.get(1),
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds one right block into the given views; a null block clears the subtitle text and item
     * rows and hides the timer.
     */
    private fun bindRightBlock(
        bgView: ImageView?,
        titleView: ImageView?,
        subTitleView: TextView?,
        contentView: LinearLayout?,
        timerView: CountingTimerView?,
        block: SceneInfoV5Model.BlockInfo?,
    ) {
        // Using let without a safe call means the body also runs for a null block, and the
        // empty-or-null check then returns early.
        block?.mBgImg.let {
            if (it.isNullOrEmpty() || bgView == null) {
                return@let
            }
            bgView.loadImgByUrl(it)
        }

        block?.mTitleIcon?.let {
            titleView?.loadIconPromotion(it)
        }
        subTitleView?.let {
            it.text = block?.mSubTitle?.mName
        }
        // This runs even when subTitleView is null; applyTextColor absorbs parse failures.
        applyTextColor(subTitleView, block?.mSubTitle?.mColor)

        // Rows are removed before rebuilding, so rebinding never stacks old and new rows.
        contentView?.removeAllViews()
        try {
            // A null mItems gives a null item and no row; a list of one element makes get(1) below
            // throw, which is caught so the first row stays.
            createItemView(block?.mItems?.get(0), 0, block?.mBubbleType)?.let {
                contentView?.addView(it)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            createItemView(block?.mItems?.get(1), 1, block?.mBubbleType)?.let {
                contentView?.addView(it)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The subtitle name is passed as the fallback title to restore when no countdown is still
        // pending.
        startCountDown(subTitleView, timerView, block?.mCountDownList, block?.mSubTitle?.mName)
    }

    /**
     * Picks the first countdown, in list order, whose time is still in the future, and shows its
     * title and timer; otherwise it hides the timer and shows defaultTitle.
     */
    private fun startCountDown(
        titleView: TextView?,
        timerView: CountingTimerView?,
        countDowns: MutableList<SceneInfoV5Model.BlockInfo.CountDown>?,
        defaultTitle: String?,
    ) {
        // mTime is divided by 1000 both here and in start below, so the check and the timer use
        // the same unit.
        val _countDownList =
            countDowns?.filter { DateUtils2.isAfterNow(it.mTime / 1000) }
        val countDown = _countDownList?.firstOrNull()
        if (countDown == null) {
            timerView?.visibility = GONE
            titleView?.text = defaultTitle
            return
        } else {
            timerView?.visibility = VISIBLE
            titleView?.text = countDown.mPreTitle
            try {
                // A color string that parseColor rejects throws and is caught, so the title and
                // timer keep their previous colors.
                val color = Color.parseColor(countDown.mColor)
                titleView?.setTextColor(color)
                timerView?.setTimerTextColor(color)
                timerView?.setSeparatorColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // When the timer finishes, the same method runs again on the original list. The
            // finished entry no longer passes the future-time filter, so the next pending one
            // shows; when none is left, the default title returns and the timer is hidden.
            timerView?.setOnCountingTimerListener(object : CountingTimerView.OnCountingTimerListener {
                override fun onFinish() {
                    startCountDown(titleView, timerView, countDowns, defaultTitle)
                }

            })
            timerView?.start(countDown.mTime / 1000)
            return
        }

    }

    /**
     * Builds one right-block row for the item at position index, where integer is the block's
     * bubble type; a null item returns null and adds no row.
     */
    private fun createItemView(items: SceneInfoV5Model.BlockInfo.Items?,index: Int,integer: Int?): View? {
        items?.let {
            // Inflating with a null parent drops the root's XML layout params, so addView gives
            // the row the container's default LinearLayout params.
            val itemView: View? = LayoutInflater.from(context).inflate(R.layout.layout_secene_right_block_item, null)
            itemView?.findViewById<ImageView>(R.id.iv_item_img)?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = mRightImgWidth
                layoutParams.height = mRightImgWidth
                it.layoutParams = layoutParams
                it.loadImage(items.mImg)
            }
            val logoContainerView = itemView?.findViewById<View>(R.id.ll_item_logo_container)
            val logoView = itemView?.findViewById<ImageView>(R.id.iv_item_logo)
            val priceView = itemView?.findViewById<TextView>(R.id.tv_item_price)

            val periscopeLayoutView = itemView?.findViewById<PeriscopeLayout>(R.id.pl_periscope)
            val liveIvView = itemView?.findViewById<ImageView?>(R.id.iv_live_animation)
            // A logo takes precedence over a price; with neither, both are hidden.
            items.mLogo.let { logo ->
                items.mPrice.let { price ->
                    if (logo != null) {
                        logoContainerView?.visibility = VISIBLE
                        priceView?.visibility = GONE
                        logoView?.loadIconPromotion(logo)
                    } else if (price != null) {
                        logoContainerView?.visibility = GONE
                        priceView?.visibility = VISIBLE
                        priceView?.text = price.mName
                        applyTextColor(priceView,price.mColor)
                    } else {
                        logoContainerView?.visibility = GONE
                        priceView?.visibility = GONE
                    }
                }
            }
            // The bubble type only affects the second row (index 1). Types 1 and 2 show the live
            // icon and hide price and logo, overriding the choice above.
            if (index == 1){
                when(integer){
                    0-> { //不展示直播动画
                        liveIvView?.visibility = GONE
                        periscopeLayoutView?.visibility = GONE
                    }
                    1-> {   //只展示直播图标，隐藏价格和logo
                        liveIvView?.visibility = VISIBLE
                        periscopeLayoutView?.visibility = GONE
                        priceView?.visibility = GONE
                        logoContainerView?.visibility = GONE
                    }
                    2-> {   //展示直播图标及气泡动画，隐藏价格和logo
                        liveIvView?.visibility = VISIBLE
                        periscopeLayoutView?.visibility = VISIBLE
                        // Type 2 also starts the bubble effect; each call adds one AnimatorSet to
                        // scaleAnimators.
                        periscopeLayoutView?.setDrawables(bubbleDrawables)
                        periscopeLayoutView?.setIconSize(iconSize)
                        startScaleAnimation(liveIvView,periscopeLayoutView)
                        priceView?.visibility = GONE
                        logoContainerView?.visibility = GONE
                    }

                    else -> {//其余类型不展示
                        liveIvView?.visibility = GONE
                        periscopeLayoutView?.visibility = GONE
                    }

                }
            }
            return itemView
        } ?: let {
            return null
        }

    }

    //缩放动画的取值
    private val TO_SCALE_0 = floatArrayOf(1.0f, 1.0f, 1.0f)
    /**
     * Bubble images handed to PeriscopeLayout.setDrawables.
     */
    private val bubbleDrawables = intArrayOf(R.drawable.img_home_live_bubble1, R.drawable.img_home_live_bubble2, R.drawable.img_home_live_bubble3, R.drawable.img_home_live_bubble4)
    private val iconSize: Int = 15
    private val DURATION = 600
    /**
     * Shared by createItemView, bindRightBlocks, cancel and the attach/detach callbacks. It is
     * only touched from the view's own methods, on the thread that calls them.
     */
    private val scaleAnimators = mutableListOf<AnimatorSet>()

    /**
     * Builds an endlessly repeating scale pair for the live icon. Its listener ties bubble
     * emission to the animation's repeats.
     */
    private fun startScaleAnimation(view: ImageView?,liveLayout: PeriscopeLayout?) {
        // ofFloat()第一个参数为object，指要设置动画的对象，第二个参数指动画类型，第三个参数为可变长参数，至少传两个参数
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, *TO_SCALE_0)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, *TO_SCALE_0)
        // With INFINITE repeats the set never ends by itself, so it runs until cancelled through
        // scaleAnimators.
        scaleY.repeatCount = ObjectAnimator.INFINITE
        scaleX.repeatCount = ObjectAnimator.INFINITE
        //设置动画的播放时间
        scaleX.duration = DURATION.toLong()
        scaleY.duration = DURATION.toLong()
        val animatorSet = AnimatorSet()
        val linearInterpolator = LinearInterpolator()
        animatorSet.interpolator = linearInterpolator
        animatorSet.playTogether(scaleX, scaleY)
        // Only scaleX carries the listener, so there is one addHeart per 600 ms repeat and not
        // two.
        scaleX.addListener(HeartAnimatorListener(liveLayout))
        // Stored before starting so cancel, onDetachedFromWindow and the next bindRightBlocks can
        // stop it.
        scaleAnimators.add(animatorSet)
        animatorSet.start()
    }

    /**
     * Any string that Color.parseColor throws on is caught and printed, leaving the view's current
     * color.
     */
    private fun applyTextColor(view: TextView?, colorString: String?) {
        try {
            view?.setTextColor(Color.parseColor(colorString))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends an event_click event with a fixed router value; a null title is sent as an empty
     * string.
     */
    private fun trackClick(eName: String, title: String?) {
        AnalyseTracker.getInstance().trackEvent("event_click", HashMap<String, Any>().apply {
            put("e_name", eName)
            put("title", title ?: "")
            put("router", "bd/mart/home")
        })
    }


    /**
     * Loads through Glide using the view's context. URLs ending in .webp load without a transform;
     * every other URL, including null, gets 4-unit rounded corners.
     */
    private fun ImageView.loadImage(url: String?) {
        if (url?.endsWith(".webp") == true) {
            Glide.with(this@SceneInfoV5View.context).load(url).into(this)
        } else {
            Glide.with(this@SceneInfoV5View.context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(pxToDp(4)))).into(this)
        }
    }

    /**
     * Adds nothing on start, end or cancel; only each repeat of the animation it listens to adds
     * to the bubble layout.
     */
    class HeartAnimatorListener(private val layout: PeriscopeLayout?) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        /**
         * Called once per repeat of the scaleX animator, which is one bubble every DURATION
         * milliseconds while the set runs.
         */
        override fun onAnimationRepeat(animation: Animator) {
            layout?.addHeart()
        }
    }
}
