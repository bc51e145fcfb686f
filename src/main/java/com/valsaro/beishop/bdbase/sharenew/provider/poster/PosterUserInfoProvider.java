/*
 * Binds the user-info block of a poster: a round avatar and a nickname. An empty avatar URL gets a
 * bundled default image straight away, and any other URL is queued on the shared image-load
 * executor.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtUserInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

/**
 * 海报生成-用户信息
 */
public class PosterUserInfoProvider extends MultiViewHolderProvider<PosterUserInfoProvider.PosterHolder, PtUserInfo> {
    private ImageLoadTaskExecutor imageLoadExecutor;

    public PosterUserInfoProvider(ImageLoadTaskExecutor imageLoadExecutor) {
        this.imageLoadExecutor = imageLoadExecutor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PosterHolder(LayoutInflater.from(context).inflate(R.layout.pt_user_info_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterHolder holder, PtUserInfo item, int position) {
        holder.bind(context, item, position);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView nickNameView;

        public PosterHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.poster_avatar);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
        }

        public void bind(Context context, PtUserInfo data, int position) {
            // A null item leaves the recycled views exactly as they were.
            if (data == null) {
                return;
            }
            // An empty avatar URL uses the local default head image, so no load is queued for it.
            if (TextUtils.isEmpty(data.avatar)) {
                avatarView.setImageResource(R.drawable.img_default_head_discovery);
            } else {
                imageLoadExecutor.addTask(avatarView, data.avatar, ImageLoaderOptions.USER_AVATAR, false);
            }
            // The nickname is set after the avatar in both cases, since it does not depend on the
            // image path taken.
            nickNameView.setText(data.nickName);
        }
    }
}
