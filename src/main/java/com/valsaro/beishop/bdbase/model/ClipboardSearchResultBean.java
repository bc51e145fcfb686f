/*
 * Response envelope for a clipboard search, made of a success flag, code, message and a data
 * payload with the matched keyword, product, search target and button texts. No @SerializedName is
 * used, so JSON keys must match the field names exactly, such as searchTarget.
 */
package com.valsaro.beishop.bdbase.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ClipboardSearchResultBean extends MineBexBaseModel {

    public DataBean data;
    public boolean success;
    public String message;
    public int code;


    public static class DataBean extends MineBexBaseModel {
        
        public boolean inNewerTask;

        public String keyword;
        public ProductBean product;
        public String searchTarget;
        public String leftButtonDesc;
        public String leftButtonUrl;
        public String detailText;
        public String purchaseText;
        public String itemId;
    }

}
