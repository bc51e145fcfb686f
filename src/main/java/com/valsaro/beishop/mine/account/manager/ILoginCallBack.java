package com.valsaro.beishop.mine.account.manager;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.QuickAccessModel;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;

/**
 * 登录相关请求的结果回调
 */
public interface ILoginCallBack {

    /**
     * 发送微信授权码请求的结果
     */
    void onAuthCode(AuthCodeData data);

    /**
     * 请求发送得到快速登录结果
     */
    void onQuickAccess(QuickAccessModel data);

    /**
     * 验证码发送结果
     */
    void onCommonData(CommonData data);

    /**
     * 每个请求结束时调用,可以在这里关掉加载中的弹出框
     */
    void onRequestComplete();

    /**
     * 通知UI进行倒计时
     */
    void onCountDownTick(long millisUntilFinished);

    /**
     * 通知UI倒计时结束
     */
    void onCountDownFinished();

    /**
     * upstream sms done
     */
    void onUpstreamSms(UpstreamSMS data);

    /**
     * 通知UI显示提示信息
     */
    void onMessage(String msg);

    /**
     * upstream sms return success with valid
     */
    void onUpSmsCheck(UpSmsCheck data);

    /**
     * 获取上行短信校验所需的参数
     */
    String getPhoneNumber();

    /**
     * 获取验证码
     * @return 验证码
     */
    String getVerifyCode();
    
}
