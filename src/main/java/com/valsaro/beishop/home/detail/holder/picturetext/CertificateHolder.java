/*
 * Certificate section: shows one image sized to the screen width by its aspect ratio, and on tap
 * opens the certificate download route with the image URL and the current itemId.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

/**
 * 图文描述 - 资质
 */
public class CertificateHolder extends BasePictureTextHolder<CertificateHolder.CertificateInfo> {
    @BindView(R2.id.image)
    ImageView image;

    @Override
    public void bindView(Context context, CertificateInfo o) {
        bindCertificate(context, o);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_certificate, inflater, parent);
    }

    public void bindCertificate(final Context context, final CertificateInfo info) {
        // Null data leaves the previous image and click listener in place.
        if (info == null){
            return;
        }
        ImageLoader.with(context).defaultPlaceholder().load(info.mImage).into(image);
        // The info's width and height set the box; a missing width collapses it to zero height.
        setViewSize(image, info);
        // Replaces any earlier listener; itemId is read at tap time, so a later setItemId is
        // honored.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("img_url", info.mImage);
                bundle.putString("item_id", itemId);
                HBRouter.open(context, BdUtils.buildSchemeUrl("bb/base/certificate_download"), bundle);
            }
        });
    }

    public static final String CERTIFICATE_TYPE = "certificate";

    @Override
    protected String getValueKey() {
        return CERTIFICATE_TYPE;
    }

    /**
     * Extends the size info so setViewSize can read its width and height.
     */
    static class CertificateInfo extends BaseSizeHolderInfo {
        // 资质
        @SerializedName("image")
        public String mImage;

    }
}
