/*
 * Shows a full-screen, swipeable image layer for product images or for the images of comment
 * posts, with a position label, an optional thumbnail strip and a bottom bar of like, share and
 * save actions. One of the show methods loads a URL list into the pager adapter, sets currentIndex
 * and adds rootLayout to the container given by setContainer. The page listener then keeps the
 * labels, thumbnails and bottom bar in step with the selected page. In comment mode, the images of
 * all posts are joined into one list, and a page index is mapped back to its post by adding up
 * image counts. Like, share and save requests update the visible counters, the matching BottomView
 * and the comment list fragment when they succeed.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.view.ProductGenerator;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;
import com.valsaro.beishop.bdbase.view.ThumbView;
import com.valsaro.beishop.home.detail.model.BottomView;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.provider.PdtBaseModel;
import com.valsaro.beishop.home.detail.request.PdtAddLikeRequest;
import com.valsaro.beishop.home.detail.request.PdtAddRecordRequest;
import com.valsaro.beishop.home.detail.request.PdtCancelLikeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大图显示层，用来显示商品图片及评价大图。
 */
public class PdtDisplayImageLayerModule {
    private static final String TAG = "DisplayImageActivity";

    //保存图片的行为类型
    private static final String SHARE_TYPE = "share";   //分享
    /**
     * Both action type strings are sent as the record type in addShareRecord, and its success
     * handler compares against them to choose which counter to raise.
     */
    private static final String SAVE_IMG_TYPE = "save_img";  //下载保存

    /**
     * Sets how many thumbnails fit in the strip. The strip width is sized for this many, and
     * scrolling keeps the selected thumb in slot MAX_THUMB_COUNT / 2, which is 2.
     */
    private static final int MAX_THUMB_COUNT = 5;

    private Activity activity;
    private RelativeLayout rootLayout;
    protected AdViewPager viewPager;
    /**
     * -1 means no image has been shown yet. showImages uses this with loc 0 to set the first
     * position label itself, because selecting page 0 on a pager already at page 0 does not call
     * onPageSelected.
     */
    private int currentIndex = -1;
    /**
     * A single adapter holds the image URLs for every mode. It is filled by setImages or appended
     * to directly by appendPosts.
     */
    private MyImgLoopAdapter adapter;

    /**
     * Kept in a field so that showPosts can call onPageSelected directly and fill the bottom bar
     * for the first page.
     */
    private ViewPager.OnPageChangeListener pageListener;

    //顶部条
    private RelativeLayout topBar;
    private RelativeLayout videoWrapper;
    private TextView positionText;
    private TextView positionText2;
    private LinearLayout bottomBar;
    /**
     * When true, the bottom bar is hidden on page 0, and the adapter shows page 0 as a blank
     * header page instead of an image.
     */
    private boolean hideBottomBar;
    private ImageView backBtn;
    private ImageView backBtn2;

    //底部条
    private LinearLayout commentCenter;
    private LinearLayout zanLayout;
    private ImageView zanIcon;
    private TextView zanCount;
    private LinearLayout shareLayout;
    private TextView shareCount;
    private LinearLayout downloadLayout;
    private TextView downloadCount;
    /**
     * Like commentCenter, this row is visible only in comment mode; setCommentMode switches both.
     */
    private FrameLayout commentBottom;
    private TextView commentName;
    private TextView commentInfo;
    private TextView shareText;
    private TextView downloadText;

    //用于navigation display
    private HorizontalScrollView thumbScroll;
    /**
     * The thumbnail strip views are looked up in the activity's view tree, not in rootView.
     * updateThumbs runs only after initThumbs has added children.
     */
    private LinearLayout thumbContainer;
    private ImageView thumbPrev;
    private ImageView thumbNext;

    /**
     * The parent that rootLayout is added to on every show. If it is null, the layer is only made
     * visible wherever it already sits.
     */
    private ViewGroup container;
    private ShareInfo shareInfo; //分享内容
    private ProductGenerator productGenerator;
    /**
     * If this list is non-empty, saveImage draws these marks onto the bitmap before writing it to
     * the gallery.
     */
    private List<WaterMark> waterMarks; //保存图片时添加的水印列表
    /**
     * Holds the comment posts whose images are joined, in order, into the adapter list.
     * getBottomView and getPostIndex walk it to map a page to its post.
     */
    private List<PdtMaterialListResult.PostItem> postItems; //每个详情中的晒图PostInfo等，评价图片

    private boolean commentMode = false; //是否是评价大图显示模式
    private String itemId; //商品id，生成分享海报使用
    /**
     * Used for two things: asking the list fragment to load more posts when the last page is
     * reached, and pushing like, share and save counts back to it. Both happen only if it is a
     * PdtCommentListFragment.
     */
    private Fragment commentFragment; //评价列表fragment，加载更多和同步数据用
    /**
     * The default reports product image events through DetailAnalyse. setAnalyse replaces it, and
     * a null value turns both events off.
     */
    private IAnalyse analyse = new DetailAnalyse();
    /**
     * Passed to IAnalyse.onSaveClick when an image is saved outside comment mode.
     */
    private int sourceIndex; //源索引，保存统计使用

    /**
     * activity must be assigned before initViews runs, because initViews finds the thumbnail views
     * through this.activity.
     */
    public PdtDisplayImageLayerModule(View rootView, Activity activity, ICallback callback) {
        this.activity = activity;
        initViews(rootView, activity, callback);
    }

    /**
     * Call this before any show method. Otherwise rootLayout is never added to a parent.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Both methods receive a page index. onBackBtnClick gets currentIndex, which is -1 if nothing
     * has been shown. onImageLayerItemClick fires on a single tap on an image or a tap on the
     * blank header page.
     */
    public interface ICallback {
        void onBackBtnClick(int position);
        void onImageLayerItemClick(int position);
    }

    /**
     * Binds all views, installs the page listener and sets the back, like, share and save click
     * handlers. Each handler reads currentIndex and postItems when it is clicked, not when it is
     * set up.
     */
    private void initViews(View rootView, final Activity activity, final ICallback callback) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.pdt_img_loop_root);
        videoWrapper = (RelativeLayout) rootView.findViewById(R.id.pdt_img_loop_video_wrapper);
        // Setting the wrapper's height to the screen width makes it a square the width of the
        // screen.
        videoWrapper.getLayoutParams().height = DisplayUtils.getScreenWidth(rootView.getContext());
        topBar = (RelativeLayout) rootView.findViewById(R.id.rl_top_bar);
        positionText = (TextView) rootView.findViewById(R.id.tv_position);
        positionText2 = (TextView) rootView.findViewById(R.id.tv_position2);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_bottom_bar);
        backBtn = (ImageView) rootView.findViewById(R.id.pdt_img_loop_iv_back);
        backBtn2 = (ImageView) rootView.findViewById(R.id.pdt_img_loop_iv_back2);
        commentCenter = (LinearLayout) rootView.findViewById(R.id.ll_comment_center);
        zanLayout = (LinearLayout) rootView.findViewById(R.id.ll_zan);
        zanIcon = (ImageView) rootView.findViewById(R.id.iv_zan);
        zanCount = (TextView) rootView.findViewById(R.id.tv_zan);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
        shareCount = (TextView) rootView.findViewById(R.id.tv_share);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.ll_download);
        downloadCount = (TextView) rootView.findViewById(R.id.tv_download);
        commentBottom = (FrameLayout) rootView.findViewById(R.id.fl_comment_bottom);
        commentName = (TextView) rootView.findViewById(R.id.tv_comment_name);
        commentInfo = (TextView) rootView.findViewById(R.id.tv_comment_info);
        shareText = (TextView) rootView.findViewById(R.id.tv_share_text);
        downloadText = (TextView) rootView.findViewById(R.id.tv_download_text);

        // These four views come from the activity rather than rootView, so they can sit outside
        // this layer's layout.
        thumbScroll = (HorizontalScrollView) this.activity.findViewById(R.id.scrollView_thumb);
        thumbContainer = (LinearLayout) this.activity.findViewById(R.id.ll_thumb_container);
        thumbPrev = (ImageView) this.activity.findViewById(R.id.thumb_indicator_prev);
        thumbNext = (ImageView) this.activity.findViewById(R.id.thumb_indicator_next);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back buttons report the page that is showing, so the caller can return to
                // that image.
                callback.onBackBtnClick(currentIndex);
            }
        });
        backBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBackBtnClick(currentIndex);
            }
        });

        // The adapter gets the same callback, so taps on images go to the owner of this layer.
        adapter = new MyImgLoopAdapter(activity, callback);
        viewPager = (AdViewPager) rootView.findViewById(R.id.pdt_img_loop_viewpager);
        viewPager.setAdapter(adapter);
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float positionOffset, int positionOffsetPixels) {
                if (positionOffsetPixels == 0) {
                    return;
                }
                if (positionOffset > 0.9) {
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Both labels are updated because setCommentMode decides which one is visible. For
                // example, selecting position 2 of 7 images sets "3/7".
                currentIndex = position;
                positionText.setText((1 + currentIndex) + "/" + adapter.getCount());
                positionText2.setText((1 + currentIndex) + "/" + adapter.getCount());
                // The strip exists only after initThumbs has run from showImagesWithLink or
                // showPosts. showImages builds no thumbnails.
                if (thumbContainer != null && thumbContainer.getChildCount() > 0) {
                    updateThumbs(position);
                }

                //第一张且需要隐藏底部栏时，不显示底部栏
                if (position == 0 && hideBottomBar) {
                    // The bar is hidden again on the header page whenever the user swipes back to
                    // page 0.
                    bottomBar.setVisibility(View.GONE);
                } else if (bottomBar.getVisibility() == View.GONE) {
                    // Any other page brings back a bar hidden by an earlier header page or by a
                    // show call.
                    bottomBar.setVisibility(View.VISIBLE);
                }
                // The bottom rows are filled from the BottomView of the post that owns this page.
                // A page past all post images gives null and leaves the rows as they were.
                if (commentMode) {
                    BottomView bottomView = getBottomView(postItems, position);
                    if (bottomView != null) {
                        commentName.setText(bottomView.getNickName());
                        commentInfo.setText(bottomView.getShareDesc());
                        zanCount.setText(bottomView.getLikeCount());
                        shareCount.setText(bottomView.getShareCount());
                        downloadCount.setText(bottomView.getSaveCount());
                        // With no share count to show, the longer label is used; otherwise the
                        // short label sits beside the number. The save label below follows the
                        // same rule.
                        if (TextUtils.isEmpty(bottomView.getShareCount())) {
                            shareText.setText("二维码海报");
                        } else {
                            shareText.setText("海报");
                        }
                        if (TextUtils.isEmpty(bottomView.getSaveCount())) {
                            downloadText.setText("保存图片");
                        } else {
                            downloadText.setText("保存");
                        }
                        // The icon follows the like flag stored on the post, which addLike and
                        // cancelLike update after their requests.
                        if (bottomView.isLike()) {
                            zanIcon.setImageResource(R.drawable.ic_pic_praise_red);
                        } else {
                            zanIcon.setImageResource(R.drawable.ic_pic_praise_white);
                        }
                    }
                    //滑动到最后一张图片，让fragment去加载更多图片
                    if (position == adapter.getCount() - 1 && commentFragment != null && commentFragment instanceof PdtCommentListFragment) {
                        ((PdtCommentListFragment) commentFragment).loadMorePic();
                    }

                    //统计打点
                    Map<String, Object> clickMap = new HashMap<>();
                    // The router is added only if the analytics manager has current page info, and
                    // post_id only if a post was found for the page.
                    if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                        clickMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                    }
                    if (bottomView != null) {
                        clickMap.put("post_id", bottomView.getBizId());
                    }
                    // Recorded on every page selection in comment mode, including the direct call
                    // from showPosts.
                    AnalyseTracker.getInstance().trackEvent("评价图片_查看大图_滑动切换", clickMap);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        };
        viewPager.addOnPageChangeListener(pageListener);

        /**
         * 初始化商品生成器
         */
        productGenerator = new ProductGenerator();

        /**
         * 点赞事件
         */
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login route, and no like request or tracking
                // happens.
                if (!AccountManager.isLogin()) {
                    HBRouter.open(activity, "beibeiaction://beidian/ask_login");
                } else {
                    // Outside comment mode there is no post to like, so a logged-in click does
                    // nothing.
                    if (commentMode) {
                        BottomView bottomView = getBottomView(postItems, currentIndex);
                        if (bottomView != null) {
                            // The stored like flag chooses between the cancel request and the add
                            // request; the UI changes only when the request succeeds.
                            if (bottomView.isLike()) {
                                cancelLike(currentIndex, bottomView.getBizId(), bottomView.getBizType());
                            } else {
                                addLike(currentIndex, bottomView.getBizId(), bottomView.getBizType());
                            }
                        }
                        // The event is tracked even when no post matches the page. In that case
                        // post_id is left out.
                        Map<String, Object> clickMap = new HashMap<>();
                        if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                            clickMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                        }
                        if (bottomView != null) {
                            clickMap.put("post_id", bottomView.getBizId());
                        }
                        AnalyseTracker.getInstance().trackEvent("评价图片_查看大图_点赞", clickMap);
                    }
                }
            }
        });

        /**
         * 分享事件
         */
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Poster sharing runs in both modes; shareImage returns at once when no item id
                // was given.
                shareImage(itemId, adapter.getImage(currentIndex));
                // In comment mode, a share record is sent and tracked only when the page maps to a
                // post. Otherwise the product analytics hook is told instead.
                if (commentMode) {
                    BottomView bottomView = getBottomView(postItems, currentIndex);
                    if (bottomView != null) {
                        addShareRecord(currentIndex, SHARE_TYPE, bottomView.getBizId(), bottomView.getBizType());
                        Map<String, Object> clickMap = new HashMap<>();
                        if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                            clickMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                        }
                        clickMap.put("post_id", bottomView.getBizId());
                        AnalyseTracker.getInstance().trackEvent("评价图片_查看大图_分享", clickMap);
                    }
                } else {
                    if (analyse != null) {
                        analyse.onQrCodeClick();
                    }
                }
            }
        });

        /**
         * 保存事件
         */
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs in both modes behind the storage permission check. The steps below
                // only record and track it.
                saveImageWithPermission(activity, adapter.getImage(currentIndex));
                if (commentMode) {
                    BottomView bottomView = getBottomView(postItems, currentIndex);
                    if (bottomView != null) {
                        // The save record is sent only when a post is found. Its success handler
                        // raises the save counter and syncs the fragment again.
                        addShareRecord(currentIndex, SAVE_IMG_TYPE, bottomView.getBizId(), bottomView.getBizType());
                    }
                    // Pushes the post's current counts to the fragment right away, before the save
                    // record request has returned.
                    refreshCommentData();
                    Map<String, Object> clickMap = new HashMap<>();
                    if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                        clickMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                    }
                    if (bottomView != null) {
                        clickMap.put("post_id", bottomView.getBizId());
                    }
                    AnalyseTracker.getInstance().trackEvent("评价图片_查看大图_保存图片", clickMap);
                } else {
                    // Outside comment mode, the source index set by showImagesWithLink goes to the
                    // analytics hook.
                    if (analyse != null) {
                        analyse.onSaveClick(sourceIndex);
                    }
                }
            }
        });
    }

    /**
     * Exposes the square wrapper sized in initViews so the owner can place a video in it.
     */
    public RelativeLayout getVideoWrapper() {
        return videoWrapper;
    }

    /**
     * Keeps the result of clone() instead of the caller's object. DetailAnalyse reads its iid when
     * tracking.
     */
    public void setShareInfo(ShareInfo share) {
        shareInfo = (ShareInfo) share.clone();
    }

    /**
     * Extra listeners run alongside the internal pageListener; they do not replace it.
     */
    public void addPageChangeListener(ViewPager.OnPageChangeListener l) {
        viewPager.addOnPageChangeListener(l);
    }

    public void removePageChangeListener(ViewPager.OnPageChangeListener l) {
        viewPager.removeOnPageChangeListener(l);
    }

    /**
     * 隐藏大图显示
     */
    public void hide() {
        // Hides the layer and detaches it from its parent, so isShowing then returns false.
        rootLayout.setVisibility(View.GONE);
        removeFromParent();
    }

    /**
     * 保存图片时添加的水印
     *
     * @param waterMarks 水印列表
     */
    public void setWaterMarks(List<WaterMark> waterMarks) {
        // Stored as given. saveImage reads it each time an image is saved.
        this.waterMarks = waterMarks;
    }

    /**
     * 不显示导航条
     *
     * @param imgUrls 图片资源
     * @param loc 显示的位置Index
     * @param hideBottomBar 是否隐藏尾部菜单栏
     */
    public void showImages(List<String> imgUrls, int loc, boolean hideBottomBar) {
        // On the first show, starting at page 0, the label is set here, because onPageSelected
        // will not fire. For example, three URLs give "1/3".
        if (currentIndex == -1 && loc == 0) {
            //首次显示第一张时设置位置文字
            positionText.setText("1/" + imgUrls.size());
            if (hideBottomBar) {
                bottomBar.setVisibility(View.GONE);
            }
        }
        // currentIndex is set even when loc is out of range and the pager is not moved.
        currentIndex = loc;
        this.hideBottomBar = hideBottomBar;
        // Images are loaded only into an empty adapter. A later call with a different list keeps
        // the first list, while the label above uses the new size.
        if (adapter.isEmpty()) {
            adapter.setImages(imgUrls, hideBottomBar);
        }
        // getItemPosition returns POSITION_NONE, so this rebuilds every page.
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // setCurrentItem is skipped for a loc past the last page. The pager then stays where it
        // was.
        if (loc <= adapter.getCount() - 1) {
            viewPager.setCurrentItem(loc);
        }
        // Detaching first lets repeated show calls add rootLayout again. Adding a view that
        // already has a parent throws IllegalStateException.
        removeFromParent();
        if (null != container) {
            container.addView(rootLayout);
        }
    }

    /**
     *
     * @param commentMode 是否是评价模式
     */
    public void setCommentMode(boolean commentMode) {
        // Call this before showPosts, because the bottom bar filling in onPageSelected and the
        // comment tracking both check commentMode.
        this.commentMode = commentMode;
        if (commentMode) {
            topBar.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            commentBottom.setVisibility(View.VISIBLE);
            commentCenter.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
            positionText.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.VISIBLE);
            commentBottom.setVisibility(View.GONE);
            commentCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Removes rootLayout from any ViewGroup parent, so it can be added to container again or taken
     * off screen by hide.
     */
    private void removeFromParent() {
        if (rootLayout.getParent() != null && rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
    }

    /**
     * 显示图片并带缩略图导航
     *
     * @param itemId 商品id，分享海报要用
     * @param imgUrls 图片资源
     * @param loc 显示的位置Index
     * @param sourceIndex  源索引，保存统计要用
     */
    public void showImagesWithLink(String itemId, List<String> imgUrls, int loc, int sourceIndex, boolean hideBottomBar) {
        // Always replaces the adapter's images, unlike showImages, and builds the thumbnail strip.
        this.itemId = itemId;
        this.sourceIndex = sourceIndex;
        // The label is set directly because the pager may already be at loc and then would not
        // report a page change.
        positionText.setText((loc + 1) + "/" + imgUrls.size());
        if (hideBottomBar) {
            bottomBar.setVisibility(View.GONE);
        }
        currentIndex = loc;
        this.hideBottomBar = hideBottomBar;
        adapter.setImages(imgUrls, hideBottomBar);
        // This must come after setImages, because initThumbs sizes the strip and creates one thumb
        // per adapter image.
        initThumbs(hideBottomBar);
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        if (loc <= adapter.getCount() - 1) {
            viewPager.setCurrentItem(loc);
        }
        removeFromParent();
        if (null != container) {
            container.addView(rootLayout);
        }
    }

    /**
     * 显示评价大图
     *
     * @param commentFragment 评价列表fragment，用于加载更多
     * @param itemId 商品id，分享海报要用
     * @param postItems PostInfo等集合
     * @param loc 在所在postItem图片中的位置Index
     * @param sourceIndex 所在postItem的下标
     * @param hideBottomBar 是否隐藏尾部菜单栏
     */
    public void showPosts(Fragment commentFragment, String itemId, List<PdtMaterialListResult.PostItem> postItems, int loc, int sourceIndex, boolean hideBottomBar) {
        // Turns the posts' images into one page list and works out the page index across all posts
        // from loc, the index within the post at sourceIndex.
        this.commentFragment = commentFragment;
        if (hideBottomBar) {
            bottomBar.setVisibility(View.GONE);
        }
        this.itemId = itemId;
        currentIndex = loc;
        this.hideBottomBar = hideBottomBar;
        List<String> postImgs = new ArrayList<>();

        // A new list is made so that appendPosts adds to this copy and not to the caller's list.
        // The items themselves are the same objects.
        this.postItems = new ArrayList<>();
        for (int i = 0; i < postItems.size(); i++) {
            this.postItems.add(postItems.get(i));
            BottomView bottomView = null;
            // The item type chooses which info object supplies the images and bottom data. An
            // unknown type gives null and adds no pages.
            if (TextUtils.equals(postItems.get(i).type, "post")) {
                bottomView = postItems.get(i).mPostInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "rate")) {
                bottomView = postItems.get(i).mRateInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material")) {
                bottomView = postItems.get(i).mMaterialInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material_circle")) {
                bottomView = postItems.get(i).mMaterialCircleInfo;
            }
            if (bottomView != null && bottomView.getImgs() != null && !bottomView.getImgs().isEmpty()) {
                // Each earlier post with images moves the start forward by its image count. For
                // example, posts with 3, 2 and 4 images, sourceIndex 2 and loc 1 give currentIndex
                // 1 + 3 + 2 = 6, the 7th of 9 pages.
                if (sourceIndex > i) {
                    currentIndex = currentIndex + bottomView.getImgs().size();
                }
                postImgs.addAll(bottomView.getImgs());
            }
        }

        // Uses the total number of images from all posts, for example "7/9" for the case above.
        positionText2.setText((currentIndex + 1) + "/" + postImgs.size());
        adapter.setImages(postImgs, hideBottomBar);
        // The strip is built after setImages, and currentIndex is already final, so the right
        // thumb starts out selected.
        initThumbs(hideBottomBar);
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        if (currentIndex <= adapter.getCount() - 1) {
            // onPageSelected is called directly because setCurrentItem does not report a page that
            // is already selected. Without it, the bottom rows and tracking would miss the first
            // image.
            viewPager.setCurrentItem(currentIndex);
            pageListener.onPageSelected(currentIndex);
        }
        removeFromParent();
        if (null != container) {
            container.addView(rootLayout);
        }
    }

    /**
     * 追加晒图数据
     *
     * @param isClearAll 没有新图片时是否继续加载
     * @param postItems 新的PostInfo等集合
     */
    public void appendPosts(boolean isClearAll, List<PdtMaterialListResult.PostItem> postItems) {

        // Runs when the fragment delivers another batch of posts; the new images go after the
        // existing pages.
        List<String> postImgs = new ArrayList<>();
        for (int i = 0; i < postItems.size(); i++) {
            // Every new item is added, even one without images. This keeps item indexes counting
            // every post, and getPostIndex returns those indexes.
            this.postItems.add(postItems.get(i));
            BottomView bottomView = null;
            if (TextUtils.equals(postItems.get(i).type, "post")) {
                bottomView = postItems.get(i).mPostInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "rate")) {
                bottomView = postItems.get(i).mRateInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material")) {
                bottomView = postItems.get(i).mMaterialInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material_circle")) {
                bottomView = postItems.get(i).mMaterialCircleInfo;
            }
            if (bottomView != null && bottomView.getImgs() != null && !bottomView.getImgs().isEmpty()) {
                postImgs.addAll(bottomView.getImgs());
            }
        }
        if (!postImgs.isEmpty()) {
            // The images are added straight to the adapter's list instead of through setImages, so
            // the pages already there and the current page stay in place.
            adapter.images.addAll(postImgs);
            adapter.notifyDataSetChanged();
            // currentIndex is unchanged, so only the total grows. For example, "9/9" becomes
            // "9/14" after five new images.
            positionText2.setText((currentIndex + 1) + "/" + adapter.images.size());
            rootLayout.setVisibility(View.VISIBLE);
            removeFromParent();
            if (null != container) {
                container.addView(rootLayout);
            }
        } else {
            // When the batch added no images, another load is asked for only if isClearAll is
            // true. Otherwise the pager simply stays at its last page.
            if (isClearAll) {
                //新数据没有图片，继续加载晒图评价列表
                if (commentFragment != null && commentFragment instanceof PdtCommentListFragment) {
                    ((PdtCommentListFragment) commentFragment).loadMorePic();
                }
            }
        }
    }

    /**
     * 找出页面位置对应的BottomView
     *
     * @param postItems PostInfo等集合
     * @param pagePosition 页面位置
     * @return 对应的BottomView，没有则为null
     */
    private BottomView getBottomView(List<PdtMaterialListResult.PostItem> postItems, int pagePosition) {
        // The loop walks this.postItems but reads from the postItems parameter; each caller passes
        // this.postItems. For image counts 3, 2 and 4, page 4 is past the running total 3 after
        // post 0 and under 5 after post 1, so post 1 is returned. A post without images can never
        // be returned, and a page past the total gives null.
        if (this.postItems == null || this.postItems.size() == 0) {
            return null;
        }
        int imgCount = 0;
        for (int i = 0; i < this.postItems.size(); i++) {
            BottomView bottomView = null;
            if (TextUtils.equals(postItems.get(i).type, "post")) {
                bottomView = postItems.get(i).mPostInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "rate")) {
                bottomView = postItems.get(i).mRateInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material")) {
                bottomView = postItems.get(i).mMaterialInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material_circle")) {
                bottomView = postItems.get(i).mMaterialCircleInfo;
            }
            if (bottomView != null && bottomView.getImgs() != null && !bottomView.getImgs().isEmpty()) {
                imgCount += bottomView.getImgs().size();
            }
            if (pagePosition < imgCount) {
                return bottomView;
            }
        }
        return null;
    }

    /**
     * Uses the same cumulative walk as getBottomView but returns the item index. When no post
     * matches, it returns 0, which cannot be told apart from a match on post 0.
     */
    private int getPostIndex(List<PdtMaterialListResult.PostItem> postItems, int pagePosition) {
        if (this.postItems == null || this.postItems.size() == 0) {
            return 0;
        }
        int imgCount = 0;
        for (int i = 0; i < this.postItems.size(); i++) {
            BottomView bottomView = null;
            if (TextUtils.equals(postItems.get(i).type, "post")) {
                bottomView = postItems.get(i).mPostInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "rate")) {
                bottomView = postItems.get(i).mRateInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material")) {
                bottomView = postItems.get(i).mMaterialInfo;
            } else if (TextUtils.equals(postItems.get(i).type, "material_circle")) {
                bottomView = postItems.get(i).mMaterialCircleInfo;
            }
            if (bottomView != null && bottomView.getImgs() != null && !bottomView.getImgs().isEmpty()) {
                imgCount += bottomView.getImgs().size();
            }
            if (pagePosition < imgCount) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 是否正在显示
     *
     * @return true：显示 false：没有显示
     */
    public boolean isShowing() {
        // Visibility is the only test. hide sets GONE, and every show method sets VISIBLE.
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    // navigation display

    private void updateThumbs(int location) {
        // Uses the pager's adapter count, updates the arrows and scrolls the strip. The thumb
        // whose index equals location gets status 1 and every other thumb gets status 0.
        int size = viewPager.getAdapter().getCount();
        // updateThumbArrows reads currentIndex, which onPageSelected sets before it calls this
        // method.
        updateThumbArrows();
        thumbScroll.smoothScrollTo(getThumbScrollX(location, size), 0);
        int count = thumbContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ThumbView view = (ThumbView) thumbContainer.getChildAt(i);
            if (i == location) {
                view.setStatus(1, false);
            } else {
                view.setStatus(0, false);
            }
        }
    }

    /**
     * With five or fewer images, every thumb fits, so both arrows are hidden. With 8 images, next
     * hides from index 8 - 2 - 1 = 5 on, and prev hides at index 2 or lower. At index 3 both are
     * shown.
     */
    private void updateThumbArrows() {
        int size = adapter.getCount();
        if (size <= MAX_THUMB_COUNT) {
            thumbPrev.setVisibility(View.INVISIBLE);
            thumbNext.setVisibility(View.INVISIBLE);
            return;
        }
        if (currentIndex >= size - MAX_THUMB_COUNT / 2 - 1) {
            thumbNext.setVisibility(View.INVISIBLE);
        } else {
            thumbNext.setVisibility(View.VISIBLE);
        }
        if (currentIndex <= MAX_THUMB_COUNT / 2) {
            thumbPrev.setVisibility(View.INVISIBLE);
        } else {
            thumbPrev.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls so the selected thumb sits in the middle slot. Index 4 scrolls by two thumb widths
     * plus two margins. For the last indexes, the value can go past the end, and
     * HorizontalScrollView limits it to its scroll range.
     */
    private int getThumbScrollX(int index, int size) {
        if (size <= MAX_THUMB_COUNT) {
            return 0;
        }
        if (index <= MAX_THUMB_COUNT / 2) {
            return 0;
        }
        return (ThumbView.THUMB_VIEW_WIDTH_SELECTED + ThumbView.THUMB_VIEW_MARGIN) * (index - MAX_THUMB_COUNT / 2);
    }

    /**
     * Rebuilds the strip with one ThumbView per adapter image; hasSaveHeader is passed on to each
     * thumb's setPosition.
     */
    private void initThumbs(boolean hasSaveHeader) {
        // Thumbs from an earlier show are removed first, so the strip never holds two sets.
        thumbContainer.removeAllViews();
        updateThumbArrows();
        // Above five images, the strip is fixed at five selected widths plus four margins, so the
        // extra thumbs scroll. Otherwise its layout params are left alone.
        if (adapter.getCount() > MAX_THUMB_COUNT) {
            ViewGroup.LayoutParams params = thumbScroll.getLayoutParams();
            params.width = ThumbView.THUMB_VIEW_WIDTH_SELECTED * MAX_THUMB_COUNT + ThumbView.THUMB_VIEW_MARGIN
                * (MAX_THUMB_COUNT - 1);
            thumbScroll.setLayoutParams(params);
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            ThumbView thumb = new ThumbView(activity);
            thumb.setPosition(i, hasSaveHeader);
            // The tag stores the page index, which the click handler reads to move the pager.
            thumb.setTag(i);
            // Only the current thumb is given status 1 here. The others keep whatever state a new
            // ThumbView starts with.
            if (i == currentIndex) {
                thumb.setStatus(1, true);
            }
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((Integer) v.getTag());
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThumbView.THUMB_VIEW_WIDTH_SELECTED,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = ThumbView.THUMB_VIEW_MARGIN;
            }
            thumbContainer.addView(thumb, params);
            thumb.load(activity, adapter.getImage(i));
        }
        // Scrolling has to wait for layout, because before measuring the strip has no scroll
        // range. The listener removes itself, so it runs only once for each build.
        thumbScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before API 16, the removal method has a different name, so the version check
                // picks the one that exists.
                if (Build.VERSION.SDK_INT >= 16) {
                    thumbScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    thumbScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                thumbScroll.smoothScrollTo(
                    getThumbScrollX(currentIndex, viewPager.getAdapter().getCount()),
                    0);
            }
        });
    }

    /**
     * Inner, not static, so long-press saves can call saveImageWithPermission and use the layer's
     * watermarks and activity.
     */
    public class MyImgLoopAdapter extends PagerAdapter {

        /**
         * The dialog options are matched by their text in the click handler, so the list order and
         * strings must agree with that comparison.
         */
        final String[] menuItems = {"保存图片到相册", "取消"};
        private List<String> images; //显示的图片
        /**
         * When true, page 0 is a blank tappable frame and not the image at index 0.
         */
        private boolean hasSaveHeader;   //true 第一页为空白头部
        private ICallback callback; //功能回调
        private Context context;

        public MyImgLoopAdapter(Context context, ICallback callback) {
            this.context = context;
            images = new ArrayList<String>();
            this.callback = callback;
        }

        public boolean isEmpty() {
            return images.size() == 0;
        }

        /**
         * Clears and then copies the given list, so the adapter keeps its own list, which
         * appendPosts adds to directly.
         */
        public void setImages(List<String> imgs, boolean hasSaveHeader) {
            images.clear();
            images.addAll(imgs);
            this.hasSaveHeader = hasSaveHeader;
        }

        /**
         * 获取指定下标的图片
         *
         * @param idx
         * @return
         */
        public String getImage(int idx) {
            // Throws for an index outside the list, including -1.
            return images.get(idx);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Marks every page as changed, so notifyDataSetChanged destroys and rebuilds all pages and
         * a replaced list shows at once.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The header page has no image. A tap on it goes to the callback with position 0.
            if (position == 0 && hasSaveHeader) {
                FrameLayout layout = new FrameLayout(context);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onImageLayerItemClick(position);
                        }
                    }
                });
                container.addView(layout);
                return layout;
            } else {
                RelativeLayout frame = new RelativeLayout(context);
                ViewGroup.LayoutParams frameparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frame.setLayoutParams(frameparams);
                container.addView(frame);

                final TouchImageView view = new TouchImageView(context);
                // Allows zoom up to 4x, and a double tap zooms to 1.5x.
                view.setMaxZoom(4);
                view.setDoubleTapZoom(1.5f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);

                frame.addView(view);
                view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // A long press opens a two-item dialog. The first option saves this page's
                        // image after the permission check, and the second only dismisses.
                        new AlertDialog.Builder(context).setItems(menuItems, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (TextUtils.equals(menuItems[which], menuItems[0])) {
                                    // The position captured when the page was built is checked
                                    // against the list's current size before reading the image.
                                    if (images != null && position < images.size()) {
                                        saveImageWithPermission(context, images.get(position));
                                    }
                                } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                        return true;
                    }
                });

                // A single tap reports the page to the callback. Both double-tap methods return
                // false, so this listener does not consume the double tap.
                view.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (callback != null) {
                            callback.onImageLayerItemClick(position);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });
                // Pages with a null URL stay blank instead of loading.
                if (images != null && images.size() > position && images.get(position) != null) {
                    loadImage(images.get(position), view);
                }
                return frame;
            }
        }

        private void loadImage(String imgPath, ImageView view) {
            if (imgPath.startsWith("http")) {
                ImageLoader.with(context).load(imgPath).fitCenter().dontAnimate().into(view);
            } else {
                ImageLoader.with(context).load("file://" + imgPath).into(view);
            }
        }

    }

    /**
     * 保存图片权限申请
     *
     * @param context 上下文对象
     * @param url     图片地址
     */
    private void saveImageWithPermission(final Context context, final String url) {
        // The save is attempted only if the activity implements PermissionCheckListener. Otherwise
        // nothing is saved and no message is shown.
        if (activity instanceof PermissionCheckListener) {
            ((PermissionCheckListener) activity).startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    saveImage(context, url);
                }

                @Override
                public void showDenied() {
                    // Denied and never-ask show the same storage permission dialog.
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param url     图片地址
     */
    private void saveImage(final Context context, String url) {
        // The bitmap is fetched through the image loader, and saving happens only in the success
        // callback. A failed load gives no message to the user.
        ImageLoader.with(context).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String failMsg) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                try {
                    Bitmap bitmap = null;
                    // Watermarks are added only when a non-empty list was set. Otherwise the
                    // loaded bitmap is saved as it is.
                    if (waterMarks != null && waterMarks.size() > 0) {
                        bitmap = BdBitmapUtils.addWaterMarks((Bitmap) result, waterMarks);
                    } else {
                        bitmap = (Bitmap) result;
                    }
                    if (bitmap != null) {
                        // The toast reports whether BdUtils.saveBitmap returned true. A null
                        // bitmap gives the same failure toast.
                        if (BdUtils.saveBitmap(context, bitmap)) {
                            DToast.showToast(context, "图片保存到相册成功");
                        } else {
                            DToast.showToast(context, "图片保存到相册失败");
                        }
                    } else {
                        DToast.showToast(context, "图片保存到相册失败");
                    }
                } catch (Exception e) {
                    DToast.showToast(context, "图片保存到相册失败");
                }
            }
        }).fetch();
    }

    /**
     * 隐藏分享按钮
     */
    public void hideShareButton() {
        // Hides only the share row. The save and like rows stay.
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * The default hook for product image pages. Both events are tracked under a fixed product
     * detail router, and the saved position is ignored.
     */
    private class DetailAnalyse implements IAnalyse {

        @Override
        public void onQrCodeClick() {
            trackEvent("商品主图_二维码图");
        }

        @Override
        public void onSaveClick(int position) {
            trackEvent("商品主图_保存图片");
        }

        private void trackEvent(String eventName) {
            // Nothing is tracked until setShareInfo has supplied the iid.
            if (activity != null && shareInfo != null) {
                Map eventMap = new HashMap<>();
                eventMap.put("router", "bd/product/detail");
                eventMap.put("iid", shareInfo.iid);
                EventTracker.getInstance().trackEvent(activity, eventName, eventMap);
            }
        }
    }

    /**
     * The click handlers check for null, so passing null disables both events.
     */
    public void setAnalyse(IAnalyse analyse) {
        this.analyse = analyse;
    }


    public interface IAnalyse {
        void onQrCodeClick();

        void onSaveClick(int position);
    }

    /**
     * position is captured at the click. If the request succeeds, the visible counter is raised,
     * and the new text is stored on the BottomView at that position before the fragment is synced.
     */
    private void addShareRecord(final int position, final String type, final String bizId, final String bizType) {

        PdtAddRecordRequest request = new PdtAddRecordRequest(type, bizId, bizType);
        request.setRequestListener(new ApiRequestListener<PdtBaseModel>() {
            @Override
            public void onSuccess(PdtBaseModel result) {
                // Skips the update if the activity reference has been cleared by the time the
                // response arrives.
                if (activity == null) {
                    return;
                }
                if (result.mSuccess) {
                    if (TextUtils.equals(type, SAVE_IMG_TYPE)) {
                        downloadCount.setText(increaseCount(downloadCount.getText().toString())); //数量+1
                        BottomView bottomView = getBottomView(postItems, position);
                        if (bottomView != null) {
                            bottomView.setSaveCount(downloadCount.getText().toString());
                        }
                    } else if (TextUtils.equals(type, SHARE_TYPE)) {
                        shareCount.setText(increaseCount(shareCount.getText().toString())); //数量+1
                        BottomView bottomView = getBottomView(postItems, position);
                        if (bottomView != null) {
                            bottomView.setShareCount(shareCount.getText().toString());
                        }
                    }
                    refreshCommentData();
                } else {
                    // A request the server rejects shows its message. Network errors are ignored
                    // without any message.
                    DToast.showToast(activity, result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {}

            @Override
            public void onComplete() {}
        });
        ApiBlockChecker.sendRequest(request);
    }


    /**
     * Only a successful like raises the count, marks the post liked and turns the icon red. Any
     * non-empty server message is shown in both cases.
     */
    private void addLike(final int position, final String bizId, final String bizType) {

        PdtAddLikeRequest request = new PdtAddLikeRequest(bizId, bizType);
        request.setRequestListener(new ApiRequestListener<PdtBaseModel>() {
            @Override
            public void onSuccess(PdtBaseModel result) {
                if (result.mSuccess) {
                    zanCount.setText(increaseCount(zanCount.getText().toString())); //数量+1
                    BottomView bottomView = getBottomView(postItems, position);
                    if (bottomView != null) {
                        bottomView.setLikeCount(zanCount.getText().toString());
                        bottomView.setLike(true);
                    }
                    zanIcon.setImageResource(R.drawable.ic_pic_praise_red);
                    refreshCommentData();
                }
                if (!TextUtils.isEmpty(result.mMessage)) {
                    DToast.showToast(activity, result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                // The network failure text comes from the home module's resources, not the bdbase
                // R imported above.
                DToast.showToast(activity, activity.getString(com.valsaro.beishop.home.R.string.common_tips_network_fail));
            }

            @Override
            public void onComplete() {}
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Mirrors addLike: a success lowers the count, clears the like flag and turns the icon white.
     * A rejection shows the server message.
     */
    private void cancelLike(final int position, final String bizId, final String bizType) {

        PdtCancelLikeRequest request = new PdtCancelLikeRequest(bizId, bizType);
        request.setRequestListener(new ApiRequestListener<PdtBaseModel>() {
            @Override
            public void onSuccess(PdtBaseModel result) {
                if (result.mSuccess) {
                    zanCount.setText(decreaseCount(zanCount.getText().toString())); //数量-1
                    BottomView bottomView = getBottomView(postItems, position);
                    if (bottomView != null) {
                        bottomView.setLikeCount(zanCount.getText().toString());
                        bottomView.setLike(false);
                    }
                    zanIcon.setImageResource(R.drawable.ic_pic_praise_white);
                    refreshCommentData();
                } else {
                    DToast.showToast(activity, result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(activity, activity.getString(com.valsaro.beishop.home.R.string.common_tips_network_fail));
            }

            @Override
            public void onComplete() {}
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Builds a poster request for the share info method with the item id, then shares the
     * generated poster. Integer.valueOf throws NumberFormatException if itemId is not numeric.
     */
    private void shareImage(String itemId, String url) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        SharePosterTarget target = new SharePosterTarget();
        target.method = "beidian.share.info.get";
        target.requestType = "GET";
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("iid", Integer.valueOf(itemId));
        String contentJson = new Gson().toJson(dataMap);
        HashMap<String, Object> params = new HashMap<>();
        params.put("share_scene", "product_poster_custom_img");
        params.put("share_type", "savephoto");
        params.put("content", contentJson);
        target.params = params;
        // The image on the current page is sent as the poster's main image.
        target.params.put("main_img", url);

        SharePosterHelper.requestSharePoster(activity, target, new PosterGenerateListener() {
            @Override
            public void onGenerated(Bitmap posterBitmap, SharePosterInfo sharePosterInfo) {
                SharePosterHelper.share(activity, posterBitmap, sharePosterInfo);
            }

            @Override
            public void onGenerateFailed() {
                DToast.showToast(activity, "分享失败");
            }
        });
    }

    /**
     * 把当前图片的点赞、分享、保存数据同步到评价fragment
     */
    private void refreshCommentData() {
        // Looks up the post for currentIndex, which at callback time is whatever page is showing
        // then, and sends its like flag and three counts to the fragment at that post's index.
        if (commentFragment != null && commentFragment instanceof PdtCommentListFragment) {
            int postIndex = getPostIndex(postItems, currentIndex);
            BottomView bottomView = getBottomView(postItems, currentIndex);
            if (bottomView != null) {
                ((PdtCommentListFragment) commentFragment).updateBottomViewData(postIndex, bottomView.isLike(), bottomView.getLikeCount(), bottomView.getShareCount(), bottomView.getSaveCount());
            }
        }
    }

    /**
     * Parses the displayed count and adds one. Empty text counts as 0, so it gives "1", and 9999
     * becomes "1.00万". Text that does not parse, such as a "万" value, is returned unchanged.
     */
    private String increaseCount(String origin) {
        try {
            String newString = "";
            if (TextUtils.isEmpty(origin)) {
                origin = "0";
            }
            int value = Integer.parseInt(origin) + 1;
            if (value == 10000) {
                newString = "1.00万";
            } else {
                newString = Integer.toString(value);
            }
            return newString;
        } catch (Exception e) {
            e.printStackTrace();
            return origin;
        }
    }

    /**
     * Empty text gives "0", "5" gives "4", and text that does not parse is returned unchanged.
     */
    private String decreaseCount(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "0";
        } else {
            try {
                return Integer.toString(Integer.parseInt(origin) - 1);
            } catch (Exception e) {
                e.printStackTrace();
                return origin;
            }
        }
    }

}
