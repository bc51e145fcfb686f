/*
 * Fills the product detail page's price and coupon section from loaded detail data and wires the
 * coupon cards so a tap opens the buy link. The constructor inflates the section into the
 * activity's first container and caches its views. onDetailLoaded then sets the prices and sales
 * text and picks one of two layouts: a single coupon card, or a pair of cards for an ordinary
 * coupon plus a gift-money (tlj) coupon. Each coupon tap sets transferPopup.isTlj before calling
 * trackAndOpenCoupon, which passes that popup to the activity and logs a tracking event.
 * showUnavailable can later grey the single card and make its tap show a message.
 */
package com.valsaro.beishop.fanli.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.activity.detail.PdtFanliDetailActivity;
import com.valsaro.beishop.fanli.bean.ProductBean;
import com.valsaro.beishop.fanli.bean.ProductDetailTem;
import com.valsaro.beishop.fanli.interfaces.IProductDetailAdapter;

import java.util.HashMap;

/**
 * Does no loading of its own; all content arrives through onDetailLoaded.
 */
public class OrdinaryIntroduceAdapter implements IProductDetailAdapter {
    private TextView afterCouponPrice;
    private TextView beforeCouponPrice;
    private TextView sellCount;
    private FrameLayout centerContainer;
    private TextView beforeCouponPriceTag;
    private TextView couponPrice;
    private TextView couponTitle;
    private TextView afterCouponUnit;
    private TextView couponUnitColored;
    private TextView couponUnit;
    private RelativeLayout getCouponLayout;
    private TextView couponTime;
    private ImageView noCouponImage;

    /**
     * tljSmall is hidden when the gift coupon has no remaining count; tljBig is shown only when
     * the ordinary coupon has a nonzero denomination.
     */
    private TextView tljBig;
    private TextView tljSmall;

    /**
     * Holds the two-card layout; couponLayout and giftMoneyLayout are its tappable halves for the
     * ordinary and gift coupons.
     */
    private RelativeLayout getTwoCouponLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout giftMoneyLayout;

    private TextView couponTitleTwo;
    private TextView couponUnitTwo;
    private TextView couponPriceTwo;

    private TextView couponTitleSecondary;
    private TextView giftMoneyTitle;
    private TextView giftMoneyPrice;
    private TextView giftMoneyUnit;
    private TextView promotionTag;


    /**
     * Latest data passed to onDetailLoaded, replaced on each call.
     */
    private ProductDetailTem.ProductDetailTemData detailData;

    /**
     * Host activity, used for the login route, for opening the buy link and for tracking
     * parameters.
     */
    PdtFanliDetailActivity activity;

    public OrdinaryIntroduceAdapter(PdtFanliDetailActivity mActivity) {
        activity = mActivity;
        // With attachToRoot true, inflate adds the layout to containerFrame1 and returns that
        // container, so the lookups below search the whole container.
        View view = LayoutInflater.from(mActivity).
                inflate(R.layout.view_pdt_ordinary_introduce, mActivity.containerFrame1, true);
        promotionTag = view.findViewById(R.id.tvPromotionTag);
        afterCouponUnit = view.findViewById(R.id.tvAfterCouponUnit);
        afterCouponPrice = view.findViewById(R.id.tvAfterCouponPrice);
        beforeCouponPrice = view.findViewById(R.id.tvBeforeCouponPrice);
        sellCount = view.findViewById(R.id.tvSellCount);
        couponUnit = view.findViewById(R.id.tvCouponUnit);
        couponPrice = view.findViewById(R.id.tvCouponPrice);
        centerContainer = view.findViewById(R.id.fl_center_container);
        // Same id as beforeCouponPrice, so showing or hiding this tag shows or hides the
        // struck-through original price itself.
        beforeCouponPriceTag = view.findViewById(R.id.tvBeforeCouponPrice);
        couponTime = view.findViewById(R.id.tvCouponTime);
        couponTitle = view.findViewById(R.id.tvCouponTitle);
        getCouponLayout = view.findViewById(R.id.rlGetCoupon);
        getTwoCouponLayout = view.findViewById(R.id.rlGetTwoCoupon);
        couponTitleTwo = view.findViewById(R.id.tvCouponTitleTwo);
        couponUnitTwo = view.findViewById(R.id.tvCouponUnitTwo);
        couponPriceTwo = view.findViewById(R.id.tvCouponPriceTwo);


        giftMoneyTitle = view.findViewById(R.id.tvCouponTitleGiftMoney);
        giftMoneyPrice = view.findViewById(R.id.tvCouponPriceGiftMoney);
        giftMoneyUnit = view.findViewById(R.id.tvCouponUnitGiftMoney);

        // These reuse the ids of couponUnit and couponTitle, so they refer to those same views.
        couponUnitColored = view.findViewById(R.id.tvCouponUnit);
        couponTitleSecondary = view.findViewById(R.id.tvCouponTitle);

        giftMoneyLayout = view.findViewById(R.id.rlGiftMoney);
        couponLayout = view.findViewById(R.id.rlCoupon);

        tljSmall = view.findViewById(R.id.tvTljSmall);
        tljBig = view.findViewById(R.id.tvTljBig);
        noCouponImage = view.findViewById(R.id.ivNoCoupon);
        BdUtils.strikeThrough(beforeCouponPrice);
    }


    /**
     * Nothing to reload; the section changes only when onDetailLoaded is called.
     */
    @Override
    public void onRefresh() {


    }


    /**
     * Always reports idle, since this adapter starts no requests.
     */
    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Expects data.productInfo to be non-null. If both coupons exist, the two-card layout is used.
     * If only one exists, the single card is filled from it. If neither exists, the single card
     * keeps the visibility the layout gave it. A final pass then styles the single card as enabled
     * or disabled, based only on the ordinary coupon's denomination.
     */
    @Override
    public void onDetailLoaded(ProductDetailTem.ProductDetailTemData data) {
        ProductDetailTem.NewerFreeActivityBean newerFreeActivityBean = data.newerFreeActivity;
        this.detailData = data;
        final ProductBean productInfo = data.productInfo;
        // Guarantees a transferPopup, marked self, before any handler below writes isTlj on it or
        // passes it to openBuyLink; without it, a tap on a product lacking one would throw.
        if (productInfo.transferPopup == null) { // 自营打底
            productInfo.transferPopup = new ProductBean.TransferPopup();
            productInfo.transferPopup.self = true;
        }
        // The discounted price goes in the large field, the list price in the struck-through one.
        afterCouponPrice.setText(BdUtils.appendPrice("", productInfo.itemDiscountPrice));
        beforeCouponPrice.setText(BdUtils.formatPrice(productInfo.itemPrice));

        // A null or empty tag hides the badge instead of leaving a blank one.
        if (TextUtils.isEmpty(productInfo.promotionTag)) {
            promotionTag.setVisibility(View.GONE);
        } else {
            promotionTag.setText(productInfo.promotionTag);
            promotionTag.setVisibility(View.VISIBLE);
        }
        sellCount.setText(productInfo.itemSaleDesc);

        //两种都有 即有优惠券信息也有天天领满减（赠）信息
        if (productInfo.coupon != null && productInfo.tljCoupon != null) {
            // In two-card mode both cards show couponMoney, while the single card further down
            // shows couponDenomination for an ordinary coupon.
            getCouponLayout.setVisibility(View.GONE);
            getTwoCouponLayout.setVisibility(View.VISIBLE);
            couponPriceTwo.setText(BdUtils.buildPriceSpan("", productInfo.coupon.couponMoney, 25.0F, 20.0F));
            // Unlike the single-card handlers, this one opens the coupon without checking login.
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productInfo.transferPopup.isTlj = false;
                    trackAndOpenCoupon(activity, productInfo);
                }
            });
            couponTitleTwo.setText(productInfo.coupon.couponTitle);
            // With a remainCount of 0, the small tag is hidden, the card gets the alternate small
            // background and the tap below does nothing.
            if (productInfo.tljCoupon.remainCount == 0) {
                tljSmall.setVisibility(View.GONE);
                giftMoneyLayout.setBackgroundResource(R.drawable.pdt_tlj_coupon_bg_small_shixiao);
            } else {
                giftMoneyLayout.setBackgroundResource(R.drawable.pdt_tlj_coupon_bg_small);
            }
            giftMoneyPrice.setText(BdUtils.buildPriceSpan("", productInfo.tljCoupon.couponMoney, 25.0F, 20.0F));

            giftMoneyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at tap time, so a gift card with no remaining count opens
                    // nothing.
                    if (productInfo.tljCoupon.remainCount != 0) {
                        productInfo.transferPopup.isTlj = true;
                        trackAndOpenCoupon(activity, productInfo);
                    }
                }
            });
            giftMoneyTitle.setText(productInfo.tljCoupon.couponTitle);
        } else {//只有一种
            // Here at most one of coupon and tljCoupon is non-null, so at most one of the two
            // blocks below runs.
            if (productInfo.coupon != null) {
                beforeCouponPriceTag.setVisibility(View.VISIBLE);
                // With an ordinary coupon, the prefix uses the after-coupon label and the original
                // price is shown; the else branch uses a bare currency sign and hides it.
                afterCouponUnit.setText("券后¥");
                getCouponLayout.setVisibility(View.VISIBLE);
                getTwoCouponLayout.setVisibility(View.GONE);

                getCouponLayout.setBackgroundResource(R.drawable.img_ticket_bg);
                couponPrice.setText(BdUtils.buildPriceSpan("", productInfo.coupon.couponDenomination, 25.0F, 20.0F));
                couponTime.setText(productInfo.coupon.desc);
                getCouponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-out users are sent to the login route instead of opening the
                        // coupon.
                        if (!AccountManager.isLogin()) {
                            HBRouter.open(activity, "beibeiaction://beidian/ask_login");
                        } else {
                            // 普通优惠券
                            productInfo.transferPopup.isTlj = false;
                            trackAndOpenCoupon(activity, productInfo);
                        }
                    }
                });
                if (!TextUtils.isEmpty(productInfo.coupon.couponTitle)) {
                    couponTitle.setText(productInfo.coupon.couponTitle);
                } else {
                    // Without a title, couponTime drops its margins and moves from the bottom edge
                    // to the vertical centre, so the only text left sits in the middle of the
                    // card.
                    RelativeLayout.LayoutParams rllLayoutParams = (RelativeLayout.LayoutParams)
                            couponTime.getLayoutParams();
                    rllLayoutParams.topMargin = 0;
                    rllLayoutParams.bottomMargin = 0;
                    rllLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rllLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
            } else {
                afterCouponUnit.setText("¥");
                beforeCouponPriceTag.setVisibility(View.GONE);
            }

            //天天领满减，只有这一种
            if (productInfo.tljCoupon != null) {
                // Gift-only case: coupon is null here, so the prefix is already the bare sign, and
                // the final pass below gives this card the disabled background and makes it
                // unclickable.
                getCouponLayout.setVisibility(View.VISIBLE);
                getTwoCouponLayout.setVisibility(View.GONE);
                couponPrice.setText(BdUtils.buildPriceSpan("", productInfo.tljCoupon.couponMoney, 25.0F, 20.0F));

                couponTime.setText(productInfo.tljCoupon.desc);
                getCouponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AccountManager.isLogin()) {
                            HBRouter.open(activity, "beibeiaction://beidian/ask_login");
                        } else {
                            // After login, a remainCount of 0 turns the tap into a no-op.
                            if (productInfo.tljCoupon.remainCount != 0) {
                                productInfo.transferPopup.isTlj = true;
                                trackAndOpenCoupon(activity, productInfo);
                            }
                        }
                    }
                });
                if (!TextUtils.isEmpty(productInfo.tljCoupon.couponTitle)) {
                    couponTitle.setText(productInfo.tljCoupon.couponTitle);
                } else {
                    RelativeLayout.LayoutParams rllLayoutParams = (RelativeLayout.LayoutParams) couponTime.getLayoutParams();
                    rllLayoutParams.topMargin = 0;
                    rllLayoutParams.bottomMargin = 0;
                    rllLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rllLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
            }
        }

        // Runs after the branches and overrides their background and clickability. For example, a
        // coupon with couponDenomination 0, or only a gift coupon, gives the disabled background,
        // the no-coupon image, grey text and setClickable(false).
        if (productInfo.coupon != null && productInfo.coupon.couponDenomination != 0) {
            tljBig.setVisibility(View.VISIBLE);
            noCouponImage.setVisibility(View.GONE);
            getCouponLayout.setBackgroundResource(R.drawable.img_ticket_bg);
            getCouponLayout.setClickable(true);

            // The four text views share one color in each state; couponUnitColored is the same
            // view as couponUnit.
            couponTitle.setTextColor(Color.parseColor("#F0331D"));
            couponPrice.setTextColor(Color.parseColor("#F0331D"));
            couponTime.setTextColor(Color.parseColor("#F0331D"));
            couponUnitColored.setTextColor(Color.parseColor("#F0331D"));
        } else {
            tljBig.setVisibility(View.GONE);
            noCouponImage.setVisibility(View.VISIBLE);
            tljBig.setBackgroundResource(R.drawable.tag_yqg);
            getCouponLayout.setBackgroundResource(R.drawable.img_ticket_bg_dis);
            getCouponLayout.setClickable(false);

            couponTitle.setTextColor(Color.parseColor("#999999"));
            couponPrice.setTextColor(Color.parseColor("#999999"));
            couponTime.setTextColor(Color.parseColor("#999999"));
            couponUnitColored.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Greys the single card and hides both gift-money tags. A tap on the card sends logged-out
     * users to login and shows message to everyone else; the gift card gets an empty listener.
     * setOnClickListener also makes the card clickable again. A later onDetailLoaded call that
     * sets listeners replaces these.
     */
    public void showUnavailable(final String message) {
        tljBig.setVisibility(View.GONE);
        tljSmall.setVisibility(View.GONE);
        tljBig.setBackgroundResource(R.drawable.tag_yqg);

        getCouponLayout.setBackgroundResource(R.drawable.img_ticket_bg_dis);
        getCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.isLogin()) {
                    HBRouter.open(activity, "beibeiaction://beidian/ask_login");
                } else {
                    ToastUtils.show(message);
                }
            }
        });
        //优惠券 天天领
        giftMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Callers set transferPopup.isTlj just before calling, since that flag is the only thing that
     * separates ordinary and gift taps in what openBuyLink receives. Afterwards a coupon-claim
     * event is logged with the page router, the item id and the activity's utm parameters.
     */
    private void trackAndOpenCoupon(PdtFanliDetailActivity activity, ProductBean productInfo) {
        activity.openBuyLink(productInfo.transferPopup);
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/fanli/product_detail");
        eventMap.put("iid", productInfo.item_id);
        if (activity instanceof PdtFanliDetailActivity) {
            activity.appendUtmParams(eventMap);
        }
        EventTracker.getInstance().trackEvent("优惠券领取", eventMap);
    }
}
