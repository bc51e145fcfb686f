/*
 * Shows a centered 300dp dialog where the user picks one of two coupon share modes, reports the
 * choice to the server and, when the reply carries share info, starts a share and logs a tracking
 * event. The caller builds the dialog with newInstance and then calls show with the coupon and
 * business type. onCreateView binds the views, and onStart sizes the window and calls initData,
 * which fills in the texts and wires the clicks. chooseShareWay writes the selection to
 * mShareType, which the share button reads. The dialog closes itself when the report request
 * completes.
 */
package com.valsaro.beishop.mine.coupon.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.minebex.common.share.util.ShareBuilder
import com.dovar.dtoast.DToast
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.model.BdCoupon
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.coupon.request.CouponShareReportRequest
import com.valsaro.beishop.mine.coupon.request.CouponShareResult

/**
 * Dialog offering two ways to share a coupon. show() sets mBdCoupon and mBizeType before onStart
 * runs initData; after a recreation they are not restored, so the dialog closes.
 */
class CouponNewShareDialog : BaseDialogFragment() {

    private lateinit var mIvClose: ImageView
    private lateinit var mIvChooseButton01: ImageView
    private lateinit var mIvChooseButton02: ImageView
    private lateinit var mTvCouponTitle: TextView
    private lateinit var mTvTitle01: TextView
    private lateinit var mTvDesc01: TextView
    private lateinit var mTvTitle02: TextView
    private lateinit var mTvDesc02: TextView
    private lateinit var mRlShareCoupon01: RelativeLayout
    private lateinit var mRlShareCoupon02: RelativeLayout
    private lateinit var mLlShareButton: LinearLayout
    private lateinit var mContentView: View
    private lateinit var mBdCoupon: BdCoupon
    private lateinit var mBizeType: String

    /**
     * The last report request sent. It is kept so that a repeated tap can finish a request that is
     * still running before a new one replaces it.
     */
    private var mShareReportRequest: CouponShareReportRequest? = null

    /**
     * The fragment tag passed to show.
     */
    private val TAG_INFO = "coupon_new_share_dialog"

    /**
     * The chosen share mode. It is 0 until the user taps an option, then TYPE_SHARE_LIMIT (1) or
     * TYPE_SHARE_EVERLASTING (2); the share button sends nothing while it is 0.
     */
    private var mShareType: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        mContentView = layoutInflater.inflate(R.layout.bd_mine_coupon_new_share_dialog, container, false)
        mTvCouponTitle = mContentView.findViewById(R.id.tv_coupon_title)
        mIvClose = mContentView.findViewById(R.id.iv_close)
        mRlShareCoupon01 = mContentView.findViewById(R.id.rl_share_coupon_01)
        mIvChooseButton01 = mContentView.findViewById(R.id.iv_choose_button_01)
        mTvTitle01 = mContentView.findViewById(R.id.tv_title_01)
        mTvDesc01 = mContentView.findViewById(R.id.tv_desc_01)
        mRlShareCoupon02 = mContentView.findViewById(R.id.rl_share_coupon_02)
        mIvChooseButton02 = mContentView.findViewById(R.id.iv_choose_button_02)
        mTvTitle02 = mContentView.findViewById(R.id.tv_title_02)
        mTvDesc02 = mContentView.findViewById(R.id.tv_desc_02)
        mLlShareButton = mContentView.findViewById(R.id.ll_share_button)
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        // This runs on each start, so initData rebinds the texts and listeners every time; it is
        // skipped when the dialog has no window.
        val window = dialog!!.window
        if (window != null) {
            val attributes = window.attributes
            attributes.gravity = Gravity.CENTER
            attributes.width = BdUtils.dp2px(300f)
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            // Color 0 makes the window background transparent, so only the layout's own drawables
            // show.
            window.setBackgroundDrawable(ColorDrawable(0))
            initData()
        }
    }

    fun initData() {
        // The close button is wired before the coupon check.
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // This guards the lateinit reads below; without it, the first access to mBdCoupon would
        // throw.
        if (!::mBdCoupon.isInitialized) {
            dismiss()
            return
        }
        mTvCouponTitle.text = mBdCoupon.mShareTypeText
        mTvTitle01.text = mBdCoupon.mTemporaryShareTitle
        mTvDesc01.text = mBdCoupon.mTemporaryShareText
        mTvTitle02.text = mBdCoupon.mPermanentShareTitle
        mTvDesc02.text = mBdCoupon.mPermanentShareText

        // Both options start unselected with the _01 background. chooseShareWay swaps in the
        // selected icon and the _02 background for the chosen option.
        mIvChooseButton01.setImageDrawable(context!!.resources.getDrawable(R.drawable.img_weixuanzhong))
        mIvChooseButton02.setImageDrawable(context!!.resources.getDrawable(R.drawable.img_weixuanzhong))
        mRlShareCoupon01.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bd_mine_share_coupon_item_bg_01))
        mRlShareCoupon02.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bd_mine_share_coupon_item_bg_01))

        mRlShareCoupon01.setOnClickListener {
            //点击限时分享
            chooseShareWay(TYPE_SHARE_LIMIT)
        }

        mRlShareCoupon02.setOnClickListener {
            //点击永久赠送
            chooseShareWay(TYPE_SHARE_EVERLASTING)
        }

        mLlShareButton.setOnClickListener {
            // The toast asks the user to choose a share mode; no request is sent until an option
            // has been tapped.
            if (mShareType == 0) {
                DToast.showToast(activity, "请选择分享方式")
                return@setOnClickListener
            }
            // Each tap sends a new request with the coupon id and the current mode.
            requestUpdateCouponState(mBdCoupon.coupon_id, mShareType)
        }
    }

    /**
     * Records the mode and highlights one item. Any value other than TYPE_SHARE_LIMIT is drawn as
     * the permanent option, so 2 selects item 02 and clears item 01.
     */
    private fun chooseShareWay(shareType: Int) {
        mShareType = shareType
        if (shareType == TYPE_SHARE_LIMIT) {
            mIvChooseButton01.setImageDrawable(context!!.resources.getDrawable(R.drawable.img_xuanzhong))
            mIvChooseButton02.setImageDrawable(context!!.resources.getDrawable(R.drawable.img_weixuanzhong))
            mRlShareCoupon01.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bd_mine_share_coupon_item_bg_02))
            mRlShareCoupon02.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bd_mine_share_coupon_item_bg_01))
        } else {
            mIvChooseButton01.setImageDrawable(context!!.resources.getDrawable(R.drawable.img_weixuanzhong))
            mIvChooseButton02.setImageDrawable(context!!.resources.getDrawable(R.drawable.img_xuanzhong))
            mRlShareCoupon01.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bd_mine_share_coupon_item_bg_01))
            mRlShareCoupon02.setBackgroundDrawable(context!!.resources.getDrawable(R.drawable.bd_mine_share_coupon_item_bg_02))
        }
    }

    private fun requestUpdateCouponState(couponId: Int, shareType: Int) {
        // An older request that has not finished gets finish() called on it before the field is
        // replaced.
        if (mShareReportRequest != null) {
            if (!mShareReportRequest!!.isFinish) {
                mShareReportRequest?.finish()
            }
        }
        // mBizeType comes from show and is sent together with the id and the mode.
        mShareReportRequest = CouponShareReportRequest(couponId, shareType, mBizeType)
        mShareReportRequest?.setRequestListener(object : ApiRequestListener<CouponShareResult> {
            override fun onError(e: Exception) {}
            override fun onSuccess(result: CouponShareResult) {
                handleShareResult(result)
            }

            // The dialog closes from the completion callback rather than from onSuccess, so an
            // early return in handleShareResult does not keep it open.
            override fun onComplete() {
                dismiss()
            }

            private fun handleShareResult(result: CouponShareResult) {
                // A failed result with a message shows that message and stops. A failed result
                // with an empty message falls through and still shares if shareInfo is present.
                if (!result.success && !TextUtils.isEmpty(result.message)) {
                    DToast.showLong(context, result.message)
                    return
                }
                // Without shareInfo there is nothing to share, so no event is tracked either.
                if (result.shareInfo == null) return
                val builder = ShareBuilder.Builder()
                builder.setTitle(result.shareInfo.title)
                        .setDesc(result.shareInfo.desc)
                        .setLink(result.shareInfo.url)
                        .setImageUrl(result.shareInfo.image)
                // Shares from the hosting activity through the channel named by the string
                // literal, with 0 and null as the remaining arguments.
                builder.build().share(activity, "weixin", 0, null)

                // The event name depends on the mode saved in mShareType; both events carry the
                // coupon id under coupon_id.
                if (mShareType == TYPE_SHARE_LIMIT) {
                    val map = HashMap<String, Any?>()
                    map["coupon_id"] = mBdCoupon.coupon_id
                    EventTracker.getInstance().trackEvent(activity, "限时分享_分享好友", map)
                } else {
                    val map = HashMap<String, Any?>()
                    map["coupon_id"] = mBdCoupon.coupon_id
                    EventTracker.getInstance().trackEvent(activity, "永久赠送_分享好友", map)
                }
            }
        })
        ApiBlockChecker.sendRequest(mShareReportRequest)
    }

    fun show(fragmentManager: FragmentManager, bdCoupon: BdCoupon, bizeType: String) {
        mBdCoupon = bdCoupon
        mBizeType = bizeType
        // show can throw IllegalStateException, for example after the host has saved its state.
        // The exception is swallowed, so the dialog simply does not appear, though the coupon
        // fields remain set.
        try {
            super.show(fragmentManager, TAG_INFO)
        } catch (ignored: IllegalStateException) {
        }
    }

    companion object {
        /**
         * Mode values are 1 and 2; a value of 0 in mShareType means no mode has been chosen.
         */
        private var TYPE_SHARE_LIMIT = 1//限时分享
        private var TYPE_SHARE_EVERLASTING = 2//永久赠送

        fun newInstance(): CouponNewShareDialog {
            val dialog = CouponNewShareDialog()
            // The dialog has no title bar and uses the dialog_dim style.
            dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim)
            return dialog
        }

        /**
         * Gives other classes read-only access to the mode values.
         */
        val typeShareLimit: Int
            get() = TYPE_SHARE_LIMIT

        val typeShareEverlasting: Int
            get() = TYPE_SHARE_EVERLASTING
    }
}
