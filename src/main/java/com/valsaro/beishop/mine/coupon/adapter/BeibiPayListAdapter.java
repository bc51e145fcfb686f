/*
 * Binds the rows of a payment coupon picker. Each row shows a BdCoupon's face value, condition,
 * title, expiry text and notice, plus a radio-style marker and an optional tag. Tapping a status-0
 * coupon returns it to the hosting Activity as its result and closes that Activity; tapping any
 * other coupon shows the coupon's tip as a toast. For coupons with status 3 or an
 * unavailable-items title, the row holder adds up to three product thumbnails and an expand toggle
 * that swaps them for a horizontal list built by the nested product adapter.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponProductInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;

import java.util.ArrayList;
import java.util.List;

public class BeibiPayListAdapter extends PageRecyclerViewAdapter<BdCoupon> {
    /**
     * A new instance is made on each bind and keeps the coupon status from that moment. The coupon
     * itself is read from the clicked view's tag, which onBindItemViewHolder sets to the bound
     * item.
     */
    private class CouponClickListener implements View.OnClickListener {
        private int couponStatus;

        CouponClickListener(int status) {
            this.couponStatus = status;
        }

        @Override
        public void onClick(View v) {
            Coupon coupon = (Coupon) v.getTag();
            // Status 0 is the only case that returns a coupon. Any other status only informs the
            // user, and an empty or missing tip gives no feedback at all.
            if (this.couponStatus != 0) {
                if (coupon != null && !TextUtils.isEmpty(coupon.tip)) {
                    DToast.showToast(mContext, coupon.tip);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("coupon", coupon);
                intent.putExtra("activate", false);
                // The cast depends on mContext being the Activity given to the constructor. A
                // result code of -1 is Activity.RESULT_OK, so finishing delivers the coupon extra,
                // with activate set to false, to the caller's onActivityResult.
                Activity act = (Activity) mContext;
                act.setResult(-1, intent);
                act.finish();
            }
        }
    }

    public BeibiPayListAdapter(Activity activity, ArrayList<BdCoupon> list) {
        super(activity, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(mLayoutInflater.inflate(R.layout.layout_pay_beibi_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        BdCoupon item = getItem(position);
        CouponViewHolder mHolder = (CouponViewHolder) holder;
        // CouponClickListener reads this tag back on tap to learn which coupon was chosen.
        mHolder.itemView.setTag(item);

        // 面额文字过长时使用小字号
        if ((item.denominations % 100 == 0 && DisplayUtils.formatPrice(item.denominations, 100).length() > 3)
                || (item.denominations % 100 != 0 && DisplayUtils.formatPrice(item.denominations, 100).length() > 4)) {
            // The amount is formatted with a divisor of 100. An amount divisible by 100 keeps the
            // large 36 size up to 3 formatted characters, any other amount up to 4; longer text
            // drops to 18.
            mHolder.priceView.setPriceTextSize(18);
        } else {
            mHolder.priceView.setPriceTextSize(36);
        }
        mHolder.priceView.setPrice(item.denominations);
        BdUtils.setTextOrHide(mHolder.priceDesc, item.bdCouponCondition);
        mHolder.title.setText(item.couponTitle);
        mHolder.pastDue.setText(item.mTimeDesc);
        mHolder.notice.setText(item.notice);
        if (!TextUtils.isEmpty(item.bdCouponCategory)) {
            mHolder.useDesc.setText(item.bdCouponCategory);
        }


        mHolder.bindCoupon(AppGlobals.getApplication(), item);

        // Only status-0 coupons put the price background into its selected state.
        mHolder.priceBg.setSelected(item.status == 0);

        // A fresh listener on every bind keeps the captured status in step with the item now shown
        // in this recycled view.
        mHolder.itemView.setOnClickListener(new CouponClickListener(item.status));

        applyRadioState(mHolder, item.mUse, item.status);

        // The special tag title only decides visibility; the tag's text is not set here.
        if (!TextUtils.isEmpty(item.mSpecialCouponTagTitle)) {
            mHolder.redCompileTag.setVisibility(View.VISIBLE);
        } else {
            mHolder.redCompileTag.setVisibility(View.GONE);
        }
    }

    /**
     * 重置并设置被选择的状态
     */
    private void applyRadioState(CouponViewHolder mHoder, boolean isSelected, int couponStatus) {
        // Order of precedence: a chosen coupon (mUse) shows the pressed radio whatever its status;
        // otherwise status 0 shows the empty radio; any other status uses INVISIBLE, so the row
        // keeps the marker's space.
        if (isSelected) {
            mHoder.useCheckBox.setVisibility(View.VISIBLE);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.trade_btn_radiobox_press);
            // setCompoundDrawables draws with the drawable's own bounds, so a 14dp square must be
            // set before the drawable is placed above the button text.
            drawable.setBounds(0, 0, BdUtils.dp2px(14.0F), BdUtils.dp2px(14.0F));
            mHoder.useCheckBox.setCompoundDrawables(null, drawable, null, null);
        } else if (couponStatus == 0) {
            mHoder.useCheckBox.setVisibility(View.VISIBLE);
            Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.trade_btn_radiobox_normal);
            drawable1.setBounds(0, 0, BdUtils.dp2px(14.0F), BdUtils.dp2px(14.0F));
            mHoder.useCheckBox.setCompoundDrawables(null, drawable1, null, null);
        } else {
            mHoder.useCheckBox.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Looks up all child views once. bindCoupon and showUnavailableItems manage the
     * unavailable-products section, while the outer adapter fills the remaining fields.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {
        private RadioButton useCheckBox;
        private ImageView priceBg;
        private PriceTextView priceView;
        private TextView priceDesc;
        private TextView title;
        private TextView pastDue;
        private TextView useDesc;
        private RelativeLayout notSupportContent;
        private ImageView arrow;
        private RecyclerView notSupportItems;
        private TextView notice;
        private TextView unavailableTip;
        private LinearLayout itemImgsContainer;
        private LinearLayout descCheckContainer;
        private final TextView redCompileTag;
        private FrameLayout expandPack;

        CouponViewHolder(View view) {
            super(view);

            useCheckBox = view.findViewById(R.id.cb_bei_bi_item_use_desc);
            // Not clickable, so taps reach the row's own click listener instead of toggling this
            // button.
            useCheckBox.setClickable(false);
            priceBg = view.findViewById(R.id.iv_bei_bi_item_price_bg);
            priceView = view.findViewById(R.id.tv_price_num);
            priceDesc = view.findViewById(R.id.tv_price_desc);
            title = view.findViewById(R.id.tv_bei_bi_item_title);
            pastDue = view.findViewById(R.id.tv_bei_bi_item_past_due);
            useDesc = view.findViewById(R.id.tv_bei_bi_item_use_desc);
            notSupportContent = view.findViewById(R.id.rv_not_support_content);
            arrow = view.findViewById(R.id.btn_arrow);
            notSupportItems = view.findViewById(R.id.rv_not_support_items);
            notice = view.findViewById(R.id.tv_notice);
            unavailableTip = view.findViewById(R.id.uavailable_tip);
            itemImgsContainer = view.findViewById(R.id.uavailable_item_imgs_containter);
            descCheckContainer = view.findViewById(R.id.ll_desc_check_container);
            expandPack = view.findViewById(R.id.btn_expand_pack);
            redCompileTag = view.findViewById(R.id.tv_red_compile_tag);
        }

        public void bindCoupon(Context context, BdCoupon coupon) {
            // The unavailable-products section is changed only for status 3 or a non-empty
            // unavailable-items title.
            if (coupon.status == 3 || !TextUtils.isEmpty(coupon.unavailableItemsTitle)) {
                // With no products, the arrow and toggle are hidden, but the title text and list
                // adapter below are still set.
                if (coupon.unavailableItems == null || coupon.unavailableItems.size() == 0) {
                    arrow.setVisibility(View.GONE);
                    expandPack.setVisibility(View.GONE);
                } else {
                    // With products, thumbnails show and the description area starts collapsed
                    // while the expand control appears.
                    showUnavailableItems(coupon.unavailableItems);
                    descCheckContainer.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                    expandPack.setVisibility(View.VISIBLE);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                unavailableTip.setText(coupon.unavailableItemsTitle);
                notSupportItems.setLayoutManager(layoutManager);
                notSupportItems.setAdapter(new NotSupportAdapter(context, coupon.unavailableItems));
                expandPack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expanded state is read from the product list's visibility. Expanding
                        // shows the list and description area and hides the thumbnails and notice;
                        // collapsing reverses all four and swaps the arrow icon back.
                        if (notSupportContent.getVisibility() == View.GONE) {
                            Drawable arrowPackup = itemView.getContext().getResources().getDrawable(R.drawable.ic_pay_coupon_arrow_packup);
                            arrow.setImageDrawable(arrowPackup);
                            notSupportContent.setVisibility(View.VISIBLE);
                            descCheckContainer.setVisibility(View.VISIBLE);
                            itemImgsContainer.setVisibility(View.GONE);
                            notice.setVisibility(View.GONE);
                        } else {
                            Drawable arrowExpand = itemView.getContext().getResources().getDrawable(R.drawable.ic_pay_coupon_arrow_expand);
                            arrow.setImageDrawable(arrowExpand);
                            notSupportContent.setVisibility(View.GONE);
                            descCheckContainer.setVisibility(View.GONE);
                            itemImgsContainer.setVisibility(View.VISIBLE);
                            notice.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }


        public void showUnavailableItems(List<CouponProductInfo> productInfos) {
            // Clears thumbnails left from an earlier bind of this recycled holder before adding
            // new ones.
            itemImgsContainer.removeAllViews();
            itemImgsContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < productInfos.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dp2px(25.0F), DisplayUtils.dp2px(25.0F));
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.rightMargin = DisplayUtils.dp2px(6.0F);
                ImageView imageView = new ImageView(AppGlobals.getApplication());
                imageView.setLayoutParams(lp);
                // Index 3 becomes a "more" icon and the method returns, so at most three product
                // images appear. For example, 5 products give images 0 to 2 plus the icon, while
                // exactly 3 products give three images and no icon.
                if (i == 3) {
                    imageView.setImageDrawable(AppGlobals.getApplication().getResources().getDrawable(R.drawable.ic_beibi_img_commodity_more));
                    itemImgsContainer.addView(imageView);
                    return;
                }
                itemImgsContainer.addView(imageView);
                ImageLoader.with(AppGlobals.getApplication()).load(productInfos.get(i).img).thumbnailStyle().defaultPlaceholder().into(imageView);
            }
        }
    }

    /**
     * Feeds the expanded horizontal list and keeps its own context for inflating rows; bindCoupon
     * passes the application context.
     */
    private class NotSupportAdapter extends PageRecyclerViewAdapter<CouponProductInfo> {

        private Context context;

        public NotSupportAdapter(Context context, List<CouponProductInfo> lst) {
            super(context, lst);
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ProductInfoViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_pay_beibi_not_support_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            CouponProductInfo item = mData.get(position);
            ((ProductInfoViewHolder) holder).bind(item);
        }
    }

    private class ProductInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView titleView;

        public ProductInfoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_img);
            titleView = itemView.findViewById(R.id.tv_item_title_desc);
        }

        public void bind(CouponProductInfo info) {
            // Title and image are each applied only when non-empty.
            if (!TextUtils.isEmpty(info.title)) {
                titleView.setText(info.title);
            }

            if (!TextUtils.isEmpty(info.img)) {
                ImageLoader.with(AppGlobals.getApplication()).load(info.img).productStyle().defaultPlaceholder().into(image);
            }
        }

    }

}
