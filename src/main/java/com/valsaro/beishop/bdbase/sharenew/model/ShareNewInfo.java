/*
 * Gson-mapped model of a share panel: a tab name, a request target, free-form extra data and an
 * ordered list of view templates. Each template object holds one field per possible payload kind,
 * each under its own JSON key. setType turns the template string into the TypeModel type, so one
 * list can hold templates of mixed kinds.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;

import java.util.List;

public class ShareNewInfo extends MineBexBaseModel {

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a map, a list, a
     * string, a number or a boolean.
     */
    @SerializedName("extra_data")
    public Object extraData;
    @SerializedName("tab")
    public String tab;
    @SerializedName("target")
    public SharePosterTarget target;
    @SerializedName("view_contents")
    public List<ShareViewTemplate> viewTemplates;

    /**
     * Only the payload fields whose keys appear in the JSON are filled; the rest stay null.
     */
    public static class ShareViewTemplate extends TypeModel {

        @SerializedName("template")
        public String template;
        /**
         * platform and channel share one type but come from different JSON keys, so either or both
         * may be set.
         */
        @SerializedName("platform")
        public ShareTemplatePlatform platform;
        @SerializedName("channel")
        public ShareTemplatePlatform channel;
        @SerializedName("blank")
        public ShareTemplateBlank blank;
        @SerializedName("text")
        public ShareTemplateText text;
        /**
         * The "_2" key maps to the multi-text type, while plain "text_border" below maps to the
         * single text type.
         */
        @SerializedName("text_border_2")
        public ShareTemplateMultiText multiTextBorder;
        @SerializedName("text_border")
        public ShareTemplateText textBorder;
        @SerializedName("self_sell")
        public ShareTemplateSelfSell selfSell;
        @SerializedName("growth_value")
        public ShareTemplateGrowthValue growthValue;
        @SerializedName("shop_product_add")
        public ShareTemplateShelf shopProductAdd;
        @SerializedName("copy_texts")
        public ShareTextCopyData textCopyData;
        @SerializedName("beilei_act")
        public ShareTemplateBeileiAction minebexAction;

        @Override
        public void setType() {
            // A template with no "template" key leaves type null.
            type = template;
        }
    }
}
