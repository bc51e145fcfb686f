/*
 * Gson model for a refund-reason form: flags, the product, a shipping fee, hints, service types,
 * alerts and a remaining count, plus a raw reason object that the methods query. Keys in that
 * object are built from a prefix and indices: "reason_r_s" holds the reason list for rate index r
 * and service type index s. Keys starting "tips_", "need_", "requirements_", "images_" and
 * "notice_" add a reason index, as in "tips_r_s_i". Each getter returns an empty value when reason
 * is null or the key is missing.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款原因数据
 */
public class RefundReasonData extends MineBexBaseModel {

    @Expose
    @SerializedName("has_refund")
    public int hasRefund;

    @Expose
    @SerializedName("product_info")
    public Product product;

    @Expose
    @SerializedName("reason")
    public JsonObject reason;

    @Expose
    @SerializedName("order_refund")
    public JsonObject refundInfo;

    @Expose
    @SerializedName("shipping_fee")
    public int shippingFee;

    @Expose
    @SerializedName("hint")
    public String hint;

    //默认提示
    @Expose
    @SerializedName("img_tip")
    public String defaultImgTip;

    //是否可以编辑价格
    @Expose
    @SerializedName("price_edit")
    public int editPrice;

    @Expose
    @SerializedName("service")
    public List<ServiceTypeData> lstService;


    @Expose
    @SerializedName("rot_rate_map")
    public List<RotRate> lstRoaRate;

    @Expose
    @SerializedName("order_status")
    public String orderStatus;

    @Expose
    @SerializedName("refund_alert")
    public List<RefundAlertModel> refundAlert;

    @Expose
    @SerializedName("left_num")
    public int leftNum;

    //获取退款原因
    public List<JsonObject> getReasons(int rateIndex, int serviceTypeIndex) {
        List<JsonObject> datas = new ArrayList<>();
        // Example: rateIndex 1 and serviceTypeIndex 0 give the key "reason_1_0", and every element
        // of that array must be a JSON object.
        String title = String.format("reason_%d_%d", rateIndex, serviceTypeIndex);

        if (reason != null && reason.has(title)) {
            JsonArray values = reason.getAsJsonArray(title);
            for (int i = 0; i < values.size(); i++) {
                datas.add(values.get(i).getAsJsonObject());
            }
        }
        return datas;
    }

    public String getReasonTips(int rateIndex, int serviceTypeIndex, int reasonIndex) {
        // Only the first array element is used, and an empty array yields "".
        String title = String.format("tips_%d_%d_%d", rateIndex, serviceTypeIndex, reasonIndex);
        String tips = "";
        if (reason != null && reason.has(title)) {
            JsonArray values = reason.getAsJsonArray(title);
            if (values.size() > 0) {
                tips = values.get(0).getAsString();
            }
            return tips;
        }
        return tips;
    }

    //退款需要上传图片
    public boolean isNeedUploadImg(int rateIndex, int serviceTypeIndex, int reasonIndex) {
        String title = String.format("need_%d_%d_%d", rateIndex, serviceTypeIndex, reasonIndex);
        if (reason != null && reason.has(title)) {
            JsonArray values = reason.getAsJsonArray(title);
            if (values.size() > 0) {
                // True only when the first element equals 1; 0, any other number, an empty array
                // or a missing key give false.
                return values.get(0).getAsInt() == 1;
            }
        }
        return false;

    }

    //上传图片的规范
    public String getUploadImgDesc(int rateIndex, int serviceTypeIndex, int reasonIndex) {
        String tip = "";
        String title = String.format("requirements_%d_%d_%d", rateIndex, serviceTypeIndex, reasonIndex);
        if (reason != null && reason.has(title)) {
            JsonArray values = reason.getAsJsonArray(title);
            // Joins all elements with no separator, so ["a","b"] yields "ab".
            for (int i = 0; i < values.size(); i++) {
                tip += values.get(i).getAsString();
            }
        }
        return tip;

    }

    //描述图片
    public ArrayList<String> getDesImages(int rateIndex, int serviceTypeIndex, int reasonIndex) {
        ArrayList<String> images = new ArrayList<>();
        String title = String.format("images_%d_%d_%d", rateIndex, serviceTypeIndex, reasonIndex);

        // A new list is built on each call.
        if (reason != null && reason.has(title)) {
            JsonArray values = reason.getAsJsonArray(title);
            for (int i = 0; i < values.size(); i++) {
                images.add(values.get(i).getAsString());
            }
        }
        return images;
    }

    //退款描述 文字
    public String getNotice(int rateIndex, int serviceTypeIndex, int reasonIndex) {
        String notice = "";
        String title = String.format("notice_%d_%d_%d", rateIndex, serviceTypeIndex, reasonIndex);
        if (reason != null && reason.has(title)) {
            JsonArray values = reason.getAsJsonArray(title);
            // As in getReasonTips, only the first element is used.
            if (values.size() > 0) {
                notice = values.get(0).getAsString();
            }
            return notice;
        }
        return notice;
    }
}
