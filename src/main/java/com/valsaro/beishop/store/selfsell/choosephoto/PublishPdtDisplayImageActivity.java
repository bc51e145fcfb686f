/*
 * Full-screen pager that previews the product photos listed in the intent extras. The user can
 * delete a photo, make it the main photo, save it to the gallery with a long press, or close the
 * screen. Each delete or set-main change is applied to the local list and posted on EventBus with
 * the photo's old index. The page count text is then refreshed. When a transition name is passed
 * in, the enter transition is held back until the first page's image takes that name. On exit,
 * only the view of the page on screen keeps the name.
 */
package com.valsaro.beishop.store.selfsell.choosephoto;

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
import androidx.viewpager.widget.ViewPager;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.selfsell.data.ImageRemovedEvent;
import com.valsaro.beishop.store.selfsell.data.ImageSetAsMainEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishPdtDisplayImageActivity extends BdBaseActivity {

    /**
     * A non-empty value turns on the shared-element transition and is used as the transition name.
     */
    public static final String EXTRA_TRANSITION_ITEM = "args_transition_item";


    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_TITLE = "title";
    /**
     * Read with a default of true when the extra is absent.
     */
    public static final String EXTRA_IS_SQUARE = "is_square";
    private static final int POST_DELAY_MILLIS = 200;
    private static final int TEXT_SIZE_SP = 15;
    /**
     * Bottom margin, in pixels, that lifts each page's title above the bottom edge.
     */
    private static final int BOTTOM_MARGIN_PX = 216;

    protected AdViewPager viewPager;
    protected AdsAdapter adapter;
    protected TextView positionText;
    protected ImageView deleteButton;
    protected TextView setMainButton;
    protected View closeButton;

    protected List<String> images;
    protected List<String> titles;
    private String transitionItem;
    /**
     * Tracks the selected page. onPageSelected updates it, and delete, set-main and the position
     * text read it.
     */
    private int currentIndex;

    //弹出的操作：保存图片到相册
    final String[] menuItems = new String[]{"保存图片到相册", "取消"};
    private int initialIndex = -1;

    private static final float MAX_ZOOM = 4.0f;
    private static final float DOUBLE_TAP_ZOOL = 1.5f;
    private static final int COLOR_BLACK = 0xff000000;

    /**
     * Maps page position to that page's image view. The references are weak, so the map does not
     * keep the views of destroyed pages alive.
     */
    private HashMap<Integer, WeakReference<ImageView>> transitionViews = new HashMap<Integer, WeakReference<ImageView>>();

    private boolean hasTransition() {
        return !TextUtils.isEmpty(transitionItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate because a window feature must be requested
        // before any content is added.
        transitionItem = getIntent().getStringExtra(EXTRA_TRANSITION_ITEM);

        if (hasTransition() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            // Holds back the enter transition. instantiateItem starts it once the initial page's
            // image has the transition name.
            postponeEnterTransition();
        }

        super.onCreate(savedInstanceState);
        useToolBarHelper(false);

        setContentView(R.layout.publish_pdt_activity_display_image);

        // A missing list extra leaves images null, and the adapter then reports 0 pages.
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        titles = getIntent().getStringArrayListExtra(EXTRA_TITLE);
        initialIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);

        viewPager = findViewById(R.id.product_detail_viewpager);
        positionText = findViewById(R.id.tv_position);
        deleteButton = findViewById(R.id.iv_delete);
        setMainButton = findViewById(R.id.tv_set_as_main);
        closeButton = findViewById(R.id.iv_close);

        adapter = new AdsAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialIndex);
        // Shows a 1-based index. For example, starting at index 2 of 5 photos shows "3/5".
        positionText.setText((initialIndex + 1) + "/" + adapter.getCount());
        currentIndex = initialIndex;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updatePositionText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        setMainButton.setOnClickListener(v -> onSetMainClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    private void onDeleteClick(View v) {
        removeImage(currentIndex);
    }

    private void onSetMainClick(View v) {
        setImageAsMain(currentIndex);
    }

    private void onCloseClick(View v) {
        finishWithTransition();
    }

    private void removeImage(int position) {
        // Out-of-range positions do nothing. ImageRemovedEvent gets the index as it was before removal,
        // even when the last image goes and the screen closes.
        if (position < images.size()) {
            images.remove(position);
            EventBus.getDefault().post(new ImageRemovedEvent(position));
            if (images.size() == 0) {
                finish();
            } else {
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
                // shortened list.
                adapter.notifyDataSetChanged();
                updatePositionText();
            }
        }
    }

    private void setImageAsMain(int position) {
        // Does nothing for the first image or a lone image. This is a move, not a swap: position 2
        // in [A,B,C] gives [C,A,B], and ImageSetAsMainEvent gets the old position 2.
        if (position != 0 && images.size() > 1 && position < images.size()) {
            String temp = images.get(position);
            images.remove(position);
            images.add(0, temp);
            EventBus.getDefault().post(new ImageSetAsMainEvent(position));
            adapter.notifyDataSetChanged();
            updatePositionText();
        }
    }

    private void updatePositionText() {
        positionText.setText((currentIndex + 1) + "/" + adapter.getCount());
    }

    /**
     * Fetches the image as a bitmap and, on success, saves it with BdUtils.saveBitmap, which shows
     * a toast for success or failure. The loading dialog is dismissed in both the success and the
     * failure callback, and a thrown exception during the save also shows the failure toast.
     */
    private void saveImage(int position) {
        if (images != null && position < images.size()) {
            showLoadingDialog("保存中...");
            ImageLoader.with(this).load(images.get(position)).listener(new ImageLoaderListener() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object result) {
                    try {
                        BdUtils.saveBitmap(mContext, (Bitmap) result, new BdUtils.OnBitmapSaveListener() {
                            @Override
                            public void onSaveSuccess(String path) {
                                DToast.showToast(PublishPdtDisplayImageActivity.this, "图片保存到相册成功");
                            }

                            @Override
                            public void onSaveFailed() {
                                DToast.showToast(PublishPdtDisplayImageActivity.this, "图片保存到相册失败");
                            }
                        });
                    } catch (Exception e) {
                        DToast.showToast(PublishPdtDisplayImageActivity.this, "图片保存到相册失败");
                    }

                    dismissLoadingDialog();
                }

                @Override
                public void onLoadFailed(View view, String url, String error) {
                    dismissLoadingDialog();
                }
            }).fetchBitmap();
        }
    }

    /**
     * Builds each page in code: a RelativeLayout that holds a zoomable TouchImageView and a
     * single-line title aligned to the bottom.
     */
    protected class AdsAdapter extends PagerAdapter {
        private Context context;

        public AdsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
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
            final RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The layout itself is the page key. It is added here, removed in destroyItem and
            // matched in isViewFromObject.
            container.addView(layout);

            TouchImageView iv = new TouchImageView(context);
            iv.setMaxZoom(MAX_ZOOM);
            iv.setDoubleTapZoom(DOUBLE_TAP_ZOOL);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layout.addView(iv);

            TextView titleTextView = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.setMargins(0, 0, 0, BOTTOM_MARGIN_PX);
            titleTextView.setLayoutParams(params);
            titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleTextView.setTextColor(Color.WHITE);
            titleTextView.setTextSize(TEXT_SIZE_SP);
            titleTextView.setLines(1);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(titleTextView);

            // A page with no matching title gets empty text, so the titles list may be shorter
            // than images or absent.
            if (titles != null && position < titles.size()) {
                titleTextView.setText(titles.get(position));
            } else {
                titleTextView.setText("");
            }

            transitionViews.put(position, new WeakReference<ImageView>(iv));

            // Only the initial page takes the transition name. The postponed transition starts
            // after POST_DELAY_MILLIS (200 ms), and this does not wait for the image load, whose
            // listener does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransition() && position == initialIndex) {
                iv.setTransitionName(transitionItem);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        startPostponedEnterTransition();
                    }
                }, POST_DELAY_MILLIS);
            }

            // Each page's position is fixed when the page is built. Pages are rebuilt after every
            // change, so the save action always targets the photo currently at that index.
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(PublishPdtDisplayImageActivity.this)
                            .setItems(menuItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Compares labels rather than raw indices. The cancel choice
                                    // only dismisses the dialog.
                                    if (TextUtils.equals(menuItems[which], menuItems[0])) {
                                        saveImage(position);
                                    } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .create().show();
                    return true;
                }
            });

            iv.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A confirmed single tap closes the screen. The double-tap callbacks return
                    // false and so do not consume those events here.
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

            if (images != null && images.size() > position && images.get(position) != null) {
                ImageLoaderListener listener = new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String error) {
                    }
                };
                (images.get(position).startsWith("http") ? getIntent().getBooleanExtra(EXTRA_IS_SQUARE, true) ? ImageLoader.with(PublishPdtDisplayImageActivity.this).load(images.get(position)).asNetworkImage() : ImageLoader.with(PublishPdtDisplayImageActivity.this).load(images.get(position)).asNetworkImage().asNetworkImage() : ImageLoader.with(PublishPdtDisplayImageActivity.this).load("file://" + images.get(position))).listener(listener).into(iv);
            }

            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged. This is needed because delete and set-main shift photos
            // between indices.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key takes the same exit path as the close button, so the transition name is
        // moved before the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A black background is set first. The transition name then goes only to the view of the page
     * on screen and is cleared from the others, so the return animation uses that image. For
     * example, if the screen opened at page 1 and the user is on page 3, page 3 gets the name and
     * page 1 loses it. Without a transition, or below Lollipop, the screen simply finishes.
     */
    private void finishWithTransition() {
        if (hasTransition() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(COLOR_BLACK));

            int currentItem = viewPager.getCurrentItem();
            for (Map.Entry<Integer, WeakReference<ImageView>> entry : transitionViews.entrySet()) {
                int position = entry.getKey();
                ImageView imageView = entry.getValue().get();
                if (imageView != null) {
                    imageView.setTransitionName(position == currentItem ? transitionItem : null);
                }
            }

            supportFinishAfterTransition();
        } else {
            finish();
        }
    }
}
