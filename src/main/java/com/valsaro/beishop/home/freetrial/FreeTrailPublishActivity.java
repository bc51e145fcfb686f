/*
 * A single screen for writing and publishing a trial report for one activity: a product rating,
 * two text fields, and a grid of images plus an optional video. On creation it reads the activity
 * id, requests per-activity rules and product info, and offers to restore a locally saved draft
 * for the same id. Publishing first runs `validateInput` against the loaded rules, then
 * `submitPublish`. With a video, `submitPublish` uploads a cover frame before queuing the request.
 * `infoModel` and `iid` are shared state that stay null until the info request succeeds. Leaving
 * with edits can save a draft into one preference slot, and a successful publish clears that slot.
 */
package com.valsaro.beishop.home.freetrial;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.freetrial.adapter.FreeTrailPublishImgAdapter;
import com.valsaro.beishop.home.freetrial.model.FreeTrailPerInfoModel;
import com.valsaro.beishop.home.freetrial.model.FreeTrailUploadModel;
import com.valsaro.beishop.home.freetrial.request.FreeTrailPerInfoRequest;
import com.valsaro.beishop.home.freetrial.request.FreeTrailUploadRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity with swipe-back disabled and two route paths; views are bound once in initView, rules
 * arrive later through loadPublishInfo, and user actions are reported to EventTracker with the
 * activity id and iid.
 */
@PageTag(id = true, value = "试用心得发布页面")
@Router(bundleName = "Home", value = {"bd/freetrial/publish", "bd/discovery/trial_publish"})
public class FreeTrailPublishActivity extends BdBaseActivity {
    // Request code shared by image and video picking; onActivityResult tells the two apart by the
    // result's is_video extra, not by the code.
    public static final int REQUEST_SELECT_PIC = 1015;
    private static final int TOPBAR_TITLE_TEXT_SIZE = 16;
    private static final int GRID_SPAN_COUNT = 4;
    // Multiplier applied to videoRule.maxSize before it is passed to the picker as limit_size,
    // e.g. 500 becomes 512000.
    private static final int BYTES_PER_KB = 1024;
    // 从服务端拉自定义规则，若未填则取这些值
    private static final int DEFAULT_MIN_IMG_COUNT = 3;
    private static final int DEFAULT_MAX_STAR = 5;
    private static final int DEFAULT_MIN_MATERIAL_LENGTH = 30;
    private static final int DEFAULT_MAX_MATERIAL_LENGTH = 200;
    private static final int DEFAULT_MIN_POST_LENGTH = 150;
    private static final int DEFAULT_MAX_POST_LENGTH = 1000;
    // Used three ways: as the picker's max count, as the default upper bound for the image-count
    // check, and as the threshold in onMove that decides whether position 1 may be dragged.
    private static final int MAX_IMG_COUNT = 9;

    // One preference slot holds at most one draft, so saving a draft for another activity replaces
    // the previous one.
    private static final String SAVE_DATA_KEY = "key_freetrail_publish_save_data";

    private String activityId;          // 活动id
    // Filled only from the info response, so any event tracked before that request succeeds
    // carries a null iid.
    private String iid;
    private HBTopbar topbar;            // 导航栏
    private SquareRoundedImageView itemImageView;      // 商品图
    private RatingBar ratingBar;        // 商品评分
    private EditText materialEditText;  // 发圈素材
    // Records which of the two text fields gained focus last; it starts false, so a keyboard hide
    // before either field was focused is reported as the post field.
    private boolean materialFocused = false;
    private EditText postEditText;      // 试用帖子
    private RecyclerView photoList;     // 图片视频列表
    private TextView videoTipView;      // 视频提示
    private TextView helperView;        // 审核规范
    private TextView publishButton;     // 发布

    private FreeTrailPublishImgAdapter imgAdapter;
    // Rules and product data from the server; null until loading succeeds, and while null
    // validateInput accepts everything and the video picker gets no limits.
    private FreeTrailPerInfoModel infoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so it is already in place during the base class setup.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);
        setContentView(R.layout.layout_activity_free_trail_publsih);
        initView();

        Intent bundle = getIntent();
        activityId = bundle.getStringExtra("activity_id");
        // Does nothing for an empty id; otherwise the response fills rules, hints and the product
        // image asynchronously.
        loadPublishInfo(activityId);
        // check是否有暂存草稿
        FreeTrailUploadModel draft = loadDraft();
        // The restore prompt appears only when the saved draft belongs to this same activity id; a
        // draft for another activity is left in place untouched.
        if(draft != null && !TextUtils.isEmpty(draft.activityId) && draft.activityId.equals(activityId)) {
            showRestoreDialog();
        }
    }

    // Binds views and installs every listener; it runs before the activity id is read, so
    // listeners read activityId and iid from the fields when they fire, not when they are created.
    private void initView() {
        itemImageView = (SquareRoundedImageView) findViewById(R.id.iv_item);
        ratingBar = (RatingBar) findViewById(R.id.rb_seller);
        materialEditText = (EditText) findViewById(R.id.et_material);
        postEditText = (EditText) findViewById(R.id.et_free_trail);
        photoList = (RecyclerView) findViewById(R.id.rv_choose_photo);
        videoTipView = (TextView) findViewById(R.id.tv_video_tip);
        helperView = (TextView) findViewById(R.id.tv_helper);
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        topbar.setTitle("发布试用报告");
        topbar.getTopbarView(Layout.LEFT, 2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if(titleView != null) {
            titleView.setTextSize(TOPBAR_TITLE_TEXT_SIZE);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation shows its own toast on failure; the click event below is tracked
                // whether or not the publish went ahead.
                if(validateInput()) submitPublish();
                // 发布点击
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("router", "bd/freetrial/publish");
                eventParams.put("iid", iid);
                eventParams.put("activity_id", activityId);
                EventTracker.getInstance().trackEvent("发布试用报告页_发布点击", eventParams);
            }
        });
        // Solve EditText scrolling conflict with scrollView
        materialEditText.setOnTouchListener(new ScrollableEditTouchListener(materialEditText));
        postEditText.setOnTouchListener(new ScrollableEditTouchListener(postEditText));

        // Only the hide callback is used; it logs a fill event for whichever field materialFocused
        // says was edited last.
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden(int height) {
                // 埋点，收起键盘
                if(materialFocused) {
                    // 点击发圈素材填写
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("router", "bd/freetrial/publish");
                    eventParams.put("iid", iid);
                    eventParams.put("activity_id", activityId);
                    EventTracker.getInstance().trackEventWithSource(this, "发布试用报告页_发圈素材填写点击", eventParams);
                } else {
                    // 点击使用感受填写
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("iid", iid);
                    eventParams.put("activity_id", activityId);
                    EventTracker.getInstance().trackEvent("发布试用报告页_点击使用感受填写", eventParams);
                }
            }
        });
        // Together these two listeners keep materialFocused pointing at the field that most
        // recently gained focus; losing focus changes nothing.
        materialEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) materialFocused = true;
            }
        });
        postEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) materialFocused = false;
            }
        });

        // Four columns; the ItemTouchHelper callback checks for this GridLayoutManager to allow
        // dragging in all four directions.
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        photoList.setLayoutManager(layoutManager);
        imgAdapter = new FreeTrailPublishImgAdapter(this);
        imgAdapter.setAddListener(new FreeTrailPublishImgAdapter.IAddImgOrVideoListener() {
            @Override
            public void onAddImage() {
                // The picker class is named by string rather than by class reference, and it
                // receives the cap and the current image count.
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", MAX_IMG_COUNT);
                intent.putExtra("pick_extra_has_select_count", imgAdapter.getImageCount());
                intent.putExtra("is_select_video", false);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
                // 添加图片点击
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("router", "bd/freetrial/publish");
                eventParams.put("iid", iid);
                eventParams.put("activity_id", activityId);
                EventTracker.getInstance().trackEvent("发布试用报告页_添加图片点击", eventParams);
            }

            @Override
            public void onAddVideo() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", MAX_IMG_COUNT);
                intent.putExtra("pick_extra_has_select_count", imgAdapter.getImageCount());
                intent.putExtra("is_select_video", true);
                // Without loaded video rules the picker opens with only the count extras;
                // otherwise size and duration limits and their toast texts are added.
                if(infoModel == null || infoModel.videoRule == null) {
                    startActivityForResult(intent, REQUEST_SELECT_PIC);
                } else {
                    intent.putExtra("limit_size",
                            infoModel.videoRule.maxSize * BYTES_PER_KB);
                    intent.putExtra("limit_toast",
                            infoModel.videoRule.maxSizeToast);
                    intent.putExtra("limit_video_time_size",
                            infoModel.videoRule.maxTime);
                    intent.putExtra("limit_video_time_toast",
                            infoModel.videoRule.maxTimeToast);
                    startActivityForResult(intent, REQUEST_SELECT_PIC);
                }
                // 添加视频点击
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("router", "bd/freetrial/publish");
                eventParams.put("iid", iid);
                eventParams.put("activity_id", activityId);
                EventTracker.getInstance().trackEvent("发布试用报告页_添加视频点击", eventParams);
            }
        });

        // The helper is given to the adapter as well, since dragging can start only through the
        // helper (long press is disabled below).
        ItemTouchHelper helper = getRecyclerItemTouchHelper();
        imgAdapter.setItemTouchHelper(helper);
        photoList.setAdapter(imgAdapter);
        helper.attachToRecyclerView(photoList);

        // Every rating change is tracked, including changes not made by the user, such as the
        // setRating call in restoreDraft.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 埋点，评分
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("router", "bd/freetrial/publish");
                eventParams.put("iid", iid);
                eventParams.put("activity_id", activityId);
                EventTracker.getInstance().trackEvent("发布试用报告页_试用商品评分点击", eventParams);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back event is tracked before any decision, so it is logged even when the discard
        // dialog keeps the user on the page.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("router", "bd/freetrial/publish");
        eventParams.put("iid", iid);
        eventParams.put("activity_id", activityId);
        EventTracker.getInstance().trackEvent("发布试用报告页_返回点击", eventParams);

        // Without an activity id the page leaves at once with no prompt, because drafts are
        // matched by activity id.
        if (TextUtils.isEmpty(activityId)) {
            super.onBackPressed();
            return;
        }
        // Any entered content leads to the dialog, whose confirm button saves a draft before
        // finishing.
        if (hasUnsavedContent()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    @NonNull
    private ItemTouchHelper getRecyclerItemTouchHelper() {
        // Callback that allows drag reordering of the media grid; swiping is turned off by passing
        // 0 as the swipe flags.
        return new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The grid layout set in initView always takes this branch; the vertical-only
                // branch covers any other layout manager.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);//设置可拖拽方向
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Positions are read before any swap. Returning false refuses the move, so the
                // fixed leading items keep their places.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // 首项不可交换；图片未满时第二项也不可交换
                if (fromPosition == 0 || toPosition == 0 ||
                        (imgAdapter.getImageUrls().size() < MAX_IMG_COUNT
                                && (fromPosition == 1 || toPosition == 1))) {
                    return false;
                }
                // Shifts the item one step at a time so those between move by one. Moving from 2
                // to 5 swaps (2,3), (3,4), (4,5): the old item 2 lands at 5, and the old 3 to 5
                // become 2 to 4.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(imgAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(imgAdapter.getData(), i, i - 1);
                    }
                }
                // Hands the reordered list back to the adapter so the image order it reports
                // matches the drag, then animates only the single move.
                imgAdapter.replaceImages(imgAdapter.getData());
                imgAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // Long press never starts a drag here. Drags start only through startDrag on this
            // helper, which is why the helper is handed to the adapter in initView.
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }//设置是否可拖拽

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // After the drag ends, the whole list is rebound so every cell redraws for its new
                // position.
                imgAdapter.notifyDataSetChanged();
                super.clearView(recyclerView, viewHolder);
            }
        });
    }

    // Saves the current media, both texts and the rating as Gson JSON under the single draft key,
    // tagged with the activity id so onCreate can match it later.
    private void saveDraft() {
        FreeTrailUploadModel draft = new FreeTrailUploadModel();
        draft.activityId = activityId;
        draft.imgs = imgAdapter.getImageList();
        draft.videoInfo = imgAdapter.getVideoInfo();
        draft.materialContent = materialEditText.getText().toString();
        draft.postContent = postEditText.getText().toString();
        // The rating is truncated to an int, so a half star such as 3.5 is stored as 3.
        draft.itemStar = (int) ratingBar.getRating();
        String json = new Gson().toJson(draft);
        PreferenceUtils.putString(this, SAVE_DATA_KEY, json);
    }

    // Reads and parses the stored draft. Malformed JSON is caught and yields null, and callers
    // treat null as "no draft".
    private FreeTrailUploadModel loadDraft() {
        String saveData = PreferenceUtils.getString(this, SAVE_DATA_KEY);
        FreeTrailUploadModel draft = null;
        try {
            draft =  new Gson().fromJson(saveData, new TypeToken<FreeTrailUploadModel>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return draft;
    }

    // Applies a draft on top of the current state. The video is set and images are appended before
    // a single refreshList, and empty texts or a zero rating leave those views as they are.
    private void restoreDraft() {
        FreeTrailUploadModel draft = loadDraft();
        if(draft != null) {
            if(draft.videoInfo != null) {
                imgAdapter.setVideoInfo(draft.videoInfo);
            }
            // Saved images are full objects, so only their URLs are extracted before appending
            // them to the grid.
            if(draft.imgs != null && draft.imgs.size() != 0) {
                imgAdapter.appendImages(FreeTrailPublishImgAdapter.extractUrls(draft.imgs));
            }
            imgAdapter.refreshList();
            if(!TextUtils.isEmpty(draft.materialContent)) {
                materialEditText.setText(draft.materialContent);
            }
            if(!TextUtils.isEmpty(draft.postContent)) {
                postEditText.setText(draft.postContent);
            }
            if(draft.itemStar != 0) {
                ratingBar.setRating(draft.itemStar);
            }
        }
    }

    // True when the user has entered anything: a nonzero rating, a real video, at least one image,
    // or text in either field.
    private boolean hasUnsavedContent() {
        return ratingBar.getRating() != 0 ||
                (imgAdapter.getVideoInfo() != null && (imgAdapter.getVideoInfo().isVideoType())) ||
                (imgAdapter.getImageUrls() != null && !imgAdapter.getImageUrls().isEmpty()) ||
                !TextUtils.isEmpty(materialEditText.getText().toString()) ||
                !TextUtils.isEmpty(postEditText.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no data, so anything except RESULT_OK is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_PIC:
                // An empty selection is ignored. For a video only the first path is used and
                // replaces the current one, while images are added after those already shown.
                ArrayList<String> selectList = (ArrayList) data.getSerializableExtra("pick_extra_out_array");
                if(selectList == null || selectList.size() == 0) {
                    return;
                }
                if(data.getBooleanExtra("is_video", false)) {
                    // video
                    imgAdapter.setVideoPath(selectList.get(0));
                } else {
                    // image
                    imgAdapter.appendImages(selectList);
                }
                break;
        }
    }

    // Shows the loading dialog and queues the request. onComplete hides the dialog, and errors are
    // silent, which leaves infoModel null.
    public void loadPublishInfo(final String activityId) {
        if(TextUtils.isEmpty(activityId)) return;
        FreeTrailPerInfoRequest request = new FreeTrailPerInfoRequest(activityId);
        request.setRequestListener(new ApiRequestListener<FreeTrailPerInfoModel>() {
            @Override
            public void onSuccess(FreeTrailPerInfoModel model) {
                handleInfo(model);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) { }

            // Stores the model and iid, loads the product image, and applies hints, length caps,
            // video tip and guide text; a null model changes nothing.
            public void handleInfo(@Nullable final FreeTrailPerInfoModel model) {
                if(model == null) return;
                infoModel = model;
                iid = model.iid;
                ImageLoader.with(FreeTrailPublishActivity.this).load(model.itemImg).defaultPlaceholder()
                        .error().into(itemImageView);
                if(model.materialRule != null) {
                    if(!TextUtils.isEmpty(model.materialRule.tip)) {
                        materialEditText.setHint(model.materialRule.tip);
                    }
                    // A zero max adds no cap while typing, but validateInput still falls back to
                    // its default maximum for that field.
                    if(model.materialRule.max != 0) {
                        materialEditText.addTextChangedListener(
                                new MaxLengthTextWatcher(materialEditText, model.materialRule.max));
                    }
                }
                if(model.postRule != null) {
                    if(!TextUtils.isEmpty(model.postRule.tip)) {
                        postEditText.setHint(model.postRule.tip);
                    }
                    if(model.postRule.max != 0) {
                        postEditText.addTextChangedListener(
                                new MaxLengthTextWatcher(postEditText, model.postRule.max));
                    }
                }
                if(model.videoRule != null) {
                    if(!TextUtils.isEmpty(model.videoRule.tip)) {
                        videoTipView.setText(model.videoRule.tip);
                    }
                }
                if(!TextUtils.isEmpty(model.guideText)) {
                    helperView.setText(Html.fromHtml(model.guideText));
                }
                // The click listener is always installed, but it acts and tracks only when
                // guideUrl is non-empty.
                helperView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(model.guideUrl)) {
                            RouterUtils.tryOpenRoute(FreeTrailPublishActivity.this, model.guideUrl);
                            // 试用审核规范点击
                            Map<String, String> eventParams = new HashMap<>();
                            eventParams.put("router", "bd/freetrial/publish");
                            eventParams.put("iid", iid);
                            eventParams.put("activity_id", activityId);
                            EventTracker.getInstance().trackEvent("发布试用报告页_查看规范点击", eventParams);
                        }
                    }
                });
            }
        });
        // The dialog is shown before queuing, so it is already visible when onComplete dismisses
        // it.
        showLoadingDialog();
        addRequestToQueue(request);
    }

    // Checks, in order, rating, material length, post length, image count, video presence and
    // pending uploads, and stops at the first failure with that rule's toast. Each rule is skipped
    // when the server sent none, and a rule value of 0 falls back to the class defaults.
    private boolean validateInput() {
        if(infoModel != null) {
            int minImgCount, minStar, maxStar;
            int minMaterialCount, minFreeTrailCount;
            // 检查评分
            if(infoModel.itemStarRule != null) {
                // The minimum star count has no default, so a min of 0 accepts any rating,
                // including none, while a max of 0 becomes 5.
                minStar = infoModel.itemStarRule.min;
                maxStar = infoModel.itemStarRule.max == 0 ? DEFAULT_MAX_STAR : infoModel.itemStarRule.max;
                if(ratingBar.getRating() < minStar) {
                    DToast.show(this, infoModel.itemStarRule.minToast);
                    return false;
                }
                if(ratingBar.getRating() > maxStar) {
                    DToast.show(this, infoModel.itemStarRule.maxToast);
                    return false;
                }
            }
            // 检查发圈素材长度
            if(infoModel.materialRule != null) {
                minMaterialCount = materialEditText.getText().toString().length();
                // Example: materialRule.min 0 and max 0 give the range 30 to 200, so 25 typed
                // characters fail with minToast.
                minStar = infoModel.materialRule.min == 0 ? DEFAULT_MIN_MATERIAL_LENGTH: infoModel.materialRule.min;
                maxStar = infoModel.materialRule.max == 0 ? DEFAULT_MAX_MATERIAL_LENGTH: infoModel.materialRule.max;
                if(minMaterialCount < minStar) {
                    DToast.show(this, infoModel.materialRule.minToast);
                    return false;
                }
                if(minMaterialCount > maxStar) {
                    DToast.show(this, infoModel.materialRule.maxToast);
                    return false;
                }
            }
            // 检查试用帖长度
            if(infoModel.postRule != null) {
                minFreeTrailCount = postEditText.getText().toString().length();
                minStar = infoModel.postRule.min == 0 ? DEFAULT_MIN_POST_LENGTH: infoModel.postRule.min;
                maxStar = infoModel.postRule.max == 0 ? DEFAULT_MAX_POST_LENGTH : infoModel.postRule.max;
                if(minFreeTrailCount < minStar) {
                    DToast.show(this, infoModel.postRule.minToast);
                    return false;
                }
                if(minFreeTrailCount > maxStar) {
                    DToast.show(this, infoModel.postRule.maxToast);
                    return false;
                }
            }
            // 检查图片数量
            if(infoModel.imgRule != null && imgAdapter != null) {
                // The count comes from the adapter's image list; for example, with imgRule.min 0
                // at least 3 images are needed, and with imgRule.max 0 at most 9.
                minImgCount = imgAdapter.getImageList().size();
                minStar = infoModel.imgRule.min == 0 ? DEFAULT_MIN_IMG_COUNT : infoModel.imgRule.min;
                maxStar = infoModel.imgRule.max == 0 ? MAX_IMG_COUNT : infoModel.imgRule.max;
                if(minImgCount < minStar) {
                    DToast.show(this, infoModel.imgRule.minToast);
                    return false;
                }
                if(minImgCount > maxStar) {
                    DToast.show(this, infoModel.imgRule.maxToast);
                    return false;
                }
            }
            // 检查视频
            if(infoModel.videoRule != null && imgAdapter != null) {
                // When a video rule exists, a video is mandatory, and its minToast is shown if
                // none has been picked.
                if(!imgAdapter.getVideoInfo().isVideoType()) {
                    DToast.show(this, infoModel.videoRule.minToast);
                    return false;
                }
            }
            // 存在上传失败的图片时不发布
            if (imgAdapter != null && imgAdapter.hasPendingUpload()) {
                DToast.show(this, getResources().getString(R.string.failed_upload_img_exist_tip));
                return false;
            }
        }
        return true;
    }

    // Builds the request from the text fields, the rating and the adapter's media. The loading
    // dialog opened here is closed by the request's onComplete, or by a cover upload error.
    private void submitPublish() {
        showLoadingDialog();
        final FreeTrailUploadRequest request = new FreeTrailUploadRequest();
        request.setActivityId(activityId);
        request.setMaterialContent(materialEditText.getText().toString());
        request.setPostContent(postEditText.getText().toString());
        // The rating is sent as an int, truncating half stars as saveDraft does.
        request.setItemStar((int)ratingBar.getRating());
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                handleResult(data);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(FreeTrailPublishActivity.this, "发布失败");
            }

            public void handleResult(final CommonData data) {
                if(data == null) {
                    return;
                }
                if(data.success) {
                    // Success clears the saved draft, opens the discovery route as a new page and
                    // closes this screen. Failure keeps the page and shows the server message, or
                    // a generic text when it is empty.
                    PreferenceUtils.remove(FreeTrailPublishActivity.this, SAVE_DATA_KEY);
                    DToast.showToast(FreeTrailPublishActivity.this, "发布成功");
                    HBRouter.open(AppGlobals.application,
                            "beidian://bd/discovery/home?dis_tab=1&dis_refresh=1");
                    finish();
                } else {
                    if(!TextUtils.isEmpty(data.message)) {
                        DToast.showToast(FreeTrailPublishActivity.this, data.message);
                    } else {
                        DToast.showToast(FreeTrailPublishActivity.this, "发布失败");
                    }
                }
            }
        });
        // With a video, the publish request is queued only after the cover frame upload succeeds. A
        // failed cover upload stops the publish and closes the loading dialog.
        if(imgAdapter != null) {
            // Images are sent as a JSON array string, and the video field gets the adapter's
            // remote URL.
            String imgs = new Gson().toJson(imgAdapter.toImageList());
            request.setImgs(imgs);
            request.setVideo(imgAdapter.getVideoInfo().getRemoteUrl());
            // 没有视频时没有封面可截，直接发布
            if(!imgAdapter.getVideoInfo().isVideoType()) {
                addRequestToQueue(request);
                return;
            }
            // 截取视频帧作为封面，上传成功后再提交发布请求
            String thumb = VideoFrameExtractor.extractFrameToFile(
                    imgAdapter.getVideoInfo().getVideoCompressedPath(),
                    1L, 0, null);
            // The cover frame is taken from the compressed video file and written to a local path,
            // and that path is uploaded. Only a successful upload sets the video image and sends
            // the publish request.
            ImageUploadHelper helper = new ImageUploadHelper(this, new ImageUploadHelper.UploadListener() {
                @Override
                public void onUploadStart() { }

                @Override
                public void onUploadSuccess(String localPath, String remotePath) {
                    request.setVideoImg(remotePath);
                    addRequestToQueue(request);
                }

                @Override
                public void onUploadError(String message) {
                    // On a cover upload error the publish is never sent, so the dialog has to be
                    // closed here and a generic error shown.
                    dismissLoadingDialog();
                    DToast.showToast(AppGlobals.getApplication(), AppGlobals.getApplication().getString(R.string.error_common));
                }

                @Override
                public void onUploadFailed() { }
            });
            // Uploads the extracted frame file with the two boolean flags the helper takes.
            helper.uploadImage("beiimg_beidian_community", thumb, false, true);
        }
    }

    // Confirming loads the saved draft into the views. Cancelling deletes it, so it is not offered
    // again.
    private void showRestoreDialog() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("提示")
                .setMessageRes(R.string.publish_alert_have_cache)
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.colorAccent)
                .setOkButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                restoreDraft();
                            }
                        }
                )
                .setCancelTextColor(R.color.text_black)
                .setCancelButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Removing the key means the next visit to any activity starts
                                // without a draft.
                                PreferenceUtils.remove(FreeTrailPublishActivity.this, SAVE_DATA_KEY);
                            }
                        }
                )
                .show();
    }

    // Asks before leaving with content. Confirming still keeps the work by saving a draft before
    // finishing, and cancelling only closes the dialog.
    private void showDiscardDialog() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("提示")
                .setMessageText("有编辑内容，确定要放弃发布？")
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.colorAccent)
                .setOkButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The draft is saved before finish, while the views still hold the
                                // entered content.
                                saveDraft();
                                dialog.dismiss();
                                finish();
                            }
                        }
                )
                .setCancelTextColor(R.color.text_black)
                .setCancelButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }
                )
                .show();
    }

    // Lets a multi-line EditText scroll inside a scrolling parent by stopping the parent from
    // taking over the touch while the text can scroll.
    public class ScrollableEditTouchListener implements View.OnTouchListener {
        private EditText editText;

        public ScrollableEditTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The id comparison limits this to the field this listener was built for.
            if (v.getId() == editText.getId()) {
                if (isTextScrollable(editText)) {
                    // Keeps the parent from intercepting the gesture. ACTION_MASK strips the
                    // pointer index so any up action matches, and on up the parent may intercept
                    // again.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            // Returning false lets the EditText handle the touch too, so the cursor and its own
            // scrolling still work.
            return false;
        }

        /**
         * Compares the laid-out text height with the visible content height to decide whether the
         * text has room to scroll.
         */
        private boolean isTextScrollable(EditText editText) {
            int scrollY = editText.getScrollY();
            android.text.Layout layout = editText.getLayout();
            // Example: text layout 600 px tall, view 300 px with 20 px top and bottom padding
            // gives 600 - 260 = 340. Text shorter than the view gives a negative range, for which
            // the final check returns false.
            int scrollRange = layout.getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
            if (scrollRange == 0) {
                return false;
            }
            // With range 340, a scrollY of 0 gives true, because 0 < 339, so the field counts as
            // scrollable even at its top.
            return scrollY > 0 || scrollY < scrollRange - 1;
        }
    }

    // Caps a field's length by cutting the text back whenever a change makes it too long. It is
    // added only when the server rule's max is nonzero.
    private final class MaxLengthTextWatcher implements TextWatcher {
        private int maxLength;
        private EditText editText;

        private MaxLengthTextWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (editText.getText().toString().length() > maxLength) {
                // Replacing the text from here fires this watcher again, but the cut text already
                // fits: with maxLength 200, a paste that leaves 203 characters keeps the first
                // 200 in one pass. The cursor is then put at the end.
                editText.setText(editText.getText().toString().substring(0, maxLength));
                editText.setSelection(editText.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
