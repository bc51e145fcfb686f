/*
 * Shows a list of image URLs or local file paths, taken from the launching intent, as full-screen
 * zoomable pages with optional titles. A strip of thumbnails below the pager stays in step with
 * it: tapping a thumb selects its page, and swiping scales, marks and scrolls the thumbs. If a
 * transition name is passed, a shared-element enter transition is postponed until the starting
 * page is built, and the return animation is moved to whichever page is showing at exit. A long
 * press offers to save the image; the URL is parked in pendingSaveUrl until the storage permission
 * check calls execute(). A single tap or the back key finishes the activity.
 */
package com.valsaro.beishop.home.detail.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageDisplayConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.view.ThumbView;
import com.valsaro.beishop.home.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launched with a string ArrayList of images under KEY_IMAGES and, optionally, titles under
 * KEY_TITLE, a start index under KEY_INDEX and a transition name under KEY_TRANSITION_ITEM.
 */
@PageTag(id = true, value = "图片观赏页")
public class DisplayImageActivity extends BdBaseActivity implements PermissionListener {
    protected AdViewPager viewPager;

    // URL of all images
    protected List<String> imageUrls;
    // title of all images
    protected List<String> imageTitles;
    /**
     * The extra keys are read in onCreate and instantiateItem. KEY_INDEX defaults to 0 and
     * KEY_IS_SQUARE defaults to true when the extra is absent.
     */
    public final static String KEY_IMAGES = "images";
    public final static String KEY_TITLE = "title";
    public final static String KEY_INDEX = "index";
    public final static String KEY_IS_SQUARE = "is_square";
    private static final String TAG = "DisplayImageActivity";
    private HorizontalScrollView thumbScrollView;
    private LinearLayout thumbContainer;
    private ImageView prevIndicator;
    private ImageView nextIndicator;
    /**
     * A non-empty value turns on both the postponed enter transition and the transition-aware
     * finish.
     */
    private String transitionName;
    public final static String KEY_TRANSITION_ITEM = "args_transition_item";

    private boolean hasTransitionName() {
        return !TextUtils.isEmpty(transitionName);
    }

    /**
     * Fixes the strip's window width to five thumbs. The middle slot used for centring is 5 / 2 =
     * 2.
     */
    private static final int MAX_VISIBLE_THUMBS = 5; // 最多显示缩略图的个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content is added to the window, so this block comes
        // ahead of super.onCreate and setContentView.
        transitionName = getIntent().getStringExtra(KEY_TRANSITION_ITEM);
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            // The enter transition waits until instantiateItem builds the starting page, which
            // resumes it 200 ms later.
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_display_image);

        // Either list may be null; getCount then returns 0 and initThumbs adds no thumbs.
        imageUrls = getIntent().getStringArrayListExtra(KEY_IMAGES);
        imageTitles = getIntent().getStringArrayListExtra(KEY_TITLE);

        currentIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
        viewPager.setAdapter(new AdsAdapter(this));
        // The page listener is attached after this call, so the starting thumb is marked by
        // initThumbs rather than through onPageSelected.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // currentIndex must be updated before updateThumbSelection, because
                // updateIndicators reads the field rather than the argument.
                currentIndex = position;
                updateThumbSelection(position);
            }

            @Override
            public void onPageScrolled(int p, float s, int offset) {
                // An offset of 0 means the pager is settled on a page, so there is nothing to
                // scale.
                if (offset == 0) {// 当offset为0时直接返回
                    return;
                }
                // The fraction is snapped to 1 above 0.9 so both thumbs reach their end scales
                // just before the page settles. Example: p = 2, s = 0.4 scales thumb 2 to 0.6 and
                // thumb 3 to 0.4.
                if (s > 0.9) {
                    s = 1;
                }
                // getChildAt returns null past the last child, which is what happens for p + 1 on
                // the final page.
                ThumbView t1 = (ThumbView) thumbContainer.getChildAt(p);
                ThumbView t2 = (ThumbView) thumbContainer.getChildAt(p + 1);
                if (t1 != null) {
                    t1.scaleView(1 - s);
                }
                if (t2 != null) {
                    t2.scaleView(s);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        initThumbs();
    }

    private int currentIndex = -1;

    /**
     * Runs on each page selection. It refreshes the arrows, scrolls the strip so the selected
     * thumb sits in the middle slot, and gives status 1 to that thumb only and 0 to all others.
     */
    private void updateThumbSelection(int position) {
        int count = viewPager.getAdapter().getCount();
        updateIndicators();
        thumbScrollView.smoothScrollTo(computeThumbScrollX(position, count), 0);

        int childCount = thumbContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ThumbView view = (ThumbView) thumbContainer.getChildAt(i);
            if (i == position) {
                view.setStatus(1, false);
            } else {
                view.setStatus(0, false);
            }
        }
    }

    private void updateIndicators() {
        int count = imageUrls != null ? imageUrls.size() : 0;
        if (prevIndicator == null || nextIndicator == null) {
            return;
        }
        // With five or fewer images the whole strip fits, so neither arrow is needed. Otherwise,
        // for 8 images maxScrollIndex is 6: the next arrow hides from index 5 on (the last scroll
        // window starts at thumb 3), and the previous arrow hides up to index 2 (the window still
        // starts at thumb 0).
        if (count <= MAX_VISIBLE_THUMBS) {
            prevIndicator.setVisibility(View.INVISIBLE);
            nextIndicator.setVisibility(View.INVISIBLE);
        } else {
            int maxScrollIndex = count - 2;
            if (currentIndex >= maxScrollIndex - 1) {// 滚动到最后了
                nextIndicator.setVisibility(View.INVISIBLE);
            } else {
                nextIndicator.setVisibility(View.VISIBLE);
            }

            if (currentIndex <= MAX_VISIBLE_THUMBS / 2) {
                prevIndicator.setVisibility(View.INVISIBLE);
            } else {
                prevIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据position计算缩略图ScrollView的scrollX
     */
    private int computeThumbScrollX(int position, int count) {
        // The start index keeps the selected thumb in slot 2 of the five visible ones. Example:
        // count 8, position 4 gives startIndex 2 and scrollX = 2 × (width + margin). At position 7
        // the raw value exceeds the range, and smoothScrollTo clamps it to the strip's end.
        int startIndex = 0;
        // Each thumb after the first has a left margin, so one thumb step is its width plus one
        // margin.
        int visibleThumbWidth = ThumbView.THUMB_VIEW_WIDTH_SELECTED + ThumbView.THUMB_VIEW_MARGIN;
        if (count <= MAX_VISIBLE_THUMBS) {
            return 0;
        } else {
            if (position <= MAX_VISIBLE_THUMBS / 2) {
                startIndex = 0;
            } else {
                startIndex = position - MAX_VISIBLE_THUMBS / 2;
            }
            return visibleThumbWidth * startIndex;
        }
    }

    private void initThumbs() {
        thumbScrollView = (HorizontalScrollView) findViewById(R.id.scrollView_thumb);
        thumbContainer = (LinearLayout) findViewById(R.id.ll_thumb_container);
        prevIndicator = (ImageView) findViewById(R.id.thumb_indicator_prev);
        nextIndicator = (ImageView) findViewById(R.id.thumb_indicator_next);
        updateIndicators();
        if (imageUrls == null) {
            return;
        }
        // For more than five images the strip is narrowed to exactly five thumbs and four gaps,
        // and the rest scroll. With fewer images the layout width is left as is.
        if (imageUrls.size() > MAX_VISIBLE_THUMBS) {
            ViewGroup.LayoutParams params = thumbScrollView.getLayoutParams();
            params.width = ThumbView.THUMB_VIEW_WIDTH_SELECTED * MAX_VISIBLE_THUMBS + ThumbView.THUMB_VIEW_MARGIN * (MAX_VISIBLE_THUMBS - 1);
            thumbScrollView.setLayoutParams(params);
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            ThumbView thumb = new ThumbView(this);
            thumb.setPosition(i, false);
            // Only the starting thumb is marked selected here; later changes go through
            // updateThumbSelection.
            if (i == currentIndex) {
                thumb.setStatus(1, true);
            }

            thumb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click handler relies on the view's tag holding its Integer page index.
                    int position = (Integer) v.getTag();
                    viewPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ThumbView.THUMB_VIEW_WIDTH_SELECTED,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins go only between thumbs, matching the four gaps counted in the strip width.
            if (i != 0) {
                layoutParams.leftMargin = ThumbView.THUMB_VIEW_MARGIN;
            }
            thumbContainer.addView(thumb, layoutParams);
            thumb.load(this, imageUrls.get(i));
        }

        // Scrolling is only meaningful once the thumbs are laid out, so the first scroll waits for
        // a global layout. The listener then removes itself (using the method name that fits the
        // API level) so it runs once.
        thumbScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    thumbScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    thumbScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                thumbScrollView.smoothScrollTo(computeThumbScrollX(currentIndex, viewPager.getAdapter().getCount()), 0);
            }
        });
    }

    /**
     * Index 0 is the save action and index 1 is cancel; the dialog handler matches the tapped item
     * by comparing text against these entries.
     */
    final String[] dialogItems = new String[]{"保存图片到相册", "取消"};

    /**
     * Builds every page in code as a RelativeLayout holding a TouchImageView and a title line, and
     * returns that root as the page key.
     */
    protected class AdsAdapter extends PagerAdapter {

        private Context context;

        public AdsAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            // Uses the same count as the thumb strip, so page i and thumb i always refer to the
            // same image.
            if (imageUrls != null) {
                return imageUrls.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes only the root view; the page's pageViews entry stays until that position is
            // built again.
            view.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RelativeLayout root = new RelativeLayout(context);
            ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(vlp);
            container.addView(root);
            final TouchImageView imageView = new TouchImageView(context);
            imageView.setMaxZoom(4f);
            imageView.setDoubleTapZoom(1.5f);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(rlp);
            root.addView(imageView);
            TextView tvTitle = new TextView(context);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, so the title is pinned to the top and pushed down 80 dp.
            llp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            llp.setMargins(0, DisplayUtils.dp2px(80f), 0, 0);
            tvTitle.setLayoutParams(llp);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(15.0f);
            tvTitle.setLines(1);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            root.addView(tvTitle);

            // A missing title list, or one shorter than the image list, leaves that page's title
            // blank.
            if (imageTitles != null && position < imageTitles.size()) {
                tvTitle.setText(imageTitles.get(position));
            } else {
                tvTitle.setText("");
            }

            // Weak references let destroyed pages be collected while finishWithTransition can
            // still reach the live ones. Rebuilding a position overwrites its entry.
            pageViews.put(position, new WeakReference<ImageView>(imageView));

            // Only the starting page takes the transition name. The enter transition postponed in
            // onCreate is resumed 200 ms after that page is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransitionName() && position == currentIndex) {
                imageView.setTransitionName(transitionName);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition();
                        }
                    }
                }, 200);
            }

            // Choosing save parks this page's URL in pendingSaveUrl and starts the storage
            // permission check; the save itself runs later from execute(). The captured final
            // position ties the action to this page.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(DisplayImageActivity.this).setItems(dialogItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.equals(dialogItems[which], dialogItems[0])
                                    && imageUrls != null && position < imageUrls.size()) {
                                pendingSaveUrl = imageUrls.get(position);
                                startPermissionCheck(DisplayImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            } else if (TextUtils.equals(dialogItems[which], dialogItems[1])) {
                                dialog.dismiss();
                            }
                        }
                    }).create();
                    dialog.show();
                    return true;
                }
            });

            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A confirmed single tap closes the viewer, the same way the back key does.
                    // The double-tap callbacks return false and do not consume the event.
                    finishWithTransition();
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

            if (imageUrls != null && imageUrls.size() > position && imageUrls.get(position) != null) {
                //图片地址
                String url = "";
                if (imageUrls.get(position).startsWith("http")) {
                    ImageDisplayConfig loader;
                    //是否请求裁剪为正方形
                    if (getIntent().getBooleanExtra(KEY_IS_SQUARE, true)) {
                        loader = ImageLoader.with(DisplayImageActivity.this).load(imageUrls.get(position)).original();
                    } else {//原图
                        loader = ImageLoader.with(DisplayImageActivity.this).load(imageUrls.get(position)).original().original();
                    }

                    loader.listener(
                            new ImageLoaderListener() {
                                @Override
                                public void onLoadStarted(View view) {

                                }

                                @Override
                                public void onLoadFailed(View view, String imgUrl, String failReason) {

                                }

                                @Override
                                public void onLoadSuccessed(View view, String imgUrl, Object resource) {
                                }
                            }
                    ).into(imageView);
                } else {
                    url = "file://" + imageUrls.get(position);
                    ImageLoader.with(DisplayImageActivity.this).load(url)
                            .listener(
                            new ImageLoaderListener() {
                                @Override
                                public void onLoadStarted(View view) {

                                }

                                @Override
                                public void onLoadFailed(View view, String imgUrl, String failReason) {

                                }

                                @Override
                                public void onLoadSuccessed(View view, String imgUrl, Object resource) {
                                }
                            }
                    ).into(imageView);
                }
            }

            return root;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of
            // reusing one.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the root view itself.
            return view.equals(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through the transition-aware finish before the default handling
            // also runs.
            finishWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the page currently showing keeps the transition name, and every other live page has it
     * cleared, so a single view pairs with the caller's shared element. Example: opened at 0 and
     * swiped to 3, page 3 takes the name and page 0 loses it. The decor background is set to black
     * before the return animation starts.
     */
    private void finishWithTransition() {
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int currentItem = viewPager.getCurrentItem();
            for (Map.Entry<Integer, WeakReference<ImageView>> entry : pageViews.entrySet()) {
                int position = entry.getKey();
                ImageView imageView = entry.getValue().get();
                if (imageView != null) {
                    imageView.setTransitionName(position == currentItem ? transitionName : null);
                }
            }
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }

    /**
     * Set by the long-press dialog just before the permission check and read by execute() once it
     * fires.
     */
    private String pendingSaveUrl;
    private HashMap<Integer, WeakReference<ImageView>> pageViews = new HashMap<>();

    @Override
    public void execute() {
        saveImage(pendingSaveUrl);
    }

    @Override
    public void showDenied() {
        // A plain denial and a denial with never-ask-again show the same explanation dialog.
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    /**
     * An empty URL returns before any dialog is shown. Otherwise fetch loads the image without
     * binding it to a view, and the success callback casts the resource to a Bitmap for saving.
     * The loading dialog is dismissed on both success and failure.
     */
    private void saveImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        showLoadingDialog("保存中...");
        ImageLoader.with(this).load(url)
                .listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String imgUrl, String failReason) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imgUrl, Object resource) {
                        //保存
                        if (BdUtils.saveBitmap(DisplayImageActivity.this, (Bitmap) resource)) {
                            DToast.showToast(DisplayImageActivity.this, "图片保存到相册成功");
                        } else {
                            DToast.showToast(DisplayImageActivity.this, "图片保存到相册失败");
                        }
                        dismissLoadingDialog();
                    }


                }).fetch();
    }
}
