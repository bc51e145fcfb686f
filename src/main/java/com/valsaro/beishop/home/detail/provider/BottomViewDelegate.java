/*
 * Binds an item's like, save and share controls to a BottomView model and keeps their counters in
 * step with server results. The constructor looks up the views once. bind stores the model,
 * position and iid, tags the root view with the model, redraws the labels and installs click
 * handlers that open the login route when the user is logged out. Each action sends a request, and
 * its success handler uses isStaleResponse to drop replies for an item that is no longer bound
 * before changing the model's count strings and redrawing. trackEvent and the request helpers read
 * the fragment without a null check, so setFragment has to be called before any click.
 */
package com.valsaro.beishop.home.detail.provider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.util.ShareConfig;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.save.SaveSuccessDialog;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.dialog.SharePosterDialog;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareRequestModel;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.bdbase.sharenew.view.PosterViewGenerator;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtAllCommentActivity;
import com.valsaro.beishop.home.detail.PdtCommentListFragment;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.SaveImgsHelper;
import com.valsaro.beishop.home.detail.SaveProductImgHelper;
import com.valsaro.beishop.home.detail.model.BottomView;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.PdtMaterialImageModel;
import com.valsaro.beishop.home.detail.request.BdMaterialCircleShare;
import com.valsaro.beishop.home.detail.request.MaterialSavePhotoRequest;
import com.valsaro.beishop.home.detail.request.MaterialShareRequest;
import com.valsaro.beishop.home.detail.request.PdtAddLikeRequest;
import com.valsaro.beishop.home.detail.request.PdtAddRecordRequest;
import com.valsaro.beishop.home.detail.request.PdtCancelLikeRequest;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点赞分享委托类
 */
public class BottomViewDelegate<T extends BottomView> implements BottomWidget<T> {

    /**
     * The currently bound model, replaced on each bind. Response handlers change whichever model
     * is bound when the reply arrives, after isStaleResponse has checked it.
     */
    public T bottomView;

    /**
     * The views are resolved once in the constructor from rootView and reused across rebinds.
     */
    private LinearLayout likeLayout;
    private TextView likeText;
    private ImageView likeIcon;
    private LinearLayout saveLayout;
    private TextView saveText;
    private LinearLayout shareLayout;
    private TextView shareText;

    /**
     * Carries the bound model as its tag. Response handlers read the tag back and compare business
     * ids.
     */
    private View rootView;

    private BaseFragment fragment;
    //素材来源
    private String sourceType;

    /**
     * Item position, used only in tracking events.
     */
    private int position;

    /**
     * Item id passed to the share and save requests. It is also the tracked iid when the host
     * activity supplies none. It is empty until bind.
     */
    private String iid = "";

    /**
     * Record types sent by addRecord. handleRecordResult matches them to decide which counter to
     * bump.
     */
    private static final String SAVE_IMG_TYPE = "save_img";
    private static final String SHARE_TYPE = "share";

    /**
     * rootView must contain all seven ids. findViewById returns null for a missing id, and the
     * later setText or setOnClickListener would then throw.
     */
    public BottomViewDelegate(View rootView, String sourceType) {
        likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like);
        likeText = (TextView) rootView.findViewById(R.id.tv_like);
        likeIcon = (ImageView) rootView.findViewById(R.id.iv_like);
        saveLayout = (LinearLayout) rootView.findViewById(R.id.ll_save);
        saveText = (TextView) rootView.findViewById(R.id.tv_save);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
        shareText = (TextView) rootView.findViewById(R.id.tv_share);

        this.rootView = rootView;
        this.sourceType = sourceType;
    }

    /**
     * A null model returns early and keeps the previous state and listeners. Listeners are
     * reassigned on every bind, and the like handler reads this.bottomView at click time, not the
     * captured parameter.
     */
    @Override
    public void bind(final T bottomView, int position, String iid) {
        if (bottomView == null) {
            return;
        }

        this.position = position;
        this.iid = iid;
        // The tag is set before any new request can start, so a reply for an earlier item sees a
        // different business id and is dropped.
        rootView.setTag(bottomView);

        this.bottomView = bottomView;
        // Has to run after the model is stored, because it reads the model's type flags and save
        // count.
        isSaveAccessible();
        updateLikeIcon();
        updateLikeText();
        likeLayout.setOnClickListener(v -> {
            if (!AccountManager.isLogin()) {
                HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                return;
            }
            trackEvent("点赞_点击");
            // Picks the request from the local like flag. That flag changes only after the server
            // confirms success.
            if (this.bottomView.isLike()) {
                cancelLike();
            } else {
                addLike();
            }
        });
        updateShareText();
        shareLayout.setOnClickListener(v -> {
            if (!AccountManager.isLogin()) {
                HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                return;
            }
            trackEvent("分享_点击");
            shareMaterial();
        });
    }

    /**
     * Has to be called before any click, because tracking, the loading dialogs and the toasts all
     * go through this fragment.
     */
    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The tracked iid comes from the host when it is the detail or all-comments activity, and from
     * the bound iid otherwise. material_type is "video" only when isVideoType is true, so every
     * other type reports "picture".
     */
    private void trackEvent(String eventName) {
        Map map = new HashMap();
        map.put("router", "bd/product/detail");
        map.put("position", position);
        map.put("type", getTypeName());
        map.put("tab", getTabName());
        if (fragment.getActivity() instanceof PdtDetailActivity) {
            map.put("iid", ((PdtDetailActivity) fragment.getActivity()).getIid());
        } else if (fragment.getActivity() instanceof PdtAllCommentActivity) {
            map.put("iid", ((PdtAllCommentActivity) fragment.getActivity()).getItemId());
        } else {
            map.put("iid", iid);
        }
        map.put("id", bottomView.getBizId());
        if (bottomView.isVideoType()) {
            map.put("material_type", "video");
        } else {
            map.put("material_type", "picture");
        }
        map.put("material_id", bottomView.getShareId());
        // A null or empty relation tag is sent as an empty string, so the key is always present.
        map.put("relation_tag", TextUtils.isEmpty(bottomView.getRelationTag()) ? "" : bottomView.getRelationTag());
        // The tag key is added only for a comment-list fragment whose tag name is non-empty.
        if (fragment instanceof PdtCommentListFragment) {
            String tag = ((PdtCommentListFragment) fragment).getTagName();
            if (!TextUtils.isEmpty(tag)) {
                map.put("tag", tag);
            }
        }
        EventTracker.getInstance().track(null, eventName, map);
    }

    /**
     * Set by isSaveAccessible to IMAGE_TYPE or VIDEO_TYPE. When the model is neither, it keeps its
     * previous value, which is 0 before any set. It is sent with the save request and picks the
     * save label.
     */
    private int materialType;

    private static final int IMAGE_TYPE = 1;
    private static final int VIDEO_TYPE = 2;

    /**
     * Shows the save button only when BdLoginState allows it and the model is a video or an image.
     * Video wins when both flags are true. The click handler is installed even when the layout is
     * hidden.
     */
    private void isSaveAccessible() {
        if (BdLoginState.isBdOrLoggedOut()) {
            int visibility;
            if (bottomView.isVideoType()) {
                visibility = View.VISIBLE;
                materialType = VIDEO_TYPE;
                updateSaveText(VIDEO_TYPE);
            } else if (bottomView.isImgType()) {
                visibility = View.VISIBLE;
                materialType = IMAGE_TYPE;
                updateSaveText(IMAGE_TYPE);
            } else {
                visibility = View.GONE;
            }
            saveLayout.setVisibility(visibility);
            saveLayout.setOnClickListener(v -> {
                if (!AccountManager.isLogin()) {
                    HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }
                trackEvent("保存_点击");
                // The save request and the save record go out together, so the record does not
                // wait for poster generation to succeed.
                savePhoto();
                addRecord(SAVE_IMG_TYPE);
            });
        } else {
            saveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps sourceType to the type label used in tracking. Null, empty or unrecognised values give
     * an empty string.
     */
    private String getTypeName() {
        if (TextUtils.isEmpty(sourceType)) {
            return "";
        }
        String type;
        switch (sourceType) {
            case "material":
                type = "素材";
                break;
            case "post":
                type = "心得";
                break;
            case "rate":
                type = "用户评价";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * Comment-list fragments get the review tab label. Any other fragment, or null, gets the
     * material label.
     */
    private String getTabName() {
        String name;
        if (fragment instanceof PdtCommentListFragment) {
            name = "评价";
        } else {
            name = "素材";
        }
        return name;
    }

    /**
     * Any type other than VIDEO_TYPE, including 0, gets the image label. The count string is
     * appended as stored, so it can read "1.00万".
     */
    private void updateSaveText(int type) {
        if (type == VIDEO_TYPE) {
            saveText.setText("保存视频 " + bottomView.getSaveCount());
        } else {
            saveText.setText("保存图片 " + bottomView.getSaveCount());
        }
    }

    private void updateLikeText() {
        likeText.setText("赞 " + bottomView.getLikeCount());
    }

    private void updateLikeIcon() {
        likeIcon.setImageResource(bottomView.isLike() ? R.drawable.pdt_ic_details_praise_sel : R.drawable.pdt_ic_details_praise_nor_gray);
    }

    private void updateShareText() {
        shareText.setText("分享 " + bottomView.getShareCount());
    }

    /**
     * Captures sourceType at send time so the result handler can tell whether the source changed
     * in the meantime. Errors go to the shared exception handler and leave the like state
     * untouched.
     */
    private void addLike() {
        final String source = sourceType;
        PdtAddLikeRequest request = new PdtAddLikeRequest(bottomView.getBizId(), sourceType);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes the request delivers a PdtBaseModel. Any other type throws
                // ClassCastException inside the callback.
                PdtBaseModel model = (PdtBaseModel) result;
                handleLikeResult(model, source);

            }

            @Override
            public void onError(Exception e) {
                HandlerExceptionUtils.handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
        // Sent through ApiBlockChecker, whereas recordCircleShare calls NetClient directly.
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Mirrors addLike with the cancel request. The UI changes only in handleCancelLikeResult.
     */
    private void cancelLike() {
        final String source = sourceType;
        PdtCancelLikeRequest request = new PdtCancelLikeRequest(bottomView.getBizId(), sourceType);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                PdtBaseModel model = (PdtBaseModel) result;
                handleCancelLikeResult(model, source);
            }

            @Override
            public void onError(Exception e) {
                HandlerExceptionUtils.handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Shows the host's loading dialog, and onComplete hides it again whether the request succeeded
     * or failed. The cast requires the fragment's activity to be a BaseActivity.
     */
    private void shareMaterial() {
        if (fragment != null) {
            ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        }

        MaterialShareRequest request = new MaterialShareRequest(iid, bottomView.getBizId(), sourceType);
        // Tab 2 is sent from the comment-list fragment and tab 3 otherwise. savePhoto applies the
        // same rule.
        if (fragment instanceof PdtCommentListFragment) {
            request.setTab(2);
        } else {
            request.setTab(3);
        }
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleShareResult((ShareRequestModel) result);
            }

            @Override
            public void onError(Exception e) {
                // A failure shows only the network-failure toast, and the counters stay unchanged.
                DToast.showToast(fragment.getActivity(), fragment.getString(R.string.common_tips_network_fail));
            }

            @Override
            public void onComplete() {
                if (fragment != null) {
                    ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                }
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Requests poster data for the bound item with the current materialType. The reply goes to
     * handleSavePhotoResult, which renders the poster and shows it.
     */
    private void savePhoto() {
        if (fragment != null) {
            ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        }

        int tab = 3;
        if (fragment instanceof PdtCommentListFragment) {
            tab = 2;
        }
        // If the model was neither video nor image at the last bind, materialType here is whatever
        // was set earlier, or 0.
        MaterialSavePhotoRequest request = new MaterialSavePhotoRequest(iid, bottomView.getBizId(), sourceType, tab, materialType);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleSavePhotoResult((SharePosterInfo) result);
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(fragment.getActivity(), fragment.getString(R.string.common_tips_network_fail));
            }

            @Override
            public void onComplete() {
                if (fragment != null) {
                    ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                }
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Saves the model's image list through SaveImgsHelper. On success it copies the share text,
     * saves the main product image through SaveProductImgHelper, and then offers to open the
     * Weixin app. It does nothing unless the current activity is a BaseActivity that is not
     * finishing.
     */
    public void saveImages() {
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            SaveImgsHelper helper = new SaveImgsHelper(activity,
                    getMaterialImages(), true, bottomView.getMemberId());
            helper.setListener(new SaveImgsHelper.SaveImgStateListener() {
                @Override
                public void onStart() {
                    ((BaseActivity) activity).showLoadingDialog(R.string.msg_saving_img);
                    // The save is recorded as soon as saving starts, before success is known.
                    addRecord(SAVE_IMG_TYPE);
                }

                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        // The description is copied only when it is non-empty.
                        if (!TextUtils.isEmpty(bottomView.getShareDesc())) {
                            DisplayUtils.copyToClipboard(AppGlobals.getApplication(), bottomView.getShareDesc(), "");
                        }
                        SaveProductImgHelper helper = new SaveProductImgHelper(fragment, bottomView.getShareInfo());
                        helper.saveWithPermission();
                        helper.setOnSaveListener(new SaveProductImgHelper.OnSaveListener() {

                            @Override
                            public void onSaveSuccess() {
                                if (fragment.getActivity() instanceof BaseActivity) {
                                    ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                                }
                                final SaveSuccessDialog dialog = new SaveSuccessDialog(fragment.getActivity());
                                dialog.initViews().setWeixinClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // openWXApp returns false when the app can't be opened. In
                                        // that case the dialog stays open and a not-installed
                                        // toast is shown.
                                        if (!WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId()).openWXApp()) {
                                            DToast.showToast(fragment.getActivity(), "您还没有安装微信！");
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                        .show();
                            }

                            @Override
                            public void onSaveFailed() {
                                if (fragment.getActivity() instanceof BaseActivity) {
                                    ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                                }
                                // Dismisses the loading dialog and shows the main-image failure
                                // toast. The save recorded in onStart still stands.
                                DToast.showToast(fragment.getActivity(), "保存主图失败");
                            }
                        });
                    } else {
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                }
            });
            // Nothing is saved before this call, and the listener was attached above so it is
            // already in place.
            helper.requestStoragePermission();
        }
    }

    /**
     * Wraps each image URL in a model, keeping the order, so two URLs give a two-element list.
     * Returns null, not an empty list, when the model is missing or has no images.
     */
    private List<PdtMaterialImageModel> getMaterialImages() {
        if (bottomView == null || bottomView.getImgs() == null || bottomView.getImgs().size() == 0) {
            return null;
        }
        List<PdtMaterialImageModel> list = new ArrayList<>();
        for (String url : bottomView.getImgs()) {
            list.add(new PdtMaterialImageModel(url));
        }
        return list;
    }

    /**
     * Records a share of a material-circle item by its circle id. Errors and completion are
     * ignored, so only a successful reply bumps the share count.
     */
    private void recordCircleShare(int materialCircleId) {
        final String source = sourceType;
        BdMaterialCircleShare request = new BdMaterialCircleShare();
        request.setMaterialId(materialCircleId);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleCircleShareResult((BaseModel) result, source);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        NetClient.executeAsync(request);
    }

    /**
     * Drops the reply when the fragment or its activity is gone. On success it increments the
     * share count unless the reply is stale. On failure it toasts the server message.
     */
    private void handleCircleShareResult(BaseModel model, String source) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        if (model.mSuccess) {
            BottomView bottomViewTemp = (BottomView) rootView.getTag();
            if (isStaleResponse(bottomViewTemp, source)) {
                return;
            }

            // For example, "9" becomes "10", and "9999" becomes "1.00万".
            bottomView.setShareCount(increment(bottomView.getShareCount()));
            updateShareText();
        } else {
            DToast.showToast(fragment.getActivity(), model.mMessage);
        }
    }

    /**
     * Reports a save or a share of the bound item. Network errors are ignored, and the counter
     * changes only in handleRecordResult.
     */
    private void addRecord(final String type) {
        PdtAddRecordRequest request = new PdtAddRecordRequest(type, bottomView.getBizId(), sourceType);
        final String source = sourceType;
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                PdtBaseModel model = (PdtBaseModel) result;
                handleRecordResult(model, type, source);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * A count of exactly "1" becomes empty rather than "0". This matches handleLikeResult, which
     * turns an empty count back into "1". Other counts go through decrement, so "5" becomes "4",
     * and a non-numeric value such as "1.00万" comes back unchanged.
     */
    private void handleCancelLikeResult(PdtBaseModel model, String source) {
        if (model.mSuccess) {
            BottomView bottomViewTemp = (BottomView) rootView.getTag();
            if (isStaleResponse(bottomViewTemp, source)) {
                return;
            }

            if (TextUtils.equals("1", bottomView.getLikeCount())) {
                bottomView.setLikeCount("");
            } else {
                bottomView.setLikeCount(decrement(bottomView.getLikeCount()));
            }
            updateLikeText();
            // The flag is cleared before the icon redraw, because updateLikeIcon reads it.
            bottomView.setLike(false);
            updateLikeIcon();
        } else {
            DToast.showToast(fragment.getActivity(), model.mMessage);
        }
    }


    /**
     * On success with a fresh reply, an empty count becomes "1", any other count is incremented,
     * and then the flag and icon are set. Unlike the other handlers, the server message is toasted
     * whenever it is non-empty, whether or not the request succeeded.
     */
    private void handleLikeResult(PdtBaseModel model, String source) {
        if (model.mSuccess) {
            BottomView bottomViewTemp = (BottomView) rootView.getTag();
            if (!isStaleResponse(bottomViewTemp, source)) {
                if (TextUtils.isEmpty(bottomView.getLikeCount())) {
                    bottomView.setLikeCount("1");
                } else {
                    bottomView.setLikeCount(increment(bottomView.getLikeCount()));
                }
                updateLikeText();
                bottomView.setLike(true);
                updateLikeIcon();
            }
        }

        if (!TextUtils.isEmpty(model.mMessage)) {
            DToast.showToast(fragment.getActivity(), model.mMessage);
        }
    }

    /**
     * Opens the share dialog only when the fragment exists and the reply reports success with
     * share info. Otherwise nothing is shown.
     */
    private void handleShareResult(ShareRequestModel model) {
        if (fragment == null || !model.success || model.shareInfo == null) {
            return;
        }
        ShareDialog2 mShareDialog = new ShareDialog2(fragment.getActivity(), model.shareInfo, new ShareClickListener() {
            @Override
            public void onPlatformClick(SharePlatform sharePlatform) {
                ShareUtils.shareTo(fragment.getActivity(), sharePlatform);
                // Material-circle items are recorded through the circle endpoint with their circle
                // id. All other items send a share record through addRecord.
                if (bottomView instanceof MaterialCircleInfo) {
                    recordCircleShare(((MaterialCircleInfo) bottomView).mMaterialCircleId);
                } else {
                    addRecord(SHARE_TYPE);
                }
            }
        });
        mShareDialog.show();
    }

    public interface OnShareButtonClickListener {
        public void onShare(BottomViewDelegate delegate, BottomView itemView, String shareId);
    }

    /**
     * Bumps the counter that matches the record type, and an unrecognised type changes nothing.
     * The save label is redrawn with the materialType from the latest isSaveAccessible run.
     */
    private void handleRecordResult(PdtBaseModel model, String type, String source) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        if (model.mSuccess) {
            BottomView bottomViewTemp = (BottomView) rootView.getTag();
            if (isStaleResponse(bottomViewTemp, source)) {
                return;
            }

            if (TextUtils.equals(SAVE_IMG_TYPE, type)) {
                bottomView.setSaveCount(increment(bottomView.getSaveCount()));
                updateSaveText(materialType);
            } else if (TextUtils.equals(SHARE_TYPE, type)) {
                bottomView.setShareCount(increment(bottomView.getShareCount()));
                updateShareText();
            }

        } else {
            DToast.showToast(fragment.getActivity(), model.mMessage);
        }
    }


    /**
     * Renders a poster only when poster data is present, so a null info or a missing posterData
     * shows nothing. After rendering, the poster dialog is shown on the current activity and the
     * bitmap is also handed to SharePosterHelper.share. If rendering fails, the loading dialog is
     * dismissed and a toast is shown.
     */
    private void handleSavePhotoResult(SharePosterInfo info) {
        if (fragment == null) {
            return;
        }

        PosterViewGenerator generator = new PosterViewGenerator();
        if (info != null && info.posterData != null) {
            generator.generatePoster(fragment.getActivity(), info, new PosterGenerateListener() {
                @Override
                public void onGenerated(Bitmap bitmap, SharePosterInfo info) {
                    SharePosterDialog dialog = SharePosterHelper.createShareDialog(AppGlobals.getCurrentActivity(),
                            bitmap, info);
                    if (dialog != null) {
                        dialog.show();
                    }
                    SharePosterHelper.share(fragment.getActivity(), bitmap, info);
                }

                @Override
                public void onGenerateFailed() {
                    // Re-checks the fragment and its activity before touching them inside the
                    // generator callback.
                    if (fragment == null) {
                        return;
                    }
                    Activity activity = fragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    BaseActivity baseActivity = (BaseActivity) activity;


                    if (baseActivity == null) {
                        return;
                    }
                    baseActivity.dismissLoadingDialog();
                    DToast.showToast(baseActivity, "海报图生成失败");
                }
            });
        }
    }

    /**
     * Returns true when either model is missing, when the tagged model's business id differs from
     * the bound one, or when the source captured at send time differs from the current sourceType.
     * The handlers use it to drop replies meant for a view that has since been rebound.
     */
    private boolean isStaleResponse(BottomView bottomViewTemp, String source) {
        return bottomViewTemp == null || bottomView == null ||
                !TextUtils.equals(bottomViewTemp.getBizId(), bottomView.getBizId()) ||
                !TextUtils.equals(sourceType, source);
    }

    /**
     * Treats null or empty input as "0", so "" gives "1". Reaching exactly 10000 returns the
     * abbreviated "1.00万". Parsing that string later fails, and the catch returns the input
     * unchanged, so the count stays there. Integer.MAX_VALUE plus one wraps to a negative number.
     */
    private String increment(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            int temp = Integer.parseInt(value);
            temp = temp + 1;
            if (temp == 10000) {
                return "1.00万";
            } else {
                return Integer.toString(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * There is no floor, so "0" gives "-1". Null, empty or non-numeric input is returned as it is
     * after the stack trace is printed.
     */
    private String decrement(String value) {
        try {
            int temp = Integer.parseInt(value);
            temp = temp - 1;
            return Integer.toString(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
