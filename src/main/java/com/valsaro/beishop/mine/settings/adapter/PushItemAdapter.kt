/*
 * Shows push-setting rows in a RecyclerView and sends a request when a toggle row is tapped. Rows
 * with a description show only text and get no click handler. Rows without one show a checkbox,
 * and their PushToggleListener either asks for confirmation first (when the box is checked) or
 * submits at once. submitPushSetting builds an asynchronous request from the model's request data,
 * and any response that reaches onSuccess tells the registered CheckListener to reload.
 * setPushList only swaps the list, so the caller must refresh the adapter.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.model.PushModel

class PushItemAdapter(
    private var context: Context,
    private var pushList: MutableList<PushModel?>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; when unset, responses still show toasts but nobody is asked to reload.
     */
    private var checkListener: CheckListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders and always returns a
        // PushItemHolder.
        bindHolder(holder as PushItemHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): PushItemHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_push, parent, false)
        return PushItemHolder(itemView)
    }

    override fun getItemCount(): Int {
        return pushList?.size ?: 0
    }

    fun bindHolder(holder: PushItemHolder, position: Int) {
        // The model may be null; then the title is cleared, the description counts as empty, and
        // the row becomes an unchecked toggle.
        val model = pushList?.get(position)
        holder.titleView?.text = model?.title
        // An empty or null desc chooses the checkbox row. Both branches reset the click listener,
        // so a recycled holder never keeps the previous row's handler.
        if (!TextUtils.isEmpty(model?.desc)) {
            holder.descView?.visibility = View.VISIBLE
            holder.checkBox?.visibility = View.GONE
            holder.descView?.text = model?.desc
            holder.itemView.setOnClickListener(null)
        } else {
            holder.descView?.visibility = View.GONE
            holder.checkBox?.visibility = View.VISIBLE
            // The row click never flips this box itself; it only changes when the list is reloaded
            // with a new open value.
            holder.checkBox?.setChecked(model?.open ?: false)
            holder.itemView.setOnClickListener(PushToggleListener(holder, this, model))
        }
    }

    private fun submitPushSetting(model: PushModel?) {
        val pushRequest = model?.request
        // Only the exact string "POST" selects POST; any other value, or a null request, gives
        // GET.
        val type =
            if ("POST" == pushRequest?.httpType) NetRequest.RequestType.POST else NetRequest.RequestType.GET
        val baseRequest: BaseApiRequest<CommonData> =
            object : BaseApiRequest<CommonData>() {
                init {
                    // Runs in the anonymous subclass's constructor, so the parameters are in place
                    // before the method and type are set below.
                    mEntityParams = pushRequest?.parameters as MutableMap<String, Any>?
                }
            }
        baseRequest.setApiMethod(pushRequest?.method)
        baseRequest.setRequestType(type)
        baseRequest.setRequestListener(object : ApiRequestListener<CommonData?> {
            override fun onSuccess(commonData: CommonData?) {
                // A null body or a false success flag shows a failure toast, yet onCheckChanged
                // still runs after every onSuccess; onError only toasts.
                if (commonData == null || !commonData.success) {
                    DToast.showToast(context, "设置失败")
                }
                checkListener?.onCheckChanged()
            }

            override fun onError(e: Exception?) {
                DToast.showToast(context, "请求异常")
            }

            override fun onComplete() {
            }
        })
        // Returns immediately; the listener above fires later.
        NetClient.executeAsync(baseRequest)
    }

    private class PushToggleListener(
        private val holder: PushItemHolder?,
        private val adapter: PushItemAdapter?,
        private val model: PushModel?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Reads the box's state at click time, which bindHolder set from model.open.
            if (holder?.checkBox?.isChecked == true) {
                // Turning a setting off asks for confirmation first
                val activity: Activity = AppGlobals.getCurrentActivity()
                val dialog = BaseDialog(activity)
                dialog.setDialogTitle(model?.alertTitle ?: "")
                dialog.setMessage(model?.alertMessage ?: "")
                dialog.setDescGravity(Gravity.CENTER)
                dialog.hideClose()
                dialog.setCancelButton("取消") {
                    dialog.dismiss()
                }
                dialog.setSureButton("确认") {
                    dialog.dismiss()
                    // Only confirming sends the request; cancel just closes the dialog.
                    adapter?.submitPushSetting(model)
                }
                dialog.show()
                return
            }
            adapter?.submitPushSetting(model)
        }

    }

    interface CheckListener {
        fun onCheckChanged()
    }

    /**
     * Does not notify the adapter; call notifyDataSetChanged afterwards.
     */
    fun setPushList(pushList: MutableList<PushModel?>?) {
        this.pushList = pushList
    }

    fun setCheckListener(checkListener: CheckListener) {
        this.checkListener = checkListener
    }
}
