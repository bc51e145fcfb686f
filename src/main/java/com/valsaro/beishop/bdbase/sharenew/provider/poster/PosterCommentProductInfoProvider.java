/*
 * Renders the product-info block of a comment share poster: title, subtitle, QR caption, sale and
 * original prices, and a QR code generated from the item's link. The provider takes no image
 * executor, because the only bitmap here is the QR code, built in place. bindViewHolder forwards
 * to bindInfo, which fills the views that the holder constructor finds once.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentProductInfo;

public class PosterCommentProductInfoProvider
    extends MultiViewHolderProvider<PosterCommentProductInfoProvider.PosterHolder, PtCommentProductInfo> {

  @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
    return new PosterHolder(
        LayoutInflater.from(context).inflate(R.layout.pt_comment_product_info_layout, viewGroup, false));
  }

  @Override public void bindViewHolder(PosterHolder holder, PtCommentProductInfo item, int adapterPosition) {
    holder.bindInfo(context, item, adapterPosition);
  }

  /**
   * R.layout.pt_comment_product_info_layout
   */
  public class PosterHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView originPriceView;

    private ImageView qrCode;                   // 二维码
    private TextView qrTitleView;

    public PosterHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_title);
      subtitleView = itemView.findViewById(R.id.tv_subtitle);
      priceView = itemView.findViewById(R.id.tv_price);
      originPriceView = itemView.findViewById(R.id.tv_origin_price);
      qrCode = itemView.findViewById(R.id.iv_qr_code);
      qrTitleView = itemView.findViewById(R.id.tv_qrcode);
    }

    public void bindInfo(Context context, PtCommentProductInfo item, int adapterPosition) {
      // If QR generation throws, the error is logged and binding continues, so the texts below are
      // still set.
      try {
        Bitmap qr = QrCodeUtils.createQrCode(item.link, BdUtils.dp2px(100.0F), 0);
        qrCode.setImageBitmap(qr);
      } catch (Exception e) {
        e.printStackTrace();
      }

      titleView.setText(item.title);
      subtitleView.setText(item.subtitle);
      qrTitleView.setText(item.qrTitle);

      // A zero price leaves its view untouched, so it keeps the layout's default text or, on a
      // recycled holder, the previous item's price. The original price follows the same rule.
      if (item.price != 0) {
        priceView.setText(BdUtils.buildYuanSpan(item.price));
      }
      if (item.originPrice != 0) {
        BdUtils.setStrikePrice(originPriceView, "", item.originPrice);
      }
    }
  }
}
