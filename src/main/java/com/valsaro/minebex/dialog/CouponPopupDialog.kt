/*
 * Builds a popup dialog that shows a title, text, a QR image loaded from info.wechatImg and the id
 * from info.wechatId. The copy and save buttons each log a click event, do their action, show a
 * toast and then send a MemberSencePopupSetRequest for senceId. The image loader callback fills
 * qrBitmap, and the save handler later reads it, so these two share state. Callers must call
 * show() to display the popup and close() to finish the latest request and dismiss it.
 */
package com.valsaro.minebex.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minebex.common.analyse.AnalyseTracker
import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.pay.request.MemberSencePopupSetRequest
import com.valsaro.minebex.trade.model.PayResult
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.BdUtils

import java.util.HashMap

class CouponPopupDialog(
    context: Context,
    info: PayResult.BeidianWechatPopupBean.ManagerPopupInfoBean?,
    private val senceId: String?
) {
    /**
     * The wrapper owns this dialog, and outside code reaches it only through show() and close().
     */
    private val dialog: Dialog = Dialog(context, R.style.dialog_dim)
    /**
     * Only onLoadSuccessed sets this, so it stays null until the loader delivers a result; the
     * save button uses whatever value is here when it is clicked.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Holds the most recent request so close() can finish it; each button click replaces it with a
     * new one.
     */
    private var popupSetRequest: MemberSencePopupSetRequest? = null

    init {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_wechat_recommend, null)
        val dialogParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Width is 80% of the screen width, so 1080 px gives 864 px; the height still wraps the
        // content.
        dialogParams.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog.setContentView(dialogView, dialogParams)
        // Tapping outside does not dismiss the popup, so the close icon is the visible way out.
        dialog.setCanceledOnTouchOutside(false)

        (dialog.findViewById<View>(R.id.tv_wechat_recommend_dialog_title) as? TextView)?.text =
            info?.title
        (dialog.findViewById<View>(R.id.tv_wechat_recommend_dialog_desc) as? TextView)?.text =
            info?.text
        // The listener keeps the loaded image so it can later be written to the gallery.
        ImageLoader.with(context)
            .load(info?.wechatImg)
            .listener(object : ImageLoaderListener {
                override fun onLoadStarted(view: View) {
                }

                override fun onLoadFailed(view: View, imageUrl: String, failReason: String) {
                }

                override fun onLoadSuccessed(view: View, imageUrl: String, resultObj: Any) {
                    // Keeps the loaded result for the save-to-gallery button.
                    qrBitmap = resultObj as Bitmap
                }
            })
            .into(dialog.findViewById<ImageView>(R.id.iv_wechat_recommend_dialog_qrcode))
        (dialog.findViewById<View>(R.id.tv_wechat_recommend_dialog_wechat_id) as? TextView)?.text =
            info?.wechatId
        (dialog.findViewById<View>(R.id.iv_close_wechat_recommend_dialog) as? ImageView)?.setOnClickListener(
            DismissClickListener(
                dialog
            )
        )
        (dialog.findViewById<View>(R.id.tv_copy_wechat_id) as? TextView)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The event is logged before the copy, so it is recorded even if the later steps
                // fail.
                track("支付结果页_复制微信号_点击")
                // Copies info.wechatId, passing the same value for both text arguments.
                DisplayUtils.copyToClipboard(
                    context,
                    info?.wechatId, info?.wechatId
                )
                DToast.showToast(
                    context,
                    AppGlobals.getApplication().resources.getText(R.string.wechat_recommend_dialog_copy_success)
                        .toString()
                )
                // Reports the scene to the server only after the user has acted on the popup.
                performPopupSetRequest()
            }
        })
        (dialog.findViewById<View>(R.id.tv_save_qrcode_to_gallery) as? TextView)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                track("支付结果页_保存微信二维码_点击")
                // The returned flag picks the success or failure toast.
                val result: Boolean = BdUtils.saveBitmap(context, qrBitmap)
                if (result) {
                    DToast.showToast(
                        context,
                        AppGlobals.getApplication().resources.getText(R.string.wechat_recommend_dialog_save_img_success)
                            .toString()
                    )
                } else if (!result) {
                    DToast.showToast(
                        context,
                        AppGlobals.getApplication().resources.getText(R.string.wechat_recommend_dialog_save_img_failure)
                            .toString()
                    )
                }
                // Sent whether or not the save succeeded.
                performPopupSetRequest()
            }
        })
    }

    /**
     * Each call builds a new request with senceId, attaches a RecommendRequestListener and sends
     * it through ApiBlockChecker. The old reference is overwritten, so close() finishes only the
     * latest request.
     */
    private fun performPopupSetRequest() {
        popupSetRequest = MemberSencePopupSetRequest().setSceneId(senceId)
        popupSetRequest?.setRequestListener(RecommendRequestListener())
        ApiBlockChecker.sendRequest(popupSetRequest)
    }

    private fun track(event: String) {
        // The map holds one entry: the event name under "e_name", logged as an "event_click"
        // event.
        val params = HashMap<String, Any>(1)
        params["e_name"] = event
        AnalyseTracker.getInstance().onEvent("event_click", params)
    }

    fun show() {
        dialog.show()
    }

    fun close() {
        // If no button was clicked, popupSetRequest is null and only the dismiss runs.
        popupSetRequest?.finish()
        dialog.dismiss()
    }

}
