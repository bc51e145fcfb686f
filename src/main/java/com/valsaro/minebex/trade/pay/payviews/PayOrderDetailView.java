/*
 * Renders the order-summary part of a pay screen as a vertical list of inflated blocks, and reads
 * back the buyer's per-order remarks. refreshOrderView chooses between two builders: one for a
 * travel booking and one for goods grouped by seller. Each builder first saves the text typed into
 * the current remark fields, keyed by each cart item's mEId. It then discards all child views and
 * rebuilds them, restoring any saved remark whose mEId still appears. The remarkInputs list is the
 * shared state: builders fill it and getRemark reads it, so getRemark reflects only the most
 * recent build.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.trade.pay.adapter.TravelPayAdapter;
import com.valsaro.minebex.utils.BitmapQueryFactoryImpl;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public class PayOrderDetailView extends LinearLayout {
    /**
     * Remark fields of the latest build, in build order, each tagged with its cart item's mEId;
     * cleared and refilled on every refresh.
     */
    private List<EditText> remarkInputs = new ArrayList<>();
    /**
     * Counts seller groups in the current mart build so their badge colours rotate; reset to 0 on
     * each mart rebuild.
     */
    private int colorIndex;

    public PayOrderDetailView(Context context) {
        super(context);
    }

    public PayOrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayOrderDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call replaces the whole content, so calling it again (for example after a coupon
     * toggle) redraws the view without losing typed remarks.
     */
    public void refreshOrderView(boolean isTravelOrder, TravelItem travelItem, String sellerUid, ArrayList<CartItem> items, boolean isUseCoupons) {
        if (isTravelOrder) {
            addTravelOrderView(items, travelItem, sellerUid);
        } else {
            addMartOrderViews(items, isUseCoupons);
        }
    }

    /**
     * Travel builds create at most one remark field, so the travel branch returns that field's
     * trimmed text, possibly empty. Mart builds can hold several fields, so that branch returns a
     * JSON object of tag to non-blank remark. For example, fields tagged 11 and 12 holding "gift
     * wrap" and "" give {"11":"gift wrap"}. With no fields, or only blank ones, it returns "".
     */
    public String getRemark(boolean isTravelOrder) {
        if (remarkInputs != null && !remarkInputs.isEmpty()) {
            if (isTravelOrder) {
                EditText editText = remarkInputs.get(0);
                return editText.getText().toString().trim();
            } else {
                Map<String, String> remarkMap = new HashMap<>();
                for (EditText editText : remarkInputs) {
                    // String.valueOf turns the mEId tag into the JSON key.
                    String key = String.valueOf(editText.getTag());
                    String remark = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(remark)) {
                        remarkMap.put(key, remark);
                    }
                }

                if (remarkMap.size() > 0) {
                    return JsonUtils.toJson(remarkMap, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                }
            }
        }

        return "";
    }

    /**
     * Snapshot of typed remarks taken before a rebuild clears the fields; blank entries are
     * skipped, so a restored field only ever receives non-blank text.
     */
    private Map<Integer, String> collectRemarks(List<EditText> editTexts) {
        Map<Integer, String> remarks = new HashMap<>();
        if (editTexts != null && !editTexts.isEmpty()) {
            for (EditText et : editTexts) {
                // The tag is always set from item.mEId before a field enters remarkInputs, which
                // is why it can be unboxed here.
                int eId = (Integer) et.getTag();
                String remark = et.getText().toString().trim();
                if (!TextUtils.isEmpty(remark)) {
                    remarks.put(eId, remark);
                }
            }
        }
        return remarks;
    }

    /**
     * 出行订单详情
     */
    private void addTravelOrderView(ArrayList<CartItem> items, TravelItem travelItem, String sellerUid) {
        // 保留用户输入的备注信息
        Map<Integer, String> remarks = collectRemarks(remarkInputs);
        // Must run after collectRemarks; clearing first would lose the user's input.
        remarkInputs.clear();
        // Old children go without a layout pass here; the addView at the end requests layout.
        this.removeAllViewsInLayout();
        // A null travelItem leaves the view empty and remarkInputs empty, so getRemark then
        // returns "".
        if (travelItem != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_travel, this, false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_order_family_title);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_order_family_price);
            TextView tvPackage = (TextView) view.findViewById(R.id.tv_order_family_desc);
            TextView tvNumDesc = (TextView) view.findViewById(R.id.tv_order_family_num_desc);
            TextView tvNum = (TextView) view.findViewById(R.id.tv_order_family_num);
            View tvDivider = DisplayUtils.findView(view, R.id.tv_order_family_divider);
            RelativeLayout llTime = (RelativeLayout) view.findViewById(R.id.ll_order_family_time);
            TextView tvTimeLabel = (TextView) view.findViewById(R.id.tv_order_family_time_tip);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_order_family_time);
            NoScrollRecyclerView rvOrderList = (NoScrollRecyclerView) view.findViewById(R.id.tv_order_family_list);
            tvTitle.setText(travelItem.mTitle);
            // The price is formatted by DisplayUtils.formatPrice with 100 as its second argument,
            // then prefixed with the yuan sign.
            tvPrice.setText("￥" + DisplayUtils.formatPrice(travelItem.mTravelPrice, 100));
            tvPackage.setText(travelItem.mPackageDesc);
            if (TextUtils.isEmpty(travelItem.mPackageDesc)) {
                tvPackage.setVisibility(View.GONE);
            } else {
                tvPackage.setVisibility(View.VISIBLE);
            }
            tvNumDesc.setText(travelItem.mTravelPersonnelInfo);
            if (TextUtils.isEmpty(travelItem.mTravelPersonnelInfo)) {
                tvNumDesc.setVisibility(View.GONE);
            } else {
                tvNumDesc.setVisibility(View.VISIBLE);
            }
            // A count of 0 or less leaves whatever text the layout defines for tvNum.
            if (travelItem.mTravelNum > 0) {
                tvNum.setText(String.format("x%d", travelItem.mTravelNum));
            }
            // The time row needs at least a label; a null value with a non-null key still shows
            // the row.
            if (travelItem.mTravelTime == null || travelItem.mTravelTime.mTravelTimeKey == null) {
                llTime.setVisibility(View.GONE);
            } else {
                llTime.setVisibility(View.VISIBLE);
                tvTimeLabel.setText(travelItem.mTravelTime.mTravelTimeKey);
                tvTime.setText(travelItem.mTravelTime.mTravelTimeValue);
            }
            // The package detail list and its divider are shown together, only when there is at
            // least one detail entry.
            if (travelItem.mTravelPackageDetail == null || travelItem.mTravelPackageDetail.size() <= 0) {
                tvDivider.setVisibility(View.GONE);
                rvOrderList.setVisibility(View.GONE);
            } else {
                LinearLayoutManager lm = new LinearLayoutManager(getContext());
                lm.setOrientation(LinearLayoutManager.VERTICAL);
                rvOrderList.setLayoutManager(lm);
                TravelPayAdapter adapter = new TravelPayAdapter(getContext(), travelItem.mTravelPackageDetail);
                rvOrderList.setAdapter(adapter);
                tvDivider.setVisibility(View.VISIBLE);
                rvOrderList.setVisibility(View.VISIBLE);
            }

            EditText etRemark = (EditText) view.findViewById(R.id.et_remark);
            // Only the first cart item gets a remark field here; further items are ignored for
            // remarks.
            if (items == null || items.isEmpty()) {
                etRemark.setVisibility(GONE);
            } else {
                // 保留原来输入
                CartItem item = items.get(0);
                etRemark.setTag(item.mEId);
                // Restores text typed before the rebuild when the first item's mEId matches a
                // saved key.
                String remark = remarks.get(item.mEId);
                if (!TextUtils.isEmpty(remark)) {
                    etRemark.setText(remark);
                }
                etRemark.setVisibility(VISIBLE);
                remarkInputs.add(etRemark);
            }
            addView(view);
        }
    }

    private void addMartOrderViews(ArrayList<CartItem> items, boolean isUseCoupons) {
        // 保留用户输入的备注信息
        Map<Integer, String> remarks = collectRemarks(remarkInputs);
        remarkInputs.clear();
        this.removeAllViewsInLayout();
        // Restarting at 0 means the first seller group always gets the same colour, whatever the
        // previous build showed.
        colorIndex = 0;
        if (items == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (CartItem item : items) {
            ViewGroup container = (ViewGroup) layoutInflater.inflate(R.layout.item_order_mart, this, false);

            // 发货人文案&标志
            TextView tvMartLabel = (TextView) container.findViewById(R.id.tv_mart_label);
            ImageView ivOversea = (ImageView) container.findViewById(R.id.iv_oversea_logo);
            TextView tvRal = (TextView) container.findViewById(R.id.tv_ral);
            // 圆角小标
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DisplayUtils.dp2px(getContext(), 5.0f));
            drawable.setShape(GradientDrawable.OVAL);

            // The colour cycles by colorIndex modulo 3: groups 0, 3, 6… get the first colour, 1,
            // 4… the second, and 2, 5… the third.
            int color = colorIndex % 3 == 0 ? Color.parseColor("#ff8095") : colorIndex % 3 == 1
                    ? Color.parseColor("#81bcff") : Color.parseColor("#badc85");
            colorIndex++;
            drawable.setColor(color);
            tvRal.setBackgroundDrawable(drawable);

            // Three cases decide the shipper line and icon. "oversea" shows the icon with brand
            // and ship city. "c2c" shows brand only with a different icon. Anything else shows
            // brand and city with the icon hidden.
            if (TextUtils.equals("oversea", item.mEventType)) {
                ivOversea.setVisibility(View.VISIBLE);
                ivOversea.setImageResource(R.drawable.ic_form);
                // nullToEmpty keeps String.format from printing the word "null" when brand or city
                // is missing.
                tvMartLabel.setText(String.format("由 %s 从%s发货", nullToEmpty(item.mBrand), nullToEmpty(item.mShipCity)));
            } else if (TextUtils.equals("c2c", item.mEventType)) {
                tvMartLabel.setText(String.format("由 %s 发货", nullToEmpty(item.mBrand)));
                ivOversea.setVisibility(VISIBLE);
                // c2c
                ivOversea.setImageResource(R.drawable.img_c2c_settlement_quaner);
            } else {
                tvMartLabel.setText(String.format("由 %s 从%s发货", nullToEmpty(item.mBrand), nullToEmpty(item.mShipCity)));
                ivOversea.setVisibility(View.GONE);
            }

            //商品列表
            ViewGroup productParent = (ViewGroup) container.findViewById(R.id.ll_product_panel);
            // One product row is inflated into the group's product panel for each product in
            // item.mProducts.
            for (Product product : item.mProducts) {
                View productView = layoutInflater.inflate(R.layout.item_common_product, productParent, false);
                ImageView iconView = (ImageView) productView.findViewById(R.id.img_product_icon);
                ImageLoader.with(getContext()).load(product.mImage).defaultPlaceholder().into(iconView);
                ColorTextView tvSkuTitle = (ColorTextView) productView.findViewById(R.id.tv_title);
                TextView promotionTextView = (TextView) productView.findViewById(R.id.promotion_text);
                TextView tvDescription = (TextView) productView.findViewById(R.id.tv_desc);
                TextView tvPrice = (TextView) productView.findViewById(R.id.tv_order_fee);
                TextView tvNum = (TextView) productView.findViewById(R.id.tv_total_num);
                tvSkuTitle.setText(product.mTitle);
                BitmapQueryFactoryImpl imgListener = new BitmapQueryFactoryImpl(getContext());
                // Activity icons are passed to ColorTextView as JSON, or null when the product has
                // none.
                tvSkuTitle.setColorText(imgListener, product.mActivityIcons == null ? null : JsonUtils.toJson(product.mActivityIcons), product.mTitle);
                // Falls back to mSDescription when the SKU description is empty.
                tvDescription.setText(TextUtils.isEmpty(product.mSkUDes) ? product.mSDescription : product.mSkUDes);
                tvPrice.setText("￥" + DisplayUtils.formatPrice(product.mPrice, 100));
                tvNum.setText(String.format("x %d", product.mNum));
                // Promotion text only switches the row to visible; with no text the layout's own
                // visibility stays.
                if (!TextUtils.isEmpty(product.promotion_text)) {
                    promotionTextView.setVisibility(View.VISIBLE);
                    promotionTextView.setText(product.promotion_text);
                }
                productParent.addView(productView);
            }
            // 费用列表

            LinearLayout subLL = (LinearLayout) container.findViewById(R.id.ll_price_label);
            // All entries except the last become sub-rows; the last fills the group's subtotal
            // label and amount. For example, three entries give two sub-rows plus a subtotal, and
            // a single entry gives only the subtotal.
            if (item.mExpenses != null) {
                int size = item.mExpenses.size();
                if (size > 0) {
                    for (int i = 0; i < item.mExpenses.size(); i++) {
                        ExpensesInfo info = item.mExpenses.get(i);
                        // Null entries are skipped but still count in size, so a null last entry
                        // leaves the subtotal fields untouched.
                        if (info != null) {
                            if (i < (size - 1)) {
                                // 添加小项
                                LinearLayout child = (LinearLayout) layoutInflater.inflate(R.layout.layout_pay_sub_expense, null);
                                ((TextView) child.findViewById(R.id.tv_label)).setText(info.mKey);
                                ((TextView) child.findViewById(R.id.tv_price)).setText(info.mValue);
                                subLL.addView(child);
                            } else {
                                ((TextView) container.findViewById(R.id.tv_order_subtotal_lable)).setText(info.mKey);
                                ((TextView) container.findViewById(R.id.tv_order_subtotal_money)).setText(info.mValue);
                            }
                        }
                    }
                }
            }
            EditText etRemark = (EditText) container.findViewById(R.id.et_remark);
            // 处理备注信息
            if (isUseCoupons) {
                etRemark.setTag(item.mEId);
                // 保留原来输入
                String remark = remarks.get(item.mEId);
                if (!TextUtils.isEmpty(remark)) {
                    etRemark.setText(remark);
                }
                remarkInputs.add(etRemark);
            } else {
                etRemark.setVisibility(View.GONE);
            }
            this.addView(container);
        }
    }

    /**
     * Lets the shipper label show an empty gap instead of "null" for missing brand or city.
     */
    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }
}
