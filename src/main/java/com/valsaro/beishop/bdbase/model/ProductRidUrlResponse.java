/*
 * Models a response envelope with a success flag, a numeric code and a message, plus a Data block
 * of link, code and count strings for a product.
 */
package com.valsaro.beishop.bdbase.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ProductRidUrlResponse extends MineBexBaseModel {

    public boolean success;
    public int code;
    public String message;
    public Data data;

    public static class Data extends MineBexBaseModel {
        public String target;
        public String click_url;
        public String schema_url;
        public String app_download_url;
        public String taobao_code;
        public String only_taobao_code;
        public String invite_code;
        public String remaind_count;
        public String pddAuthorizeTarget;
    }
}
