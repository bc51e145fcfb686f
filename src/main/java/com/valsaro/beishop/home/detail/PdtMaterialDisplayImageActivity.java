/*
 * Shows a full-screen, swipeable list of images passed in the intent. Each page is a zoomable
 * image with a one-line caption, and an "n / count" indicator tracks the current page. The save
 * button asks for storage permission, then saves the current page's image, with a watermark when
 * requested. When a transition name is passed, the enter transition is postponed in `onCreate` and
 * started after the page at the starting index is built. On exit, the name is moved onto the image
 * of the page now shown. `mImageViews` is shared by page creation and exit so that exit can find
 * each page's image.
 */
package com.valsaro.beishop.home.detail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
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
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.home.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@PageTag(id = true, value = "图片观赏页")
public class PdtMaterialDisplayImageActivity extends BdBaseActivity implements PermissionListener{

    /**
     * Intent extra keys. Images and titles are read as string ArrayLists, index and source as ints
     * defaulting to 0, and the square, watermark and member-id extras are read only when pages
     * load or an image is saved.
     */
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_IS_SQUARE = "is_square";
    public static final String EXTRA_SHARE_INFO = "share_info"; // 分享内容
    public static final String EXTRA_USER_INFO = "user_info"; // 用户信息
    public static final String EXTRA_HAS_WATER_MARK = "has_water_mark"; // 是否添加水印
    public static final String EXTRA_MEMBER_ID = "member_id"; // String
    public static final String EXTRA_TRANSITION_ITEM = "args_transition_item"; // 共享元素过渡

    protected List<String> mImages;
    protected List<String> mTitles;
    protected AdViewPager mViewPager;
    private TextView mTvIndicator;
    private TextView mBtnSave;
    /**
     * When 1, the save button is hidden. Saving starts only when it is 0; for other values the
     * button shows but clicks do nothing.
     */
    private int mFrom = 0;
    /**
     * Holds -1 only until `onCreate` reads the index extra (default 0). `instantiateItem` compares
     * it against each page position to find the page that takes part in the enter transition.
     */
    private int mIndex = -1;
    /**
     * Page position to image view, held weakly so destroyed pages can be collected. Entries are
     * never removed; a recreated page overwrites its entry, and a collected view reads back as
     * null.
     */
    private HashMap<Integer, WeakReference<ImageView>> mImageViews = new HashMap<>();  //用于共享元素过渡
    private String mTransitionName; //用于共享元素过渡

    private boolean hasTransitionName() {
        return !TextUtils.isEmpty(mTransitionName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before `super.onCreate` because the window feature and enter transition must be
        // requested before any content is set.
        mTransitionName = getIntent().getStringExtra(EXTRA_TRANSITION_ITEM);
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            // 防止导航栏和状态栏消失
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            // Holds the enter transition until `instantiateItem` has created the image view that
            // carries the shared name.
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_material_img_show_layout);
        mImages = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        mTitles = getIntent().getStringArrayListExtra(EXTRA_TITLE);
        mIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        mFrom = getIntent().getIntExtra(EXTRA_FROM, 0);
        mViewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
        mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
        mBtnSave = (TextView)findViewById(R.id.btn_save_img);
        // `INVISIBLE` rather than `GONE`, so the button keeps its space in the layout.
        if(mFrom == 1){
            mBtnSave.setVisibility(View.INVISIBLE);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicator(i, mImages.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(new AdsAdapter(this));
        // The indicator is also set directly below, so the text is correct for the starting page
        // whether or not the page-change listener fires for this initial selection.
        mViewPager.setCurrentItem(mIndex);
        updateIndicator(mIndex,mImages.size());

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission flow calls back into this activity: `execute` when the permission
                // is granted, otherwise `showDenied` or `showNeverAsk`.
                if(mFrom == 0){
                    startPermissionCheck(PdtMaterialDisplayImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

    }

    /**
     * An index outside the list returns before the loading dialog is shown. Otherwise the image is
     * fetched again through `ImageLoader`, and both the failure and success callbacks dismiss the
     * dialog.
     */
    private void saveImage(int saveIndex) {
        if(mImages == null || saveIndex < 0 || saveIndex >= mImages.size()){
            return;
        }

        showLoadingDialog("保存中...");
        ImageLoader.with(this).load(mImages.get(saveIndex)).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String s) {
                dismissLoadingDialog();
            }

            @Override
            public void onLoadSuccessed(View view, String url, final Object o) {
                Bitmap bitmap = null;
                // With the watermark extra set, the member id is used to build the watermark drawn
                // over the loaded bitmap. Without it, the bitmap is saved as loaded.
                if(getIntent().getBooleanExtra(EXTRA_HAS_WATER_MARK, false)) {
                    String memberId = getIntent().getStringExtra(EXTRA_MEMBER_ID);
                    bitmap = BdBitmapUtils.addWaterMarks((Bitmap) o,
                            BdBitmapUtils.createWaterMarks(PdtMaterialDisplayImageActivity.this, memberId));
                } else {
                    bitmap = (Bitmap) o;
                }
                // A null bitmap and a failed save both lead to the failure toast.
                if(bitmap != null && BdUtils.saveBitmap(PdtMaterialDisplayImageActivity.this, bitmap)){
                    com.dovar.dtoast.DToast.showToast(PdtMaterialDisplayImageActivity.this, "图片保存到相册成功");
                }else{
                    com.dovar.dtoast.DToast.showToast(PdtMaterialDisplayImageActivity.this, "图片保存到相册失败");
                }
                dismissLoadingDialog();
            }
        }).start();
    }

    private void updateIndicator(int index, int count){
        // Pages are 0-based, so the text adds one: index 2 of 5 images shows "3 / 5".
        mTvIndicator.setText(new StringBuilder().append(index + 1).append(" / ").append(count));
    }

    @Override
    public void execute() {
        // Uses the pager's current item rather than `mIndex`, so the saved image is the one on
        // screen when permission was granted.
        saveImage(mViewPager.getCurrentItem());
    }

    @Override
    public void showDenied() {
        // Denied and never-ask both show the same storage permission dialog.
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    protected class AdsAdapter extends PagerAdapter {
        private Context mContext;

        public AdsAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            if (mImages != null) {
                return mImages.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // `instantiateItem` returns the page's root view as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // `POSITION_NONE` makes the pager rebuild every page whenever the data set changes.
            return POSITION_NONE;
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
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout rootView = new RelativeLayout(mContext);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(rootView);

            TouchImageView touchImageView = new TouchImageView(mContext);
            // Up to 4x zoom, and a double tap zooms to 1.5x.
            touchImageView.setMaxZoom(4f);
            touchImageView.setDoubleTapZoom(1.5f);
            touchImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(touchImageView);

            //添加标题描述
            TextView tvTitle = new TextView(mContext);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The 216 bottom margin is in pixels, not converted from dp, so the caption's height
            // above the bottom varies with screen density.
            params.setMargins(0,0,0, 216);
            tvTitle.setLayoutParams(params);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(15);
            tvTitle.setLines(1);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            rootView.addView(tvTitle);
            // A missing title list, or one shorter than the image list, leaves the caption empty.
            if (mTitles != null && position < mTitles.size()) {
                tvTitle.setText(mTitles.get(position));
            } else {
                tvTitle.setText("");
            }

            mImageViews.put(position, new WeakReference<ImageView>(touchImageView));
            // Only the page at the starting index gets the transition name. The postponed
            // transition starts 200 ms later on the main thread, whether or not the image has
            // finished loading.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && hasTransitionName()
                    && position == mIndex) {
                touchImageView.setTransitionName(mTransitionName);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        startPostponedEnterTransition();
                    }
                }, 200);
            }

            touchImageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A confirmed single tap closes the viewer through the transition-aware exit.
                    // The double-tap callbacks below return false, so this listener does not
                    // handle double taps.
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

            if(mImages != null && mImages.size() > position && mImages.get(position) != null) {
                if(mImages.get(position).startsWith("http")) {
                    if(getIntent().getBooleanExtra(EXTRA_IS_SQUARE, true)) {
                        ImageLoader.with(PdtMaterialDisplayImageActivity.this).load(mImages.get(position)).asBitmap().into(touchImageView);
                    } else {
                        ImageLoader.with(PdtMaterialDisplayImageActivity.this).load(mImages.get(position)).asBitmap().centerCrop().into(touchImageView);
                    }
                } else {
                    ImageLoader
                            .with(PdtMaterialDisplayImageActivity.this)
                            .load("file://" + mImages.get(position))
                            .into(touchImageView);
                }
            }
            return rootView;
        }
    }

    /**
     * Before the shared-element return runs, the current page's image takes the transition name
     * and every other tracked image has its name cleared, so exactly one view matches. Example:
     * started on page 0 and swiped to page 2, the name moves from page 0's image to page 2's.
     * Without a transition name, or below Lollipop, the activity simply finishes.
     */
    private void finishWithTransition() {
        if(hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int currentIndex = mViewPager.getCurrentItem();
            Iterator<Map.Entry<Integer, WeakReference<ImageView>>> iterator
                    = mImageViews.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<Integer, WeakReference<ImageView>> entry = iterator.next();
                int index = entry.getKey();
                ImageView imageView = entry.getValue().get();
                if(imageView != null) {
                    imageView.setTransitionName(index == currentIndex ? mTransitionName : null);
                }
            }
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the transition-aware exit and is then still passed to `super.onKeyDown`.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
        }

        return super.onKeyDown(keyCode, event);
    }
}
