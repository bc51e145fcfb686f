/*
 * Recycler adapter for the user's saved buyers, each row showing a name and ID-card number with
 * edit and delete actions. updateBuyers replaces the backing list wholesale. bindHolder fills an
 * OftenUseBuyerHolder and attaches two click handlers: one routes to the add/edit page with the
 * buyer's fields in a Bundle, the other asks for confirmation and then calls deleteBuyer.
 * deleteBuyer keeps a single DeleteOftenUseBuyerRequest in a field. On a successful response it
 * removes the row locally and calls the refresh listener once the list is empty.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.DToast
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.model.OftenUseBuyerData
import com.valsaro.beishop.mine.settings.request.DeleteOftenUseBuyerRequest

class OftenUseBuyerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * updateBuyers copies the caller's items into this list, so later changes to the caller's list
     * do not reach the rows.
     */
    private var buyers: ArrayList<OftenUseBuyerData> = arrayListOf()
    /**
     * Holds the latest delete call so that a second tap while it is still running can be detected.
     */
    private var deleteRequest: DeleteOftenUseBuyerRequest? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    fun inflateHolder(parent: ViewGroup, viewType: Int): OftenUseBuyerHolder {
        return OftenUseBuyerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_often_user_buy, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns holders from inflateHolder.
        bindHolder(holder as OftenUseBuyerHolder, position)
    }

    override fun getItemCount(): Int {
        return buyers.size
    }

    fun bindHolder(holder: OftenUseBuyerHolder, position: Int) {
        val data = buyers[position]
        data?.let {
            holder.nameView?.text = it.userName
            holder.uidCardView?.text = "身份证：" + it.uidCard
        }
        holder.editView?.setOnClickListener() {
            // TAG_USER_EDIT set to true marks this as an edit of an existing buyer, and the name
            // and ID card are passed in to be shown there.
            val bundle = Bundle().apply {
                putBoolean(TAG_USER_EDIT, true)
                putString(USER_NAME, data?.userName)
                putString(USER_IDENTIFY_ID, data?.uidCard)
            }
            RouterUtils.routeUrl(context, "bd/often/buyer_info/add", bundle)
        }
        holder.deleteView?.setOnClickListener() {
            val dialog = BaseDialog(context)
            dialog.setMessage("确认删除该用户信息")
                .setCancelText("取消")
                .setDescGravity(1)
                .setSureButton("确认") {
                    // Passes the id for the server and the position bound to this row for the
                    // local removal.
                    deleteBuyer(data?.id, position)
                    dialog.dismiss()
                }
                .show()
        }
    }

    fun updateBuyers(list: ArrayList<OftenUseBuyerData>?) {
        buyers.clear()
        // A null or empty list leaves the adapter empty; in every case all rows are redrawn.
        if (list != null && list.isNotEmpty())
            buyers.addAll(list)
        notifyDataSetChanged()
    }

    fun deleteBuyer(infoId: String?, position: Int) {
        // 上一次删除请求未结束时只取消它，不发新请求
        if (deleteRequest != null && deleteRequest?.isFinish == false) {
            deleteRequest!!.finish()
            return
        }

        deleteRequest = DeleteOftenUseBuyerRequest()
        deleteRequest?.setId(infoId)
        deleteRequest?.setRequestListener(object : ApiRequestListener<CommonData> {
            override fun onComplete() {

            }

            override fun onError(e: java.lang.Exception?) {
                // Errors are shown as the exception's text in a toast.
                DToast.showToast(context, e?.toString())
            }

            override fun onSuccess(data: CommonData?) {
                DToast.showToast(context, data?.message)

                // The row is removed only when the server reports success; the message toast
                // appears either way. For example, deleting position 1 of 3 buyers leaves 2 rows
                // and no refresh, while deleting the last remaining buyer drops the size to 0 and
                // fires refreshListener.
                if (data?.success == true) {
                    buyers.removeAt(position)
                    notifyDataSetChanged()

                    if (buyers.size <= 0) {
                        refreshListener?.invoke()
                    }
                }
            }
        })
        ApiBlockChecker.sendRequest(deleteRequest!!)
    }

    /**
     * Set by the owning screen; while it is null, an emptied list is not reported.
     */
    private var refreshListener: (() -> Unit)? = null

    fun setRefreshListener(listener: () -> Unit) {
        refreshListener = listener
    }

    companion object {
        const val USER_NAME = "userName"//用户名
        const val USER_IDENTIFY_ID = "userIdentifyId"//用户身份证
        const val TAG_USER_EDIT = "tagUserEdit"//标记 新增/编辑 常用购买人
    }
}
