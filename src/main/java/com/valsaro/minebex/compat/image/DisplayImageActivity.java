/*
 * Shows a full-screen, swipeable pager of images whose URLs or local file paths, optional per-page
 * titles and starting index come from intent extras. When a transition name is passed on API 21+,
 * a shared-element fade is used: the enter transition is postponed until the start page's image
 * view is built and named, and on exit the name is moved onto whichever page is current. Each
 * page's image view is tracked by position through weak references in imageViews for that exit
 * step. A button or a long press loads the image as a bitmap and saves it to the album. A single
 * tap or the back key closes the viewer.
 */
package com.valsaro.minebex.compat.image;

import android.annotation.TargetApi;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Router(bundleName = "Compat", isPublic = false, value = {"bb/other/display_image"})
@PageTag(value = "图片观赏页", id = true)
public class DisplayImageActivity extends BdBaseActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IS_SQUARE = "is_square";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_TRANSITION_ITEM = "args_transition_item";

    protected AdViewPager viewPager;
    protected CirclePageIndicator indicator;
    protected List<String> imageUrls;
    protected List<String> titles;

    private String transitionName;

    // Long-press menu entries; index 0 saves the image and index 1 cancels.
    final String[] longPressItems = {"保存图片到相册", "取消"};

    // Set from the intent in onCreate (default 0); instantiateItem uses it to pick the page that
    // receives the transition name.
    private int startIndex = -1;

    // Keyed by pager position; weak values let destroyed pages be collected, and
    // finishWithTransition skips cleared entries.
    private HashMap<Integer, WeakReference<ImageView>> imageViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition name is read before super.onCreate because window features must be
        // requested before any content is added.
        transitionName = getIntent().getStringExtra(EXTRA_TRANSITION_ITEM);
        // A shared element enter transition is used only when a transition name was passed in
        if (hasTransitionName()) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                Fade fade = new Fade();
                fade.excludeTarget(android.R.id.navigationBarBackground, true);
                fade.excludeTarget(android.R.id.statusBarBackground, true);
                getWindow().setEnterTransition(fade);
                // Resumed from instantiateItem about 200 ms after the start page's image view gets
                // the transition name.
                postponeEnterTransition();
            }
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.compat_activity_display_image);
        // Either list may be null when its extra is missing; getCount then reports 0 pages and
        // titles fall back to empty text.
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        titles = getIntent().getStringArrayListExtra(EXTRA_TITLE);
        startIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager.setAdapter(new AdsAdapter(this));
        indicator.setViewPager(viewPager);
        // Set after the adapter is attached so the start page can be selected; an index beyond the
        // page count is handled by ViewPager itself.
        viewPager.setCurrentItem(startIndex);
        findViewById(R.id.ll_save_pic).setOnClickListener(this::saveCurrentImage);
    }

    private void saveCurrentImage(View view) {
        if (viewPager != null) {
            saveImage(viewPager.getCurrentItem());
        }
    }

    // Only the upper bound is checked; callers pass the pager's current item or a page's own
    // position.
    private void saveImage(int position) {
        if (imageUrls != null && position < imageUrls.size()) {
            // The loading dialog is dismissed in both the failure and success callbacks;
            // onLoadStarted does nothing.
            showLoadingDialog("保存中...");
            ImageLoader.with(this).load(imageUrls.get(position)).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String reason, String url) {
                    dismissLoadingDialog();
                }

                @Override
                public void onLoadSuccessed(View view, String imageUrl, Object bitmap) {
                    try {
                        // The loaded object is cast to Bitmap; if the cast or the save call
                        // throws, the catch shows the same failure toast. The dialog is dismissed
                        // either way.
                        BdUtils.saveBitmap(mContext, (Bitmap) bitmap, new BdUtils.OnBitmapSaveListener() {
                            @Override
                            public void onSaveSuccess(String file) {
                                DToast.showToast(DisplayImageActivity.this, "图片保存到相册成功");
                            }

                            @Override
                            public void onSaveFailed() {
                                DToast.showToast(DisplayImageActivity.this, "图片保存到相册失败");
                            }
                        });
                    } catch (Exception e) {
                        DToast.showToast(DisplayImageActivity.this, "图片保存到相册失败");
                    }
                    dismissLoadingDialog();
                }
            }).fetch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the exit path, and the key event is still passed on to the default handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithTransition() {
        // Without a transition name or below API 21 there is no shared element, so the activity
        // simply finishes.
        if (!hasTransitionName() || Build.VERSION.SDK_INT < 21) {
            finish();
            return;
        }
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        int index = viewPager.getCurrentItem();
        Set<Map.Entry<Integer, WeakReference<ImageView>>> set = imageViews.entrySet();
        // Only the current page keeps the name, so the return transition has exactly one matching
        // view. Example: pages 0, 1 and 2 are tracked and page 1 is current, so view 1 gets the
        // name and views 0 and 2 get null.
        for (Map.Entry<Integer, WeakReference<ImageView>> entry : set) {
            int position = entry.getKey();
            ImageView imageView = entry.getValue().get();
            if (imageView != null) {
                imageView.setTransitionName(position == index ? transitionName : null);
            }
        }
        supportFinishAfterTransition();
    }

    private boolean hasTransitionName() {
        return !TextUtils.isEmpty(transitionName);
    }

    // Builds each page in code as a RelativeLayout holding a zoomable image and a one-line title
    // along the bottom.
    protected class AdsAdapter extends PagerAdapter {
        private Context mContext;

        public AdsAdapter(Context Context) {
            mContext = Context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's imageViews entry stays behind, but it only holds a weak reference.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(relativeLayout);
            TouchImageView touchImageView = new TouchImageView(mContext);
            touchImageView.setMaxZoom(4.0f);
            touchImageView.setDoubleTapZoom(1.5f);
            touchImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            relativeLayout.addView(touchImageView);
            TextView textView = new TextView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The title sits 216 pixels above the bottom edge, since setMargins takes pixels.
            lp.setMargins(0, 0, 0, 216);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            relativeLayout.addView(textView);
            if (titles != null && position < titles.size()) {
                textView.setText(titles.get(position));
            } else {
                textView.setText("");
            }
            // A rebuilt page replaces any earlier entry at the same position.
            imageViews.put(position, new WeakReference<>(touchImageView));
            if (Build.VERSION.SDK_INT >= 21) {
                // Only the page at the start index takes the transition name. The 200 ms delay
                // gives it time to lay out before the postponed enter transition resumes.
                if (hasTransitionName() && position == startIndex) {
                    touchImageView.setTransitionName(transitionName);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void run() {
                            startPostponedEnterTransition();
                        }
                    }, 200);
                }
            }
            touchImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(DisplayImageActivity.this).setItems(longPressItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The tapped item is matched by comparing its text with the two menu
                            // entries.
                            if (TextUtils.equals(longPressItems[which], longPressItems[0])) {
                                // This saves the position captured when the page was built, not
                                // the pager's current item.
                                saveImage(position);
                            } else if (TextUtils.equals(longPressItems[which], longPressItems[1])) {
                                dialog.dismiss();
                            }
                        }
                    }).create().show();
                    return true;
                }
            });
            // A confirmed single tap closes the viewer. Returning false from the double-tap
            // callbacks leaves them unhandled here.
            touchImageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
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
                ((imageUrls.get(position)).startsWith("http") ? ((getIntent().getBooleanExtra(EXTRA_IS_SQUARE, true)) ? ImageLoader.with(DisplayImageActivity.this)
                        .load(imageUrls.get(position)).asNetworkImage() : ImageLoader.with(DisplayImageActivity.this).load(imageUrls.get(position)).asNetworkImage().fitCenter())
                        : ImageLoader.with(DisplayImageActivity.this).load("file://" + imageUrls.get(position)))
                        .listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View v) {
                    }

                    @Override
                    public void onLoadFailed(View v, String reason, String imageUrl) {
                    }

                    @Override
                    public void onLoadSuccessed(View v, String imageUrl, Object bitmap) {
                    }
                }).into(touchImageView);
            }
            return relativeLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged discard and rebuild every page,
            // so removals from imageUrls show at once.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page object returned by instantiateItem is the RelativeLayout itself.
            return view == obj;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The count is read from the live list on each call, so removals change the page
            // count.
            if (imageUrls != null) {
                return imageUrls.size();
            }
            return 0;
        }
    }
}
