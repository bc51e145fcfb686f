/*
 * Shows a bottom sheet with the tutor's message, rotating titles, an optional detail link and a QR
 * image, and handles its two modes. bindData must run before show: it stores the data, sets
 * today's auto-show flag and rebinds every view and click listener. With showConfirm set, the main
 * button sends ApprovalTutorRequest while the check mark is selected, and on success asks the host
 * through Update to refetch. Otherwise the button starts a storage-permission check whose granted
 * callback, execute, copies the description text, saves the QR image and opens the app.
 */
package com.valsaro.beishop.bdbase.tutor

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.Group

import com.minebex.common.share.util.ShareConfig
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.PermissionsHelper
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.DateUtils2
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.PermissionCheckListener
import com.valsaro.beishop.bdbase.PermissionListener
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.extension.loadAvatar
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.extension.dpToPx
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.save.BaseSaveFileHelper
import com.valsaro.beishop.bdbase.save.ProductImageSaveHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class TutorRecommendDialog(context: Context, update: Update) : Dialog(context, R.style.dialog_dim),
    PermissionListener {

    /**
     * Set by bindData and read by execute, so a save can only follow a bind.
     */
    private lateinit var tutorData: TutorModel
    /**
     * Host that refetches after a successful approval; TutorFloatView passes itself here.
     */
    private var update: Update? = update

    init {
        // The sheet is full screen width with wrap-content height, and the window gravity below
        // anchors it to the bottom.
        setContentView(
            layoutInflater.inflate(R.layout.dialog_tutor_recommend, null),
            ViewGroup.LayoutParams(
                DisplayUtils.getScreenWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        window?.apply {
            setGravity(Gravity.BOTTOM)

            setWindowAnimations(R.style.WindowDialogAnimation)
        }
    }

    fun bindData(data: TutorModel?) {
        // A null argument leaves the previous binding unchanged.
        if (data == null) return

        tutorData = data

        // Written on every bind, including binds from taps, so TutorFloatView skips its automatic
        // open for the rest of that day key.
        PreferenceUtils.putBoolean(
            context,
            "tutor_dialog${DateUtils2.getTodayKey()}",
            true
        )
        setupTitleFlipper(data.popupTitleList)

        findViewById<CircleImageView>(R.id.iv_avatar)?.let {
            it.loadImgByUrl(data.senderAvatar)
        }

        if (data.messageCount > 0) {
            findViewById<TextView>(R.id.tv_unread_count)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unread_count)?.text = data.messageCount.toString()
        } else {
            findViewById<TextView>(R.id.tv_unread_count)?.visibility = View.GONE
        }
        // popupMessage is rendered as HTML markup, not as plain text.
        findViewById<TextView>(R.id.tv_tutor_message)?.text = Html.fromHtml(data.popupMessage)

        // The divider and detail line show only when popupDetail exists, and the message and
        // avatar taps below also need it for their route target.
        if (data.popupDetail != null) {
            findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tutor_detail)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tutor_detail)?.text = data.popupDetail.text
        } else {
            findViewById<View>(R.id.divider)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_tutor_detail)?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(data.popupWxImage)) {
            findViewById<ImageView>(R.id.iv_wx_code)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_wx_code)?.let {
                it.loadImgByUrl(data.popupWxImage)
            }
        } else {
            findViewById<ImageView>(R.id.iv_wx_code)?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(data.popupWxDescription)) {
            findViewById<TextView>(R.id.tv_wx_desc)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wx_desc)?.text = data.popupWxDescription
        } else {
            findViewById<TextView>(R.id.tv_wx_desc)?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(data.popupTeacherDescription)) {
            findViewById<TextView>(R.id.tv_tutor_desc)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tutor_desc)?.text = data.popupTeacherDescription
        } else {
            findViewById<TextView>(R.id.tv_tutor_desc)?.visibility = View.GONE
        }

        // Confirm mode: back presses and outside taps cannot cancel the sheet, and the collapse
        // arrow is hidden, so the user has to use the button.
        if (data.showConfirm) {
            findViewById<Group>(R.id.group_checked)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_confirm_hint)?.text = data.confirmText
            findViewById<TextView>(R.id.tv_confirm)?.text = "知道了"
            findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.GONE

            setCancelable(false)
        } else {
            // Share mode: the button saves the QR code, and the arrow, back presses or outside
            // taps close the sheet.
            findViewById<Group>(R.id.group_checked)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm)?.text = "打开微信加好友"
            findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.VISIBLE

            setCancelable(true)
        }

        // The check mark starts selected only in confirm mode, so pressing the button unchanged
        // requests approval, while unchecking it makes the button only dismiss.
        findViewById<ImageView>(R.id.iv_checked)?.isSelected = data.showConfirm

        // Listeners are replaced on each bind, so they capture the latest data when the dialog is
        // reused.
        findViewById<LinearLayout>(R.id.ll_tutor_msg)?.setOnClickListener {
            if (data.popupDetail != null) {
                RouterUtils.tryOpenRoute(context, data.popupDetail.target)

                trackEvent("无码推荐导师悬浮-导师留言区域点击")
            }
        }
        findViewById<CircleImageView>(R.id.iv_avatar)?.setOnClickListener {
            if (data.popupDetail != null) {
                RouterUtils.tryOpenRoute(context, data.popupDetail.target)

                trackEvent("无码推荐导师悬浮-头像区域点击")
            }
        }
        findViewById<ImageView>(R.id.iv_arrow)?.setOnClickListener {
            trackEvent("无码推荐导师悬浮-收起点击")
            dismiss()
        }

        // Example: showConfirm true with the mark still selected calls requestApproval;
        // showConfirm false calls saveQrCode whatever the mark's state.
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            if (data.showConfirm) {
                if (findViewById<ImageView>(R.id.iv_checked)?.isSelected == true) {
                    requestApproval()
                } else {
                    dismiss()
                }
            } else {
                saveQrCode()
            }
        }

        // Flips the selection that the confirm button reads.
        findViewById<ImageView>(R.id.iv_checked)?.setOnClickListener {
            findViewById<ImageView>(R.id.iv_checked).isSelected =
                !findViewById<ImageView>(R.id.iv_checked).isSelected
        }
    }

    /**
     * The save waits for the permission result, which arrives at showDenied, showNeverAsk or
     * execute. If the hosting activity is not a PermissionCheckListener, only the tracking event
     * happens.
     */
    private fun saveQrCode() {
        trackEvent("无码推荐导师悬浮-保存二维码点击")

        val activity = BdUtils.getActivity(context)
        if (activity is PermissionCheckListener) {
            activity.startPermissionCheck(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // A single title stays static: rotation starts only with two or more titles, and the
        // isFlipping check avoids restarting it when it is already running.
        if (findViewById<ViewFlipper>(R.id.flipper_title) != null
            && findViewById<ViewFlipper>(R.id.flipper_title).childCount > 1
            && !findViewById<ViewFlipper>(R.id.flipper_title).isFlipping) {
            findViewById<ViewFlipper>(R.id.flipper_title).startFlipping()
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops the rotation while the dialog is hidden; the next onStart starts it again.
        if (findViewById<ViewFlipper>(R.id.flipper_title) != null
            && findViewById<ViewFlipper>(R.id.flipper_title).childCount > 1
            && findViewById<ViewFlipper>(R.id.flipper_title).isFlipping) {
            findViewById<ViewFlipper>(R.id.flipper_title).stopFlipping()
        }
    }

    /**
     * Children are cleared before new rows are added, so rebinding the reused dialog replaces the
     * titles instead of appending to them. A null or empty list hides the flipper, and a null
     * entry still produces a row with null icon and text.
     */
    private fun setupTitleFlipper(titleWindowList: List<TutorModel.PopupTitleScrollBean?>?) {
        if (titleWindowList != null && !titleWindowList.isNullOrEmpty()) {
            findViewById<ViewFlipper>(R.id.flipper_title)?.visibility = View.VISIBLE
            findViewById<ViewFlipper>(R.id.flipper_title)?.removeAllViews()
            findViewById<ViewFlipper>(R.id.flipper_title)?.setInAnimation(
                context,
                R.anim.tutor_looper_scroller_up
            )
            findViewById<ViewFlipper>(R.id.flipper_title)?.setOutAnimation(
                context,
                R.anim.tutor_looper_scroller_down
            )

            for (item in titleWindowList) {
                val itemView = createTitleItem(
                    item?.icon,
                    item?.text
                )
                findViewById<ViewFlipper>(R.id.flipper_title)?.addView(itemView)
            }
        } else {
            findViewById<ViewFlipper>(R.id.flipper_title)?.visibility = View.GONE
        }
    }

    /**
     * Builds one flipper row: a 16dp round icon followed by 12sp grey text, with a 4dp gap between
     * them.
     */
    private fun createTitleItem(avatar: String?, text: String?): View {
        val llItem = LinearLayout(context)
        llItem.apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
        }

        CircleImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                dpToPx(16),
                dpToPx(16)
            )
            loadAvatar(avatar)
            llItem.addView(this)
        }

        TextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    leftMargin = dpToPx(4)
                }

            this.text = text
            setTextColor(context.resources.getColor(R.color.color_555555))
            textSize = 12f
            llItem.addView(this)
        }

        return llItem
    }

    /**
     * Only a non-null result with success set triggers the refetch and closes the sheet; any other
     * outcome leaves the sheet open for another try.
     */
    private fun requestApproval() {
        val request = ApprovalTutorRequest()
        request.setRequestListener(object : ApiRequestListener<CommonData> {
            override fun onSuccess(result: CommonData?) {
                if (result != null) {
                    if (result.success) {
                        update?.fetchData()
                        dismiss()
                    }
                }
            }

            override fun onError(e: Exception?) {

            }

            override fun onComplete() {

            }

        })
        NetClient.executeAsync(request)
    }

    /**
     * Both denial paths show the same storage-permission explanation dialog.
     */
    override fun showDenied() {
        PermissionsHelper.showPermissionDialog(
            BdUtils.getActivity(context),
            R.string.string_permission_external_storage
        )
    }

    override fun showNeverAsk() {
        PermissionsHelper.showPermissionDialog(
            BdUtils.getActivity(context),
            R.string.string_permission_external_storage
        )
    }

    /**
     * Runs once storage permission is granted, and only with a BaseActivity, which supplies the
     * loading dialog; any other activity returns at once. The clipboard copy happens before the
     * save starts, so it takes effect even if saving then fails.
     */
    override fun execute() {
        val activity = BdUtils.getActivity(context)
        if (activity !is BaseActivity) return

        DisplayUtils.copyToClipboard(activity, tutorData.popupWxDescription, "")

        val saveFileHelper =
            ProductImageSaveHelper(activity, listOf(tutorData.popupWxImage))
        saveFileHelper.setStateListener(object : BaseSaveFileHelper.SaveFileStateListener {
            override fun saveStart() {
                activity.showLoadingDialog("正在保存...")
            }

            // Either outcome hides the loading dialog and closes the sheet; only success launches
            // the app through an IWXAPI created with the shared app id.
            override fun saveComplete(boolean: Boolean) {
                if (boolean) {
                    ToastUtils.show("已保存二维码图片且复制微信号")
                    val iwxapi = WXAPIFactory.createWXAPI(
                        AppGlobals.getApplication(),
                        ShareConfig.getInstance().weixinAppId
                    )
                    iwxapi.openWXApp()
                } else {
                    ToastUtils.show("保存图片失败")
                }
                activity.dismissLoadingDialog()
                dismiss()
            }
        })
        saveFileHelper.execute()
    }

    /**
     * Sends a tracked event with the given name and no extra parameters.
     */
    private fun trackEvent(e_name: String) {
        EventTracker.getInstance().trackEvent(e_name, null)
    }
}
