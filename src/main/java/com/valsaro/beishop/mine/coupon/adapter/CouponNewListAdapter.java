/*
 * Binds BdCoupon items into expandable cards whose behaviour splits on coupon type: platform
 * coupons follow one click, share and text path, and all other types follow another. Binding first
 * stores the coupon as the row's tag, then fills the type-specific views, scales the price text,
 * and loads optional images. It finally runs updateItemState, which overrides share and use button
 * visibility from the adapter-wide status and the coupon target. Whether the detail section is
 * open is stored on the coupon itself, toggled by the switch button and redrawn through
 * notifyItemChanged. Platform card taps go through CouponClickListener, which reads the tag and
 * chooses between an explanation dialog, a status toast, a share dialog or navigation.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.view.CouponNewShareDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class CouponNewListAdapter extends PageRecyclerViewAdapter<BdCoupon> {

    /**
     * Taken from the fragment at construction and used for resources, image loading and the alert
     * dialog; it is also cast to BaseActivity to get the fragment manager for the share dialogs,
     * so the host must be a BaseActivity.
     */
    private Activity activity;
    /**
     * Adapter-wide coupon status: 0 is the only value that allows navigation and keeps the share
     * button visible, while 3 and 4 get grey type tags and make platform taps toast only.
     */
    private int status = -1;

    public CouponNewListAdapter(Fragment fragment, int status) {
        super(fragment, null);
        activity = fragment.getActivity();
        this.status = status;
    }

    /**
     * Caches every view of layout_coupon_new_item; the radio button is made non-clickable so it
     * only reflects state and does not consume taps.
     */
    private static class CouponNewViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout flBottom;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvNick;
        private LinearLayout llContent;
        private ImageView ivPriceBg;
        private PriceTextView tvPriceNum;
        private TextView tvPriceDesc;
        private TextView tvTitle;
        private TextView tvPastDue;
        private TextView tvSubTitle;
        private RadioButton rbUseDesc;
        private View dividerLine;
        private TextView tvSwitchDetail;
        private LinearLayout llBottomBar;
        private TextView tvShare;
        private TextView tvUse;
        private ImageView ivStateIcon, ivTipPendingTimeout, ivCouponTypeTag;

        public CouponNewViewHolder(View itemView) {
            super(itemView);
            flBottom = (FrameLayout) itemView.findViewById(R.id.fl_bottom);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_bei_bi_item_avatar);
            tvNick = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_nick);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_contentt);
            ivPriceBg = (ImageView) itemView.findViewById(R.id.iv_bei_bi_item_price_bg);
            tvPriceNum = (PriceTextView) itemView.findViewById(R.id.tv_price_num);
            tvPriceDesc = (TextView) itemView.findViewById(R.id.tv_price_desc);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_title);
            tvPastDue = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_past_due);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            rbUseDesc = (RadioButton) itemView.findViewById(R.id.cb_bei_bi_item_use_desc);
            rbUseDesc.setClickable(false);
            dividerLine = (View) itemView.findViewById(R.id.divider_line);
            tvSwitchDetail = (TextView) itemView.findViewById(R.id.tv_switch_detail);
            llBottomBar = (LinearLayout) itemView.findViewById(R.id.ll_bottom_bar);
            tvShare = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_share);
            tvUse = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_use);
            ivStateIcon = (ImageView) itemView.findViewById(R.id.iv_state_icon);
            ivTipPendingTimeout = (ImageView) itemView.findViewById(R.id.img_tip_pending_timeout);
            ivCouponTypeTag = (ImageView) itemView.findViewById(R.id.iv_coupon_type_tag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new CouponNewViewHolder(mLayoutInflater.inflate(R.layout.layout_coupon_new_item, viewGroup, false));
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        bindCouponItem(holder, position);
    }

    private void bindCouponItem(final RecyclerView.ViewHolder holder, final int position) {
        final CouponNewViewHolder viewHolder = (CouponNewViewHolder) holder;
        // The tag is how CouponClickListener finds the coupon, because that listener holds no item
        // or position of its own.
        final BdCoupon coupon = getItem(position);
        viewHolder.itemView.setTag(coupon);
        // expandDetail is read from the model rather than the holder, so the open state survives
        // recycling; the arrow points up when the section is open and down when it is closed.
        if (coupon.expandDetail) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_gray_up);
            viewHolder.tvSwitchDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            viewHolder.flBottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flBottom.setVisibility(View.GONE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_gray_down);
            viewHolder.tvSwitchDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        // For platform coupons, card taps go to CouponClickListener, the use button starts hidden,
        // sharing depends only on canBeShare, and the detail switch is shown.
        if (TextUtils.equals(coupon.couponType, "platform")) {
            BdUtils.setTextOrHide(viewHolder.tvDesc, coupon.bdCouponCategory);
            BdUtils.setTextOrHide(viewHolder.tvSubTitle, coupon.couponPrompt);
            viewHolder.itemView.setOnClickListener(new CouponClickListener());
            // Hidden here, but updateItemState shows it again later whenever the coupon has a
            // target.
            viewHolder.tvUse.setVisibility(View.GONE);
            //有一些Coupon是不能被分享的
            if (coupon.canBeShare) {
                viewHolder.tvShare.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvShare.setVisibility(View.GONE);
            }
            viewHolder.tvSwitchDetail.setVisibility(View.VISIBLE);
            viewHolder.tvPastDue.setText(coupon.mTimeDesc);
        } else {
            // Non-platform coupons put the category into the subtitle, have no detail switch, and
            // navigate directly from a card tap.
            if (!TextUtils.isEmpty(coupon.bdCouponCategory)) {
                viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                viewHolder.tvSubTitle.setText(coupon.bdCouponCategory);
            } else {
                viewHolder.tvSubTitle.setVisibility(View.GONE);
            }
            viewHolder.tvSwitchDetail.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("event_id", coupon.mBrandId);
                    CouponNewListAdapter.this.analyse(position, "APP我的店_券区块", params);
                    jumpToTarget(coupon);
                }
            });
            viewHolder.tvUse.setVisibility(View.VISIBLE);
            // Unlike the platform branch, sharing here also requires a bd login.
            if (BdLoginState.isBdLoginType() && coupon.canBeShare) {
                viewHolder.tvShare.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvShare.setVisibility(View.GONE);
            }
            // Falls back to subTitle when there is no time description.
            viewHolder.tvPastDue.setText(!TextUtils.isEmpty(coupon.mTimeDesc) ? coupon.mTimeDesc : coupon.subTitle);
        }

        // && binds tighter than ||, so this reads (whole amount and formatted text longer than 3
        // chars) or (fractional amount and formatted text longer than 4 chars); a fractional
        // amount is allowed one extra character before the size drops from 36 to 18. For
        // denominations 5000, 5000 % 100 is 0, so only the 3-character limit applies.
        if (coupon.denominations % 100 == 0 && DisplayUtils.formatPrice(coupon.denominations, 100).length() > 3
                || coupon.denominations % 100 != 0 && DisplayUtils.formatPrice(coupon.denominations, 100).length() > 4) {
            viewHolder.tvPriceNum.setPriceTextSize(18);
        } else {
            viewHolder.tvPriceNum.setPriceTextSize(36);
        }

        viewHolder.tvPriceNum.setPrice(coupon.denominations);
        viewHolder.tvTitle.setText(coupon.title);

        if (TextUtils.isEmpty(coupon.mRelatedImg)) {
            viewHolder.ivAvatar.setVisibility(View.GONE);
        } else {
            viewHolder.ivAvatar.setVisibility(View.VISIBLE);
            // The avatar is circle-cropped; an empty URL hides the view instead.
            ImageLoader.with(activity).load(coupon.mRelatedImg).asAvatar().circleCrop().into(viewHolder.ivAvatar);
        }

        if (TextUtils.isEmpty(coupon.mRelatedDesc)) {
            viewHolder.tvNick.setVisibility(View.GONE);
        } else {
            viewHolder.tvNick.setVisibility(View.VISIBLE);
            viewHolder.tvNick.setText(coupon.mRelatedDesc);
        }

        loadStateIcon(coupon.couponTagImg, viewHolder.ivStateIcon);
        loadTimeoutIcon(coupon.timeoutNotifyImg, viewHolder.ivTipPendingTimeout);

        if (!TextUtils.isEmpty(coupon.bdCouponCondition)) {
            viewHolder.tvPriceDesc.setVisibility(View.VISIBLE);
            viewHolder.tvPriceDesc.setText(coupon.bdCouponCondition);
        } else {
            viewHolder.tvPriceDesc.setVisibility(View.GONE);
        }

        // Runs after the type branches so that its status and target rules override the visibility
        // those branches set.
        updateItemState(viewHolder, status, coupon.couponType, coupon.mTarget);
        viewHolder.tvUse.setSelected(true);
        viewHolder.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("event_id", coupon.mBrandId);
                CouponNewListAdapter.this.analyse(position, "APP我的店_立即使用", params);
                jumpToTarget(coupon);
            }
        });

        viewHolder.tvShare.setSelected(true);
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging differs by type: platform coupons send a beibi_id through EventTracker
                // and open the dialog as BEIBI, while others send event_id through analyse and
                // open it as BRAND_COUPON.
                if (TextUtils.equals(coupon.couponType, "platform")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("beibi_id", coupon.coupon_id);
                    EventTracker.getInstance().onClick(activity, "APP我的贝币_贝币分享", params);

                    CouponNewShareDialog.Companion.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), coupon, "BEIBI");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("event_id", coupon.mBrandId);
                    CouponNewListAdapter.this.analyse(position, "APP我的店_立即分享", params);
                    CouponNewShareDialog.Companion.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), coupon, "BRAND_COUPON");
                }
            }
        });
        viewHolder.tvSwitchDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the model and rebinds only this row, which redraws the arrow
                // and the detail section from the new value.
                coupon.expandDetail = !coupon.expandDetail;
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Navigates only when status is 0 and the coupon has a target, handing the target to
     * AdsHandlerChain together with the current foreground activity.
     */
    private void jumpToTarget(BdCoupon coupon) {
        if (status != 0) {
            return;
        }

        if (TextUtils.isEmpty(coupon.mTarget)) {
            return;
        }

        Ads ads = new Ads();
        ads.target = coupon.mTarget;
        AdsHandlerChain.handleAds(ads, AppGlobals.getCurrentActivity());
    }

    /**
     * @param viewHolder 根据是否选中，改变切换icon
     */
    private void updateItemState(CouponNewViewHolder viewHolder, int status, String couponType, String target) {
        // Selected only for status 0, so the price background can draw differently for that
        // status.
        viewHolder.ivPriceBg.setSelected(status == 0);

        // Any type other than platform, brand or store leaves the image unchanged.
        if (TextUtils.equals(couponType, "platform")) {
            viewHolder.ivPriceBg.setImageResource(R.drawable.img_coupon_platform_select);
        } else if (TextUtils.equals(couponType, "brand") || TextUtils.equals(couponType, "store")) {
            viewHolder.ivPriceBg.setImageResource(R.drawable.img_coupon_brand_select);
        }

        // Outside status 0 the share button is hidden, whatever the type branch chose.
        if (status != 0) {
            viewHolder.tvShare.setVisibility(View.GONE);
        }
        // The use button depends only on the target, so a platform coupon that has a target shows
        // it again after it was hidden above.
        if (TextUtils.isEmpty(target)) {
            viewHolder.tvUse.setVisibility(View.GONE);
        } else {
            viewHolder.tvUse.setVisibility(View.VISIBLE);
        }
        setCouponTypeTag(status, couponType, viewHolder.ivCouponTypeTag);
    }

    /**
     * Maps status and category to a tag drawable, with 0 meaning none: status 0 uses solid tags
     * and 3 or 4 use grey ones. Only platform and brand have tags, so a store coupon or any other
     * status hides the view; for example, status 4 with brand gives the grey brand tag.
     */
    private void setCouponTypeTag(int couponStatus, String category, ImageView ivTypeTag) {
        if (ivTypeTag == null) {
            return;
        }
        if (TextUtils.isEmpty(category)) {
            ivTypeTag.setVisibility(View.GONE);
            return;
        }
        int resId = 0;
        switch (couponStatus) {
            case 0:
                if ("platform".equals(category))
                    resId = R.drawable.coupon_type_tag_solid_platform;
                else if ("brand".equals(category))
                    resId = R.drawable.coupon_type_tag_solid_brand;
                break;
            case 3:
            case 4:
                if ("platform".equals(category))
                    resId = R.drawable.coupon_type_tag_solid_platform_grey;
                else if ("brand".equals(category))
                    resId = R.drawable.coupon_type_tag_solid_brand_grey;
                break;
            default:
                break;
        }
        if (resId != 0) {
            if (ivTypeTag.getVisibility() != View.VISIBLE) {
                ivTypeTag.setVisibility(View.VISIBLE);
            }
            ivTypeTag.setImageResource(resId);
        } else {
            ivTypeTag.setVisibility(View.GONE);
        }
    }

    /**
     * Shows and loads an icon from its URL, or hides the view when the URL is empty;
     * loadTimeoutIcon does the same for the pending-timeout badge.
     */
    private void loadStateIcon(String url, ImageView df) {
        if (!TextUtils.isEmpty(url)) {
            df.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(url).into(df);
        } else {
            df.setVisibility(View.GONE);
        }
    }


    private void loadTimeoutIcon(String url, ImageView df) {
        if (!TextUtils.isEmpty(url)) {
            df.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(url).into(df);
        } else {
            df.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for platform coupon cards, created anew on each bind. It reads the coupon from
     * the view tag and the current status from the adapter, then checks in order: special scene,
     * status 3 or 4, then login type.
     */
    private class CouponClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BdCoupon coupon = (BdCoupon) view.getTag();
            if (coupon == null) {
                return;
            }
            //特殊场景的券只弹窗展示说明
            if (coupon.isSpecialScene) {
                // The dialog shows only specialSceneDesc with a single button that dismisses it;
                // nothing else happens for these coupons.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(coupon.specialSceneDesc);
                builder.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
            //状态3、4只提示券的状态
            if (status == 3 || status == 4) {
                // Status 3 toasts coupon_state_un_effect and status 4 toasts
                // coupon_state_lose_effect, with the text read from application resources.
                int stageId = R.string.coupon_state_un_effect;
                if (status != 3) {
                    stageId = R.string.coupon_state_lose_effect;
                }
                com.dovar.dtoast.DToast.showToast(activity, AppGlobals.getApplication().getResources().getText(stageId).toString());
                return;
            }
            //通过bdUI对话框来分享
            if (BdLoginState.isBdLoginType()) {
                // For a bd login, a tap on a non-shareable coupon does nothing, and a shareable
                // one opens the share dialog as BEIBI.
                if (!coupon.canBeShare) {
                    return;
                }
                CouponNewShareDialog.Companion.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), coupon, "BEIBI");
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("event_id", coupon.mBrandId);
                // This listener has no position, so the analytics call passes a fixed 999 in its
                // place.
                CouponNewListAdapter.this.analyse(999, "APP我的店_券区块", params);
                jumpToTarget(coupon);
            }
        }
    }
}
