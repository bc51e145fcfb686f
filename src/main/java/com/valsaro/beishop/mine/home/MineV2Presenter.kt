/*
 * Fetches data for a mine page and hands it to a view. loadUserInfo starts two asynchronous
 * requests: the result of one goes to the IView, and the result of the other is stored in
 * UserInfoHolder2 through UserInfoSaveListener. The view is notified only about the first request.
 * reportExposure separately starts cached loads for two fixed AdsCacheManager ids.
 */
package com.valsaro.beishop.mine.home

import com.valsaro.minebex.ad.AdsCacheManager
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.beishop.bdbase.UserInfoHolder2
import com.valsaro.beishop.bdbase.model.BdUserInfo
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest
import com.valsaro.beishop.mine.home.model.MineUserInfo
import com.valsaro.beishop.mine.home.request.MineUserInfoGetRequest

class MineV2Presenter(private val mView: IView) {
    interface IView {
        fun updateInfo(data: MineUserInfo.Data)
        fun onError()
    }

    fun loadUserInfo() {
        val mineRequest = MineUserInfoGetRequest()
        mineRequest.setRequestListener(object : ApiRequestListener<MineUserInfo> {
            override fun onSuccess(info: MineUserInfo?) {
                // A response counts as usable only when it is non-null, marked successful and
                // carries data; anything else reaches the view as onError, just like a network
                // failure.
                if (info != null && info.success && info.data != null) {
                    mView.updateInfo(info.data!!)
                } else {
                    mView.onError()
                }
            }

            override fun onComplete() {}
            override fun onError(e: Exception?) {
                mView.onError()
            }
        })
        NetClient.executeAsync(mineRequest)

        // This request is sent right after the first without waiting for it, so the two can finish
        // in either order.
        val userInfoRequest = UserInfoGetRequest()
        userInfoRequest.setRequestListener(UserInfoSaveListener())
        NetClient.executeAsync(userInfoRequest)
    }

    fun reportExposure() {
        AdsCacheManager.of(242).useCache().load()
        AdsCacheManager.of(216).useCache().load()
    }

    class UserInfoSaveListener: ApiRequestListener<BdUserInfo> {
        override fun onSuccess(info: BdUserInfo?) {
            info?.let {
                UserInfoHolder2.getInstance().setUserInfo(it)
            }
        }

        override fun onComplete() {}

        override fun onError(e: Exception?) {}
    }
}
