/*
 * Gson-mapped poster request and result for the share feature. The scene constants name the poster
 * kinds. The JSON fills either data or poster_data with a PosterData, whose view templates, like
 * the share panel's, hold one payload per template kind and set their TypeModel type from the
 * template string. Two callback fields and a plain target string sit beside the parsed data. Two
 * helpers work on parsed state: getLocalUrl adds a file scheme to the stored path, and
 * getAnalyseMap converts the big_data entry of extraData into a typed object.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;
import com.valsaro.beishop.bdbase.sharenew.interfaces.SharePosterCallback;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentProductInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentShareBottom;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentUserInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtFightGroup;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtImage;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtLiveShare;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtMultiImages;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProduct;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductBrand;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtProductNewer;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtShop;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtUserInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVip;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfoSix;

import java.util.List;
import java.util.Map;

public class SharePosterInfo extends MineBexBaseModel {

    /**
     * Scene ids compared against sceneId or share_scene strings; each value must match the
     * server's string exactly, so changing one breaks that scene.
     */
    public static final String SCENE_PRODUCT = "product_poster_alert";//单图样式
    public static final String SCENE_PRODUCT_SINGLE_PIC = "product_poster_custom_img"; //单图bestShare
    public static final String SCENE_SHOP = "shop";//店铺海报
    public static final String SCENE_COMMENT = "comment"; //评论海报
    public static final String SCENE_VISITOR_RECOM_ITEMS_SIX = "visitor_recom_items_six";//生成海报(六宫格商品)
    public static final String SCENE_VISITOR_POSTER_ALERT = "visitor_poster_alert";//生成海报(1对6商品)
    public static final String SCENE_PRODUCT2 = "product";
    public static final String SCENE_FANS = "fans_guide"; //铁粉群海报
    public static final String SCENE_GROUP = "fight_group";  //拼团单图分享
    public static final String SCENE_MULTI_IMGS_TO_TIMELINE = "images_to_timeline";//多图分享
    public static final String SCENE_MULTI_IMGS_SAVE = "images_to_timeline_alert";//多图一键保存
    public static final String SCENE_SAVE_VIDEO = "community_save_video";//视频一键保存
    public static final String SCENE_DISCOVERY_OPEN_WX = "community_open_wx";//发现的去微信场景
    public static final String SCENE_DOWNLOAD_MATERIAL = "download_material";//保存素材
    public static final String SCENE_MATERIAL_CHOOSE = "material_choose_img";//选择样式后选择图片
    public static final String SCENE_IMAGES_TO_WEIXIN = "images_to_weixin";//多图片分享到微信
    public static final String SCENE_DISCOVERY_TRIAL_POSTER = "free_trial";//免费试用海报
    public static final String SCENE_LIVE_SHARE = "scene_live_share";//直播分享
    public static final String SCENE_WEEX_SNAPSHOT = "hybrid_alert";//hybrid bridge 直接生成海报
    public PosterData data;
    @SerializedName("local_url")
    public String localUrl;
    @SerializedName("weex_url")
    public String weexUrl;
    @SerializedName("weex_data")
    public Map<String, Object> weexData;
    @SerializedName("poster_data")
    public PosterData posterData;
    //是否用了新的微信id以供区分
    @SerializedName("use_new_wxid")
    public boolean useNewWx;
    public String target;
    /**
     * These callback fields are interfaces with no JSON key; they stay null after parsing unless
     * the JSON has matching keys.
     */
    public SharePosterCallback sharePosterCallback;
    public HybridActionCallback hybridActionCallback;
    @SerializedName("scene_id")
    public String sceneId;

    @SerializedName("extra_data")
    public Map<String, Object> extraData;

    /**
     * Gson builds this class through its no-argument constructor, so the initializer runs and
     * success stays true when the JSON omits the key.
     */
    @SerializedName("success")
    public boolean mSuccess = true;
    @SerializedName("message")
    public String mMessage;

    @SerializedName("mini_program_poster")
    public MiniProgramPoster miniProgramPoster; // 小程序海报


    /**
     * The poster's tracking data, bound to its buttons for automatic click tracking.
     */
    @SerializedName(value = "ne_zha", alternate = "nezha")
    public Map<String, Object> neZha;

    /**
     * Returns the field itself, not a copy, so changes the caller makes show up in this object.
     */
    public Map<String, Object> getNeZha() {
        return neZha;
    }

    public String getLocalUrl() {
        if (!TextUtils.isEmpty(localUrl)) {
            if (!localUrl.startsWith("file://")) {
                localUrl = "file://" + localUrl;
            }
            return localUrl;
        } else {
            return "";
        }
    }

    /**
     * 分析数据配置
     */
    public SharePosterBigData getAnalyseMap() {
        // Gson parses big_data into generic maps, so the value is written back to JSON and read
        // again as SharePosterBigData. A key that holds JSON null round-trips to "null" and yields
        // null, the same result as a missing key or null extraData. Each call builds two new Gson
        // instances and a new object.
        if (extraData != null && extraData.containsKey("big_data")) {
            String o = new Gson().toJson(extraData.get("big_data"));
            return new Gson().fromJson(o, SharePosterBigData.class);
        }
        return null;
    }

    public static class MiniProgramPoster extends MineBexBaseModel {
        @SerializedName("image")
        public String image; // 基础背景图
        @SerializedName("avatar")
        public String avatar; // 用户头像
        @SerializedName("nick")
        public String nick; // 用户昵称
        @SerializedName("desc")
        public String desc; // 用户描述
        @SerializedName("button_text")
        public String buttonText; // 按钮文案
    }

    /**
     * Works like the share panel template: the "template" string picks which one of the payload
     * fields below carries data.
     */
    public static class PosterViewTemplate extends TypeModel {
        @SerializedName("template")
        public String template;
        /**
         * Uses the same type as commentProductInfo, but under the free-trial key.
         */
        @SerializedName("free_trial_product_info")
        public PtCommentProductInfo freeTrialProductInfo;// 免费试用
        @SerializedName("image")
        public PtImage image;
        @SerializedName("image_logo")
        public ImageLogoBean mImageLogo;
        /**
         * Gson accepts either key; if both appear, the later one in the JSON wins.
         */
        @SerializedName(value = "product_info", alternate = "normal_product_info")
        public PtProduct productInfo;
        @SerializedName("brand_product_info")
        public PtProductBrand productBrandInfo;
        @SerializedName("multi_images")
        public PtMultiImages multiImages;
        @SerializedName("newer_product_info")
        public PtProductNewer productNewerInfo;
        @SerializedName("visitor_share_info")
        public PtVisitorShareInfo visitorShareInfo;
        @SerializedName("visitor_share_info_six")
        public PtVisitorShareInfoSix mVisitorShareInfoNewSix;   //生成海报(六宫格商品)
        @SerializedName("fans_guide")
        public PtVip vip;   //铁粉群海报
        @SerializedName("user_info")
        public PtUserInfo mPtUserInfo;
        @SerializedName("comment_user_info")
        public PtCommentUserInfo commentUserInfo;
        @SerializedName("comment_product_info")
        public PtCommentProductInfo commentProductInfo;
        @SerializedName("fight_group")
        public PtFightGroup mFightGroup;
        @SerializedName("shop")
        public PtShop shop; // 店铺店招
        @SerializedName("comment_share_text")
        public ShareTemplateText commentShareText;
        @SerializedName("comment_share_bottom")
        public PtCommentShareBottom commentShareBottom;
        @SerializedName("live_share")
        public PtLiveShare mPtLiveShare; // 直播分享
        /**
         * Holds the reward result after sharing, separate from the live share payload above.
         */
        @SerializedName("live_award")
        public PtLiveShare.LiveShareAwardResult liveAward; // 直播分享：分享后的奖励结果
        @Override
        public void setType() {
            // Leaves type null when the JSON has no "template" key.
            type = template;
        }
    }

    public static class ImageLogoBean extends MineBexBaseModel{
        @SerializedName("image")
        public PtImage mImage;
        @SerializedName("logo")
        public PtImage mLogo;
    }

    /**
     * The poster_data field nests another PosterData under the same key name, so a payload can be
     * wrapped one or more levels deep.
     */
    public static class PosterData extends MineBexBaseModel {
        public PosterData poster_data;
        public String target;
        @SerializedName("view_bg_image")
        public String bgImgUrl;
        @SerializedName("view_contents")
        public List<PosterViewTemplate> viewTemplates;
        @SerializedName("extra_data")
        public Map<String,Object> extraData;
    }
}
