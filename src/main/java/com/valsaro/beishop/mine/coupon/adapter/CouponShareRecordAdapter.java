/*
 * Lists shared coupons in two row layouts chosen by each coupon's canBeShare flag.
 * getDataItemViewType maps the flag to a view type, onCreateItemViewHolder inflates the matching
 * layout, and onBindItemViewHolder recomputes the type to pick bindShareable or bindNonShareable.
 * Shareable rows get a button that sends the coupon's shareInfo through ShareBuilder; other rows
 * show an avatar, a state text and a status icon. Every list item must be a BdCoupon.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;

import java.util.ArrayList;

public class CouponShareRecordAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * View types returned by getDataItemViewType: shareable rows use the normal layout, others the
     * cannot-share layout.
     */
    private static final int TYPE_SHARABLE = 1;
    private static final int TYPE_CANT_SHARE = 2;

    public CouponShareRecordAdapter(Context context) {
        super(context, new ArrayList<Object>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any unknown view type falls back to the normal layout.
        int layoutId = R.layout.layout_coupon_share_list_item_normal;
        if (viewType == TYPE_SHARABLE) {
            layoutId = R.layout.layout_coupon_share_list_item_normal;
        } else if (viewType == TYPE_CANT_SHARE) {
            layoutId =  R.layout.layout_coupon_share_list_item_cant_share;
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ShareRecordViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareRecordViewHolder viewHolder = (ShareRecordViewHolder) holder;
        // The cast requires every item to be a BdCoupon; anything else throws here or in
        // getDataItemViewType.
        final BdCoupon coupon = (BdCoupon) mData.get(position);
        int itemType = getDataItemViewType(position);
        if (itemType == TYPE_SHARABLE) {
            bindShareable(viewHolder, coupon);
        }else if (itemType == TYPE_CANT_SHARE) {
            bindNonShareable(viewHolder, coupon);
        }
    }

    private void bindShareable(ShareRecordViewHolder viewHolder, final BdCoupon coupon) {
        viewHolder.title.setText(coupon.title);
        viewHolder.time.setText(coupon.timeText);
        // The button's text comes from the coupon's bottomText.
        viewHolder.shareBtn.setText(coupon.bottomText);
        viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking with no shareInfo does nothing; otherwise the builder takes title,
                // desc, url and image.
                if (coupon.shareInfo != null) {
                    ShareBuilder.Builder builder = new ShareBuilder.Builder();
                    builder.setTitle(coupon.shareInfo.title)
                            .setDesc(coupon.shareInfo.desc)
                            .setLink(coupon.shareInfo.url)
                            .setImageUrl(coupon.shareInfo.image);

                    // The context must be a BaseActivity to share; the Activity cast is reached
                    // only after that check.
                    if (mContext instanceof BaseActivity) {
                        builder.build().share((Activity) mContext, "weixin", 0, null);
                    }
                }
            }
        });
    }

    private void bindNonShareable(final ShareRecordViewHolder viewHolder, final BdCoupon coupon) {
        viewHolder.title.setText(coupon.title);
        viewHolder.time.setText(coupon.timeText);
        // An empty avatar URL hides the view so a recycled row loses its old picture.
        if (TextUtils.isEmpty(coupon.bottomLeftImg)) {
            viewHolder.avatar.setVisibility(View.GONE);
        } else {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(coupon.bottomLeftImg).circleCrop().into(viewHolder.avatar);
        }
        viewHolder.stateInfo.setText(coupon.bottomText);
        // The status icon is loaded on every bind, with the default placeholder shown while it
        // loads.
        ImageLoader.with(mContext).load(coupon.statusImg).defaultPlaceholder().into(viewHolder.stateIcon);
    }

    @Override
    public int getDataItemViewType(int position) {
        BdCoupon coupon = (BdCoupon) mData.get(position);
        // Type depends only on canBeShare, so flipping the flag changes the layout on the next
        // rebind.
        if (coupon.canBeShare) {
            return TYPE_SHARABLE;
        } else {
            return TYPE_CANT_SHARE;
        }
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public String getItemKey(int position) {
        return super.getItemKey(position);
    }

    /**
     * One holder class serves both layouts; bindShareable uses title, time and shareBtn, and
     * bindNonShareable uses title, time, avatar, stateInfo and stateIcon.
     */
    static class ShareRecordViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        TextView shareBtn;
        CircleImageView avatar;
        TextView stateInfo;
        ImageView stateIcon;

        ShareRecordViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            shareBtn = itemView.findViewById(R.id.tv_share_btn);
            avatar = itemView.findViewById(R.id.iv_avatar);
            stateInfo = itemView.findViewById(R.id.tv_share_state_info);
            stateIcon = itemView.findViewById(R.id.iv_state_icon);
        }
    }
}
