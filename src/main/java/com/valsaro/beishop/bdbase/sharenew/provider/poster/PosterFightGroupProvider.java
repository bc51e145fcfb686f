/*
 * Renders a group-buy poster page with the sharer's avatar, nickname, invite code and invite text,
 * a square main product image, title, price with its description, and a QR code for the link with
 * a caption. The holder looks up all views once in its constructor. bindGroup first sizes the
 * content layout to the screen. It then queues the avatar and product image loads on the shared
 * executor, draws the QR code synchronously and sets the texts.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtFightGroup;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

public class PosterFightGroupProvider extends MultiViewHolderProvider<PosterFightGroupProvider.PosterHolder, PtFightGroup> {

  /**
   * Executor for the avatar and main product image loads.
   */
  private ImageLoadTaskExecutor imageLoader;

  public PosterFightGroupProvider(ImageLoadTaskExecutor imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
    return new PosterHolder(
        LayoutInflater.from(context).inflate(R.layout.pt_fight_group_layout, viewGroup, false));
  }

  @Override public void bindViewHolder(PosterHolder holder, PtFightGroup item, int adapterPosition) {
    holder.bindGroup(context, item, adapterPosition);
  }

  public class PosterHolder extends RecyclerView.ViewHolder {
    private LinearLayout contentLayout;
    private CircleImageView avatar;
    private LinearLayout topInfoLayout;
    private TextView nick;
    private TextView inviteCode;
    private TextView subtitle;
    private SquareImageView mainImage;
    private TextView title;
    private TextView priceDesc;
    private TextView price;
    private ImageView qrCode;
    private TextView qrTitle;

    public PosterHolder(View itemView) {
      super(itemView);
      contentLayout = itemView.findViewById(R.id.ll_content);
      avatar = itemView.findViewById(R.id.iv_avatar);
      topInfoLayout = itemView.findViewById(R.id.ll_top_info);
      nick = itemView.findViewById(R.id.tv_name);
      inviteCode = itemView.findViewById(R.id.tv_invite_code);
      subtitle = itemView.findViewById(R.id.tv_subtitle);
      mainImage = itemView.findViewById(R.id.iv_main);
      title = itemView.findViewById(R.id.tv_title);
      priceDesc = itemView.findViewById(R.id.tv_price_desc);
      price = itemView.findViewById(R.id.tv_price);
      qrCode = itemView.findViewById(R.id.iv_qr_code);
      qrTitle = itemView.findViewById(R.id.tv_qrcode);
    }

    public void bindGroup(Context context, PtFightGroup item, int adapterPosition) {
      int deviceWidth = DisplayUtils.getScreenWidth(PosterFightGroupProvider.this.context);
      // The height keeps a 375:667 portrait ratio against the screen width. Multiplying before
      // dividing keeps integer precision: a 1080px width gives 720360 / 375 = 1920px.
      contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 667 * deviceWidth / 375));
      // Caps the nickname width at the screen width minus 230dp, so a long name cannot grow past
      // that width.
      nick.setMaxWidth(deviceWidth - DisplayUtils.dp2px(230.0F));

      // On failure the avatar falls back to the loading-avatar drawable; success needs no extra
      // work here.
      imageLoader.addTask(avatar, item.avatar, ImageLoaderOptions.ICON_OPTIONS, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
        @Override public void onSuccess(Bitmap bmp) {
        }

        @Override public void onFailed() {
          avatar.setImageResource(R.drawable.img_loading_avatar);
        }
      });

      imageLoader.addTask(mainImage, item.productImg, ImageLoaderOptions.PRODUCT_OPTIONS, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
        @Override public void onSuccess(Bitmap bmp) {
        }

        @Override public void onFailed() {
          avatar.setImageResource(R.drawable.img_loading_avatar);
        }
      });

      // If QR generation throws, the error is logged and the text fields below are still set.
      try {
        Bitmap qr = QrCodeUtils.createQrCode(item.link, BdUtils.dp2px(100.0F), 0);
        qrCode.setImageBitmap(qr);
      } catch (Exception e) {
        e.printStackTrace();
      }

      title.setText(item.title);
      nick.setText(item.nick);
      inviteCode.setText(item.inviteCode);
      subtitle.setText(item.inviteDesc);
      qrTitle.setText(item.qrTitle);

      // A zero price or an empty price description leaves that view untouched, so it keeps the
      // layout default or a recycled holder's previous value. The price is formatted with
      // appendPrice and an empty first argument.
      if (item.price != 0) {
        price.setText(BdUtils.appendPrice("", item.price));
      }

      if (!TextUtils.isEmpty(item.priceDesc)) {
        priceDesc.setText(item.priceDesc);
      }
    }
  }
}
