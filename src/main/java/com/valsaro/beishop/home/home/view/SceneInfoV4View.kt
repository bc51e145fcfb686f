/*
 * Renders a home-page block made of a left panel and a grid of four right cells, all taken from a
 * SceneInfov4Model. Construction inflates the layout and caches its child views, and updateView
 * then binds the left block and the right list. Each binding step sets text, colors and images,
 * sizes picture frames as a fraction of screen width, and installs click handlers that log an
 * event and open the item's route. The left panel runs a countdown from a list of end times. The
 * fourth right cell can run a repeating bubble animation whose AnimatorSet is shared by the
 * binding code and the attach and detach callbacks, and the host forwards pause, resume and cancel
 * to the countdown.
 */
package com.valsaro.beishop.home.home.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valsaro.minebex.bizview.view.PeriscopeLayout
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.views.CountingTimerView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.extension.loadImgByUrlWithParams
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.SceneInfov4Model
import com.obterel.education.extension.view.setTextColorSafe
import com.obterel.education.extension.view.setTextOrGone
import com.obterel.education.extension.view.setTextOrInvisible

/**
 * Composite view that holds no model state of its own; each updateView call rewrites the cached
 * child views from the model it is given.
 */
class SceneInfoV4View: LinearLayout {
    /**
     * Holds the context passed to the constructor, which is used for inflation, image loading,
     * screen-width lookups and route opening.
     */
    private  var mContext:Context? =null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Both shorter constructors delegate here, so every instance inflates its layout. A secondary
     * constructor body runs after all property initializers, so the bubble and animation fields
     * declared further down already hold their values when initViews runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        initViews()
    }

    /**
     * These lateinit references are filled only by initViews. Touching any of them before the
     * constructor finishes would throw UninitializedPropertyAccessException.
     */
    private lateinit var titleIcon:ImageView
    private lateinit var subTitle: TextView
    private lateinit var descText:TextView
    private lateinit var countDownView: CountingTimerView
    private lateinit var leftItemLayout:LinearLayout
    private lateinit var firstItemImage:ImageView
    private lateinit var firstItemPrice:TextView
    private lateinit var firstItemDesc:TextView
    private lateinit var secondItemImage:ImageView
    private lateinit var secondItemPrice:TextView
    private lateinit var secondItemDesc:TextView
    /**
     * Parent of the four right cells; bindRightBlocks shows or hides it as a whole.
     */
    private lateinit var rightContainer: View
    private lateinit var rightTitle1:TextView
    private lateinit var rightImage1:ImageView
    private lateinit var rightPrice1:TextView
    private lateinit var rightTitle2:TextView
    private lateinit var rightImage2:ImageView
    private lateinit var rightPrice2:TextView
    private lateinit var rightTitle3:TextView
    private lateinit var rightImage3:ImageView
    private lateinit var rightPrice3:TextView
    private lateinit var rightTitle4:TextView
    private lateinit var rightImage4:ImageView
    private lateinit var rightPrice4:TextView


    /**
     * Caches every child that the binding code uses more than once. Children used rarely, such as
     * ll_left_container, rl_right_item and the right cell roots, are looked up again with
     * findViewById at each use.
     */
    private fun initViews() {
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the returned view is this view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.home_secene_v4_info_layout, this)
        titleIcon = view.findViewById(R.id.iv_title_icon)
        subTitle = view.findViewById(R.id.tv_sub_title)
        descText = view.findViewById(R.id.tv_desc)
        countDownView = view.findViewById(R.id.count_down_view)
        leftItemLayout = view.findViewById(R.id.rl_left_item)
        firstItemImage = view.findViewById(R.id.iv_item_img_first)
        firstItemPrice = view.findViewById(R.id.tv_item_price_first)
        firstItemDesc = view.findViewById(R.id.tv_desc_first)
        secondItemImage = view.findViewById(R.id.iv_item_img_second)
        secondItemPrice = view.findViewById(R.id.tv_item_price_seconed)
        secondItemDesc = view.findViewById(R.id.tv_desc_second)
        rightContainer = view.findViewById(R.id.ll_right_container)
        rightTitle1 = view.findViewById(R.id.tv_right_item_title_1)
        rightImage1 = view.findViewById(R.id.iv_right_item_img_1)
        rightPrice1 = view.findViewById(R.id.tv_right_item_price_1)
        rightTitle2 = view.findViewById(R.id.tv_right_item_title_2)
        rightImage2 = view.findViewById(R.id.iv_right_item_img_2)
        rightPrice2 = view.findViewById(R.id.tv_right_item_price_2)
        rightTitle3 = view.findViewById(R.id.tv_right_item_title_3)
        rightImage3 = view.findViewById(R.id.iv_right_item_img_3)
        rightPrice3 = view.findViewById(R.id.tv_right_item_price_3)
        rightTitle4 = view.findViewById(R.id.tv_right_item_title_4)
        rightImage4 = view.findViewById(R.id.iv_right_item_img_4)
        rightPrice4 = view.findViewById(R.id.tv_right_item_price_4)

    }

    /**
     * 主view
     */
    fun updateView(mSceneInfoBlock: SceneInfov4Model) {
        // The left block is bound before the right blocks. The bubble animation, countdown and
        // click handlers set by these calls persist on the view until a later call overwrites
        // them.
        bindLeftBlock(mSceneInfoBlock.leftBlock)
        bindRightBlocks(mSceneInfoBlock.rightBlock)
    }

    /**
     * A null block returns at once and leaves every left-side view exactly as the previous binding
     * left it.
     */
    private fun bindLeftBlock(leftBlock: SceneInfov4Model.LeftBlockBean?) {
        leftBlock ?: return
        // The panel click handler is installed only when a target exists. Without a target, any
        // listener set by an earlier binding stays attached.
        leftBlock.target?.let { target ->
            findViewById<LinearLayout>(R.id.ll_left_container).setOnClickListener {
                eventClick(target) {
                    to("e_name","首页豆腐块_左侧_点击")
                    to("title", leftBlock.title)
                }
                RouterUtils.tryOpenRoute(mContext, target)
            }
        }
        // leftBlock背景图
        leftBlock.bgImg?.let {
            // Loads the background asynchronously. Only a Bitmap result is applied, and start or
            // failure callbacks do nothing, so a failed load keeps whatever background the panel
            // already had.
            ImageLoader.with(mContext).load(it).listener(object : ImageLoaderListener {
                override fun onLoadStarted(p0: View?) {
                }

                override fun onLoadFailed(p0: View?, p1: String?, p2: String?) {
                }

                override fun onLoadSuccessed(p0: View?, p1: String?, obj: Any?) {
                    if(obj !is Bitmap) return
                    findViewById<LinearLayout>(R.id.ll_left_container).setBackgroundDrawable(BitmapDrawable(null,obj))
                }
            }).display()
        }

        // titleImg carries its own width and height, which are passed on to the loader together
        // with the url.
        leftBlock.titleImg?.let {
            titleIcon.loadImgByUrlWithParams(it.url,it.width,it.height)
        }

        // A missing label hides the subtitle. Otherwise the text is set first, and setTextOrGone
        // may still hide it when the name itself is empty.
        if (leftBlock.label == null) {
            subTitle.visibility = View.GONE
        } else {
            subTitle.visibility = View.VISIBLE
            subTitle.setTextOrGone(leftBlock.label.name)
            applyLabelStyle(leftBlock.label.color, leftBlock.label.borderColor)
        }

        // The description color is applied only when it is non-empty. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (leftBlock.desc == null) {
            descText.visibility = View.GONE
        } else {
            descText.visibility = View.VISIBLE
            descText.setTextOrGone(leftBlock.desc.name)
            if (!leftBlock.desc.color.isNullOrEmpty()) {
                descText.setTextColor(Color.parseColor(leftBlock.desc.color))
            }
        }

        // A null list becomes an empty one, so both the initial search and the listener below
        // simply find nothing to start.
        val countDownList = leftBlock.countDownList ?: emptyList()
        for (endTime in countDownList) {
            // Each end time is divided by 1000 before the check and before being passed to start,
            // so a value of 90000 is handed on as 90. Only the first entry that isAfterNow accepts
            // is started, and break ends the search.
            if (DateUtils2.isAfterNow(endTime / 1000)) {
                countDownView.start(endTime / 1000)
                break
            }
        }

        // Whenever the timer reports through this listener, the same scan runs again over the same
        // list, so the countdown moves on to the next end time that is still in the future. When
        // none remains, nothing is started.
        countDownView.setOnCountingTimerListener {
            for (endTime in countDownList) {
                if (DateUtils2.isAfterNow(endTime / 1000)) {
                    countDownView.start(endTime / 1000)
                    break
                }
            }

        }

        // The safe cast resolves to LinearLayout.LayoutParams, the nested type inherited from this
        // class. The margin change takes effect only because the params are assigned back to the
        // container afterwards.
        var mLayoutParams = findViewById<LinearLayout>(R.id.ll_left_container)?.layoutParams as? LayoutParams
        //倒计时 block
        if (leftBlock.countDownList.isNullOrEmpty()) {
            // With no countdown the panel's bottom margin is the larger 28 value; with a countdown
            // it shrinks to 15, both converted through pxToDp.
            countDownView.visibility = View.GONE
            mLayoutParams?.bottomMargin = 28.pxToDp()
        } else {
            countDownView.visibility = View.VISIBLE
            mLayoutParams?.bottomMargin = 15.pxToDp()
        }
        findViewById<LinearLayout>(R.id.ll_left_container)?.layoutParams = mLayoutParams

        //  leftBlock 正方形图片
        if (leftBlock.items.isNullOrEmpty() || leftBlock.items.size < 2) {
            // Both item frames need at least two items. With zero or one item, both are made
            // INVISIBLE rather than GONE, so they keep their space in the layout.
            leftItemLayout.visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.rl_right_item).visibility = View.INVISIBLE
        } else {
            leftItemLayout.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rl_right_item).visibility = View.VISIBLE
            leftItemLayout.let { ll ->
                leftBlock.items.getOrNull(0)?.let {
                    firstItemImage.loadImage(it.img)
                    // Frames are square at 134/750 of the screen width, using integer arithmetic.
                    // For example, 1080 * 134 = 144720, and 144720 / 750 truncates to 192 pixels.
                    firstItemImage.layoutParams.width = BdUtils.getScreenWidth(mContext) * 134 / 750
                    firstItemImage.layoutParams.height = BdUtils.getScreenWidth(mContext) * 134 / 750
                    // The price views change only when a price exists. Without one, they keep the
                    // text and color from the previous binding.
                    if (it.price != null) {
                        firstItemPrice.setTextOrInvisible(it.price.name)
                        firstItemPrice.setTextColorSafe(it.price.color)
                    }
                    it.priceDesc?.let { priceDesc ->
                        firstItemDesc.setTextColorSafe(it.priceDesc.color)
                        // Strikethrough is drawn by replacing the paint flags with anti-alias plus
                        // strike-through. In the other branch the flags are not reset, so a strike
                        // set by an earlier binding stays on this view.
                        if (priceDesc.strikethrough) {
                            firstItemDesc.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                            val spanText = SpannableStringBuilder(it.priceDesc.name)
                            firstItemDesc.text = spanText
                            firstItemDesc.visibility = visibility
                        } else {
                            firstItemDesc.setTextOrInvisible(it.priceDesc.name)
                        }
                    }

                    // A click on the first item is handled by the whole leftItemLayout and reports
                    // the item's iid together with the block title.
                    it.target?.let { target ->
                        ll.setOnClickListener { _ ->
                            eventClick(target) {
                                to("e_name", "首页豆腐块_左侧_点击")
                                to("title", leftBlock.title)
                                to("item_id", it.iid)
                            }
                            RouterUtils.tryOpenRoute(mContext, target)
                        }
                    }
                }

                // The second item mirrors the first, but its click handler sits on rl_right_item
                // instead of on leftItemLayout.
                leftBlock.items.getOrNull(1)?.let {
                    secondItemImage.loadImage(it.img)
                    secondItemImage.layoutParams.width = BdUtils.getScreenWidth(mContext) * 134 / 750
                    secondItemImage.layoutParams.height = BdUtils.getScreenWidth(mContext) * 134 / 750

                    if (it.price != null) {
                        secondItemPrice.setTextOrInvisible(it.price.name)
                        secondItemPrice.setTextColorSafe(it.price.color)
                    }
                    it.priceDesc?.let { priceDesc ->
                        secondItemDesc.setTextColorSafe(it.priceDesc.color)
                        if (priceDesc.strikethrough) {
                            secondItemDesc.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                            val spanText = SpannableStringBuilder(it.priceDesc.name)
                            secondItemDesc.text = spanText
                            secondItemDesc.visibility = visibility
                        } else {
                            secondItemDesc.setTextOrInvisible(it.priceDesc.name)
                        }
                    }
                    it.target?.let { target ->
                        findViewById<LinearLayout>(R.id.rl_right_item).setOnClickListener { _ ->
                            eventClick(target) {
                                to("e_name", "首页豆腐块_左侧_点击")
                                to("title", leftBlock.title)
                                to("item_id", it.iid)
                            }
                            RouterUtils.tryOpenRoute(mContext, target)
                        }
                    }
                }
            }
        }

    }

    /**
     * leftBlock 顶部标题的样式(背景色,边框色,字体色)
     */
    private fun applyLabelStyle(color: String, borderColor: String) {
        // An empty text color returns before anything is styled, which also skips the border
        // color. The subtitle then keeps its previous background.
        if (TextUtils.isEmpty(color)) return

        // A fresh GradientDrawable is built on each call, with rounded corners of DESC_RADIUS dp
        // and an optional 0.5 dp stroke.
        subTitle.setBackgroundDrawable(GradientDrawable().apply {
            cornerRadius = DisplayUtils.dp2px(DESC_RADIUS).toFloat()
            if (!borderColor.isNullOrEmpty()) {
                setStroke(DisplayUtils.dp2px(0.5f), Color.parseColor(borderColor))
            }
            // 255 * 0.8 is 204.0, so the drawable is drawn at alpha 204 of 255.
            alpha = (255 * 0.8).toInt()
        })
        if (!color.isNullOrEmpty()) {
            subTitle.setTextColor(Color.parseColor(color))
        }
    }


    /**
     * 绑定右侧四个 topic
     */
    private fun bindRightBlocks(list: List<SceneInfov4Model.RightBlockBean>) {
        // The grid is filled only when the list holds four or more entries. Any entries beyond the
        // fourth are ignored. With fewer than four, the container becomes INVISIBLE and the cell
        // contents are left untouched.
        if (list.isNotEmpty() && list.size >= 4) {
            rightContainer.visibility = View.VISIBLE
            // Each cell binds its title, image, price, background and click target the same way.
            // Only the analytics event name and, in the fourth cell, the bubble handling differ.
            list.getOrNull(0)?.let { rightBlock1 ->
                rightBlock1.title?.let {
                    rightTitle1.setTextOrInvisible(it.name)
                    rightTitle1.setTextColorSafe(it.color)
                }
                rightImage1.loadImage(rightBlock1.img)
                rightBlock1.price?.let {
                    rightPrice1.setTextOrGone(it.name)
                    rightPrice1.setTextColorSafe(it.color)
                }

                // As in the left panel, the cell background is replaced only when the load
                // succeeds with a Bitmap.
                rightBlock1.bgImg?.let {
                    ImageLoader.with(mContext).load(it).listener(object : ImageLoaderListener {
                        override fun onLoadStarted(p0: View?) {
                        }

                        override fun onLoadFailed(p0: View?, p1: String?, p2: String?) {
                        }

                        override fun onLoadSuccessed(p0: View?, p1: String?, obj: Any?) {
                            if(obj !is Bitmap) return
                            findViewById<LinearLayout>(R.id.ll_right_1).setBackgroundDrawable(BitmapDrawable(null, obj))
                        }

                    }).display()
                }

                // Product frames in the right cells are squares of 120/750 of the screen width.
                // For example, 1080 * 120 / 750 = 172.8, which truncates to 172 pixels.
                findViewById<RelativeLayout>(R.id.rl_product_1).layoutParams.width = BdUtils.getScreenWidth(mContext) * 120 / 750
                findViewById<RelativeLayout>(R.id.rl_product_1).layoutParams.height = BdUtils.getScreenWidth(mContext) * 120 / 750
                rightBlock1.target?.let { target ->
                    findViewById<LinearLayout>(R.id.ll_right_1).setOnClickListener {
                        eventClick(target) {
                            // The four cells report distinct e_name values, so analytics can tell
                            // them apart. The title field logged here is the title object itself,
                            // not its name.
                            to("e_name", "首页豆腐块_中上_点击")
                            to("title", rightBlock1.title)
                            to("item_id", rightBlock1.iid)
                        }
                        RouterUtils.tryOpenRoute(mContext, target)
                    }
                }

            }

            list.getOrNull(1)?.let { rightBlock2 ->
                rightBlock2.title?.let {
                    rightTitle2.setTextOrInvisible(it.name)
                    rightTitle2.setTextColorSafe(it.color)
                }
                rightImage2.loadImage(rightBlock2.img)
                rightBlock2.price?.let {
                    rightPrice2.setTextOrGone(it.name)
                    rightPrice2.setTextColorSafe(it.color)
                }

                rightBlock2.bgImg?.let {
                    ImageLoader.with(mContext).load(it).listener(object : ImageLoaderListener {
                        override fun onLoadStarted(p0: View?) {
                        }

                        override fun onLoadFailed(p0: View?, p1: String?, p2: String?) {
                        }

                        override fun onLoadSuccessed(p0: View?, p1: String?, obj: Any?) {
                            if(obj !is Bitmap) return

                            findViewById<LinearLayout>(R.id.ll_right_2).setBackgroundDrawable(BitmapDrawable(null, obj))
                        }

                    }).display()
                }

                findViewById<RelativeLayout>(R.id.rl_product_2).layoutParams.width = BdUtils.getScreenWidth(mContext) * 120 / 750
                findViewById<RelativeLayout>(R.id.rl_product_2).layoutParams.height = BdUtils.getScreenWidth(mContext) * 120 / 750
                rightBlock2.target?.let { target ->
                    findViewById<LinearLayout>(R.id.ll_right_2).setOnClickListener {
                        eventClick(target) {
                            to("e_name", "首页豆腐块_右上_点击")
                            to("title", rightBlock2.title)
                            to("item_id", rightBlock2.iid)
                        }
                        RouterUtils.tryOpenRoute(mContext, target)
                    }
                }

            }
            list.getOrNull(2)?.let { rightBlock3 ->
                rightBlock3.title?.let {
                    rightTitle3.setTextOrInvisible(it.name)
                    rightTitle3.setTextColorSafe(it.color)
                }

                rightImage3.loadImage(rightBlock3.img)

                rightBlock3.price?.let {
                    rightPrice3.setTextOrGone(it.name)
                    rightPrice3.setTextColorSafe(it.color)
                }

                rightBlock3.bgImg?.let {
                    ImageLoader.with(mContext).load(it).listener(object : ImageLoaderListener {
                        override fun onLoadStarted(p0: View?) {
                        }

                        override fun onLoadFailed(p0: View?, p1: String?, p2: String?) {
                        }

                        override fun onLoadSuccessed(p0: View?, p1: String?, obj: Any?) {
                            if(obj !is Bitmap) return
                            findViewById<LinearLayout>(R.id.ll_right_3).setBackgroundDrawable(BitmapDrawable(null, obj))
                        }

                    }).display()
                }

                findViewById<RelativeLayout>(R.id.rl_product_3).layoutParams.width = BdUtils.getScreenWidth(mContext) * 120 / 750
                findViewById<RelativeLayout>(R.id.rl_product_3).layoutParams.height = BdUtils.getScreenWidth(mContext) * 120 / 750
                rightBlock3.target?.let { target ->
                    findViewById<LinearLayout>(R.id.ll_right_3).setOnClickListener {
                        eventClick(target){
                            to("e_name","首页豆腐块_中下_点击")
                            to("title", rightBlock3.title)
                            to("item_id",rightBlock3.iid)
                        }
                        RouterUtils.tryOpenRoute(mContext, target)
                    }
                }
            }

            list.getOrNull(3)?.let { rightBlock4 ->
                rightBlock4.title?.let {
                    rightTitle4.setTextOrInvisible(it.name)
                    rightTitle4.setTextColorSafe(it.color)
                }
                rightImage4.loadImage(rightBlock4.img)

                rightBlock4.bgImg?.let {
                    ImageLoader.with(mContext).load(it).listener(object : ImageLoaderListener {
                        override fun onLoadStarted(p0: View?) {
                        }

                        override fun onLoadFailed(p0: View?, p1: String?, p2: String?) {
                        }

                        override fun onLoadSuccessed(p0: View?, p1: String?, obj: Any?) {
                            if(obj !is Bitmap) return

                            findViewById<LinearLayout>(R.id.ll_right_4).setBackgroundDrawable(BitmapDrawable(null, obj))
                        }

                    }).display()
                }

                // mBubbleType selects what the fourth cell shows. Any value other than 0, 1 or 2
                // changes no visibility and sets no price, leaving the previous state in place.
                when (rightBlock4.mBubbleType) {
                    // Type 0 shows the price and hides both the live icon and the bubble layer.
                    0 -> {
                        rightPrice4.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_live_animation).visibility = View.GONE
                        findViewById<PeriscopeLayout>(R.id.pl_periscope).visibility = View.GONE
                        rightBlock4.price?.let {
                            rightPrice4.setTextOrGone(it.name)
                            rightPrice4.setTextColorSafe(it.color)
                        }
                    }
                    // Type 1 shows only the static live icon. It does not stop an animator that
                    // type 2 may already have started.
                    1 -> {
                        rightPrice4.visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_live_animation).visibility = View.VISIBLE
                        findViewById<PeriscopeLayout>(R.id.pl_periscope).visibility = View.GONE
                    }
                    // Type 2 shows the icon and the bubble layer, and hands the four bubble
                    // drawables and the icon size to the PeriscopeLayout before the animation can
                    // add bubbles.
                    2 -> {
                        rightPrice4.visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_live_animation).visibility = View.VISIBLE
                        findViewById<PeriscopeLayout>(R.id.pl_periscope).visibility = View.VISIBLE
                        findViewById<PeriscopeLayout>(R.id.pl_periscope).setDrawables(bubbleDrawables)
                        findViewById<PeriscopeLayout>(R.id.pl_periscope).setIconSize(bubbleIconSize)
                        // The flag makes the animator get built at most once per view instance.
                        // Later bindings with type 2 reuse it, and onAttachedToWindow restarts it.
                        if (!animationStarted) {
                            startBubbleAnimation()
                            animationStarted = true
                        }
                    }
                }
                findViewById<RelativeLayout>(R.id.rl_product_4).layoutParams.width = BdUtils.getScreenWidth(mContext) * 120 / 750
                findViewById<RelativeLayout>(R.id.rl_product_4).layoutParams.height = BdUtils.getScreenWidth(mContext) * 120 / 750

                // Like the other cells, the fourth cell gets a click handler only when it has a
                // target.
                rightBlock4.target?.let { target ->
                    findViewById<LinearLayout>(R.id.ll_right_4).setOnClickListener {
                        eventClick(target){
                            to("e_name","首页豆腐块_右下_点击")
                            to("title", rightBlock4.title)
                            to("item_id",rightBlock4.iid)
                        }
                        RouterUtils.tryOpenRoute(mContext, target)
                    }
                }
            }
        } else {
            // INVISIBLE keeps the grid's space reserved, so the left panel's width does not change
            // when there are too few cells.
            rightContainer.visibility = View.INVISIBLE
        }
    }


    /**
     * 开启动画
     */
    private fun startBubbleAnimation() {
        // Both axes animate through animScales with the same duration and an infinite repeat
        // count, so they repeat in step.
        val imageScaleX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_live_animation), View.SCALE_X, *animScales)
        val imageScaleY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_live_animation), View.SCALE_Y, *animScales)
        // Because the repeat is infinite, onAnimationEnd never fires by itself. Only cancel in
        // onDetachedFromWindow stops the animation.
        imageScaleY.repeatCount = ValueAnimator.INFINITE
        imageScaleX.repeatCount = ValueAnimator.INFINITE
        imageScaleX.duration = animDuration.toLong()
        imageScaleY.duration = animDuration.toLong()
        // The set is stored in bubbleAnimator before it starts, so the attach and detach callbacks
        // can restart or cancel the same instance later.
        AnimatorSet().apply {
            bubbleAnimator = this
            interpolator = LinearInterpolator()
            playTogether(imageScaleX, imageScaleY)
            // The listener is attached only to the X animator. Each of its repeats, one every
            // animDuration of 600 ms, adds one bubble to the periscope layer.
            imageScaleX.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator) {
                    findViewById<PeriscopeLayout>(R.id.pl_periscope).addHeart()
                }

                override fun onAnimationEnd(p0: Animator) {
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }

            })
        }.start()
    }

    /**
     * Corner radius in dp for the subtitle label background, converted with DisplayUtils.dp2px in
     * applyLabelStyle.
     */
    val DESC_RADIUS = 2f
    /**
     * Drawable ids passed to PeriscopeLayout.setDrawables when mBubbleType is 2.
     */
    private val bubbleDrawables = intArrayOf(R.drawable.img_home_live_bubble1, R.drawable.img_home_live_bubble2, R.drawable.img_home_live_bubble3, R.drawable.img_home_live_bubble4)
    private val animDuration = 600
    /**
     * Keyframe values spread into both scale animators. All three are 1.0, so the repeats mainly
     * serve as a clock for adding bubbles.
     */
    private val animScales = floatArrayOf(1.0f, 1.0f, 1.0f)
    private val bubbleIconSize = 15
    /**
     * Set after the first startBubbleAnimation call and never reset, so it marks that
     * bubbleAnimator exists and may be restarted.
     */
    private var animationStarted: Boolean = false
    /**
     * Null until the first type-2 binding. The attach and detach callbacks use safe calls, so they
     * do nothing before then.
     */
    private var bubbleAnimator: AnimatorSet? = null

    /**
     * Restarts the stored animator after a reattach, because onDetachedFromWindow cancels it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animationStarted) {
            bubbleAnimator?.start()
        }
    }

    /**
     * The animator is cancelled before the superclass detach, so no further repeats add bubbles
     * while the view is off-window.
     */
    override fun onDetachedFromWindow() {
        bubbleAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Pause, resume and cancel only touch the countdown timer; the bubble animation follows window
     * attachment instead.
     */
    fun onPause() {
        countDownView.onPause()
    }

    fun onResume() {
        countDownView.onResume()
    }

    /**
     * Stops the countdown. The listener set in bindLeftBlock stays registered, and a later
     * updateView can start the timer again.
     */
    fun cancel(){
        countDownView.cancel()
    }

    // webp images load as they are, others get rounded corners
    private fun ImageView.loadImage(url:String?){
        // The .webp check is a substring test on the url. A null url skips it and goes to the
        // rounded-corner branch.
        if(url != null && url.contains(".webp")){
            Glide.with(mContext).load(url).into(this)
        }else{
            // Corners are rounded by 4 converted through pxToDp. The request is built with
            // mContext, so Glide ties it to that context's lifecycle.
            Glide.with(mContext).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(4.pxToDp()))).into(this)
        }
    }
}
