/*
 * Builds a product poster view and saves it as an image once storage permission is granted.
 * saveWithPermission asks the hosting activity, if it implements PermissionCheckListener, to check
 * WRITE_EXTERNAL_STORAGE and answer through execute, showDenied or showNeverAsk. execute renders
 * the poster with ProductGenerator, loads the product image and then the top logo when one is set,
 * and only after the last image arrives snapshots the poster view, saves the bitmap and reports to
 * OnSaveListener. The constructor first overwrites fields of the given ShareInfo with values from
 * the hosting screen, so the caller's object changes in place.
 */
package com.valsaro.beishop.home.detail;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.view.ProductGenerator;
import com.valsaro.beishop.home.R;

/**
 * 保存商品图片
 */
public class SaveProductImgHelper implements PermissionListener {

    private Fragment fragment;
    private ShareInfo shareInfo;
    private OnSaveListener listener;

    /**
     * Optional; set it before saveWithPermission, otherwise save outcomes are not reported.
     */
    public interface OnSaveListener {
        void onSaveSuccess();

        void onSaveFailed();
    }

    public SaveProductImgHelper(Fragment fragment, ShareInfo shareInfo) {
        this.fragment = fragment;
        this.shareInfo = shareInfo;
        //判断是从商详页面进入或者评论页面进入,重新赋值
        if (fragment.getActivity() instanceof PdtDetailActivity) {
            ShareInfo tempInfo = ((PdtDetailActivity) fragment.getActivity()).getShareInfo();
            if (tempInfo != null) {
                this.shareInfo.img = tempInfo.img;
                this.shareInfo.commissionValue = tempInfo.commissionValue;
                this.shareInfo.iid = tempInfo.iid;
                this.shareInfo.topLogo = tempInfo.topLogo;
            }
        }
        // On the all-comments screen the fragment itself is cast to PdtCommentListFragment, so the
        // helper must be built from that fragment there; the image comes from the nested
        // mProductInfo.
        if (fragment.getActivity() instanceof PdtAllCommentActivity) {
            ShareInfo tempInfo = ((PdtCommentListFragment) fragment).getShareInfo();
            if (tempInfo != null) {
                this.shareInfo.img = tempInfo.mProductInfo.img;
                this.shareInfo.commissionValue = tempInfo.commissionValue;
                this.shareInfo.iid = tempInfo.iid;
                this.shareInfo.topLogo = tempInfo.topLogo;
            }
        }
        // Runs after the field copy; only the detail screen supplies links.
        applyDetailLinks(shareInfo);
    }

    private void applyDetailLinks(ShareInfo shareInfo) {
        if (fragment.getActivity() instanceof PdtDetailActivity) {
            ShareInfo info = ((PdtDetailActivity) fragment.getActivity()).getShareInfo();
            if (info != null) {
                shareInfo.link = info.link;
                if (info.shareInfoPlatforms != null &&
                        info.shareInfoPlatforms.size() > 0) {

                    // Each entry in shareInfo whose platform name matches one of the activity's
                    // platforms takes that platform's link; unmatched platforms are neither added
                    // nor cleared. Example: activity [a→L1, b→L2] and shareInfo [b→old] leave
                    // shareInfo as [b→L2].
                    for (ShareInfo.ShareInfoPlatform shareInfoPlatform : info.shareInfoPlatforms) {
                        if (shareInfo.shareInfoPlatforms != null && shareInfo.shareInfoPlatforms.size() > 0) {
                            for (ShareInfo.ShareInfoPlatform infoPlatform : shareInfo.shareInfoPlatforms) {
                                if (TextUtils.equals(infoPlatform.platform, shareInfoPlatform.platform)) {
                                    infoPlatform.link = shareInfoPlatform.link;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    public void saveWithPermission() {
        // Does nothing when the activity does not implement PermissionCheckListener, so no
        // callback or listener event follows.
        if (fragment.getActivity() instanceof PermissionCheckListener) {
            ((PermissionCheckListener) fragment.getActivity()).startPermissionCheck(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void generateProductImage(final Activity activity, final ShareInfo info) {
        ProductGenerator generator = new ProductGenerator();
        // The poster layout is built first; the image loads start only in onViewInitialized, once
        // the target views exist.
        generator.buildPoster(activity, info, 0, new ProductGenerator.FinishInitViewListener() {
            @Override
            public void onViewInitialized(final Activity activity, final SquareImageView imageView,
                                          final ShareInfo info, final View view, final ImageView logo, int count) {
                loadProductImage(imageView, activity, info, view, logo);
            }
        });
    }

    private void loadProductImage(final SquareImageView imageView, final Activity activity, final ShareInfo info,
                                  final View view, final ImageView logo) {
        ImageLoader.with(activity).load(info.img).asBitmap().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View v) {
            }

            @Override
            public void onLoadFailed(View v, String originUrl, String msg) {
                if (listener != null) {
                    listener.onSaveFailed();
                }
            }

            @Override
            public void onLoadSuccessed(View v, String originUrl, Object result) {
                if (result != null && result instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) result;
                    imageView.setImageBitmap(bitmap);
                    // With a top logo the save moves to loadTopLogo, so the snapshot is taken only
                    // after both images are set.
                    if (!TextUtils.isEmpty(info.topLogo)) {
                        loadTopLogo(activity, info, view, logo);
                    } else {
                        // The whole poster view is rendered to a bitmap and saved through BdUtils;
                        // the boolean result picks the listener callback.
                        Bitmap resultBitmap = DisplayUtils.getViewBitmap(activity, view, true);
                        boolean isSaveSuccess = BdUtils.saveBitmap(fragment.getActivity(), resultBitmap);
                        if (listener != null) {
                            if (isSaveSuccess) {
                                listener.onSaveSuccess();
                            } else {
                                listener.onSaveFailed();
                            }
                        }
                    }
                }
            }

        }).start();
    }

    private void loadTopLogo(final Activity activity, final ShareInfo info, final View view, final ImageView logo) {
        ImageLoader.with(activity).load(info.topLogo).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View v) {
            }

            @Override
            public void onLoadFailed(View v, String originUrl, String msg) {
                // A logo load failure fails the whole save even though the product image loaded.
                if (listener != null) {
                    listener.onSaveFailed();
                }
            }

            @Override
            public void onLoadSuccessed(View v, String originUrl, Object result) {
                if (result != null && result instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) result;
                    logo.setImageBitmap(bitmap);
                    Bitmap resultBitmap = DisplayUtils.getViewBitmap(activity, view, true);
                    boolean isSaveSuccess = BdUtils.saveBitmap(fragment.getActivity(), resultBitmap);
                    if (listener != null) {
                        if (isSaveSuccess) {
                            listener.onSaveSuccess();
                        } else {
                            listener.onSaveFailed();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void execute() {
        // The activity may be gone by the time permission is granted; then nothing is generated.
        if (fragment.getActivity() != null && shareInfo != null) {
            generateProductImage(fragment.getActivity(), shareInfo);
        }
    }

    @Override
    public void showDenied() {
        // Denied and never-ask both lead to the same explanatory dialog.
        PermissionsHelper.showPermissionDialog(fragment.getActivity(), R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(fragment.getActivity(), R.string.string_permission_external_storage);
    }
}
