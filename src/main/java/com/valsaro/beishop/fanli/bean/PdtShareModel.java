/*
 * Holds a share response: success and message, plus data with the images, texts, links, invite
 * code and scenario that a share needs. An optional Weex part pairs a WeexSource, which holds only
 * a url, with a free-form map of values. All members are public fields with no logic, so a section
 * that is never set stays null.
 */
package com.valsaro.beishop.fanli.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享的数据类型
 */
public class PdtShareModel extends MineBexBaseModel{

    public boolean success;
    public String message;
    public PdtShareData data;

    public static class PdtShareData extends MineBexBaseModel {
        /**
         * 此商品图集
         */
        public ArrayList<String> itemImages;

        /**
         * 详情页文案
         */
        public String itemDetailContent;

        /**
         * 二维码指向地址
         */
        public String qrCodeTarget;

        /**
         * 升级返利APP下载地址
         */
        public String appDownloadUrl;

        /**
         * 邀请码
         */
        public String inviteCode;

        /**
         * 主图下方文案
         */
        public String commentContent;

        /**
         * 分享利益点
         */
        public String benefitDesc;

        /**
         * 分享的ICON
         */
        public String benefitIcon;
        /**
         * 顶部文案
         */
        public String topTipsText;
        /**
         * 分享利益点
         */
        public String shareProfitDesc;
        /**
         * 商详页文案
         */
        public String profitContent;

        /**
         * 分享到朋友圈文案
         */
        public String shareTimelineText;

        /**
         * 分享到微信文案
         */
        public String shareWeixinText;
        /**
         * 标题
         */
        public String title;
        /**
         * 副标题
         */
        public String subtitle;
        /**
         * 经济人分享文案
         */
        public String shareContent;
        /**
         * 场景
         */
        public String shareScenario;
        /**
         * A null weexSource and a non-null weexSource with a null url are distinct cases, so check
         * both before loading.
         */
        public WeexSource weexSource;
        /**
         * Values are typed Object, so a reader must check each entry's runtime type before
         * casting; the map itself may be null.
         */
        public Map<String,Object> weexData;
    }

    public static class WeexSource extends MineBexBaseModel {
        public String url;
    }
}
