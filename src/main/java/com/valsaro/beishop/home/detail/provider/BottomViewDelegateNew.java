/*
 * Shows and handles the bottom action bar of one material or comment item. bind picks which save,
 * share, sync and share-count views appear for a BottomView model and wires their clicks. Save and
 * share clicks check login, track an event, fetch poster data, render a bitmap and show a share
 * dialog, while a separate record request raises the share count on success. setFragment must come
 * before any click, as tracking, loading dialogs and posters all use the fragment's activity.
 * Count callbacks compare the type captured at send time with the current one before incrementing.
 */
package com.valsaro.beishop.home.detail.provider;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.sharenew.dialog.SharePosterDialog;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.bdbase.sharenew.view.PosterViewGenerator;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtAllCommentActivity;
import com.valsaro.beishop.home.detail.PdtCommentListFragment;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.model.BottomView;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.SyncMomentInfoBean;
import com.valsaro.beishop.home.detail.request.AirgroupMomentAddRequest;
import com.valsaro.beishop.home.detail.request.BdMaterialCircleShare;
import com.valsaro.beishop.home.detail.request.MaterialChoosePhotoRequest;
import com.valsaro.beishop.home.detail.request.MaterialSavePhotoRequest;
import com.valsaro.beishop.home.detail.request.PdtAddRecordRequest;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 素材tab和评价tab底部的展示和功能处理
 */
public class BottomViewDelegateNew<T extends BottomView> implements BottomWidget<T> {
    private LinearLayout shareLayout;
    private TextView shareText;
    private LinearLayout saveLayout;
    private TextView saveText;
    private TextView publicityText;
    /**
     * Item id from bind; sent with both poster requests and used as the tracking iid when the host
     * activity is neither detail nor all-comments.
     */
    private String sourceId = "";
    private int position;
    private BaseFragment fragment;
    /**
     * Sent only with the share poster request; stays 0 until setShareSource is called.
     */
    private int shareSource;
    /**
     * 1 for image, 2 for video; bind sets it only for those two media types, and only the save
     * poster request sends it.
     */
    private int mediaType;
    private OnShareDialogDismissListener dismissListener;
    private LinearLayout syncLayout;
    private View rootView;
    private String type;
    /**
     * Besides receiving new counts, its presence stops updatePublicityCount from writing the count
     * label.
     */
    private OnShareCountChangedListener countChangedListener;

    /**
     * Action strings sent by addShareRecord for the save and share flows.
     */
    private static final String SAVE_IMG = "save_img";
    private static final String SHARE = "share";

    private static final int IMAGE_TYPE = 1;
    private static final int VIDEO_TYPE = 2;

    /**
     * Source values telling the poster requests whether the click came from the comment list
     * fragment or any other fragment.
     */
    private static final int COMMENT_SOURCE = 2;
    private static final int ITEM_SOURCE = 3;

    /**
     * Both the threshold and the divisor for the 万 unit in formatCount.
     */
    private static final int TEN_THOUSAND = 10000;

    /**
     * Model from the latest non-null bind; click handlers and callbacks read it when they run, not
     * when they were registered.
     */
    public T bottomView;

    /**
     * Looks up each child view once; the root is kept so bind can tag it with the model, and type
     * is kept for tracking, requests and the count check.
     */
    public BottomViewDelegateNew(View itemView, String type) {
        publicityText = itemView.findViewById(R.id.tv_publicity);
        saveLayout = itemView.findViewById(R.id.ll_save);
        saveText = itemView.findViewById(R.id.tv_save);
        syncLayout = itemView.findViewById(R.id.ll_synchronization);
        shareLayout = itemView.findViewById(R.id.ll_share);
        shareText = itemView.findViewById(R.id.tv_share);
        this.rootView = itemView;
        this.type = type;
    }

    @Override
    public void bind(T model, int position, String sourceId) {
        // A null model returns before any field changes, so the previous model, tag and click
        // handlers stay in place.
        if (model == null) {
            return;
        }

        this.position = position;
        this.sourceId = sourceId;
        // The tag records which model the view shows; count callbacks read it back and pass it to
        // isDifferentTarget.
        rootView.setTag(model);
        this.bottomView = model;
        // Save and share visibility is set only in this branch; otherwise save is hidden and share
        // keeps whatever visibility it had before.
        if (BdLoginState.isBdOrLoggedOut()) {
            boolean isVideo = model.isVideoType();
            int shareVisible = View.VISIBLE;
            int saveVisible = View.VISIBLE;
            // Video keeps save but hides share; image shows both; any other media type hides save
            // and shows share.
            if (isVideo) {
                this.mediaType = VIDEO_TYPE;
                updateSaveText(VIDEO_TYPE);
                shareVisible = View.GONE;
            } else if (model.isImgType()) {
                this.mediaType = IMAGE_TYPE;
                updateSaveText(IMAGE_TYPE);
            } else {
                saveVisible = View.GONE;
            }
            saveLayout.setVisibility(saveVisible);
            shareLayout.setVisibility(shareVisible);
            saveLayout.setOnClickListener(this::onSaveClick);
        } else {
            saveLayout.setVisibility(View.GONE);
        }
        //同步营销朋友圈
        if (bottomView.getSyncMomentMap() != null) {
            syncLayout.setVisibility(View.VISIBLE);
            syncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to the login route and nothing else
                    // happens.
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                        return;
                    }
                    SyncMomentInfoBean syncMomentInfo = bottomView.getSyncMomentMap();
                    // With a non-empty target and an attached fragment the click only tracks and
                    // opens that route; otherwise it posts the moment and toasts the server's
                    // message.
                    if (!TextUtils.isEmpty(syncMomentInfo.target) && fragment != null) {
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("router", "bd/product/detail");
                        //素材id
                        properties.put("material", syncMomentInfo.parentId);
                        BdUtils.trackEvent("社群相册_商详素材_同步_点击", properties);
                        //跳转
                        RouterUtils.tryOpenRoute(fragment.getActivity(), syncMomentInfo.target);
                    } else {
                        //社群相册-商品详情素材-同步按钮点击
                        trackEvent("社群相册_商品详情素材_同步按钮点击");
                        AirgroupMomentAddRequest request = new AirgroupMomentAddRequest();
                        request.setSyncMomentInfo(bottomView.getSyncMomentMap());
                        request.setRequestListener(new ApiRequestListener<CommonData>() {
                            @Override
                            public void onSuccess(CommonData data) {
                                handleSuccess(data);
                            }

                            public void handleSuccess(CommonData data) {
                                if (data != null && fragment != null) {
                                    DToast.showToast(fragment.getActivity(), data.message);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // Errors go to the shared exception handler; no toast is shown
                                // here.
                                HandlerExceptionUtils.handleException(e);
                            }
                        });
                        ApiBlockChecker.sendRequest(request);
                    }
                }
            });
        } else {
            syncLayout.setVisibility(View.GONE);
        }
        // The share click is installed after the branches, so it is set regardless of login state.
        updatePublicityCount();
        shareLayout.setOnClickListener(this::onShareClick);
    }

    /**
     * The poster request and the save record request start together; the record does not wait for
     * the poster, so the count can rise even if generation fails.
     */
    private void onSaveClick(View v) {
        if (!AccountManager.isLogin()) {
            HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
            return;
        }
        trackEvent("商详页_素材tab_保存点击");
        requestSavePoster();
        addShareRecord(SAVE_IMG);
    }

    /**
     * Same flow as share() plus the login check and tracking; material circle items report through
     * shareMaterialCircle, all others through addShareRecord.
     */
    private void onShareClick(View v) {
        if (!AccountManager.isLogin()) {
            HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
            return;
        }
        trackEvent("商详页_素材tab_一键分享点击");
        requestSharePoster();
        if (bottomView instanceof MaterialCircleInfo) {
            shareMaterialCircle(((MaterialCircleInfo) bottomView).mMaterialCircleId);
        } else {
            addShareRecord(SHARE);
        }
    }

    /**
     * Needed before any click: trackEvent reads the fragment's activity directly, and the poster
     * flows use it for dialogs.
     */
    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs the share flow of onShareClick without its login check and tracking event; the poster
     * appears only when a fragment is set.
     */
    public void share() {
        requestSharePoster();
        if (bottomView instanceof MaterialCircleInfo) {
            shareMaterialCircle(((MaterialCircleInfo) bottomView).mMaterialCircleId);
        } else {
            addShareRecord(SHARE);
        }
    }

    /**
     * Builds the tracking properties from the current model, position, type and fragment.
     */
    private void trackEvent(String event) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("router", "bd/product/detail");
        properties.put("position", position);
        properties.put("type", type);
        properties.put("tab", getTabName());
        // The item id comes from the hosting detail or all-comments activity when possible, else
        // falls back to sourceId.
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof PdtDetailActivity) {
            properties.put("iid", ((PdtDetailActivity) fragment.getActivity()).getIid());
        } else if (activity instanceof PdtAllCommentActivity) {
            properties.put("iid", ((PdtAllCommentActivity) fragment.getActivity()).getItemId());
        } else {
            properties.put("iid", sourceId);
        }
        properties.put("id", bottomView.getBizId());
        if (bottomView.isVideoType()) {
            properties.put("material_type", "video");
        } else {
            properties.put("material_type", "picture");
        }
        properties.put("material_id", bottomView.getShareId());
        // An absent relation tag is sent as an empty string rather than null.
        properties.put("relation_tag", TextUtils.isEmpty(bottomView.getRelationTag()) ? "" : bottomView.getRelationTag());
        // Only the comment list fragment adds a tag, and only when its tag name is non-empty.
        if (fragment instanceof PdtCommentListFragment) {
            String idName = ((PdtCommentListFragment) fragment).getTagName();
            if (!TextUtils.isEmpty(idName)) {
                properties.put("tag", idName);
            }
        }
        BdUtils.trackEvent(event, properties);
    }

    /**
     * The comment list fragment counts as the reviews tab; any other fragment, including null,
     * counts as the material tab.
     */
    private String getTabName() {
        if (fragment instanceof PdtCommentListFragment) {
            return "评价";
        } else {
            return "素材";
        }
    }

    /**
     * Both branches set the same label, so the media type does not change the text.
     */
    private void updateSaveText(int mediaType) {
        if (mediaType != VIDEO_TYPE) {
            saveText.setText("保存");
        } else {
            saveText.setText("保存");
        }
    }

    private void updatePublicityCount() {
        // With a listener registered this view never renders the count itself; successful shares
        // pass the new count to the listener instead.
        if (countChangedListener != null) {
            return;
        }
        // An empty result hides the label; e.g. 12345 shows as "1.23万人已分享" and 42 as "42人已分享".
        String tips = formatCount(bottomView.getPublicityCount());
        if (TextUtils.isEmpty(tips)) {
            publicityText.setVisibility(View.GONE);
        } else {
            publicityText.setVisibility(View.VISIBLE);
            publicityText.setText(tips + "人已分享");
        }
    }

    private void requestSharePoster() {
        // The cast assumes the fragment's activity is a BaseActivity; onComplete dismisses the
        // same dialog.
        if (fragment != null) {
            ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        }
        // Comment list fragments send source 2 and every other fragment sends 3.
        int source = fragment instanceof PdtCommentListFragment ? COMMENT_SOURCE : ITEM_SOURCE;
        MaterialChoosePhotoRequest request = new MaterialChoosePhotoRequest(sourceId, bottomView.getBizId(), type, source, shareSource);
        request.setRequestListener(new ApiRequestListener<SharePosterInfo>() {
            @Override
            public void onSuccess(SharePosterInfo sharePosterInfo) {
                handleSuccess(sharePosterInfo);
            }

            @Override
            public void onComplete() {
                if (fragment != null) {
                    ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                }
            }

            public void handleSuccess(SharePosterInfo posterInfo) {
                if (fragment == null) {
                    return;
                }
                // Poster generation runs only when the response carries poster data; otherwise
                // nothing is shown.
                if (posterInfo != null && posterInfo.posterData != null) {
                    //生成海报图
                    PosterViewGenerator posterViewGenerator = new PosterViewGenerator();
                    posterViewGenerator.generatePoster(fragment.getActivity(), posterInfo, new PosterGenerateListener() {
                        @Override
                        public void onGenerated(Bitmap bitmap, SharePosterInfo posterInfo) {
                            //create dialog to show img
                            SharePosterDialog dialog = SharePosterHelper.createShareDialog((Context) AppGlobals.getCurrentActivity(), bitmap, posterInfo);
                            if (dialog != null) {
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (dismissListener != null) {
                                            dismissListener.onShareDialogDismiss();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }

                        @Override
                        public void onGenerateFailed() {
                            if (fragment != null) {
                                FragmentActivity activity = fragment.getActivity();
                                if (activity instanceof BaseActivity) {
                                    BaseActivity baseActivity = (BaseActivity) activity;
                                    baseActivity.dismissLoadingDialog();
                                    DToast.showToast(baseActivity, "海报图生成失败");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // Network errors show the common failure string from the fragment's resources.
                DToast.showToast(fragment.getActivity(), fragment.getString(R.string.common_tips_network_fail));
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Mirrors requestSharePoster but sends mediaType instead of shareSource, and after generation
     * also hands the bitmap to SharePosterHelper.sharePoster.
     */
    private void requestSavePoster() {
        if (fragment != null) {
            ((BaseActivity) fragment.getActivity()).showLoadingDialog();
        }
        int source = fragment instanceof PdtCommentListFragment ? COMMENT_SOURCE : ITEM_SOURCE;
        MaterialSavePhotoRequest request = new MaterialSavePhotoRequest(sourceId, bottomView.getBizId(), type, source, mediaType);
        request.setRequestListener(new ApiRequestListener<SharePosterInfo>() {
            @Override
            public void onSuccess(SharePosterInfo sharePosterInfo) {
                handleSuccess(sharePosterInfo);
            }

            @Override
            public void onComplete() {
                if (fragment != null) {
                    ((BaseActivity) fragment.getActivity()).dismissLoadingDialog();
                }
            }

            public void handleSuccess(SharePosterInfo posterInfo) {
                if (fragment == null) {
                    return;
                }
                if (posterInfo != null && posterInfo.posterData != null) {
                    //生成海报图
                    PosterViewGenerator posterViewGenerator = new PosterViewGenerator();
                    posterViewGenerator.generatePoster(fragment.getActivity(), posterInfo, new PosterGenerateListener() {
                        @Override
                        public void onGenerated(Bitmap bitmap, SharePosterInfo posterInfo) {
                            //create dialog to show img
                            SharePosterDialog dialog = SharePosterHelper.createShareDialog((Context) AppGlobals.getCurrentActivity(), bitmap, posterInfo);
                            if (dialog != null) {
                                // No dismiss listener is attached here, and sharePoster runs
                                // whether or not a dialog was created.
                                dialog.show();
                            }
                            SharePosterHelper.sharePoster(fragment.getActivity(), bitmap, posterInfo);
                        }

                        @Override
                        public void onGenerateFailed() {
                            if (fragment != null) {
                                FragmentActivity activity = fragment.getActivity();
                                if (activity instanceof BaseActivity) {
                                    BaseActivity baseActivity = (BaseActivity) activity;
                                    baseActivity.dismissLoadingDialog();
                                    DToast.showToast(baseActivity, "海报图生成失败");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(fragment.getActivity(), fragment.getString(R.string.common_tips_network_fail));
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Reports the share by material circle id and is sent with NetClient.executeAsync rather than
     * ApiBlockChecker.
     */
    private void shareMaterialCircle(int mMaterialCircleId) {
        // Type captured at send time; the success callback compares it with the current type
        // before incrementing.
        String theType = type;
        BdMaterialCircleShare request = new BdMaterialCircleShare();
        request.setMaterialId(mMaterialCircleId);
        request.setRequestListener(new ApiRequestListener<BaseModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseModel result) {
                handleSuccess(result);
            }

            public void handleSuccess(final BaseModel result) {
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                // Success adds one to the model's count, e.g. 9999 becomes 10000 and shows
                // "1.00万"; failure toasts the server message, and network errors are ignored.
                if (result.mSuccess) {
                    BottomView tag = (BottomView) rootView.getTag();
                    if (!isDifferentTarget(tag, theType)) {
                        bottomView.setPublicityCount(bottomView.getPublicityCount() + 1);
                        updatePublicityCount();
                        if (countChangedListener != null) {
                            countChangedListener.onCountChanged(bottomView.getPublicityCount());
                        }
                    }
                } else {
                    DToast.showToast(fragment.getActivity(), result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        NetClient.executeAsync(request);
    }

    /**
     * Records a save or share action for the bound item's biz id and type; success applies the
     * same local count bump as shareMaterialCircle.
     */
    private void addShareRecord(String action) {
        PdtAddRecordRequest request = new PdtAddRecordRequest(action, bottomView.getBizId(), type);
        // Captured when the request is built, for the isDifferentTarget check on response.
        String theType = type;
        request.setRequestListener(new ApiRequestListener<PdtBaseModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(PdtBaseModel result) {
                handleSuccess(result);
            }

            public void handleSuccess(final PdtBaseModel result) {
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                if (result.mSuccess) {
                    BottomView tag = (BottomView) rootView.getTag();
                    if (isDifferentTarget(tag, theType)) {
                        //不增加分享数
                        return;
                    }
                    bottomView.setPublicityCount(bottomView.getPublicityCount() + 1);
                    updatePublicityCount();
                    if (countChangedListener != null) {
                        countChangedListener.onCountChanged(bottomView.getPublicityCount());
                    }
                } else {
                    DToast.showToast(fragment.getActivity(), result.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    //请求返回时view可能已被复用，判断是否已不是同一条数据或类型
    private boolean isDifferentTarget(BottomView bottomView, String theType) {
        // The parameter shadows the field; true when either model is null, their biz ids differ,
        // or the current type differs from theType, and any true result skips the increment.
        return bottomView == null || this.bottomView == null || !TextUtils.equals(bottomView.getBizId(), this.bottomView.getBizId()) || !TextUtils.equals(type, theType);
    }

    /**
     * 格式化数量，一万以内原数显示，超过一万以万字结尾
     */
    private String formatCount(int count) {
        // Zero and negatives give an empty string, which updatePublicityCount treats as hide.
        if (count <= 0) {
            return "";
        }

        // From 10000 up the count is divided by 10000 with two decimals, e.g. 12345 gives "1.23万"
        // and 10000 gives "1.00万"; below that, e.g. 9999, or if formatting throws, the plain
        // number is returned.
        if (count >= TEN_THOUSAND) {
            try {
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                String formatCount = decimalFormat.format(count * 1.0f / TEN_THOUSAND);
                return formatCount + "万";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "" + count;
    }

    /**
     * Read only by the share poster request; save requests send mediaType instead.
     */
    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }

    /**
     * Notified when the share poster dialog closes; the save flow's dialog gets no dismiss
     * listener.
     */
    public void setDismissListener(OnShareDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Setting a listener also stops updatePublicityCount from writing the label.
     */
    public void setCountChangedListener(OnShareCountChangedListener countChangedListener) {
        this.countChangedListener = countChangedListener;
    }

    public interface OnShareDialogDismissListener {
        void onShareDialogDismiss();
    }

    public interface OnShareCountChangedListener {
        /**
         * Receives the model's new total after each successful share or save record.
         */
        void onCountChanged(int count);
    }
}
