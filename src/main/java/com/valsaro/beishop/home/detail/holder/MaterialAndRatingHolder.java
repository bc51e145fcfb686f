/*
 * Renders the product-detail section that shows a count title, a highlighted favourable-comment
 * summary and a horizontal strip of post, material and rating cards. bind hides the whole section
 * for null data and otherwise fills the title and summary. It then hides the strip when the count
 * is not positive or there are no items. Otherwise it builds a fresh horizontal layout manager and
 * adapter and gives the adapter a copy of the items, plus one trailing entry built from the
 * more-image url when hasMore is set. The nested adapter picks a card or has-more layout per
 * position and sets edge margins, and card taps go out through the holder's own listener with the
 * tapped entry's type.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.MaterialInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.model.RateInfo;
import com.valsaro.beishop.home.detail.model.RatingList;

import java.util.ArrayList;
import java.util.List;

/**
 * The four annotated view fields are assigned by MaterialAndRatingHolder_ViewBinding, by id, from
 * the inflated section layout.
 */
public class MaterialAndRatingHolder extends Holder<RatingList> {
    @BindView(R.id.tv_title_material_and_rating)
    TextView mTvTitle;
    @BindView(R.id.tv_desc_material_and_rating)
    TextView mTvDesc;
    @BindView(R.id.rcy_meterial_and_rating)
    RecyclerView mRecyclerView;
    @BindView(R.id.pdtdetail_recommend_content)
    View mContainer;
    /**
     * The listener is copied onto the summary text during bind, so setting it after bind has no
     * effect until the next bind.
     */
    private View.OnClickListener descClickListener;
    /**
     * Read at tap time inside the adapter's click callback, so it may be set before or after bind;
     * while it is null, taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public void setDescClickListener(View.OnClickListener descClickListener) {
        this.descClickListener = descClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.pdtdetail_material_and_rating_layout, viewGroup, false);
    }

    @Override
    public void bind(RatingList data) {
        // Null data hides the container and returns, leaving the earlier title, summary and list
        // in place underneath.
        if (data == null) {
            mContainer.setVisibility(View.GONE);
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        mTvDesc.setOnClickListener(descClickListener);

        // Third-party logins get a reviews-only title and everyone else gets the
        // material-and-reviews title. Both append the count, so a count of 25 gives a title ending
        // in (25).
        if (BdLoginState.isThirdPartyType()) {
            mTvTitle.setText(String.format("商品评价(%s)", data.mCount));
        } else {
            mTvTitle.setText(String.format("素材&评价(%s)", data.mCount));

        }

        // A zero or negative count shows the no-reviews-yet text. Otherwise the summary is
        // replaced only when the favourable comment has both text and rate, and is left as it was
        // in every other case.
        if (data.mCount <= 0) {
            mTvDesc.setText("新品上线暂无评价");
        } else if (data.favourableComment != null && data.favourableComment.text != null && data.favourableComment.rate != null) {
            final String text = data.favourableComment.text + " " + data.favourableComment.rate;
            SpannableString spannableString = new SpannableString(text);
            // Only the part after the comment text is coloured. For text of 4 chars and rate
            // "98%", the joined string has 8 chars, and chars 4 to 8 (the space and the rate) turn
            // red. EXCLUSIVE_INCLUSIVE lets text added at the end take the colour too.
            spannableString.setSpan(new ForegroundColorSpan(AppGlobals.getApplication().getResources().getColor(R.color.color_DC3E3E)), data.favourableComment.text.length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvDesc.setText(spannableString);
        }
        // The strip is hidden and binding stops when there are no post items, even if the count is
        // positive.
        if (data.mCount <= 0 || data.mPostItems == null || data.mPostItems.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter are made on every bind, replacing those from any
        // earlier bind.
        WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(AppGlobals.getApplication());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // No list is passed in here; replaceItems below supplies the entries.
        MaterialAndRatingAdapter adapter = new MaterialAndRatingAdapter(AppGlobals.getApplication().getApplicationContext(), null);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check stops a stale position from indexing past the current list. A
                // tap on the has-more entry is passed out with whatever type that entry carries.
                if (itemClickListener != null && adapter != null && adapter.getItems() != null && position < adapter.getItems().size()) {
                    RatingList.PostItem item = adapter.getItems().get(position);
                    itemClickListener.onItemClick(view, position, item.type);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The items are copied so that appending the more entry leaves data.mPostItems unchanged.
        List<RatingList.PostItem> postItems = new ArrayList<>();
        postItems.addAll(data.mPostItems);
        // With hasMore, one extra entry built from mMoreUrl becomes the last position, which is
        // the only position getDataItemViewType can give the has-more layout.
        if (data.hasMore) {
            postItems.add(new RatingList.PostItem(data.mMoreUrl));
        }
        // The list always has at least one entry here, since mPostItems was checked to be
        // non-empty, so replaceItems always swaps it in.
        adapter.replaceItems(postItems);
    }


    /**
     * Receives card taps with the tapped view, its adapter position and the entry's type string.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String type);
    }

    /**
     * Adapter for the horizontal strip. Both card holders extend PdtPostBaseViewHolder, so the
     * margin step at the end of onBindItemViewHolder applies to both layouts.
     */
    private static class MaterialAndRatingAdapter extends BaseRecyclerViewAdapter<RatingList.PostItem> {

        /**
         * View type codes from getDataItemViewType. onCreateItemViewHolder treats any code other
         * than TYPE_ITEM as the has-more layout.
         */
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_HAS_MORE = 2;

        public MaterialAndRatingAdapter(Context context, List<RatingList.PostItem> datas) {
            super(context, datas);
        }

        public MaterialAndRatingAdapter(Fragment fragment, List<RatingList.PostItem> datas) {
            super(fragment, datas);
        }

        /**
         * Null or empty input is ignored and the current entries stay. Otherwise the entries are
         * replaced and the whole list is redrawn.
         */
        public void replaceItems(List<RatingList.PostItem> newItems) {
            if (newItems != null && !newItems.isEmpty()) {
                mData.clear();
                mData.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                return new MaterialAndRatingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pdtdetail_material_and_rating_item, parent, false));
            } else {
                return new HasMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pdtdetail_material_and_rating_hasmore, parent, false));
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MaterialAndRatingViewHolder) {
                MaterialAndRatingViewHolder materialAndRatingViewHolder = (MaterialAndRatingViewHolder) holder;
                RatingList.PostItem data = getItem(position);
                // Cards are filled according to the entry's type string. Each branch returns early
                // when its info object is null, and that return also skips the margin step at the
                // end.
                if ("post".equals(data.type)) {
                    PostInfo postInfo = data.mPostInfo;
                    if (postInfo == null)
                        return;
                    BdUtils.setTextWithPromotion(materialAndRatingViewHolder.tvTitle, postInfo.mSummary, postInfo.mTitleIcon);
                    materialAndRatingViewHolder.tvName.setText(postInfo.mNick);
                    ImageLoader.with(mContext).load(postInfo.mAvatar).into(materialAndRatingViewHolder.headImage);
                    // The picture badge shows only when there is at least one image, and its count
                    // is the image total, so three images give 3 followed by the picture
                    // character.
                    if (postInfo.mImgs != null && postInfo.mImgs.size() > 0) {
                        materialAndRatingViewHolder.imageContainer.setVisibility(View.VISIBLE);
                        // Post cards show mHeadImg as the picture, not the first entry of mImgs.
                        ImageLoader.with(mContext).load(postInfo.mHeadImg).placeholder(R.drawable.default_640_640)
                                .into(materialAndRatingViewHolder.ivIcon);
                        materialAndRatingViewHolder.tvIconCount.setText(postInfo.mImgs.size() + "图");
                    } else {
                        materialAndRatingViewHolder.imageContainer.setVisibility(View.GONE);
                    }
                } else if ("material".equals(data.type)) {
                    MaterialInfo materialInfo = data.mMaterialInfo;
                    if (materialInfo == null)
                        return;
                    BdUtils.setTextWithPromotion(materialAndRatingViewHolder.tvTitle, materialInfo.mShareDesc, materialInfo.mTitleIcon);
                    materialAndRatingViewHolder.tvName.setText(materialInfo.mNick);
                    ImageLoader.with(mContext).load(materialInfo.mAvatar).into(materialAndRatingViewHolder.headImage);
                    if (materialInfo.mImgs != null && materialInfo.mImgs.size() > 0) {
                        materialAndRatingViewHolder.imageContainer.setVisibility(View.VISIBLE);
                        // Material and rating cards show their first image.
                        ImageLoader.with(mContext).load(materialInfo.mImgs.get(0)).placeholder(R.drawable.default_640_640)
                                .into(materialAndRatingViewHolder.ivIcon);
                        materialAndRatingViewHolder.tvIconCount.setText(materialInfo.mImgs.size() + "图");
                    } else {
                        materialAndRatingViewHolder.imageContainer.setVisibility(View.GONE);
                    }
                } else if ("rate".equals(data.type)) {
                    RateInfo rateInfo = data.mRateInfo;
                    if (rateInfo == null)
                        return;
                    BdUtils.setTextWithPromotion(materialAndRatingViewHolder.tvTitle, rateInfo.mComment, rateInfo.mTitleIcon);
                    materialAndRatingViewHolder.tvName.setText(rateInfo.mNick);
                    ImageLoader.with(mContext).load(rateInfo.mAvatar).into(materialAndRatingViewHolder.headImage);
                    if (rateInfo.mImgs != null && rateInfo.mImgs.size() > 0) {
                        materialAndRatingViewHolder.imageContainer.setVisibility(View.VISIBLE);
                        ImageLoader.with(mContext).load(rateInfo.mImgs.get(0)).placeholder(R.drawable.default_640_640)
                                .into(materialAndRatingViewHolder.ivIcon);
                        materialAndRatingViewHolder.tvIconCount.setText(rateInfo.mImgs.size() + "图");
                    } else {
                        materialAndRatingViewHolder.imageContainer.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof HasMoreViewHolder) {
                HasMoreViewHolder hasMoreViewHolder = (HasMoreViewHolder) holder;
                RatingList.PostItem data = getItem(position);
                // The has-more card shows only the image at the entry's mHashMoreUrl.
                ImageLoader.with(mContext).load(data.mHashMoreUrl).into(hasMoreViewHolder.ivHasMore);
            }
            if (holder instanceof PdtPostBaseViewHolder) {
                PdtPostBaseViewHolder pdtPostBaseViewHolder = (PdtPostBaseViewHolder) holder;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) pdtPostBaseViewHolder.container.getLayoutParams();
                // With 4 entries, position 0 gets a 12dp left margin, positions 1 and 2 get 9dp
                // left, and position 3 gets 9dp left and 12dp right. A single entry takes the
                // position 0 branch, so only its left margin is set.
                if (position == 0) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(12.0F);
                } else if (position == mData.size() - 1) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(9.0F);
                    layoutParams.rightMargin = DisplayUtils.dp2px(12.0F);
                } else {
                    layoutParams.leftMargin = DisplayUtils.dp2px(9.0F);
                }
            }
        }

        // Only the last entry, when it carries a "more" image url, uses the has-more layout
        @Override
        public int getDataItemViewType(int position) {
            if (position != getDataItemCount() - 1 || TextUtils.isEmpty(mData.get(position).mHashMoreUrl)) {
                return TYPE_ITEM;
            } else {
                return TYPE_HAS_MORE;
            }
        }

        @Override
        public int getDataItemCount() {
            // A null list counts as empty.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up the card's title, picture, picture count, nickname, avatar and picture
         * container by id in the item layout.
         */
        public class MaterialAndRatingViewHolder extends PdtPostBaseViewHolder {

            private TextView tvTitle;
            private ImageView ivIcon;
            private TextView tvIconCount;
            private TextView tvName;
            private CircleImageView headImage;
            private FrameLayout imageContainer;

            public MaterialAndRatingViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvIconCount = itemView.findViewById(R.id.tv_icon_count);
                tvName = itemView.findViewById(R.id.tv_name);
                headImage = itemView.findViewById(R.id.civ_head);
                imageContainer = itemView.findViewById(R.id.fl_img);
            }
        }

        public class HasMoreViewHolder extends PdtPostBaseViewHolder {
            private ImageView ivHasMore;

            public HasMoreViewHolder(View itemView) {
                super(itemView);
                ivHasMore = itemView.findViewById(R.id.iv_hasmore);
            }
        }

        /**
         * The cast in onBindItemViewHolder needs container's layout params to be
         * RecyclerView.LayoutParams, so the view with id container must be a direct child of the
         * RecyclerView, that is, the item layout's root.
         */
        public class PdtPostBaseViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout container;

            public PdtPostBaseViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
            }
        }

    }

}
