/*
 * Shows a bottom-anchored dialog where the user picks exactly a required number of buyers from a
 * list of frequently used buyers fetched from the server. The caller passes the required count and
 * the already chosen ids through show(). Each onResume refetches the list, marks items whose ids
 * are kept as selected, and shows either the list layout or the empty layout. The adapter's
 * callback keeps the kept ids in step with taps. Confirm posts the chosen ids on EventBus only
 * when the selected count matches.
 */
package com.valsaro.minebex.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dovar.dtoast.DToast
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.order.adapter.RealBuyerSelectAdapter
import com.valsaro.minebex.pay.holder.RealBuyersSelectedEvent
import com.valsaro.minebex.pay.model.BdTradeOftenUseBuyerBean
import com.valsaro.minebex.pay.model.TradeBuyerInfo
import com.valsaro.minebex.pay.request.GetOrderBuyerInfoRequest
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.RouterUtils

import de.greenrobot.event.EventBus

class RealBuyerSelectDialog : BaseDialogFragment() {

    private lateinit var mIvClose: ImageView
    private lateinit var llBuyerNomal: LinearLayout
    private lateinit var buyerRecycler: RecyclerView
    private lateinit var tvConfirm: TextView
    private lateinit var rlBuyerNone: RelativeLayout
    private lateinit var tvBuyerNoneAdd: TextView
    private lateinit var mtvTitle: TextView

    private lateinit var mBuyerAdapter: RealBuyerSelectAdapter
    /**
     * Items from the last successful response; confirm counts their isSelect flags, so while this
     * is null confirm only shows the toast.
     */
    private var oftenUseBuyerData: ArrayList<TradeBuyerInfo>? = null
    /**
     * Ids that survive each reload. show() stores the caller's list object itself, so the adapter
     * callback's adds and removes also change the caller's list.
     */
    private var mSelectBuyerIds: ArrayList<String>? = null
    /**
     * Stays 0 unless show() sets it; the title text and the confirm check both read it.
     */
    private var mNumNeedSelect: Int = 0     // 需要选择的购买人数量
    private lateinit var emptyView: EmptyView
    private lateinit var tvBuyerAdd: TextView


    companion object {

        private const val ROUTER_USER_INFO_ADD: String = "bd/often/buyer_info/add"

        fun newInstance(): RealBuyerSelectDialog {
            val dialogFragment = RealBuyerSelectDialog()
            // The style must be set before the dialog is created, so it is applied here rather
            // than in show().
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim)
            return dialogFragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_realbuyer_select, container, false)
        mtvTitle = rootView?.findViewById<TextView>(R.id.tv_tip) as TextView
        mIvClose = rootView?.findViewById<ImageView>(R.id.iv_close) as ImageView
        llBuyerNomal = rootView?.findViewById<LinearLayout>(R.id.ll_buyer_nomal) as LinearLayout
        tvBuyerAdd = rootView?.findViewById<TextView>(R.id.tv_buyer_add) as TextView
        buyerRecycler = rootView?.findViewById<RecyclerView>(R.id.recycler_buyer) as RecyclerView
        tvConfirm = rootView?.findViewById<TextView>(R.id.tv_confirm) as TextView
        rlBuyerNone = rootView?.findViewById<RelativeLayout>(R.id.rl_buyer_none) as RelativeLayout
        tvBuyerNoneAdd = rootView?.findViewById<TextView>(R.id.tv_add_ofter_buyer) as TextView
        emptyView = rootView?.findViewById<EmptyView>(R.id.view_empty_load) as EmptyView

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        buyerRecycler.layoutManager = linearLayoutManager
        mBuyerAdapter = RealBuyerSelectAdapter(context)
        buyerRecycler.adapter = mBuyerAdapter
        registListener()
        return rootView
    }

    override fun onStart() {
        super.onStart()

        // Window attributes are reapplied on every start: the dialog sits at the bottom at full
        // width, and its window background is transparent so only the inflated layout draws.
        val dialog: Dialog? = dialog
        val windowParams: WindowManager.LayoutParams? = dialog?.window?.attributes
        windowParams?.gravity = Gravity.BOTTOM
        windowParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams?.windowAnimations = R.style.WindowDialogAnimation
        dialog?.window?.attributes = windowParams

        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
    }

    /**
     * Refetching on each resume makes buyers added through the add route appear when the user
     * returns to this dialog.
     */
    override fun onResume() {
        super.onResume()
        requestBuyerInfoData()
    }

    private fun registListener() {
        mIvClose.setOnClickListener {
            dismiss()
        }
        tvBuyerAdd.setOnClickListener {
            RouterUtils.tryOpenRoute(context, ROUTER_USER_INFO_ADD)
        }
        tvConfirm.setOnClickListener {
            // The count must match exactly. For example, with 2 needed, selecting 1 or 3 shows the
            // toast. With 0 needed and nothing selected, an empty id string is posted.
            val selectList = oftenUseBuyerData?.filter { it.isSelect }
            if (selectList != null && selectList.size == mNumNeedSelect) {
                // For selected ids "a" and "b" the builder holds "a,b,", and the substring below
                // drops the trailing comma to give "a,b".
                val buyerBuilder = StringBuilder()
                oftenUseBuyerData?.filter { it.isSelect }
                    ?.forEach {
                        buyerBuilder.append("${it.id},")
                    }

                EventBus.getDefault().post(
                    RealBuyersSelectedEvent(
                        if (buyerBuilder.isNotEmpty()) buyerBuilder.substring(0, buyerBuilder.length - 1) else ""
                    )
                )

                dismiss()
            } else {
                DToast.show(context, "需选择" + mNumNeedSelect + "人")
            }
        }
        tvBuyerNoneAdd.setOnClickListener {
            RouterUtils.tryOpenRoute(context, ROUTER_USER_INFO_ADD)
        }
        // An empty id or an id that is already kept is not added, so the list holds no duplicates;
        // deselecting removes that id.
        mBuyerAdapter.setListener { cId, isSelect ->
            if (mSelectBuyerIds == null) {
                mSelectBuyerIds = ArrayList()
            }
            if (isSelect == true) {
                if (!TextUtils.isEmpty(cId) && mSelectBuyerIds?.contains(cId) == false) {
                    mSelectBuyerIds?.add(cId)
                }
            } else {
                mSelectBuyerIds?.remove(cId)
            }
        }
    }

    /**
     * Puts the empty view in its loading state. A network error or an unsuccessful result switches
     * it to the failed state, whose retry calls this method again.
     */
    private fun requestBuyerInfoData() {
        emptyView.resetAsFetching()
        val buyerInfoRequest = GetOrderBuyerInfoRequest()
        buyerInfoRequest.setRequestListener(object : ApiRequestListener<BdTradeOftenUseBuyerBean?> {
            override fun onSuccess(result: BdTradeOftenUseBuyerBean?) {
                onBuyerInfoResult(result)
            }

            override fun onError(e: Exception?) {
                emptyView.resetAsFailed {
                    requestBuyerInfoData()
                }
            }

            override fun onComplete() {

            }


            private fun onBuyerInfoResult(result: BdTradeOftenUseBuyerBean?) {
                if (result == null || result.success != true) {
                    emptyView.resetAsFailed {
                        requestBuyerInfoData()
                    }
                    return
                }

                emptyView.visibility = View.GONE

                // "选择购买人（需选" is 8 characters, so the span from 8 to 9 colors only the first digit
                // of the count. With a count of 12, only "1" turns red.
                val tipSpan = SpannableStringBuilder("选择购买人（需选${mNumNeedSelect}人）")
                tipSpan.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFE31436")),
                    8,
                    9,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mtvTitle.text = tipSpan


                oftenUseBuyerData = result.oftenUseBuyerData
                // Restores the selection flags from the kept ids. It is skipped when no ids are
                // kept, and items whose ids are not kept keep the flag the response gave them.
                result.oftenUseBuyerData?.forEachIndexed { index, tradeBuyerInfo ->
                    mSelectBuyerIds?.apply {
                        if (this.contains(tradeBuyerInfo.id)) {
                            tradeBuyerInfo.isSelect = true
                        }
                    }
                }
                // A null or empty list shows the empty layout and leaves the adapter unchanged, so
                // any earlier list stays in it, hidden.
                if ((result.oftenUseBuyerData?.size ?: 0) > 0) {
                    mBuyerAdapter.setBuyerList(result.oftenUseBuyerData)
                    llBuyerNomal.visibility = View.VISIBLE
                    rlBuyerNone.visibility = View.GONE
                } else {
                    llBuyerNomal.visibility = View.GONE
                    rlBuyerNone.visibility = View.VISIBLE
                }
            }

        })
        addRequestToQueue(buyerInfoRequest)
    }

    /**
     * Use this rather than the plain show() so the count and ids are set before onResume makes its
     * request. A null manager throws at the !! below.
     */
    fun show(manager: FragmentManager?, tag: String?, numNeedSelect: Int, selectBuyerIds: ArrayList<String>) {
        mSelectBuyerIds = selectBuyerIds
        mNumNeedSelect = numNeedSelect
        super.show(manager!!, tag)
    }
}
