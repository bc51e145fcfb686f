/*
 * Builds a bottom sheet with cancel, online service and phone service entries, and decides in the
 * constructor which entries show. The phone entry depends on mCalls and the online entry on
 * mLogisticsComplainUrl. A tap on either entry calls the matching mListener method and then closes
 * the sheet. Neither value is passed to the listener; only the phone label may show a number.
 */
package com.valsaro.minebex.order.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valsaro.minebex.corebusiness.R

class ShipmentBottomDialog(mContext: Context, mCalls: List<String>?, mLogisticsComplainUrl: String?,
                           mListener: OnClickListener) : BottomSheetDialog(mContext) {

    init {
        // The content is set first so the findViewById calls below can find their views.
        setContentView(layoutInflater.inflate(R.layout.layout_shipment_bottom_dialog, null))
        //背景透明
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { _ -> dismiss() }
        findViewById<TextView>(R.id.tv_custom_service_online)?.setOnClickListener { _ ->
            mListener.onOnlineServiceClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_custom_service_tel)?.setOnClickListener { _ ->
            mListener.onTelServiceClick()
            dismiss()
        }

        if (mCalls.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_custom_service_tel)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_custom_service_tel)?.visibility = View.VISIBLE
            // With exactly one non-empty number the label shows 电话客服 followed by that number; two
            // or more entries show the bare label.
            if (mCalls?.size == 1 && !TextUtils.isEmpty(mCalls[0])) {
                findViewById<TextView>(R.id.tv_custom_service_tel)?.text = "电话客服 " + mCalls[0]
            } else {
                findViewById<TextView>(R.id.tv_custom_service_tel)?.text = "电话客服"
            }
        }

        // A null or empty URL hides the online entry.
        if (TextUtils.isEmpty(mLogisticsComplainUrl)) {
            findViewById<TextView>(R.id.tv_custom_service_online)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_custom_service_online)?.visibility = View.VISIBLE
        }

        // The divider shows only when both service entries are visible.
        if (!mCalls.isNullOrEmpty() && !TextUtils.isEmpty(mLogisticsComplainUrl)) {
            findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.divider)?.visibility = View.GONE
        }
    }

    interface OnClickListener {
        fun onOnlineServiceClick()

        fun onTelServiceClick()
    }
}
