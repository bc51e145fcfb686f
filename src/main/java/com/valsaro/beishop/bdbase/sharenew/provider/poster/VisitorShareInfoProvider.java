/*
 * Renders a visitor share card as one item of a multi-type list: the holder draws a QR code for
 * the share link, queues the avatar on the ImageLoadTaskExecutor passed to the constructor, and
 * shows the nickname as title and the description below it.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.QrCodeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtVisitorShareInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

/**
 * @Description 访客分享信息模板
 */
public class VisitorShareInfoProvider extends MultiViewHolderProvider<VisitorShareInfoProvider.PosterHolder, PtVisitorShareInfo> {

    private ImageLoadTaskExecutor imageLoader;

    public VisitorShareInfoProvider(ImageLoadTaskExecutor imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // context comes from MultiViewHolderProvider, not from this class.
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_visitor_shareinfo_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterHolder viewHolder, PtVisitorShareInfo data, int position) {
        viewHolder.bind(context, data, position);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        private ImageView qrCodeView;
        private ImageView avatarView;
        private TextView titleView;
        private TextView descView;


        public PosterHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            qrCodeView = (ImageView) itemView.findViewById(R.id.iv_qrcode);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }

        public void bind(Context context, PtVisitorShareInfo data, int index) {
            // The QR step runs first and its failures are only logged, so avatar and texts are
            // still bound when encoding throws; an empty link leaves the QR view as it was.
            try {
                if (!TextUtils.isEmpty(data.link)) {
                    Bitmap bitmap = QrCodeUtils.createQrCode(data.link, BdUtils.dp2px(110.0F), 0);
                    qrCodeView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data.avatar)) {
                // AVATAR applies only to URLs containing either CDN host text, other URLs pass
                // null; the task is final, so a failed avatar stops the executor's queue and
                // reports onError.
                imageLoader.addTask(avatarView, data.avatar, data.avatar.contains("img1.static-cdn.example") || data.avatar.contains("img2.static-cdn.example") ? ImageLoaderOptions.AVATAR : null, true);
            }
            titleView.setText(data.nickName);
            descView.setText(data.desc);
        }
    }
}
