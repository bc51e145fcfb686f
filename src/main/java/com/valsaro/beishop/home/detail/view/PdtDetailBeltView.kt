/*
 * A product-detail belt view that holds five stacked belt sections (VIP, prom-atmo, super-hot,
 * normal and factory) and shows at most one of them at a time. Callers pass first-screen PdtDetail
 * data to initBeltByStaticInfo, then PdtDetailDynamicInfo to updateBeltByDynamicInfo. Each entry
 * point picks one show* method, which hides the other sections and then picks a phase (before
 * start, running, ended) by comparing the start and end times with now through DateUtils2.
 * Countdowns started through startCountDown report CountdownFinishedEvent to the executor given by
 * setExecutor. The prom-atmo and factory belts fall back to the normal belt when their phase photo
 * has no URL.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.config.BaseAtmosphereConfig
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.detail.listener.IExecutor
import com.valsaro.beishop.home.detail.model.PromAtmoModel
import com.valsaro.beishop.home.detail.request.PdtDetail
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo
import com.valsaro.beishop.home.detail.state.CountdownFinishedEvent
import com.valsaro.beishop.home.home.view.PdtTotalCountView
import com.valsaro.beishop.home.promotion.BitmapWidthAdjuster

class PdtDetailBeltView : LinearLayout {
    /**
     * Fallback height handed to BdUtils.halfToPx when the server belt height is missing or is not
     * an integer.
     */
    private val defaultHeight = 106
    /**
     * Receives CountdownFinishedEvent when a timer finishes; while it is null, finished countdowns
     * are dropped.
     */
    private var executor: IExecutor? = null
    private var paint: Paint

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain here, so the layout is inflated once with this view as root,
     * and every findViewById below depends on that.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint = Paint()
        LayoutInflater.from(context).inflate(R.layout.layout_pdt_detail_belt, this)
    }

    /**
     * 详情接口首屏数据
     */
    fun initBeltByStaticInfo(pdtDetail: PdtDetail?) {
        // A null detail returns early, leaving whatever sections the layout or an earlier call
        // made visible.
        pdtDetail ?: return
        // 爆品
        if (pdtDetail.isSuperHot) {
            // Super-hot takes priority over every other belt. The static path passes no hiding,
            // empty titles and a zero sale number, so the counter's title and count are kept until
            // dynamic data arrives.
            showSuperHotBelt(false, null,
                    pdtDetail.superHotIcon, "", "", 0, pdtDetail.mGmtBegin, pdtDetail.mGmtEnd)
        } else {
            // 心机氛围条不为空时，按 factoryDesc 是否为空区分场景
            if (pdtDetail.mPromAtmo != null) {
                // A null or empty factoryDesc selects the prom-atmo belt; any non-empty text
                // selects the factory belt instead.
                if (pdtDetail.mPromAtmo.factoryDesc.isNullOrEmpty()) {// A场景，展示心机腰封
                    // The static path has no backend belt text yet, so an empty yaofeng keeps the
                    // phase titles.
                    showPromAtmoBelt(pdtDetail.mPromAtmo, "", pdtDetail.mHiddenCountdown, pdtDetail.mGmtBegin, pdtDetail.mGmtEnd)
                } else { // B场景，展示厂货点
                    showFactoryBelt(pdtDetail.mPromAtmo, pdtDetail.mHiddenCountdown, pdtDetail.mGmtBegin, pdtDetail.mGmtEnd)
                }
            } else {
                // The VIP belt is never chosen here; only the dynamic path can reach it.
                showNormalBelt("", pdtDetail.mHiddenCountdown, pdtDetail.mGmtBegin, pdtDetail.mGmtEnd)
            }
        }
    }

    /**
     * Times and hiddenCountdown come from the caller, not from the info object. A null
     * hiddenCountdown is read as false, so the countdown is shown.
     */
    fun updateBeltByDynamicInfo(pdtDetailDynamicInfo: PdtDetailDynamicInfo?, hiddenCountdown: Boolean?, beginTime: Long, endTime: Long) {
        pdtDetailDynamicInfo ?: return
        // Precedence is super-hot, then prom-atmo, then VIP, then normal; only one branch runs per
        // call.
        if (pdtDetailDynamicInfo.mIsSuperHot) {// 爆品
            // Here the dynamic sale number and titles are passed, so the counter can be updated
            // and its title replaced.
            showSuperHotBelt(pdtDetailDynamicInfo.isHideSuperHotNum, pdtDetailDynamicInfo.descAfterHide,
                    pdtDetailDynamicInfo.mSuperHotIcon, pdtDetailDynamicInfo.mSuperHotText,
                    pdtDetailDynamicInfo.mSuperHotUnit, pdtDetailDynamicInfo.mIIdSoldNum, beginTime, endTime)
        } else {
            if (pdtDetailDynamicInfo.mPromAtmo != null) {   // 心机腰封是否不为空
                if (pdtDetailDynamicInfo.mPromAtmo.factoryDesc.isNullOrEmpty()) {// A场景，展示心机腰封
                    showPromAtmoBelt(pdtDetailDynamicInfo.mPromAtmo, pdtDetailDynamicInfo.mYaofenText, hiddenCountdown
                            ?: false, beginTime, endTime)
                } else { // B场景，展示厂货点
                    showFactoryBelt(pdtDetailDynamicInfo.mPromAtmo, hiddenCountdown ?: false, beginTime, endTime)
                }
            } else if (pdtDetailDynamicInfo.mVipYaofeng != null) {
                // mVipYaofeng is only checked when mPromAtmo is null, so a prom-atmo belt always
                // hides VIP data.
                showVipBelt(pdtDetailDynamicInfo.mVipYaofeng, hiddenCountdown ?: false, beginTime, endTime)
            } else {
                // mYaofenText may be null or empty, in which case showNormalBelt keeps its phase
                // title.
                showNormalBelt(pdtDetailDynamicInfo.mYaofenText, hiddenCountdown ?: false, beginTime, endTime)
            }
        }
    }

    /**
     * 秒杀氛围条（VIP）
     */
    private fun showVipBelt(yaoFeng: PdtDetailDynamicInfo.VipYaofeng?, hiddenCountdown: Boolean, startTime: Long, endTime: Long) {
        // 秒杀模块
        val layoutVipBelt = findViewById<VipBeltView>(R.id.layout_vip_belt)
        // Like every show* method, this makes its own section visible and the other four GONE, so
        // switching between belts needs no extra cleanup.
        layoutVipBelt?.visibility = View.VISIBLE
        // 心机氛围条模块
        findViewById<ConstraintLayout>(R.id.layout_prom_atmo_belt)?.visibility = View.GONE
        // 爆品模块
        findViewById<ConstraintLayout>(R.id.layout_super_hot_belt)?.visibility = View.GONE
        // 普通资源位模块
        findViewById<RelativeLayout>(R.id.layout_normal_belt)?.visibility = View.GONE
        // 厂货级资源位模块
        findViewById<ConstraintLayout>(R.id.layout_factory_belt)?.visibility = View.GONE
        // 显示秒杀氛围条
        layoutVipBelt?.updateVipBelt(yaoFeng, hiddenCountdown, startTime, endTime)

        // 秒杀售点
        val vPointView = layoutVipBelt?.findViewById<TextView>(R.id.tv_vip_sold_point)
        // "距开始/距结束仅剩"
        val vCountdownDescView = layoutVipBelt?.findViewById<TextView>(R.id.tv_vip_countdown_desc)
        // 倒计时
        val vCountdownView = layoutVipBelt?.findViewById<CountDownText>(R.id.tv_vip_timer)

        // mImgBg may be null, which also lands in the white fallback below.
        val textColor = yaoFeng?.mImgBg?.mTextColor
        // Color.parseColor throws IllegalArgumentException for strings it cannot read, so both an
        // empty value and a malformed one such as "#12" end up white.
        val realTextColor: Int = if (textColor.isNullOrEmpty()) {
            AppGlobals.getApplication().resources.getColor(R.color.white)
        } else {
            try {
                Color.parseColor(textColor)
            } catch (e: IllegalArgumentException) {
                AppGlobals.getApplication().resources.getColor(R.color.white)
            }
        }
        //在规定时间内，并且“是否不需倒计时” hiddenCountDown为false
        if (hiddenCountdown) {
            vCountdownDescView?.visibility = View.GONE
            vCountdownView?.visibility = View.GONE
            vPointView?.setTextColor(realTextColor)
        } else {
            // Example: a start time one hour ahead takes this branch and counts down to startTime
            // with type 1 and no units.
            if (DateUtils2.isAfterNow(startTime)) { // 距离开始
                vCountdownDescView?.visibility = View.VISIBLE
                vCountdownView?.visibility = View.VISIBLE
                vPointView?.setTextColor(realTextColor)
                vCountdownDescView?.setTextColor(realTextColor)
                vCountdownView?.setTextColor(realTextColor)
                vCountdownDescView?.text = "距开始仅剩"
                // Type 1 reports CountdownFinishedEvent(1) to the executor when the start countdown finishes.
                // Type 2 reports CountdownFinishedEvent(2) at the end time.
                startCountDown(vCountdownView, startTime, 1, false)
            } else if (!DateUtils2.isPast(endTime)) {// 距离结束
                vCountdownDescView?.visibility = View.VISIBLE
                vCountdownView?.visibility = View.VISIBLE
                vPointView?.setTextColor(realTextColor)
                vCountdownDescView?.setTextColor(realTextColor)
                vCountdownView?.setTextColor(realTextColor)
                vCountdownDescView?.text = "距结束仅剩"
                // Type 2 tells the executor that the end time has been reached.
                startCountDown(vCountdownView, endTime, 2, false)
            } else {
                // “已结束”或无倒计时
                vCountdownDescView?.visibility = View.GONE
                vCountdownView?.visibility = View.GONE
                // The sold point keeps the parsed color even in the ended phase.
                vPointView?.setTextColor(realTextColor)
            }
        }
    }

    /**
     * 爆品氛围条
     */
    private fun showSuperHotBelt(hiddenSaleNum: Boolean, descAfterHidden: String?, iconUrl: String?,
                                 icTitle: String?, atTitle: String?, saleNum: Int, startTime: Long, endTime: Long) {
        // The super-hot belt has no hidden-countdown mode; it always picks a phase from the times.
        findViewById<VipBeltView>(R.id.layout_vip_belt)?.visibility = View.GONE

        // 心机氛围条模块
        findViewById<ConstraintLayout>(R.id.layout_prom_atmo_belt)?.visibility = View.GONE
        // 爆品模块
        findViewById<ConstraintLayout>(R.id.layout_super_hot_belt)?.visibility = View.VISIBLE
        // 普通资源位模块
        findViewById<RelativeLayout>(R.id.layout_normal_belt)?.visibility = View.GONE
        // 厂货级资源位模块
        findViewById<ConstraintLayout>(R.id.layout_factory_belt)?.visibility = View.GONE
        // 爆品底部图
        val superHotIconView = findViewById<ImageView>(R.id.iv_super_hot)
        // The icon URL comes straight from the data and may be null or empty; loadImgByUrl decides
        // how to handle that.
        superHotIconView?.loadImgByUrl(iconUrl)
        // 设置销售话
        val superHotViewCount = findViewById<PdtTotalCountView>(R.id.super_hot_count_up_view)
        val tvSaleNum = findViewById<TextView>(R.id.tv_super_hot_sold)
        // 是否隐藏爆品销量：隐藏时显示 descAfterHidden
        if (hiddenSaleNum) {
            superHotViewCount?.visibility = View.GONE
            tvSaleNum?.visibility = View.VISIBLE
            tvSaleNum?.text = descAfterHidden
        } else {
            superHotViewCount?.visibility = View.VISIBLE
            tvSaleNum?.visibility = View.GONE
        }
        // Titles are only replaced when icTitle is non-empty, so a static-path call keeps any
        // title set earlier.
        if (!icTitle.isNullOrEmpty()) {
            superHotViewCount?.setTitle(icTitle, atTitle)
        }
        // Zero or negative sale numbers never reach the counter here, and the mTimeIsNotStart
        // guard keeps a counter that has not started from being overwritten.
        if (saleNum > 0) {
            // 非未开始状态才更新数量
            if (superHotViewCount == null || !superHotViewCount.mTimeIsNotStart) {
                superHotViewCount?.setCount(saleNum, "")
            }
        }

        val superHotDescView = findViewById<TextView>(R.id.tv_super_hot_countdown_desc)
        // Before the start, the count is reset to 0 with the upcoming label, so any sale number
        // set above is replaced in this phase.
        if (DateUtils2.isAfterNow(startTime)) { // “距离开始 x:x:x”
            superHotDescView?.text = "距开始仅剩"
            //购买倒计时 开始前 显示‘即将开抢’
            superHotViewCount?.setCount(0, "即将开抢")
            // 绿色背景（即将开抢）
            val mSuperHotConstraint = findViewById<ConstraintLayout>(R.id.layout_super_hot_belt)
            // Background colors are set on every call because the same section is reused across
            // phases.
            mSuperHotConstraint?.setBackgroundColor(AppGlobals.getApplication().resources.getColor(R.color.color_1EAE44))
            // Units are shown on this timer (hasUnit true), unlike the VIP and prom-atmo timers.
            startCountDown(findViewById<CountDownText>(R.id.tv_super_hot_timer), startTime,
                    1, true)// “距开始仅剩”
        } else if (!DateUtils2.isPast(endTime)) {
            // “距结束 x:x:x”
            superHotDescView?.text = "距结束仅剩"
            // 红色背景E31436（距结束）
            val mSuperHotConstraint = findViewById<ConstraintLayout>(R.id.layout_super_hot_belt)
            mSuperHotConstraint?.setBackgroundColor(AppGlobals.getApplication().resources.getColor(R.color.color_E31436))
            startCountDown(findViewById<CountDownText>(R.id.tv_super_hot_timer), endTime,
                    2, true)
        } else {
            // 已结束
            superHotDescView?.text = "已结束"
            // In the ended phase the timer is hidden and no finish event is sent.
            findViewById<CountDownText>(R.id.tv_super_hot_timer)?.hide()
        }
    }

    /**
     * 普通资源位
     */
    private fun showNormalBelt(yaofeng: String?, hiddenCountdown: Boolean, startTime: Long, endTime: Long) {
        // Also used as the fallback for the prom-atmo and factory belts when they have no
        // background image.
        findViewById<VipBeltView>(R.id.layout_vip_belt)?.visibility = View.GONE
        // 心机氛围条模块
        findViewById<ConstraintLayout>(R.id.layout_prom_atmo_belt)?.visibility = View.GONE
        // 爆品模块
        findViewById<ConstraintLayout>(R.id.layout_super_hot_belt)?.visibility = View.GONE
        // 普通资源位模块
        val normalLayout = findViewById<RelativeLayout>(R.id.layout_normal_belt)
        normalLayout?.visibility = View.VISIBLE
        // 厂货级资源位模块
        findViewById<ConstraintLayout>(R.id.layout_factory_belt)?.visibility = View.GONE
        //在规定时间内，并且“是否不需倒计时” hiddenCountDown为false
        if (hiddenCountdown) {
            // Hidden countdown removes the whole normal section, so after this call no belt
            // section is visible.
            normalLayout?.visibility = View.GONE
        } else {
            // Phase order matches the other belts: first before start, then running until endTime,
            // then ended.
            if (DateUtils2.isAfterNow(startTime)) {
                // 未开始
                findViewById<TextView>(R.id.tv_normal_title)?.text = "即将开抢"
                findViewById<TextView>(R.id.tv_normal_countdown_desc)?.text = "距开始仅剩"
                // 绿色背景（即将开抢）
                normalLayout?.setBackgroundColor(AppGlobals.getApplication().resources.getColor(R.color.color_1EAE44))
                startCountDown(findViewById<CountDownText>(R.id.tv_normal_timer), startTime,
                        1, true)

            } else if (!DateUtils2.isPast(endTime)) { // 已经开始，未结束
                findViewById<TextView>(R.id.tv_normal_title)?.text =  "限时特卖"
                findViewById<TextView>(R.id.tv_normal_countdown_desc)?.text =  "距结束仅剩"
                // 红色背景E31436
                normalLayout?.setBackgroundColor(AppGlobals.getApplication().resources.getColor(R.color.color_E31436))
                startCountDown(findViewById<CountDownText>(R.id.tv_normal_timer), endTime,
                        2, true)
            } else {
                // 已结束
                findViewById<TextView>(R.id.tv_normal_countdown_desc)?.text = "已结束"
                // The title is not changed in the ended phase, so it keeps its layout or earlier
                // text unless yaofeng replaces it below.
                findViewById<CountDownText>(R.id.tv_normal_timer)?.hide()
            }
            // yaoFeng为空，显示默认文案；否则用后端文案
            if (!yaofeng.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_normal_title)?.text =  yaofeng
            }
            // The title icon is refreshed from remote config on each visible render.
            updateTitleIcon()
        }
    }

    /**
     * 显示心机氛围条
     */
    private fun showPromAtmoBelt(atmoModel: PromAtmoModel, yaofeng: String?, hiddenCountdown: Boolean, startTime: Long, endTime: Long) {
        // Reaching this method does not mean the prom-atmo section stays visible; without a phase
        // photo URL it hands off to the normal belt.
        findViewById<VipBeltView>(R.id.layout_vip_belt)?.visibility = View.GONE

        // 心机氛围条模块
        findViewById<ConstraintLayout>(R.id.layout_prom_atmo_belt)?.visibility = View.VISIBLE
        // 爆品模块
        findViewById<ConstraintLayout>(R.id.layout_super_hot_belt)?.visibility = View.GONE
        // 普通资源位模块
        findViewById<RelativeLayout>(R.id.layout_normal_belt)?.visibility = View.GONE
        // 厂货级资源位模块
        findViewById<ConstraintLayout>(R.id.layout_factory_belt)?.visibility = View.GONE

        // These are filled from whichever photo the phase selects and stay null when that photo is
        // missing, which triggers the fallback below.
        var realUrl: String? = null
        var realHeight: String? = null
        var realTextColor: String? = null
        // Hidden countdown uses normalPhoto and changes no titles or timers in this section.
        if (hiddenCountdown) {
            atmoModel.normalPhoto?.also {
                realUrl = it.url
                realHeight = it.height
                realTextColor = it.textColor
            }
        } else {
            if (DateUtils2.isAfterNow(startTime)) { // 距离开始 x:x:x
                // Before the start, foreShowPhoto supplies the background, and the start countdown
                // is type 1 without units.
                atmoModel.foreShowPhoto?.also {
                    realUrl = it.url
                    realHeight = it.height
                    realTextColor = it.textColor
                }
                findViewById<TextView>(R.id.tv_prom_atmo_title)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_prom_atmo_title)?.text = "即将开抢"
                findViewById<TextView>(R.id.tv_prom_atmo_countdown_desc)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_prom_atmo_countdown_desc)?.text = "距开始仅剩"
                startCountDown(findViewById<CountDownText>(R.id.tv_prom_atmo_timer), startTime,
                        1, false)
            } else {
                // The running and ended phases both use specialSalePhoto; they differ only in the
                // label and in whether the timer runs.
                if (!DateUtils2.isPast(endTime)) {// 距离结束
                    atmoModel.specialSalePhoto?.also {
                        realUrl = it.url
                        realHeight = it.height
                        realTextColor = it.textColor
                    }
                    findViewById<TextView>(R.id.tv_prom_atmo_title)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prom_atmo_title)?.text = "限时特卖"
                    findViewById<TextView>(R.id.tv_prom_atmo_countdown_desc)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prom_atmo_countdown_desc)?.text = "距结束仅剩"
                    startCountDown(findViewById<CountDownText>(R.id.tv_prom_atmo_timer), endTime,
                            2, false)
                } else {
                    // “已结束”或无倒计时
                    atmoModel.specialSalePhoto?.also {
                        realUrl = it.url
                        realHeight = it.height
                        realTextColor = it.textColor
                    }
                    findViewById<TextView>(R.id.tv_prom_atmo_title)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prom_atmo_title)?.text = "限时特卖"
                    findViewById<TextView>(R.id.tv_prom_atmo_countdown_desc)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_prom_atmo_countdown_desc)?.text = "已结束"
                    // Hiding the timer means no finish event is sent for an ended sale.
                    findViewById<CountDownText>(R.id.tv_prom_atmo_timer)?.hide()
                }
            }
        }
        // No URL means no background, so the normal belt is shown instead with the same text, flag
        // and times; showNormalBelt hides this section again.
        if (realUrl.isNullOrEmpty()) {
            // 心机氛围条不显示
            showNormalBelt(yaofeng, hiddenCountdown, startTime, endTime)
        } else {
            // 有后端文案时覆盖标题
            if (!yaofeng.isNullOrEmpty()) {
                // Backend text replaces the phase title only when a background will be shown.
                findViewById<TextView>(R.id.tv_prom_atmo_title)?.text = yaofeng
            }
            // 设置文字颜色并加载心机背景图
            val csPromAtmoBelt = findViewById<ConstraintLayout>(R.id.layout_prom_atmo_belt)
            // Colors are applied to every nested TextView before the background loads; a null or
            // empty color leaves them unchanged.
            applyTextColor(csPromAtmoBelt, realTextColor)
            // The section height is set right away, but the image arrives later through
            // BeltImageListener.
            loadBeltImage(realUrl, realHeight, csPromAtmoBelt, findViewById(R.id.iv_prom_atmo_bg))
        }
    }

    /**
     * 厂货级资源位，有厂货文案
     */
    private fun showFactoryBelt(atmoModel: PromAtmoModel, hiddenCountdown: Boolean, startTime: Long, endTime: Long) {
        // Works like showPromAtmoBelt but uses factoryDesc as text and never applies backend belt
        // text.
        findViewById<VipBeltView>(R.id.layout_vip_belt)?.visibility = View.GONE

        // 心机氛围条模块
        findViewById<ConstraintLayout>(R.id.layout_prom_atmo_belt)?.visibility = View.GONE
        // 爆品模块
        findViewById<ConstraintLayout>(R.id.layout_super_hot_belt)?.visibility = View.GONE
        // 普通资源位模块
        findViewById<RelativeLayout>(R.id.layout_normal_belt)?.visibility = View.GONE
        // 厂货级资源位模块
        findViewById<ConstraintLayout>(R.id.layout_factory_belt)?.visibility = View.VISIBLE
        var realUrl: String? = null
        var realHeight: String? = null
        var realTextColor: String? = null
        // With hidden countdown, factoryDesc goes into the countdown-label view and no timer is
        // started.
        if (hiddenCountdown) {
            atmoModel.normalPhoto?.also {
                realUrl = it.url
                realHeight = it.height
                realTextColor = it.textColor
            }
            findViewById<TextView>(R.id.tv_factory_countdown_desc)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_factory_countdown_desc)?.text = atmoModel.factoryDesc
        } else {
            if (DateUtils2.isAfterNow(startTime)) { // 距离开始 x:x:x
                atmoModel.foreShowPhoto?.also {
                    realUrl = it.url
                    realHeight = it.height
                    realTextColor = it.textColor
                }
                // Before the start, the upcoming labels are shown next to factoryDesc, and the
                // timer counts to startTime with units.
                findViewById<TextView>(R.id.tv_factory_desc)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_factory_desc)?.text = atmoModel.factoryDesc
                findViewById<TextView>(R.id.tv_factory_upcoming)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_factory_upcoming_time)?.visibility = View.VISIBLE
                startCountDown(findViewById(R.id.tv_factory_timer), startTime, 1, true)
            } else if (!DateUtils2.isPast(endTime)) {// 距离结束
                atmoModel.specialSalePhoto?.also {
                    realUrl = it.url
                    realHeight = it.height
                    realTextColor = it.textColor
                }
                findViewById<TextView>(R.id.tv_factory_desc)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_factory_desc)?.text = atmoModel.factoryDesc
                // While running, the upcoming labels are hidden, so a belt that was first drawn
                // before the start switches cleanly.
                findViewById<TextView>(R.id.tv_factory_upcoming)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_factory_upcoming_time)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_factory_countdown_desc)?.visibility = View.VISIBLE
                // The countdown-label text is not set here, so it keeps its layout or earlier
                // text.
                startCountDown(findViewById<CountDownText>(R.id.tv_factory_timer), endTime, 2, true)
            } else {
                // “已结束”或无倒计时
                atmoModel.specialSalePhoto?.also {
                    realUrl = it.url
                    realHeight = it.height
                    realTextColor = it.textColor
                }
                findViewById<TextView>(R.id.tv_factory_desc)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_factory_desc)?.text = atmoModel.factoryDesc
                findViewById<TextView>(R.id.tv_factory_countdown_desc)?.visibility = View.VISIBLE
                // In the ended phase the countdown label holds the ended text and the timer is
                // hidden without an event.
                findViewById<TextView>(R.id.tv_factory_countdown_desc)?.text = "已结束"
                findViewById<CountDownText>(R.id.tv_factory_timer)?.hide()
            }
        }
        // Without a photo URL, the normal belt is shown with empty text, so its phase title is
        // used.
        if (realUrl.isNullOrEmpty()) {
            // 厂货级不显示
            showNormalBelt("", hiddenCountdown, startTime, endTime)
        } else {
            val csFacotryBelt = findViewById<ConstraintLayout>(R.id.layout_factory_belt)
            // Text color is applied before the background is fetched, as in the prom-atmo belt.
            applyTextColor(csFacotryBelt, realTextColor)
            loadBeltImage(realUrl, realHeight, csFacotryBelt, findViewById(R.id.iv_factory_bg))
        }
    }

    /**
     * 加载背景图
     */
    private fun loadBeltImage(url: String?, height: String?, container: ViewGroup, imageView: ImageView) {
        // Example: height "80" gives halfToPx(80); "80.5" or "abc" throws NumberFormatException
        // and falls back to defaultHeight, as does null or empty.
        val beltHeightPx = if (!height.isNullOrEmpty()) {
            try {
                BdUtils.halfToPx(Integer.parseInt(height))
            } catch (e: NumberFormatException) {
                BdUtils.halfToPx(defaultHeight)
            }
        } else {
            BdUtils.halfToPx(defaultHeight)
        }
        // Only the container is resized; the image view's size is left to the layout. Reassigning
        // layoutParams triggers a new layout pass.
        val containerLayoutParams = container.layoutParams
        containerLayoutParams.height = beltHeightPx
        container.layoutParams = containerLayoutParams
        // The application context is used for the load; a failed load leaves the image view as it
        // was, because onLoadFailed does nothing.
        ImageLoader.with(AppGlobals.getApplication())
                .load(url)
                .listener(BeltImageListener(imageView))
                .fetchBitmap()
    }

    /**
     * 递归设置子 TextView 的文字颜色
     */
    private fun applyTextColor(parent: View, color: String?) {
        // A null or empty color returns before walking the tree, so existing text colors stay.
        if (color.isNullOrEmpty()) return
        // Only the children are colored, not the parent itself, even when the parent is a
        // TextView.
        if (parent is ViewGroup) {
            val count = parent.childCount
            for (i in 0 until count) {
                val view = parent.getChildAt(i)
                // Nested groups are walked depth-first, so TextViews at any depth under the
                // section are reached.
                if (view is ViewGroup) {
                    applyTextColor(view, color)
                } else if (view is TextView) {
                    try {
                        // The color string is parsed again for each TextView; a malformed value is
                        // logged each time and that view keeps its color.
                        view.setTextColor(Color.parseColor(color))
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 更新氛文案icon，从远程配置里取
     */
    private fun updateTitleIcon() {
        // Nothing changes unless remote config gives a non-empty background URL for
        // "scene_item_belt".
        val bgUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_item_belt")
        if (!TextUtils.isEmpty(bgUrl) && AppGlobals.getApplication() != null) {
            val imageView = findViewById<ImageView>(R.id.iv_normal_title_icon)
            var params: ViewGroup.LayoutParams? = imageView?.layoutParams
            // A view with no layout params gets WRAP_CONTENT params, whose width and height are
            // overwritten right away.
            if (params == null) {
                params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val model = BaseAtmosphereConfig.getAtmosphereModel("scene_item_belt")
            if (model != null) {
                // Config width and height go through BdUtils.halfToPx, like the belt height in
                // loadBeltImage.
                params.width = BdUtils.halfToPx(model.width)
                params.height = BdUtils.halfToPx(model.height)
            } else {
                // 兜底
                params.width = BdUtils.halfToPx(200)
                params.height = BdUtils.halfToPx(60)
            }
            imageView?.layoutParams = params
            // A missing icon view is still passed on; setBackground gets a null view in that case.
            BaseAtmosphereConfig.setBackground(imageView, bgUrl, AppGlobals.getApplication())
        }
    }

    /**
     * Keeps a strong reference to the target image view until the load calls back; only success
     * changes it.
     */
    internal class BeltImageListener(val imageView: ImageView): ImageLoaderListener {
        override fun onLoadStarted(view: View?) {}

        override fun onLoadFailed(view: View?, url: String?, failReason: String?) {}

        override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
            // The unchecked cast throws ClassCastException for any result that is not a Bitmap,
            // including null.
            val bitmap = result as Bitmap
            val adjustedBitmap =
                    BitmapWidthAdjuster(bitmap).adjust()
            // The bitmap from BitmapWidthAdjuster is shown in place of the downloaded one.
            imageView.setImageBitmap(adjustedBitmap)
        }
    }

    /**
     * 开始倒计时
     * @param type 1为开始倒计时，2为结束倒计时
     */
    private fun startCountDown(countDownText: CountDownText?, time: Long, type: Int, hasUnit: Boolean) {
        // A missing timer view returns early, so no listener is set and no finish event can fire.
        countDownText ?: return
        // Made visible on every call because an ended phase earlier may have hidden it through
        // hide().
        countDownText.visibility = View.VISIBLE
        countDownText.setHasUnit(hasUnit)
        // The listener is replaced on each call, so only the latest type is reported for this
        // timer.
        countDownText.setOnFinishListener(object : CountDownText.OnFinishListener {
            override fun onFinish() {
                // The executor is read when the timer finishes, not when it starts, so setExecutor
                // may be called after the countdown begins.
                executor?.onExecute(CountdownFinishedEvent(type))
            }
        })
        // The target timestamp is passed as given; the type 1 or 2 decision was made by the
        // caller's phase check.
        countDownText.show(time)
    }

    fun setExecutor(executor: IExecutor?) {
        // Passing null stops later finish events from being delivered.
        this.executor = executor
    }

    /**
     * Lets callers push a fresh super-hot sale count without redrawing the whole belt.
     */
    fun setSuperHotSaleNum(saleNum: Int) {
        val superHotViewCount = findViewById<PdtTotalCountView>(R.id.super_hot_count_up_view)
        // 非未开始状态才更新数量
        if (superHotViewCount == null || !superHotViewCount.mTimeIsNotStart) {
            superHotViewCount?.setCount(saleNum, "")
        }
    }
}
