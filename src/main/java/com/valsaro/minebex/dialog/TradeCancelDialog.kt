/*
 * Shows a bottom-anchored dialog listing cancel reasons from a TurnBackReasonList, with an
 * optional horizontal strip of associated product images. onCreate must drop the title feature
 * before setting content, then configure the window, then bind the views. The confirm button
 * passes the reason at the adapter's selected position to the listener and dismisses the dialog
 * either way.
 */
package com.valsaro.minebex.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.order.adapter.CancelReasonAdapter
import com.valsaro.minebex.order.model.TurnBackReason
import com.valsaro.minebex.order.model.TurnBackReasonList
import com.valsaro.beishop.bdbase.BdUtils

class TradeCancelDialog(context: Context, var reasonList: TurnBackReasonList) :
    Dialog(context, R.style.dialog_dim) {
    /**
     * Optional; when it is null, confirming only dismisses the dialog.
     */
    var listener: OnBtnSureClickListener? = null

    interface OnBtnSureClickListener {
        /**
         * Receives the clicked button and the chosen reason.
         */
        fun onSureClick(v: View?, reasonBean: TurnBackReason?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView; Android throws if content has already
        // been added.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutInflater.from(context).inflate(R.layout.trade_cancel_layout, null))
        configureWindow()
        initViews()
    }

    private fun configureWindow() {
        // A transparent window background lets the layout's own shape show through; bottom gravity
        // with full width makes the dialog a full-width sheet along the bottom of the screen.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
        // A touch outside cancels the dialog.
        setCanceledOnTouchOutside(true)
    }

    private fun initViews() {
        // The views and the confirm button keep working on the list present at this point
        val data = reasonList
        findViewById<TextView>(R.id.tv_title)?.text = data.title

        val associateInfos = data.mAssociateInfos
        // The product strip is filled only when mAssociateInfos exists; otherwise
        // ll_associate_tips keeps the visibility set in the layout.
        if (associateInfos != null) {
            findViewById<LinearLayout>(R.id.ll_associate_tips)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_associate_tips)?.text = associateInfos.mTips
            // The list scrolls horizontally, and ProItemDecoration adds the gap between items.
            findViewById<RecyclerView>(R.id.rv_associate_product)?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rv_associate_product)?.addItemDecoration(ProItemDecoration())
            findViewById<RecyclerView>(R.id.rv_associate_product)?.adapter = ProAdapter(context, associateInfos.mItems)
        }

        findViewById<TextView>(R.id.tips)?.text = data.tips

        // Descriptions are copied in order, so adapter position i matches reasonLists[i]; a null
        // reasonLists leaves the list empty.
        val strings: MutableList<String?> = ArrayList()
        data.reasonLists?.let {
            for (bean in it) {
                strings.add(bean.desc)
            }
        }
        val adapter = CancelReasonAdapter(context, strings)
        val selectList: ListView? = findViewById(R.id.trade_select_list)
        selectList?.adapter = adapter

        val backImageView: ImageView? = findViewById(R.id.iv_close)
        backImageView?.setOnClickListener { dismiss() }

        val mButton: Button? = findViewById(R.id.moment_btn_ok)
        mButton?.setOnClickListener {
            // With three reasons and position 1 selected, reasonLists[1] is passed; a position
            // outside 0 until size, such as -1 or 3, skips the callback.
            val selectedPosition = adapter.getSelectedPosition()
            if (selectedPosition >= 0 && selectedPosition < data.reasonLists!!.size) {
                if (listener != null) {
                    listener?.onSureClick(mButton,
                        data.reasonLists?.get(selectedPosition)
                    )
                }
            }
            // Runs in every case, so the dialog closes even when no reason was chosen.
            dismiss()
        }
    }

    /**
     * Binds only each item's mImg into an image view; no other field of the item is shown.
     */
    class ProAdapter(var context: Context, var items: List<TurnBackReasonList.AssociateInfosBean.ItemsBean?>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createProViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindProViewHolder(holder as ProViewHolder, position)
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return items?.size?:0
        }

        fun createProViewHolder(parent: ViewGroup, viewType: Int): ProViewHolder {
            return ProViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_trade_cancel_associate_item, parent, false))
        }

        fun bindProViewHolder(holder: ProViewHolder, position: Int) {
            // The placeholder shows until the image loads.
            ImageLoader.with(context).load(items?.get(position)?.mImg).placeholder(R.drawable.default_80_80).into(holder.productImage)
        }
    }

    class ProItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Replaces whatever the super call set with an 8 dp right gap on every item, including
            // the last, and no gap on the other sides.
            outRect.set(0, 0, BdUtils.dp2px(8f), 0)
        }
    }

    class ProViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView? = null

        init {
            // The image view is looked up once here, not on every bind.
            productImage = itemView.findViewById(R.id.iv_product)
        }
    }
}
