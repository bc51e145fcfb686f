/*
 * Three string constants naming configuration switches, so every caller looks each key up by the
 * same spelling.
 */
package com.valsaro.minebex.utils;

/**
 * 配置开关相关的key
 */
public class SkipConfigKeys {

    public static final String SKIP_OFFER_CODE_KEY = "official_skip_offer_code";

    public static final String REALNAME_AUTH_KEY = "oversea_realname_authentication";

    public static final String REALNAME_NOTICE_KEY = "oversea_realname_notice";

}
