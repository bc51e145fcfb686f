/*
 * A FrameLayout that inflates the same follow-notice layout as FollowDialog and works with the
 * same kinds of follow requests. loadData fills the avatar, title and content from a user info,
 * records the uid and attaches a click listener. setFollowStatus ignores calls for any other uid;
 * otherwise it stores the flag and restyles the button. A click logs a statistics event and then
 * sends a cancel or add request. NotifyRequestListener feeds the result back through
 * setFollowStatus and posts a FollowStatusEvent.
 */
package com.valsaro.beishop.discovery.detail.notify

import com.valsaro.minebex.imageloader.ImageLoader
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dovar.dtoast.DToast
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.detail.model.PostDetailResult
import com.valsaro.beishop.discovery.follow.FollowStatusEvent
import com.valsaro.beishop.discovery.mine.AddFollowRequest
import com.valsaro.beishop.discovery.mine.CancelFollowRequest
import com.valsaro.beishop.discovery.mine.FollowModel
import de.greenrobot.event.EventBus

class FollowNotifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is the uid of the user being shown; setFollowStatus accepts only calls that match it.
     */
    private var mUId: Long = 0

    /**
     * This is read by the click listener to choose the request; 1 means followed.
     */
    private var mHasFollowed: Int = 0
    init {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated layout as a child of this view.
        inflate(context, R.layout.disc_detail_follow_notify_dialog, this)
    }

    /**
     * 加载数据
     *
     * @param postId 帖子 id，用于点击事件统计
     */
    fun loadData(userInfo: PostDetailResult.UserInfo, postId: Long) {
        ImageLoader.with(context).load(userInfo.avatar)
            .into(findViewById<View>(R.id.iv_avatar) as CircleImageView)
        // mUId has to be set before the next call. Otherwise the uid check compares against the
        // old value, for example 0 against 42, and returns without styling.
        mUId = userInfo.uid
        setFollowStatus(userInfo.flag, mUId)
        if (userInfo.toastTitle != null) {
            (findViewById<View>(R.id.tv_title) as TextView).text = userInfo.toastTitle
        }
        if (userInfo.toastContent != null) {
            (findViewById<View>(R.id.tv_content) as TextView).text = userInfo.toastContent
        }
        // Each loadData creates a new listener that captures this postId and user info.
        findViewById<View>(R.id.tv_follow).setOnClickListener(
            NotifyFollowClickListener(
                this, postId, userInfo
            )
        )
    }

    /**
     * 设置当前的关注状态
     */
    fun setFollowStatus(hasFollowed: Int, uid: Long) {
        // Outside callers can pass the status for any uid; calls for another user leave this view
        // unchanged.
        if (uid != mUId) {
            return
        }
        mHasFollowed = hasFollowed
        if (hasFollowed == 1) {
            (findViewById<View>(R.id.tv_follow) as TextView).text = ""
            (findViewById<View>(R.id.tv_follow) as TextView).setTextColor(
                resources.getColor(R.color.text_main_99)
            )
            findViewById<View>(R.id.tv_follow)
                .setBackgroundDrawable(
                    resources.getDrawable(R.drawable.shape_radius_already_attention)
                )
        } else {
            (findViewById<View>(R.id.tv_follow) as TextView).text = ""
            (findViewById<View>(R.id.tv_follow) as TextView).setTextColor(
                resources.getColor(R.color.white)
            )
            findViewById<View>(R.id.tv_follow).setBackgroundDrawable(
                resources.getDrawable(R.drawable.shape_radius_attention)
            )
        }
    }

    internal class NotifyFollowClickListener(
        val notifyView: FollowNotifyView,
        val postId: Long,
        val userInfo: PostDetailResult.UserInfo
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The statistics event is logged on every click, before the request is sent.
            notifyView.eventClick {
                "e_name" to "心得详情页_浮层关注点击"
                "post_id" to postId
                "uid" to notifyView.mUId
            }
            //事件统计
            if (notifyView.mHasFollowed == 1) {
                val cancelFollowRequest = CancelFollowRequest()
                // The captured userInfo.uid is the same value that loadData stored in mUId.
                cancelFollowRequest.setFollowUid(userInfo.uid)
                cancelFollowRequest.setRequestListener(notifyView.requestListener)
                ApiBlockChecker.sendRequest(cancelFollowRequest)
            } else {
                val followRequest = AddFollowRequest()
                followRequest.setFollowUid(userInfo.uid)
                followRequest.setRequestListener(notifyView.requestListener)
                ApiBlockChecker.sendRequest(followRequest)
            }
        }
    }

    /**
     * Kotlin initializes properties in declaration order, so this runs after the init block. It is
     * only read from click handlers, which run after construction.
     */
    private val requestListener: NotifyRequestListener = NotifyRequestListener(
        this
    )

    internal class NotifyRequestListener(val notifyView: FollowNotifyView) :
        ApiRequestListener<FollowModel> {
        override fun onSuccess(result: FollowModel) {
            // 改变关注状态
            if (result.mSuccess) {
                // mUId is passed back in so the uid check in setFollowStatus accepts the update.
                notifyView.setFollowStatus(result.follow_status, notifyView.mUId)
                EventBus.getDefault().post(
                    FollowStatusEvent(
                        notifyView.mUId,
                        result.follow_status
                    )
                )
            }
            // A non-empty server message is shown whether or not the request succeeded.
            if (!TextUtils.isEmpty(result.mMessage)) {
                DToast.showToast(notifyView.context, result.mMessage)
            }
        }

        override fun onComplete() {}

        override fun onError(e: Exception) {
            // The exception's message is shown as the toast text.
            DToast.showToast(notifyView.context, e.message)
        }
    }
}
