/*
 * Renders the live-stream share poster from one PtLiveShare: a poster image, the anchor's avatar
 * and nickname, and a status icon with its description. createViewHolder inflates
 * pt_live_share_poster_layout. bind sets the item margins, queues the three image loads on the
 * shared ImageLoadTaskExecutor and fills the two texts.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtLiveShare;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

public class PosterLiveSharePrivider extends MultiViewHolderProvider<PosterLiveSharePrivider.PosterHolder, PtLiveShare> {

    private ImageLoadTaskExecutor imageExecutor;
    public static final int maxImageSize = 640;

    public PosterLiveSharePrivider(ImageLoadTaskExecutor imageExecutor) {
        this.imageExecutor = imageExecutor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_live_share_poster_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterHolder holder, PtLiveShare model, int position) {
        holder.bind(context, model);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {
        private ImageView posterImage;
        private CircleImageView anchorAvatar;
        private TextView anchorNick;
        private ImageView replayIcon;
        private TextView replayDesc;

        public PosterHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.iv_poster);
            anchorAvatar = itemView.findViewById(R.id.cv_head_icon);
            anchorNick = itemView.findViewById(R.id.tv_nick_name);
            replayIcon = itemView.findViewById(R.id.iv_replay);
            replayDesc = itemView.findViewById(R.id.tv_replay_desc);
        }

        public void bind(final Context context, final PtLiveShare model) {
            // model.width and model.height arrive as strings. Integer.parseInt throws
            // NumberFormatException on a null or non-numeric value, and that exception propagates
            // out of bind.
            int width = Integer.parseInt(model.width);
            int height = Integer.parseInt(model.height);

            // 设置四周间距
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The margins are written into the item's existing RecyclerView.LayoutParams object
            // without calling setLayoutParams. The model's values are used as pixels exactly as
            // given.
            params.leftMargin = model.left;
            params.rightMargin = model.right;
            params.bottomMargin = model.bottom;
            params.topMargin = model.top;

            // The poster image's size is checked against maxImageSize through BdUtils.isCdnImage.
            // When that check passes the image loads with LARGE_IMAGE options.
            imageExecutor.addTask(posterImage, model.url, BdUtils.isCdnImage(model.url,width,height,maxImageSize) ? ImageLoaderOptions.LARGE_IMAGE : null,false);
            // The avatar gets CIRCLE_AVATAR options only when its URL contains the fixed
            // substring, and the status icon always loads with no options.
            imageExecutor.addTask(anchorAvatar, model.mAnchorAvatar, model.mAnchorAvatar.contains("images.example") ? ImageLoaderOptions.CIRCLE_AVATAR : null,false);
            imageExecutor.addTask(replayIcon, model.mStatusTag, null,false);

            this.replayDesc.setText(model.mStatusDesc);
            this.anchorNick.setText(model.mAnchorNick);
        }
    }

}
