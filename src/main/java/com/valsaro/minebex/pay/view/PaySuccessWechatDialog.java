/*
 * A dialog fragment that shows an image from a source string passed as an argument and lets the
 * user save it to the gallery. newInstance stores the source in the arguments. onCreateView binds
 * the views and starts two loads of that source: a fetch whose listener keeps the Bitmap for
 * saving and shows it, and a fit-centered load into the image view. The save button asks the
 * hosting activity for storage permission. Depending on the outcome, the activity calls back
 * execute, showDenied or showNeverAsk.
 */
package com.valsaro.minebex.pay.view;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ShapeBackgroundUtil;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;

/**
 * Description :订单支付成功后回弹微信图片
 */

public class PaySuccessWechatDialog extends DialogFragment implements PermissionListener {
    /**
     * Argument key for the image source; onSaveInstanceState also writes it to the saved state.
     */
    static final String EXTRA_DATA = "data";
    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R2.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R2.id.iv_main)
    ImageView mIvMain;
    @BindView(R2.id.tv_save)
    TextView mTvSave;
    private String mData;
    /**
     * Set only when the fetch delivers a Bitmap. While it is null the save button does nothing.
     */
    private Bitmap mBitmap;

    public static PaySuccessWechatDialog newInstance(String data) {
        PaySuccessWechatDialog dialog = new PaySuccessWechatDialog();
        // Sets a title-less style with the core dialog theme before any view is created.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Core_Dialog);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA, data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_pay_success_wechat_dialog, container, false);
        ButterKnife.bind(this, v);
        // A missing argument gives an empty string as the load source.
        mData = getArguments().getString(EXTRA_DATA, "");
        // Gives the save button a rounded 5 dp background filled with color_E31436.
        new ShapeBackgroundUtil.Builder(mTvSave).cornerRadius(DisplayUtils.dp2px(5)).solidColor(R.color.color_E31436).build().apply();

        // This request only fetches; its listener keeps the decoded Bitmap for saving and also
        // shows it. A failure shows a toast.
        ImageLoader.with(this).load(mData).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String s, String s1) {
                DToast.showToast(getContext(),"保存图片失败");
            }

            @Override
            public void onLoadSuccessed(View view, String s, Object o) {
                // Only a Bitmap result is kept; any other result type is ignored and mBitmap stays
                // null.
                if (o != null && o instanceof Bitmap) {
                    mBitmap = (Bitmap) o;
                    BitmapDrawable drawable = new BitmapDrawable(mBitmap);
                    mIvMain.setImageDrawable(drawable);
                }
            }
        }).fetch();
        // A second, independent load shows the same source fit-centered in mIvMain; either request
        // may be the one that sets the image last.
        ImageLoader.with(this).fitCenter().load(mData).into(mIvMain);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the image has arrived has no effect.
                if (mBitmap == null) {
                    return;
                }
                Activity activity = BdUtils.getActivity(getContext());
                // Permission is requested only through an activity that implements
                // PermissionCheckListener; with any other host, the tap does nothing and execute
                // is never reached.
                if (activity instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) activity).startPermissionCheck(PaySuccessWechatDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_DATA, mData);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, where the dialog window exists. The transparent background lets the
        // layout's own shape show, and the window is centered with a fixed width of 300 dp.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.gravity = Gravity.CENTER;
        params.width = DisplayUtils.dp2px(300);
        window.setAttributes(params);
    }

    /**
     * 复写show方法，捕获异常。
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception thrown while showing is printed instead of reaching the caller.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after permission is granted; saves mBitmap through BdUtils and shows a toast for
     * success or failure.
     */
    @Override
    public void execute() {
        boolean result = BdUtils.saveBitmap(getContext(), mBitmap);
        mTvSave.setVisibility(View.VISIBLE);
        if (result) {
            DToast.showToast(getContext(), "成功保存至相册");
        } else {
            DToast.showToast(getContext(), "保存失败");
        }
    }

    /**
     * Denial and never-ask-again both show the same storage-permission explanation dialog.
     */
    @Override
    public void showDenied() {
        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(getContext()), com.valsaro.beishop.bdbase.R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(BdUtils.getActivity(getContext()), com.valsaro.beishop.bdbase.R.string.string_permission_external_storage);
    }
}
