/*
 * Shows a pair of side-by-side tiles, each with an icon, a title, a description, a background
 * image fetched as a bitmap, and a click that opens a route. The module renders only when the list
 * holds exactly two entries: index 0 fills the left tile and index 1 fills the right, while any
 * other size hides the whole view. Clicks check login state first and send logged-out users to the
 * login route. Only clicks from logged-in users open the target and report a tracking event.
 */
package com.valsaro.beishop.home.home.viewmodule

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.HomeNewProductModel

class TofuModule(pContext: Context, pParent: ViewGroup, resID: Int) :
    BaseModule<List<HomeNewProductModel.TofuModel>>(pContext, pParent, resID) {
    private val leftIconView: ImageView? = view.findViewById(R.id.iv_left)
    private val leftTitleView: TextView? = view.findViewById(R.id.tv_title_left)
    private val leftDescView: TextView? = view.findViewById(R.id.tv_desc_left)
    private val leftLayout: RelativeLayout? = view.findViewById(R.id.rl_tofu_left)
    private val rightIconView: ImageView? = view.findViewById(R.id.iv_right)
    private val rightTitleView: TextView? = view.findViewById(R.id.tv_title_right)
    private val rightDescView: TextView? = view.findViewById(R.id.tv_desc_right)
    private val rightLayout: RelativeLayout? = view.findViewById(R.id.rl_tofu_right)
    override fun setData(data: List<HomeNewProductModel.TofuModel>) {
        super.setData(data)
        // Only a size of exactly two is shown; for example, lists of one or three entries fall
        // through to the GONE branch.
        if (data.isNotEmpty() && data.size == 2) {
            view.visibility = View.VISIBLE
            leftIconView?.loadImgByUrl(data[0].img)
            // An empty or null title leaves the text the view already had, so rebinding with a
            // blank title keeps the earlier tile's text.
            if (!TextUtils.isEmpty(data[0].title)) {
                leftTitleView?.text = data[0].title
            }
            if (!TextUtils.isEmpty(data[0].subDesc)) {
                leftDescView?.text = data[0].subDesc
            }
            // The background loads asynchronously and is applied only when the result is a Bitmap;
            // other result types and failures leave the current background unchanged.
            ImageLoader.with(context).load(data[0].bgImg).listener(object : ImageLoaderListener {
                override fun onLoadStarted(view: View?) {}
                override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                    if (result is Bitmap) {
                        leftLayout?.background = BitmapDrawable(result)
                    }
                }

                override fun onLoadFailed(view: View?, url: String?, failReason: String?) {}
            }).fetch()

            // The listener captures this call's data list, and a later setData replaces it with a
            // listener that captures the new list.
            leftLayout?.setOnClickListener {
                // A tile with an empty target ignores clicks entirely, whatever the login state.
                if (!TextUtils.isEmpty(data[0].target)) {
                    // A logged-out user is routed to login instead of the target, and no tracking
                    // event is sent in that case.
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(context, "beibeiaction://beidian/ask_login")
                    } else {
                        RouterUtils.tryOpenRoute(context, data[0].target)
                        BdUtils.trackEvent("新品tab_豆腐块点击", null as Map<String, Any>?)
                    }
                }
            }

            // The right tile repeats the left tile's steps using the second entry.
            rightIconView?.loadImgByUrl(data[1].img)
            if (!TextUtils.isEmpty(data[1].title)) {
                rightTitleView?.text = data[1].title
            }
            if (!TextUtils.isEmpty(data[1].subDesc)) {
                rightDescView?.text = data[1].subDesc
            }

            ImageLoader.with(context).load(data[1].bgImg).listener(object : ImageLoaderListener {
                override fun onLoadStarted(view: View?) {}
                override fun onLoadSuccessed(view: View?, url: String?, result: Any?) {
                    if (result is Bitmap) {
                        rightLayout?.background = BitmapDrawable(result)
                    }
                }

                override fun onLoadFailed(view: View?, url: String?, failReason: String?) {}
            }).fetch()

            rightLayout?.setOnClickListener {
                if (!TextUtils.isEmpty(data[1].target)) {
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(context, "beibeiaction://beidian/ask_login")
                    } else {
                        RouterUtils.tryOpenRoute(context, data[1].target)
                        BdUtils.trackEvent("新品tab_豆腐块点击", null as Map<String, Any>?)
                    }
                }
            }
        } else {
            // Hiding the view does not clear the earlier text, backgrounds or click listeners, so
            // they remain from the last two-entry bind.
            view.visibility = View.GONE
        }
    }

    companion object {
        fun create(context: Context, viewGroup: ViewGroup): TofuModule {
            return TofuModule(context, viewGroup, R.layout.layout_module_tofu_product)
        }
    }
}
