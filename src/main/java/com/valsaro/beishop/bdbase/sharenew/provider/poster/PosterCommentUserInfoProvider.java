/*
 * Renders the sharer's header on a comment poster: a round avatar, nickname, invite code and a
 * reason line. bindViewHolder forwards to bindUserInfo. That method queues the avatar load on the
 * executor given to the constructor and sets the three texts right away.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentUserInfo;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

public class PosterCommentUserInfoProvider
    extends MultiViewHolderProvider<PosterCommentUserInfoProvider.PosterHolder, PtCommentUserInfo> {

  /**
   * Executor that performs the avatar load and reports back through a listener.
   */
  private ImageLoadTaskExecutor imageLoader;

  public PosterCommentUserInfoProvider(ImageLoadTaskExecutor imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
    return new PosterHolder(LayoutInflater.from(context)
        .inflate(R.layout.pt_comment_userinfo_layout, viewGroup, false));
  }

  @Override public void bindViewHolder(PosterHolder holder, PtCommentUserInfo item, int adapterPosition) {
    holder.bindUserInfo(context, item, adapterPosition);
  }

  /**
   * R.layout.pt_comment_userinfo_layout
   */
  public class PosterHolder extends RecyclerView.ViewHolder {
    private CircleImageView avatar;
    private TextView nick;
    private TextView inviteCode;
    private TextView subtitle;

    public PosterHolder(View itemView) {
      super(itemView);
      avatar = itemView.findViewById(R.id.iv_avatar);
      nick = itemView.findViewById(R.id.tv_name);
      inviteCode = itemView.findViewById(R.id.tv_invite_code);
      subtitle = itemView.findViewById(R.id.tv_subtitle);
    }

    public void bindUserInfo(Context context, PtCommentUserInfo item, int adapterPosition) {
      // Only failure is handled: the avatar then shows the bundled icon drawable, while onSuccess
      // does nothing here. Because the load is queued, these callbacks run after the text setters
      // below.
      imageLoader.addTask(avatar, item.avatar, ImageLoaderOptions.ICON_OPTIONS, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
        @Override public void onSuccess(Bitmap bmp) {
        }

        @Override public void onFailed() {
          avatar.setImageResource(R.drawable.icon);
        }
      });
      nick.setText(item.nick);
      inviteCode.setText(item.inviteCode);
      subtitle.setText(item.reason);
    }
  }
}
