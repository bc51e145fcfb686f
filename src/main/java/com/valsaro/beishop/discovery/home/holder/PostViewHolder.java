/*
 * Binds one discovery feed post into a list card: it sizes and loads the cover, which is a video
 * preview or an image, and fills in the video tag, the title, the author and the like counter.
 * Liking and unliking are optimistic. A tap updates the icon, the count text, item.likedCnt and
 * item.liked at once, then sends FavorLikeRequest or CancelLikeRequest. The request's callbacks
 * undo those changes if it fails. The per-holder fields likeCount and likeEnabled link bind, the
 * tap listener and the callbacks. The adapter is used only for route tracking.
 */
package com.valsaro.beishop.discovery.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.home.adapter.DiscoveryPostAdapter;
import com.valsaro.beishop.discovery.home.model.LikeResult;
import com.valsaro.beishop.discovery.home.model.PostItemModel;
import com.valsaro.beishop.discovery.home.request.CancelLikeRequest;
import com.valsaro.beishop.discovery.home.request.FavorLikeRequest;
import com.valsaro.beishop.discovery.home.view.LikeTipPopup;

/**
 * The RecyclerView reuses one instance for many items, so any field that bind does not reset
 * carries over from the item bound before.
 */
public class PostViewHolder extends RecyclerView.ViewHolder {
    private ImageView coverImage;
    private ImageView videoTagIcon;
    private TextView titleText;
    private ImageView avatarImage;
    private TextView nickText;
    private ImageView favorIcon;
    private TextView favorDesc;
    private LinearLayout favorContainer;
    private DiscoveryPostAdapter adapter;
    /**
     * A value of -1 means the count is not numeric (empty, abbreviated with 万, or unparsable), and
     * the tap handlers then leave the count text as it is. Otherwise it mirrors the number on
     * screen. Each bind resets it.
     */
    private int likeCount;
    /**
     * Each tap that starts a request sets this false, and only a request's onComplete sets it true
     * again, so further taps are ignored while a request is running. bind does not reset it, so a
     * pending request keeps blocking taps after the holder is rebound.
     */
    private boolean likeEnabled = true;
    /**
     * Created once per holder on the first bind and recolored on every bind, so recycling does not
     * allocate new drawables.
     */
    private GradientDrawable backgroundDrawable;
    /**
     * GradientDrawable reads x/y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left. Only the two top corners get 4.5dp; the bottom corners stay square.
     */
    private float[] cornerRadii = new float[]{
            DisplayUtils.dp2px(4.5f), DisplayUtils.dp2px(4.5f),
            DisplayUtils.dp2px(4.5f), DisplayUtils.dp2px(4.5f),
            0, 0, 0, 0
    };
    /**
     * Looks up the child views once by id and caches them, so bind does no view lookups.
     */
    public PostViewHolder(View itemView, DiscoveryPostAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        coverImage = (ImageView) itemView.findViewById(R.id.post_iv_img);
        videoTagIcon = (ImageView) itemView.findViewById(R.id.iv_video_tag);
        titleText = (TextView) itemView.findViewById(R.id.post_tv_title);
        avatarImage = (ImageView) itemView.findViewById(R.id.post_iv_avatar);
        nickText = (TextView) itemView.findViewById(R.id.post_tv_nick);
        favorIcon = (ImageView) itemView.findViewById(R.id.post_iv_favor_icon);
        favorDesc = (TextView) itemView.findViewById(R.id.post_tv_favor_desc);
        favorContainer = (LinearLayout) itemView.findViewById(R.id.post_ll_favor_container);
    }

    /**
     * If object is null or not a PostItemModel, nothing is bound and the views keep whatever the
     * last item set. position is captured by both click listeners for tracking, and each call
     * replaces the listeners left by the previous bind.
     */
    public void bind(final Context context, Object object, final int position) {
        if (object != null && object instanceof PostItemModel) {
            final PostItemModel item = (PostItemModel) object;
            PostItemModel.PostImage imageInfo = item.imgInfo;
            if(backgroundDrawable == null){
                backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setCornerRadii(cornerRadii);
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. An
            // empty or null bgColor falls back to white.
            if(!TextUtils.isEmpty(item.bgColor)){
                backgroundDrawable.setColor(Color.parseColor(item.bgColor));
                coverImage.setBackgroundDrawable(backgroundDrawable);
            }else{
                backgroundDrawable.setColor(Color.parseColor("#ffffff"));
                coverImage.setBackgroundDrawable(backgroundDrawable);
            }
            //设置封面的宽高、加载封面图
            if (item.isVideoType() && item.videoInfo != null && item.videoInfo.videoInfo != null) {
                PostItemModel.VideoInfo videoInfo = item.videoInfo.videoInfo;
                // With known dimensions the cover height is half the scaled height. For example,
                // if the screen is 1080px and dp2px(27) is 81, width is 999, and a 600x800 video
                // gives 999*800/600 = 1332, so the height is set to 666. Integer division drops
                // fractions at each step.
                if (videoInfo.width != 0 && videoInfo.height != 0) {
                    int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(27.0f);
                    int height = width * videoInfo.height / videoInfo.width;
                    coverImage.getLayoutParams().height = (height / 2);
                } else {
                    // With no usable dimensions the height is half of the screen width minus 18dp,
                    // whatever the media's shape.
                    int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(18.0f);
                    coverImage.getLayoutParams().height = width / 2;
                }

                // When webp loading is enabled, it requests gifImg with a fixed suffix appended.
                // The unmodified gifImg is passed as Glide's thumbnail, which shows until the main
                // request finishes.
                if (!TextUtils.isEmpty(videoInfo.gifImg) && ImageLoader.webpEnabled) {
                    String webpUrl = videoInfo.gifImg + "!320.webp";
                    Glide.with(context).load(webpUrl).thumbnail(Glide.with(context).load(videoInfo.gifImg))
                            .into(coverImage);
                } else if (!TextUtils.isEmpty(videoInfo.gifImg) && videoInfo.gifImg.endsWith
                        (".gif")) {
                    // Animated GIF branch. It applies centerCrop only when the height was derived
                    // from the real dimensions; otherwise the GIF loads untransformed into the
                    // fixed-height box.
                    if (videoInfo.width != 0 && videoInfo.height != 0) {
                        Glide.with(context).asGif().apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).load(videoInfo.gifImg).into
                                (coverImage);
                    } else {
                        Glide.with(context).asGif().load(videoInfo.gifImg).into
                                (coverImage);
                    }
                } else {
                    // Reached when gifImg is empty, or when webp is disabled and gifImg does not
                    // end in .gif. The static cover image loads without a fade.
                    ImageLoader.with(context).load(videoInfo.image).dontAnimate().into(coverImage);
                }
            } else {
                if (imageInfo != null) {
                    if (imageInfo.width != 0 && imageInfo.height != 0) {
                        int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(27.0f);
                        int height = width * imageInfo.height / imageInfo.width;
                        coverImage.getLayoutParams().height = (height / 2);
                        // Same height formula as the video branch, but the load uses the image url
                        // and the default placeholder.
                        com.valsaro.minebex.imageloader.ImageLoader.with(AppGlobals.getApplication()).load(imageInfo.url)
                                .placeholder(R.drawable.img_default_beidian).into(coverImage);
                    } else {
                        int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(18.0f);
                        coverImage.getLayoutParams().height = width / 2;
                        // centerCrop is added here because the box height comes from the screen
                        // width rather than the image's ratio, so the image is cropped to fill it.
                        com.valsaro.minebex.imageloader.ImageLoader.with(AppGlobals.getApplication()).load(imageInfo.url).centerCrop()
                                .placeholder(R.drawable.img_default_beidian).into(coverImage);
                    }

                }
            }
            //视频角标
            if (item.isVideoType() && item.videoInfo != null) {
                // The tag icon only needs item.videoInfo, not the nested videoInfo, so it can show
                // even when the cover was sized from imageInfo.
                videoTagIcon.setVisibility(View.VISIBLE);
                com.valsaro.minebex.imageloader.ImageLoader.with(AppGlobals.getApplication()).load(item.videoInfo.videoTag).into(videoTagIcon);
            } else {
                videoTagIcon.setVisibility(View.GONE);
            }
            // bind title
            if (!TextUtils.isEmpty(item.subject)) {
                // subject takes priority over summary, and the title view is hidden only when both
                // are empty.
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(item.subject);
            } else if (!TextUtils.isEmpty(item.summary)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(item.summary);
            } else {
                titleText.setVisibility(View.GONE);
            }
            // bind user info.
            if (item.userInfo != null) {
                com.valsaro.minebex.imageloader.ImageLoader.with(AppGlobals.getApplication()).load(item.userInfo.avatar).placeholder(R.drawable.discovery_avatar_default_bg).into(avatarImage);
                nickText.setText(item.userInfo.nick);
            }
            // bind the like count
            likeCount = -1;
            // Examples: "128" gives likeCount 128 and shows "128"; "0" gives 0 and hides the
            // count; "1.2万" skips parsing, shows the text as is and leaves likeCount at -1. A null
            // or empty likedCnt also takes the else branch and shows an empty visible text.
            if (!TextUtils.isEmpty(item.likedCnt) && !item.likedCnt.contains("万")) {
                try {
                    likeCount = Integer.parseInt(item.likedCnt);
                    if (likeCount > 0) {
                        favorDesc.setVisibility(View.VISIBLE);
                        favorDesc.setText(String.valueOf(likeCount));
                    } else {
                        favorDesc.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    // On a parse failure likeCount stays -1, so later taps do not change the count
                    // text.
                    e.printStackTrace();
                }
            } else {
                favorDesc.setVisibility(View.VISIBLE);
                favorDesc.setText(item.likedCnt);
            }
            // liked is treated as a counter: any value above zero counts as liked, and taps move
            // it by one in either direction.
            if (item.liked > 0) {//已点赞
                favorIcon.setImageResource(R.drawable.ic_find_praise_sel);
            } else {
                favorIcon.setImageResource(R.drawable.ic_find_praise_nor_gray);
            }
            favorContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps while the previous like or unlike request has not yet completed.
                    if (!likeEnabled) {
                        return;
                    }
                    // Unlike path. The UI and the model change before the request is sent, and
                    // requestCancelLike's callbacks re-apply the like if it fails.
                    if (item.liked > 0) {//已点赞、取消
                        likeEnabled = false;
                        favorIcon.setImageResource(R.drawable.ic_find_praise_nor_gray);
                        // This runs only for a numeric count. For example, 5 becomes 4 and shows
                        // "4", and 1 becomes 0, which hides the text. item.likedCnt is rewritten
                        // so a later rebind shows the new value.
                        if (likeCount >= 0) {
                            likeCount--;
                            if (likeCount == 0) {
                                favorDesc.setVisibility(View.GONE);
                            } else {
                                favorDesc.setVisibility(View.VISIBLE);
                                favorDesc.setText(String.valueOf(likeCount));
                            }
                            item.likedCnt = String.valueOf(likeCount);
                        }
                        item.liked--;
                        requestCancelLike(item);
                    } else {//未点赞
                        // The popup is anchored on favorIcon, and it is skipped when the current
                        // activity is finishing.
                        if (!AppGlobals.getCurrentActivity().isFinishing()) {
                            new LikeTipPopup(context).show(favorIcon);
                        }
                        adapter.trackRoute("发现社区首页_点赞", item.postId, position);
                        likeEnabled = false;
                        favorIcon.setImageResource(R.drawable.ic_find_praise_sel);
                        // At 9999 the next like would need five digits, so it shows the
                        // abbreviated "1.00万" and sets likeCount to -1, which makes later taps and
                        // rollbacks leave the text alone. A count that is already non-numeric (-1)
                        // is left untouched. Only the numeric branch writes back to item.likedCnt.
                        if (likeCount < 0 || likeCount == 9999) {
                            if (likeCount == 9999) {
                                likeCount = -1;
                                favorDesc.setVisibility(View.VISIBLE);
                                favorDesc.setText("1.00万");
                            }
                        } else {
                            // Example: 41 becomes 42, the text shows "42", and item.likedCnt
                            // becomes "42".
                            likeCount++;
                            favorDesc.setVisibility(View.VISIBLE);
                            favorDesc.setText(String.valueOf(likeCount));
                            item.likedCnt = String.valueOf(likeCount);
                        }
                        item.liked++;
                        requestLike(item);
                    }
                }
            });
            //设置点击跳转
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is tracked before routing, using the position captured at bind time.
                    adapter.trackRoute("发现社区首页_内容feed流列表", item.postId, position);
                    RouterUtils.tryOpenRoute(AppGlobals.getApplication(), item.target);
                }
            });
        }
    }

    /**
     * 请求点赞
     */
    private void requestLike(final PostItemModel item) {
        // bizId is the post id; bizType is a fixed 1, and the cancel request sends the same value.
        final FavorLikeRequest request = new FavorLikeRequest();
        request
                .setBizId(item.postId)
                .setBizType(1);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object data) {
                // The response is cast straight to LikeResult, so any other payload type throws
                // ClassCastException here.
                handleLikeResult((LikeResult) data);
            }

            @Override
            public void onComplete() {
                // Only this callback sets likeEnabled back to true, so taps stay blocked until the
                // request reports completion.
                likeEnabled = true;
            }

            public void handleLikeResult(LikeResult result) {
                // When the current activity is finishing, it returns early and leaves the
                // optimistic state in place.
                if (AppGlobals.getCurrentActivity().isFinishing()) {
                    return;
                }
                // A null result counts as success. Only an explicit success=false reverts the like
                // and toasts the server's msg.
                if (result != null && !result.success) {
                    favorIcon.setImageResource(R.drawable.ic_find_praise_nor_gray);
                    // The rollback decrements only a positive count. For example, 42 goes back to
                    // 41, and 1 goes back to 0 with the text hidden.
                    if (likeCount > 0) {
                        likeCount--;
                        favorDesc.setText(String.valueOf(likeCount));
                        if (likeCount == 0) {
                            favorDesc.setVisibility(View.GONE);
                        }
                        item.likedCnt = String.valueOf(likeCount);
                    }
                    item.liked--;
                    com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), result.msg);
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport failure rolls back exactly like a rejected result, but shows a fixed
                // failure toast instead of a server message.
                e.printStackTrace();
                favorIcon.setImageResource(R.drawable.ic_find_praise_nor_gray);
                if (likeCount > 0) {
                    likeCount--;
                    favorDesc.setText(String.valueOf(likeCount));
                    if (likeCount == 0) {
                        favorDesc.setVisibility(View.GONE);
                    }
                    item.likedCnt = String.valueOf(likeCount);
                }
                item.liked--;
                ToastUtils.show("点赞失败");
            }
        });
        // The request is handed to ApiBlockChecker rather than executed directly, and the listener
        // above receives its callbacks.
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * 请求取消赞
     */
    private void requestCancelLike(final PostItemModel item) {
        // Mirror of requestLike: same bizId and bizType, and its callbacks re-apply the like
        // instead of removing it.
        final CancelLikeRequest request = new CancelLikeRequest();
        request
                .setBizId(item.postId)
                .setBizType(1);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object data) {
                handleLikeResult((LikeResult) data);
            }

            @Override
            public void onComplete() {
                likeEnabled = true;
            }

            public void handleLikeResult(LikeResult result) {
                if (AppGlobals.getCurrentActivity().isFinishing()) {
                    return;
                }
                // Rejected unlike: it restores the liked icon, increments the count back and
                // increments item.liked.
                if (result != null && !result.success) {
                    favorIcon.setImageResource(R.drawable.ic_find_praise_sel);
                    // 未解析出数字的点赞数（如“万”）保持原样
                    if (likeCount >= 0) {
                        likeCount++;
                        favorDesc.setVisibility(View.VISIBLE);
                        favorDesc.setText(String.valueOf(likeCount));
                        item.likedCnt = String.valueOf(likeCount);
                    }
                    item.liked++;
                    com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), result.msg);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                favorIcon.setImageResource(R.drawable.ic_find_praise_sel);
                // Same restore as a rejected result. For example, 4 goes back to 5 with the text
                // made visible again, then a fixed failure toast is shown.
                if (likeCount >= 0) {
                    likeCount++;
                    favorDesc.setVisibility(View.VISIBLE);
                    favorDesc.setText(String.valueOf(likeCount));
                    item.likedCnt = String.valueOf(likeCount);
                }
                item.liked++;
                ToastUtils.show("取消点赞失败");
            }
        });
        // Sent through the same gateway as requestLike, so likeEnabled is restored in onComplete.
        ApiBlockChecker.sendRequest(request);
    }
}
