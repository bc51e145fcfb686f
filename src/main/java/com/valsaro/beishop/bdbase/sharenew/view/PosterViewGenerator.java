/*
 * Builds a share poster bitmap off screen from a SharePosterInfo. generatePoster inflates a layout
 * and fills a RecyclerView through a MultiTypeAdapter, whose providers are registered per template
 * type string and given the shared ImageLoadTaskExecutor. It then queues the background image,
 * measures the detached view at screen width and starts the executor. When the executor reports
 * that all images are loaded, the view is captured as a bitmap and handed to the listener together
 * with the poster info; an executor error goes to onGenerateFailed instead. The fields hold the
 * state of the latest generatePoster call, so a second call on the same instance replaces what the
 * first call's callbacks read.
 */
package com.valsaro.beishop.bdbase.sharenew.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.sharenew.interfaces.BasePosterViewGenerator;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareCommentTextProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.MultiImagesProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterCommentListShareProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterCommentProductInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterCommentUserInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterDiscTrialProductInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterFightGroupProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterImageLogoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterImageProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterLiveSharePrivider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterProductBrandProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterProductNewerProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterProductProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterShopProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterUserInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterVipProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterVisitorDataSixSharePrivider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.VisitorShareInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.util.ImageLoadTaskExecutor;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;

public class PosterViewGenerator implements BasePosterViewGenerator {

    /**
     * Inflated root, never attached to a window; it is measured in generatePoster and captured in
     * onImagesLoaded.
     */
    private View view;
    private MultiTypeAdapter adapter;
    private SharePosterInfo posterInfo;
    private Activity activity;
    private PosterGenerateListener listener;
    /**
     * Created anew on each generatePoster call and shared by every provider registered in that
     * call.
     */
    private ImageLoadTaskExecutor imageLoadTaskExecutor;

    /**
     * This bridges the executor to the caller. An error is reported as a failure, and finishing all tasks
     * triggers the capture.
     */
    private ImageLoadTaskExecutor.OnImageLoadListener onImageLoadListener = new ImageLoadTaskExecutor.OnImageLoadListener() {
        @Override
        public void onAllLoaded() {
            // Capture waits for this callback, so the bitmap is taken only after the executor has
            // finished its queued tasks.
            onImagesLoaded();
        }

        @Override
        public void onError() {
            // The failure is sent straight to the listener stored by the latest generatePoster
            // call, and no bitmap is produced.
            listener.onGenerateFailed();
        }
    };

    @Override
    public void generatePoster(Activity activity, SharePosterInfo posterInfo, PosterGenerateListener listener) {
        // A null posterInfo returns without any listener callback, so the caller gets neither
        // failure nor result.
        if (posterInfo == null) {
            return;
        }
        this.posterInfo = posterInfo;
        this.activity = activity;
        this.listener = listener;
        // The executor must exist before registerProviders runs, because the providers receive it
        // in their constructors; creating it later would hand them null.
        imageLoadTaskExecutor = new ImageLoadTaskExecutor();
        imageLoadTaskExecutor.setListener(onImageLoadListener);
        // Inflated with a null parent, so the root is sized only by the manual measure call below.
        view = LayoutInflater.from(activity).inflate(R.layout.poster_common_layout, null);

        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        RecyclerView rvViewContents = (RecyclerView) view.findViewById(R.id.rv_view_contents);
        rvViewContents.setLayoutManager(new WrapLinearLayoutManager(activity));
        adapter = new MultiTypeAdapter(activity);
        registerProviders(adapter);
        adapter.clear();
        // With null posterData the adapter stays empty, and only the measure pass and loadNext
        // still run.
        if (posterInfo != null && posterInfo.posterData != null) {
            if (!TextUtils.isEmpty(posterInfo.posterData.bgImgUrl)) {
                // The background image is queued first, ahead of any tasks the providers add
                // later.
                imageLoadTaskExecutor.addTask(null, posterInfo.posterData.bgImgUrl, null, false, new ImageLoadTaskExecutor.OnSingleImageLoadListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // A null bitmap, or a call to onFailed, leaves the layout's own background
                        // in place.
                        if (bitmap != null) {
                            llContent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
            if (posterInfo.posterData.viewTemplates != null) {
                for (SharePosterInfo.PosterViewTemplate posterViewTemplate : posterInfo.posterData.viewTemplates) {
                    // Each template has setType called before it joins the items the adapter
                    // binds.
                    posterViewTemplate.setType();
                }
                // Items are added straight to the adapter's list without a notify call; the
                // adapter is attached to the RecyclerView only afterwards, so it sees the full
                // list when it is first measured.
                adapter.getItems().addAll(posterInfo.posterData.viewTemplates);
            }
        }
        rvViewContents.setAdapter(adapter);
        // An EXACTLY screen width fixes the poster width, while an UNSPECIFIED height lets the
        // content grow past the screen, so the whole poster is measured rather than clipped.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(activity), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(activity), View.MeasureSpec.UNSPECIFIED);
        // Measuring happens before loadNext, so any image task queued while items are bound during
        // this pass is already in the queue when loading starts.
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // Starts the queued loads; completion or failure comes back through onImageLoadListener.
        imageLoadTaskExecutor.loadNext();
    }

    /**
     * Each register call ties a template type string to a provider and to a parser that picks the
     * sub-model that provider binds. Most providers get the shared executor, so their images join
     * the same queue that gates the capture; the comment product and comment text providers are
     * built without it.
     */
    private void registerProviders(MultiTypeAdapter adapter) {
        // Unlike the other parsers, this one reads the text model from a
        // ShareNewInfo.ShareViewTemplate.
        adapter.register("text", new ShareTextProvider(), new OnDataParser<ShareNewInfo.ShareViewTemplate>() {
            @Override
            public MineBexBaseModel parse(ShareNewInfo.ShareViewTemplate shareViewTemplate) {
                return shareViewTemplate.text;
            }
        });
        adapter.register("image", new PosterImageProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.image;
            }
        });

        adapter.register("image_logo", new PosterImageLogoProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.mImageLogo;
            }
        });
        adapter.register("product_info", new PosterProductProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.productInfo;
            }
        });
        // Uses the same provider class and the same productInfo field as "product_info", so both
        // type strings render alike, each with its own provider instance.
        adapter.register("normal_product_info", new PosterProductProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.productInfo;
            }
        });
        // The newer, brand and product type strings each use their own provider class and their
        // own model field of the template.
        adapter.register("newer_product_info", new PosterProductNewerProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.productNewerInfo;
            }
        });
        adapter.register("brand_product_info", new PosterProductBrandProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.productBrandInfo;
            }
        });
        adapter.register("shop", new PosterShopProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.shop;
            }
        });
        adapter.register("fans_guide", new PosterVipProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.vip;
            }
        });
        adapter.register("comment_user_info", new PosterCommentUserInfoProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.commentUserInfo;
            }
        });
        // This provider gets no executor, so it takes no part in the queue that decides when the
        // poster is captured.
        adapter.register("comment_product_info", new PosterCommentProductInfoProvider(), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.commentProductInfo;
            }
        });
        adapter.register("comment_share_bottom", new PosterCommentListShareProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.commentShareBottom;
            }
        });
        adapter.register("comment_share_text", new ShareCommentTextProvider(), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.commentShareText;
            }
        });
        adapter.register("fight_group",new PosterFightGroupProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.mFightGroup;
            }
        });
        adapter.register("multi_images",new MultiImagesProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.multiImages;
            }
        });

        /*游客分享*/
        adapter.register("visitor_share_info", new VisitorShareInfoProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.visitorShareInfo;
            }
        });

        /*免费送和优惠购*/
        adapter.register("free_trial_product_info", new PosterDiscTrialProductInfoProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.freeTrialProductInfo;
            }
        });
        adapter.register("visitor_share_info_six", new PosterVisitorDataSixSharePrivider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.mVisitorShareInfoNewSix;
            }
        });
        adapter.register("live_share",new PosterLiveSharePrivider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.mPtLiveShare;
            }
        });
        //用户信息
        adapter.register("user_info",new PosterUserInfoProvider(imageLoadTaskExecutor), new OnDataParser<SharePosterInfo.PosterViewTemplate>() {
            @Override
            public MineBexBaseModel parse(SharePosterInfo.PosterViewTemplate posterViewTemplate) {
                return posterViewTemplate.mPtUserInfo;
            }
        });
    }

    private void onImagesLoaded() {
        // Captures the measured view into a bitmap through DisplayUtils. With a null listener the
        // capture still happens, but the result is dropped.
        Bitmap posterBitmap = DisplayUtils.getViewBitmap(activity, view,true);
        if (listener != null) {
            // The poster info is passed back with the bitmap, so the caller can match the result
            // to its request.
            listener.onGenerated(posterBitmap, posterInfo);
        }
    }
}
