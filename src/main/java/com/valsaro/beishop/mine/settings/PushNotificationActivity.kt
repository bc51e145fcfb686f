/*
 * Screen that lists the user's push-notification subscription options. onCreate sets the layout,
 * wires the list adapter and the row that hands off to NotificationSettingsHelper, then fetches
 * the options with MemberPropsGetRequest through NetClient. A successful response goes to
 * bindPushInfo, which fills the header text and replaces the adapter's list. A check change
 * reported by the adapter starts the same fetch again, so after a toggle the list is redrawn from
 * the server result rather than patched locally. onResume closes the screen whenever the helper
 * reports notifications as off.
 */
package com.valsaro.beishop.mine.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.DToast
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.NotificationSettingsHelper
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.adapter.PushItemAdapter
import com.valsaro.beishop.mine.settings.model.PushInfoModel
import com.valsaro.beishop.mine.settings.request.MemberPropsGetRequest

@PageTag("推送通知")
@Router(bundleName = "Mine", value = ["bd/user/subpushs"])
class PushNotificationActivity : BdBaseActivity() {

    /**
     * Created in initRecycler before the first fetch starts; every later use goes through safe
     * calls.
     */
    private var adapter: PushItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notification)
        setCenterTitle("推送通知")
        initRecycler()
        bindNewNotificationClick()
        // The fetch starts only after the adapter and its check listener are wired.
        loadPushInfo()
    }

    override fun onResume() {
        super.onResume()
        // 通知权限被关闭时自动返回上一页
        if (!NotificationSettingsHelper.isNotificationEnabled(this)) {
            finish()
        }
    }

    private fun initRecycler() {
        // Starts without rows; they arrive through setPushList once a request succeeds.
        adapter = PushItemAdapter(this, null)
        findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
        findViewById<RecyclerView>(R.id.recycler)?.layoutManager =
            LinearLayoutManager(this)
        // After a toggle, the screen refetches the whole list instead of trusting the local switch
        // state.
        adapter?.setCheckListener(object : PushItemAdapter.CheckListener {
            override fun onCheckChanged() {
                loadPushInfo()
            }
        })
    }

    private fun bindNewNotificationClick() {
        val cl = findViewById<ConstraintLayout>(R.id.cl_new_notification)
        cl?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NotificationSettingsHelper.openNotificationSettings(this@PushNotificationActivity)
            }
        })
    }

    private fun loadPushInfo() {
        val request = MemberPropsGetRequest()
        request.setRequestListener(object : ApiRequestListener<PushInfoModel> {
            override fun onError(e: Exception?) {
                // On failure only a toast is shown, and the list keeps whatever it last displayed.
                DToast.showToast(this@PushNotificationActivity, "请求异常")
            }

            override fun onSuccess(data: PushInfoModel?) {
                bindPushInfo(data)
            }

            override fun onComplete() {}
        })
        NetClient.executeAsync(request)
    }

    private fun bindPushInfo(data: PushInfoModel?) {
        // Any null along data.data.subPushsInfo.header falls back to the built-in hint text.
        findViewById<TextView>(R.id.tv_tip2)?.text =
            data?.data?.subPushsInfo?.header ?: "你希望接收到的消息类型"
        // toMutableList hands the adapter a fresh copy; a null anywhere in the chain passes null
        // instead, and notifyDataSetChanged then redraws every row.
        adapter?.setPushList(data?.data?.subPushsInfo?.pushs?.toMutableList())
        adapter?.notifyDataSetChanged()
    }
}
