/*
 * Binds a paged list of coupon share records in one of two modes fixed at construction. When type
 * is 2, each row is a published coupon shown as a share card; otherwise each row is a received
 * coupon shown as a simple text row. onCreateItemViewHolder picks the holder and the analytics
 * event name from type. onBindItemViewHolder casts each item to the matching model and hands it to
 * bindShareItem or bindReceiveItem. Published rows split again on couponShareType: "platform" rows
 * navigate on click and share their own shareInfo, while other rows drive the share button from
 * canBeShared.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 发出/收到的贝币明细记录
 */
public class CouponNewShareRecordAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Taken from the fragment once at construction and used by every row for inflation, image
     * loading, event tracking, routing and sharing.
     */
    private Activity activity;
    /**
     * A value of 2 selects published-coupon mode and any other value selects received mode; since
     * it never changes, every holder and item of one adapter follow the same mode.
     */
    private int type;
    /**
     * One builder reused by every received row; bindReceiveItem clears and refills it on each bind
     * before handing it to the TextView.
     */
    private SpannableStringBuilder summaryText;
    /**
     * A single grey span instance shared by all rows; it colours only the time part of a received
     * row's summary.
     */
    private ForegroundColorSpan greySpan;
    /**
     * Assigned in onCreateItemViewHolder, so it holds a value once any holder exists; the click
     * listeners read it only when clicked, which is after that.
     */
    private String analyticsEvent;

    /**
     * The superclass gets no initial list here, so rows appear only after data is supplied through
     * the paging base class.
     */
    public CouponNewShareRecordAdapter(Fragment fragment, int type) {
        super(fragment, null);
        activity = fragment.getActivity();
        this.type = type;
        summaryText = new SpannableStringBuilder();
        greySpan = new ForegroundColorSpan(Color.parseColor("#8f8f8f"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Both branches set the fixed event name that every row click reports, then inflate the
        // layout that matches the holder type bound later.
        if (type == 2) {
            analyticsEvent = "APP\u8d1d\u5e01\u5206\u4eab\u8bb0\u5f55_\u53d1\u51fa\u7684\u8d1d\u5e01\u660e\u7ec6\u70b9\u51fb";
            return new NewShareViewHolder(mLayoutInflater.inflate(R.layout.layout_coupon_new_record_item, parent, false));
        } else {
            analyticsEvent = "APP\u8d1d\u5e01\u5206\u4eab\u7eaa\u5f55_\u6536\u5230\u7684\u8d1d\u5e01\u660e\u7ec6\u70b9\u51fb";
            return new ReceiveViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_bei_bi_receive_list_item, parent, false));
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against a null holder so the casts in the bind methods never see one.
        if (holder == null) {
            return;
        }
        if (type == 2) {
            // Items in this mode must be PublishCouponItem and, in the other mode,
            // ReceiveCouponItem; an item of any other class makes the cast throw.
            bindShareItem(holder, (BeiBiShareRecordShareModel.PublishCouponItem) getItem(position), position);
        } else {
            bindReceiveItem(holder, (BeiBiShareRecordShareModel.ReceiveCouponItem) getItem(position), position);
        }
    }

    private void bindShareItem(RecyclerView.ViewHolder holder, final BeiBiShareRecordShareModel.PublishCouponItem item, int position) {
        NewShareViewHolder viewHolder = (NewShareViewHolder) holder;
        viewHolder.itemView.setTag(item);
        // Platform rows show subtitle in the due-date slot, get a navigating click and share from
        // item.shareInfo; all other types fall to the else branch.
        if (TextUtils.equals(item.couponShareType, "platform")) {
            viewHolder.pastDue.setText(item.subtitle);
            BdUtils.setTextOrHide(viewHolder.subTitle, item.bottomSubtitle);
            BdUtils.setTextOrHide(viewHolder.bottomTitle, item.bottomTitle);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    // The coupon id is sent as a string under the key beibi_id, so a numeric id
                    // like 123 becomes "123".
                    params.put("beibi_id", String.valueOf(item.couponId));
                    EventTracker.getInstance().trackEvent(activity, analyticsEvent, params);
                    // An empty target means no navigation; clickToast goes to DToast instead.
                    if (TextUtils.isEmpty(item.target)) {
                        com.dovar.dtoast.DToast.showToast(activity, item.clickToast);
                    } else {
                        RouterUtils.openLink(activity, item.target);
                    }
                }
            });
            // The button shows only when sharing is allowed and shareInfo exists; INVISIBLE rather
            // than GONE keeps its space so the card layout does not shift.
            if (item.canShare && item.shareInfo != null) {
                viewHolder.shareButton.setVisibility(View.VISIBLE);
                final ShareInfo shareInfo = item.shareInfo;
                viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareBuilder.Builder builder = new ShareBuilder.Builder();
                        builder.setTitle(shareInfo.title)
                                .setDesc(shareInfo.desc)
                                .setLink(shareInfo.link)
                                .setImageUrl(shareInfo.img);

                        // Sharing starts only when the activity is a BaseActivity; otherwise the
                        // click does nothing.
                        if (activity instanceof BaseActivity) {
                            builder.build().share(activity, "weixin", 0, null);
                        }
                    }
                });
            } else {
                viewHolder.shareButton.setVisibility(View.INVISIBLE);
            }
            // Selected state follows shareStatus, so only status 1 draws the selected background.
            viewHolder.priceBg.setSelected(item.shareStatus == 1);
        } else {
            viewHolder.pastDue.setText(item.timeText);
            // Holders are recycled across row types, so a platform row's click listener is cleared
            // here to stop it firing on this row.
            viewHolder.itemView.setOnClickListener(null);
            if (item.canBeShared) {
                viewHolder.shareButton.setVisibility(View.VISIBLE);
                viewHolder.shareButton.setText(item.bottomText);//分享按钮里面的文字
                // bottomText is on the button, so neither title below shows; a recycled holder
                // may still show a platform row's.
                viewHolder.subTitle.setVisibility(View.GONE);
                viewHolder.bottomTitle.setVisibility(View.GONE);
            } else {
                // Without sharing, the button keeps its space while bottomText moves to
                // bottomTitle, or bottomTitle hides when there is no text.
                viewHolder.shareButton.setVisibility(View.INVISIBLE);
                viewHolder.subTitle.setVisibility(View.GONE);
                BdUtils.setTextOrHide(viewHolder.bottomTitle, item.bottomText);
            }
            // The listener is set even when the button is invisible; it checks shareInfo at click
            // time and reads url and image rather than the link and img fields the platform branch
            // uses.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.shareInfo != null) {
                        ShareBuilder.Builder builder = new ShareBuilder.Builder();
                        builder.setTitle(item.shareInfo.title)
                                .setDesc(item.shareInfo.desc)
                                .setLink(item.shareInfo.url)
                                .setImageUrl(item.shareInfo.image);

                        if (activity instanceof BaseActivity) {
                            builder.build().share(activity, "weixin", 0, null);
                        }
                    }
                }
            });
            // Unlike platform rows, selection here follows canBeShared instead of shareStatus.
            viewHolder.priceBg.setSelected(item.canBeShared);
        }

        // From here on, both coupon types bind the same fields.
        BdUtils.setTextOrHide(viewHolder.priceDesc, item.conditionDesc);
        viewHolder.itemTitle.setText(item.title);

        //判断是否需要缩小价格字体
        if (item.denominations % 100 == 0) {
            if (DisplayUtils.formatPrice(item.denominations, 100).length() > 3) {
                viewHolder.priceView.setPriceTextSize(18);
            } else {
                viewHolder.priceView.setPriceTextSize(36);
            }
        } else {
            if (DisplayUtils.formatPrice(item.denominations, 100).length() > 4) {
                viewHolder.priceView.setPriceTextSize(18);
            } else {
                viewHolder.priceView.setPriceTextSize(36);
            }
        }
        // The raw denominations value goes to PriceTextView unchanged; only the text size above
        // depends on its formatted length.
        viewHolder.priceView.setPrice(item.denominations);

        // An empty bottomLeftImg hides the avatar, so a recycled holder does not keep the previous
        // row's picture.
        if (TextUtils.isEmpty(item.bottomLeftImg)) {
            viewHolder.avatar.setVisibility(View.GONE);
        } else {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(item.bottomLeftImg).avatarPlaceholder().circleCrop().into(viewHolder.avatar);
        }

        // Shows statusImg when present and hides the icon when empty.
        loadImage(item.statusImg, viewHolder.stateIcon);
        // Must run after the selected state is set, as it also changes priceBg's image.
        bindTypeTag(viewHolder, item.shareStatus, item.couponShareType);
    }

    /**
     * Builds a one-line summary from timeDesc and useDesc and wires the same track-then-navigate
     * click as platform rows.
     */
    private void bindReceiveItem(RecyclerView.ViewHolder holder, final BeiBiShareRecordShareModel.ReceiveCouponItem item, int position) {
        ReceiveViewHolder viewHolder = (ReceiveViewHolder) holder;
        viewHolder.title.setText(item.title);
        // Clearing the shared builder keeps the previous row's text and span out of this row.
        summaryText.clear();
        if (!TextUtils.isEmpty(item.timeDesc)) {
            summaryText.append(item.timeDesc);
            // The span is applied before useDesc is appended, and with INCLUSIVE_EXCLUSIVE it does
            // not grow at its end; for timeDesc "A" and useDesc "B" the text is "A B" with only
            // "A" grey, and if timeDesc is empty the text starts with the space.
            summaryText.setSpan(greySpan, 0, summaryText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(item.useDesc)) {
            summaryText.append(" ");
            summaryText.append(item.useDesc);
        }
        viewHolder.useDesc.setText(summaryText);
        viewHolder.couponCount.setText(item.denominationsDesc);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("beibi_id", String.valueOf(item.couponId));
                EventTracker.getInstance().trackEvent(activity, analyticsEvent, params);
                if (TextUtils.isEmpty(item.target)) {
                    com.dovar.dtoast.DToast.showToast(activity, item.clickToast);
                } else {
                    RouterUtils.openLink(activity, item.target);
                }
            }
        });
    }

    /**
     * Picks the price background image for "platform" or "brand"; for any other type the image is
     * left as it was, then the tag icon is set.
     */
    private void bindTypeTag(NewShareViewHolder holder, int shareStatus, String couponShareType) {
        if (TextUtils.equals(couponShareType, "platform")) {
            holder.priceBg.setImageResource(R.drawable.img_coupon_platform_select);
        } else if (TextUtils.equals(couponShareType, "brand")) {
            holder.priceBg.setImageResource(R.drawable.img_coupon_brand_select);
        }
        setTypeTagIcon(shareStatus, couponShareType, holder.typeTagIcon);
    }

    /**
     * 设置标签icon
     */
    private void setTypeTagIcon(int shareStatus, String couponShareType, ImageView imageView) {
        // A layout without the tag view yields null here, and the method then does nothing.
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(couponShareType)) {
            imageView.setVisibility(View.GONE);
        } else {
            // res stays 0 unless the status is 0 (grey icons) or 1 (solid icons) and the type is
            // "platform" or "brand"; any other pair hides the icon.
            int res = 0;
            if (shareStatus == 0) {
                if ("platform".equals(couponShareType)) {
                    res = R.drawable.coupon_type_tag_solid_platform_grey;
                } else if ("brand".equals(couponShareType)) {
                    res = R.drawable.coupon_type_tag_solid_brand_grey;
                }
            } else if (shareStatus == 1) {
                if ("platform".equals(couponShareType)) {
                    res = R.drawable.coupon_type_tag_solid_platform;
                } else if ("brand".equals(couponShareType)) {
                    res = R.drawable.coupon_type_tag_solid_brand;
                }
            }
            if (res != 0) {
                if (imageView.getVisibility() != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                }
                imageView.setImageResource(res);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the view and loads the URL when it is non-empty; otherwise hides the view so recycled
     * rows drop old images.
     */
    private void loadImage(String url, final ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(url)
                    .into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    private void loadImageAlt(String url, final ImageView iv) {
        if (!TextUtils.isEmpty(url)) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(url)
                    .into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * View references for published rows, looked up once per inflated item view.
     */
    private static class NewShareViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatar;
        private TextView bottomTitle;
        private ImageView priceBg;
        private PriceTextView priceView;
        private TextView priceDesc;
        private TextView itemTitle;
        private TextView pastDue;
        private TextView subTitle;
        private RadioButton useDescRadio;
        private ImageView stateIcon;
        private ImageView timeoutTip;
        private TextView shareButton;
        private ImageView typeTagIcon;

        public NewShareViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            bottomTitle = itemView.findViewById(R.id.tv_title_bottom);
            priceBg = itemView.findViewById(R.id.iv_bei_bi_item_price_bg);
            priceView = itemView.findViewById(R.id.tv_price_num);
            priceDesc = itemView.findViewById(R.id.tv_price_desc);
            itemTitle = itemView.findViewById(R.id.tv_bei_bi_item_title);
            pastDue = itemView.findViewById(R.id.tv_bei_bi_item_past_due);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            useDescRadio = itemView.findViewById(R.id.cb_bei_bi_item_use_desc);
            // Made non-clickable so the radio only displays state and never takes the row's
            // touches.
            useDescRadio.setClickable(false);
            stateIcon = itemView.findViewById(R.id.iv_state_icon);
            timeoutTip = itemView.findViewById(R.id.img_tip_pending_timeout);
            shareButton = itemView.findViewById(R.id.tv_bei_bi_item_share);
            typeTagIcon = itemView.findViewById(R.id.iv_coupon_type_tag);
        }
    }

    /**
     * View references for received rows: title, summary line and count text.
     */
    private static class ReceiveViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView useDesc;
        TextView couponCount;

        ReceiveViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            useDesc = itemView.findViewById(R.id.tv_use_desc);
            couponCount = itemView.findViewById(R.id.tv_coupon_count);
        }
    }


}
