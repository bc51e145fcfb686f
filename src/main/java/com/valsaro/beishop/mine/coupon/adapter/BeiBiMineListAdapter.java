/*
 * Binds BdCoupon rows of a paged coin list in one of two modes, chosen by the constructor. With
 * the Activity constructor, each row shows a check mark drawn from mUse and a 使用 button, and a tap
 * on a status-0 row returns the coupon to the calling activity as its result. With the Fragment
 * constructor, a fixed status filter drives the row styling, a share button opens
 * CouponShareDialog for shareable coupons, and row taps go through ItemClickListener. Each bound
 * row stores its coupon as the item view's tag, and both click listeners read it back from there.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.view.CouponShareDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的贝币
 */
public class BeiBiMineListAdapter extends PageRecyclerViewAdapter<BdCoupon> {
    private boolean selectMode;
    /**
     * Status passed to the Fragment constructor; it stays -1 in Activity mode, where each coupon's
     * own status is used instead. Values 3 and 4 make row taps show a status toast instead of
     * acting.
     */
    private int statusFilter = -1;

    public BeiBiMineListAdapter(Activity activity, ArrayList<BdCoupon> items) {
        super(activity, items);
        this.selectMode = false;
    }

    public BeiBiMineListAdapter(Fragment fragment, int status) {
        super(fragment, null);
        this.statusFilter = status;
        this.selectMode = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MineViewHolder(mLayoutInflater.inflate(R.layout.layout_my_beibi_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        final BdCoupon coupon = getItem(position);
        final MineViewHolder mineViewHolder = (MineViewHolder) holder;
        // Both click listeners get the tapped row's coupon from this tag, not from the position.
        mineViewHolder.itemView.setTag(coupon);

        // Whole amounts (divisible by 100) switch to the smaller size when formatPrice yields more
        // than 3 characters, other amounts when it yields more than 4. An amount with a fractional
        // part therefore gets one extra character before it shrinks.
        if ((coupon.denominations % 100 == 0 && DisplayUtils.formatPrice(coupon.denominations, 100).length() > 3)
                || (coupon.denominations % 100 != 0 && DisplayUtils.formatPrice(coupon.denominations, 100).length() > 4)) {
            // 金额位数较多时使用小字号
            mineViewHolder.priceView.setPriceTextSize(18);
        } else {
            mineViewHolder.priceView.setPriceTextSize(36);
        }
        mineViewHolder.priceView.setPrice(coupon.denominations);

        BdUtils.setTextOrHide(mineViewHolder.priceDescView, coupon.bdCouponCondition);
        mineViewHolder.titleView.setText(coupon.title);
        mineViewHolder.pastDueView.setText(coupon.mTimeDesc);
        // The category is written when present and cleared otherwise, so a recycled row keeps no earlier text.
        if(!TextUtils.isEmpty(coupon.bdCouponCategory)){
            mineViewHolder.useDescView.setText(coupon.bdCouponCategory);
        } else {
            mineViewHolder.useDescView.setText("");
        }

        // An empty related image hides the avatar; setting VISIBLE in the other branch undoes a
        // GONE left over from a recycled row.
        if (TextUtils.isEmpty(coupon.mRelatedImg)) {
            mineViewHolder.avatarView.setVisibility(View.GONE);
        } else {
            mineViewHolder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(coupon.mRelatedImg).asAvatar().defaultPlaceholder().into(
                    mineViewHolder.avatarView);
        }

        mineViewHolder.nickView.setText(coupon.mRelatedDesc);

        // Activity mode: the radio button is not clickable (see MineViewHolder), so mUse shows
        // only through the top drawable swapped in here.
        if (!selectMode) {
            mineViewHolder.useCheckBox.setVisibility(View.VISIBLE);
            if (coupon.mUse) {
                Drawable checkedDrawable = mContext.getResources().getDrawable(R.drawable.trade_btn_radiobox_press);
                // Bounds must be set because setCompoundDrawables draws with the drawable's
                // current bounds; here they are a 14dp square.
                checkedDrawable.setBounds(0, 0, BdUtils.dp2px(14.0F), BdUtils.dp2px(14.0F));
                mineViewHolder.useCheckBox.setCompoundDrawables(null, checkedDrawable, null, null);

            } else {
                Drawable uncheckedDrawable = mContext.getResources().getDrawable(R.drawable.trade_btn_radiobox_normal);
                uncheckedDrawable.setBounds(0, 0, BdUtils.dp2px(14.0F), BdUtils.dp2px(14.0F));
                mineViewHolder.useCheckBox.setCompoundDrawables(null, uncheckedDrawable, null, null);
            }
            mineViewHolder.shareView.setVisibility(View.VISIBLE);
            mineViewHolder.shareView.setText("使用");
            // This branch returns early, so the tag image, the timeout image and ItemClickListener
            // below are set only in Fragment mode.
            updateStateIcon(mineViewHolder, coupon.status);
            mineViewHolder.itemView.setOnClickListener(new CouponClickListener(coupon.status));
            return;
        }

        mineViewHolder.useCheckBox.setVisibility(View.GONE);
        // In Fragment mode every row is styled from the single statusFilter, not from the coupon's
        // own status.
        updateStateIcon(mineViewHolder, statusFilter);
        // Selected is set directly here because updateStateIcon leaves shareView alone in this
        // mode.
        mineViewHolder.shareView.setSelected(true);
        // INVISIBLE rather than GONE keeps the button's layout space when the coupon cannot be
        // shared.
        if (!coupon.canBeShare) {
            mineViewHolder.shareView.setVisibility(View.INVISIBLE);
        } else {
            mineViewHolder.shareView.setVisibility(View.VISIBLE);
            mineViewHolder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map trackerParams = new HashMap<>();
                    trackerParams.put("beibi_id", coupon.coupon_id);
                    EventTracker.getInstance().trackEvent(mContext, "APP我的贝币_贝币分享", trackerParams);
                    CouponShareDialog dialog = new CouponShareDialog(fragment, coupon.coupon_id, "BEIBI");
                    dialog.initView().show();
                }
            });
        }

        loadTagImage(coupon.couponTagImg, mineViewHolder.stateIconView);
        loadTimeoutImage(coupon.timeoutNotifyImg,mineViewHolder.timeoutTipView);

        mineViewHolder.itemView.setOnClickListener(new ItemClickListener());
    }

    private void updateStateIcon(MineViewHolder viewHolder, int status) {
        // Status 0 marks the price background as selected, and any other value clears it, so a
        // recycled row drops an earlier selection.
        viewHolder.priceBgView.setSelected(status == 0);
        // The share button's selection follows status only in Activity mode; Fragment mode sets it
        // in onBindItemViewHolder.
        if (!selectMode) {
            viewHolder.shareView.setSelected(status == 0);
        }
    }

    private static class MineViewHolder extends RecyclerView.ViewHolder {
        private PriceTextView priceView;
        private TextView priceDescView;
        private TextView titleView;
        private TextView useDescView;
        private RadioButton useCheckBox;
        private TextView pastDueView;
        private RoundedImageView avatarView;
        private TextView nickView;
        private TextView shareView;
        private ImageView priceBgView, stateIconView;
        private ImageView timeoutTipView;

        MineViewHolder(View itemView) {
            super(itemView);
            useCheckBox = itemView.findViewById(R.id.cb_bei_bi_item_use_desc);
            // The radio button only shows state and does not consume taps meant for the row.
            useCheckBox.setClickable(false);
            priceBgView = itemView.findViewById(R.id.iv_bei_bi_item_price_bg);
            priceView = itemView.findViewById(R.id.tv_price_num);
            priceDescView = itemView.findViewById(R.id.tv_price_desc);
            titleView = itemView.findViewById(R.id.tv_bei_bi_item_title);
            pastDueView = itemView.findViewById(R.id.tv_bei_bi_item_past_due);
            useDescView = itemView.findViewById(R.id.tv_bei_bi_item_use_desc);
            avatarView = itemView.findViewById(R.id.iv_bei_bi_item_avatar);
            nickView = itemView.findViewById(R.id.tv_bei_bi_item_nick);
            shareView = itemView.findViewById(R.id.tv_bei_bi_item_share);
            timeoutTipView = itemView.findViewById(R.id.img_tip_pending_timeout);
            stateIconView = itemView.findViewById(R.id.iv_state_icon);
        }
    }

    /**
     * 点击使用可用贝币(带参数)
     */
    private class CouponClickListener implements View.OnClickListener {
        private int status;

        CouponClickListener(int status) {
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            // The coupon comes from the row tag, while status is the value fixed when this
            // listener was created at bind time.
            Coupon coupon = (Coupon) v.getTag();

            // Status 0 hands the coin back to the calling activity with RESULT_OK and
            // activate=false, then closes it. Other statuses only pass coupon.tip to DToast when it
            // is present.
            if (status == 0) {
                Intent data = new Intent();
                data.putExtra("coupon", coupon);
                data.putExtra("activate", false);

                Activity activity = (Activity) mContext;
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                if (coupon != null && !TextUtils.isEmpty(coupon.tip)) {
                    com.dovar.dtoast.DToast.showToast(mContext, coupon.tip);
                }
            }
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BdCoupon coupon = (BdCoupon) v.getTag();

            // Special-scene coupons only show their description dialog; this check runs before the
            // status and login checks.
            if (coupon.isSpecialScene) {
                changeBeibiDesc(coupon);
                return;
            }
            if (statusFilter == 3 || statusFilter == 4) { // 未生效或已失效
                // Status 3 maps to the not-yet-effective text and 4 to the expired text, both read
                // from the application resources.
                int id = statusFilter == 3 ? R.string.coupon_state_un_effect : R.string.coupon_state_lose_effect;
                String statusDesc = AppGlobals.getApplication().getResources().getText(id).toString();
                com.dovar.dtoast.DToast.showToast(mContext, statusDesc);
                return;
            }

            // With a bd login, a tap opens the share dialog only for shareable coupons; without
            // one, the main screen opens on tab 0.
            if (BdLoginState.isBdLoginType()) {
                if (!coupon.canBeShare) {
                    return;
                }
                CouponShareDialog dialog2 = new CouponShareDialog(fragment, coupon.coupon_id, "BEIBI");
                dialog2.initView().show();
            } else {
                Intent intent = ActivityLauncher2.getMainIntent(mContext);
                intent.putExtra("tab", 0);
                ActivityLauncher2.startActivity((Activity) mContext, intent);
            }
        }

        private void changeBeibiDesc(BdCoupon coupon) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(coupon.specialSceneDesc);
            builder.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private void loadTagImage(String url, ImageView iv){
        // An empty URL hides the view, so a recycled row does not keep an earlier tag image.
        if (!TextUtils.isEmpty(url)) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(url).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    private void loadTimeoutImage(String url, ImageView iv){
        // Same visibility rule as loadTagImage, applied to the timeout hint image.
        if (!TextUtils.isEmpty(url)) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(url).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }
}
