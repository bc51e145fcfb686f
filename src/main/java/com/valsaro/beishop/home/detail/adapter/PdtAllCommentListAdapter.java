/*
 * Shows a product's reviews as a list in which each row is either an empty placeholder or a
 * comment card, chosen per item by RatingInfo.isEmptyView. A comment card binds text and avatar,
 * then waits for layout to learn the comment's line count and decide whether an expand toggle
 * appears. The expanded or collapsed state lives on the RatingInfo itself (isExpand), so a
 * recycled holder restores it on the next bind. Review images go into a nested three-column grid
 * whose clicks are forwarded to the fragment through ICallback. Expand clicks and image clicks
 * both send analytics events carrying itemId.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtAllCommentListFragment;
import com.valsaro.beishop.home.detail.model.RatingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PdtAllCommentListAdapter extends PageRecyclerViewAdapter<RatingInfo> {
    private Fragment fragment;
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Sent as "iid" with every analytics event fired from this adapter and from its image grids.
     */
    private int itemId;

    public PdtAllCommentListAdapter(Fragment fragment, int itemId) {
        super(fragment, null);
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_EMPTY ? createEmptyHolder(parent) : createCommentHolder(parent);
    }

    private RecyclerView.ViewHolder createCommentHolder(ViewGroup parent) {
        return new CommentHolder2(mLayoutInflater.inflate(R.layout.pdt_all_comment_detail_item, parent, false));
    }

    private RecyclerView.ViewHolder createEmptyHolder(ViewGroup parent) {
        return new EmptyHolder(mLayoutInflater.inflate(R.layout.pdt_all_comment_detail_item_empty, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getDataItemViewType(position)) {
            case TYPE_EMPTY:
                ((EmptyHolder) holder).bind(getItem(position), position);
                break;
            case TYPE_ITEM:
                ((CommentHolder2) holder).bind(getItem(position), position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        RatingInfo ratingInfo = getItem(position);
        // A null item is given a comment-card holder, and CommentHolder2.bind returns at once for
        // null, so such a row stays unfilled.
        return (ratingInfo == null) ? TYPE_ITEM : (ratingInfo.isEmptyView ? TYPE_EMPTY : TYPE_ITEM);
    }

    private class CommentHolder2 extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nameView;
        TextView timeView;
        TextView skuView;
        TextView contentView;
        TextView contentMoreView;
        RecyclerView imageList;
        TextView expandView;

        public CommentHolder2(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            timeView = view.findViewById(R.id.tv_time);
            skuView = view.findViewById(R.id.tv_sku);
            contentView = view.findViewById(R.id.tv_content);
            contentMoreView = view.findViewById(R.id.tv_content_more);
            expandView = view.findViewById(R.id.tv_expand);
            imageList = view.findViewById(R.id.rv);
        }

        /**
         * Both text views receive the same comment: contentView is shown while collapsed and
         * contentMoreView while expanded. The position is captured for the expand event, not read
         * again at click time.
         */
        public void bind(final RatingInfo info, final int position) {
            if (info == null) {
                return;
            }

            contentView.setText(TextUtils.isEmpty(info.mComment) ? "" : info.mComment);
            contentMoreView.setText(TextUtils.isEmpty(info.mComment) ? "" : info.mComment);
            nameView.setText(TextUtils.isEmpty(info.mDisplayName) ? "" : info.mDisplayName);
            skuView.setText(TextUtils.isEmpty(info.mSKUDes) ? "" : info.mSKUDes);

            ImageLoader.with(AppGlobals.getApplication()).load(info.mAvatar).asAvatar().into(avatar);

            // Long-press copying is only attached when BdLoginState.isBdLoginType() is true.
            if (BdLoginState.isBdLoginType()) {

                View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Copies contentMoreView's text, which is the same comment as contentView,
                        // so either view yields the full text.
                        DisplayUtils.copyToClipboard(AppGlobals.getApplication(), contentMoreView.getText().toString(), "");
                        com.dovar.dtoast.DToast.showToast(mContext, AppGlobals.getApplication().getResources().getText(R.string.msg_copy_success).toString());
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                };
                contentView.setOnLongClickListener(onLongClickListener);
                contentMoreView.setOnLongClickListener(onLongClickListener);
            }

            // Line count is only known after layout, so the collapse state is applied in a post
            contentMoreView.post(new Runnable() {
                @Override
                public void run() {
                    // The toggle appears only when the text exceeds MAX_COLLAPSED_LINES: for
                    // example, 10 lines shows it, while exactly 8 hides it.
                    if (contentMoreView.getLineCount() > MAX_COLLAPSED_LINES) {
                        expandView.setVisibility(View.VISIBLE);
                        updateExpandText(false,expandView);
                    } else {
                        expandView.setVisibility(View.GONE);
                    }

                    if (!info.isExpand){
                        // The collapsed height is lineHeight × 8. For example, with a 40 px line
                        // height the view is cut to 320 px.
                        contentMoreView.getLayoutParams().height = contentMoreView.getLineHeight() * MAX_COLLAPSED_LINES;

                        contentView.setVisibility(View.VISIBLE);
                        contentMoreView.setVisibility(View.GONE);

                        updateExpandText(false,expandView);
                    }else {
                        contentMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        contentView.setVisibility(View.GONE);
                        contentMoreView.setVisibility(View.VISIBLE);

                        updateExpandText(true,expandView);
                    }
                }
            });

            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping info.isExpand here is what lets a later bind of the same item
                    // restore the state the user chose.
                    if (!info.isExpand){
                        contentMoreView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        contentView.setVisibility(View.GONE);
                        contentMoreView.setVisibility(View.VISIBLE);

                        updateExpandText(true,expandView);
                        info.isExpand = true;
                        // Only expanding is tracked; collapsing sends no event.
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("router", "bd/product/detail");
                        eventMap.put("e_name", "APP商详_评价_点击展开");
                        eventMap.put("position", position);
                        eventMap.put("rid", info.mId);
                        eventMap.put("iid", itemId);
                        AnalyseTracker.getInstance().trackEvent("event_click", eventMap);
                    } else {
                        contentMoreView.getLayoutParams().height = contentMoreView.getLineHeight() * MAX_COLLAPSED_LINES;

                        contentView.setVisibility(View.VISIBLE);
                        contentMoreView.setVisibility(View.GONE);

                        updateExpandText(false,expandView);
                        info.isExpand = false;
                    }
                }
            });

            // The image grid is only built when the fragment implements ICallback. It is then cast
            // to PdtAllCommentListFragment and passed as the gallery's click callback.
            if (fragment instanceof ICallback) {
                ImageGalleryAdapter adapterImg = new ImageGalleryAdapter(mContext, info.mImages, info.mId, (PdtAllCommentListFragment) fragment);
                // A fresh GridLayoutManager and gallery adapter are set on every bind, so a
                // recycled row never shows the previous comment's images.
                imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
                imageList.setAdapter(adapterImg);
            }
        }

        /**
         * Sets the toggle label and an up or down arrow on its right side, with expanded meaning
         * "collapse" is offered. Resources come from AppGlobals.getCurrentActivity(), so an
         * activity must be current when this runs.
         */
        private void updateExpandText(boolean isExpand,TextView expandView) {
            Drawable drawable;
            if (!isExpand) {
                expandView.setText("点击展开");
                drawable = AppGlobals.getCurrentActivity().getResources().getDrawable(R.drawable.pdt_comment_expand_down);
            } else {
                expandView.setText("点击收起");
                drawable = AppGlobals.getCurrentActivity().getResources().getDrawable(R.drawable.pdt_comment_expand_up);
            }

            // setCompoundDrawables uses the drawable's own bounds, unlike the IntrinsicBounds
            // variant, so without this call the arrow would have empty bounds and not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());

            expandView.setCompoundDrawables(null,null, drawable, null);
        }
    }

    /**
     * Lists one comment's image URLs. commentId is sent as "rid" when an image is clicked.
     */
    private class ImageGalleryAdapter extends BaseRecyclerViewAdapter<String> {
        int commentId;
        ICallback callback;

        ImageGalleryAdapter(Context context, ArrayList<String> images, int commentId, ICallback callback) {
            super(context, images);
            this.commentId = commentId;
            this.callback = callback;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.pdt_all_comment_detail_item_img, parent, false);
            return new ImageHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageHolder mHolder = (ImageHolder) holder;

            // Spacing depends on the column in the three-column grid
            switch (position % 3){

                // The margins make the gaps between columns equal: column 0 right 4 dp plus column
                // 1 left 2 dp gives 6 dp, and column 1 right 2 dp plus column 2 left 4 dp also
                // gives 6 dp.
                case 0:
                    LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) mHolder.image.getLayoutParams();
                    lp.rightMargin = DisplayUtils.dp2px(4.0F);

                    mHolder.image.setLayoutParams(lp);
                    break;
                case 1:
                    LinearLayout.LayoutParams lpMiddle = (LinearLayout.LayoutParams) mHolder.image.getLayoutParams();
                    lpMiddle.leftMargin = DisplayUtils.dp2px(2.0F);
                    lpMiddle.rightMargin = DisplayUtils.dp2px(2.0F);

                    mHolder.image.setLayoutParams(lpMiddle);
                    break;
                case 2:
                    LinearLayout.LayoutParams lpLast = (LinearLayout.LayoutParams) mHolder.image.getLayoutParams();
                    lpLast.leftMargin = DisplayUtils.dp2px(4.0F);

                    mHolder.image.setLayoutParams(lpLast);
                    break;
            }

            ImageLoader.with(mContext).load(mData.get(position)).centerCrop().defaultPlaceholder().into(mHolder.image);
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The callback gets the tapped index and the full URL list of this
                        // comment, so a viewer can page through all of its images.
                        callback.onGalleryItemClick(position, mData);
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("router", "bd/product/detail");
                        eventMap.put("e_name", "APP商详_评价_查看大图");
                        eventMap.put("position", position);
                        eventMap.put("rid", commentId);
                        eventMap.put("iid", itemId);
                        AnalyseTracker.getInstance().trackEvent("event_click", eventMap);

                    }
                }
            });
        }

        @Override
        public int getDataItemCount() {
            // A null or empty image list yields zero cells.
            return mData != null && !mData.isEmpty() ? mData.size() : 0;
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        private class ImageHolder extends RecyclerView.ViewHolder {
            SquareRoundedImageView image;

            public ImageHolder(View itemView) {
                super(itemView);
                image = ((SquareRoundedImageView) itemView.findViewById(R.id.iv_img));
            }
        }
    }

    /**
     * The empty row's layout is inflated as is; bind has nothing to fill in.
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }

        public void bind(RatingInfo info, int position) {
        }
    }

    /**
     * Serves both as the threshold for showing the toggle and as the number of lines kept visible
     * while collapsed.
     */
    private static final int MAX_COLLAPSED_LINES= 8;

    /**
     * Implemented by the hosting fragment to open an image from a review's gallery.
     */
    public interface ICallback {
        void onGalleryItemClick(int position, List<String> images);
    }
}
