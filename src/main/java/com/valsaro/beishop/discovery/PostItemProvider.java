/*
 * Renders discovery post cards in a RecyclerView. The provider inflates the card layout and passes
 * each PostDTO to PostViewHolder.bind, which sizes and loads the cover, shows the tags, title,
 * author and like state, and installs the click handlers. Liking is optimistic: a tap changes the
 * icon, the count text, the holder's likeCount and the post's likeCount and liked fields at once,
 * then sends a like or cancel request, and the request callbacks undo those changes on error or on
 * an unsuccessful result. The clickable flag is cleared on each tap and set again in the request's
 * onComplete, so a second tap cannot start another request before the first one ends. The tab,
 * eventName, pageTrackData and isTabPage fields decide which click event is reported.
 */
package com.valsaro.beishop.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.Image;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.discovery.home.DiscoveryPageFragment;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;
import com.valsaro.beishop.discovery.home.model.LikeResult;
import com.valsaro.beishop.discovery.home.request.CancelLikeRequest;
import com.valsaro.beishop.discovery.home.request.FavorLikeRequest;
import com.valsaro.beishop.discovery.home.view.LikeTipPopup;

public class PostItemProvider extends MultiViewHolderProvider<PostItemProvider.PostViewHolder, DiscoveryHomeDTO.PostDTO> {
    /**
     * An empty or null tab selects the tracking branch that sends no tab parameter.
     */
    private String tab;
    private String eventName;
    private String pageTrackData;
    private boolean isTabPage;

    public void setPageTrackData(String pageTrackData) {
        this.pageTrackData = pageTrackData;
    }

    public PostItemProvider(String tab, String eventName) {
        this.tab = tab;
        this.eventName = eventName;
    }

    public PostItemProvider(String tab, String eventName, String pageTrackData) {
        this.tab = tab;
        this.eventName = eventName;
        this.pageTrackData = pageTrackData;
    }

    /**
     * pageTrackData stays null here unless setPageTrackData is called later.
     */
    public PostItemProvider(String tab, String eventName, boolean isTabPage) {
        this(tab, eventName);
        this.isTabPage = isTabPage;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates against parent with attachToRoot false, so the layout params come from the
        // parent and the RecyclerView attaches the view itself.
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.discovery_post_item, parent, false));
    }

    @Override
    public void bindViewHolder(PostViewHolder holder, DiscoveryHomeDTO.PostDTO post, int position) {
        holder.bind(context, post, position);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private ImageView videoTagView;
        private ImageView floatTagView;
        private TextView titleView;
        private ImageView avatarView;
        private TextView nickView;
        private ImageView favorIconView;
        private TextView favorDescView;
        private LinearLayout favorContainer;

        /**
         * Holds the numeric like count for the card currently bound. It is -1 when the count text
         * is empty, contains 万, fails to parse, or has passed 9999, and every count update checks
         * for this, so the count arithmetic is skipped in those cases.
         */
        private int likeCount;
        /**
         * Cleared when a like or unlike tap starts and set again only in the request's onComplete.
         */
        private boolean clickable = true;
        /**
         * Created on the first bind and reused by later binds of this holder; each bind only
         * changes its color.
         */
        private GradientDrawable background;
        /**
         * GradientDrawable reads these as x/y radius pairs for top-left, top-right, bottom-right
         * and bottom-left, so only the two top corners are rounded, by 4.5dp.
         */
        private float[] cornerRadii = new float[]{
                DisplayUtils.dp2px(4.5f), DisplayUtils.dp2px(4.5f), DisplayUtils.dp2px(4.5f), DisplayUtils.dp2px(4.5f),
                0, 0, 0, 0
        };
        private TextView sourceView;
        private LinearLayout bottomSourceContainer;

        public PostViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.post_iv_img);
            videoTagView = itemView.findViewById(R.id.iv_video_tag);
            floatTagView = itemView.findViewById(R.id.iv_float_tag);
            titleView = itemView.findViewById(R.id.post_tv_title);
            avatarView = itemView.findViewById(R.id.post_iv_avatar);
            nickView = itemView.findViewById(R.id.post_tv_nick);
            favorIconView = itemView.findViewById(R.id.post_iv_favor_icon);
            favorDescView = itemView.findViewById(R.id.post_tv_favor_desc);
            favorContainer = itemView.findViewById(R.id.post_ll_favor_container);
            bottomSourceContainer = itemView.findViewById(R.id.ll_bottom_source);
            sourceView = itemView.findViewById(R.id.tv_source);
        }

        /**
         * Holders are recycled, so each visibility and text set here overwrites what an earlier
         * post left behind. The click listeners are replaced on every bind and capture this post
         * and position.
         */
        public void bind(Context context, DiscoveryHomeDTO.PostDTO post, int position) {
            DiscoveryHomeDTO.ImageDTO cover = post.imgInfo;
            if (background == null) {
                background = new GradientDrawable();
                background.setCornerRadii(cornerRadii);
            }
            // bgColor must be a string Color.parseColor accepts, such as #RRGGBB, or the call
            // throws; a blank value falls back to white.
            if (!TextUtils.isEmpty(post.bgColor)) {
                background.setColor(Color.parseColor(post.bgColor));
                coverImage.setBackgroundDrawable(background);
            } else {
                background.setColor(Color.parseColor("#ffffff"));
                coverImage.setBackgroundDrawable(background);
            }
            // A video post needs both wrapper levels of videoInfo before its dimensions and images
            // are used.
            if (post.isVideoType() && post.videoInfo != null && post.videoInfo.videoInfo != null) {
                DiscoveryHomeDTO.VideoInfo videoInfo = post.videoInfo.videoInfo;
                if (videoInfo.width != 0 && videoInfo.height != 0) {
                    // The usable width is the screen minus three 9dp gaps. Height follows the
                    // video's aspect ratio and is then halved because each card takes half the
                    // width. For example, a 1080px screen at density 3 gives 999px, and a 720x1280
                    // video gives 999*1280/720 = 1776, so the height is 888. Multiplying before
                    // dividing keeps the integer result precise.
                    int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(9 * 3);
                    int height = width * videoInfo.height / videoInfo.width;
                    coverImage.getLayoutParams().height = height / 2;
                } else {
                    // Without dimensions, the card becomes a square half of the screen minus two
                    // gaps; for example, (1080 - 54) / 2 = 513px.
                    int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(9 * 2);
                    coverImage.getLayoutParams().height = width / 2;
                }

                // Loads the webp rendition of the gif and shows the plain gif URL as a Glide
                // thumbnail until the webp is ready.
                if (!TextUtils.isEmpty(videoInfo.gifImg) && ImageLoader.webpEnabled) {
                    String gisImgWithWebp = videoInfo.gifImg + "!320.webp";
                    com.bumptech.glide.Glide.with(context).load(gisImgWithWebp)
                            .thumbnail(com.bumptech.glide.Glide.with(context).load(videoInfo.gifImg))
                            .into(coverImage);
                } else if (!TextUtils.isEmpty(videoInfo.gifImg) && videoInfo.gifImg.endsWith(".gif")) {
                    // 视频卡片配置的封面图是gif
                    if (videoInfo.width == 0 || videoInfo.height == 0) {
                        // With no known size the gif uses the view's default scaling; otherwise
                        // centerCrop fills the box sized above.
                        com.bumptech.glide.Glide.with(context).asGif()
                                .load(videoInfo.gifImg)
                                .into(coverImage);
                    } else {
                        com.bumptech.glide.Glide.with(context).asGif()
                                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                                .load(videoInfo.gifImg)
                                .into(coverImage);
                    }
                } else {
                    // Falls back to the static video image when there is no usable gif.
                    ImageLoader.with(context)
                            .load(videoInfo.image)
                            .productStyle()
                            .into(coverImage);
                }
            } else if (cover != null) {
                // Uses the same aspect-ratio height as the video branch, e.g. a 600x800 image on a
                // 999px width gives 1332 / 2 = 666px.
                if (cover.width != 0 && cover.height != 0) {
                    int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(9 * 3);
                    int height = width * cover.height / cover.width;
                    coverImage.getLayoutParams().height = height / 2;
                    ImageLoader.with(AppGlobals.getApplication()).load(cover.url)
                            .productStyle()
                            .placeholder(R.drawable.img_default_beidian)
                            .into(coverImage);
                } else {
                    // An image with no dimensions gets the square half-width box.
                    int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(9 * 2);
                    coverImage.getLayoutParams().height = width / 2;
                    ImageLoader.with(AppGlobals.getApplication()).load(cover.url)
                            .asNetworkImage()
                            .placeholder(R.drawable.img_default_beidian)
                            .into(coverImage);
                }

            }

            // The tag appears whenever the outer videoInfo exists, even if the inner one is null.
            if (post.isVideoType() && post.videoInfo != null) {
                videoTagView.setVisibility(View.VISIBLE);
                ImageLoader.with(AppGlobals.getApplication()).load(post.videoInfo.videoTag).into(videoTagView);
            } else {
                videoTagView.setVisibility(View.GONE);
            }

            if (post.bottomTagInfo != null) {
                bottomSourceContainer.setVisibility(View.VISIBLE);
                sourceView.setTextColor(BdUtils.parseColorOrDefault(post.bottomTagInfo.textColor, "#FFFFFFFF"));
                sourceView.setText(post.bottomTagInfo.content);

                // The tag's bottom margin is the source strip's measured height from the last
                // layout pass plus 8dp, so the tag sits above that strip.
                RelativeLayout.LayoutParams videoTagViewLayoutParams = (RelativeLayout.LayoutParams) videoTagView.getLayoutParams();
                videoTagViewLayoutParams.bottomMargin = bottomSourceContainer.getMeasuredHeight() + DisplayUtils.dp2px(8);
            } else {
                bottomSourceContainer.setVisibility(View.GONE);
                RelativeLayout.LayoutParams videoTagViewLayoutParams = (RelativeLayout.LayoutParams) videoTagView.getLayoutParams();
                videoTagViewLayoutParams.bottomMargin = DisplayUtils.dp2px(8);
            }
            // The float tag is hidden unless the post carries an image with a URL.
            loadImage(post.mFloatTag, floatTagView);
            // The subject is preferred; the summary is used only when the subject is empty, and
            // the title is hidden when both are empty.
            if (!TextUtils.isEmpty(post.subject)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(post.subject);
            } else if (!TextUtils.isEmpty(post.summary)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(post.summary);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // The head-tag icon is added only to a visible title and is built around the text that
            // was just set.
            if (titleView.getVisibility() == View.VISIBLE && post.mTitleHeadTag != null) {
                IconPromotion iconPromotion = new IconPromotion();
                iconPromotion.mIcon = post.mTitleHeadTag.url;
                iconPromotion.mIconWidth = post.mTitleHeadTag.width;
                iconPromotion.mIconHeight = post.mTitleHeadTag.height;
                BdUtils.setTextWithPromotion(titleView, titleView.getText().toString(), iconPromotion);
            }
            if (post.user != null) {
                com.valsaro.minebex.imageloader.ImageLoader
                        .with(AppGlobals.getApplication())
                        .load(post.user.avatar)
                        .placeholder(R.drawable.discovery_avatar_default_bg)
                        .into(avatarView);

                nickView.setText(post.user.nick);
            }
            // Parses plain counts and shows a count text containing 万 as given. For example, "35"
            // shows 35, "0" hides the count, and "1.2万" keeps likeCount at -1 and shows the text
            // unchanged. A parse failure only logs the error.
            likeCount = -1;
            if (!TextUtils.isEmpty(post.likeCount) && !post.likeCount.contains("万")) {
                try {
                    likeCount = Integer.parseInt(post.likeCount);
                    if (likeCount > 0) {
                        favorDescView.setVisibility(View.VISIBLE);
                        favorDescView.setText(String.valueOf(likeCount));
                    } else {
                        favorDescView.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } else {
                favorDescView.setVisibility(View.VISIBLE);
                favorDescView.setText(post.likeCount);
            }
            // A liked value above zero means the current user has liked the post.
            if (post.liked > 0) {
                favorIconView.setImageResource(R.drawable.ic_find_praise_sel);
            } else {
                favorIconView.setImageResource(R.drawable.ic_find_praise_nor_gray);
            }
            favorContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignores taps while a like or unlike request is still in flight.
                    if (!clickable) {//禁止快速点击
                        return;
                    }
                    // Unlike path: the count goes down by one and is hidden once it reaches zero.
                    // When likeCount is -1, only the icon and the liked flag change.
                    if (post.liked > 0) {
                        clickable = false;
                        favorIconView.setImageResource(R.drawable.ic_find_praise_nor_gray);
                        if (likeCount >= 0) {
                            likeCount--;
                            if (likeCount == 0) {
                                favorDescView.setVisibility(View.GONE);
                            } else {
                                favorDescView.setVisibility(View.VISIBLE);
                                favorDescView.setText(String.valueOf(likeCount));
                            }
                            post.likeCount = String.valueOf(likeCount);
                        }
                        post.liked--;
                        cancelLike(post);

                    } else {
                        // The like tip popup is shown only when the current activity is not
                        // finishing.
                        if (!AppGlobals.getCurrentActivity().isFinishing()) {
                            new LikeTipPopup(context).show(favorIconView);
                        }
                        // An empty tab reports the recommend-list event. A tab page reports the
                        // home event with the current tabDesc as sub_type, and any other tab
                        // reports the topic-detail event.
                        if (TextUtils.isEmpty(tab)) {
                            BdUtils.trackClickEvent("e_name", "推荐心得点赞_点击", "id", post.postId, "position", position);
                        } else {
                            if (isTabPage) {
                                BdUtils.trackClickEvent("e_name", "发现社区首页_点赞", "tab", tab, "id", post.postId, "position", position, "sub_type", DiscoveryPageFragment.tabDesc);
                            } else {
                                if (isTabPage) {
                                    BdUtils.trackClickEvent("e_name", "发现社区首页_点赞", "tab", tab, "id", post.postId, "position", position);
                                } else {
                                    BdUtils.trackClickEvent("e_name", "发现社区话题详情页_点赞点击", "tab", tab, "post_id", post.postId, "position", position);
                                }
                            }
                        }
                        //防止快速连续点击
                        clickable = false;
                        // Like path: the count goes up by one and is written back to the post, so
                        // a rebind shows the same number.
                        favorIconView.setImageResource(R.drawable.ic_find_praise_sel);
                        if (likeCount >= 0 && likeCount != 9999) {
                            likeCount++;
                            favorDescView.setVisibility(View.VISIBLE);
                            favorDescView.setText(String.valueOf(likeCount));
                            post.likeCount = String.valueOf(likeCount);
                        } else if (likeCount == 9999) {
                            likeCount = -1;
                            favorDescView.setVisibility(View.VISIBLE);
                            favorDescView.setText("1.00万");
                        }
                        // The liked flag changes before the request is sent, so a failure callback
                        // can reverse it.
                        post.liked++;
                        sendLike(post);
                    }
                }
            });

            // A card tap reports eventName with the track data, then opens the post's target
            // route. On tab pages, is_relation is 1 only when the post has a bottom source tag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(tab)) {
                        BdUtils.trackClickEvent("e_name", eventName, "id", post.postId, "position", position
                                , "type", "心得", "item_track_data", post.mItemTrackData, "page_track_data", pageTrackData
                        );
                    } else {
                        if (isTabPage) {
                            if (post.bottomTagInfo != null) {
                                BdUtils.trackClickEvent("e_name", eventName, "tab", tab, "id", post.postId, "position", position
                                        , "type", "心得", "sub_type", DiscoveryPageFragment.tabDesc
                                        , "item_track_data", post.mItemTrackData, "page_track_data", pageTrackData, "is_relation", 1);
                            } else {
                                BdUtils.trackClickEvent("e_name", eventName, "tab", tab, "id", post.postId, "position", position
                                        , "type", "心得", "sub_type", DiscoveryPageFragment.tabDesc
                                        , "item_track_data", post.mItemTrackData, "page_track_data", pageTrackData, "is_relation", 0);
                            }
                        } else {
                            BdUtils.trackClickEvent("e_name", eventName, "tab", tab, "id", post.postId
                                    , "position", position
                                    , "type", "心得"
                                    , "item_track_data", post.mItemTrackData, "page_track_data", pageTrackData
                            );
                        }
                    }

                    RouterUtils.tryOpenRoute(AppGlobals.getApplication(), post.target);
                }
            });
        }

        /**
         * Hides the view first so a recycled card does not show a stale tag. On a successful
         * bitmap load, it sizes the view to half the image's stated width and height in dp; for
         * example, a 60x32 tag becomes 30x16dp.
         */
        private void loadImage(Image image, ImageView imageView) {
            if (imageView == null) {
                return;
            }
            imageView.setVisibility(View.GONE);
            if (image != null && !TextUtils.isEmpty(image.url)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(image.url).asBitmap().listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object obj) {
                        // Results other than a Bitmap are ignored, so the view stays visible but
                        // gets no new image.
                        if (obj == null || !(obj instanceof Bitmap)) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = DisplayUtils.dp2px(image.width / 2f);
                            layoutParams.height = DisplayUtils.dp2px(image.height / 2f);
                        }
                        imageView.setImageBitmap((Bitmap) obj);
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {

                    }
                }).fetch();
            }
        }

        /**
         * Sends a like for the post as bizType 1. An unsuccessful result, while the current
         * activity is not finishing, undoes the optimistic like and shows the server message; an
         * error undoes it and shows a fixed toast. onComplete re-enables taps.
         */
        private void sendLike(final DiscoveryHomeDTO.PostDTO post) {
            FavorLikeRequest like = new FavorLikeRequest();
            like.setBizId(post.postId).setBizType(1);
            like.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    handleResult((LikeResult) data);
                }

                @Override
                public void onComplete() {
                    clickable = true;
                }

                public void handleResult(LikeResult result) {
                    if (!AppGlobals.getCurrentActivity().isFinishing() &&
                            result != null &&
                            !result.success) {
                        favorIconView.setImageResource(R.drawable.ic_find_praise_nor_gray);
                        // The rollback lowers the count only when it is above zero. After the 9999
                        // case, likeCount is -1, so the 1.00万 text stays.
                        if (likeCount > 0) {
                            likeCount--;
                            favorDescView.setText(String.valueOf(likeCount));
                            if (likeCount == 0) {
                                favorDescView.setVisibility(View.GONE);
                            }
                            post.likeCount = String.valueOf(likeCount);
                        }
                        post.liked--;
                        com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), result.msg);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    favorIconView.setImageResource(R.drawable.ic_find_praise_nor_gray);
                    if (likeCount > 0) {
                        likeCount--;
                        favorDescView.setText(String.valueOf(likeCount));
                        if (likeCount == 0) {
                            favorDescView.setVisibility(View.GONE);
                        }
                        post.likeCount = String.valueOf(likeCount);
                    }
                    post.liked--;
                    com.dovar.dtoast.DToast.showToast(context, "点赞失败");
                }
            });
            ApiBlockChecker.sendRequest(like);
        }

        /**
         * Mirrors sendLike for an unlike. A failure restores the liked icon, adds the like back to
         * the count when likeCount is not -1, and increments liked again.
         */
        private void cancelLike(final DiscoveryHomeDTO.PostDTO post) {
            CancelLikeRequest like = new CancelLikeRequest();
            like.setBizId(post.postId).setBizType(1);
            like.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    handleResult((LikeResult) data);
                }

                @Override
                public void onComplete() {
                    clickable = true;
                }

                public void handleResult(LikeResult result) {
                    if (!AppGlobals.getCurrentActivity().isFinishing() &&
                            result != null &&
                            !result.success) {
                        favorIconView.setImageResource(R.drawable.ic_find_praise_sel);
                        if (likeCount >= 0) {
                            likeCount++;
                            favorDescView.setText(String.valueOf(likeCount));
                            post.likeCount = String.valueOf(likeCount);
                        }
                        post.liked++;
                        com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), result.msg);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    favorIconView.setImageResource(R.drawable.ic_find_praise_sel);
                    if (likeCount >= 0) {
                        likeCount++;
                        favorDescView.setText(String.valueOf(likeCount));
                        post.likeCount = String.valueOf(likeCount);
                    }
                    post.liked++;
                    com.dovar.dtoast.DToast.showToast(context, "取消点赞失败");
                }
            });
            ApiBlockChecker.sendRequest(like);
        }
    }
}
