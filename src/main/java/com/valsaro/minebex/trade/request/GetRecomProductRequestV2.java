/*
 * The paged form of the trade recommendation call to minebex.recom.list.get, together with its
 * reply model. Like GetRecomProductRequest, it sets API type 0, the scene id and a Base64 xid for
 * a non-zero uid, and setTid adds the trade id. setPageNum both records the page and puts it into
 * the URL. RecomProductModel carries the items along with page_num, page_size and has_more, which
 * a caller can use to decide whether to ask for the next page.
 */
package com.valsaro.minebex.trade.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Utils;

import java.util.List;

public class GetRecomProductRequestV2 extends BaseApiRequest<GetRecomProductRequestV2.RecomProductModel> {

    /**
     * Pages are counted from 0 here, so FIRST_PAGE_NUM is the page to send for a fresh list.
     */
    public static final int FIRST_PAGE_NUM = 0;

    public GetRecomProductRequestV2() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        mUrlParams.put("scene_id", "app_trade_item_recom");

        int beiedUid = AccountManager.getUser().mUId;
        if (beiedUid != 0) {
            mUrlParams.put("xid", Base64Utils.encode(Integer.toString(beiedUid).getBytes()));
        }
    }

    public GetRecomProductRequestV2 setTid(int tid) {
        mUrlParams.put("tid", tid);
        return this;
    }

    /**
     * Holds the last value given to setPageNum, read back through getPageNum. It stays 0, equal to
     * FIRST_PAGE_NUM, until set.
     */
    private int pageNum;

    public GetRecomProductRequestV2 setPageNum(int pageNum) {
        this.pageNum = pageNum;
        // Unlike CartGetRecomendRequest, the page goes into the URL as an int rather than a
        // string.
        mUrlParams.put("page_num", pageNum);
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    //返回值里的实体类
    public class RecomProductModel extends MineBexBaseModel {

        public String uid;
        /**
         * Fields without SerializedName are matched by their own names, so recom_items, error_code
         * and the paging fields must keep the spelling used in the reply.
         */
        public List<MartShowItem> recom_items;

        @SerializedName("page_track_data")
        public String page_track_data;

        public String error_msg;
        public String recom_id;
        public int count;

        @Expose
        @SerializedName("recom_title")
        public String recom_title;

        public int error_code;
        public boolean is_success;
        public int page_num;
        public int page_size;
        public boolean has_more;

        @Override
        public String toString() {
            // page_track_data and recom_title are left out of this text.
            return "RecomProductModel{" +
                    "uid='" + uid + '\'' +
                    ", recom_items=" + recom_items +
                    ", error_msg='" + error_msg + '\'' +
                    ", recom_id='" + recom_id + '\'' +
                    ", count=" + count +
                    ", error_code=" + error_code +
                    ", is_success=" + is_success +
                    ", page_num=" + page_num +
                    ", page_size=" + page_size +
                    ", has_more=" + has_more +
                    '}';
        }

    }

}
