/*
 * Binds one rating entry (RateInfo) into a RecyclerView row: nickname with an optional relation
 * tag and right-side icon, comment text that collapses at six lines, SKU properties, a repurchase
 * tag, a bottom widget and zero, one or many images. Each ViewHolder picks its bottom widget once,
 * in its constructor, from the provider's tab, tagged "rate". The expanded state is kept on the
 * item (hasExpand), not on the holder, so a recycled holder shows the state of whichever item it
 * is bound to. A single image is shown large and opens the fragment's photo viewer directly; two
 * or more go into a three-column grid.
 */
package com.valsaro.beishop.home.detail.provider;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.RateInfo;

/**
 * 心得-评价
 */
public class CommentRateItemProvider extends MultiViewHolderProvider<CommentRateItemProvider.ViewHolder, RateInfo> {
    private static final int SPAN_COUNT = 3;
    private static final float SPACING = 6.0f;

    /**
     * Taken off the screen width to cap the nickname when a relation tag is shown; works like the
     * post row's value, with a smaller reserve.
     */
    private static final float RELATION_TAG_WIDTH = 160.0f;

    private BaseFragment fragment;

    private String tab;

    private String iid;

    /**
     * Line limit of the comment while collapsed; longer comments get the expand control.
     */
    private static final int MAX_LINES = 6;

    /**
     * Stores the values shared by every row; tab must be set here because each ViewHolder reads it
     * in its constructor.
     */
    public CommentRateItemProvider(String iid,BaseFragment fragment, String tab) {
        this.fragment = fragment;
        this.tab = tab;
        this.iid = iid;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_rate_item, parent, false));
        // The fragment is set once per holder because holders are reused across binds.
        holder.bottomWidget.setFragment(fragment);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, RateInfo item, int position) {
        holder.bind(item,position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nickName;
        public TextView title;
        public RecyclerView photos;
        public TextView skuInfo;
        TextView relationTag;
        TextView repurchaseTag;
        LinearLayout expandLayout;
        TextView expandText;
        ImageView expandIcon;
        TextView content;
        ImageView productImage;
        ImageView rightTagIcon;
        private BottomWidget bottomWidget;
        private CommentImageAdapter imageAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            photos = (RecyclerView) itemView.findViewById(R.id.rv_photos);
            skuInfo = (TextView) itemView.findViewById(R.id.tv_pdt_info);
            title = itemView.findViewById(R.id.tv_title);
            relationTag = itemView.findViewById(R.id.tv_relation_tag);
            repurchaseTag = itemView.findViewById(R.id.tv_repurchase_tag);
            expandText = itemView.findViewById(R.id.tv_expand_all);
            expandIcon = itemView.findViewById(R.id.iv_expand_all);
            expandLayout = itemView.findViewById(R.id.ll_expand);
            content = itemView.findViewById(R.id.tv_content);
            productImage = itemView.findViewById(R.id.iv_product);
            rightTagIcon = itemView.findViewById(R.id.iv_icon);
            photos.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), SPAN_COUNT));
            photos.addItemDecoration(new GridSpacingItemDecoration(BdUtils.dp2px(SPACING), false));
            // Both bottom layouts are in the row; the tab decides which one is visible and
            // wrapped, tagged with the "rate" type.
            View senewTradeTd = itemView.findViewById(R.id.pdt_bottom_view_new);
            View normal = itemView.findViewById(R.id.pdt_bottom_view);
            if (TextUtils.equals("素材", tab)) {
                normal.setVisibility(View.GONE);
                senewTradeTd.setVisibility(View.VISIBLE);
                bottomWidget = new BottomViewDelegateNew<>(senewTradeTd, "rate");
            } else {
                normal.setVisibility(View.VISIBLE);
                senewTradeTd.setVisibility(View.GONE);
                bottomWidget = new BottomViewDelegate<>(normal, "rate");
            }
        }


        public void bind(final RateInfo info, final int position) {
            // A new adapter is built on every bind because it captures this row's position and
            // member id.
            imageAdapter = new CommentImageAdapter(fragment, itemView.getContext(), null, position, info.mMemberId);
            photos.setAdapter(imageAdapter);
            nickName.setText(info.mNick);
            if (!TextUtils.isEmpty(info.mRelationTag)) {
                relationTag.setVisibility(View.VISIBLE);
                nickName.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(RELATION_TAG_WIDTH));
                relationTag.setText(info.mRelationTag);
            } else {
                nickName.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()));
                relationTag.setVisibility(View.GONE);
            }
            ImageLoader.with(itemView.getContext()).load(info.mAvatar).asAvatar().into(avatar);
            // The right tag icon is loaded only when a URL is present and hidden otherwise, so a
            // recycled row does not keep an earlier icon.
            if (!TextUtils.isEmpty(info.mRightTagImg)) {
                rightTagIcon.setVisibility(View.VISIBLE);
                com.valsaro.minebex.imageloader.ImageLoader.with(itemView.getContext()).load(info.mRightTagImg).iconStyle().into(rightTagIcon);
            }else {
                rightTagIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.mComment)) {
                content.setVisibility(View.VISIBLE);
                content.setText(info.mComment);
            } else {
                content.setVisibility(View.GONE);
            }
            skuInfo.setText(info.mSkuProperties);

            if (!TextUtils.isEmpty(info.mRepurchaseTag)) {
                repurchaseTag.setVisibility(View.VISIBLE);
                repurchaseTag.setText(info.mRepurchaseTag);
            } else {
                repurchaseTag.setVisibility(View.GONE);
            }


            // The line count is only known after layout, so a global layout listener decides
            // whether the expand control is needed: up to MAX_LINES hides it, more shows it and
            // limits the text to MAX_LINES unless the item is already expanded.
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (content.getLineCount() <= MAX_LINES) {
                        expandLayout.setVisibility(View.GONE);
                    } else {
                        if (!info.hasExpand) {
                            content.setMaxLines(MAX_LINES);
                        }
                        expandLayout.setVisibility(View.VISIBLE);
                    }
                    // The listener removes itself after its first call, so the check runs once for
                    // each bind, and each bind adds a fresh one.
                    content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            // Third-party login types get no copy; on the "素材" tab the comment is copied and a
            // toast shown. The handler returns false in every case, so the press is never
            // consumed.
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BdLoginState.isThirdPartyType()) {
                        return false;
                    }
                    if (TextUtils.equals("素材", tab)){
                        DisplayUtils.copyToClipboard(AppGlobals.getApplication(), content.getText().toString(), "");
                        DToast.showToast(context, context.getResources().getString(R.string.msg_copy_success));
                        return false;
                    }else {
                        return false;
                    }
                }
            });

            // Updates the label, arrow and line limit for the new state, then flips the item's
            // hasExpand so the state stays with the data; the click is tracked only when
            // expanding.
            expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.hasExpand) {
                        BdUtils.trackClickEvent("e_name","APP商详_评价_点击展开","position",position,"tab",tab,"type","评价","id",info.getBizId());
                        expandText.setText("点击收起");
                        expandIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
                        content.setMaxLines(Integer.MAX_VALUE);
                        expandText.invalidate();
                    } else {
                        expandText.setText("点击展开");
                        expandIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                        content.setMaxLines(MAX_LINES);
                        expandText.invalidate();
                    }
                    info.hasExpand = !info.hasExpand;
                }
            });

            // Restores the label, arrow and line limit from the item's saved state before layout,
            // so the listener above sees the limit that matches this item.
            if (info.hasExpand) {
                expandText.setText("点击收起");
                expandIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
                content.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandText.setText("点击展开");
                expandIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                content.setMaxLines(MAX_LINES);
            }

            // The bottom area is bound through the widget chosen in the constructor, with the
            // provider's iid.
            bottomWidget.bind(info, position,iid);
            // The image count picks the layout: a null or empty list hides both views, exactly one
            // uses the large single image, two or more use the grid.
            if (info.mImgs == null || info.mImgs.size() == 0) {
                photos.setVisibility(View.GONE);
                productImage.setVisibility(View.GONE);
            } else {
                if (info.mImgs.size() == 1) {
                    productImage.setVisibility(View.VISIBLE);
                    photos.setVisibility(View.GONE);
                    com.valsaro.minebex.imageloader.ImageLoader.with(itemView.getContext()).load(info.mImgs.get(0)).productStyle().into(productImage);
                    // The fragment is cast to CommentImageAdapter.ShowPhoto, so a single-image tap
                    // needs the hosting fragment to implement it; the viewer opens at index 0.
                    productImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BdUtils.trackClickEvent("e_name","评价图片_点击","position",position,"tab",tab,"type","评价","id",info.getBizId());
                            ((CommentImageAdapter.ShowPhoto)fragment).onShow(info.mImgs,0,position,info.mMemberId);
                        }
                    });
                } else {
                    productImage.setVisibility(View.GONE);
                    photos.setVisibility(View.VISIBLE);
                    // Grid path: tracking and material settings first, then the adapter is
                    // cleared, filled from mImgs and refreshed.
                    imageAdapter.setTracking(tab,"评价",info.getBizId());
                    imageAdapter.setMaterial(info.getShareId(), info.isVideoType() ? "video" : "picture");
                    imageAdapter.clear();
                    imageAdapter.append(info.mImgs);
                    photos.getAdapter().notifyDataSetChanged();
                }
            }

        }
    }



}
