/*
 * Sends a merchant-consultation statistics log to the server, keeping at most one such request
 * from this helper in flight.
 */
package com.valsaro.minebex.message.im;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.orhanobut.logger.Logger;

public class IMStatisticsHelper {

    private static final String TAG = "IMStatistics";
    /**
     * Last request sent, shared by all callers, so a new one waits until the previous reports
     * isFinished.
     */
    private static IMConsultStatisticsRequest consultRequest;

    public static void sendConsultStatistics() {
        // Skips the call while the previous request exists and has not finished, so repeated
        // triggers during one request send nothing.
        if (consultRequest != null && !consultRequest.isFinished) {
            return;
        }
        consultRequest = new IMConsultStatisticsRequest();
        consultRequest.setLogType(1);
        ApiBlockChecker.sendRequest(consultRequest);
        Logger.t(TAG).d("发送商家咨询统计", new Object[0]);
    }


    /**
     * GET request to minebex.im.user.statistics.log. setLogType returns this for chaining.
     */
    public static class IMConsultStatisticsRequest extends BaseApiRequest<CommonData> {

        public IMConsultStatisticsRequest() {
            setApiMethod("minebex.im.user.statistics.log");
            setRequestType(NetRequest.RequestType.GET);
        }

        public IMConsultStatisticsRequest setLogType(int logType) {
            // Stores the value as a URL parameter string, e.g. 1 becomes log_type=1.
            mUrlParams.put("log_type", String.valueOf(logType));
            return this;
        }

    }

}
