/*
 * Lists the user's frequent buyers in a vertical RecyclerView backed by OftenUseBuyerAdapter. It
 * reloads the list from the server on every onResume, so a buyer added on the add screen (opened
 * by either add button) appears on return. An EmptyView shows a fetching state during the load. It
 * is hidden on success, or switched to a failed state whose retry calls loadBuyers again. The list
 * container rl_user_has and the empty container ll_user_none are toggled so only one shows. The
 * adapter's refresh listener can also switch the screen to the empty container.
 */
package com.valsaro.beishop.mine.settings

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.adapter.OftenUseBuyerAdapter
import com.valsaro.beishop.mine.settings.model.OftenUseBuyerBean
import com.valsaro.beishop.mine.settings.request.GetOftenUseBuyerRequest

/**
 * 页面描述：常用购买人信息
 *
 **/
@Router(bundleName = "Mine", value = ["bd/often/buyer_info"])
class OftenUseBuyerInfoActivity : BdBaseActivity() {
    /**
     * Assigned in initRecycler, which onCreate runs before initClickListeners reads it.
     */
    private lateinit var userBuyerAdapter: OftenUseBuyerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_mine_often_user)
        setCenterTitle("常用购买人信息")
        initRecycler()
        initClickListeners()
    }

    /**
     * Runs on the first resume after onCreate as well as on every later return to the screen.
     */
    override fun onResume() {
        super.onResume()
        loadBuyers()
    }

    private fun initRecycler() {
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_often_user)?.layoutManager = linearLayoutManager
        userBuyerAdapter = OftenUseBuyerAdapter(mContext)
        findViewById<RecyclerView>(R.id.recycler_often_user)?.adapter = userBuyerAdapter
    }

    private fun initClickListeners() {
        findViewById<TextView>(R.id.tv_add_user)?.setOnClickListener {
            RouterUtils.tryOpenRoute(mContext, "bd/often/buyer_info/add")
        }
        findViewById<TextView>(R.id.tv_none_add_user)?.setOnClickListener {
            RouterUtils.tryOpenRoute(mContext, "bd/often/buyer_info/add")
        }
        // This only switches to the empty container; the list is shown again only by a later load
        // that returns buyers.
        userBuyerAdapter.setRefreshListener {
            findViewById<RelativeLayout>(R.id.rl_user_has)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_user_none)?.visibility = View.VISIBLE
        }
    }

    private fun loadBuyers() {
        // The fetching state is reset before every request, including retries from the failed
        // state.
        findViewById<EmptyView>(R.id.empty_view)?.resetAsFetching()
        val request = GetOftenUseBuyerRequest()
        request.setRequestListener(object : ApiRequestListener<OftenUseBuyerBean> {
            override fun onComplete() {
            }

            override fun onSuccess(result: OftenUseBuyerBean?) {
                handleResult(result)
            }

            override fun onError(e: Exception?) {
                findViewById<EmptyView>(R.id.empty_view)?.resetAsFailed {
                    loadBuyers()
                }
            }

            fun handleResult(oftenUseBuyerResponse: OftenUseBuyerBean?) {
                // The success flag must be exactly true; null or false both go to the failed state
                // with a retry.
                if (oftenUseBuyerResponse?.success != null && oftenUseBuyerResponse.success == true) {
                    findViewById<EmptyView>(R.id.empty_view)?.visibility = View.GONE
                    // A null list counts as size 0 and shows the empty container. For example, 3
                    // buyers update the adapter and show the list. When the list is empty the
                    // adapter is not updated, so its earlier items stay but are hidden.
                    if (oftenUseBuyerResponse.oftenUseBuyerDatas?.size?:0 > 0) {
                        userBuyerAdapter.updateBuyers(oftenUseBuyerResponse.oftenUseBuyerDatas)
                        findViewById<RelativeLayout>(R.id.rl_user_has)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_user_none)?.visibility = View.GONE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_user_has)?.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_user_none)?.visibility = View.VISIBLE
                    }
                } else {
                    findViewById<EmptyView>(R.id.empty_view)?.resetAsFailed {
                        loadBuyers()
                    }
                }
            }
        })
        // Queued through the base activity, the same way as the tip request on the add screen.
        addRequestToQueue(request)
    }

}
