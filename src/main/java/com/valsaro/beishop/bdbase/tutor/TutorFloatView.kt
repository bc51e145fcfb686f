/*
 * Shows a tutor banner that stays hidden until fetched tutor data arrives, and opens
 * TutorRecommendDialog for that data. fetchData sends GetTutorRequest asynchronously and passes
 * the response to updateView, which fills the banner, records an exposure event and may open the
 * dialog automatically. The banner keeps the last data and one reusable dialog. After an approval
 * the dialog calls fetchData back through Update, so updateView runs again with fresh data.
 */
package com.valsaro.beishop.bdbase.tutor

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.extension.loadAvatar

class TutorFloatView : ConstraintLayout, Update {
    /**
     * Last non-null data received; showDialog does nothing until updateView has set it.
     */
    private var tutorData: TutorModel? = null
    /**
     * Created on the first showDialog and then reused, with data rebound on each show.
     */
    private var dialog: TutorRecommendDialog? = null

    /**
     * Set by the host; when false the dialog opens only when the banner is tapped.
     */
    private var autoShowEnabled = true

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_tutor_float, this)
        setBackgroundColor(Color.parseColor("#FFFBE6"))

        // Stays hidden until updateView receives non-null data.
        visibility = View.GONE
    }

    override fun fetchData() {
        val request = GetTutorRequest()
        // Only success is handled, so an error leaves the banner as it was.
        request.setRequestListener(object : ApiRequestListener<TutorResponse> {

            override fun onSuccess(result: TutorResponse?) {
                updateView(result)
            }

            override fun onError(e: Exception?) {
            }

            override fun onComplete() {

            }
        })
        NetClient.executeAsync(request)
    }

    fun updateView(result: TutorResponse?) {
        val data = result?.data

        // A missing response or missing data hides the banner, but tutorData keeps its previous
        // value.
        if (data == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        tutorData = data

        val map = mutableMapOf<String, Any>()
        map["e_name"] = "无码推荐导师悬浮-曝光"
        // Exposure is recorded on every successful update with data.
        EventTracker.getInstance().onEvent("float_start", map)

        findViewById<CircleImageView>(R.id.iv_avatar)?.let {
            it.loadAvatar(data.senderAvatar)
        }

        // A zero or negative count hides the badge.
        if (data.messageCount > 0) {
            findViewById<TextView>(R.id.tv_unread_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unread_count)?.text = data.messageCount.toString()
        } else {
            findViewById<TextView>(R.id.tv_unread_count).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_tutor_message)?.text = data.messageTitle

        setOnClickListener {
            showDialog()
        }

        // TutorRecommendDialog.bindData writes this flag under the same day key, so any showing
        // that day, by tap or automatically, blocks the automatic open. Example: the first update
        // of the day with showConfirm true finds no flag and opens the dialog, which sets the
        // flag; a refetch later that day finds it true and only refreshes the banner.
        val isAutoShowed = PreferenceUtils.getBoolean(context, "tutor_dialog${DateUtils2.getTodayKey()}")
        if (data.showConfirm && !isAutoShowed && autoShowEnabled) {
            showDialog()
        }
    }

    fun showDialog() {
        if (tutorData == null) return

        // The dialog needs an Activity context for its window; with any other context a tap does
        // nothing.
        if (context is Activity) {
            if (dialog == null) dialog = TutorRecommendDialog(context, this)
            dialog?.bindData(tutorData)
            dialog?.show()

            EventTracker.getInstance().trackEvent("无码推荐导师悬浮-展开点击", null)
        }
    }

    fun setAutoShowEnabled(enabled: Boolean) {
        autoShowEnabled = enabled
    }
}
