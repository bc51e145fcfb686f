/*
 * Base type for rows in the promotion list, each pairing a PromotionsModel with a Data_Type and
 * building its own view. create picks the subclass from the model's promotionType. Callers then
 * call inflate4, which stores the activity before calling the subclass's createView.
 */
package com.valsaro.beishop.home.detail.promotion.model;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.CouponPromotion;
import com.valsaro.beishop.home.detail.promotion.CouponPromotion2;
import com.valsaro.beishop.home.detail.promotion.PromoteActivityWrapper;

public class PromotionDataWrapper {

    /**
     * Each constant carries an order number, 0 to 3, returned by value().
     */
    public enum Data_Type {
        MARKETING(0),
        COUPON(1),
        PROMTION(2),
        COUPONASSEMBLE(3);

        private int order;

        Data_Type(int i) {
            order = i;
        }

        public int value(){
            return  order;
        }
    }

    /**
     * Sizes in dp, converted to pixels by subclasses through DisplayUtils.dp2px.
     */
    protected static final float DEFAULT_PADDING = 10;
    protected static final float DEFAULT_MARGIN_TOP = 15;
    protected static final float DEFAULT_MARGIN_LEFT = 12;
    protected static final float DEFAULT_MARGIN_RIGHT = 16;

    protected Data_Type dataType;

    protected PromotionsModel promotion;
    protected Activity activity;

    public Data_Type getDataType(){
        return dataType;
    }

    public Object getData() {
        return promotion;
    }

    /**
     * The model must not be null. A null or unmatched promotionType falls to CouponPromotion2,
     * because the constant-first equals never throws. The layer argument goes only to the two
     * coupon wrappers.
     */
    public static PromotionDataWrapper create(PromotionsModel promotionsModel, int layer) {
        PromotionDataWrapper wrapper;
        if ("promote_activity".equals(promotionsModel.promotionType)) {
            wrapper = new PromoteActivityWrapper(promotionsModel);
        } else if ("promotion_item_coupon_activity".equals(promotionsModel.promotionType)){
            wrapper = new CouponPromotion(promotionsModel, layer);
        } else {
            wrapper = new CouponPromotion2(promotionsModel, layer);
        }
        return wrapper;
    }

    /**
     * Sets activity before createView because subclasses inflate with it; being final, this order
     * cannot be overridden.
     */
    public final View inflate4(Activity context, LinearLayout parent) {
        this.activity = context;
        return createView(parent);
    }

    /**
     * The base returns null; each subclass supplies the real view.
     */
    protected View createView(LinearLayout parent){
        return null;
    }
}
