/*
 * Shows a full-screen image pager layered over an activity, with a page counter, a bottom bar for
 * sharing and saving the current image, and an optional strip of thumbnails. The constructors find
 * the layout's views and wire the back, share and save buttons. show or update then loads a list
 * of image URLs or local paths into the inner pager adapter and jumps to a start index. The
 * page-change listener keeps currentIndex in step with the pager, and the buttons, analytics and
 * thumbnail strip all read it. Saving goes through a permission check on the host activity, then
 * fetches the image, adds any watermarks and writes it out.
 */
package com.valsaro.beishop.bdbase.view;

import android.Manifest;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全屏图片浏览层：ViewPager、底部操作条和缩略图
 */
public class DisplayImageLayerModule {
    private final static String TAG = "DisplayImageActivity";
    /**
     * Number of thumbnails that fit in the strip at once. Half of it (2, by integer division) is
     * the number of slots kept to the left of the selected thumb when scrolling.
     */
    private static final int MAX_VISIBLE_THUMBS = 5;
    protected AdViewPager viewPager;
    private MyImgLoopAdapter adapter;
    /**
     * Index of the page on screen. It is set by show, update and the page-change listener, and
     * read by the buttons, analytics and thumbnail code.
     */
    private int currentIndex = 0;
    private List<WaterMark> watermarks;
    private OnImageSaveListener imageSaveListener;
    private SharePosterTarget shareTarget;
    /**
     * When true, the first page is a blank placeholder (the adapter's header item), and the bottom
     * bar is hidden while that page is selected.
     */
    private boolean hideBottomBarOnFirst;
    /**
     * Item id sent with analytics events; it is set only through setShareTarget.
     */
    private int itemId;
    /**
     * Parent that show re-attaches the root layout to. When it is null, show only detaches the
     * layout from its current parent.
     */
    private ViewGroup container;
    private RelativeLayout rootLayout,videoWrapper;
    private LinearLayout  bottomBar;
    private TextView positionText;
    private LinearLayout shareLayout;
    private ImageView backButton,thumbPrevIndicator,thumbNextIndicator;
    private LinearLayout downloadLayout,thumbContainer;
    private HorizontalScrollView thumbScrollView;
    private Activity activity;
    /**
     * By default, events are tracked only when a share target is set. setAnalyseListener replaces
     * this, and a null listener turns tracking off.
     */
    private IAnalyse analyseListener = new DefaultAnalyse();

    public void setContainer(ViewGroup container) {
        this.container = container;
    }


    /**
     * Looks the views up under rootView, for when the layer is inflated inside a view rather than
     * in the activity's content.
     */
    public DisplayImageLayerModule(Activity activity, View rootView, ICallback callback) {
        this.activity = activity;
        initViews(callback, rootView);
    }

    /**
     * Looks the views up in the activity's own layout.
     */
    public DisplayImageLayerModule(Activity activity, ICallback callback) {
        this.activity = activity;
        initViews(callback,null);
    }

    /**
     * Uses the fragment's activity, so the fragment must be attached when this runs.
     */
    public DisplayImageLayerModule(BdBaseFragment fragment, ICallback callback) {
        this(fragment.getActivity(),callback);
    }

    /**
     * Compared with the activity's local class name to decide whether the top controls are pushed
     * below the status bar.
     */
    private static final String POST_DETAIL_ACTIVITY = "com.valsaro.beishop.discovery.detail.PostDetailActivity";

    /**
     * Finds the layer's views under the root, sizes the video area and sets the share button's
     * visibility. It then installs the back, page-change, share and save handlers. Every handler
     * reads currentIndex at click time, not at install time.
     */
    private void initViews(final ICallback callback, View view) {

        if (view == null) {
            rootLayout = (RelativeLayout) activity.findViewById(R.id.pdt_img_loop_root);
        } else {
            rootLayout = (RelativeLayout) view.findViewById(R.id.pdt_img_loop_root);
        }
        videoWrapper = (RelativeLayout) rootLayout.findViewById(R.id.pdt_img_loop_video_wrapper);
        // The video area is made square, with its height equal to the screen width; setVideoHeight
        // can change it later.
        videoWrapper.getLayoutParams().height = DisplayUtils.getScreenWidth(activity);
        positionText = (TextView) rootLayout.findViewById(R.id.tv_position);
        shareLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_share);
        downloadLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_download);
        bottomBar = (LinearLayout) rootLayout.findViewById(R.id.ll_bottom_bar);
        backButton = (ImageView) rootLayout.findViewById(R.id.pdt_img_loop_iv_back);


        // 帖子详情页为沉浸式状态栏，顶部控件下移状态栏高度
        if(TextUtils.equals(POST_DETAIL_ACTIVITY,activity.getLocalClassName()) && Build.VERSION.SDK_INT >= 21){
            // The back button moves down by the status bar height, and the position text by that
            // height plus 10dp, so both sit below the bar.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
            marginLayoutParams.topMargin = DisplayUtils.getStatusBarHeight(activity);
            backButton.setLayoutParams(marginLayoutParams);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) positionText.getLayoutParams();
            marginLayoutParams.topMargin = DisplayUtils.getStatusBarHeight(activity)+ DisplayUtils.dp2px(10.0F);
            positionText.setLayoutParams(marginLayoutParams);
        }

        // Share is offered only for the login type reported by BdLoginState. hideShareButton and
        // hideActionButtons can still hide it later.
        if(BdLoginState.isBdLoginType()) {
            shareLayout.setVisibility(View.VISIBLE);
        }else {
            shareLayout.setVisibility(View.GONE);
        }


        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Reports the index of the page on screen to the caller.
                callback.onBackBtnClick(currentIndex);
            }
        });

        adapter = new MyImgLoopAdapter(activity, callback);
        viewPager = (AdViewPager) rootLayout.findViewById(R.id.pdt_img_loop_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffsetPixels == 0)
                    return;
            }

            @Override
            public void onPageSelected(int position) {
                // 切换页面的回调
                currentIndex = position;
                // The counter is one-based, so page index 2 of 5 reads 3/5.
                positionText.setText((currentIndex + 1) + "/" + adapter.getCount());
                // With a header placeholder, the bar hides on page 0 and comes back on any later
                // page.
                if(position == 0 && hideBottomBarOnFirst) {
                    bottomBar.setVisibility(View.GONE);
                }else {
                    if(bottomBar.getVisibility() == View.GONE) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出分享
                if (currentIndex >= adapter.getCount() || currentIndex < 0) {
                    return;
                }

                // The current image URL is written into the target's params under main_img before
                // the poster is requested, so the poster uses the image on screen. The generated
                // bitmap is handed to the share flow; a failure only shows a toast.
                if (shareTarget != null) {
                    String url = adapter.getImage(currentIndex);
                    shareTarget.params.put("main_img", url);
                    SharePosterHelper.requestSharePoster(activity, shareTarget, new PosterGenerateListener() {
                        @Override
                        public void onGenerated(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                            SharePosterHelper.sharePoster(activity, bitmap, sharePosterInfo);
                        }

                        @Override
                        public void onGenerateFailed() {
                            DToast.showToast(activity, "分享失败");
                        }
                    });
                }

                // 记录分享事件
                if (analyseListener != null) {
                    analyseListener.onShareClick();
                }
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 保存当前图片
                if ((adapter == null || adapter.images == null) || (currentIndex >= adapter.getCount() || currentIndex < 0)) {
                    return;
                }

                checkPermissionAndSave(activity, adapter.getImage(currentIndex));

                // 记录下载事件
                if (analyseListener != null) {
                    analyseListener.onDownloadClick();
                }
            }
        });
    }

    public RelativeLayout getVideoWrapper() {
        return videoWrapper;
    }

    public void setVideoHeight(int height) {
        videoWrapper.getLayoutParams().height = height;
    }


    /**
     * Enables poster sharing and, through the default analytics, event tracking. The target's
     * params map is written to on every share click.
     */
    public void setShareTarget(SharePosterTarget target, int itemId) {
        shareTarget = target;
        this.itemId = itemId;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        viewPager.addOnPageChangeListener(l);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        viewPager.removeOnPageChangeListener(l);
    }

    /**
     * Hides the layer and detaches it from its parent; show can attach it to the container again.
     */
    public void remove() {
        rootLayout.setVisibility(View.GONE);
        if(rootLayout.getParent() != null && rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup)rootLayout.getParent()).removeView(rootLayout);
        }
    }
    public View getRootView() {
        return rootLayout;
    }


    /**
     * Called after an image has been written successfully, whether the save came from the save
     * button or from the long-press dialog.
     */
    public interface OnImageSaveListener {
        void onSaved();
    }


    public void setWatermarks(List<WaterMark> watermarks) {
        this.watermarks = watermarks;
    }

    /**
     * Puts the layer on screen at currentIndex. Images reach the adapter only while it holds none,
     * so later calls keep the first list and just refresh the pages and move to the index; update
     * replaces the list. Thumbnails are not built here.
     */
    public void show(List<String> images,int currentIndex,boolean isBigPic){
        // When both the old and the new index are 0, the counter and bottom bar are set here
        // directly. For other index changes, the page-change listener sets them.
        if(this.currentIndex==0&& currentIndex==0){
            positionText.setText("1/"+images.size());
            if ( isBigPic){
                bottomBar.setVisibility(View.GONE);
            }else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
        // A single image gets no counter.
        if(images.size()==1){
            positionText.setVisibility(View.GONE);
        }else{
            positionText.setVisibility(View.VISIBLE);
        }
        this.currentIndex=currentIndex;
        hideBottomBarOnFirst = isBigPic;
        if(adapter.isEmpty()){
            adapter.setImages(images,isBigPic);
        }
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // An index past the last page is ignored, and the pager stays where it was.
        if (currentIndex <= adapter.getCount() - 1) {
            viewPager.setCurrentItem(currentIndex);
        }
        // A view can have only one parent, and addView rejects a child that already has one. So
        // the root is removed from any parent before it is added to the container.
        if(rootLayout.getParent() != null && rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup)rootLayout.getParent()).removeView(rootLayout);
        }
        if(container!=null){
            container.addView(rootLayout);
        }

    }

    /**
     * Replaces the image list, rebuilds the thumbnail strip and moves to currentIndex. Unlike
     * show, it does not change the counter's visibility or re-attach the root to the container.
     */
    public void update(List<String> images, int currentIndex, boolean isbigImg) {
        if (this.currentIndex == 0 && currentIndex == 0) {
            positionText.setText("1/" + images.size());
            if ( isbigImg) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
        this.currentIndex = currentIndex;
        hideBottomBarOnFirst = isbigImg;
        // Must run before initThumbs, which creates one thumb per adapter entry.
        adapter.setImages(images, isbigImg);
        initThumbs(isbigImg);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, including
        // whether page 0 is a placeholder.
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        if (currentIndex <= adapter.getCount() - 1) {
            viewPager.setCurrentItem(currentIndex);
        }
    }


    /**
     * Reflects visibility only, not whether the root is attached.
     */
    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs initThumbs to have run, since it uses the thumb views found there. Gives the thumb at
     * position status 1 and all others status 0, then scrolls the strip to bring the selection
     * into view.
     */
    private void selectThumb(int position) {
        int length = viewPager.getAdapter().getCount();
        updateIndicators();
        thumbScrollView.smoothScrollTo(computeThumbScroll(position, length), 0);
        int count = thumbContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ThumbView thumb = (ThumbView) thumbContainer.getChildAt(i);
            if (i == position) {
                thumb.setStatus(1, false);
            } else {
                thumb.setStatus(0, false);
            }
        }
    }

    /**
     * The arrows show when thumbnails are hidden off either side of the strip. With 8 images, next
     * hides once currentIndex is 5 or more (8 - 2 - 1), and previous hides while it is 2 or less,
     * so at index 3 or 4 both show. With 5 or fewer images, both stay hidden.
     */
    private void updateIndicators() {
        int length = adapter.getCount();
        if (length <= MAX_VISIBLE_THUMBS) {
            thumbPrevIndicator.setVisibility(View.INVISIBLE);
            thumbNextIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        if (currentIndex >= length - MAX_VISIBLE_THUMBS / 2 - 1) {
            thumbNextIndicator.setVisibility(View.INVISIBLE);
        } else {
            thumbNextIndicator.setVisibility(View.VISIBLE);
        }

        if (currentIndex <= MAX_VISIBLE_THUMBS / 2) {
            thumbPrevIndicator.setVisibility(View.INVISIBLE);
        } else {
            thumbPrevIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the selected thumb in the third of five slots: each step past index 2 shifts the strip
     * by one thumb width plus one margin. For example, position 4 gives 2 × (width + margin). The
     * scroll view limits offsets past the end to its scroll range.
     */
    private int computeThumbScroll(int position, int length) {
        if (length <= MAX_VISIBLE_THUMBS) {
            return 0;
        }

        if (position <= MAX_VISIBLE_THUMBS / 2) {// left
            return 0;
        }

        return (ThumbView.THUMB_VIEW_WIDTH_SELECTED + ThumbView.THUMB_VIEW_MARGIN) * (position - MAX_VISIBLE_THUMBS / 2);
    }

    /**
     * Rebuilds the strip from the adapter's current list, so the adapter must already hold the
     * images. isinterest is passed unchanged to every thumb.
     */
    private void initThumbs(boolean isinterest) {
        thumbScrollView = (HorizontalScrollView) rootLayout.findViewById(R.id.scrollView_thumb);
        thumbContainer = (LinearLayout) rootLayout.findViewById(R.id.ll_thumb_container);
        thumbContainer.removeAllViews();
        thumbPrevIndicator = (ImageView) rootLayout.findViewById(R.id.thumb_indicator_prev);
        thumbNextIndicator = (ImageView) rootLayout.findViewById(R.id.thumb_indicator_next);

        updateIndicators();

        if (adapter.getCount() > MAX_VISIBLE_THUMBS) { // set default width
            ViewGroup.LayoutParams lp = thumbScrollView.getLayoutParams();
            // With more than five images, the strip is as wide as five thumbs plus the four gaps
            // between them, and the rest scroll.
            lp.width = ThumbView.THUMB_VIEW_WIDTH_SELECTED * MAX_VISIBLE_THUMBS + ThumbView.THUMB_VIEW_MARGIN * (MAX_VISIBLE_THUMBS - 1);
            thumbScrollView.setLayoutParams(lp);
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            ThumbView thumb = new ThumbView(activity);
            thumb.setPosition(i, isinterest);
            if (i == currentIndex) {
                // Only the current thumb gets status 1 at build time; the others keep their
                // initial status.
                thumb.setStatus(1, true);
            }
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index comes from the thumb's tag. Changing the page fires the
                    // page-change listener, which updates currentIndex.
                    viewPager.setCurrentItem((Integer) v.getTag());
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ThumbView.THUMB_VIEW_WIDTH_SELECTED, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A margin goes only between thumbs, matching the four gaps counted in the strip
            // width.
            if (i != 0) {
                lp.leftMargin = ThumbView.THUMB_VIEW_MARGIN;
            }
            thumbContainer.addView(thumb, lp);
            thumb.load(activity, adapter.getImage(i));
        }

        // Scrolling waits for the first layout, when the content width is known. The listener
        // removes itself, so it runs once per build.
        thumbScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    thumbScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    thumbScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                thumbScrollView.smoothScrollTo(computeThumbScroll(currentIndex, viewPager.getAdapter().getCount()), 0);
            }
        });
    }

    /**
     * 动态获取 SD 卡读写权限
     */
    private void checkPermissionAndSave(final Context context, final String url){
        // Saving happens only when the host activity implements PermissionCheckListener; otherwise
        // the request does nothing. Denied and never-ask both show the same storage permission
        // dialog.
        if (activity instanceof PermissionCheckListener) {
            ((PermissionCheckListener) activity).startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    saveImage(context, url);
                }

                @Override
                public void showDenied() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }

                @Override
                public void showNeverAsk() {
                    PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * 保存图片
     */
    private void saveImage(final Context context, String url) {

        // Fetches the image as a bitmap without showing it; a failed load shows no message.
        ImageLoader.with(context).load(url)
                .listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View target) {

                    }

                    @Override
                    public void onLoadFailed(View target, String uri, String failReason) {

                    }

                    @Override
                    public void onLoadSuccessed(View target, String uri, Object result) {
                        try {
                            Bitmap bitmap;
                            // Watermarks are drawn only when the list has entries; otherwise the
                            // loaded bitmap is saved as is. Any exception, including a result that
                            // is not a Bitmap, ends in the failure toast.
                            if (watermarks != null && watermarks.size() > 0) {
                                bitmap=BdBitmapUtils.addWaterMarks((Bitmap) result, watermarks);
                            } else {
                                bitmap=(Bitmap) result;
                            }
                            if (bitmap != null) {
                                boolean isSuccess = BdUtils.saveBitmap(context,bitmap);
                                if (isSuccess) {
                                    // The save listener is called only after a successful write,
                                    // before the success toast.
                                    if (imageSaveListener != null) {
                                        imageSaveListener.onSaved();
                                    }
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
     * Default analytics: sends share and save button clicks with the route, item id and page
     * index.
     */
    private class DefaultAnalyse implements IAnalyse {

        @Override
        public void onShareClick() {
            trackEvent("商品主图_二维码图");
        }

        @Override
        public void onDownloadClick() {
            trackEvent("商品主图_保存图片");
        }

        private void trackEvent(String eventName) {
            // No event is sent without a share target, so screens that never call setShareTarget
            // send nothing.
            if (activity == null || shareTarget == null) {
                return;
            }

            Map<String, Object> event = new HashMap<>();
            event.put("router", "bd/product/detail");
            event.put("iid", itemId);
            event.put("position", currentIndex);

            EventTracker.getInstance().trackEvent(activity, eventName, event);
        }

    }

    public void hideShareButton() {
        shareLayout.setVisibility(View.GONE);
    }

    public void hideDownloadButton() {
        downloadLayout.setVisibility(View.GONE);
    }

    public void hideActionButtons() {
        shareLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
    }

    public void setAnalyseListener(IAnalyse l) {
        analyseListener = l;
    }

    public void setImageSaveListener(OnImageSaveListener listener) {
        imageSaveListener = listener;
    }

    /**
     * Analytics hooks for clicks on the share and save buttons; the long-press save does not call
     * them.
     */
    public interface IAnalyse {
        void onShareClick();

        void onDownloadClick();
    }


    /**
     * Pager adapter over the image list. Page 0 can be a blank placeholder, and every other page
     * is a zoomable image with tap and long-press handlers.
     */
    public class MyImgLoopAdapter extends PagerAdapter {
        private List<String> images;
        private Context context;
        private ICallback callback;
        /**
         * True when page 0 is a placeholder rather than an image; it is taken from the big-picture
         * flag in setImages.
         */
        private boolean hasHeaderItem;
        /**
         * Long-press dialog choices; a click is matched by comparing the chosen label with these
         * entries.
         */
        final String[] dialogItems = {"保存图片到相册", "取消"};

        public MyImgLoopAdapter(Context context, ICallback callback) {
            this.context = context;
            images = new ArrayList<>();
            this.callback = callback;
        }

        public boolean isEmpty(){
            return images.size()==0;
        }

        /**
         * Copies the list, so later changes to the caller's list do not reach the pager.
         */
        public void setImages(List<String> imgs, boolean isbigImg) {
            images.clear();
            images.addAll(imgs);
            hasHeaderItem = isbigImg;
        }

        /**
         * Throws for an index outside the list, so callers check bounds first.
         */
        public String getImage(int pos) {
            return images.get(pos);
        }

        @Override
        public int getCount() {
            return images.size();
        }
        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a new list
         * or header flag always takes effect.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // 首项为占位页，只响应点击
            if (position == 0 && hasHeaderItem) {
                // The placeholder is an empty frame whose click sends position 0 to the callback;
                // no image is loaded for it.
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onImageLayerItemClick(position);
                        }
                    }
                });

                container.addView(frameLayout);
                return frameLayout;
            } else {
                // The image sits in a full-size RelativeLayout. That layout is the object returned
                // here and later removed in destroyItem.
                RelativeLayout rl = new RelativeLayout(context);
                rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(rl);
                TouchImageView view = new TouchImageView(context);
                // Zoom is capped at 4x, and a double tap zooms to 1.5x.
                view.setMaxZoom(4f);
                view.setDoubleTapZoom(1.5f);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(relativeParams);
                rl.addView(view);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(context)
                                .setItems(dialogItems, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (TextUtils.equals(dialogItems[which], dialogItems[0])) {  // saveImage
                                            // position is fixed for this page, so checking it
                                            // against the list skips saving if the list has since
                                            // shrunk.
                                            if (images != null && position < images.size()) {
                                                checkPermissionAndSave(context, images.get(position));
                                            }
                                        } else if (TextUtils.equals(dialogItems[which], dialogItems[1])) {  // dismiss
                                            dialog.dismiss();
                                        }
                                    }
                                }).create().show();
                        return true;
                    }
                });

                view.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Only a single tap that is confirmed as not part of a double tap goes to
                        // the callback.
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
                // Skips loading for a null entry or an index past the list.
                if(images!=null&&images.size()>position&&images.get(position)!=null){
                    loadImage(images.get(position), view);
                }

                return rl;
            }
        }


        private void loadImage(String url, ImageView view) {
            if (url.startsWith("http")) {
                ImageLoader.with(context).load(url).fitCenter().dontAnimate().into(view);
            } else {
                ImageLoader.with(context).load("file://" + url).into((view));
            }
        }
    }



    /**
     * Host callbacks: the back button passes the current page index, and a tap on a page passes
     * that page's position.
     */
    public interface ICallback {
        void onBackBtnClick(int pos);
        void onImageLayerItemClick(int pos);
    }


}
