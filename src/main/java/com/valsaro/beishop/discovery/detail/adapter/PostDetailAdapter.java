/*
 * Renders a post detail screen as one mixed list of model objects, choosing each row's kind from
 * the object's runtime class. getDataItemViewType maps a class to a type constant,
 * onCreateItemViewHolder maps that constant to a holder built with the listeners and ids given at
 * construction, and onBindItemViewHolder casts the same object back and hands it to that holder.
 * The most recently created gallery holder is kept so callers can reach its video area and view
 * pager. Comment rows can be refreshed in place through a like_status payload without a full
 * rebind.
 */
package com.valsaro.beishop.discovery.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.discovery.comment.adapter.CommentHolder;
import com.valsaro.beishop.discovery.comment.adapter.CommentListAdapter;
import com.valsaro.beishop.discovery.comment.model.Comment;
import com.valsaro.beishop.discovery.detail.holder.AlikeProductHolder;
import com.valsaro.beishop.discovery.detail.holder.BlankLineHolder;
import com.valsaro.beishop.discovery.detail.holder.CommentMoreHolder;
import com.valsaro.beishop.discovery.detail.holder.CommentTitleHolder;
import com.valsaro.beishop.discovery.detail.holder.DividerHolder;
import com.valsaro.beishop.discovery.detail.holder.GalleryHolder;
import com.valsaro.beishop.discovery.detail.holder.PostCreateTimeHolder;
import com.valsaro.beishop.discovery.detail.holder.PostInfoHolder;
import com.valsaro.beishop.discovery.detail.holder.ProductInfoHolder;
import com.valsaro.beishop.discovery.detail.holder.ProductTitleHolder;
import com.valsaro.beishop.discovery.detail.holder.TopicLabelHolder;
import com.valsaro.beishop.discovery.detail.holder.UserInfoHolder;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends BaseRecyclerViewAdapter<Object> {
    /**
     * These constants tie getDataItemViewType, onCreateItemViewHolder and onBindItemViewHolder
     * together; a new row kind needs a matching branch in all three.
     */
    public static final int TYPE_GALLERY = 0;
    public static final int TYPE_USER_INFO = 1;
    public static final int TYPE_POST_INFO = 2;
    public static final int TYPE_TOPIC_LABEL = 3;
    public static final int TYPE_CREATE_TIME = 4;
    public static final int TYPE_PRODUCT_TITLE = 5;
    public static final int TYPE_PRODUCT_INFO = 6;
    public static final int TYPE_COMMENT_TITLE = 7;
    public static final int TYPE_COMMENT = 8;
    public static final int TYPE_COMMENT_MORE = 9;
    public static final int TYPE_DIVIDER = 10;
    public static final int TYPE_ALIKE_PRODUCT = 11;
    public static final int TYPE_BLANK_LINE = 12;
    private GalleryHolder.ICallback callback;
    private CommentListAdapter.OnCommentItemClickListener commentListener;
    private String userId;
    /**
     * Set each time a gallery holder is created and replaced by any later one; null until the
     * first gallery row is created.
     */
    private GalleryHolder galleryHolder;
    private String pageTrackData;

    /**
     * The callback, comment listener, user id and page tracking data are stored only to be passed
     * into the holders built in onCreateItemViewHolder.
     */
    public PostDetailAdapter(Context context, List<Object> data, GalleryHolder.ICallback callback,
                             CommentListAdapter.OnCommentItemClickListener listener, String userId, String pageTrackData) {
        super(context, data);
        this.callback = callback;
        this.commentListener = listener;
        this.userId = userId;
        this.pageTrackData = pageTrackData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GALLERY: {
                galleryHolder = new GalleryHolder(parent, callback);
                return galleryHolder;
            }
            case TYPE_USER_INFO: {
                return new UserInfoHolder(parent, userId);
            }
            case TYPE_POST_INFO: {
                return new PostInfoHolder(parent);
            }
            case TYPE_TOPIC_LABEL: {
                return new TopicLabelHolder(parent);
            }
            case TYPE_CREATE_TIME: {
                return new PostCreateTimeHolder(parent);
            }
            case TYPE_PRODUCT_TITLE: {
                return new ProductTitleHolder(parent);
            }
            case TYPE_PRODUCT_INFO: {
                return new ProductInfoHolder(parent, userId);
            }
            case TYPE_COMMENT_TITLE: {
                return new CommentTitleHolder(parent, commentListener);
            }
            case TYPE_COMMENT: {
                return new CommentHolder(parent, commentListener);
            }
            case TYPE_COMMENT_MORE: {
                return new CommentMoreHolder(parent);
            }
            case TYPE_DIVIDER: {
                return new DividerHolder(parent);
            }
            case TYPE_ALIKE_PRODUCT: {
                return new AlikeProductHolder(parent, userId, pageTrackData);
            }
            case TYPE_BLANK_LINE: {
                return new BlankLineHolder(parent);
            }
        }
        // Unknown type values get a divider holder; divider rows have no case in
        // onBindItemViewHolder, so they are shown without any data bound.
        return new DividerHolder(parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same object, so each cast below matches the holder
        // created for that type as long as the type mapping and the holder creation stay in step.
        int type = getDataItemViewType(position);
        Object bindData = mData.get(position);
        switch (type) {
            case TYPE_GALLERY: {
                ((GalleryHolder) holder).bind((PostDetailResult) bindData);
                break;
            }
            case TYPE_USER_INFO: {
                ((UserInfoHolder) holder).bind((PostDetailResult.UserInfo) bindData);
                break;
            }
            case TYPE_POST_INFO: {
                ((PostInfoHolder) holder).bind((PostDetailResult.PostInfo2) bindData);
                break;
            }
            case TYPE_TOPIC_LABEL: {
                ((TopicLabelHolder) holder).bind((PostDetailResult.TopicListHolder) bindData);
                break;
            }
            case TYPE_CREATE_TIME: {
                ((PostCreateTimeHolder) holder).bind((PostDetailResult.SubjectText) bindData);
                break;
            }
            case TYPE_PRODUCT_TITLE: {
                ((ProductTitleHolder) holder).bind((PostDetailResult.HintText) bindData);
                break;
            }
            case TYPE_PRODUCT_INFO: {
                ((ProductInfoHolder) holder).bind((PostDetailResult.ProductInfo) bindData);
                break;
            }
            case TYPE_COMMENT_TITLE: {
                ((CommentTitleHolder) holder).bind((PostDetailResult.LoginUserInfo) bindData);
                break;
            }
            case TYPE_COMMENT: {
                ((CommentHolder) holder).bind((Comment) bindData);
                break;
            }
            case TYPE_COMMENT_MORE: {
                ((CommentMoreHolder) holder).bind((PostDetailResult.IdNamePair) bindData);
                break;
            }
            // getDataItemViewType gives this type only when the list's first element is a
            // ProductInfo, so only that first element is known to match; the cast does not check
            // the rest.
            case TYPE_ALIKE_PRODUCT: {
                ((AlikeProductHolder) holder).bind((List<PostDetailResult.ProductInfo>) bindData);
                break;
            }
            case TYPE_BLANK_LINE:{
                ((BlankLineHolder) holder).bind((PostDetailResult.ColorStyle) bindData);
                break;
            }
        }
    }


    /**
     * Reads the stored gallery holder, so it needs a gallery row to have been created first; the
     * same holds for getGalleryViewPager.
     */
    public FrameLayout getGalleryContainer(){
        return galleryHolder.getVideoArea();
    }
    public ViewPager getGalleryViewPager(){
        return galleryHolder.getViewPager();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // With no payloads the full bind runs; any other payload, or like_status on a non-comment
        // row, leaves the holder untouched.
        if (CollectionUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position);
        } else if (TextUtils.equals("like_status", payloads.get(0).toString()) && getItemViewType(position) == TYPE_COMMENT) {
            // Here the position includes the header, so one is subtracted when a header exists to
            // index mData.
            Object bindData = mData.get(position - (hasHeader() ? 1 : 0));
            ((CommentHolder) holder).updateLike((Comment) bindData);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // The first matching instanceof wins, so an object that is also an instance of an
        // earlier-tested class takes that earlier type.
        Object object = mData.get(position);
        if (object instanceof PostDetailResult) {
            return TYPE_GALLERY;
        } else if (object instanceof PostDetailResult.UserInfo) {
            return TYPE_USER_INFO;
        } else if (object instanceof PostDetailResult.PostInfo2) {
            return TYPE_POST_INFO;
        } else if (object instanceof PostDetailResult.PlaceholderModel) {
            // PlaceholderModel objects use the divider row type.
            return TYPE_DIVIDER;
        } else if (object instanceof PostDetailResult.TopicListHolder) {
            return TYPE_TOPIC_LABEL;
        } else if (object instanceof PostDetailResult.SubjectText) {
            return TYPE_CREATE_TIME;
        } else if (object instanceof PostDetailResult.HintText) {
            return TYPE_PRODUCT_TITLE;
        } else if (object instanceof PostDetailResult.ProductInfo) {
            return TYPE_PRODUCT_INFO;
        } else if (object instanceof PostDetailResult.LoginUserInfo) {
            return TYPE_COMMENT_TITLE;
        } else if (object instanceof Comment) {
            return TYPE_COMMENT;
        } else if (object instanceof PostDetailResult.IdNamePair) {
            return TYPE_COMMENT_MORE;
        } else if (object instanceof List) {
            // Only the first element is inspected; a list whose first entry is a ProductInfo
            // becomes one similar-products row that holds the whole list.
            List data = (List) object;
            if (data.size() > 0 && data.get(0) instanceof PostDetailResult.ProductInfo) {
                return TYPE_ALIKE_PRODUCT;
            }
            return TYPE_DIVIDER;
        }else if(object instanceof PostDetailResult.ColorStyle){
            return TYPE_BLANK_LINE;
        }
        // Anything unmatched falls back to TYPE_GALLERY; an empty List or a List of another
        // element type shows as a divider row.
        return TYPE_GALLERY;
    }

    @Override
    public int getDataItemCount() {
        // Assumes mData is non-null.
        return mData.size();
    }

    /**
     * 返回数据源中的商品信息条目
     */
    public List<PostDetailResult.ProductInfo> getAlikeProducts() {
        // Collects only top-level ProductInfo entries, the ones shown as product info rows;
        // products nested inside a similar-products list are skipped. Returns an empty list when
        // none match.
        List<PostDetailResult.ProductInfo> dataList = new ArrayList<>(0);
        for(Object object : mData){
            if(object instanceof PostDetailResult.ProductInfo){
                dataList.add((PostDetailResult.ProductInfo) object);
            }
        }
        return dataList;
    }


    public void release() {

    }
}
