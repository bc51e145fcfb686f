package com.valsaro.minebex.order.request;

import com.google.gson.Gson;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

/**
 * 提交追评：每件商品一条 AppendItem，整体以 JSON 数组放在 "append_items" 中发送。
 */
public class AddRatingAppendRequest extends BaseApiRequest<CommonData> {

    public AddRatingAppendRequest() {
        setApiMethod("minebex.rate.append.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setAppendItems(List<AppendItem> items) {
        mEntityParams.put("append_items", new Gson().toJson(items));
    }

    /**
     * The uploaded image paths joined by commas; null or empty gives "".
     */
    public static String buildImagesParam(List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String path : paths) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(path);
        }
        return sb.toString();
    }

    public static class AppendItem {
        public int rate_id;
        public String append_comment;
        public String append_imgs;
    }
}
