/*
 * Builds the coupon and promotion row on a product detail page from a PromotionsModel. createView
 * inflates the row and binds the left icon, message, title icon, background, arrow and right-hand
 * label. It then calls layoutCouponViews, which sets three flags in fields and appends helper,
 * coupon and discount sections below the header in that order. The add methods read those flags,
 * so they only work after layoutCouponViews has set them. Images load asynchronously, and the
 * target views change only in the success callbacks. A click either sends a user who is not logged
 * in to the login route, or tracks the click and posts a ShowCouponDialogEvent.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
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
import com.valsaro.beishop.home.MartConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionDiscountModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionWpCouponModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.state.ShowCouponDialogEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPromotion extends PromotionDataWrapper {

    /**
     * These margins are dp values that are converted with DisplayUtils.dp2px. ICON_MARGIN_TOP is
     * also used as the container's vertical padding and as the arrow's top margin.
     */
    private static final int ICON_MARGIN_LEFT = 12;
    private static final int ICON_MARGIN_TOP = 15;
    /**
     * Despite its name, this value is also used as the top margin of the right-hand label when
     * there are several sections.
     */
    private static final int TEXT_MARGIN_RIGHT = 16;
    private static final float COUPON_IMAGE_MARGIN = 6;

    // 返利引流 / 领券 / 活动优惠
    private boolean showHelper;
    /**
     * Set in layoutCouponViews, then read by addWpCoupons and addDiscounts to decide whether to
     * add content and how much top spacing to use.
     */
    private boolean hasWpCoupons;
    private boolean hasDiscounts;

    /**
     * Sent as item_id with the click event and with the helper exposure event.
     */
    private int itemId;

    public CouponPromotion(PromotionsModel promotionsModel, int itemId) {
        dataType = Data_Type.PROMTION;
        promotion = promotionsModel;
        this.itemId = itemId;
    }

    @Override
    protected View createView(LinearLayout linearLayout) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.pdt_promotion_item_coupon, linearLayout, false);

        final ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        final TextView tvTxtIcon = (TextView) view.findViewById(R.id.tv_txt_icon);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final ImageView iv_title_icon = (ImageView) view.findViewById(R.id.iv_title_icon);

        // With no model, the raw inflated layout is returned without padding, bindings, extra
        // sections or a click listener.
        if (promotion == null) {
            return view;
        }

        LinearLayout llCouponContainer = (LinearLayout) view.findViewById(R.id.ll_coupon_container);
        // Padding is added above and below only; horizontal padding stays at zero.
        llCouponContainer.setPadding(0, DisplayUtils.dp2px(ICON_MARGIN_TOP), 0, DisplayUtils.dp2px(ICON_MARGIN_TOP));

        // 跟营销组织的数据结构，把icon和text分开了，上面图片，下面是被气泡包裹的文本
        bindIcon(ivIcon, tvTxtIcon, promotion.promotionIcon);

        if (!TextUtils.isEmpty(promotion.message)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(promotion.message);

            // An empty or unparsable color leaves the layout's default text color. An empty
            // message leaves tvContent at the visibility set in the layout.
            setTextColorSafe(tvContent, promotion.promotionTitleColor);
        }

        if (promotion.promotionContentIcon != null) {
            // The title icon appears only after a successful load that returns a Bitmap. A failure
            // or a non-Bitmap result leaves it at the visibility set in the layout.
            ImageLoader.with(AppGlobals.getApplication()).load(promotion.promotionContentIcon.url)
            .listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {
                }

                @Override
                public void onLoadSuccessed(View view, String s, Object o) {
                    if (!(o instanceof Bitmap)) {
                        return;
                    }
                    iv_title_icon.setVisibility(View.VISIBLE);
                    iv_title_icon.setImageBitmap((Bitmap) o);
                    ViewGroup.LayoutParams layoutParams = iv_title_icon.getLayoutParams();
                    layoutParams.width = BdUtils.halfToPx(promotion.promotionContentIcon.width);
                    layoutParams.height = BdUtils.halfToPx(promotion.promotionContentIcon.height);
                }
            }).fetch();
        } else {
            iv_title_icon.setVisibility(View.GONE);
        }
        setBackgroundColorSafe(view, promotion.promotionBgColor);
        // The model value is halved before conversion: 20 gives dp2px(10f). The margin applies
        // only when the params that inflate created from linearLayout are MarginLayoutParams.
        if (promotion.promotionMarginBottom > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = DisplayUtils.dp2px(promotion.promotionMarginBottom / 2.0f);
            }
        }

        final ImageView ivInstruction = (ImageView) view.findViewById(R.id.iv_back_instruction);
        if (promotion.showPromotionArrow) {
            ivInstruction.setVisibility(View.VISIBLE);
        } else {
            ivInstruction.setVisibility(View.GONE);
        }

        final TextView tv_coupon_get = (TextView) view.findViewById(R.id.tv_coupon_get);
        // The label is shown only when the right icon exists and has non-empty text; otherwise it
        // is hidden.
        if (promotion.mRightPromotionIcon != null && !TextUtils.isEmpty(promotion.mRightPromotionIcon.text)) {
            // 右侧领取文案
            tv_coupon_get.setText(promotion.mRightPromotionIcon.text);
            tv_coupon_get.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promotion.mRightPromotionIcon.color)) {
                tv_coupon_get.setTextColor(Color.parseColor(promotion.mRightPromotionIcon.color));
            }
        } else {
            tv_coupon_get.setVisibility(View.GONE);
        }

        final LinearLayout llArrowRight = (LinearLayout) view.findViewById(R.id.ll_arrow_right);

        // This runs after the header views are bound. It decides the section flags and adds the
        // sections under the header.
        layoutCouponViews(llCouponContainer, ivIcon, tvTxtIcon, tv_coupon_get, llArrowRight);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in only gets the login route; nothing is tracked and no
                // dialog event is posted.
                if (!AccountManager.isLogin()) {
                    HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("router", "bd/product/detail");
                data.put("e_name", "商详_优惠入口点击");
                data.put("item_id", itemId);
                EventTracker.getInstance().trackEvent("event_click", data);
                // Posts ShowCouponDialogEvent(1) on the bus returned by EventBus.getDefault(), after the click event
                // has been tracked.
                EventBus.getDefault().post(new ShowCouponDialogEvent(1));
                EventTracker.getInstance().trackClick("领券", null);
            }
        });

        return view;
    }

    /**
     * Returns without doing anything if any argument is null. An "image" icon is loaded
     * asynchronously and sized at half its model dimensions in dp, so width 60 becomes dp2px(30f).
     * A "text" icon is shown directly. Any other type leaves both views untouched.
     */
    private void bindIcon(final ImageView iv, final TextView txtIcon, final PromotionIconsModel icon) {
        if (iv == null || icon == null || txtIcon == null) {
            return;
        }
        switch (icon.type) {
            case "image":
                ImageLoader.with(activity).load(icon.url).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String s, String s1) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String s, Object o) {
                        if (o != null && o instanceof Bitmap) {
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageBitmap((Bitmap) o);
                            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                            layoutParams.width = DisplayUtils.dp2px(icon.width / 2.0f);
                            layoutParams.height = DisplayUtils.dp2px(icon.height / 2.0f);
                        }
                    }
                }).fetch();
                break;
            case "text":
                txtIcon.setVisibility(View.VISIBLE);
                txtIcon.setText(icon.text);
                if (!TextUtils.isEmpty(icon.color)) {
                    txtIcon.setTextColor(Color.parseColor(icon.color));
                }
                break;
            default:
                break;
        }
    }

    private void layoutCouponViews(ViewGroup parentView, ImageView ivIcon, TextView tvTxtIcon, TextView tvCouponGet, LinearLayout llArrowRight) {
        if (null == parentView) {
            return;
        }
        if (parentView instanceof LinearLayout) {
            ((LinearLayout) parentView).setOrientation(LinearLayout.VERTICAL);
        }

        // The helper needs both the MartConfig switch and non-empty helper info. The coupon and
        // discount flags need non-null, non-empty lists.
        showHelper = MartConfig.isPromotionHelperEnabled() && !TextUtils.isEmpty(promotion.mPromotionHelperInfo);
        hasWpCoupons = promotion.wpCouponModelList != null && promotion.wpCouponModelList.size() > 0;
        hasDiscounts = promotion.discountModelList != null && promotion.discountModelList.size() > 0;

        // The helper and the coupon strip count as one section each, and every discount entry
        // counts separately. Helper plus two discounts gives 3; a single coupon list alone gives
        // 1.
        int couponCount = 0;

        if (showHelper) {
            couponCount++;
        }

        if (hasWpCoupons) {
            couponCount++;
        }

        if (hasDiscounts) {
            couponCount += promotion.discountModelList.size();
        }

        // 只有1个模块的时候，不需要对布局进行修改
        if (couponCount > 1) {
            RelativeLayout.LayoutParams ivIconLp = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            ivIconLp.addRule(RelativeLayout.ALIGN_TOP, parentView.getId());
            ivIconLp.setMargins(DisplayUtils.dp2px(ICON_MARGIN_LEFT), DisplayUtils.dp2px(ICON_MARGIN_TOP), 0, 0);
            ivIcon.setLayoutParams(ivIconLp);

            RelativeLayout.LayoutParams txtIconLp = (RelativeLayout.LayoutParams) tvTxtIcon.getLayoutParams();
            txtIconLp.setMargins(DisplayUtils.dp2px(ICON_MARGIN_LEFT), DisplayUtils.dp2px
                    (ICON_MARGIN_TOP), DisplayUtils.dp2px(TEXT_MARGIN_RIGHT), 0);
            txtIconLp.addRule(RelativeLayout.ALIGN_TOP, parentView.getId());
            tvTxtIcon.setLayoutParams(txtIconLp);

            RelativeLayout.LayoutParams couponGetLp = (RelativeLayout.LayoutParams) tvCouponGet.getLayoutParams();
            couponGetLp.setMargins(0, DisplayUtils.dp2px(TEXT_MARGIN_RIGHT), 0, 0);
            couponGetLp.addRule(RelativeLayout.ALIGN_TOP, parentView.getId());
            tvCouponGet.setLayoutParams(couponGetLp);

            RelativeLayout.LayoutParams arrowRightLp = (RelativeLayout.LayoutParams) llArrowRight.getLayoutParams();
            arrowRightLp.setMargins(0, DisplayUtils.dp2px(ICON_MARGIN_TOP), 0, 0);
            arrowRightLp.addRule(RelativeLayout.ALIGN_TOP, parentView.getId());
            llArrowRight.setLayoutParams(arrowRightLp);
        }

        // 将优惠引流，领券，优惠展示三个模块按照优先级
        addHelperEntry(parentView);
        addWpCoupons(parentView);
        addDiscounts(parentView);
    }

    /**
     * 添加返佣引流
     */
    private void addHelperEntry(ViewGroup parentView) {
        // Uses the same row layout as the discount rows, with the helper info rendered as HTML.
        // The exposure event fires every time the view is built. "number" is added only when the
        // detail text is non-empty.
        if (!showHelper) {
            return;
        }
        View helperEntryItem = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_discount_enter_item_black, parentView, false);
        parentView.addView(helperEntryItem);

        final TextView tvDesc = (TextView) helperEntryItem.findViewById(R.id.tv_desc);
        tvDesc.setText(Html.fromHtml(promotion.mPromotionHelperInfo));

        Map<String, Object> data = new HashMap<>();
        data.put("router", "bd/product/detail");
        data.put("e_name", "商详_优惠助手曝光");
        data.put("item_id", itemId);
        if (!TextUtils.isEmpty(promotion.mPromotionHelperInfoDetail)) {
            data.put("number", promotion.mPromotionHelperInfoDetail);
        }
        EventTracker.getInstance().trackEvent("float_start", data);
    }

    /**
     * 添加领券
     */
    private void addWpCoupons(ViewGroup parentView) {
        if (!hasWpCoupons) {
            return;
        }

        // A horizontal strip that gets a 10dp top margin only when the helper entry sits above it.
        LinearLayout llWpCoupons = new LinearLayout(activity);
        llWpCoupons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llWpCouponsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llWpCouponsLp.setMargins(0, showHelper ? DisplayUtils.dp2px(10) : 0, 0, 0);
        llWpCoupons.setLayoutParams(llWpCouponsLp);

        if (promotion.wpCouponModelList != null && promotion.wpCouponModelList.size() > 0) {
            List<PromotionWpCouponModel> wpCouponModelList = promotion.wpCouponModelList;
            // At most three coupons are shown; subList returns a view of the first three entries
            // of the model's list.
            if (wpCouponModelList.size() > 3) {
                wpCouponModelList = wpCouponModelList.subList(0, 3);
            }
            for (PromotionWpCouponModel wpCouponModel : wpCouponModelList) {
                // A coupon with non-empty couponTxt becomes a text chip; anything else becomes an
                // image coupon.
                if (!TextUtils.isEmpty(wpCouponModel.couponTxt)) {
                    addTextCoupon(llWpCoupons, wpCouponModel);
                } else {
                    addImageCoupon(llWpCoupons, wpCouponModel);
                }
            }

            parentView.addView(llWpCoupons);
        }
    }

    /**
     * 添加文本样式的券
     */
    private void addTextCoupon(LinearLayout llWpCoupons, PromotionWpCouponModel couponModel) {
        TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.pdt_coupon_item, llWpCoupons, false);
        // The background image replaces the chip's background only after a successful Bitmap load;
        // otherwise the layout's background stays.
        if (!TextUtils.isEmpty(couponModel.backgroundImg)) {
            ImageLoader.with(activity).load(couponModel.backgroundImg).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String s, String s1) {
                }

                @Override
                public void onLoadSuccessed(View view, String s, Object o) {
                    if (!(o instanceof Bitmap)) {
                        return;
                    }
                    textView.setBackgroundDrawable(new BitmapDrawable((Bitmap) o));
                }
            }).fetch();
        }
        // addWpCoupons calls this only with non-empty couponTxt, so this branch always runs from
        // there. An empty or malformed couponModel.color is skipped, and the text keeps its
        // default color.
        if (!TextUtils.isEmpty(couponModel.couponTxt)) {
            setTextColorSafe(textView, couponModel.color);
            textView.setText(couponModel.couponTxt);
        }
        llWpCoupons.addView(textView);
    }

    /**
     * 添加图片样式的券
     */
    private void addImageCoupon(LinearLayout llWpCoupons, PromotionWpCouponModel couponModel) {
        // The image is stretched with FIT_XY to a size from the model's width and height via
        // BdUtils.halfToPx. It gets a 6dp right gap and is centered vertically in the strip.
        // Without backgroundImg it stays empty but still takes up that size.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = BdUtils.halfToPx(couponModel.imgWidth);
        int hegith = BdUtils.halfToPx(couponModel.imgHeight);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, hegith);
        lp.rightMargin = BdUtils.dp2px(COUPON_IMAGE_MARGIN);
        lp.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp);
        if (!TextUtils.isEmpty(couponModel.backgroundImg)) {
            ImageLoader.with(activity).load(couponModel.backgroundImg).into(imageView);
        }
        llWpCoupons.addView(imageView);
    }

    /**
     * 添加优惠信息
     */
    private void addDiscounts(ViewGroup parentView) {
        if (!hasDiscounts) {
            return;
        }
        if (promotion.discountModelList == null) {
            return;
        }

        // At most four discount rows are added, even if the list is longer.
        final int maxCount = 4;
        int count = promotion.discountModelList.size() > maxCount ? maxCount : promotion.discountModelList.size();
        // 出现了返佣引流或领券时，第一项也保留 10dp 的顶部间距
        boolean needMarginTop = showHelper || hasWpCoupons;
        for (int i = 0; i < count; i++) {
            final View discountItem = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_discount_enter_item_black, parentView, false);
            // The cast relies on inflate having built LinearLayout params from parentView.
            // createView passes a LinearLayout.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) discountItem.getLayoutParams();
            int marginTop = DisplayUtils.dp2px(10);
            if (i == 0 && !needMarginTop) {
                marginTop = 0;
            }
            ll.setMargins(0, marginTop, 0, 0);
            parentView.addView(discountItem);
            TextView tvDesc = (TextView) discountItem.findViewById(R.id.tv_desc);
            // A null entry still leaves an inflated row showing the layout's default text.
            if (promotion.discountModelList.get(i) != null) {
                PromotionDiscountModel model = promotion.discountModelList.get(i);
                if (!TextUtils.isEmpty(model.titleColor)) {
                    // An unparsable titleColor is ignored and the row keeps its default color.
                    try {
                        tvDesc.setTextColor(Color.parseColor(model.titleColor));
                    } catch (IllegalArgumentException e) {
                    }
                }
                tvDesc.setText(model.promotionDesc);
            }
        }
    }

    /**
     * Empty input is skipped. A parse failure is caught and its stack trace printed, so the view
     * keeps its current color.
     */
    private void setTextColorSafe(TextView tv, String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            try {
                tv.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same guard for the background: an empty or unparsable value leaves the existing background
     * unchanged.
     */
    private void setBackgroundColorSafe(View view, String backgroundColor) {
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                view.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
