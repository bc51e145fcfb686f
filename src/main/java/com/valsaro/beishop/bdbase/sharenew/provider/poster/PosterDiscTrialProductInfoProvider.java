/*
 * Renders the product block of a discount-trial poster: a square product image in a shadowed
 * container, a struck-through original price, title, offer code, QR code and caption, all over a
 * background image. The holder finds its views once. bindInfo sets the QR code and texts
 * synchronously, sizes the image container from the screen width and attaches the shadow. It then
 * queues the background, product image and avatar loads on the shared executor. The background
 * load has no target view, so its listener applies the bitmap.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.ShadowHelper;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentProductInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

import java.util.Locale;

public class PosterDiscTrialProductInfoProvider
    extends MultiViewHolderProvider<PosterDiscTrialProductInfoProvider.PosterHolder, PtCommentProductInfo> {
  /**
   * Executor for the background, product image and avatar loads.
   */
  private ImageLoadTaskExecutor imageLoader;

  public PosterDiscTrialProductInfoProvider(ImageLoadTaskExecutor imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
    return new PosterHolder(
        LayoutInflater.from(context).inflate(R.layout.pt_disc_trial_product_info_layout, viewGroup, false));
  }

  @Override public void bindViewHolder(PosterHolder holder, PtCommentProductInfo item, int adapterPosition) {
    holder.bindInfo(context, item, adapterPosition);
  }

  /**
   * R.layout.pt_disc_trial_product_info_layout
   */
  public class PosterHolder extends RecyclerView.ViewHolder {
    private ViewGroup imageContainer;
    private ViewGroup contentLayout;
    private ImageView productImage;
    private TextView originPriceView;
    private TextView titleView;

    private ImageView avatar;
    private TextView inviteCode;

    private ImageView qrCode;
    private TextView qrTitleView;

    public PosterHolder(View itemView) {
      super(itemView);
      imageContainer = itemView.findViewById(R.id.container_product_img);
      contentLayout = itemView.findViewById(R.id.ll_content);
      productImage = itemView.findViewById(R.id.iv_product_img);
      originPriceView = itemView.findViewById(R.id.tv_origin_price);
      titleView = itemView.findViewById(R.id.tv_title);

      avatar = itemView.findViewById(R.id.iv_avatar);
      inviteCode = itemView.findViewById(R.id.tv_invite_code);
      qrCode = itemView.findViewById(R.id.iv_qr_code);
      qrTitleView = itemView.findViewById(R.id.tv_qrcode);
    }

    // Price in cents to yuan; drops the decimals once the integer part has four or more digits
    private String formatPrice(int price) {
      // Examples: 1999 gives "19.99", and 12345 gives "123.45", kept as is. 123456 formats to
      // "1234.56", whose dot sits at index 4, so "1234" is returned. Zero or a negative price
      // gives "0".
      if (price <= 0) {
        return "0";
      }
      // Locale.CHINA keeps the decimal separator a dot, which the indexOf search below relies on.
      String priceStr = String.format(Locale.CHINA, "%.2f", (float) price / 100);
      int index = priceStr.indexOf(".");
      if (index >= 4) {
        priceStr = priceStr.substring(0, index);
      }
      return priceStr;
    }

    public void bindInfo(Context context, PtCommentProductInfo item, int adapterPosition) {
      try {
        Bitmap qr = QrCodeUtils.createQrCode(item.link, BdUtils.dp2px(100.0F), 0);
        qrCode.setImageBitmap(qr);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // setFlags replaces all paint flags rather than adding to them, leaving exactly
      // strike-through and anti-aliasing. Setting them on every bind keeps recycled holders
      // consistent.
      originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

      originPriceView.setText(formatPrice(item.originPrice));
      titleView.setText(item.title);
      inviteCode.setText(item.offerCode);
      qrTitleView.setText(item.qrTitle);

      // Width is the screen width minus a 26dp margin on each side; for example, if 26dp is 78px
      // on a 1080px screen, the width is 924px. The height then copies the width, so the container
      // is square.
      imageContainer.getLayoutParams().width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(26.0F) * 2;
      imageContainer.getLayoutParams().height = imageContainer.getLayoutParams().width;
      applyContainerStyle();

      // With a null target and null options, the bitmap only reaches the listener, which makes it
      // the content layout's background. A null bitmap or a failed load leaves the background
      // unchanged.
      imageLoader.addTask(null, item.bgImg, null, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
        @Override public void onSuccess(Bitmap bmp) {
          if (bmp != null) {
            contentLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
          }
        }

        @Override public void onFailed() {
        }
      });

      loadImage(productImage, item.productImg, false);
      loadImage(avatar, item.userNick, true);
    }

    /**
     * Adds a shadow with a 25dp radius and a 7dp offset, tinted with the color resource, on all
     * sides of the image container.
     */
    private void applyContainerStyle() {
      ShadowHelper.Builder aCentable =
          new ShadowHelper.Builder(imageContainer).setShadowRadius(DisplayUtils.dp2px(25.0F))
              .setShadowColor(PosterDiscTrialProductInfoProvider.this.context.getResources().getColor(R.color.color_ECCE8E))
              .setShadowOffset(DisplayUtils.dp2px(7.0F))
          ;
      aCentable.allSides().attach();
    }

    /**
     * Skips the load when the view is missing or the URI is null or empty. Only avatar URIs
     * containing the host substring get CDN options; every other load uses null options.
     */
    private void loadImage(ImageView imageView, String uri, boolean isAvatar) {
      if (imageView == null || TextUtils.isEmpty(uri)) {
        return;
      }

      imageLoader.addTask(imageView, uri, isAvatar && uri.contains("beicdn.com") ? ImageLoaderOptions.CDN_OPTIONS : null, true);
    }
  }
}
