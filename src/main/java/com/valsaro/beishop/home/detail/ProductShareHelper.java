/*
 * Opens the product share dialog for an item and carries out the chosen channel, from plain link
 * shares to generated posters and multi-image shares. share is the entry point: it refreshes links
 * with fillShareLinks and then dispatches on the type string to sharePost, shareMaterial or
 * shareRate, each of which builds a dialog and reacts to the channel number clicked. Poster
 * channels go either through generatePoster, which saves a poster plus watermarked material images
 * and hands them to shareImages, or through sharePoster for a single bitmap. The fragment passed
 * in supplies the activity and the loading dialog shown during poster generation, and
 * trackShareChannel records the selected channels.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.minebex.common.share.util.ShareBuilder;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareCommentPosterGenerator;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;
import com.valsaro.beishop.bdbase.share.view.ProductGenerator;
import com.valsaro.beishop.bdbase.sharenew.util.BdWxMultiImageShare;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.home.detail.model.BottomView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductShareHelper {
    /**
     * Values for the source argument of share. Only TYPE_POST is tested, and any other source
     * sends the material type to shareRate.
     */
    public static final int TYPE_POST = 0;
    public static final int TYPE_MATERIAL = 1;

    /**
     * Supplies the activity for dialogs and shares, shows the poster loading dialog, and decides
     * which loading dialog dismissFragmentLoading closes.
     */
    private BaseFragment fragment;

    public ProductShareHelper(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns without showing anything when info, bottomView or its share info is null, or when
     * type is empty. Known types are post, material and rate; any other string still fills the
     * links but opens no dialog.
     */
    public void share(final BottomView bottomView, final ShareInfo info, String type, int source) {
        if (info == null || bottomView == null || bottomView.getShareInfo() == null || TextUtils.isEmpty(type)) {
            return;
        }
        // Only non-post types refresh the links in the bottom view's share info, while info itself
        // is refreshed for every type.
        if (!TextUtils.equals(type, "post")) {
            fillShareLinks(bottomView.getShareInfo(), info);
        }
        fillShareLinks(info, info);
        switch (type) {
            case "post":
                sharePost(bottomView, info);
                break;
            case "material":
                // For example, type material with source TYPE_MATERIAL (1) opens the rate flow,
                // and only source TYPE_POST (0) opens the material flow.
                if (source == TYPE_POST) {
                    shareMaterial(bottomView, info);
                } else {
                    shareRate(bottomView, info);
                }
                break;
            case "rate":
                shareRate(bottomView, info);
        }
    }

    /**
     * 商详分享素材
     */
    private void shareMaterial(final BottomView bottomView, final ShareInfo info) {
        // The dialog is shown with the bottom view's share info, but non-poster channels share
        // info, the argument.
        final ShareInfo shareInfo = bottomView.getShareInfo();
        final ProductShareDialog dialog = new ShareDialog.ShareDialogFactory().createProductDialog();
        dialog.show(AppGlobals.getCurrentActivity(), shareInfo, info.commissionValue, new ShareDialogAdapter.OnShareDialogListener() {
            @Override
            public void onShareDialogClick(int mode) {
                // Channel 3 builds a poster only when the bottom view's info has material images;
                // without them it falls back to a normal share on that channel. The dialog is
                // dismissed either way.
                if ((mode == 3) && shareInfo.shareImgs != null && shareInfo.shareImgs.size() > 0) {
                    generatePoster(info, bottomView.getShareInfo(), bottomView);
                } else {
                    dialog.share(AppGlobals.getCurrentActivity(), mode, info);
                }
                dialog.dismissDialog();
            }

            @Override
            public void onShareDialogDismiss() {

            }
        });
    }

    /**
     * 分享推文
     */
    private void sharePost(final BottomView bottomView, final ShareInfo info) {
        // Accounts of the third-party login type get a link share on channel 3 and tracking on
        // every channel. Other accounts get a poster on channel 3 and tracking only for that
        // channel.
        if (BdLoginState.isThirdPartyType()) {
            final ProductShareDialog dialog = new ShareDialog.ShareDialogFactory().createProductDialog();
            dialog.show(fragment.getActivity(), bottomView.getShareInfo(), info.commissionValue, new ShareDialogAdapter.OnShareDialogListener() {
                @Override
                public void onShareDialogClick(int channel) {
                    if (channel == 3) {
                        ShareBuilder.Builder builder = new ShareBuilder.Builder();
                        String title = "示例商城-我的店";
                        // The title falls back from the bottom view's title to its description and
                        // then to a fixed default. Description and image always come from info,
                        // and the link comes from the bottom view when it has one.
                        if (!TextUtils.isEmpty(bottomView.getShareInfo().title)) {
                            title = bottomView.getShareInfo().title;
                        } else if (!TextUtils.isEmpty(bottomView.getShareInfo().desc)) {
                            title = bottomView.getShareInfo().desc;
                        }
                        String desc = info.desc;
                        String thumImg = info.img;
                        String link = info.link;
                        if (!TextUtils.isEmpty(bottomView.getShareInfo().link)) {
                            link = bottomView.getShareInfo().link;
                        }

                        builder.setTitle(title)
                                .setDesc(desc)
                                .setImageUrl(thumImg)
                                .setLink(link)
                                .build()
                                .share(fragment.getActivity(), "timeline", 0, null);
                    } else {
                        // Channel 13 shares info, and every other channel shares the bottom view's
                        // info.
                        dialog.share(AppGlobals.getCurrentActivity(), channel, channel == 13 ? info : bottomView.getShareInfo());
                    }
                    dialog.dismissDialog();
                    // Called for every channel, but trackShareChannel records only channels 2, 3,
                    // 6 and 13.
                    trackShareChannel(channel, info);
                }

                @Override
                public void onShareDialogDismiss() {

                }
            });
        } else {
            final ProductShareDialog dialog = new ShareDialog.ShareDialogFactory().createProductDialog();
            // This dialog lists info rather than the bottom view's info.
            dialog.show(AppGlobals.getCurrentActivity(), info, info.commissionValue, new ShareDialogAdapter.OnShareDialogListener() {
                @Override
                public void onShareDialogClick(int mode) {
                    if (mode == 3) {
                        generatePoster(info, bottomView.getShareInfo(), bottomView);
                        trackShareChannel(mode, info);
                    } else {
                        dialog.share(AppGlobals.getCurrentActivity(), mode, mode == 13 ? info : bottomView.getShareInfo());
                    }
                    dialog.dismissDialog();
                }

                @Override
                public void onShareDialogDismiss() {

                }
            });
        }
    }


    private void shareRate(final BottomView bottomView, final ShareInfo info) {
        final ShareInfo shareInfo = bottomView.getShareInfo();
        final ProductShareDialog dialog = new ShareDialog.ShareDialogFactory().createProductDialog();
        dialog.show(AppGlobals.getCurrentActivity(), shareInfo, info.commissionValue, new ShareDialogAdapter.OnShareDialogListener() {
            @Override
            public void onShareDialogClick(int channel) {
                // A poster is generated only for the Bd login type on channel 3 when material
                // images exist. This path tracks with info and returns before the single-poster
                // branch below.
                if (BdLoginState.isBdLoginType() && channel == 3 && shareInfo.shareImgs != null && shareInfo.shareImgs.size() > 0) {
                    generatePoster(info, shareInfo, bottomView);
                    dialog.dismissDialog();
                    trackShareChannel(channel, info);

                    return;
                }

                // Otherwise, channels 2 and 3 share one generated comment poster. The dialog is
                // closed in the poster callback, not here, and tracking uses the bottom view's
                // info.
                if (channel == 3 || channel == 2) {
                    sharePoster(channel, shareInfo, dialog);
                    trackShareChannel(channel, shareInfo);

                } else {
                    dialog.share(AppGlobals.getCurrentActivity(), channel, info);
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onShareDialogDismiss() {

            }
        });
    }

    /**
     * Copies the link and per-platform links into info from a source chosen by the host activity:
     * the detail activity's own share info, or bottomInfo when the host is the all-comments
     * activity. Platforms are matched by their platform string, so an entry in info with no match
     * keeps its old link, and a source platform missing from info is skipped.
     */
    public void fillShareLinks(ShareInfo info, ShareInfo bottomInfo) {
        if (fragment.getActivity() instanceof PdtDetailActivity) {
            ShareInfo pdtInfo = ((PdtDetailActivity) fragment.getActivity()).getShareInfo();
            if (pdtInfo != null) {
                info.link = pdtInfo.link;
                // Nested loop over both platform lists: with three source and four target
                // platforms that is twelve comparisons, and each match overwrites the target link.
                if (pdtInfo.shareInfoPlatforms != null && pdtInfo.shareInfoPlatforms.size() > 0) {
                    for (ShareInfo.ShareInfoPlatform pdtPlatform : pdtInfo.shareInfoPlatforms) {
                        if (info.shareInfoPlatforms != null && info.shareInfoPlatforms.size() > 0) {
                            for (ShareInfo.ShareInfoPlatform platform : info.shareInfoPlatforms) {
                                if (TextUtils.equals(platform.platform, pdtPlatform.platform)) {
                                    platform.link = pdtPlatform.link;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Needs a non-null bottomInfo; with a null one, info keeps whatever the block above set.
        if (fragment.getActivity() instanceof PdtAllCommentActivity && bottomInfo != null) {
            info.link = bottomInfo.link;
            if (bottomInfo.shareInfoPlatforms != null && bottomInfo.shareInfoPlatforms.size() > 0) {
                for (ShareInfo.ShareInfoPlatform platform1 : bottomInfo.shareInfoPlatforms) {
                    if (info.shareInfoPlatforms != null && info.shareInfoPlatforms.size() > 0) {
                        for (ShareInfo.ShareInfoPlatform platform2 : info.shareInfoPlatforms) {
                            if (TextUtils.equals(platform2.platform, platform1.platform)) {
                                platform2.link = platform1.link;
                            }
                        }
                    }
                }
            }
        }
    }

    private void sharePoster(final int channel, final ShareInfo shareInfo, final ProductShareDialog dialog) {
        // The poster bitmap is built asynchronously, and the dialog passed in is dismissed on both
        // success and failure.
        ShareCommentPosterGenerator generator = new ShareCommentPosterGenerator(fragment.getActivity(), shareInfo);
        generator.createBitmap(new ShareCommentPosterGenerator.OnViewBitmapCreateListener() {
            @Override
            public void onBitmapCreated(Bitmap bitmap) {
                // Channel 2 shares the bitmap to weixin and any other channel to timeline, with
                // the share info's link attached.
                new ShareBuilder.Builder()
                        .setTitle("示例商城-我的店")
                        .setLink(shareInfo.link)
                        .setBitmap(bitmap)
                        .build()
                        .share(fragment.getActivity(), channel == 2 ? "weixin" : "timeline", 0, null);

                dialog.dismissDialog();
            }

            @Override
            public void onCreateFailed() {
                DToast.showToast(fragment.getActivity(), "分享失败，请重试");
                dialog.dismissDialog();
            }
        });
    }

    private void generatePoster(final ShareInfo shareInfoParam, final ShareInfo materialInfo, final BottomView bottomView) {
        ProductGenerator generator = new ProductGenerator();
        final BaseFragment delegate = fragment;
        // The loading dialog opened here is closed by dismissFragmentLoading on failures and after
        // a successful multi-image share. The success path in shareImages skips this when the
        // activity is gone or finishing.
        delegate.showLoadingDialog("正在生成推广图，请耐心等待～");
        generator.generatePosterAndSave(fragment.getActivity(), shareInfoParam, new ProductGenerator.OnShareBitmapSaveListener() {
            @Override
            public void onSaveSuccess(final String posterPath) {
                // A saved poster alone is not shared: without material images the flow shows a
                // failure toast and stops.
                if (materialInfo.shareImgs != null && materialInfo.shareImgs.size() > 0) {
                    // Each material image is saved with watermarks built from the bottom view's
                    // member id before sharing.
                    BdBitmapUtils.saveWaterMarkedImages(fragment.getActivity(),
                            materialInfo.shareImgs,
                            BdBitmapUtils.createWaterMarks(fragment.getActivity(), bottomView.getMemberId()),
                            new BdBitmapUtils.OnWaterMarkSaveListener() {
                                @Override
                                public void onSaveSucceeded(List<String> files) {
                                    // The poster takes index 8, so it is the ninth image of a
                                    // nine-image grid when there are enough images. With 12 files
                                    // it goes at index 8, and with 3 files at index 3, the end.
                                    int index = Math.min(8, files.size()); //总共九宫格，如果不够的话会被插到最后
                                    files.add(index, posterPath);
                                    shareImages(files, materialInfo.linkTitle);
                                }

                                @Override
                                public void onSaveFailed(Throwable e) {
                                    // A watermark failure closes the loading dialog without a
                                    // toast.
                                    dismissFragmentLoading();
                                }
                            });
                } else {
                    DToast.showToast(fragment.getActivity(), "分享失败，请重试");
                    dismissFragmentLoading();
                }
            }

            @Override
            public void onSaveFailed() {
                DToast.showToast(fragment.getActivity(), "分享失败，请重试");
                dismissFragmentLoading();
            }
        });
    }

    private void shareImages(final List<String> files, String linkTitle) {
        BdWxMultiImageShare.shareMultiImages(fragment.getActivity(), files, linkTitle, new BdWxMultiImageShare.Callback() {
            @Override
            public void onShareSuccess() {
                // When the activity is missing or finishing, the loading dialog is left as is.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }
                dismissFragmentLoading();
            }

            @Override
            public void onShareFailed() {
                DToast.showToast(fragment.getActivity(), "分享失败，请重试");
                dismissFragmentLoading();
            }
        });
    }

    /**
     * 关闭Fragment的loading
     */
    private void dismissFragmentLoading() {
        // Only these two fragment types have their loading dialog closed; for any other fragment
        // this does nothing.
        if (fragment instanceof PdtMaterialListFragment) {
            ((PdtMaterialListFragment) fragment).dismissLoadingDialog();
        } else if (fragment instanceof PdtCommentListFragment) {
            ((PdtCommentListFragment) fragment).dismissLoadingDialog();
        }
    }

    /**
     * track分享操作
     */
    private void trackShare(String title, ShareInfo shareInfo) {
        Map eventParams = new HashMap<>();
        // A null item id is sent as an empty string.
        eventParams.put("iid", shareInfo.iid != null ? shareInfo.iid : "");
        eventParams.put("title", title);
        // Share type 5 is recorded under a separate action name from all other types.
        if (shareInfo.shareType == 5) {
            EventTracker.getInstance().trackAction("品牌分享合计", eventParams);
        } else {
            EventTracker.getInstance().trackAction("分享操作", eventParams);
        }
    }

    /**
     * track分享点击哪个channel,记录shareInfo data
     */
    private void trackShareChannel(int shareType, ShareInfo shareInfo) {
        String title;
        // Maps channel numbers to event titles: 2, 3, 6 and 13 each have one, and any other
        // channel gets an empty title and is not tracked.
        switch (shareType) {
            case 2:
                title = "分享微信好友";
                break;
            case 3:
                title = "分享朋友圈";
                break;
            case 6:
                title = "复制链接";
                break;
            case 13:
                title = "保存图片";
                break;
            default:
                title = "";
        }
        if (!TextUtils.isEmpty(title)) {
            trackShare(title, shareInfo);
        }
    }
}
