/*
 * Renders a poster cell built from one PtImage: a template image, an optional logo and an optional
 * price badge. createViewHolder inflates pt_image_layout, and bindViewHolder passes the model to
 * PosterImageHolder.bind. bind queues both images on the shared ImageLoadTaskExecutor and resizes
 * the template view from the bitmap and server sizes once the bitmap arrives. The price text in
 * the badge is styled by formatPrice, which splits an integer price by 100 and shrinks the part
 * after the integer digits.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtImage;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;

public class PosterImageProvider extends MultiViewHolderProvider<PosterImageProvider.PosterImageHolder, PtImage> {

    private ImageLoadTaskExecutor imageExecutor;
    /**
     * Together with aspectHeight this forms the 16:9 ratio, about 1.78, that onSuccess compares
     * against a bitmap's height-to-width ratio.
     */
    public static final float aspectWidth = 16;
    public static final float aspectHeight = 9;
    /**
     * In dp; it is converted with DisplayUtils.dp2px before it becomes a layout height.
     */
    public static final float maxHeight = 350;
    /**
     * Declared as float, so each call site casts it to int before passing it to
     * BdUtils.isCdnImage.
     */
    public static final float maxImageSize = 640;

    public PosterImageProvider(ImageLoadTaskExecutor imageExecutor) {
        this.imageExecutor = imageExecutor;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PosterImageHolder(LayoutInflater.from(context).inflate(R.layout.pt_image_layout, parent, false));
    }

    @Override
    public void bindViewHolder(PosterImageHolder holder, PtImage model, int position) {
        holder.bind(context, model, position);
    }

     public class PosterImageHolder extends RecyclerView.ViewHolder {
        private ImageView templateImage;
        private ImageView logoImage;
        private RelativeLayout priceBackground;
        private TextView priceText;
        private TextView priceTipText;

        public PosterImageHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.poster_template_img);
            logoImage = itemView.findViewById(R.id.poster_logo);
            priceText = itemView.findViewById(R.id.poster_price);
            priceTipText = itemView.findViewById(R.id.poster_price_tip);
            priceBackground = itemView.findViewById(R.id.post_price_background);
        }

        public void bind(final Context context, final PtImage imageBean, final int position) {
            templateImage.setPadding(BdUtils.halfToPx(imageBean.left),BdUtils.halfToPx(imageBean.top),
                    BdUtils.halfToPx(imageBean.right),BdUtils.halfToPx(imageBean.bottom));

            // Copied into final locals so the asynchronous load listener can still read the
            // server-reported size after bind has returned.
            final int imageWidth = imageBean.width;
            final int imageHeight = imageBean.height;

            imageExecutor.addTask(templateImage, imageBean.url, BdUtils.isCdnImage(imageBean.url,imageBean
                            .width,imageBean.height,(int) maxImageSize) ? ImageLoaderOptions.LARGE_IMAGE : null,true,
                    new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();

                            // Only a bitmap taller than 16:9, measured as height over width, gets
                            // capped. For example a 900x1800 bitmap gives 2.0 > 1.78, so the
                            // height becomes maxHeight in px and the width becomes height * 900 /
                            // 1800, half the height.
                            if(bitmapWidth != 0 && bitmapHeight !=0 ){
                                float realAspect = bitmapHeight * 1.0f / bitmapWidth;
                                float compareAspect = aspectWidth / aspectHeight;
                                if (realAspect > compareAspect) {
                                    ViewGroup.LayoutParams params = templateImage.getLayoutParams();
                                    params.height = DisplayUtils.dp2px(maxHeight);
                                    params.width = params.height * bitmapWidth / bitmapHeight;
                                    templateImage.setLayoutParams(params);
                                }
                            }

                            // Next, the model's reported ratio is compared with the bitmap's real
                            // ratio. When they differ at all, the height is set to maxHeight again
                            // and the width follows the model's ratio, so this step wins over the
                            // block above. Example: a 600x800 model with a 600x900 bitmap gives
                            // 1.333 against 1.5, so width = height * 600 / 800.
                            double serverAspect = imageHeight*1.0 / imageWidth;
                            double realAspect = bitmapHeight*1.0 / bitmapWidth;

                            if(serverAspect != realAspect){
                                ViewGroup.LayoutParams params = templateImage.getLayoutParams();
                                params.height = DisplayUtils.dp2px(maxHeight);
                                params.width = params.height * imageWidth / imageHeight;
                                templateImage.setLayoutParams(params);
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    });

            PtImage imageBean_logo = imageBean.mLogo;
            // The logo is hidden when mLogo is absent, so a reused holder drops a logo from an
            // earlier model.
            if(imageBean_logo == null){
                logoImage.setVisibility(View.GONE);
            }else{
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setPadding(BdUtils.halfToPx(imageBean_logo.left),BdUtils.halfToPx(imageBean_logo.top),
                        BdUtils.halfToPx(imageBean_logo.right),BdUtils.halfToPx(imageBean_logo.bottom));
                imageExecutor.addTask(logoImage, imageBean_logo.url, BdUtils.isCdnImage(imageBean_logo.url,imageBean_logo
                        .width,imageBean_logo.height,(int) maxImageSize) ? ImageLoaderOptions.LARGE_IMAGE : null,true);
            }

            PtImage.PriceInfo priceInfo = imageBean.priceInfo;
            // A null priceInfo hides the whole badge.
            if(priceInfo == null){
                priceBackground.setVisibility(View.GONE);
            }else{
                // Color.parseColor throws on an unparseable color string. The catch only logs it,
                // and because visibility was already set first, the badge stays visible with
                // whatever styling was applied before the failure.
                try {
                    priceBackground.setVisibility(View.VISIBLE);
                    // The background is a vertical gradient from bgStartColor to bgEndColor, and
                    // the 90dp corner radius rounds the ends of the badge fully.
                    GradientDrawable maskDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(priceInfo.bgStartColor),
                            Color.parseColor(priceInfo.bgEndColor)});
                    maskDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    maskDrawable.setCornerRadius(DisplayUtils.dp2px(90));
                    formatPrice(priceText, priceInfo.price,priceInfo.fontColor);
                    priceTipText.setTextColor(Color.parseColor(priceInfo.fontColor));
                    priceBackground.setBackgroundDrawable(maskDrawable);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The whole formatted string is set to 34dp in fontColor, then everything from index priceTip
     * + 1 is shrunk to 18dp. That index skips the integer digits plus one more character, meant as
     * the decimal point. priceTip is the digit count of itemPrice / 100; for 5050 that is 50, so
     * priceTip is 2 and the small span starts at index 3.
     */
    public void formatPrice(TextView priceTxtView, int itemPrice, String fontColor) {
        String price = DisplayUtils.formatPrice(itemPrice, 100);
        // 需要判断整数的位数有几位，假设50，那么priceTip = 2
        int priceTip = String.valueOf(itemPrice / 100).length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(price);
        //设置整个文字大小
        ssb.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(34f), false), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置整个文字颜色
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)),0,price.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置小数点后字体大小
        if (priceTip + 1 < price.length()) {
            // The guard skips the small span when nothing follows the integer digits and the
            // separator character.
            ssb.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(18f), false), priceTip + 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        priceTxtView.setText(ssb);
    }
}
