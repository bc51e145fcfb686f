/*
 * Lets a user compose a material post for one product and submit it, either as a new item or as an
 * edit of an existing share; a post has a description of at most 200 characters plus images or a
 * video. onCreate reads flags from the intent, calls initViews, restores any saved draft for the
 * current productId, and then loads promote rules from the server, which promoteListener applies
 * to the product card, tip texts and media limits. The publish button checks network, media,
 * product and rule limits, then calls submitNewMaterial or submitEditMaterial; when the video has
 * no thumbnail URL, a video frame is uploaded as the cover first. Drafts live in preferences as
 * one JSON map keyed by productId under SAVE_DATA_KEY, written by saveDraft and read by
 * restoreDraft. A product chosen on the search screen comes back as a PublishProductSelectedEvent
 * through EventBus.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.PdtMaterialPublishThumbAdapter;
import com.valsaro.beishop.home.detail.model.MaterialItemAddResult;
import com.valsaro.beishop.home.detail.model.MaterialPromote;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.request.MaterialItemAddRequest;
import com.valsaro.beishop.home.detail.request.MaterialItemEditRequest;
import com.valsaro.beishop.home.detail.request.MaterialPromoteGetRequest;
import com.valsaro.beishop.home.detail.state.MaterialPublishedEvent;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with the router under bd/material/publish. The same path string is sent as the
 * "router" value in every click-tracking call below.
 */
@Router(bundleName = "Home", value = {"bd/material/publish"}, login = true)
@PageTag("素材上传")
public class PdtMaterialPublishActivity extends BdBaseActivity {

    private static final int MIDDLE_TITLE_TEXT_SIZE = 16;
    private static final int GRID_SPAN_COUNT = 4;
    private static final float RIGHT_SUBTITLE_TEXT_SIZE = 14f;
    // Converted to pixels in initViews and passed to ThumbSpacingDecoration as the space below
    // each grid row.
    public static final float ITEM_BOTTOM_SPACE_DP = 10;
    // Also converted to pixels; ThumbSpacingDecoration gives half of it to each side of a cell, so
    // neighbouring cells are a full side space apart.
    public static final float ITEM_SIDE_SPACE_DP = 5;
    // Preference key for one JSON string holding every saved draft, mapped from productId to
    // PdtMaterialPublishModel.
    public static final String SAVE_DATA_KEY = "key_material_publish_save_data";
    // Upper bound on stored drafts. saveDraft evicts an entry only when a new productId would push
    // the map past this size.
    public static final int MAX_CACHED_DRAFTS = 10;
    // Shared by image picks and video picks. onActivityResult tells them apart by the is_video
    // extra in the result, not by the request code.
    public static final int REQUEST_SELECT_PIC = 1002;
    // Used both as the intent extra name and as the key in the saved instance state, so the value
    // survives a recreated activity.
    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_IID = "iid";
    // Default for the image rule maximum at publish time, and the maximum selection count passed
    // to the picker when adding images.
    public static final int MAX_IMAGE_COUNT = 9;
    // Fallback limits, in seconds, used only when no video rule exists yet at the moment the user
    // taps add video.
    public static final int MIN_VIDEO_SECONDS = 8;
    public static final int MAX_VIDEO_SECONDS = 300;
    // Holds the description length after the latest edit and feeds the counter label.
    private int descLength = 0;
    // Text longer than this is cut back to this length in afterTextChanged.
    private final int MAX_DESC_LENGTH = 200;
    // Set only when the edit_mode extra is the string "1". In edit mode a draft is restored
    // without asking, the replace and delete actions are hidden, an edit request is sent, and
    // saveDraft stores an empty model.
    private boolean editMode = false;


    // ButterKnife fields bound from R2 ids. They are first used in initViews, which onCreate calls
    // after setContentView.
    @BindView(R2.id.topBar)
    HBTopbar mTopBar;
    @BindView(R2.id.et_comment)
    EditText mEditDesc;
    @BindView(R2.id.tv_comment_number)
    TextView mTvCommentNumber;
    @BindView(R2.id.btn_publish)
    TextView mBtnPublish;
    // Row that contains mCheckBox. Tapping the row toggles the box, and the checked state is sent
    // as syncMoment.
    @BindView(R2.id.ll_sync)
    LinearLayout mLlSync;
    @BindView(R2.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R2.id.rv_thumb_nailimg)
    RecyclerView mRvThumbNailImg;
    // mLlAddProduct (the add prompt) and mRlProduct (the product card) are shown one at a time:
    // the prompt while no product is chosen, the card after one is set.
    @BindView(R2.id.ll_addproduct)
    LinearLayout mLlAddProduct;
    @BindView(R2.id.rl_product)
    RelativeLayout mRlProduct;
    @BindView(R2.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R2.id.tv_product_price)
    PriceTextView mTvProductPrice;
    @BindView(R2.id.iv_product_img)
    ImageView mIvProduct;
    // The replace and delete actions on the product card are hidden in edit mode and whenever
    // isFqb is set.
    @BindView(R2.id.tv_replace)
    TextView mTvReplace;
    @BindView(R2.id.tv_del)
    TextView mTvDel;
    @BindView(R2.id.tv_img_tip)
    TextView mTvImgTip;

    // Holds the chosen images and video. Validation, submission, the draft and the exit prompt all
    // read media from here, so it must exist before any of them run.
    private PdtMaterialPublishThumbAdapter thumbAdapter;

    // True when the description has any characters, whitespace included. confirmExit and
    // onSaveInstanceState use it to decide whether a draft is worth saving.
    private boolean hasText;
    // Key for drafts and the product sent on publish. It comes from the intent, may be replaced by
    // saved state or a product selection, and is cleared to "" by the delete action.
    private String productId;
    private String mIid;
    // Read only by submitEditMaterial to say which share is being edited.
    private String mShareId;
    private boolean isVideoType;
    // In edit mode, controls whether the sync row is shown and whether syncMoment is sent at all.
    private boolean needForward;
    // Kept in a field so the cover-upload callback in submitNewMaterial can finish filling it
    // before it is queued.
    private MaterialItemAddRequest addRequest;
    // When set, the delete and replace actions are hidden and new posts are sent with share source
    // 7.
    private boolean isFqb = false;
    // Kept so loadPromote can skip sending while the previous request is still unfinished.
    private MaterialPromoteGetRequest mPromoteRequest;
    // Both rules come from the promote response when it carries them. Otherwise the publish click,
    // and onAddVideo for the video rule, create them and fill in defaults in place.
    public MaterialPromote.ImgRule mImgRule;
    public MaterialPromote.VideoRule mVideoRule;


    // One listener shared by every promote request. On success it fills the page, and on
    // completion it dismisses the loading dialog.
    private ApiRequestListener<MaterialPromote> promoteListener = new SimpleListener<MaterialPromote>() {

        @Override
        public void onSuccess(MaterialPromote data) {
            applyPromote(data);
        }

        @Override
        public void onComplete() {
            // Runs after both success and error, so the loading dialog is closed either way.
            super.onComplete();
            dismissLoadingDialog();
        }

        // Always switches the page to the product card, even when itemInfo is null; the card then
        // keeps whatever it showed before. Rule fields are replaced only when the response carries
        // them, so a response without rules keeps any rule created earlier.
        public void applyPromote(final MaterialPromote data) {

            mTvImgTip.setText(data.shareImgPromote);
            mEditDesc.setHint(data.shareReason);
            // The sample-posts link appears only when the response has a target route. Without
            // one, the right subtitle is left as it was.
            if (!TextUtils.isEmpty(data.materialStrategyTarget) && mTopBar != null) {
                mTopBar.setRightSubTitle("优秀范例", new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View v) {
                        RouterUtils.tryOpenRoute(PdtMaterialPublishActivity.this, data.materialStrategyTarget);
                    }
                });
                // Reads back the subtitle view just set, at index 1 on the right side, to change
                // its text size. The cast expects a TextView there.
                TextView rightSubTitleView = (TextView) mTopBar.getTopbarView(Layout.RIGHT, 1);
                rightSubTitleView.setTextSize(RIGHT_SUBTITLE_TEXT_SIZE);
            }
            mLlAddProduct.setVisibility(View.GONE);
            mRlProduct.setVisibility(View.VISIBLE);
            if (data.itemInfo != null) {
                if (!TextUtils.isEmpty(data.itemInfo.img)) {
                    ImageLoader.with(PdtMaterialPublishActivity.this).load(data.itemInfo.img).defaultPlaceholder().centerCrop().into(mIvProduct);
                }
                if (!TextUtils.isEmpty(data.itemInfo.title)) {
                    mTvProductTitle.setText(data.itemInfo.title);
                }
                // A price of 0 is treated as missing and leaves the previous price text in place.
                if (data.itemInfo.price != 0) {
                    mTvProductPrice.setPrice(data.itemInfo.price);
                }
            }
            if (data.mImgRule != null) {
                mImgRule = data.mImgRule;
            }
            if (data.mVideoRule != null) {
                mVideoRule = data.mVideoRule;
            }
            // Hiding the row also unchecks the box, so submitNewMaterial sends syncMoment false
            // for a row the user cannot see.
            if (data.mHideSync) {
                mLlSync.setVisibility(View.GONE);
                mCheckBox.setChecked(false);
            } else {
                mLlSync.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // The order of steps matters. EventBus is registered before anything else so product
    // selections can arrive; initViews must run before restoreDraft, which uses thumbAdapter and
    // mEditDesc; loadPromote runs last so its response overrides the visibility set here.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_material_publish);
        setSwipeBackEnable(false);

        // Guards against registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        mIid = getIntent().getStringExtra(EXTRA_IID);
        mShareId = getIntent().getStringExtra("share_id");
        // These flags accept either an int extra of 1 or a string extra of "1". For example,
        // is_fqb="1" gives true, while is_fqb=2 or a missing extra gives false.
        isFqb = getIntent().getIntExtra("is_fqb",0) == 1 || TextUtils.equals(getIntent().getStringExtra("is_fqb"), "1");
        isVideoType = getIntent().getIntExtra("is_video_type",0) == 1 || TextUtils.equals(getIntent().getStringExtra("is_video_type"), "1");
        needForward = getIntent().getIntExtra("need_forward",0) == 1 || TextUtils.equals(getIntent().getStringExtra("need_forward"), "1");
        String editModeStr = getIntent().getStringExtra("edit_mode");
        // Unlike the flags above, edit_mode is read only as a string, and only the exact value "1"
        // enables it.
        this.editMode = !TextUtils.isEmpty(editModeStr) && TextUtils.equals("1", editModeStr);

        initViews();
        if (editMode) {
            // false applies the stored draft for this product immediately, without showing the
            // restore prompt.
            restoreDraft(false);
            mTvDel.setVisibility(View.GONE);
            mTvReplace.setVisibility(View.GONE);
            // In edit mode the sync row is offered, pre-checked, only when need_forward is set;
            // otherwise it stays hidden.
            if (needForward) {
                mLlSync.setVisibility(View.VISIBLE);
                mCheckBox.setChecked(true);
                mLlSync.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckBox.setChecked(!mCheckBox.isChecked());
                    }
                });
            } else {
                mLlSync.setVisibility(View.GONE);
            }
        } else {
            mTvDel.setVisibility(View.VISIBLE);
            mTvReplace.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(true);
            mLlSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                }
            });
            // After recreation, productId and iid come from the saved state instead of the intent,
            // so the restore prompt looks up the product that was being edited.
            if (savedInstanceState != null) {
                productId = savedInstanceState.getString(EXTRA_PRODUCT_ID);
                mIid = savedInstanceState.getString(EXTRA_IID);
            }
            // true shows a dialog asking whether to use the stored draft before anything is
            // applied.
            restoreDraft(true);
            mLlSync.setVisibility(View.VISIBLE);
        }
        // Checked after both branches, so isFqb hides delete and replace whatever the mode.
        if (isFqb) {
            mTvDel.setVisibility(View.GONE);
            mTvReplace.setVisibility(View.GONE);
        }
        loadPromote();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Sends a MaterialPromoteGetRequest for mIid unless the previous one is still unfinished, so
    // repeated calls while a request is in flight are ignored. The response goes to
    // promoteListener.
    public void loadPromote() {
        if (mPromoteRequest != null && !mPromoteRequest.isFinished) {
            return;
        }

        mPromoteRequest = new MaterialPromoteGetRequest();
        mPromoteRequest.setIid(mIid);
        mPromoteRequest.setRequestListener(promoteListener);
        ApiBlockChecker.sendRequest(mPromoteRequest);
    }

    // Looks up the draft for the current productId in the stored JSON map. With checkCache it asks
    // the user first: cancel deletes the stored draft, and confirm applies it. Without checkCache
    // the draft is applied at once. Nothing happens when the preference is empty, the map is null,
    // or there is no entry for productId. A key mapped to null is dropped from the in-memory map
    // and nothing is applied.
    private void restoreDraft(boolean checkCache) {
        String draft = PreferenceUtils.getString(this, SAVE_DATA_KEY);
        if (TextUtils.isEmpty(draft)) {
            return;
        }
        HashMap<String, PdtMaterialPublishModel> savedMap = PdtMaterialSaveUtils.parseSavedModels(draft);
        if (savedMap != null && savedMap.containsKey(productId)) {
            PdtMaterialPublishModel data = savedMap.get(productId);
            if (data == null) {
                savedMap.remove(productId);
                return;
            }
            if (checkCache) {
                BaseDialog dialog = new BaseDialog(this);
                dialog.setDialogTitle("提示").setMessage(getString(R.string.material_publish_alert_have_cache)).setCancelButton("取消", v -> {
                            removeCachedDraft(dialog, savedMap, v);
                        })
                        .setSureButton("确定", v -> {
                            applyDraft(dialog, data, v);
                        });
                dialog.show();
            } else {
                if (!TextUtils.isEmpty(data.shareDesc)) {
                    mEditDesc.setText(data.shareDesc);
                }
                // shareImgs is stored as one joined string and split back into a list here. The
                // video is set before the images, and rebuildItems runs once after both so the
                // grid reflects every change.
                ArrayList<String> list = PdtMaterialSaveUtils.splitToList(data.shareImgs);
                if (data.videoInfo != null) {
                    thumbAdapter.setVideoItem(data.videoInfo);
                }
                if (list != null && !list.isEmpty()) {
                    thumbAdapter.setImgUrls(list);
                }
                thumbAdapter.rebuildItems();
            }
        }
    }

    // Cancel path of the restore prompt. It closes the dialog and, when the map still holds this
    // productId, writes the map back without that entry, so the same draft is not offered again.
    private void removeCachedDraft(BaseDialog dialog,HashMap<String, PdtMaterialPublishModel> savedMap,View v) {
        dialog.dismiss();
        if (savedMap != null) {
            if (savedMap.containsKey(productId)) {
                savedMap.remove(productId);
                String json = PdtMaterialSaveUtils.mapToJson(savedMap);
                PreferenceUtils.putString(this, SAVE_DATA_KEY, json);
            }
        }
    }

    // Confirm path of the restore prompt, applying the draft the same way as the non-prompt branch
    // of restoreDraft. The stored draft stays in preferences until a successful publish removes
    // it.
    private void applyDraft(BaseDialog dialog, PdtMaterialPublishModel data,View v) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(data.shareDesc)) {
            mEditDesc.setText(data.shareDesc);
        }
        ArrayList<String> list = PdtMaterialSaveUtils.splitToList(data.shareImgs);
        if (data.videoInfo != null) {
            thumbAdapter.setVideoItem(data.videoInfo);
        }
        if (list != null && !list.isEmpty()) {
            thumbAdapter.setImgUrls(list);
        }
        thumbAdapter.rebuildItems();
    }

    // Wires the view listeners, creates the thumbnail adapter and grid, and makes sure the
    // material save directory exists. onCreate calls it before restoreDraft, and it must run
    // before any click can reach the publish handler, because both use thumbAdapter.
    private void initViews() {
        mTopBar.setLeftIcon(R.drawable.ic_nav_back, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                finish();
            }
        });
        // Starts the counter at 0/200 before any text is entered.
        mTvCommentNumber.setText(descLength + "/" + MAX_DESC_LENGTH);
        mEditDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged calls this method again with the shortened
                // text. For example, pasting 250 characters shows the toast and deletes positions
                // 200 to 250. The nested call sets the field descLength to 200, so the label
                // written after the delete reads 200/200, not 250/200.
                descLength = s.length();
                hasText = descLength != 0;
                if (descLength > MAX_DESC_LENGTH) {
                    BdUtils.showInputLimitToast(MAX_DESC_LENGTH);
                    s.delete(MAX_DESC_LENGTH, descLength);
                }
                mTvCommentNumber.setText(descLength + "/" + MAX_DESC_LENGTH);
                // The publish button state is recomputed after every edit, including the
                // truncation above.
                updatePublishButton();
            }
        });
        mEditDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> arg = new HashMap<>();
                arg.put("router", "bd/material/publish");
                arg.put("iid", mIid);
                AnalyseTracker.getInstance().trackClick("素材描述输入", arg);
            }
        });

        // 滚动
        mEditDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_comment) {
                    // Once the text has more than 4 lines, the parent is told not to intercept
                    // touches, so a drag scrolls the text instead of the page. The request is
                    // released on ACTION_UP. Returning false lets the EditText still handle the
                    // event itself.
                    if (mEditDesc.getLineCount() > 4) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        mTopBar.setTitle("发布素材");
        // The left topbar view at index 2 gets a plain click listener that goes through
        // confirmExit, so tapping it may offer to save a draft before leaving.
        View leftView = mTopBar.getTopbarView(Layout.LEFT, 2);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        TextView middleView = (TextView) mTopBar.getTopbarView(Layout.MIDDLE, 1);
        // The middle view may be missing, so styling is skipped rather than risking a null
        // dereference.
        if (middleView != null) {
            middleView.setTextSize(MIDDLE_TITLE_TEXT_SIZE);
            middleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        mBtnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: network, any media at all, a chosen product,
                // and images still uploading. The rule limits come after these, and the first
                // failure shows a toast and stops.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this,
                            AppGlobals.getApplication().getResources().getText(R.string.error_no_net).toString());
                    return;
                }
                if (thumbAdapter.getImgCount() == 0 && !thumbAdapter.hasVideo()) {
                    //尚未添加图片也没有添加视频
                    com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, "请选择图片或视频");
                    return;
                }
                if (TextUtils.isEmpty(productId)) {
                    com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, "请选择商品");
                    return;
                }
                if (thumbAdapter.hasUnuploadedImg()) {
                    //有图片未上传
                    com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, AppGlobals.getApplication().getResources().getText(R.string.material_publish_img_uploading).toString());
                    return;
                }
                // Missing rules are created here and stored back into the fields, so these
                // defaults remain for later clicks until a promote response replaces them.
                if (mImgRule == null) {
                    mImgRule = new MaterialPromote.ImgRule();
                }
                if (mVideoRule == null) {
                    mVideoRule = new MaterialPromote.VideoRule();
                }
                // Non-positive limits fall back to defaults. For example, a server rule with min 0
                // and max 0 becomes min 1 and max 9, while a server max of 6 is kept as 6.
                mImgRule.min = mImgRule.min <= 0 ? 1 : mImgRule.min;
                mImgRule.max = mImgRule.max <= 0 ? MAX_IMAGE_COUNT : mImgRule.max;
                if (TextUtils.isEmpty(mImgRule.minToast)) {
                    mImgRule.minToast = "上传图片才可以发布哦~";
                }
                if (TextUtils.isEmpty(mImgRule.maxToast)) {
                    mImgRule.maxToast = "素材图片最多9张哦~";
                }
                // A video rule with no usable limits allows exactly one video.
                mVideoRule.min = mVideoRule.min <= 0 ? 1 : mVideoRule.min;
                mVideoRule.max = mVideoRule.max <= 0 ? 1 : mVideoRule.max;
                if (TextUtils.isEmpty(mVideoRule.maxToast)) {
                    mVideoRule.maxToast = "视频最多有一个";
                }
                if (TextUtils.isEmpty(mImgRule.maxToast)) {
                    mVideoRule.minToast = "视频最少有一个";
                }

                // When the adapter returns a list, only the image rule is checked, even if the
                // list is empty; since the minimum is at least 1, an empty list stops here with
                // minToast. The video is checked only when the list is null.
                if (thumbAdapter.getImageUrls() != null) {
                    if (thumbAdapter.getImageUrls().size() < mImgRule.min) {
                        com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, mImgRule.minToast);
                        return;
                    } else if (thumbAdapter.getImageUrls().size() > mImgRule.max) {
                        com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, mImgRule.maxToast);
                        return;
                    } else if (thumbAdapter.hasUnuploadedImg()) {
                        com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, getResources().getString(R.string.failed_upload_img_exist_tip));
                        return;
                    }
                } else {
                    // A video is accepted only once it reports isUploaded, so the submit methods
                    // always have a remote URL to send.
                    if (thumbAdapter.getVideoItem() == null) {
                        com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, "请选择图片或视频");
                        return;
                    } else if (!thumbAdapter.getVideoItem().isUploaded()) {
                        com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, TextUtils.isEmpty(mVideoRule.uploadFailTip) ? "有未上传成功的图片，请点击重新上传或删除~" : mVideoRule.uploadFailTip);
                        return;
                    }
                }

                // Edit mode updates the existing share identified by mShareId. Otherwise a new
                // item is created for productId.
                if (editMode) {
                    submitEditMaterial();
                } else {
                    submitNewMaterial();
                }
                // This click is tracked after the request is dispatched and does not wait for its
                // result.
                Map<String, Object> arg = new HashMap<>();
                arg.put("router", "bd/material/publish");
                arg.put("iid", mIid);
                AnalyseTracker.getInstance().trackClick("确定发布", arg);
            }
        });

        // Makes sure the material save directory exists; the mkdirs result is not checked.
        File savePath = new File(Consts.MATERIAL_SAVE_DIR);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }

        // The adapter receives mIid, editMode and isVideoType at construction, and its add
        // callbacks open the picker below.
        thumbAdapter = new PdtMaterialPublishThumbAdapter(this, null, mIid, editMode,isVideoType);
        thumbAdapter.setAddListener(new PdtMaterialPublishThumbAdapter.IAddImgOrVideoListener() {
            @Override
            public void onAddImage() {
                // The picker is started by class name. It receives the image cap and the number of
                // images already chosen, so it can limit how many more can be picked.
                Intent intent = new Intent();
                intent.setClassName(getPackageName(),
                        "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", MAX_IMAGE_COUNT);
                intent.putExtra("pick_extra_has_select_count", thumbAdapter.getImgCount());
                intent.putExtra("is_select_video", false);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
                Map<String, Object> arg = new HashMap<>();
                arg.put("router", "bd/material/publish");
                arg.put("iid", mIid);
                AnalyseTracker.getInstance().trackClick("添加图片", arg);
            }

            @Override
            public void onAddVideo() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(),
                        "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", thumbAdapter.getImgCount());
                intent.putExtra("is_select_video", true);
                // Without a video rule from the server, a fallback rule is created and kept in
                // mVideoRule, allowing videos of 8 to 300 seconds. A later promote response that
                // carries a video rule replaces it.
                if (mVideoRule == null) {
                    mVideoRule=new MaterialPromote.VideoRule();
                    mVideoRule.minTime=MIN_VIDEO_SECONDS;
                    mVideoRule.maxTime=MAX_VIDEO_SECONDS;
                    mVideoRule.minTimeToast="视频时长少于"+MIN_VIDEO_SECONDS+"秒";
                    mVideoRule.maxTimeToast="视频时长超过"+MAX_VIDEO_SECONDS+"秒";
                }
                // The duration limits and their messages are passed to the picker, which enforces
                // them when a video is chosen.
                intent.putExtra("limit_video_time_size", mVideoRule.maxTime);
                intent.putExtra("limit_video_time_toast", mVideoRule.maxTimeToast);
                intent.putExtra("limit_video_time_min_size", mVideoRule.minTime);
                intent.putExtra("limit_video_time_min_toast", mVideoRule.minTimeToast);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            }
        });

        // The thumbnails sit in a vertical grid of 4 columns, spaced by the decoration below.
        mRvThumbNailImg.setLayoutManager(new GridLayoutManager(this, GRID_SPAN_COUNT, RecyclerView.VERTICAL, false));
        ThumbSpacingDecoration decoration = new ThumbSpacingDecoration(DisplayUtils.dp2px(ITEM_BOTTOM_SPACE_DP),
                DisplayUtils.dp2px(ITEM_SIDE_SPACE_DP));
        mRvThumbNailImg.addItemDecoration(decoration);
        mRvThumbNailImg.setAdapter(thumbAdapter);

        mLlAddProduct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens product search. The chosen product comes back through a
                // PublishProductSelectedEvent in onEventMainThread, not through onActivityResult.
                HBRouter.open(getBaseContext(), "beidian://bd/discovery/search_product_history");
            }
        });
        mTvDel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Clearing productId to "" blocks publishing with a choose-product toast, and
                // stops confirmExit and onSaveInstanceState from saving a draft.
                mLlAddProduct.setVisibility(View.VISIBLE);
                mRlProduct.setVisibility(View.GONE);
                productId = "";
            }
        });
        mTvReplace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HBRouter.open(getBaseContext(), "beidian://bd/discovery/search_product_history");

            }
        });
    }


    // Builds a MaterialItemAddRequest from the current fields and queues it. With images it sends
    // shareType 0 and the joined image URLs; otherwise it sends shareType 1 with the video's
    // remote URL and a cover image. If the video has no thumbnail URL, a frame is extracted from
    // the compressed video and uploaded first, and the request is queued only from that upload's
    // success callback. The loading dialog shown here is closed by the result, by an error, or by
    // a failed cover upload.
    private void submitNewMaterial() {
        addRequest = new MaterialItemAddRequest();
        addRequest.setProductId(productId)
                .setIid(mIid)
                .setShareDesc(mEditDesc.getText().toString())
                .setShareImgs(PdtMaterialSaveUtils.joinList(thumbAdapter.getImageUrls()));
        if (isFqb) {
            // Only isFqb posts set a share source; other posts send none from here.
            addRequest.setShareSource(7);
        }
        // Sends false when promoteListener has hidden and unchecked the sync row.
        addRequest.setSyncMoment(mCheckBox.isChecked());
        addRequest.setRequestListener(new ApiRequestListener<MaterialItemAddResult>() {
            @Override
            public void onSuccess(MaterialItemAddResult data) {
                handleResult(data);
            }

            @Override
            public void onError(Exception e) {
                // An error only closes the dialog and logs the exception. The draft is kept and no
                // toast is shown.
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }

            // The server message is shown on success and failure alike. Only success clears the
            // draft, posts the MaterialPublishedEvent, opens the material list and finishes.
            public void handleResult(MaterialItemAddResult data) {
                dismissLoadingDialog();
                com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, data.message);
                if (data.success) {
                    //删除草稿
                    PdtMaterialSaveUtils.removeSavedModel(productId);
                    EventBus.getDefault().post(new MaterialPublishedEvent());
                    RouterUtils.tryOpenRoute(mContext, "beidian://bd/material/my_material");//打开我的素材页面
                    finish();
                }
            }
        });
        // The loading dialog is shown before the media branch, so every path below must end in a
        // result or an error that dismisses it.
        if (thumbAdapter != null) {
            showLoadingDialog("素材上传中...");
            if (thumbAdapter.getImageUrls() != null && !thumbAdapter.getImageUrls().isEmpty()) {
                addRequest.setShareType(0);
                addRequest.setShareImgs(PdtMaterialSaveUtils.joinList(thumbAdapter.getImageUrls()));
                addRequestToQueue(addRequest);
            } else {
                addRequest.setShareType(1);
                // This branch is reached only when the image list is null and an uploaded video
                // exists, because the publish click stops empty image lists and missing or
                // unuploaded videos earlier.
                addRequest.setVideoPath(thumbAdapter.getVideoItem().getRemoteUrl());
                if (!TextUtils.isEmpty(thumbAdapter.getVideoItem().getVideoThumbUrl())) {
                    addRequest.setVideoImg(thumbAdapter.getVideoItem().getVideoThumbUrl());
                    addRequestToQueue(addRequest);
                } else {
                    String path = VideoFrameExtractor.extractFrameToFile(thumbAdapter.getVideoItem().getVideoCompressedPath(), 1L, 0,
                            null);

                    new ImageUploadHelper(this, new ImageUploadHelper.UploadListener() {
                        @Override
                        public void onUploadSuccess(String path, String remoteUrl) {
                            addRequest.setVideoImg(remoteUrl);
                            // The uploaded cover URL is stored on the adapter's video item, so a
                            // later submit finds it and skips extracting and uploading the frame
                            // again.
                            thumbAdapter.setVideoThumbUrl(remoteUrl);
                            addRequestToQueue(addRequest);
                        }

                        @Override
                        public void onUploadError(String error) {
                            // A failed cover upload closes the dialog and shows a generic error
                            // toast, and the request is never sent.
                            dismissLoadingDialog();
                            com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), AppGlobals.getApplication().getString(R.string.error_common));
                        }

                        @Override
                        public void onUploadStart() {
                        }

                        @Override
                        public void onUploadFailed() {
                        }
                    }).uploadImage("item", path, false, true);
                }
            }
        }
    }

    // Follows the same flow as submitNewMaterial but with a MaterialItemEditRequest keyed by
    // mShareId. No product id, share type or source is sent, syncMoment is set only when
    // needForward, and success finishes without opening the material list.
    private void submitEditMaterial() {
        MaterialItemEditRequest editRequest = new MaterialItemEditRequest();
        editRequest.setShareId(mShareId)
                .setShareDesc(mEditDesc.getText().toString());
        if (needForward) {
            editRequest.setSyncMoment(mCheckBox.isChecked());
        }
        editRequest.setRequestListener(new ApiRequestListener<MaterialItemAddResult>() {
            @Override
            public void onSuccess(MaterialItemAddResult data) {
                handleResult(data);
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }

            public void handleResult(MaterialItemAddResult data) {
                dismissLoadingDialog();
                com.dovar.dtoast.DToast.showToast(PdtMaterialPublishActivity.this, data.message);
                if (data.success) {
                    //删除草稿
                    PdtMaterialSaveUtils.removeSavedModel(productId);
                    EventBus.getDefault().post(new MaterialPublishedEvent());
                    finish();
                }
            }
        });
        if (thumbAdapter != null) {
            showLoadingDialog("素材上传中...");
            if (thumbAdapter.getImageUrls() != null && !thumbAdapter.getImageUrls().isEmpty()) {
                editRequest.setShareImgs(PdtMaterialSaveUtils.joinList(thumbAdapter.getImageUrls()));
                addRequestToQueue(editRequest);
            } else if (thumbAdapter.getVideoItem() != null) {
                editRequest.setVideoPath(thumbAdapter.getVideoItem().getRemoteUrl());
                if (!TextUtils.isEmpty(thumbAdapter.getVideoItem().getVideoThumbUrl())) {
                    editRequest.setVideoImg(thumbAdapter.getVideoItem().getVideoThumbUrl());
                    addRequestToQueue(editRequest);
                } else {
                    String path = VideoFrameExtractor.extractFrameToFile(thumbAdapter.getVideoItem().getVideoCompressedPath(), 1L, 0,
                            null);

                    new ImageUploadHelper(this, new ImageUploadHelper.UploadListener() {
                        @Override
                        public void onUploadSuccess(String path, String remoteUrl) {
                            // As in submitNewMaterial, the edit request is queued only after the
                            // cover image is uploaded and its URL stored on both the request and
                            // the adapter.
                            editRequest.setVideoImg(remoteUrl);
                            thumbAdapter.setVideoThumbUrl(remoteUrl);
                            addRequestToQueue(editRequest);
                        }

                        @Override
                        public void onUploadError(String error) {
                            dismissLoadingDialog();
                            com.dovar.dtoast.DToast.showToast(AppGlobals.getApplication(), AppGlobals.getApplication().getString(R.string.error_common));
                        }

                        @Override
                        public void onUploadStart() {
                        }

                        @Override
                        public void onUploadFailed() {
                        }
                    }).uploadImage("item", path, false, true);
                }
            }
        }
    }

    // Makes the publish button clickable only when the trimmed description is non-empty and there
    // is at least one image or a video with a non-empty URL. For example, a description of three
    // spaces with two images leaves the button not clickable.
    public void updatePublishButton() {
        ArrayList<String> imgList = thumbAdapter.getImageUrls();
        BdPublishImgInfo bdVideo = thumbAdapter.getVideoItem();
        boolean addedVideo = bdVideo != null && !TextUtils.isEmpty(bdVideo.getUrl());
        if (TextUtils.isEmpty(mEditDesc.getText().toString().trim()) || ((imgList == null || imgList.size() == 0) && !addedVideo)) {
            mBtnPublish.setClickable(false);
        } else {
            mBtnPublish.setClickable(true);
        }
    }

    //添加
    public void onEventMainThread(PublishProductSelectedEvent event) {
        // EventBus delivers PublishProductSelectedEvent here on the main thread because of the
        // onEventMainThread name. Registration happens in onCreate.
        if (event != null) {
            applyProductSelected(event);
        }
    }

    // Switches to the product card and sets productId to the event's id as a string, so later
    // drafts and the publish request use the new product. Image, title and price change only when
    // the event carries them, and a price of 0 keeps the previous price text.
    private void applyProductSelected(final PublishProductSelectedEvent event) {
        mLlAddProduct.setVisibility(View.GONE);
        mRlProduct.setVisibility(View.VISIBLE);
        productId = String.valueOf(event.productId);
        if (!TextUtils.isEmpty(event.img)) {
            ImageLoader.with(PdtMaterialPublishActivity.this).load(event.img).defaultPlaceholder().into(mIvProduct);
        }
        if (!TextUtils.isEmpty(event.title)) {
            // An anonymous list subclass copies the title icons in its initializer when there are
            // any. Otherwise it stays empty, and the title is set without promotion icons.
            ArrayList<IconPromotion> promos = new ArrayList<IconPromotion>() {
                {
                    if (!CollectionUtils.isEmpty(event.titleIcons)) {
                        addAll(event.titleIcons);
                    }
                }
            };
            BdUtils.setTextWithPromotions(mTvProductTitle, event.title, promos);
        }
        if (event.price != 0) {
            mTvProductPrice.setPrice(event.price);
        }
    }


    // Ignores every result except RESULT_OK. For REQUEST_SELECT_PIC, a non-empty
    // pick_extra_out_array is treated as a video when is_video is set, and only its first path is
    // used; otherwise the paths are appended to the images already chosen.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PIC) {
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
            if (list == null || list.size() == 0) {
                return;
            }
            if (data.getBooleanExtra("is_video", false)) {
                thumbAdapter.setLocalVideo(list.get(0));
            } else {
                thumbAdapter.appendImages(list);
            }
        }
    }

    // Gives each grid cell half the side space on its left and right, and the full bottom space
    // below it. With integer halving, a side space of 15 px becomes 7 px per side, leaving 14 px
    // between neighbouring cells.
    private class ThumbSpacingDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpace;
        private int sideSpace;

        public ThumbSpacingDecoration(int bottomSpace, int sideSpace) {
            this.bottomSpace = bottomSpace;
            this.sideSpace = sideSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = sideSpace / 2;
            outRect.right = sideSpace / 2;
            outRect.bottom = bottomSpace;
        }
    }

    // Stores productId and iid so onCreate can restore them after recreation. When a product is
    // set and there is text or an image list, it also writes the draft, so restoreDraft(true) can
    // offer it back. Unlike confirmExit, a video alone does not trigger this save.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PRODUCT_ID, productId);
        outState.putString(EXTRA_IID, mIid);
        ArrayList<String> pathList = thumbAdapter.getImageUrls();
        if (!TextUtils.isEmpty(productId) && (hasText || (pathList != null && !pathList.isEmpty()))) {
            saveDraft();
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    // Asks whether to save only when a product is chosen and there is text, at least one image, or
    // a video whose URL is not null; otherwise it finishes at once. Cancel just closes the dialog
    // and stays on the page, while confirm saves the draft and finishes.
    private void confirmExit() {
        ArrayList<String> pathList = thumbAdapter.getImageUrls();
        BdPublishImgInfo bdVideo = thumbAdapter.getVideoItem();
        if (!TextUtils.isEmpty(productId) && (hasText || (pathList != null && !pathList.isEmpty())|| (bdVideo !=null && bdVideo.getUrl() !=null))) {
            BaseDialog dialog = new BaseDialog(this);
            dialog.setDialogTitle("提示").setMessage(getString(R.string.material_publish_exit_alert)).setCancelButton("取消", v -> dismissDialog(dialog, v))
                    .setSureButton("确定", v -> saveAndExit(dialog, v));
            dialog.show();
        } else {
            finish();
        }
    }

    private static void dismissDialog(BaseDialog dialog,View v) {
        dialog.dismiss();
    }

    // The draft is saved before finish, so the stored map already holds the current content when
    // the activity goes away.
    private void saveAndExit(BaseDialog dialog,View v) {
        dialog.dismiss();
        saveDraft();
        finish();
    }

    /**
     * 仅在有数据且超过存储上限的情况下FIFO
     */
    private void saveDraft() {
        // The whole draft map is read, one entry is changed, and the whole map is written back as
        // JSON. A null parse result starts an empty map.
        String json = PreferenceUtils.getString(PdtMaterialPublishActivity.this, SAVE_DATA_KEY);
        HashMap<String, PdtMaterialPublishModel> data = PdtMaterialSaveUtils.parseSavedModels(json);
        if(data==null){
            data = new HashMap<>();
        }
        // Eviction happens only when productId is new and the map already holds MAX_CACHED_DRAFTS
        // entries. With 10 drafts and an 11th product, the map returned by removeOldestEntry gets
        // the new full draft and is saved. This branch returns before the edit-mode check below.
        if (!data.containsKey(productId) && data.size() >= MAX_CACHED_DRAFTS) {
            data = PdtMaterialSaveUtils.removeOldestEntry(data);
            data.put(productId, buildDraftModel());
            PreferenceUtils.putString(this, SAVE_DATA_KEY, PdtMaterialSaveUtils.mapToJson(data));
            return;
        }
        // Outside edit mode the current content is stored. In edit mode an empty model replaces
        // whatever was stored under this productId.
        if(!editMode){
            data.put(productId, buildDraftModel());
        }else {
            data.put(productId, new PdtMaterialPublishModel());

        }
        PreferenceUtils.putString(this, SAVE_DATA_KEY, PdtMaterialSaveUtils.mapToJson(data));
    }

    // Captures a snapshot of productId, the description, the adapter's video item and the joined
    // image URLs. gmtTime records when this save happened.
    private PdtMaterialPublishModel buildDraftModel() {
        PdtMaterialPublishModel draft = new PdtMaterialPublishModel();
        draft.productId = productId;
        draft.shareDesc = mEditDesc.getText().toString();
        draft.videoInfo = thumbAdapter.getVideoItem();
        draft.shareImgs = PdtMaterialSaveUtils.joinList(thumbAdapter.getImageUrls());
        draft.gmtTime = System.currentTimeMillis();
        return draft;
    }

}
