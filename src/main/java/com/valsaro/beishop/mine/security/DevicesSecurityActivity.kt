package com.valsaro.beishop.mine.security

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.DToast
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.home.dialog.DecisionDialog
import com.valsaro.beishop.mine.security.model.DeviceListData
import com.valsaro.beishop.mine.security.request.DeleteDeviceRequest
import com.valsaro.beishop.mine.security.request.GetDevicesRequest

/**
 * 设备管理：列出登录过的设备，可删除本机以外的设备。
 */
@Router(bundleName = "Mine", value = ["bd/user/device_manager"], login = true)
class DevicesSecurityActivity : BdBaseActivity() {

    private var devicesRequest: GetDevicesRequest? = null

    private var emptyView: EmptyView? = null

    private var adapter: DeviceAadpter? = null

    private var dialog: DecisionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_devices_security_activity_layout)
        setCenterTitle("设备管理")
        emptyView = findViewById<View>(R.id.ev_empty) as EmptyView
        emptyView?.resetAsFetching()

        val recyclerView = findViewById<RecyclerView>(R.id.rv_devices)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The "other device" label carries its row position as tag.
        adapter = DeviceAadpter(this, ArrayList(), View.OnClickListener { v ->
            val position = v.tag as Int
            showDeleteDialog(adapter!!.data[position])
        })
        recyclerView.adapter = adapter
        loadData()
    }

    private fun loadData() {
        devicesRequest?.let {
            it.finish()
            devicesRequest = null
        }

        devicesRequest = GetDevicesRequest()
        devicesRequest?.setRequestListener(object : ApiRequestListener<DeviceListData> {
            override fun onSuccess(result: DeviceListData?) {
                adapter?.setData(result?.devices)
                adapter?.notifyDataSetChanged()
                emptyView?.visibility = View.GONE
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }

            override fun onError(e: Exception) {
                emptyView?.resetAsFailed(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        emptyView?.resetAsFetching()
                        loadData()
                    }
                })
            }
        })
        addRequestToQueue(devicesRequest)
    }

    private fun showDeleteDialog(device: com.valsaro.beishop.mine.security.model.DeviceInfo) {
        if (isFinishing) return
        dialog = DecisionDialog(mContext, "确认删除该设备？", "删除后该设备需重新登录",
                "取消", "确定", object : DecisionDialog.DecisionListener {
            override fun onCancel(dialog: DecisionDialog?) {
                dialog?.dismiss()
            }

            override fun onConfirm(dialog: DecisionDialog?) {
                dialog?.dismiss()
                deleteDevice(device)
            }
        })
        dialog?.show()
    }

    private fun deleteDevice(device: com.valsaro.beishop.mine.security.model.DeviceInfo) {
        val request = DeleteDeviceRequest().setApiSessionId(device.apiSessionId.toInt())
        request.setRequestListener(object : ApiRequestListener<CommonData?> {
            override fun onSuccess(response: CommonData?) {
                if (response == null || !response.success) {
                    DToast.showToast(mContext, response?.message ?: "删除失败")
                    return
                }
                DToast.showToast(mContext, "删除成功")
                // Reloading shows the list as the server now has it.
                loadData()
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }

            override fun onError(e: Exception) {
                DToast.showToast(mContext, "删除失败")
            }
        })
        addRequestToQueue(request)
        showLoadingDialog()
    }
}
