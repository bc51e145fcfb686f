package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.discovery.DiscoveryUrls;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

/**
 * The "all comments" row under the latest comments of a post. Its pair holds the post id and the
 * comment count; a tap opens the post's comment list.
 */
public class CommentMoreHolder extends RecyclerHolder<PostDetailResult.IdNamePair> {

    private final TextView mTvMore;

    public CommentMoreHolder(ViewGroup parent) {
        super(parent, R.layout.disc_detail_comment_more);
        mTvMore = (TextView) itemView.findViewById(R.id.tv_comment_more);
    }

    @Override
    public void bind(final PostDetailResult.IdNamePair data) {
        mTvMore.setText("查看全部" + data.name + "条评论");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(getContext(), DiscoveryUrls.buildUrl(DiscoveryUrls.COMMENT) + "?post_id=" + data.id);
                analyse("发现社区内容详情页_查看全部评论点击");
            }
        });
    }
}
