/*
 * Renders one product card in the home page's super-hot product list. It shows the image, the
 * discount text, the first promotion badge, a price block chosen by login type, and a sold-out
 * overlay. updateView fills the card and sets a click that tracks the item and opens its route.
 * The host should call setItemWidth before updateView, since the sold-out overlay is sized from
 * itemWidth. setStartStatusColor recolors whichever price view the current login type uses.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSuperHotProductView extends LinearLayout {
    private SquareRoundedImageView productImage;//商品图片
    private ImageView productTag;//商品标签
    /**
     * This is the card's width in pixels, used as the side of the square sold-out overlay. It
     * stays 0 until setItemWidth is called.
     */
    private int itemWidth;
    private ImageView soldOutIcon;
    private View soldOutBg;
    private Context context;
    private TextView discountText;

    private VariableSizePriceTextView buyerPriceText;//买手价
    private TextView earnText;//赚
    private TextView moneyEarnText;//多赚
    private VariableSizePriceTextView vipPriceText;//VIP价
    private LinearLayout sellerPriceContainer;//买版价格容器

    public HomeSuperHotProductView(Context context) {
        this(context, null, -1);
    }

    public HomeSuperHotProductView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeSuperHotProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_list_item_super_hot_product_item, this);
        productImage = rootView.findViewById(R.id.iv_product_img);
        productTag = rootView.findViewById(R.id.iv_product_tag);
        soldOutIcon = rootView.findViewById(R.id.iv_sold_out);
        soldOutBg = rootView.findViewById(R.id.view_sold_out_bg);

        discountText = rootView.findViewById(R.id.tv_discount_text);

        buyerPriceText = rootView.findViewById(R.id.vpt_price_buyer);
        sellerPriceContainer = rootView.findViewById(R.id.ll_seller_price_container);
        vipPriceText = rootView.findViewById(R.id.tv_vip_price);
        earnText = rootView.findViewById(R.id.tv_earn);
        moneyEarnText = rootView.findViewById(R.id.tv_money_earn);
    }


    /**
     * A null model leaves the card unchanged. bid is only forwarded to click tracking.
     */
    public void updateView(final HomeProductModel model, final String bid, long appearTime) {
        if (model == null) return;
        ImageLoader.with(context).load(model.mImg).productStyle().into(productImage);

        // Discount text is shown only when non-empty. Otherwise its view is hidden, so an earlier
        // model's text does not linger.
        if (!TextUtils.isEmpty(model.mDiscountText)) {
            discountText.setText(model.mDiscountText);
            discountText.setVisibility(VISIBLE);
        } else {
            discountText.setVisibility(GONE);
        }
        loadPromotionIcon(model.mIconPromotions, productTag);

        // For the BD login type, the seller block shows commission and VIP price in place of the
        // buyer price. Other logins show only the buyer price.
        if (BdLoginState.isBdLoginType()) {
            sellerPriceContainer.setVisibility(View.VISIBLE);
            buyerPriceText.setVisibility(View.GONE);
            // Without commission info, the earn texts are not set and keep whatever they showed
            // before.
            if (model.mCommissionInfo != null) {
                earnText.setText(model.mCommissionInfo.mDesc);//赚
                moneyEarnText.setText(BdUtils.appendPrice("", model.mCommissionInfo.mValue));//多赚
            }
            // A shopkeeper price of zero or less falls back to the regular price. For example,
            // mShopKeeperPrice 0 shows mPrice.
            if (model.mShopKeeperPrice <= 0) {
                vipPriceText.setPrice(model.mPrice);
            } else {
                vipPriceText.setPrice(model.mShopKeeperPrice);
            }
        } else {
            buyerPriceText.setPrice(model.mPrice);
            buyerPriceText.setVisibility(VISIBLE);
        }
        // Each updateView replaces the click listener, so a click always uses the latest model and
        // bid.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackItemClick(bid, model.mIId);
                RouterUtils.tryOpenRoute(context, model.mJumpTarget);
            }
        });
        updateSoldOutState(model);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }


    /**
     * Stock above zero hides the overlay. Zero or less shows the server's sold-out icon, or the
     * bundled one when none is given.
     */
    private void updateSoldOutState(HomeProductModel productModel) {
        if (productModel.mStock > 0) {
            soldOutIcon.setVisibility(View.GONE);
            soldOutBg.setVisibility(View.GONE);
        } else {
            if (productModel.mSaleOutIcon != null) {
                BdUtils.setIconPromotion(productModel.mSaleOutIcon, soldOutIcon);
            } else {
                soldOutIcon.setImageResource(R.drawable.img_shop_sale_out);
            }
            soldOutIcon.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) soldOutBg.getLayoutParams();
            // The dim background is a square with the item width as its side. It is zero-sized if
            // setItemWidth was never called.
            params.width = params.height = getItemWidth();
            soldOutBg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Red marks the started state and green the other. The color goes to the VIP price for the BD
     * login type, and to the buyer price otherwise.
     */
    public void setStartStatusColor(boolean isStart) {
        int red = context.getResources().getColor(R.color.color_e31436);
        int green = context.getResources().getColor(R.color.color_1EAE44);
        int color = isStart ? red : green;
        if (BdLoginState.isBdLoginType()) {
            vipPriceText.setTextColor(color);
        } else {
            buyerPriceText.setTextColor(color);
        }

    }

    /**
     * 设置icon
     */
    private void loadPromotionIcon(List<IconPromotion> iconPromotions,
                                   ImageView iconView) {
        // A null or empty list hides the tag. Otherwise only the first promotion is shown.
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            iconView.setVisibility(GONE);
            return;
        }
        iconView.setVisibility(VISIBLE);
        IconPromotion promotion = iconPromotions.get(0);
        // New FrameLayout params replace the view's current ones. The badge is sized from the
        // promotion's dimensions through halfToPx, and any margins or gravity set in the layout
        // file are dropped.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                BdUtils.halfToPx(promotion.mIconWidth), BdUtils.halfToPx(promotion.mIconHeight));
        iconView.setLayoutParams(params);

        ImageLoader.with(context).iconStyle().load(promotion.mIcon).into(iconView);
    }


    /**
     * This reports a click on one item in the super-hot group, with the group id and item id.
     */
    private void trackItemClick(String bid, int iId) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/mart/home");
        params.put("bid", bid);
        params.put("item_id", iId);
        AnalyseTracker.getInstance().trackClick("首页_超级爆款团_团商品点击", params);
    }


}
