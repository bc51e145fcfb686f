/*
 * Shows a list of products, each with a buy button that sends a coupon request built from that
 * product's method, type and params, and then reports the product's iid to the dialog listener.
 * When the request succeeds, the server message is shown as a toast, the listener is told to
 * dismiss, and the product's target route is opened. One couponRequest field is shared by all
 * rows, so a tap on any row checks the last request sent from any row. setProducts replaces the
 * whole list and redraws it.
 */
package com.valsaro.beishop.home.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.DToast
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.LossUserProduct
import com.valsaro.beishop.home.home.request.GetLossUserCouponRequest

class LossUserProductAdapter constructor(
    private val context: Context,
    private var dismissListener: OnDialogDismissListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list: setProducts copies the caller's elements into it, so later changes
     * to the caller's list do not show here.
     */
    private val products = ArrayList<LossUserProduct>()

    /**
     * Holds the last request sent from any row, so the next tap can check isFinish on it. It is
     * replaced only when that request has finished.
     */
    private var couponRequest: GetLossUserCouponRequest? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LossUserProductViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_user_loss,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder1 = holder as LossUserProductViewHolder
        val product = products[position]
        if (product != null) {
            ImageLoader.with(context).load(product.image).defaultPlaceholder().into(holder1.icon)
            holder1.tipView?.text = product.prefixName
            holder1.priceView?.text = product.price
            holder1.titleView?.text = product.title
            holder1.buyButton?.text = product.btnTitle
        }
        holder1.buyButton?.setOnClickListener {
            // a request still running is finished instead of sending another one
            if (couponRequest != null && !couponRequest!!.isFinish) {
                couponRequest?.finish()
            } else {
                // A new request is built from the tapped product and overwrites the finished one.
                couponRequest = GetLossUserCouponRequest(product?.method).putParams(product?.type, product?.params)
                couponRequest?.setRequestListener(object : ApiRequestListener<CommonData> {
                    override fun onSuccess(data: CommonData?) {
                        DToast.showToast(context, data?.message)
                        // The listener is told to dismiss before the route opens, and this happens
                        // only on success.
                        dismissListener?.onDismiss()
                        RouterUtils.tryOpenRoute(context, product?.target)
                    }

                    override fun onComplete() {
                    }

                    // On failure only a toast is shown; the dialog stays open.
                    override fun onError(e: Exception?) {
                        DToast.showToast(context, e?.toString())
                    }

                })
                ApiBlockChecker.sendRequest(couponRequest)

                // This runs right after the request is sent, without waiting for the response, so
                // it fires even if the request later fails.
                dismissListener?.onItemSelected(product?.iid)
            }
        }
        // the last item has no bottom margin
        if (position == products.lastIndex){
            // The margin is set in both branches because holders are recycled. A holder that once
            // showed the last item would otherwise keep its zero margin when it is reused for a
            // middle row.
            val params = holder1.layout?.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = DisplayUtils.dp2px(0f)
        }else{
            val params = holder1.layout?.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = DisplayUtils.dp2px(8f)
        }
    }

    fun setProducts(products: ArrayList<LossUserProduct>?) {
        this.products.clear()
        // A null or empty argument leaves the list cleared. For example, null gives a size of 0,
        // so getItemCount returns 0.
        if (products?.size ?: 0 > 0) {
            this.products.addAll(products as Collection<LossUserProduct>)
        }
        notifyDataSetChanged()
    }

    interface OnDialogDismissListener {
        fun onDismiss()

        fun onItemSelected(iid: Int?)
    }
}
