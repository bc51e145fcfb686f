/*
 * Renders one favorited community post as a card in a multi-type RecyclerView list and handles
 * taps on it. The provider inflates the item layout and passes each PostDTO to
 * PostViewHolder.bind. bind sets the cover size and background, the video and deleted badges, the
 * title, the author and the like count, then installs the click listeners. A tap on the like area
 * toggles dto.liked and adjusts the shown count locally. A tap on the card logs an analytics
 * event, then opens dto.target, or for a deleted post offers to unfavorite it and asks the
 * optional IRefreshPageListener to reload after a successful reply.
 */
package com.valsaro.beishop.mine.collection.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.listener.IRefreshPageListener;
import com.valsaro.beishop.mine.collection.model.DiscoveryHomeDTO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @description 收藏帖子item
 */
public class PostItemProvider extends MultiViewHolderProvider<PostItemProvider.PostViewHolder, DiscoveryHomeDTO.PostDTO> {

    /**
     * Set only through the constructors. refreshListener may be null, in which case a successful
     * unfavorite only shows its toast and nothing reloads.
     */
    private boolean editable;
    private IRefreshPageListener refreshListener;

    /**
     * Leaves editable false and refreshListener null.
     */
    public PostItemProvider() {
    }

    public PostItemProvider(boolean editable) {
        this(editable, null);
    }

    public PostItemProvider(boolean editable, IRefreshPageListener refreshListener) {
        this.editable = editable;
        this.refreshListener = refreshListener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView attaches the view itself, while the parent
        // still supplies the layout params.
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.collection_discovery_post_item, parent, false));
    }

    @Override
    public void bindViewHolder(final PostViewHolder holder, final DiscoveryHomeDTO.PostDTO dto, int position) {
        // All binding work is done in the holder, which gets the provider's context.
        holder.bind(context, dto, position);
    }

    /**
     * Non-static inner class, so it can reach the provider's refreshListener and context.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        /**
         * Created lazily on the first bind and reused on later binds of this holder; only its
         * color changes.
         */
        private GradientDrawable backgroundDrawable;
        /**
         * Eight values as x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
         * so only the top corners are rounded, at 4.5dp.
         */
        private float[] cornerRadii;
        private SelectableRoundedImageView coverImage;
        private ImageView favorIcon;
        private TextView favorCountView;
        private LinearLayout favorContainer;
        private TextView titleView;
        private ImageView videoTagIcon;
        private ImageView avatarView;
        private TextView nickView;
        /**
         * Once a like tap sets this to false, further taps on this holder's like area return
         * early.
         */
        private boolean praiseEnabled = true;
        /**
         * Numeric like count parsed from dto.likeCount, or -1 when the count is text that taps
         * must not adjust.
         */
        private int likeCount;
        private ImageView deletedIcon;

        public PostViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.post_iv_img);
            videoTagIcon = itemView.findViewById(R.id.iv_video_tag);
            titleView = itemView.findViewById(R.id.post_tv_title);
            avatarView = itemView.findViewById(R.id.post_iv_avatar);
            nickView = itemView.findViewById(R.id.post_tv_nick);
            favorIcon = itemView.findViewById(R.id.post_iv_favor_icon);
            deletedIcon = itemView.findViewById(R.id.post_iv_deleted);
            favorCountView = itemView.findViewById(R.id.post_tv_favor_desc);
            favorContainer = itemView.findViewById(R.id.post_ll_favor_container);
            cornerRadii = new float[]{
                    DisplayUtils.dp2px(4.5f),
                    DisplayUtils.dp2px(4.5f),
                    DisplayUtils.dp2px(4.5f),
                    DisplayUtils.dp2px(4.5f),
                    0,
                    0,
                    0,
                    0
            };
        }

        public void bind(Context context, final DiscoveryHomeDTO.PostDTO dto, int position) {
            // Hides the like area on every bind.
            favorContainer.setVisibility(View.GONE);
            DiscoveryHomeDTO.ImageDTO imgInfo = dto.imgInfo;
            if (backgroundDrawable == null) {
                backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setCornerRadii(cornerRadii);
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot read. An
            // empty bgColor falls back to white.
            if (!TextUtils.isEmpty(dto.bgColor)) {
                backgroundDrawable.setColor(Color.parseColor(dto.bgColor));
                coverImage.setBackgroundDrawable(backgroundDrawable);
            } else {
                backgroundDrawable.setColor(Color.parseColor("#ffffff"));
                coverImage.setBackgroundDrawable(backgroundDrawable);
            }

            // When imgInfo is null, the cover keeps the height and image from this recycled
            // holder's previous bind.
            if (imgInfo != null) {
                // Known size: height is half the width-scaled height, with the multiply before the
                // integer divide. Example: coverWidth 999, image 800x1200 gives 999*1200/800 =
                // 1498, then 749.
                if (imgInfo.width != 0 && imgInfo.height != 0) {
                    int coverWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(27f);
                    coverImage.getLayoutParams().height = (coverWidth * imgInfo.height / imgInfo.width) / 2;
                    ImageLoader.with(AppGlobals.getApplication())
                            .load(imgInfo.url)
                            .fitCenter()
                            .placeholder(R.drawable.img_default_beidian)
                            .into(coverImage);
                } else {
                    // Unknown size: a fixed box half of (screen minus 18dp) tall, filled with
                    // centerCrop. Example: a 1080px screen at density 3 gives 1026, so the height
                    // is 513.
                    int coverWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(18f);
                    coverImage.getLayoutParams().height = coverWidth / 2;
                    ImageLoader.with(AppGlobals.getApplication())
                            .load(imgInfo.url)
                            .centerCrop()
                            .placeholder(R.drawable.img_default_beidian)
                            .into(coverImage);
                }
            }
            //显示视频tag
            if (dto.isVideoType() && dto.videoInfo != null) {
                // The badge needs both the video type and non-null videoInfo.
                videoTagIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(AppGlobals.getApplication()).load(dto.videoInfo.videoTag).into(videoTagIcon);
            } else {
                videoTagIcon.setVisibility(View.GONE);
            }

            // 显示失效标签icon
            deletedIcon.setVisibility(dto.isDeleted() ? View.VISIBLE : View.GONE);

            // Subject is preferred, then summary. With neither, the title is hidden.
            if (!TextUtils.isEmpty(dto.subject)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(dto.subject);
            } else if (!TextUtils.isEmpty(dto.summary)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(dto.summary);
            } else {
                titleView.setVisibility(View.GONE);
            }

            /**
             * 文章的用户信息
             */
            if (dto.user != null) {
                // When user is null, the avatar and nick keep the previous bind's values.
                com.valsaro.minebex.imageloader.ImageLoader.forAvatar(AppGlobals.getApplication()).load(dto.user.avatar)
                        .placeholder(R.drawable.discovery_avatar_default_bg).into(avatarView);
                nickView.setText(dto.user.nick);
            }
            // Reset on each bind so a recycled holder never carries over another post's count.
            likeCount = -1;
            //点赞数
            if (TextUtils.isEmpty(dto.likeCount) || dto.likeCount.contains("万")) {
                favorCountView.setVisibility(View.VISIBLE);
                favorCountView.setText(dto.likeCount);
            } else {
                try {
                    // "15" shows 15, and "0" hides the text. If parsing fails, likeCount stays -1
                    // and the count view keeps its earlier state.
                    likeCount = Integer.parseInt(dto.likeCount);
                    if (likeCount > 0) {
                        favorCountView.setVisibility(View.VISIBLE);
                        favorCountView.setText(String.valueOf(likeCount));
                    } else {
                        favorCountView.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            //点赞
            if (dto.liked > 0) {
                favorIcon.setImageResource(R.drawable.ic_find_praise_sel);
            } else {
                favorIcon.setImageResource(R.drawable.ic_find_praise_nor_gray);
            }
            favorContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!praiseEnabled) {
                        return;
                    }
                    if (dto.liked > 0) {
                        praiseEnabled = false;
                        favorIcon.setImageResource(R.drawable.ic_find_praise_nor_gray);
                        // The count is adjusted only when it is numeric. Example: 1 becomes 0 and
                        // the text is hidden. Writing dto.likeCount back keeps a later rebind
                        // consistent.
                        if (likeCount >= 0) {
                            likeCount--;
                            if (likeCount == 0) {
                                favorCountView.setVisibility(View.GONE);
                            } else {
                                favorCountView.setVisibility(View.VISIBLE);
                                favorCountView.setText(String.valueOf(likeCount));
                            }
                            dto.likeCount = String.valueOf(likeCount);
                        }
                        // Decremented rather than set to zero, mirroring the increment below.
                        dto.liked = dto.liked - 1;
                        onUnliked(dto);
                    } else {
                        praiseEnabled = false;
                        favorIcon.setImageResource(R.drawable.ic_find_praise_sel);
                        // 9999 is the last plain number. One more like shows "1.00万" and sets
                        // likeCount to -1, so later taps leave the text alone. dto.likeCount is
                        // not written in that branch.
                        if (likeCount >= 0 && likeCount != 9999) {
                            likeCount++;
                            favorCountView.setVisibility(View.VISIBLE);
                            favorCountView.setText(String.valueOf(likeCount));
                            dto.likeCount = String.valueOf(likeCount);
                        } else if (likeCount == 9999) {
                            likeCount = -1;
                            favorCountView.setVisibility(View.VISIBLE);
                            favorCountView.setText("1.00万");
                        }
                        dto.liked = dto.liked + 1;
                        // onLiked and onUnliked have empty bodies, so a toggle changes only the
                        // view and dto.
                        onLiked(dto);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //打点
                    Map<String, Object> data = new HashMap<>();
                    // Payload for the "event_click" tracking event, keyed by post_id, sent before
                    // the branch so deleted and live posts are both logged.
                    data.put("router", "bd/base/user_favor");
                    data.put("e_name", "APP收藏_心得列表_点击心得");
                    data.put("tab", "心得");
                    data.put("post_id", dto.postId);
                    AnalyseTracker.getInstance().track("event_click", data);

                    // A deleted post cannot be opened, so the tap offers to remove it from
                    // favorites instead.
                    if (dto.isDeleted()) {
                        showCancelFavorDialog(dto);
                    } else {
                        RouterUtils.tryOpenRoute(AppGlobals.getApplication(), dto.target);
                    }
                }
            });
        }

        // 展示取消收藏弹窗
        private void showCancelFavorDialog(final DiscoveryHomeDTO.PostDTO dto) {
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setTitleText(context.getResources().getString(R.string.post_delete_dialog_title_notice))
                    .setMessageRes(R.string.post_delete_dialog_message)
                    .setMessageGravity(Gravity.CENTER)
                    .setOkTextColor(R.color.colorAccent)
                    .setOkButton("取消收藏", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request is sent.
                            dialog.dismiss();
                            cancelFavor(dto);
                        }
                    })
                    .setCancelTextColor(R.color.color_3D3D3D)
                    .setCancelButton("暂不取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // 取消收藏
        private void cancelFavor(final DiscoveryHomeDTO.PostDTO dto) {
            // %d requires dto.postId to be an integral number, or String.format throws.
            // Locale.CHINA fixes the digit formatting.
            String url = String.format(Locale.CHINA,
                    "beibeiaction://minebex/community_favorite_update?post_id=%d", dto.postId);
            // Only onSuccess reacts. onComplete and onError do nothing, so a failed request shows
            // no feedback.
            MineBexActionManager.performAction(url, new Callback() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(Action action, Object data) {
                    // The server message is toasted whether or not the request succeeded. The page
                    // refresh happens only when success is true and a listener was given.
                    if (data != null && data instanceof CommonData) {
                        CommonData model = (CommonData) data;
                        DToast.showToast(context, model.message);
                        if (model.success) {
                            if (refreshListener != null) {
                                refreshListener.refreshPage();
                            }
                        }
                    }
                }

                @Override
                public void onError(Action action, Throwable e) {

                }
            });
        }

        /**
         * Empty hook called after a like tap.
         */
        private void onLiked(DiscoveryHomeDTO.PostDTO dto) {
        }

        private void onUnliked(DiscoveryHomeDTO.PostDTO dto) {
        }

    }
}
