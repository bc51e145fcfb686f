/*
 * Binds a product row in the order list from an OrderProductCell: thumbnail and corner tag image,
 * a title with promotion icons, price, refund text, SKU, a quantity or group count, a right-side
 * description with an optional rule tip, a double-commission badge, an icon banner, and a click
 * action for the whole row. makeViewInternal caches every child view in fields. bindCell stores
 * the cell in a field and then fills the views; bindTitle and the shared rule listener both read
 * that field, so they see the most recently bound cell. Other ItemCell types are skipped, and
 * bindCell returns false.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.order.dialog.RewardTipDialog;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ShapeUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.List;

public class OrderProductHolder extends BaseHolder {
    private LinearLayout container;
    private ImageView tipIcon;
    private TextView rightDescText;

    /**
     * Set at the start of each bind; bindTitle, the row click and ruleClickListener all read it,
     * so it must be assigned before bindTitle runs.
     */
    private OrderProductCell cell;
    private TextView priceText;
    private LabelsView titleLabels;
    private TextView skuText;
    private TextView numText;
    private ImageView productIcon;
    private ImageView productIconTag;
    private TextView promotionText;
    private TextView afterSaleText;
    private TextView groupNumText;
    private ImageView doubleCommissionIcon;
    private TextView iconBannerText;

    @Override
    protected boolean bindDataInternal(Object contentView) {
        return bindCell((ItemCell) contentView);
    }

    public OrderProductHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_product_view, parent, false);
        priceText = view.findViewById(R.id.order_list_tv_product_price);
        titleLabels = view.findViewById(R.id.order_list_tv_product_title);
        skuText = view.findViewById(R.id.order_list_tv_sku);
        rightDescText = view.findViewById(R.id.order_list_tv_right_desc);
        numText = view.findViewById(R.id.order_list_tv_num);
        productIcon = view.findViewById(R.id.order_list_iv_product_icon);
        productIconTag = view.findViewById(R.id.order_list_iv_product_icon_tag);
        promotionText = view.findViewById(R.id.order_list_tv_promotion_text);
        afterSaleText = view.findViewById(R.id.order_list_tv_after_sale);
        container = view.findViewById(R.id.order_list_ll_product_container);
        tipIcon = view.findViewById(R.id.order_list_iv_tip);
        groupNumText = view.findViewById(R.id.order_list_group_num);
        doubleCommissionIcon = view.findViewById(R.id.iv_double_commission);
        iconBannerText = view.findViewById(R.id.order_list_tv_product_icon_banner);
        return view;
    }

    protected boolean bindCell(ItemCell model) {
        if (model instanceof OrderProductCell) {
            cell = (OrderProductCell) model;

            // 绑定图标
            if (!TextUtils.isEmpty(cell.getProductImageUrl())) {
                ImageLoader.with(context)
                        .load(cell.getProductImageUrl())
                        .productStyle()
                        .thumbnailStyle()
                        .into(productIcon);
            }
            // The corner tag image is shown only when its URL is present and is hidden otherwise.
            if (!TextUtils.isEmpty(cell.getProductImageTagUrl())) {
                productIconTag.setVisibility(View.VISIBLE);
                ImageLoader.with(context)
                        .load(cell.getProductImageTagUrl())
                        .into(productIconTag);
            } else {
                productIconTag.setVisibility(View.GONE);
            }

            bindTitle();
            ViewUtils.setHtmlTextOrHide(priceText, cell.getPrice());
            ViewUtils.setHtmlTextOrHide(afterSaleText, cell.getRefund());

            ViewUtils.setTextOrHide(skuText, cell.getSku());
            ViewUtils.setTextOrHide(numText, cell.getNum());
            ViewUtils.setTextOrHide(groupNumText, cell.getGroupNumText());
            // A visible group count replaces the plain quantity: the quantity is hidden and the
            // group count gets a rounded background with 10 dp corners. When the group count is
            // hidden, the quantity is made visible again.
            if (groupNumText.getVisibility() == View.VISIBLE) {
                numText.setVisibility(View.GONE);
                new ShapeUtils.Builder(groupNumText)
                        .cornerRadius(DisplayUtils.dp2px(10.0F))
                        .solidColor(R.color.color_0D000000)
                        .allCorners()
                        .apply();
            } else {
                numText.setVisibility(View.VISIBLE);
            }

            String rightTextDesc = cell.getBeidianRightDesc();
            // Only a null description hides the view here; an empty string still goes on to
            // setHtmlTextOrHide.
            if (rightTextDesc == null) {
                rightDescText.setVisibility(View.GONE);
            } else {
                rightDescText.setVisibility(View.VISIBLE);
                ViewUtils.setHtmlTextOrHide(rightDescText, rightTextDesc);
            }
            if (!TextUtils.isEmpty(cell.getCmsDoubleIcon())) {
                doubleCommissionIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(context)
                        .load(cell.getCmsDoubleIcon())
                        .into(doubleCommissionIcon);
            } else {
                doubleCommissionIcon.setVisibility(View.GONE);
            }
            // With a rule icon present, the description's right margin is 0 dp next to the shown
            // tip icon, and tapping either the text or the icon opens the rule dialog.
            if (!TextUtils.isEmpty(cell.getCmsRuleIcon())) {
                ((LinearLayout.LayoutParams) rightDescText.getLayoutParams()).rightMargin = DisplayUtils.dp2px(0.0F);
                tipIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(context)
                        .load(cell.getCmsRuleIcon())
                        .placeholder(R.drawable.trade_btn_order_tip)
                        .into(tipIcon);
                rightDescText.setOnClickListener(ruleClickListener);
                tipIcon.setOnClickListener(ruleClickListener);
            } else {
                ((LinearLayout.LayoutParams) rightDescText.getLayoutParams())
                        .rightMargin = DisplayUtils.dp2px(12.0F);
                tipIcon.setVisibility(View.GONE);
                rightDescText.setOnClickListener(null);
                tipIcon.setOnClickListener(null);
            }

            if (cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            } else {
                // Clearing the listener keeps a non-clickable product row from reacting to taps
                // after rebinding.
                container.setOnClickListener(null);
            }

            // The banner shows only when it exists and has non-empty text; its text and background
            // colors are parsed only when given, in forms Color.parseColor accepts such as
            // "#RRGGBB".
            if (cell.getIconBanner() != null && !TextUtils.isEmpty(cell.getIconBanner().text)) {
                iconBannerText.setVisibility(View.VISIBLE);
                iconBannerText.setText(cell.getIconBanner().text);
                if (!TextUtils.isEmpty(cell.getIconBanner().textColor)) {
                    iconBannerText.setTextColor(Color.parseColor(cell.getIconBanner().textColor));
                }
                if (!TextUtils.isEmpty(cell.getIconBanner().bgColor)) {
                    iconBannerText.setBackgroundColor(Color.parseColor(cell.getIconBanner().bgColor));
                }
            } else {
                iconBannerText.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Parses the cell's title icons from a JSON string into a list of IconPromotion on each bind,
     * then passes the list with the title to BdUtils.setTextWithPromotions; Gson returns null when
     * that string is null.
     */
    private void bindTitle() {
        //绑定title
        List<IconPromotion> titleIcons = new Gson().fromJson(cell.getTitleIcons(), new TypeToken<List<IconPromotion>>() {
        }.getType());
        BdUtils.setTextWithPromotions(titleLabels, cell.getTitle(), titleIcons);
    }

    /**
     * Shared by the description text and the tip icon; on tap it opens a RewardTipDialog with the
     * rule title and description read from the current cell.
     */
    private View.OnClickListener ruleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new RewardTipDialog(context, cell.getCmsRuleTitle(), cell.getCmsRuleDesc()).show();
        }
    };

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderProductHolder(context);
            View view = holder.createView(parent);
            // Storing the holder as the tag lets the view carry the holder that binds its data.
            view.setTag(holder);
            return view;
        }
    }
}
