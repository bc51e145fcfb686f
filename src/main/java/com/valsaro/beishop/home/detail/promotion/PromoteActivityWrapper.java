/*
 * Builds the row for a "promote_activity" promotion. createView inflates the coupon layout and
 * fills the leading icon, the message and an optional content icon. It then applies background,
 * bottom margin and arrow, and lists up to four discount lines. The row opens a discount list
 * dialog, and a right-side label shows when the model supplies text. Images arrive through
 * ImageLoader callbacks, so their views are shown and sized only after loading succeeds. The click
 * handler keeps the most recent dialog in a field so the next click can dismiss it first.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionDiscountModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.view.PdtDetailDiscountListDialog;

import java.util.List;

public class PromoteActivityWrapper extends PromotionDataWrapper {

    /**
     * Holds only the dialog from the latest click; each click dismisses and replaces it.
     */
    private PdtDetailDiscountListDialog discountDialog;

    public PromoteActivityWrapper(PromotionsModel model) {
        dataType = Data_Type.PROMTION;
        promotion = model;
    }

    @Override
    protected View createView(LinearLayout parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_coupon, parent, false);
        final ImageView promotionIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView promotionIconTxt = (TextView) view.findViewById(R.id.tv_txt_icon);
        TextView promotionMessage = (TextView) view.findViewById(R.id.tv_content);
        final ImageView isLimited = (ImageView) view.findViewById(R.id.iv_title_icon);
        final ImageView rightPromotionIcon = (ImageView) view.findViewById(R.id.iv_back_instruction);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_coupon_container);
        // Gives the discount container DEFAULT_PADDING (10dp) above and below, converted to
        // pixels.
        llContainer.setPadding(0, DisplayUtils.dp2px(DEFAULT_PADDING), 0, DisplayUtils.dp2px(DEFAULT_PADDING));

        // Shows either an image icon or a text badge, depending on the icon model's type.
        setIconView(promotionIcon, promotionIconTxt, promotion.promotionIcon);

        if (!TextUtils.isEmpty(promotion.message)) {
            promotionMessage.setVisibility(View.VISIBLE);
            promotionMessage.setText(promotion.message);
            // The message view is shown only when the message is non-empty; a color string that
            // does not parse leaves the default color.
            setTextColorSafe(promotionMessage, promotion.promotionTitleColor);
        }

        if (promotion.promotionContentIcon != null) {
            // The load uses the application context. The callback ignores results that are not a
            // Bitmap, and on success it shows isLimited with a size from BdUtils.halfToPx of the
            // model's width and height.
            ImageLoader.with(AppGlobals.getApplication()).load(promotion.promotionContentIcon.url).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String s, String s2) {
                }

                @Override
                public void onLoadSuccessed(View view, String s, Object o) {
                    if (!(o instanceof Bitmap)) {
                        return;
                    }

                    isLimited.setVisibility(View.VISIBLE);
                    isLimited.setImageBitmap((Bitmap) o);
                    isLimited.getLayoutParams().width = BdUtils.halfToPx(promotion.promotionContentIcon.width);
                    isLimited.getLayoutParams().height = BdUtils.halfToPx(promotion.promotionContentIcon.height);
                }
            }).fetch();
        } else {
            // Without a content icon the view is removed from layout entirely.
            isLimited.setVisibility(View.GONE);
        }

        setBackgroundColorSafe(view, promotion.promotionBgColor);

        //底部有间隔
        if (promotion.promotionMarginBottom > 0) {
            // The margin is set only when the params support margins. It is half of
            // promotionMarginBottom in dp, so 20 gives dp2px(10).
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = DisplayUtils.dp2px(promotion.promotionMarginBottom / 2F);
            }
        }

        //是否显示后面箭头
        if (promotion.showPromotionArrow) {
            rightPromotionIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the arrow's space, unlike the INVISIBLE used in the marketing row.
            rightPromotionIcon.setVisibility(View.GONE);
        }

        // Also moves the icon views to the top of the container when there is more than one
        // discount.
        layoutDiscounts(llContainer, promotionIcon, promotionIconTxt, promotion.discountModelList);
        //点击进入优惠列表
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are routed to the login action and get no dialog.
                if (!AccountManager.isLogin()) {
                    HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }
                // Dismisses the dialog from an earlier click so repeated taps do not stack
                // dialogs.
                if (discountDialog != null) {
                    discountDialog.dismiss();
                    discountDialog = null;
                }
                // The dialog is built on the current activity from AppGlobals, not the activity
                // stored at inflate time.
                discountDialog = new PdtDetailDiscountListDialog(AppGlobals.getCurrentActivity()).initView();
                discountDialog.show();
                // The list is handed over after show(), so the dialog is already visible when it
                // is filled.
                discountDialog.setDiscountList(promotion.discountModelList);

                EventTracker.getInstance().trackEvent("促销模块点击", null);
            }
        });

        TextView tvCouponGet = view.findViewById(R.id.tv_coupon_get);
        // The right label appears only with non-empty text; its color is optional.
        if (promotion.mRightPromotionIcon != null && !TextUtils.isEmpty(promotion.mRightPromotionIcon.text)) {
            tvCouponGet.setText(promotion.mRightPromotionIcon.text);
            tvCouponGet.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promotion.mRightPromotionIcon.color)){
                tvCouponGet.setTextColor(Color.parseColor(promotion.mRightPromotionIcon.color));
            }
        }else {
            tvCouponGet.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Does nothing if any argument is null. "image" loads the URL and, on success, shows the icon
     * at half the model size in dp, so width 40 becomes dp2px(20). "text" shows the text badge
     * with an optional color. Any other type leaves both views as the layout defines them.
     */
    private void setIconView(final ImageView promotionIcon, final TextView promotionIconTxt, final PromotionIconsModel ic) {
        if (promotionIcon == null || ic == null || promotionIconTxt == null)
            return;
        switch (ic.type) {
            case "image":
                ImageLoader.with(activity).load(ic.url).listener(new ImageLoaderListener() {

                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String s, String s2) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String s, Object o) {
                        if (o != null && o instanceof Bitmap) {
                            promotionIcon.setVisibility(View.VISIBLE);
                            promotionIcon.setImageBitmap((Bitmap) o);
                            promotionIcon.getLayoutParams().width = DisplayUtils.dp2px(ic.width / 2F);
                            promotionIcon.getLayoutParams().height = DisplayUtils.dp2px(ic.height / 2F);
                        }
                    }
                }).fetch();
                break;
            case "text":
                promotionIconTxt.setVisibility(View.VISIBLE);
                promotionIconTxt.setText(ic.text);
                if (!TextUtils.isEmpty(ic.color))
                    promotionIconTxt.setTextColor(Color.parseColor(ic.color));
                break;
            default:
                break;
        }
    }

    /**
     * Returns without change for a null container or a null or empty list, and forces a
     * LinearLayout container to vertical. With two or more discounts, both icon views are aligned
     * to the container's top. They get 12dp left and 15dp top margins, plus 16dp right for the
     * text badge. Their params are cast to RelativeLayout.LayoutParams, so their parent must be a
     * RelativeLayout.
     */
    private void layoutDiscounts(ViewGroup container, ImageView icon, TextView blueIcon, List<PromotionDiscountModel> discounts) {
        if (container == null || discounts == null || discounts.isEmpty()) {
            return;
        }
        if (container instanceof LinearLayout) {
            ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
        }
        if (discounts.size() > 1) {
            //调整图标位置
            RelativeLayout.LayoutParams ivFite = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            ivFite.addRule(RelativeLayout.ALIGN_TOP, container.getId());
            ivFite.setMargins(DisplayUtils.dp2px(DEFAULT_MARGIN_LEFT), DisplayUtils.dp2px(DEFAULT_MARGIN_TOP), 0, 0);
            icon.setLayoutParams(ivFite);
            RelativeLayout.LayoutParams tvFire = (RelativeLayout.LayoutParams) blueIcon.getLayoutParams();
            tvFire.setMargins(DisplayUtils.dp2px(DEFAULT_MARGIN_LEFT), DisplayUtils.dp2px(DEFAULT_MARGIN_TOP), DisplayUtils.dp2px(DEFAULT_MARGIN_RIGHT), 0);
            tvFire.addRule(RelativeLayout.ALIGN_TOP, container.getId());
            blueIcon.setLayoutParams(tvFire);
        }

        // At most four discount lines are added; with six discounts only the first four appear.
        int size = discounts.size();
        int max = 4;
        if (size > max) {
            size = max;
        }

        for (int i = 0; i < size; i++) {
            addDiscountItem(container, discounts.get(i));
        }
    }

    /**
     * 添加一条优惠描述
     */
    private void addDiscountItem(ViewGroup container, PromotionDiscountModel item) {
        // Inflated against the container with attach false, so the container's layout params
        // apply, then added explicitly before the text is filled.
        View discountView = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_discount_enter_item, container, false);
        container.addView(discountView);
        TextView tv = (TextView) discountView.findViewById(R.id.tv_desc);

        // An unparsable title color is caught and ignored, and the description keeps the layout's
        // color.
        if (!TextUtils.isEmpty(item.titleColor)) {
            try {
                tv.setTextColor(Color.parseColor(item.titleColor));
            } catch (IllegalArgumentException e) {
            }
        }

        tv.setText(item.promotionDesc);
    }


    /**
     * Adds one horizontal, vertically centered row holding a bracketed tag for every discount,
     * with no count limit.
     */
    private void addDiscountTags(ViewGroup container, List<PromotionDiscountModel> discounts) {
        if (discounts == null || discounts.isEmpty())
            return;
        LinearLayout llTags = new LinearLayout(activity);
        llTags.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llTags.setOrientation(LinearLayout.HORIZONTAL);
        llTags.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(llTags);

        for (PromotionDiscountModel item : discounts) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_discount_tag, llTags, false);
            llTags.addView(tv);
            // Wraps the title in brackets: "Sale" becomes "[Sale]", and a null title gives
            // "[null]".
            String tag = String.format("[%s]", item.promotionTitle);
            tv.setText(tag);
        }
    }

    /**
     * Skips empty strings and only prints a parse failure, so the text color stays unchanged on
     * bad input.
     */
    private void setTextColorSafe(TextView textView, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                textView.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for the background: an empty or unparsable color leaves the existing
     * background.
     */
    private void setBackgroundColorSafe(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                view.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
