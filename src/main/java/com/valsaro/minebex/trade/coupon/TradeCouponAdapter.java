/*
 * Binds Coupon objects to recycled list rows, splitting them into usable and unusable looks by
 * status. A TalentCoupon's status is shifted left by TALENT_SHIFT bits first, so its received
 * states fall outside the plain status values. ViewHolder2 caches each row's views, together with
 * the visibility and text sizes the row had when inflated, so plain coupons can restore them after
 * a talent coupon used the row. Taps are passed to an OnCouponClickListener set by the owner,
 * except on some unusable plain coupons, which show their tip as a toast instead.
 */
package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

public class TradeCouponAdapter extends ListBaseAdapter<Coupon> {

    /**
     * For example, a talent status of 1 becomes 1 << 30 = 1073741824, which matches FLAG_RECEIVED
     * and not plain STATUS_USED.
     */
    private static final int TALENT_SHIFT = 30;

    private static final int STATUS_AVAILABLE = 0;

    private static final int STATUS_USED = 1;

    private static final int STATUS_EXPIRED = 2;

    private static final int STATUS_LOCKED = 3;

    private static final int STATUS_OTHER = 4;

    /**
     * Same value as STATUS_AVAILABLE, 0.
     */
    private static final int STATUS_NORMAL = STATUS_AVAILABLE;

    // 仅达人专用，用于表示券已领取，此值是通过移位得到的，大小不要被后端status值使用了
    private static final int FLAG_RECEIVED = STATUS_USED << TALENT_SHIFT;

    // 仅达人专用，用于表示券已领完，此值是通过移位得到的，大小不要被后端status值使用了
    private static final int FLAG_TALENT_RECEIVED = STATUS_EXPIRED << TALENT_SHIFT;

    private static final int COLOR_RECEIVABLE_TEXT = Color.parseColor("#6b6a10");

    private static final int COLOR_RECEIVED_TEXT = Color.parseColor("#fbfbfb");

    private OnCouponClickListener clickListener;

    private int couponMode;

    public TradeCouponAdapter(Activity context, List<Coupon> objects) {
        super(context, objects);
    }

    public void setCouponMode(int couponMode) {
        this.couponMode = couponMode;
    }

    /** Adds a page of coupons after the ones shown and redraws. */
    public void append(List<Coupon> coupons) {
        // A null backing list is created on the first append. The coupons argument itself must not
        // be null, since addAll on null throws.
        if (mData == null) {
            mData = new java.util.ArrayList<>();
        }
        mData.addAll(coupons);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, not a copy; ShowCouponFragment checks it for emptiness.
     */
    public List<Coupon> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Coupon coupon = mData.get(position);

        final TradeCouponAdapter.ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.trade_item_coupon, null);
            holder = new TradeCouponAdapter.ViewHolder2();
            holder.view = convertView;
            holder.pointText = (TextView) convertView.findViewById(R.id.tv_coupon_point);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.subDescText = (TextView) convertView.findViewById(R.id.tv_sub_desc);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            holder.rightLayout = convertView.findViewById(R.id.rl_right);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_app_category);
            holder.couponImage = (ImageView) convertView.findViewById(R.id.iv_coupon_img);
            holder.receivedText = (TextView) convertView.findViewById(R.id.tv_received);
            // getTextSize returns pixels, which is why the plain-coupon branch restores these
            // sizes with COMPLEX_UNIT_PX.
            holder.receivedVisibility = holder.receivedText.getVisibility();
            holder.pointTextSize = holder.pointText.getTextSize();
            holder.descTextSize = holder.descText.getTextSize();
            convertView.setTag(holder);
        } else {
            holder = (TradeCouponAdapter.ViewHolder2) convertView.getTag();
        }
        // receivedText, its visibility and the larger text sizes are set on every bind for a
        // TalentCoupon. Other coupons get the values the row had when it was inflated.
        if (coupon instanceof TalentCoupon) {
            holder.receivedText.setVisibility(View.VISIBLE);
            holder.pointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            holder.receivedText.setVisibility(holder.receivedVisibility);
            holder.pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.pointTextSize);
            holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.descTextSize);
        }

        // category is the value every later check uses. Plain status 2 stays 2 and gets the
        // unusable look with the overdue stamp. Talent status 1 becomes FLAG_RECEIVED and gets the
        // usable look labelled "已领取".
        boolean isTalentCoupon = coupon instanceof TalentCoupon;
        int category;
        if (isTalentCoupon) {
            category = coupon.status << TALENT_SHIFT;
        } else {
            category = coupon.status;
        }

        holder.pointText.setText(CommonUtils.formatTrimmed(coupon.denominations, 100));
        // Usable categories show only the tip and hide subDescText. Unusable ones show the
        // spending condition in descText and move the tip to subDescText.
        if (category == STATUS_NORMAL || category == STATUS_OTHER
                || category == STATUS_AVAILABLE || category == FLAG_RECEIVED) {
            holder.descText.setText(coupon.tip);
            holder.subDescText.setVisibility(View.GONE);
        } else {
            holder.descText.setText("满" + CommonUtils.formatTrimmed(coupon.condition, 100) + "使用");
            holder.subDescText.setVisibility(View.VISIBLE);
            holder.subDescText.setText(coupon.tip);
        }

        holder.timeText.setText("有效期：" + DisplayUtils.formatDate(coupon.start_time) + "-"
                + DisplayUtils.formatDate(coupon.end_time));
        // Each bind hides the stamp and clears the listener, so a recycled row keeps neither; the
        // branches below set them again where they apply.
        holder.couponImage.setVisibility(View.GONE);
        String appCategory = coupon.app_category != null ? coupon.app_category : "";
        holder.view.setOnClickListener(null);

        if (category != STATUS_NORMAL && category != STATUS_OTHER
                && category != STATUS_AVAILABLE && category != FLAG_RECEIVED) {
            // 不可用券

            holder.descText.setTextColor(Color.parseColor("#8F8F8F"));
            holder.rightLayout.setBackgroundResource(R.drawable.trade_coupons_grey);
            // Unusable rows still forward taps to the listener. For plain coupons that are neither
            // used nor expired, this listener is replaced below by one that passes the tip to
            // DToast.showToast.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onCouponClick(coupon);
                }
            });

            // Plain unusable coupons get a stamp: status 1 gets the used stamp and status 2 the
            // overdue stamp. Any other status, such as STATUS_LOCKED, keeps no stamp and gets a
            // toast-on-tap listener.
            if (!isTalentCoupon) {
                if (category == STATUS_USED) {
                    // 使用过的券
                    holder.couponImage.setVisibility(View.VISIBLE);
                    holder.couponImage.setImageResource(R.drawable.trade_img_quan_used);
                } else if (category == STATUS_EXPIRED) {
                    // 过期券
                    holder.couponImage.setVisibility(View.VISIBLE);
                    holder.couponImage.setImageResource(R.drawable.trade_img_quan_overdue);
                } else {
                    holder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DToast.showToast(mContext, coupon.tip);
                        }
                    });
                }
            } else {
                // Among unusable talent coupons, only FLAG_TALENT_RECEIVED gets a label, "已领完".
                if (category == FLAG_TALENT_RECEIVED) {
                    holder.receivedText.setText("已领完");
                    holder.receivedText.setTextColor(COLOR_RECEIVED_TEXT);
                    holder.receivedText.setBackgroundResource(R.drawable.trade_corner_coupons_received);
                }
            }

            if (TextUtils.equals("brand", coupon.useType)) {
                holder.categoryText.setText(appCategory);
            } else {
                holder.categoryText.setText(appCategory);

            }
            holder.categoryText.setTextColor(Color.parseColor("#8F8F8F"));

        } else {
            //可以使用券
            if (!isTalentCoupon) {
                if (TextUtils.equals("coupon", coupon.useType) || TextUtils.equals("ctc", coupon.useType)) {
                    holder.rightLayout.setBackgroundResource(R.drawable.trade_coupons2);
                } else if (TextUtils.equals("brand", coupon.useType)) {
                    holder.rightLayout.setBackgroundResource(R.drawable.trade_coupons2);
                } else {
                    holder.rightLayout.setBackgroundResource(R.drawable.trade_coupons2);
                }
            } else {
                holder.rightLayout.setBackgroundResource(R.drawable.trade_coupons2);
                // Usable talent coupons are labelled by state: status 0 reads "领取", and status 1,
                // shifted to FLAG_RECEIVED, reads "已领取".
                if (category == STATUS_AVAILABLE) {
                    holder.receivedText.setText("领取");
                    holder.receivedText.setTextColor(COLOR_RECEIVABLE_TEXT);
                    holder.receivedText.setBackgroundResource(R.drawable.trade_corner_coupons_receivable);
                } else if (category == FLAG_RECEIVED) {
                    holder.receivedText.setText("已领取");
                    holder.receivedText.setTextColor(COLOR_RECEIVED_TEXT);
                    holder.receivedText.setBackgroundResource(R.drawable.trade_corner_coupons_received);
                }
            }

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on usable rows are ignored when no listener has been set.
                    if (clickListener != null) {
                        clickListener.onCouponClick(coupon);
                    }
                }
            });

            holder.categoryText.setText(appCategory);

            holder.categoryText.setTextColor(Color.parseColor("#3D3D3D"));
            holder.descText.setTextColor(Color.parseColor("#FF7B33"));
        }
        return convertView;
    }

    public void setOnCouponClickListener(OnCouponClickListener l) {
        clickListener = l;
    }

    /**
     * Stored as the row's tag, so a recycled row is rebound without findViewById calls. It also
     * keeps the inflation-time visibility and pixel sizes used for restoring plain coupons.
     */
    private class ViewHolder2 {
        public View view;
        public TextView pointText;
        public TextView descText;
        public TextView subDescText;
        public TextView timeText;
        public TextView categoryText;
        public ImageView couponImage;
        public View rightLayout;
        public TextView receivedText;
        public int receivedVisibility;
        public float pointTextSize;
        public float descTextSize;
    }

    /**
     * Receives the tapped coupon; ShowCouponFragment routes it by its useType.
     */
    public interface OnCouponClickListener {
        public void onCouponClick(Coupon v);
    }

}
