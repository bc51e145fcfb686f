/*
 * Shows one image in the picture-text detail list and handles taps on it. The layout is inflated
 * through createView, and the image field is filled by its @BindView binding. bindInfo sizes the
 * view from the entry's size data, loads the image URL with the default placeholder, and attaches
 * a click handler. A tap opens the entry's target through BdUtils when one is set. Without a
 * target, a tap shows the same image in a large-image dialog, but only when the context is a
 * FragmentActivity.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.ShowLargeImageDialog;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

import java.util.ArrayList;

/**
 * 图文详情 - 图片组件
 */
public class ImageHolder extends BasePictureTextHolder<ImageHolder.ImageHolderInfo> {
    /**
     * Key returned by getValueKey. The factory registers this holder under the hash code of this
     * string.
     */
    public static final String TYPE = "image";

    @BindView(R2.id.image)
    ImageView image;

    @Override
    public void bindView(Context context, ImageHolderInfo entry) {
        bindInfo(context, (ImageHolderInfo) entry);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_certificate, inflater, parent);
    }

    public void bindInfo(final Context context, final ImageHolderInfo info) {
        if (info == null) {
            return;
        }
        setViewSize(image, info);
        ImageLoader.with(context).defaultPlaceholder().load(info.mImage).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty target leads to the enlarge branch instead of navigation.
                if (!TextUtils.isEmpty(info.mTarget)) {
                    BdUtils.openTarget(context, info.mTarget);
                } else {
                    // No target: show the image enlarged
                    if (context instanceof FragmentActivity){
                        // The dialog takes a list of URLs, so the single image is wrapped in a
                        // one-item list.
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(info.mImage);
                        ShowLargeImageDialog dialog = ShowLargeImageDialog.getInstance(urls, false);
                        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        transaction.add(dialog, "pdt_tag");
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, where a plain commit would throw.
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Entry data read from the JSON keys "target" and "image". It also carries the size data of
     * BaseSizeHolderInfo, which setViewSize uses.
     */
    static class ImageHolderInfo extends BaseSizeHolderInfo {
        @SerializedName("target")
        public String mTarget;

        @SerializedName("image")
        public String mImage;
    }

    @Override
    protected String getValueKey() {
        return TYPE;
    }
}
