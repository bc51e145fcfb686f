/*
 * Binds a mixed list of sent-coin items (PublishCouponItem) and received-coin items to two row
 * layouts. getDataItemViewType returns 2 for PublishCouponItem and 1 for anything else, and
 * onBindItemViewHolder uses the same instanceof test, so each item meets a holder of the matching
 * class. Sent rows show the amount, a status image, an avatar, a two-line bottom text and an
 * optional share button. Received rows show a title, a partly gray description and a count. Taps
 * on either kind log an event with the coin id, then open the item's route or show its clickToast.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel.PublishCouponItem;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel.ReceiveCouponItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeiBiShareRecordAdapter extends PageRecyclerViewAdapter<Object> {
    /**
     * One span and one builder serve every received row; bindReceiveItem clears the builder before
     * each use.
     */
    private ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#8f8f8f"));
    private SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    /**
     * Set in onCreateItemViewHolder.
     */
    private String trackName;

    public BeiBiShareRecordAdapter(Fragment fragment) {
        super(fragment, new ArrayList<Object>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // trackName is overwritten each time a holder is created, so it holds the label of the
        // last view type inflated.
        if (viewType == 2) {
            trackName = "APP贝币分享记录_发出的贝币明细点击";
            return new PublishViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_bei_bi_publish_list_item, parent, false));
        } else {
            trackName = "APP贝币分享纪录_收到的贝币明细点击";
            return new ReceiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_bei_bi_receive_list_item, parent, false));
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object obj = mData.get(position);
        if (obj instanceof PublishCouponItem) {
            bindPublishItem((PublishViewHolder) holder, (PublishCouponItem) obj);
        } else {
            bindReceiveItem((ReceiveViewHolder) holder, (ReceiveCouponItem) obj);
        }
    }

    private void bindPublishItem(PublishViewHolder holder, final PublishCouponItem item) {
        updatePublishBackground(holder, item.shareStatus);
        // Same sizing rule as the coin list: whole amounts shrink above 3 formatted characters,
        // other amounts above 4.
        if ((item.denominations % 100 == 0 && DisplayUtils.formatPrice(item.denominations, 100).length() > 3)
                || (item.denominations % 100 != 0 && DisplayUtils.formatPrice(item.denominations, 100).length() > 4)) {
            holder.priceView.setPriceTextSize(18);
        } else {
            holder.priceView.setPriceTextSize(36);
        }
        holder.priceView.setPrice(item.denominations);
        BdUtils.setTextOrHide(holder.priceDescView, item.conditionDesc);

        holder.titleView.setText(item.title);
        holder.publishDateView.setText(item.subtitle);

        // Each optional image is set to VISIBLE or GONE on every bind, so recycled rows keep
        // nothing stale.
        if (!TextUtils.isEmpty(item.statusImg)) {
            holder.stateIconView.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(item.statusImg).into(holder.stateIconView);
        } else {
            holder.stateIconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.bottomLeftImg)) {
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(item.bottomLeftImg).asAvatar().into(holder.avatarView);
        } else {
            holder.avatarView.setVisibility(View.GONE);
        }

        // Joins the title and subtitle with a newline, so A and B give A, a newline, then B. With
        // only a subtitle the text starts with the newline, and with neither an empty string is
        // passed on.
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(item.bottomTitle)){
            builder.append(item.bottomTitle);
        }
        if(!TextUtils.isEmpty(item.bottomSubtitle)) {
            builder.append("\n");
            builder.append(item.bottomSubtitle);
        }
        BdUtils.setTextOrHide(holder.actionDescView, builder.toString());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map trackerParams = new HashMap<>();
                trackerParams.put("beibi_id", item.couponId);
                EventTracker.getInstance().trackEvent(mContext, "APP贝币分享记录_发出的贝币明细点击", trackerParams);

                // Without a target the tap passes clickToast to DToast; otherwise the target is
                // opened as a route.
                if(TextUtils.isEmpty(item.target)){
                    com.dovar.dtoast.DToast.showToast(mContext, item.clickToast);
                }else{
                    RouterUtils.tryOpenRoute(mContext, item.target);
                }
            }
        });

        // The share button appears only when sharing is allowed and share data exists; otherwise
        // INVISIBLE keeps its space.
        if (item.canShare && item.shareInfo != null) {
            holder.shareView.setVisibility(View.VISIBLE);
            final ShareInfo shareInfo = item.shareInfo;
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareBuilder.Builder builder = new ShareBuilder.Builder();
                    builder.setTitle(shareInfo.title).setDesc(shareInfo.desc).setLink(shareInfo.link).setImageUrl(shareInfo.img);

                    // Sharing to the weixin channel is attempted only when the context is a
                    // BaseActivity; in any other context the tap does nothing.
                    if (mContext instanceof BaseActivity) {
                        builder.build().share(((Activity) mContext), "weixin", 0, null);
                    }
                }
            });
        } else {
            holder.shareView.setVisibility(View.INVISIBLE);
        }
    }

    private void updatePublishBackground(PublishViewHolder holder, int shareStatus) {
        // Status 0 uses the gray ticket and 1 the red; any other value leaves whatever background
        // the recycled holder already had.
        switch (shareStatus) {
            case 0: {
                holder.bgView.setBackgroundResource(R.drawable.img_ticket_ticket_gray);
                break;
            }
            case 1: {
                holder.bgView.setBackgroundResource(R.drawable.img_ticket_ticket_red);
                break;
            }
            default:
                break;
        }
    }

    private void bindReceiveItem(ReceiveViewHolder holder, final ReceiveCouponItem item) {
        holder.titleView.setText(item.title);
        // Clearing also removes the span added for the previous row, so the shared builder starts
        // empty.
        textBuilder.clear();
        if (!TextUtils.isEmpty(item.timeDesc)) {
            textBuilder.append(item.timeDesc);
            // INCLUSIVE_EXCLUSIVE over exactly the time text means the later space and useDesc
            // fall outside the span and keep the default color. For a 5-character time text, only
            // characters 0 to 4 turn gray.
            textBuilder.setSpan(grayColorSpan, 0, textBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(item.useDesc)) {
            textBuilder.append(" ");
            textBuilder.append(item.useDesc);
        }

        holder.useDescView.setText(textBuilder);
        holder.countView.setText(item.denominationsDesc);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map trackerParams = new HashMap<>();
                trackerParams.put("beibi_id", item.couponId);
                EventTracker.getInstance().trackEvent(mContext, "APP贝币分享纪录_收到的贝币明细点击", trackerParams);

                // Same routing as sent rows: an empty target shows clickToast, otherwise the
                // target is opened as a route.
                if(TextUtils.isEmpty(item.target)){
                    com.dovar.dtoast.DToast.showToast(mContext, item.clickToast);
                }else{
                    RouterUtils.tryOpenRoute(mContext, item.target);
                }
            }
        });
    }

    @Override
    public int getDataItemViewType(int position) {
        // This split has to match the casts in onCreateItemViewHolder and onBindItemViewHolder,
        // which rely on the same instanceof test.
        if (mData.get(position) instanceof PublishCouponItem) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public String getItemTag(int position) {
        return super.getItemTag(position);
    }

    private static class PublishViewHolder extends RecyclerView.ViewHolder {
        private ImageView stateIconView, bgView;
        private PriceTextView priceView;
        private TextView priceDescView;
        private TextView titleView;
        private TextView publishDateView;
        private RoundedImageView avatarView;
        private TextView actionDescView;
        private TextView shareView;

        PublishViewHolder(View itemView) {
            super(itemView);
            bgView = (ImageView) itemView.findViewById(R.id.iv_bei_bi_item_price_bg);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price_num);
            priceDescView = (TextView) itemView.findViewById(R.id.tv_price_desc);
            titleView = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_title);
            publishDateView = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_publish_date);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.iv_bottom_left_avatar);
            actionDescView = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_action_desc);
            shareView = (TextView) itemView.findViewById(R.id.tv_bei_bi_item_share);
            stateIconView = itemView.findViewById(R.id.iv_state_icon);
        }
    }

    private static class ReceiveViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, useDescView, countView;

        ReceiveViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            useDescView = (TextView) itemView.findViewById(R.id.tv_use_desc);
            countView = (TextView) itemView.findViewById(R.id.tv_coupon_count);
        }
    }
}
