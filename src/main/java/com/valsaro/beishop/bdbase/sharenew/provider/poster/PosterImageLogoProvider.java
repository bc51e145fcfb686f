/*
 * Renders a poster cell with a template image and an optional logo image, both taken from a
 * SharePosterInfo.ImageLogoBean. createViewHolder inflates pt_image_logo_layout, and
 * bindViewHolder hands each bean to PosterImageLogoHolder.bind. bind applies each image's padding
 * and queues its download on the ImageLoadTaskExecutor given to the constructor.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtImage;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

public class PosterImageLogoProvider extends MultiViewHolderProvider<PosterImageLogoProvider.PosterImageLogoHolder, SharePosterInfo.ImageLogoBean> {

    /**
     * Shared by every holder this provider creates, so all image loads for these cells go through
     * one executor instance.
     */
    private ImageLoadTaskExecutor imageExecutor;
    /**
     * Passed to BdUtils.isCdnImage together with the image's width and height; when that check
     * passes the load uses ImageLoaderOptions.LARGE_IMAGE, otherwise no options at all.
     */
    public static final int maxImageSize = 640;

    public PosterImageLogoProvider(ImageLoadTaskExecutor executor) {
        this.imageExecutor = executor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PosterImageLogoHolder(LayoutInflater.from(context).inflate(R.layout.pt_image_logo_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterImageLogoHolder holder, SharePosterInfo.ImageLogoBean model, int position) {
        holder.bind(context, model, position);
    }

     public class PosterImageLogoHolder extends RecyclerView.ViewHolder {
         private ImageView templateImage;
         private ImageView logoImage;

         public PosterImageLogoHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.poster_template_img);
            logoImage = itemView.findViewById(R.id.poster_logo);
        }

        public void bind(final Context context, SharePosterInfo.ImageLogoBean imageLogoBean, final int position) {
            // A null mImage returns before any view is touched, so a recycled holder keeps the
            // padding, images and logo visibility set by its previous bind.
            if(imageLogoBean.mImage == null){
                return;
            }
            PtImage imageBean = imageLogoBean.mImage;

            // Padding values come from the bean's left, top, right and bottom fields, each run
            // through BdUtils.halfToPx before being applied.
            templateImage.setPadding(BdUtils.halfToPx(imageBean.left),BdUtils.halfToPx(imageBean.top),
                    BdUtils.halfToPx(imageBean.right),BdUtils.halfToPx(imageBean.bottom));
            imageExecutor.addTask(templateImage, imageBean.url, BdUtils.isCdnImage(imageBean.url,imageBean
                    .width,imageBean.height,maxImageSize) ? ImageLoaderOptions.LARGE_IMAGE : null,true);

            PtImage logoBean = imageLogoBean.mLogo;
            // The logo is hidden explicitly when absent because a reused holder may still show a
            // logo from a bean that had one.
            if(logoBean == null){
                logoImage.setVisibility(View.GONE);
            }else{
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setPadding(BdUtils.halfToPx(logoBean.left),BdUtils.halfToPx(logoBean.top),
                        BdUtils.halfToPx(logoBean.right),BdUtils.halfToPx(logoBean.bottom));
                imageExecutor.addTask(logoImage, logoBean.url, BdUtils.isCdnImage(logoBean.url,logoBean
                        .width,logoBean.height,maxImageSize) ? ImageLoaderOptions.LARGE_IMAGE : null,true);
            }

        }
    }
}
