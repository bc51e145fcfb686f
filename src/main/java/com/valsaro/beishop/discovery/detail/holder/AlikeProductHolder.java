package com.valsaro.beishop.discovery.detail.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.adapter.AlikeProductAdapter;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

import java.util.List;

/**
 * The row of products alike to the post's, scrolled sideways; each card opens its product.
 */
public class AlikeProductHolder extends RecyclerHolder<List<PostDetailResult.ProductInfo>> {

    private final RecyclerView mRecyclerView;
    private final String mPostId;
    private final String mPageTrackData;

    public AlikeProductHolder(ViewGroup parent, String postId, String pageTrackData) {
        super(parent, R.layout.disc_detail_alike_product);
        mPostId = postId;
        mPageTrackData = pageTrackData;
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_alike_product);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void bind(List<PostDetailResult.ProductInfo> data) {
        mRecyclerView.setAdapter(new AlikeProductAdapter(getContext(), data, mPostId, mPageTrackData));
    }
}
