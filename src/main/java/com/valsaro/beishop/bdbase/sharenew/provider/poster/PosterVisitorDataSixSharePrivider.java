/*
 * Renders a shop visitor share poster as one item of a multi-type list: the holder fills the
 * profile texts, draws a QR code for the share link and lays out the shop's goods in a
 * three-column grid through SAdapter. Avatar and goods pictures are not fetched while binding;
 * they are only queued on the ImageLoadTaskExecutor given to the constructor, and they load when
 * that executor's loadNext runs.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfoSix;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.util.List;

/**
 * @Description 访客分享商品
 */
public class PosterVisitorDataSixSharePrivider extends MultiViewHolderProvider<PosterVisitorDataSixSharePrivider.PosterHolder, PtVisitorShareInfoSix> {

    /**
     * Collects the avatar and goods image requests made by this provider's holders in binding
     * order; the queue lives in the executor, so one executor given to several providers gathers
     * all their images.
     */
    private ImageLoadTaskExecutor imageLoader;

    public PosterVisitorDataSixSharePrivider(ImageLoadTaskExecutor imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // context is not declared in this class and comes from MultiViewHolderProvider;
        // attachToRoot false leaves adding the view to the RecyclerView.
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_shop_visitor_poster_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterHolder viewHolder, PtVisitorShareInfoSix data, int position) {
        viewHolder.bind(context, data, position);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {
        public static final int SPAN_COUNT = 3;
        private CircleImageView avatarView;
        private TextView nickNameView;
        private TextView shopNameView;
        private TextView inviteCodeView;
        private RecyclerView contentRecycler;
        private ImageView qrCodeView;

        private TextView descView;
        private TextView qrTitleView;

        public PosterHolder(View itemView) {
            super(itemView);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            contentRecycler = (RecyclerView) itemView.findViewById(R.id.rv_shop_content_items);
            avatarView = (CircleImageView) itemView.findViewById(R.id.im_shop_avatar);
            shopNameView = (TextView) itemView.findViewById(R.id.tv_shop_name);
            inviteCodeView = (TextView) itemView.findViewById(R.id.tv_invite_code);
            descView = (TextView) itemView.findViewById(R.id.tv_shop_desc);
            qrTitleView = (TextView) itemView.findViewById(R.id.tv_qr_title);
            qrCodeView = (ImageView) itemView.findViewById(R.id.iv_qrcode);

            // The layout manager and decoration are set once here rather than in bind, because
            // addItemDecoration adds one more decoration on every call and a rebound holder would
            // stack gaps.
            contentRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), SPAN_COUNT));
            // Transparent 3dp gaps between cells only, with no extra space above the first row or
            // below the last.
            contentRecycler.addItemDecoration(new DividerItemDecoration.GridBuilder(R.color.transparent, BdUtils.dp2px(3.0F))
                    .setIncludeBottom(false).setIncludeTop(false).build());

        }

        public void bind(Context context, PtVisitorShareInfoSix data, int index) {
            nickNameView.setText(data.mNickName);
            shopNameView.setText(data.mShopName);
            inviteCodeView.setText(data.mOfferCode);
            this.descView.setText(data.mDesc);
            qrTitleView.setText(data.mQrTitle);
            if (!TextUtils.isEmpty(data.mAvatar)) {
                // MIDDLE is chosen only when the URL contains that CDN host text; other URLs pass
                // null, which the executor sends to its plain load when no named option equals it.
                // true makes the task final, so a failed avatar stops the executor's queue with
                // onError.
                imageLoader.addTask(avatarView, data.mAvatar, data.mAvatar.contains("static-cdn.example") ? ImageLoaderOptions.MIDDLE : null, true);
            }
            // QR failures are only logged; the view then keeps whatever image it had, as it also
            // does when the link is empty.
            try {
                if (!TextUtils.isEmpty(data.mLink)) {
                    // Built synchronously on the binding thread, at 110dp converted to pixels.
                    Bitmap bitmap = QrCodeUtils.createQrCode(data.mLink, BdUtils.dp2px(110.0F), 0);
                    qrCodeView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter on each bind replaces the one left from any earlier poster this holder
            // showed.
            SAdapter adapter = new SAdapter(context, data.mItemList);
            contentRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    public class SAdapter extends PageRecyclerViewAdapter<PtVisitorShareInfoSix.ItemInfo> {

        private Context context;

        public SAdapter(Context cxt, List<PtVisitorShareInfoSix.ItemInfo> list) {
            super(cxt, list);
            context = cxt;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
            return new PosterImageHolder(LayoutInflater.from(context).inflate(R.layout.pt_shop_visitor_poster_list_item, viewGroup, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((PosterImageHolder) viewHolder).bind(mData.get(i));
        }
    }

    public class PosterImageHolder extends RecyclerView.ViewHolder {

        private ImageView itemImage;
        private TextView titleView;
        private TextView priceView;
        private TextView priceDescView;

        public PosterImageHolder(View v) {
            super(v);
            itemImage = (ImageView) v.findViewById(R.id.iv_item_img);
            titleView = (TextView) v.findViewById(R.id.tv_item_title);
            priceView = (TextView) v.findViewById(R.id.tv_item_price);
            priceDescView = (TextView) v.findViewById(R.id.tv_price_desc);
        }


        public void bind(PtVisitorShareInfoSix.ItemInfo itemInfo) {
            this.titleView.setText(itemInfo.mTitle);
            // The shown price is the formatPrice output behind a ¥ sign, made bold on each bind.
            String mPrice = DisplayUtils.formatPrice(itemInfo.mPrice, 100);
            this.priceView.setText("¥" + mPrice);
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.priceDescView.setText(itemInfo.mPriceDesc);
            if (!TextUtils.isEmpty(itemInfo.mImg)) {
                // Either CDN host text selects MIDDLE, other URLs pass null. Every goods image is
                // a final task, so one failed picture halts all later loads in the shared
                // executor.
                imageLoader.addTask(itemImage, itemInfo.mImg, itemInfo.mImg.contains("media-cdn.example") || itemInfo.mImg.contains("static-cdn.example") ? ImageLoaderOptions.MIDDLE : null, true);
            }
        }
    }
}
