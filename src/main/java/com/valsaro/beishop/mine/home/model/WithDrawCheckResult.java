package com.valsaro.beishop.mine.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * 用户提现验证的返回对象
 *
 */

public class WithDrawCheckResult extends CommonData {

	/**
	 * 可提现的金额
	 */

	@SerializedName("withdraw_money")
	public int withdrawMoney;
	/**
	 * 可提现的最大金额
	 */

	@SerializedName("withdraw_money_max")
	public int withdrawMoneyMax;

	/**
	 * 提示文字
	 */
	@SerializedName("withdraw_hint")
	public String withdrawHint;

	/**
	 * 帮助连接
	 */
	@SerializedName("help_url")
	public String helpUrl;

	/**
	 * 客服联系页面地址
	 */
	@SerializedName("help_contact_url")
	public String helpContactUrl;

	/**
	 * 真实姓名
	 */
	@SerializedName("real_name")
	public String realName;

	/**
	 * 电话
	 */
	@SerializedName("tel")
	public String tel;

	/**
	 * 是否已经设置过提现密码
	 */
	@SerializedName("has_pay_secret")
	public boolean hasPaySecret;

	/**
	 * 支付宝账号
	 */
	@SerializedName("alipay_account")
	public String alipayAccount;
}
