/*
 * Shows a bottom sheet that offers joining a task, with up to two mission cards built from a
 * JoinTaskPopInfo. The caller supplies that info through show(fragmentManager, info). onStart
 * sizes the window and calls initData, which binds the title, the description and the cards, and
 * wires the close buttons. Tapping a card logs a click event and calls showMissionDialog, which
 * opens a confirm dialog and dismisses this sheet. The confirm button either routes to a link or
 * calls requestGetMission, which sends VipGetMissionRequest asynchronously and reports the outcome
 * in a toast.
 */
package com.valsaro.beishop.discovery.vip.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.vip.TopImageInfoBean
import com.valsaro.beishop.discovery.vip.modle.JoinTaskPopInfo
import com.valsaro.beishop.discovery.vip.request.VipGetMissionRequest
import de.greenrobot.event.EventBus

class VipJoinTaskDialog : BdBaseDialogFragment() {

    /**
     * Fragment tag used when show adds this sheet to the FragmentManager.
     */
    private val TAG_INFO = "vip_join_task_info"
    /**
     * Assigned only in show; initData checks isInitialized before reading it.
     */
    lateinit var mJoinTaskPopInfo:JoinTaskPopInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Clears the window background so that only the inflated layout draws; size and position
        // are applied later, in onStart.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.vip_join_task_dialog_layout, container, false)
    }

    /**
     * The window attributes are set here because the dialog window exists by now. initData runs on
     * every start, so it rebinds the views and listeners each time the fragment restarts.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window?.let {
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Anchors a full-width sheet of fixed 250dp height to the bottom of the screen.
            layoutParams.height = BdUtils.dp2px(250f)
            layoutParams.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            it.attributes = layoutParams
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            initData()
        }
    }

    private fun initData() {
        // requireView is valid here because onStart only runs after onCreateView has returned the
        // layout.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // After a recreation the info is not restored, so the sheet closes instead of reading it.
        if (!::mJoinTaskPopInfo.isInitialized) {
            dismiss()
            return
        }
        mJoinTaskPopInfo?.let {
            requireView().findViewById<TextView>(R.id.tv_title).text = it.title
            requireView().findViewById<TextView>(R.id.tv_desc).text = it.content
            val joinTaskPopDetailInfo = it.joinTaskPopDetailInfo
            // A null or empty detail list hides the whole mission card container.
            if (joinTaskPopDetailInfo.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_mission_container).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_mission_container).visibility = View.VISIBLE

                // The first card is filled whenever the list is non-empty. A null first entry
                // leaves the card with its layout defaults and no click listener.
                joinTaskPopDetailInfo[0]?.let {
                    requireView().findViewById<TextView>(R.id.tv_mission_one_title).text = it.title
                    requireView().findViewById<TextView>(R.id.tv_mission_one_desc).text = it.desc
                    ImageLoader.with(AppGlobals.getCurrentActivity()).load(it.contentUrl)
                            .into(requireView().findViewById<ImageView>(R.id.iv_mission_one))
                    // Inside this listener, `it` is the detail entry and not the clicked view,
                    // which is ignored as `_`. The click event is logged first, then the confirm
                    // dialog opens.
                    requireView().findViewById<RelativeLayout>(R.id.rl_left).setOnClickListener { _ ->
                        it.eventClick {
                            to("e_name" , it.clickEname)
                        }
                        showMissionDialog(it.type, it.popInfo)
                    }
                }
                // Example: one entry makes the right card INVISIBLE, which keeps its layout space,
                // while three entries show only the first two.
                if (joinTaskPopDetailInfo.size >= 2) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_right).visibility = View.VISIBLE
                    joinTaskPopDetailInfo[1]?.let {
                        requireView().findViewById<TextView>(R.id.tv_mission_two_title).text = it.title
                        requireView().findViewById<TextView>(R.id.tv_mission_two_desc).text = it.desc
                        ImageLoader.with(AppGlobals.getCurrentActivity()).load(it.contentUrl)
                                .into(requireView().findViewById<ImageView>(R.id.iv_mission_two))

                        // Unlike the left card, this one opens the confirm dialog before logging
                        // the click event. Both still happen on each tap.
                        requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener { _ ->
                            showMissionDialog(it.type, it.popInfo)
                            it.eventClick {
                                to("e_name" , it.clickEname)
                            }
                        }
                    }
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_right).visibility = View.INVISIBLE
                }
            }
        }

    }

    companion object {
        /**
         * Sets only the no-title style with dialog_dim; the data still has to come through
         * show(fragmentManager, info).
         */
        fun newInstance(): VipJoinTaskDialog {
            val dialog = VipJoinTaskDialog()
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
            return dialog
        }
    }

    fun showMissionDialog(type :Int ,popInfo: JoinTaskPopInfo.JoinTaskDetail.PopInfo){
        // The BaseDialog is built on this fragment's context cast to Activity, so the sheet must
        // still be attached when a card is tapped.
        val baseDialog = BaseDialog(context as Activity)
        baseDialog.setDialogTitle(popInfo.popTitle)
        // popDesc is rendered as HTML in the dialog message.
        baseDialog.setMessage(Html.fromHtml(popInfo.popDesc))
        baseDialog.setDescGravity(Gravity.CENTER)
        baseDialog.setCancelButton(popInfo.buttonLeftDesc, View.OnClickListener { baseDialog.dismiss() })
        baseDialog.setSureButton(popInfo.buttonRightDesc, View.OnClickListener {
            // Open the configured link if there is one, otherwise join the task directly
            if (!TextUtils.isEmpty(popInfo.buttonRightLink)) {
                RouterUtils.tryOpenRoute(AppGlobals.getCurrentActivity(), popInfo.buttonRightLink)
            } else {
                requestGetMission(type)
            }
            popInfo.eventClick {
                to("e_name" , popInfo.buttonRightClickEname)
            }
            baseDialog.dismiss()
        })
        // The confirm dialog is shown, and float_start tracked, only when the current activity is
        // not destroyed.
        if (!BdUtils.isActivityDestroyed(AppGlobals.getCurrentActivity())) {
            baseDialog.show()
            EventTracker.getInstance().trackEvent("float_start", hashMapOf<String, Any>("e_name" to popInfo.floatStartEname))
        }

        // This sheet is dismissed in every case, even when the confirm dialog was not shown.
        dismiss()
    }

    /**
     * Called only from the confirm button, after this sheet has been dismissed, so the callbacks
     * touch no view of it and show toasts on the current activity.
     */
    fun requestGetMission(type :Int) {
        val request = VipGetMissionRequest()
        request.setRequestListener(object : ApiRequestListener<CommonData?> {
            // A null response and onError give the same fixed error text. Otherwise
            // commonData.message is shown whether or not the join succeeded, and a new
            // TopImageInfoBean is passed to EventBus.getDefault().e only on success.
            override fun onSuccess(commonData: CommonData?) {
                if (commonData == null) {
                    DToast.showToast(AppGlobals.getCurrentActivity(), "网络请求错误")
                    return
                }
                if (commonData.success) {
                    EventBus.getDefault().post(TopImageInfoBean())
                    DToast.showToast(AppGlobals.getCurrentActivity(), commonData.message)
                } else {
                    DToast.showToast(AppGlobals.getCurrentActivity(), commonData.message)
                }
            }

            override fun onError(e: Exception?) {
                DToast.showToast(AppGlobals.getCurrentActivity(), "网络请求错误")
            }

            // Nothing runs on completion; all feedback comes from onSuccess and onError.
            override fun onComplete() {

            }
        })
        // The mission type from the tapped card becomes the task_type parameter.
        request.setTaskType(type)
        NetClient.executeAsync(request)
    }


    fun show(fragmentManager: FragmentManager,joinTaskPopInfo: JoinTaskPopInfo) {
        // The info is stored before super.show adds the fragment, so it is already set by the time
        // onStart calls initData.
        this.mJoinTaskPopInfo = joinTaskPopInfo
        super.show(fragmentManager, TAG_INFO)
    }

}
