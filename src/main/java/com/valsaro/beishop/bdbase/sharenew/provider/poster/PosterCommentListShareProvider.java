/*
 * Renders the bottom strip of a comment-list share poster: a product icon, title, sale price,
 * struck-through original price and a QR code built from the item's link. createViewHolder
 * inflates the layout, and the holder constructor looks up each view once. bindViewHolder passes
 * the item to bindBottom, which refills those views on every bind.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentShareBottom;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

public class PosterCommentListShareProvider
    extends MultiViewHolderProvider<PosterCommentListShareProvider.PosterHolder, PtCommentShareBottom> {

  /**
   * Executor that loads the product icon; it is supplied by whoever constructs the provider.
   */
  private ImageLoadTaskExecutor imageLoader;

  public PosterCommentListShareProvider(ImageLoadTaskExecutor imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
    return new PosterHolder(LayoutInflater.from(context)
        .inflate(R.layout.pt_comment_list_share_bottom, viewGroup, false));
  }

  @Override public void bindViewHolder(PosterHolder holder, PtCommentShareBottom item, int adapterPosition) {
    holder.bindBottom(context, item, adapterPosition);
  }

  public class PosterHolder extends RecyclerView.ViewHolder {
    private RelativeLayout productInfoLayout;        // 商品底部信息
    private ImageView productIcon;              // 商品图片
    private TextView productTitle;              // 商品标题
    private TextView discountPrice;                // 活动价格
    private TextView originPrice;              // 原价
    private ImageView qrCode;                   // 二维码

    public PosterHolder(View itemView) {
      super(itemView);
      productInfoLayout = itemView.findViewById(R.id.rl_product_info);
      productIcon = itemView.findViewById(R.id.iv_product_icon);
      productTitle = itemView.findViewById(R.id.tv_product_title);
      discountPrice = itemView.findViewById(R.id.tv_discount_price);
      originPrice = itemView.findViewById(R.id.tv_origin_price);
      qrCode = itemView.findViewById(R.id.iv_qr_code);
    }

    public void bindBottom(Context context, PtCommentShareBottom item, int adapterPosition) {
      // The icon load is only queued and completes later, while the QR code and the texts below
      // are set synchronously within this call.
      imageLoader.addTask(productIcon, item.img, ImageLoaderOptions.ICON_OPTIONS, true);

      try {
        // The QR bitmap is 100dp converted to pixels. If generation throws, the stack trace is
        // logged, the QR view keeps whatever it already showed, and the title and prices are still
        // filled.
        Bitmap qr = QrCodeUtils.createQrCode(item.link, BdUtils.dp2px(100.0F), 0);
        qrCode.setImageBitmap(qr);
      } catch (Exception e) {
        e.printStackTrace();
      }

      productTitle.setText(item.title);
      discountPrice.setText(BdUtils.buildYuanSpan(item.price));
      BdUtils.setStrikePrice(originPrice, "", item.originPrice);
    }
  }
}
