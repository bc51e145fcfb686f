/*
 * Shows a non-cancelable dialog at the top of the screen with a user's avatar, a title, some
 * content and a follow button. newInstance packs the user info into the fragment arguments.
 * onCreateView copies them into fields, and onViewCreated then calls loadData to fill the views
 * and wire up the button. A tap sends a cancel or an add request depending on hasFollowed. The
 * shared followRequestListener then stores the returned status, restyles the button, posts a
 * FollowStatusEvent and shows any server message. onStart shapes the window into a full-width,
 * undimmed, transparent-backed strip.
 */
package com.valsaro.beishop.discovery.detail.notify

import com.valsaro.minebex.imageloader.ImageLoader
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dovar.dtoast.DToast
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.detail.model.PostDetailResult
import com.valsaro.beishop.discovery.follow.FollowStatusEvent
import com.valsaro.beishop.discovery.mine.AddFollowRequest
import com.valsaro.beishop.discovery.mine.CancelFollowRequest
import com.valsaro.beishop.discovery.mine.FollowModel
import de.greenrobot.event.EventBus

class FollowDialog : DialogFragment() {
    private var imgUrl: String? = null
    /**
     * Only the value 1 counts as followed; any other value shows the follow style and makes a tap
     * send an add request.
     */
    private var hasFollowed: Int = 0
    private var uid: Long = 0
    private var time: Int = 0
    private var toastTitle: String? = null
    private var toastContent: String? = null

    /**
     * These keys are shared by the arguments that newInstance writes and by the bundle that
     * onSaveInstanceState writes.
     */
    companion object {
        /**
         * url图片地址
         */
        private var EXTRA_URL = "url"
        /**
         * 是否已关注
         */
        private var EXTRA_FOLLOW = "has_followed"
        private var EXTRA_UID = "uid"
        private var EXTRA_TIME = "toast_time"
        private var EXTRA_TITLE = "toast_title"
        private var EXTRA_CONTENT = "toast_content"

        @JvmStatic
        fun newInstance(userInfo: PostDetailResult.UserInfo): FollowDialog {
            val fragment = FollowDialog()
            val bundle = Bundle()
            bundle.putString(EXTRA_URL, userInfo.avatar)
            bundle.putInt(EXTRA_FOLLOW, userInfo.flag)
            bundle.putLong(EXTRA_UID, userInfo.uid)
            bundle.putInt(EXTRA_TIME, userInfo.toastShowTime)
            bundle.putString(EXTRA_TITLE, userInfo.toastTitle)
            bundle.putString(EXTRA_CONTENT, userInfo.toastContent)
            fragment.arguments = bundle
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Dis_Dialog)
            // With isCancelable set to false, neither back nor an outside tap closes the dialog,
            // so only code can dismiss it.
            fragment.isCancelable = false
            return fragment
        }


    }
    /**
     * This saves the current field values, so hasFollowed holds any status returned by a follow
     * response rather than the original argument.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_URL, imgUrl)
        outState.putInt(EXTRA_FOLLOW, hasFollowed)
        outState.putLong(EXTRA_UID, uid)
        outState.putInt(EXTRA_TIME, time)
        outState.putString(EXTRA_TITLE, toastTitle)
        outState.putString(EXTRA_CONTENT, toastContent)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.disc_detail_follow_notify_dialog, container, false)
        view.isClickable = false
        // The fields are filled here, before onViewCreated runs loadData. With no arguments they
        // keep their defaults of 0 and null.
        if (arguments != null) {
            imgUrl = arguments!!.getString(EXTRA_URL)
            hasFollowed = arguments!!.getInt(EXTRA_FOLLOW)
            uid = arguments!!.getLong(EXTRA_UID)
            time = arguments!!.getInt(EXTRA_TIME)
            toastTitle = arguments!!.getString(EXTRA_TITLE)
            toastContent = arguments!!.getString(EXTRA_CONTENT)
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadData dereferences view with !!, so it can only run once onCreateView has returned a
        // view.
        loadData()
    }

    /**
     * 加载数据
     */
    fun loadData() {
        ImageLoader.with(activity).load(imgUrl)
            .into(view!!.findViewById<View>(R.id.iv_avatar) as CircleImageView)
        setFollowStatus()
        // A null title or content leaves the text that comes from the layout.
        if (toastTitle != null) {
            (view!!.findViewById<View>(R.id.tv_title) as TextView).text = toastTitle
        }
        if (toastContent != null) {
            (view!!.findViewById<View>(R.id.tv_content) as TextView).text = toastContent
        }
        // hasFollowed is read when the tap happens. After a successful response has changed it,
        // for example from 0 to 1, the next tap sends a cancel request instead of an add request.
        view!!.findViewById<View>(R.id.tv_follow).setOnClickListener {
            if (hasFollowed == 1) {
                val request = CancelFollowRequest()
                request.setFollowUid(uid.toLong())
                request.setRequestListener(followRequestListener)
                ApiBlockChecker.sendRequest(request)
            } else {
                val request = AddFollowRequest()
                request.setFollowUid(uid.toLong())
                request.setRequestListener(followRequestListener)
                ApiBlockChecker.sendRequest(request)
            }
        }
    }

    /**
     * 设置当前的关注状态
     */
    private fun setFollowStatus() {
        if (hasFollowed == 1) {
            (view!!.findViewById<View>(R.id.tv_follow) as TextView).text = ""
            (view!!.findViewById<View>(R.id.tv_follow) as TextView).setTextColor(
                resources.getColor(R.color.text_main_99))
            view!!.findViewById<View>(R.id.tv_follow)
                .setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_radius_already_attention))
        } else {
            (view!!.findViewById<View>(R.id.tv_follow) as TextView).text = ""
            (view!!.findViewById<View>(R.id.tv_follow) as TextView).setTextColor(
                resources.getColor(R.color.white))
            view!!.findViewById<View>(R.id.tv_follow)
                .setBackgroundDrawable(resources.getDrawable(R.drawable.shape_radius_attention))
        }
    }

    /**
     * Add and cancel requests both use this one listener, so the handling of a response does not
     * depend on which request was sent.
     */
    private val followRequestListener = object : ApiRequestListener<FollowModel> {
        override fun onSuccess(result: FollowModel) {
            // 改变关注状态
            if (result.mSuccess) {
                hasFollowed = result.follow_status
                // A response can arrive after the view is gone. The check keeps setFollowStatus
                // from hitting view!!, while hasFollowed and the event are still updated.
                if (view != null) {
                    setFollowStatus()
                }
                // The event carries the uid and the new status, so other subscribers on the
                // default bus can update their own follow state.
                EventBus.getDefault().post(FollowStatusEvent(uid.toLong(), result.follow_status))
            }
            // A non-empty server message is shown even when mSuccess is false.
            if (!TextUtils.isEmpty(result.mMessage)) {
                DToast.showToast(activity, result.mMessage)
            }
        }

        override fun onComplete() {}

        override fun onError(e: Exception) {
            DToast.showToast(activity, e.message)
        }
    }

    /**
     * The dialog window exists by onStart. It is pinned to the top at full width and content
     * height, with a transparent background and no dimming, so the screen behind stays visible.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window!!
        // 获取Dialog布局参数
        val lp = window.attributes
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.gravity = Gravity.TOP
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置背景黑暗度
        window.setDimAmount(0.0f)
        // The changed lp is assigned back to the window so that the gravity and size take effect.
        window.attributes = lp
        window.setWindowAnimations(R.style.DiscoveryWindowDialogAnimation)
    }


    /**
     * An exception from show, such as when the fragment manager has already saved its state, is
     * printed instead of propagating to the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
