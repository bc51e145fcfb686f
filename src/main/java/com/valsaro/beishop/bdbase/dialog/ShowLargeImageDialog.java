/*
 * Full-screen image viewer shown as a dialog fragment. getInstance packs the image paths, start
 * index and two flags into arguments, onCreate reads them back, and onViewCreated wires a pager
 * whose adapter inflates one zoomable page per path. A position label such as "3/5" follows page
 * changes while it is visible. Saving, from the bottom button or a long-press menu, goes through
 * the host activity's permission check, reloads the image as a bitmap, can add watermarks, and
 * reports the outcome with a toast. Tapping an image or the back icon removes the fragment through
 * safeDismiss.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.R2;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:查看大图
 */

public class ShowLargeImageDialog extends BaseDialogFragment {

    /**
     * Argument keys under which getInstance stores its parameters and onCreate and onViewCreated
     * read them back.
     */
    private static final String LIST_DATA = "list_data";
    private static final String SELECTED_POSITION = "selected_position";
    private static final String POSITION_TIP_VIS = "position_tip_vis";
    private static final String SAVE_BTN_ENABLE = "save_btn_enable";

    /**
     * These views are filled in when onCreateView binds the layout and set back to null by unbind
     * in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R2.id.img_loop_viewpager)
    AdViewPager imgLoopViewpager;
    @BindView(R2.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R2.id.ll_save_pic)
    LinearLayout llSavePic;
    @BindView(R2.id.ll_bottom_bar)
    LinearLayout llBottomBar;
    @BindView(R2.id.tv_position)
    TextView tvPosition;
    @BindView(R2.id.img_loop_iv_back)
    ImageView imgLoopIvBack;
    private Unbinder unbinder;
    /**
     * Image sources, each either an http(s) URL or a local file path; this stays null when no
     * arguments were set.
     */
    private List<String> datas;
    /**
     * Watermarks are applied only to saved copies, never to the displayed pages; null or empty
     * means the bitmap is saved unchanged.
     */
    private List<WaterMark> mWaterMarks;

    public void setWaterMarks(List<WaterMark> waterMarks) {
        mWaterMarks = waterMarks;
    }

    /**
     * Index of the page opened first; it is 0 when arguments are absent.
     */
    private int selectedPos;

    private boolean saveBtnEnable;//保存按钮是否可用

    /**
     * Main factory that the other overloads fill in. Values go through the arguments bundle so
     * that they are restored when the framework re-creates the fragment.
     */
    public static ShowLargeImageDialog getInstance(ArrayList<String> datas, int position,
                                                   boolean posTipVis, boolean saveBtnEnable) {
        ShowLargeImageDialog dialog = new ShowLargeImageDialog();
        dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(LIST_DATA, datas);
        bundle.putInt(SELECTED_POSITION, position);
        bundle.putBoolean(POSITION_TIP_VIS, posTipVis);
        bundle.putBoolean(SAVE_BTN_ENABLE, saveBtnEnable);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The save button defaults to hidden.
     */
    public static ShowLargeImageDialog getInstance(ArrayList<String> datas, int position,
                                                   boolean posTipVis) {
        return getInstance(datas, position, posTipVis, false);
    }

    /**
     * The position label defaults to visible and the save button to hidden.
     */
    public static ShowLargeImageDialog getInstance(ArrayList<String> datas, int position) {
        return getInstance(datas, position, true);
    }

    /**
     * Opens at the first image; for example, getInstance(list, false) shows page 0 with no label
     * and no save button.
     */
    public static ShowLargeImageDialog getInstance(ArrayList<String> datas, boolean posTipVis) {
        return getInstance(datas, 0, posTipVis);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the style set in getInstance, so this frameless Holo Light theme is the
        // one in effect.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Without arguments, datas stays null, selectedPos stays 0 and saveBtnEnable stays false;
        // the adapter then substitutes an empty list.
        if (getArguments() != null) {
            datas = getArguments().getStringArrayList(LIST_DATA);
            selectedPos = getArguments().getInt(SELECTED_POSITION);
            saveBtnEnable = getArguments().getBoolean(SAVE_BTN_ENABLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_show_large_image_dialog, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置adapter
        LargeImgLoopAdapter loopAdapter = new LargeImgLoopAdapter(getActivity(), datas);
        // The adapter must be set before setCurrentItem below, because ViewPager ignores item
        // changes while it has no adapter.
        imgLoopViewpager.setAdapter(loopAdapter);

        //是否显示位置提示的view
        setPositionTipVis(getArguments() == null ? true : getArguments().getBoolean(POSITION_TIP_VIS));

        // GONE rather than INVISIBLE, so the button takes no space when saving is disabled.
        llSavePic.setVisibility(saveBtnEnable ? View.VISIBLE : View.GONE);
        // On each tap the current item is rechecked against datas.size(), so an index past the end
        // of the list does nothing.
        if (saveBtnEnable) {
            llSavePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存图片到相册
                    if (datas != null && imgLoopViewpager.getCurrentItem() < datas.size()) {
                        saveImg(getActivity(), datas.get(imgLoopViewpager.getCurrentItem()));
                    }

                }
            });
        }
        //默认选中position
        if (tvPosition.getVisibility() == View.VISIBLE) {
            // Labels are one-based: selectedPos 2 with five paths shows "3/5", and a null list
            // shows a total of 0.
            tvPosition.setText((selectedPos + 1) + "/" + (datas != null ? datas.size() : 0));
        }
        // ViewPager clamps an out-of-range selectedPos to the valid page range.
        imgLoopViewpager.setCurrentItem(selectedPos);
        // The listener is added after setCurrentItem, so the initial jump does not fire it; that
        // is why the first page's label is set just above.
        imgLoopViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tvPosition.getVisibility() == View.VISIBLE) {
                    tvPosition.setText((position + 1) + "/" + (datas == null ? 0 : datas.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imgLoopIvBack.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 safeDismiss();
                                             }
                                         }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView; calling unbind a second time on the same binder
        // throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * 防止activity意外销毁导致的异常
     */
    private void safeDismiss() {
        Activity activity = getActivity();
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where a normal commit would throw; hosts that are not a FragmentActivity fall
        // back to dismiss().
        if (activity instanceof FragmentActivity) {
            FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /**
     * Does nothing before the views are bound; onViewCreated applies the argument value at that
     * point.
     */
    public void setPositionTipVis(boolean visible) {
        if (tvPosition == null) {
            return;
        }
        tvPosition.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pages are built fresh in instantiateItem and removed in destroyItem, and each page view
     * serves as its own key, because isViewFromObject compares by identity.
     */
    public class LargeImgLoopAdapter extends PagerAdapter {

        private List<String> data;
        private Activity activity;

        /**
         * A null list becomes an empty one, so getCount returns 0 instead of failing.
         */
        public LargeImgLoopAdapter(Activity activity, List<String> data) {
            this.activity = activity;
            this.data = data;
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
        }

        /**
         * Replaces the contents in place and redraws; because getItemPosition returns
         * POSITION_NONE, every existing page is rebuilt from the new data.
         */
        public void setData(List<String> data) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.clear();
            if (data == null) {
                data = new ArrayList<>();
            }
            this.data.addAll(data);
            this.notifyDataSetChanged();
        }

        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Long-press menu labels, "save picture to album" and "cancel"; the click handler matches
         * the chosen entry against these texts.
         */
        final String[] menuItems = {"保存图片到相册", "取消"};

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_show_image_item,
                    container, false);
            TouchImageView imageView = view.findViewById(R.id.image);
            // Zoom limits: pinch zoom goes up to 4x, and a double tap zooms to 1.5x.
            imageView.setMaxZoom(MAX_ZOOM);
            imageView.setDoubleTapZoom(DOUBLE_TAP_ZOOM);
            // A single tap on the image closes the whole viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    safeDismiss();
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(activity).
                            setItems(menuItems, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Saving rechecks position against the list size; choosing the
                                    // second entry closes the whole viewer, not only the menu.
                                    if (TextUtils.equals(menuItems[which], menuItems[0]) && data != null && position < data.size()) {
                                        saveImg(activity, data.get(position));
                                    } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                        safeDismiss();
                                    }
                                }
                            }).create().show();
                    // Returning true consumes the long press so that it is not also handled as a
                    // click.
                    return true;
                }
            });
            // A null entry leaves its page blank instead of reaching loadImage, which calls
            // startsWith on the string.
            if (data != null && (data.size() > position) && data.get(position) != null) {
                loadImage(data.get(position), imageView);
            }

            container.addView(view);
            return view;
        }

        private void loadImage(String url, ImageView imageView) {
            if (url.startsWith("http")) {
                ImageLoader.with(activity).load(url).into(imageView);
            } else {
                ImageLoader.with(activity).load("file://" + url).into(imageView);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager drop and recreate all pages on notifyDataSetChanged instead of
            // keeping stale ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Read by each page in instantiateItem.
     */
    private static final float MAX_ZOOM = 4;
    private static final float DOUBLE_TAP_ZOOM = 1.5F;

    /**
     * Acts only when the host activity implements PermissionCheckListener; otherwise the request
     * is ignored. Denied and never-ask results both show the same storage permission dialog, and
     * only a granted write permission reaches doSaveImg.
     */
    private void saveImg(final Activity activity, final String path) {
        if (activity != null && activity instanceof PermissionCheckListener) {
            ((PermissionCheckListener) activity).startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    doSaveImg(activity, path);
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
     * Loads the source again through ImageLoader instead of reusing the displayed page, and only
     * the success callback does anything, so a failed load shows no toast. The resource is cast to
     * Bitmap, so a result that is not a bitmap lands in the catch and reports failure.
     */
    private void doSaveImg(final Context context, String path) {
        ImageLoader.with(context).load(path).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String reason, String imagePath) {

            }

            @Override
            public void onLoadSuccessed(View view, final String savePath, Object resource) {
                try {
                    Bitmap shareBitmap = (Bitmap) resource;
                    Bitmap bitmap = null;
                    // Watermarks go onto the bitmap that gets saved; a null result from
                    // addWaterMarks ends in the failure toast.
                    if (mWaterMarks != null && mWaterMarks.size() > 0) {
                        bitmap = BdBitmapUtils.addWaterMarks(shareBitmap, mWaterMarks);
                    } else {
                        bitmap = shareBitmap;
                    }
                    if (bitmap != null) {
                        // Which toast appears depends only on the boolean returned by
                        // BdUtils.saveBitmap.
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
}
