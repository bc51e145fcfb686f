/*
 * Wraps a similar-products result with code and success; data holds two ProductBean lists, items
 * and hotProductList, next to a count, a flag and a link for more results.
 */
package com.valsaro.beishop.fanli.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SimilarProductResponse extends MineBexBaseModel {

    public Data data;
    public int code;
    public boolean success;

    public static class Data extends MineBexBaseModel{
        /**
         * Held separately from items; nothing here ties this count to the size of items.
         */
        public int similarProductListSize; //相似item的个数
        public boolean useGray; //是否命中商详的灰度实验
        public boolean hasMoreSimilar; //是否有更多相似item
        public String moreSimilarTarget; //跳转更多相似item列表页的target

        public List<ProductBean> items;
        public String pageTrackData; //页面tracker

        public List<ProductBean> hotProductList; //未命中灰度的后端的热卖item列表
    }
}
