/*
 * Shows one product linked to a post: image, title, formatted price, and either an arrow or an
 * off-shelf overlay. The post id comes in once through the constructor and is kept for every bind.
 * Tapping the row sends an analytics event through the inherited analyse(). It then opens the
 * product's target route, but only when that route is non-empty.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

import java.util.HashMap;
import java.util.Map;

public class ProductInfoHolder extends RecyclerHolder<PostDetailResult.ProductInfo> {

    @BindView(R2.id.iv_img)
    ImageView mIvImg;
    @BindView(R2.id.tv_product_desc)
    TextView mTvDesc;
    @BindView(R2.id.tv_product_price)
    TextView mTvPrice;
    @BindView(R2.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R2.id.fl_down_shelf)
    FrameLayout mFlDownShelf;

    /**
     * Fixed for the life of the holder. It is sent as both "id" and "post_id" in the click event.
     */
    private String postId;

    public ProductInfoHolder(ViewGroup parent, String postId) {
        super(parent, R.layout.discovery_list_post_detail_product_info);
        this.postId = postId;
    }

    @Override
    public void bind(final PostDetailResult.ProductInfo data) {
        if (data == null) return;

        ImageLoader.with(getContext()).load(data.img).defaultPlaceholder().centerCrop().into(mIvImg);
        mTvDesc.setText(data.title);
        mTvPrice.setText(BdUtils.formatPrice(data.price));
        // Only the value 1 counts as off shelf. Any other value, such as 0 or 2, shows the arrow
        // and hides the overlay.
        if (data.isOffShelves != 1) {
            mIvArrow.setVisibility(View.VISIBLE);
            mFlDownShelf.setVisibility(View.GONE);
        } else {
            mIvArrow.setVisibility(View.GONE);
            mFlDownShelf.setVisibility(View.VISIBLE);
        }

        // The click listener is replaced on each bind, so a recycled row reports and opens the
        // product it shows now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("id", postId);
                properties.put("iid", data.iid);
                properties.put("post_id", postId);
                properties.put("is_off_shelves", data.isOffShelves);
                // analyse() adds a "router" entry to this map when the holder's router is set.
                analyse("发现社区内容详情页_关联商品区块", properties);

                // The analytics event above is sent even when there is no target to open.
                if (!TextUtils.isEmpty(data.target))
                    HBRouter.open(getContext(), data.target);
            }
        });
    }

}
