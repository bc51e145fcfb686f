/*
 * Holds the measurements gathered for one HTTP call and turns them into a log line or a JSON
 * payload. The timestamp fields hold raw nanosecond clock readings, so only their differences mean
 * anything; both output methods divide those differences by NS_PER_MS to get whole milliseconds.
 * One instance is filled event by event during a call, read at the call's end, then cleared with
 * reset so the same object can serve the next call.
 */
package com.valsaro.minebex.netlibrary.statistics;

import com.valsaro.minebex.netlibrary.NetClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRecord {
    /**
     * Nanoseconds in one millisecond; integer division by it truncates, so 2,500,000 ns reports as
     * 2 ms.
     */
    private static final long NS_PER_MS = 1000000L;

    public String url; // 统计地址
    public long requestBytes;
    public int httpCode; // 返回http代码
    public int errCode; // 错误码
    public String errMsg;  // 错误消息
    public String host; // 域名
    public String ip; // ip地址
    public String httpVersion;

    public long secureConnectStartTime;
    public long secureConnectEndTime;
    public long requestBodyStartTime;
    public long requestBodyEndTime;
    public long responseBodyStartTime;
    public long connectionAcquiredTime;
    public int direct;
    public int reused;

    /**
     * Set from System.nanoTime readings; a field still at 0 means its event did not happen during
     * this call.
     */
    public long callStartTime;
    public long callEndTime;
    public long dnsStartTime;
    public long dnsEndTime;
    public long connectStartTime;
    public long connectEndTime;
    public long requestHeadersStartTime;
    public long requestHeadersEndTime;
    public long responseHeadersStartTime;
    public long responseBodyEndTime;
    public int netStatus;

    @Override
    public String toString() {
        String ret = "url:" + url; // 接口地址
        ret += ("; host:" + host); // 域名
        ret += ("; ip:" + ip); // ip地址

        ret += ("; dns time:" + (dnsEndTime - dnsStartTime) / NS_PER_MS); // dns解析时间
        ret += ("; conn time:" + (connectEndTime - connectStartTime) / NS_PER_MS); // 连接时间
        ret += ("; req time:" + (requestHeadersEndTime - requestHeadersStartTime) / NS_PER_MS); // 请求头间隔
        ret += ("; resp time:" + (responseBodyEndTime - responseHeadersStartTime) / NS_PER_MS); // 响应头和响应体间隔
        ret += ("; time:" + (callEndTime - callStartTime) / NS_PER_MS); // 总时间

        ret += ("; httpver:" + httpVersion);
        ret += ("; http code:" + httpCode); // 返回http代码
        ret += ("; err code:" + errCode); // 错误码
        ret += ("; err msg:" + errMsg); // 错误消息
        ret += ("; netStatus:" + netStatus);
        return ret;
    }

    /**
     * Empties every text field and zeroes the other fields except netStatus, which the listener
     * writes again in both of its end paths.
     */
    public void reset() {
        url = "";
        requestBytes = 0;
        httpCode = 0;
        errCode = 0;
        errMsg = "";
        host = "";
        ip = "";
        httpVersion = "";

        secureConnectStartTime = 0;
        secureConnectEndTime = 0;
        requestBodyStartTime = 0;
        responseBodyStartTime = 0;
        requestBodyEndTime = 0;
        connectionAcquiredTime = 0;
        direct = 0;
        reused = 0;

        callStartTime = 0;
        callEndTime = 0;
        dnsStartTime = 0;
        dnsEndTime = 0;
        connectStartTime = 0;
        connectEndTime = 0;
        requestHeadersStartTime = 0;
        requestHeadersEndTime = 0;
        responseHeadersStartTime = 0;
        responseBodyEndTime = 0;
    }

    /**
     * If put throws a JSONException, the trace is printed and the keys added before it are still
     * returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Reports 0 when the lookup never finished; a start of 5,000,000 ns with an end of 0
            // would otherwise give -5 ms.
            jsonObject.put("dns_time", dnsEndTime > 0 ? (dnsEndTime - dnsStartTime) / NS_PER_MS : 0); // dns解析时间
            jsonObject.put("conn_time", (connectEndTime - connectStartTime) / NS_PER_MS); // 连接时间
            jsonObject.put("req_time", (requestHeadersEndTime - requestHeadersStartTime) / NS_PER_MS); // 请求头间隔
            jsonObject.put("resp_time", (responseBodyEndTime - responseHeadersStartTime) / NS_PER_MS); // 响应头和响应体间隔
            jsonObject.put("url", url); // 接口地址
            jsonObject.put("time", (callEndTime - callStartTime) / NS_PER_MS); // 总时间
            jsonObject.put("http_code", httpCode); // 返回http代码
            jsonObject.put("err_code", errCode); // 错误码
            jsonObject.put("err_msg", errMsg); // 错误消息
            jsonObject.put("http_ver", httpVersion);
            jsonObject.put("reused", reused);
            // The key is proxy but the value is the direct flag: 1 for a DIRECT proxy type, 0
            // otherwise.
            jsonObject.put("proxy", direct);
            jsonObject.put("host", host);
            jsonObject.put("ip", ip);
            jsonObject.put("net_status", netStatus);
            // The client state is read when the JSON is built, not when the call ran.
            jsonObject.put("app_status", NetClient.getState());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
