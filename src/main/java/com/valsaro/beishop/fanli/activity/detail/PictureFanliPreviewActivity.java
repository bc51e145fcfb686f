/*
 * Shows a full-screen, swipeable gallery of images and lets the user save the shown image to the
 * photo album. The image URLs and the starting index arrive as the intent extras "urls" and
 * "index". onCreate checks these extras, then showImages fills the pager adapter and moves to the
 * start page, and the page listener keeps currentIndex and the "n/total" counter in step. A long
 * press on a page opens a two-item dialog whose first item runs savePicture. savePicture asks for
 * storage write permission, then fetches the image as a bitmap, stores it through
 * BdUtils.saveBitmap and reports the result in a toast; a tap on any page closes the activity.
 */
package com.valsaro.beishop.fanli.activity.detail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.github.chrisbanes.photoview.PhotoView;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.activity.base.BaseBeigouActivity;

import java.util.ArrayList;
import java.util.List;

// 返利 - 图片大图 预览
@PageTag("大图预览页")
@Router(bundleName = "Fanli", value = "bfl/compat/picture_preview")
public class PictureFanliPreviewActivity extends BaseBeigouActivity {
    private static final String TAG = "PicturePreviewActivity";

    private AdViewPager viewPager;
    private TextView saveButton;
    private MyImgLoopAdapter imageAdapter;

    private TextView positionText;
    /**
     * Index of the page on screen. showImages and the page listener set it, and the save button
     * reads it to pick the URL.
     */
    private int currentIndex = 0;


    @Override
    protected boolean useToolBarHelper() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdt_fanli_images_display);
        // Views and the adapter are set up before the extras are read, so showImages below can use
        // them.
        initViews();

        List<String> bigImages = getIntent().getStringArrayListExtra("urls");
        int index = getIntent().getIntExtra("index", 0);
        // A null or empty list, or an index outside 0..size-1, closes the page at once. For
        // example, three URLs with index 3 end here, and the return leaves the status bar and
        // pager untouched.
        if (bigImages == null || bigImages.size() <= 0 || index < 0 || index >= bigImages.size()) {
            Log.w(TAG, "onCreate: invalid params");
            finish();
            return;
        }
        StatusBarHelper.setStatusBarColor(this, 0, false);
        showImages(bigImages, index);
    }

    private void initViews() {
        viewPager = (AdViewPager) findViewById(R.id.pdt_img_loop_viewpager);
        saveButton = (TextView) findViewById(R.id.tv_save_pic);
        positionText = (TextView) findViewById(R.id.tv_position);

        imageAdapter = new MyImgLoopAdapter();
        viewPager.setAdapter(imageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The counter is one-based: moving to page position 2 of five images shows "3/5".
                positionText.setText((currentIndex + 1) + "/" + imageAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The save button starts hidden and nothing here shows it again, so saving is reached
        // through the long-press dialog. Its listener still checks that currentIndex lies within
        // the adapter's list before reading a URL.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageAdapter != null && imageAdapter.urls != null && currentIndex < imageAdapter.getCount() && currentIndex >= 0) {
                    savePicture(imageAdapter.getUrl(currentIndex));
                }

            }
        });
    }

    public void showImages(List<String> imgUrls, int position) {
        if (imgUrls == null || imgUrls.size() <= 0) {
            return;
        }
        // Out-of-range positions fall back to the first page; position 0 also lands there through
        // the else branch.
        if (position > 0 && position < imgUrls.size()) {
            currentIndex = position;
        } else {
            currentIndex = 0;
        }

        // setUrls copies the elements into the adapter's own list, so later changes to imgUrls do
        // not reach the pager.
        imageAdapter.setUrls(imgUrls);
        imageAdapter.notifyDataSetChanged();
        // The jump comes after the data change so that the pager already has the pages; false
        // skips the scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        positionText.setText((currentIndex + 1) + "/" + imgUrls.size());
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    /**
     * Pager adapter that builds one zoomable PhotoView per URL. Each page carries its own
     * long-press save dialog and tap-to-close handler.
     */
    public class MyImgLoopAdapter extends PagerAdapter {
        private List<String> urls;
        /**
         * Dialog items. The click handler matches on these texts, so the first item means save and
         * the second means cancel.
         */
        final String[] labels;

        public MyImgLoopAdapter() {
            urls = new ArrayList<>();
            // 长按图片对应的dialog
            labels = new String[]{"保存图片到相册", "取消"};
        }

        public void setUrls(List<String> imgUrls) {
            urls.clear();
            urls.addAll(imgUrls);
        }

        public String getUrl(int index) {
            return urls.get(index);
        }


        /**
         * Returning POSITION_NONE makes the ViewPager drop and re-create every page on each
         * notifyDataSetChanged, so a new URL list never leaves old images on screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView view = new PhotoView(mContext);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setItems(labels, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position captured when the page was built picks the URL.
                                    // The size check keeps a list that has since shrunk from
                                    // throwing.
                                    if (TextUtils.equals(labels[which], labels[0]) && urls != null && position < urls.size()) {
                                        savePicture(urls.get(position));
                                    } else if (TextUtils.equals(labels[which], labels[1])) {
                                        dismissDialog();
                                    }

                                }
                            }).create();
                    showDialog(dialog);
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap closes the preview. The zero enter animation and the alpha_out exit
                    // animation give a fade-out instead of the default transition.
                    finish();
                    overridePendingTransition(0, R.anim.alpha_out);
                }
            });

            // Pages whose URL is null stay blank rather than handing null to the loader.
            if (urls != null && urls.size() > position && urls.get(position) != null) {
                ImageLoader.with(mContext).load(urls.get(position)).asNetworkImage().into(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * The download starts only once WRITE_EXTERNAL_STORAGE is granted. A refusal, including a
     * "never ask again" one, shows the same explanation dialog.
     */
    private void savePicture(final String url) {
        startPermissionCheck(new PermissionListener() {
            @Override
            public void execute() {
                downloadAndSave(url);
            }

            @Override
            public void showDenied() {
                PermissionsHelper.showPermissionDialog(PictureFanliPreviewActivity.this, R.string.string_permission_external_storage);
            }

            @Override
            public void showNeverAsk() {
                PermissionsHelper.showPermissionDialog(PictureFanliPreviewActivity.this, R.string.string_permission_external_storage);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * fetch loads the image without a target view and delivers it to the listener. Only
     * onLoadSuccessed leads to a toast, so a failed load shows no message.
     */
    private void downloadAndSave(final String url) {
        ImageLoader.with(mContext).load(url).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUri, String failReason) {

            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object result) {
                // The result is cast to Bitmap, and a wrong type lands in the catch. Each path
                // after a successful load therefore ends in a success or a failure toast.
                try {
                    Bitmap bitmap = (Bitmap) result;
                    if (bitmap != null) {
                        if (BdUtils.saveBitmap(mContext, bitmap)) {
                            DToast.showToast(mContext, "图片保存到相册成功");
                        } else {
                            DToast.showToast(mContext, "图片保存到相册失败");
                        }

                    } else {
                        DToast.showToast(mContext, "图片保存到相册失败");
                    }
                } catch (Exception e) {
                    DToast.showToast(mContext, "图片保存到相册失败");
                }
            }
        }).fetch();
    }
}
