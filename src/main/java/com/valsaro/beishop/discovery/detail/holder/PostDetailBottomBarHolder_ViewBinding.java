/*
 * Fills the bottom bar's like, comment, share and collection views from the inflated source by id,
 * and clears them again on unbind. findRequiredViewAsType fails with the field name when an id is
 * missing or has a different view type.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.widget.LikeTextView;

public class PostDetailBottomBarHolder_ViewBinding implements Unbinder {
    private PostDetailBottomBarHolder target;

    @UiThread
    public PostDetailBottomBarHolder_ViewBinding(PostDetailBottomBarHolder target, View source) {
        this.target = target;
        target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", LikeTextView.class);
        target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        target.mTvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'mTvShareCount'", TextView.class);
        target.mTvCollectionCount = Utils.findRequiredViewAsType(source, R.id.tv_collection_count, "field 'mTvCollectionCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PostDetailBottomBarHolder target = this.target;
        // A cleared target means unbind already ran, so a second call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are nulled, which makes the repeat-call check
        // above hold.
        this.target = null;
        target.mTvLikeCount = null;
        target.mTvCommentCount = null;
        target.mTvShareCount = null;
        target.mTvCollectionCount = null;
    }
}
