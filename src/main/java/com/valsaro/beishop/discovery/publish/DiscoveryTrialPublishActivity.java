/*
 * Runs a screen for writing and publishing a trial-experience post, with a title, body text, up to
 * nine ordered images, topic tags and a product star rating. onCreate builds the views and fills
 * them from saved state, from an edit-mode model or from a stored preference draft. It then
 * requests topic data, and the response supplies the content and image rules, guide text, product
 * image and rating choices. Tapping the publish tip checks the form against those rules, and
 * submitPublish then sends either an edit request or a new-post request; on success it clears the
 * draft and posts EventBus events. Leaving the page saves a draft, warns that edits will be lost,
 * or exits directly, depending on iid and edit mode.
 */
package com.valsaro.beishop.discovery.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.extension.RouterKt;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.discovery.PublishTopicItemProvider;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.request.EditPostRequest;
import com.valsaro.beishop.discovery.home.event.DiscoveryHomeRefreshEvent;
import com.valsaro.beishop.discovery.publish.adapter.PublishImgAdapter;
import com.valsaro.beishop.discovery.publish.event.PostPublishedEvent;
import com.valsaro.beishop.discovery.publish.model.DiscoveryPublishModel;
import com.valsaro.beishop.discovery.publish.model.PublishItemAddResult;
import com.valsaro.beishop.discovery.publish.model.TopicDTO;
import com.valsaro.beishop.discovery.publish.model.TopicModel;
import com.valsaro.beishop.discovery.publish.request.GetTopicRequest;
import com.valsaro.beishop.discovery.publish.request.PublishItemAddRequest;
import com.valsaro.beishop.discovery.publish.view.PublishGuideDialog;
import com.valsaro.beishop.discovery.publish.view.PublishPopupWindow;
import com.valsaro.beishop.discovery.publish.view.PublishRatingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag("发现发布页")
public class DiscoveryTrialPublishActivity extends BdBaseActivity {
    /**
     * Preference flag read by showGuideDialog: the guide shows only while it is false and an iid
     * is present. This class only reads it.
     */
    private static final String GUIDE_KEY = "key_discovery_publish_guide";

    /**
     * Preference key for the Gson JSON draft. saveDraft writes it, loadDraft reads it, and a
     * successful publish removes it.
     */
    private static final String TRIAL_SAVE_KEY = "key_discovery_publish_trial_save_data";

    /**
     * Request code for the image picker; onActivityResult reads the chosen paths from the
     * pick_extra_out_array extra.
     */
    public static final  int    REQUEST_PICK_IMG = 1005;

    public static final int REQUEST_TOPIC = 1006;//选择话题
    /**
     * Read from the intent in loadTopicData. Zero means no preset topic, and after a new post a
     * zero value also sends the user to the community home.
     */
    private int topicId;// 话题id

    private HBTopbar            topbar;

    private PublishImgAdapter imgAdapter;

    private EditText            titleEdit;

    private EditText            contentEdit;

    private LinearLayout        ratingProductLayout;

    /**
     * Linked product. It starts as an empty event, and hasContent, hasDraftContent and
     * submitPublish all treat an iid of 0 as no product.
     */
    private PublishProductSelectedEvent relationProduct = new PublishProductSelectedEvent();

    /**
     * Limits the drag hint popup to a single showing. showDragTip clears it, and it survives
     * recreation through saved state.
     */
    private boolean isFirstShowPop = true;

    private PublishRatingView   ratingView;

    private TextView            titleCount;

    private ScrollView          scrollView;

    /**
     * True only when onCreate rebuilt the page from saved state; it keeps the draft restore dialog
     * from appearing over restored content.
     */
    private boolean             isRestored = false;

    private ImageView           adsImage;

    /**
     * Edit mode switches submission to EditPostRequest, keeps topics in saved state, skips the
     * preset topic from the topic response, and asks before discarding on back.
     */
    private boolean             isEditMode = false;

    /**
     * Set from saved state or from the edit-mode intent model, never from the preference draft. It
     * supplies the post id for edits and decides topic container visibility in loadTopicData.
     */
    private DiscoveryPublishModel draftModel;// 草稿

    private TextView publishTip;

    private FrameLayout contextLayout;

    /**
     * Content length rules from the topic response. When the publish tip is tapped, a null rule or
     * non-positive fields fall back to 5 and 3000.
     */
    public TopicDTO.ContentRule contentRule;

    /**
     * Image count rules from the topic response. When the publish tip is tapped, a null rule or
     * non-positive fields fall back to 1 and 9.
     */
    public TopicDTO.ImgRule imgRule;

    private TextView guideText;

    private FrameLayout topicContainer;

    private RecyclerView topicList;

    private MultiTypeAdapter topicAdapter;

    private RelativeLayout topicRootLayout;

    /**
     * Last keyboard state seen by the layout listener, so the topic bar is changed only when the
     * state flips. It starts false.
     */
    private boolean isKeyboardShown;

    private  ImageView productStarImage;

    /**
     * Source tag sent with requests. A fresh start replaces it with the intent's from extra, and
     * restoreModel replaces it too, so it can become null; resolveFromType then derives a source
     * from the previous page.
     */
    private String fromTarget = "free_trial";

    private String activityId = "";

    /**
     * Comes from the intent and can be replaced by a positive mIid in the topic response. When it
     * is non-empty, the content minimum is skipped, back exits directly, and it is sent as the
     * request source.
     */
    private String iid;

    private String rateId;

    /**
     * Reflects only the iid present at onCreate, not one filled in later by the topic response;
     * handleResult uses it to choose where to go after success.
     */
    private boolean hasIid ;

    private RecyclerView photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_discovery_publish_trial);

        // Registration lets onEventMainThread receive the ad events requested at the end of
        // onCreate; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The views must exist before initTopbar, which attaches the publish handler to
        // publishTip, and before restoreModel writes into them.
        initViews();
        initTopbar();
        // 从恢复
        if (savedInstanceState != null) {
            DiscoveryPublishModel model = null;
            try {
                // If reading or parsing throws, model stays null and restoreModel returns without
                // changing anything.
                String modelStr = savedInstanceState.getString("cache");
                model = JsonUtils.fromJson(modelStr, new TypeToken<DiscoveryPublishModel>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At this point loadTopicData has not run, so topicId is still 0 and restoreModel adds
            // every topic in the model. The saved-state JSON holds images, title, content, product
            // and, in edit mode, post id and topics; star rating and source come back empty here.
            restoreModel(model);
            draftModel = model;
            activityId = getIntent().getStringExtra("activity_id");
            isFirstShowPop = savedInstanceState.getBoolean("is_first_show_pop", true);

            isRestored = true;
            isEditMode = savedInstanceState.getBoolean("is_edit_mode", false);
        } else { // 初次加载
            fromTarget = getIntent().getStringExtra("from");

            activityId = getIntent().getStringExtra("activity_id");

            isEditMode = getIntent().getBooleanExtra("is_edit_mode", false);
            if (isEditMode) {
                // In edit mode the post to edit arrives as a parcelable. It fills the form and
                // becomes draftModel, which later supplies the post id.
                DiscoveryPublishModel model = getIntent().getParcelableExtra("publish_model");
                restoreModel(model);
                draftModel = model;
            }
        }
        // Read after both branches, so fresh and restored starts both take iid and rate_id from
        // the intent.
        iid = HBRouter.getString(getIntent().getExtras(),"iid");

        rateId = HBRouter.getString(getIntent().getExtras(),"rate_id");

        // Runs after any restore, so draftModel is already known when topic container visibility
        // is decided.
        loadTopicData();

        hasIid = false;

        // When an iid is present the draft prompt is skipped entirely. Otherwise the prompt
        // appears only on a fresh, non-edit start whose stored draft has some content.
        if(!TextUtils.isEmpty(iid)){
            hasIid =true;
        }else if (!isRestored && !isEditMode && hasDraftContent(loadDraft())) {
            showRestoreDialog();
        }
        // Requests ads of type 41; the result arrives later through onEventMainThread.
        AdsCacheManager.of(41).load();

        showGuideDialog();
    }

    /**
     * Styles the middle title, routes the left button to onBackPressed, and installs the publish
     * validation on publishTip, which initViews must already have found.
     */
    private void initTopbar() {

        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        TextView title = ((TextView) topbar.getTopbarView(Layout.MIDDLE, 1));
        if (title != null) {
            title.setTextSize(16);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        topbar.getTopbarView(Layout.LEFT, 2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Defaults are filled in first. The checks then run in order: title over 30, content below
        // min (skipped when iid is set), content above max, image count below min or above max, a
        // pending upload, then an unrated product. The first failing check shows its toast, and
        // submitPublish runs only when all of them pass.
        publishTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接口获取错误时的本地容错
                if(contentRule==null){
                    contentRule = new TopicDTO.ContentRule();
                    contentRule.min = 5;
                    contentRule.max = 3000;
                }

                // Server bounds of zero or below are treated as unset. For example, min 0 becomes
                // 5, so a 3-character body is rejected.
                if(contentRule.min <= 0){
                    contentRule.min = 5;
                }

                if(contentRule.max <= 0){
                    contentRule.max = 3000;
                }

                if(TextUtils.isEmpty(contentRule.minToast)){
                    contentRule.minToast = getResources().getString(R.string.publish_content_less_than_5);
                }

                if(TextUtils.isEmpty(contentRule.maxToast)){
                    contentRule.maxToast= getResources().getString(R.string.publish_content_more_than_3000);
                }

                if(imgRule==null){
                    imgRule = new TopicDTO.ImgRule();
                    imgRule.min = 1;
                    imgRule.max = 9;
                }

                if(imgRule.min<=0){
                    imgRule.min = 1;
                }

                if(imgRule.max<=0){
                    imgRule.max = 9;
                }

                if(TextUtils.isEmpty(imgRule.minToast)){
                    imgRule.minToast = getResources().getString(R.string.publish_img_none);
                }

                if(TextUtils.isEmpty(imgRule.maxToast)){
                    imgRule.maxToast= getResources().getString(R.string.upload_img_max_count_tip);
                }

                if (titleEdit.getText().toString().length() > 30) {
                    DToast.showToast(DiscoveryTrialPublishActivity.this,getResources().getString(R.string.publish_title_more_than_30));
                } else if (contentEdit.getText().toString().length() < contentRule.min  && TextUtils.isEmpty(iid)) {
                    DToast.showToast(DiscoveryTrialPublishActivity.this,contentRule.minToast);
                } else if (contentEdit.getText().toString().length() > contentRule.max) {
                    DToast.showToast(DiscoveryTrialPublishActivity.this,contentRule.maxToast);
                } else if (imgAdapter.getImageUrls() == null || imgAdapter.getImageUrls().size() < imgRule.min) {
                    DToast.showToast(DiscoveryTrialPublishActivity.this,imgRule.minToast);
                } else if (imgAdapter.getImageUrls() != null && imgAdapter.getImageUrls().size() > imgRule.max) {
                    DToast.showToast(DiscoveryTrialPublishActivity.this,imgRule.maxToast);
                } else if (imgAdapter.hasPendingUpload()) {
                    DToast.showToast(DiscoveryTrialPublishActivity.this,getResources().getString(R.string.failed_upload_img_exist_tip));
                } else if(!ratingView.isRated()){
                    DToast.showToast(DiscoveryTrialPublishActivity.this,getResources().getString(R.string.trial_rate_product_tip));
                }else {
                    submitPublish();
                }
            }
        });

    }

    /**
     * Runs at the end of onCreate, so it sees only the intent iid and not one the topic response
     * may set later.
     */
    private void showGuideDialog() {
        if(!PreferenceUtils.getBoolean(mContext,GUIDE_KEY) && !TextUtils.isEmpty(iid)){
            PublishGuideDialog dialog = new PublishGuideDialog(this);
            dialog.show();
        }
    }

    /**
     * Finds the views and wires the topic list, the title limit, the image grid with drag sorting,
     * focus scrolling and keyboard tracking. It must run before initTopbar and restoreModel.
     */
    private void initViews() {
        ratingView = (PublishRatingView)findViewById(R.id.trail_rating_view);

        productStarImage = (ImageView)findViewById(R.id.iv_star_product);

        topicRootLayout = (RelativeLayout)findViewById(R.id.rl_topic);

        topicList = (RecyclerView)findViewById(R.id.rv_topic);
        topicList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        topicAdapter = new MultiTypeAdapter(this);
        // Topic items are registered under the type "topic". Restored and picked TopicModels get
        // that type string before they are added.
        topicAdapter.register("topic",new PublishTopicItemProvider(topicAdapter), new OnDataParser<TopicModel>() {
            @Override
            public MineBexBaseModel parse(TopicModel topicModel) {
                return topicModel;
            }
        });
        // Puts 12dp before the first topic and after the last one, and 8dp between topics.
        topicList.addItemDecoration(new DividerItemDecoration.LinearLayoutBuilder().setFirstSize(BdUtils.dp2px(12.0F)).setLastSize(BdUtils.dp2px(12.0F)).setSize(BdUtils.dp2px(8.0F)).build());
        topicList.setAdapter(topicAdapter);

        RecyclerView rv = null;
        guideText = (TextView)findViewById(R.id.tv_guide);

        adsImage = (ImageView) findViewById(R.id.iv_ads);

        photoList = (RecyclerView) findViewById(R.id.rv_choose_photo);
        titleEdit = (EditText) findViewById(R.id.et_title);

        contentEdit = (EditText)findViewById(R.id.et_content);
        ratingProductLayout = (LinearLayout) findViewById(R.id.ll_rating_product);
        titleCount = (TextView) findViewById(R.id.tv_title_count);
        topicContainer = (FrameLayout)findViewById(R.id.fl_topic);
        publishTip = (TextView) findViewById(R.id.tv_publish_tip);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each over-length edit removes the final character and calls setText, which
                // re-enters this watcher. A 33-character paste is therefore cut one character per
                // pass until 30 remain, and the counter then reads 30/30.
                if(titleEdit.getText().toString() != null && titleEdit.getText().toString().length()>30 ){

                    titleEdit.setText(titleEdit.getText().toString().substring(0,titleEdit.getText().toString().length()-1));
                    titleEdit.setSelection(titleEdit.getText().toString().length());
                }
                titleCount.setText(titleEdit.getText().toString().length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the ScrollView from taking gestures that start on the body field, so the
                // field can scroll its own text. Returning false leaves the field's normal touch
                // handling intact.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        ratingProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("发布试用心得页_试用商品评分点击");
            }
        });

        final LinearLayout editor = (LinearLayout)findViewById(R.id.ll_editor);

        // 图片拖动排序
        rv = photoList;
        // Long-press drag is off, so a drag starts only when startDrag is called on this helper.
        // The helper is handed to the adapter below.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The grid set up below allows all four directions; a linear manager would allow
                // only vertical moves. Swiping is off in both cases.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // With fewer than nine images, a move from or to the last data position is
                // refused, which keeps that slot in place. With nine images, every position can
                // move.
                if (imgAdapter.getImageUrls().size() < 9) {
                    if (fromPosition == imgAdapter.getDataItemCount() - 1 || toPosition == imgAdapter.getDataItemCount() - 1) {
                        return false;
                    }
                }
                // Adjacent swaps shift the items in between by one and keep their order. For
                // example, moving position 0 to 2 on [A,B,C] gives [B,A,C] and then [B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(imgAdapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(imgAdapter.getItems(), i, i - 1);
                    }
                }
                // Writes the reordered list back as the uploaded images before the move is
                // animated, so the adapter's image state follows the new order.
                imgAdapter.setUploadedImgs(imgAdapter.getItems());
                imgAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Refreshes the whole grid once a drag ends, before the helper resets the dragged
                // view.
                imgAdapter.notifyDataSetChanged();
                super.clearView(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper itemHelper = new ItemTouchHelper(callback);
        // Lays the images out in five columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv.setLayoutManager(gridLayoutManager);
        imgAdapter = new PublishImgAdapter(this,false,false,false);
        imgAdapter.setItemTouchHelper(itemHelper);
        imgAdapter.setListener(new PublishImgAdapter.IAddImgOrVideoListener() {
            @Override
            public void onAddImg() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                // The picker is given a total limit of nine and the count already present.
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", imgAdapter.getImageCount());
                intent.putExtra("is_from_discovery", true);
                intent.putExtra("pick_extra_force_crop", true);
                startActivityForResult(intent, REQUEST_PICK_IMG);
                trackEvent("发布试用心得页_添加图片点击");
            }

            @Override
            public void onAddVideo() {

            }
        });
        rv.setAdapter(imgAdapter);
        itemHelper.attachToRecyclerView(rv);


        scrollView = (ScrollView) findViewById(R.id.sv_container);

        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Scrolls the editor block to the top 200 ms after the title gains focus
                    // rather than at once.
                    v.postDelayed(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, editor.getTop());
                        }
                    }, 200);

                    trackEvent("发布试用心得页_标题填写点击");
                }
            }
        });

        TextView tvAddTopic = (TextView)findViewById(R.id.tv_add_topic);
        contextLayout = (FrameLayout)findViewById(R.id.fl_context);

        topicRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdUtils.trackClickEvent("e_name","添加话题_点击");
                List<TopicModel> models = topicAdapter.getItems();
                // Caps topics at ten. The count includes every item already in the adapter,
                // including a preset topic.
                if (models.size() >= 10) { //最多添加10个话题
                    DToast.showToast(DiscoveryTrialPublishActivity.this, "最多参与十个话题");
                    return;
                }
                Intent intent = new Intent(DiscoveryTrialPublishActivity.this, BdUtils.getActivityClass("bd/discovery/publish_topic"));
                // Tells the topic picker whether this is an edit (2) or a new post (1).
                if (isEditMode){
                    intent.putExtra("refer_type", 2);
                }else {
                    intent.putExtra("refer_type", 1);
                }
                startActivityForResult(intent, REQUEST_TOPIC);
            }
        });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, contextLayout.getTop());
                        }
                    }, 200);
                    trackEvent("发布试用心得页_心得填写点击");

                }
            }
        });

        //键盘的状态
        getSoftKeyboardHeight(findViewById(R.id.rl_Root));
    }

    /**
     * Returns nothing. It installs a global layout listener that works out keyboard visibility
     * from how much of the root's window is covered.
     */
    public void getSoftKeyboardHeight(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(r);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - r.bottom;
                // 若不可视区域高度大于1/3屏幕高度，则键盘显示
                boolean isKeyboardShow = true;
                // Example: with a root height of 1800 and a visible bottom of 1100, 700 is hidden,
                // which is above 600, so the keyboard counts as shown. A hidden height of 600 or
                // less counts as closed, and on each such layout pass focus moves to the topic
                // bar, away from the text fields.
                if (rootInvisibleHeight <= root.getRootView().getHeight() / 3) {
                    //键盘隐藏 ，输入框失去焦点
                    topicRootLayout.setFocusableInTouchMode(true);
                    topicRootLayout.setFocusable(true);
                    topicRootLayout.requestFocus();
                    isKeyboardShow = false;
                }
                // Only a change of state gets past this check, so the topic bar appears with the
                // keyboard and is removed when the keyboard closes.
                if(isKeyboardShown == isKeyboardShow){
                    return;
                }
                isKeyboardShown  = isKeyboardShow;
                if(isKeyboardShown){
                    topicRootLayout.setVisibility(View.VISIBLE);
                }else{
                    topicRootLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads topic_id, sets the initial topic container visibility, then queues the topic request.
     * Its response can replace iid, the rules, the hint, the guide link, the product image and the
     * rating choices.
     */
    private void loadTopicData() {

        topicId = HBRouter.getInt(getIntent().getExtras(),"topic_id", 0);

        GetTopicRequest request = new GetTopicRequest();

        if(draftModel == null){
            if (topicId > 0) {
                String topicName = HBRouter.getString(getIntent().getExtras(),"topic_name", "");
                if (!TextUtils.isEmpty(topicName)) {
                    topicContainer.setVisibility(View.VISIBLE);
                } else {
                    topicContainer.setVisibility(View.GONE);
                }
            } else {
                topicContainer.setVisibility(View.GONE);
            }
        }else {
            // With a draft model present, only a non-empty topic list changes visibility here; an
            // empty list leaves it as it was.
            if(draftModel.topicModels!=null&&draftModel.topicModels.size()>0){
                topicContainer.setVisibility(View.VISIBLE);
            }
        }

        // Uses fromTarget, or a source derived from the previous page when fromTarget is empty.
        String source = resolveFromType();
        if (!TextUtils.isEmpty(source)) {
            request.setFrom(source);
        }
        if (topicId > 0) {
            request.setTopicId(topicId);
        }

        if(!TextUtils.isEmpty(activityId)){
            request.setActivityId(activityId);
        }

        request.setRequestListener(new SimpleListener<TopicDTO>() {
            @Override
            public void onSuccess(final TopicDTO topic) {
                // The guide text and underline are applied even when success is false; in that
                // case the server message is also shown as a toast.
                guideText.setText(topic.guideText);

                guideText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

                if(topic.success){

                    // A positive mIid replaces iid, which lifts the content minimum and makes back
                    // exit directly. hasIid, however, was already fixed in onCreate.
                    if(topic.mIid>0){
                        iid = topic.mIid +"";
                    }


                    if(!TextUtils.isEmpty(topic.guideUrl)){
                      guideText.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              RouterKt.router(mContext,topic.guideUrl);
                              trackEvent("发布试用心得页_查看规范点击");
                          }
                      });
                    }else{
                        guideText.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(topic.topicSubject)){
                        // Outside edit mode, the subject is appended as a topic with the intent's
                        // topicId, after any topics already restored.
                        if(!isEditMode){
                            TopicModel model = new TopicModel(topicId,topic.topicSubject);
                            topicAdapter.add(model);
                            topicAdapter.notifyDataSetChanged();
                            topicContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    // Rules are replaced only when the response has them; a null keeps the current
                    // rule, which the publish tip then fills with defaults.
                    if(topic.mContentRule!=null){
                        contentRule = topic.mContentRule;
                    }

                    if(topic.mImgRule!=null){
                        imgRule = topic.mImgRule;
                    }

                    if(!TextUtils.isEmpty(topic.mContentHintDesc)){
                        contentEdit.setHint(topic.mContentHintDesc);
                    }
                    ImageLoader.with(mContext).load(topic.mProductImg).defaultPlaceholder().into(productStarImage);

                    // Rating choices come from the response. Until it arrives, the rating view
                    // shows whatever restoreModel set.
                    ratingView.setRatingData(topic.mRatingStarArr);
                }else{
                    DToast.showToast(DiscoveryTrialPublishActivity.this,topic.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

        });
        addRequestToQueue(request);

    }

    /**
     * Every click event from this page carries this router plus the activityId and iid at call
     * time, so events sent before the topic response may carry a different iid.
     */
    private void trackEvent(String eventName){
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/discovery/trial_publish");
        eventMap.put("e_name", eventName);
        eventMap.put("activity_id", activityId);
        eventMap.put("iid", iid);
        AnalyseTracker.getInstance().onEvent("event_click", eventMap);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DiscoveryPublishModel model = new DiscoveryPublishModel();
        // Star rating, activity id and source are not written to the saved state, and topics only
        // in edit mode; the preference draft in saveDraft holds them.
        model.imgs = imgAdapter.getImages();
        model.subject = titleEdit.getText().toString();
        model.content = contentEdit.getText().toString();
        model.relationProduct = relationProduct;
        // The post id is kept only when draftModel exists, which in edit mode comes from the
        // intent or from earlier saved state.
        if (isEditMode) {
            if (draftModel != null) {
                model.postId = draftModel.postId;
            }
            model.topicModels = (ArrayList<TopicModel>)topicAdapter.getItems();
        }
        String json = new Gson().toJson(model);
        outState.putString("cache", json);

        outState.putBoolean("is_edit_mode", isEditMode);
        outState.putBoolean("is_first_show_pop", isFirstShowPop);
    }


    /**
     * There are three exits. With an iid the page closes with no prompt and no draft. In edit mode
     * a warning says changes will be lost. Otherwise confirmExit may save a draft.
     */
    @Override
    public void onBackPressed() {
        trackEvent("发布试用心得页_返回点击");
        if(!TextUtils.isEmpty(iid)){
            super.onBackPressed();
        }else if (isEditMode) {
            confirmLeaveEdit();
        } else {
            confirmExit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 41 events are handled. A null or empty ad list hides the banner. Otherwise only
     * the first ad is shown: gif URLs load through Glide's gif loader and other images through
     * ImageLoader.
     */
    public void onEventMainThread(AdEvent event) {
        if (event.type == 41) {
            if (adsImage == null) {
                return;
            }
            if (event.ads == null || event.ads.isEmpty()) {
                adsImage.setVisibility(View.GONE);
                return;
            }
            adsImage.setVisibility(View.VISIBLE);
            final Ads ad = event.ads.get(0);
            if (ad.img.endsWith(".gif")) {
                com.bumptech.glide.Glide.with(this).asGif().load(ad.img).into(adsImage);
            } else {
                ImageLoader.with(this).load(ad.img).defaultPlaceholder().into(adsImage);
            }
            adsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.openAdTarget(DiscoveryTrialPublishActivity.this, ad);
                    Map<String, Object> eventMap = new HashMap<>();
                    // The ad click is tracked under the general publish router, not this page's
                    // trial router.
                    eventMap.put("router", "bd/discovery/publish");
                    eventMap.put("e_name", "发现社区帖子发布页_顶部广告位");
                    AnalyseTracker.getInstance().onEvent("event_click", eventMap);
                }
            });
        }
    }

    /**
     * Checks connectivity first, then builds EditPostRequest in edit mode or PublishItemAddRequest
     * otherwise. A loading dialog stays up until the listener dismisses it.
     */
    private void submitPublish() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DToast.showToast(this, getResources().getString(R.string.error_no_net));
            return;
        }
        BdBaseRequest basePostRequest;
        if (isEditMode) {
            EditPostRequest editRequest = new EditPostRequest();
            // Without draftModel, the edit request is sent with no post id and no product.
            if (draftModel != null) {
                editRequest.setPostId(draftModel.postId);
                if(relationProduct != null && relationProduct.iid !=0){
                    editRequest.setRelationProduct(String.valueOf(relationProduct.iid));
                }
            }
            // Edit requests carry no star rating, activity id, source or rate id; only new posts
            // send those.
            editRequest.setSubject(titleEdit.getText().toString())
                    .setContent(contentEdit.getText().toString())
                    .setTopicIds(topicAdapter.getItems())
                    .setImgs(new Gson().toJson(imgAdapter.getImages()));
            basePostRequest = editRequest;
        } else {
            PublishItemAddRequest request = new PublishItemAddRequest();
            request.setTopicIds(topicAdapter.getItems());
            request.setSubject(titleEdit.getText().toString())
                    .setContent(contentEdit.getText().toString())
                    .setImgs(new Gson().toJson(imgAdapter.getImages()))
                    .setActivityId(activityId)
                    .setItemStar(ratingView.getRatingStar());
            // An iid of 0 means no product, so the field is left out.
            if (relationProduct != null && relationProduct.iid != 0) {
                request.setRelationProduct(String.valueOf(relationProduct.iid));
            }
            request.setFrom(resolveFromType());

            // The iid is sent as the source and the rate_id extra as the rate id; either can be
            // null.
            request.setSource(iid);
            request.setRateId(rateId);

            basePostRequest = request;
        }
        basePostRequest.setRequestListener(new ApiRequestListener<PublishItemAddResult>() {
            @Override
            public void onSuccess(PublishItemAddResult result) {
                handleResult(result);
            }

            @Override
            public void onError(Exception e) {

                // On failure only the dialog is closed; the form and the stored draft stay as they
                // were, so the user can publish again.
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }

            private void handleResult(PublishItemAddResult result) {
                dismissLoadingDialog();

                if (result.success) {
                    // When hasIid is true, success always opens the community home. Otherwise a
                    // new post opens it only when no topic was preset (topicId 0), and an edit
                    // stays where it is.
                    if(hasIid){
                        HBRouter.open(AppGlobals.application,"beidian://bd/discovery/home?dis_tab=1&dis_refresh=1");
                        DToast.showToast(DiscoveryTrialPublishActivity.this, "发表心得成功，跳转至社区");
                    }else{
                        /*
                            编辑成功不回到社区
                         */
                        if(!isEditMode){
                            if(topicId==0){
                                HBRouter.open(AppGlobals.application,"beidian://bd/discovery/home?dis_tab=1&dis_refresh=1");
                            }
                        }

                        String toastSting = isEditMode ? "编辑成功" : "发表心得成功，跳转至社区";
                        DToast.showToast(DiscoveryTrialPublishActivity.this, toastSting);
                    }

                    // The page finishes first. The draft key is dropped even after an edit,
                    // PostPublishedEvent carries the result data, and only new posts also post a
                    // home refresh.
                    finish();
                    // 清除缓存数据
                    PreferenceUtils.remove(DiscoveryTrialPublishActivity.this, TRIAL_SAVE_KEY);
                    if (!isEditMode) {
                        EventBus.getDefault().post(new DiscoveryHomeRefreshEvent());
                    }
                    EventBus.getDefault().post(new PostPublishedEvent(result.data));
                } else {
                    DToast.showToast(DiscoveryTrialPublishActivity.this, result.message);
                }
            }
        });
        // The dialog is shown before the request is queued, so it is already up when the listener
        // dismisses it.
        showLoadingDialog("上传中...");
        addRequestToQueue(basePostRequest);
        trackEvent( "发布试用心得页_发布点击");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancelled picker, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMG) {
            ArrayList mSelectPaths = (ArrayList) data.getSerializableExtra("pick_extra_out_array");
            //添加图片
            if (mSelectPaths == null || mSelectPaths.size() == 0) {
                return;
            }
            // An empty selection changes nothing. Otherwise the paths go to the adapter and the
            // drag hint may appear.
            imgAdapter.setImagePaths(mSelectPaths);
            showDragTip();
        }
        if (requestCode == REQUEST_TOPIC) {
            topicContainer.setVisibility(View.VISIBLE);
            TopicModel topicNew = (TopicModel) data.getParcelableExtra("topic_new");
            topicNew.type = "topic";
            topicNew.isSelected = false;

            contentEdit.requestFocus();

            InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state rather than forcing it open.
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

            contentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, contextLayout.getTop());
                }
            }, 200);

            // The container is already visible and focus already moved before this loop. The loop
            // clears isSelected as it goes, so a duplicate found partway leaves earlier topics
            // cleared and later ones untouched, and the new topic is not added. Example: picking
            // topic 7 when 7 is present shows the toast and returns.
            List<TopicModel> topicModels = topicAdapter.getItems();
            for(TopicModel model : topicModels){
                if(topicNew.topicId == model.topicId){
                    DToast.showToast(this,"你已选择该话题");
                    return;
                }
                model.isSelected = false;
            }

            topicAdapter.add(topicNew);
            topicAdapter.notifyDataSetChanged();

            // Scrolls to the topic just appended at the end.
            topicList.scrollToPosition(topicAdapter.getItems().size()-1);
        }
    }

    /**
     * After 500 ms, anchors a hint popup under the first image cell, 60 px in from its right edge
     * and 10dp up, and closes it 3 s later unless the page is finishing. The flag is cleared at
     * once, so if no first cell exists then, the hint never shows.
     */
    private void showDragTip() {
        if (isFirstShowPop) {
            photoList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final PublishPopupWindow window = new PublishPopupWindow(
                            DiscoveryTrialPublishActivity.this, true, "长按可以拖动图片哦～");
                    if (photoList.getChildAt(0) != null) {
                        window.showAsDropDown(photoList.getChildAt(0), photoList.getChildAt(0).getWidth() - 60, -BdUtils.dp2px(10.0F));

                        photoList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (window != null && !isFinishing()) {
                                    window.dismiss();
                                }
                            }
                        }, 3000);
                    }
                }
            }, 500);
            isFirstShowPop = false;
        }
    }

    // 保存草稿
    private void saveDraft() {
        // Called only from confirmExit's confirm button. The JSON replaces any earlier draft under
        // the same key.
        DiscoveryPublishModel model = new DiscoveryPublishModel();
        model.imgs = imgAdapter.getImages();
        model.subject = titleEdit.getText().toString();
        model.content = contentEdit.getText().toString();
        model.relationProduct = relationProduct;
        // Unlike the saved state, the draft keeps star rating, activity id and source, and topics
        // in any mode.
        model.topicModels = (ArrayList<TopicModel>)topicAdapter.getItems();

        model.activityId = activityId;

        model.productStar = ratingView.getRatingStar();
        model.fromTarget = fromTarget;

        String json = new Gson().toJson(model);
        PreferenceUtils.putString(this, TRIAL_SAVE_KEY, json);
    }

    // 加载草稿
    private DiscoveryPublishModel loadDraft() {
        // A missing key or unparsable JSON leaves the result null, and callers treat null as no
        // draft.
        String draft = PreferenceUtils.getString(this, TRIAL_SAVE_KEY);
        DiscoveryPublishModel model = null;
        try {
            model = JsonUtils.fromJson(draft, new TypeToken<DiscoveryPublishModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Any one filled field makes the draft worth offering, including a positive star rating or a
     * single topic. For example, a draft holding only a preset topic still brings up the restore
     * dialog.
     */
    private boolean hasDraftContent(DiscoveryPublishModel model) {
        if (model == null) {
            return false;
        }
        if (model.imgs != null && !model.imgs.isEmpty()) {
            return true; //图片
        }
        if (!TextUtils.isEmpty(model.subject)) {
            return true;
        }
        if (!TextUtils.isEmpty(model.content)) {
            return true;
        }
        if(model.relationProduct !=null && model.relationProduct.iid != 0){
            return true;
        }
        if(model.topicModels!=null&&model.topicModels.size()!=0){
            return true;
        }
        if(model.productStar>0){
            return true;
        }

        return false;
    }

    /**
     * Checks the live form like hasDraftContent but ignores the star rating, so a rating alone
     * lets the page close without a prompt or a saved draft. A preset topic alone does count, so
     * leaving then prompts and saves.
     */
    private boolean hasContent(){
        if (imgAdapter.getImageUrls() != null && !imgAdapter.getImageUrls().isEmpty()) {
            return true;
        }
        if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            return true;
        }
        if(!TextUtils.isEmpty(contentEdit.getText().toString())){
            return true;
        }
        if(relationProduct!= null && relationProduct.iid != 0){
            return true;
        }

        if(topicAdapter!=null&&topicAdapter.getItems().size()!=0){
            return true;
        }
        return false;
    }


    /**
     * Empty fields are skipped so the views keep what they hold. Topics get the adapter type and
     * an unselected state before being added, and the rating view is updated even when productStar
     * is 0.
     */
    private void restoreModel(DiscoveryPublishModel model) {
        if (model == null) {
            return;
        }
        if (model.imgs != null && !model.imgs.isEmpty()) {
            imgAdapter.setImages(model.imgs);
        }
        if (!TextUtils.isEmpty(model.subject)) {
            titleEdit.setText(model.subject);
            // The counter is set here as well; setText also runs the title watcher, which writes
            // the counter again.
            titleCount.setText(model.subject.length() + "/30");
        }
        if (!TextUtils.isEmpty(model.content)) {
            contentEdit.setText(model.content);
        }

        if(model.topicModels != null && model.topicModels.size()> 0){
            topicContainer.setVisibility(View.VISIBLE);
            for(TopicModel topicModel : model.topicModels){
                topicModel.type = "topic";
                topicModel.isSelected =false;
            }
            // Topics are added only when topicId is 0. With a topicId set, they only make the
            // container visible.
            if(topicId == 0 ){
                topicAdapter.addModels(model.topicModels);
            }
            topicAdapter.notifyDataSetChanged();
        }

        ratingView.updateViewByRatingValue(model.productStar);
        // The activity id is taken from the model only when none is set; the source is always
        // overwritten, even when the model holds null.
        if (TextUtils.isEmpty(activityId)) {
            activityId = model.activityId;
        }
        fromTarget = model.fromTarget;
    }

    /**
     * Confirm reads the draft again rather than reusing the copy checked in onCreate, and restores
     * it without making it draftModel. Cancel leaves the stored draft in place.
     */
    private void showRestoreDialog() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("提示")
                .setMessageRes(R.string.publish_alert_have_cache)
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.colorAccent)
                .setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        restoreModel(loadDraft());
                    }
                })
                .setCancelTextColor(R.color.text_black)
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * With nothing entered, the page closes and any older draft is kept. With content, confirming
     * the discard saves the form as the new draft before finishing.
     */
    private void confirmExit() {
        if (hasContent()) {
            final CommonAlertDialog dialog = new CommonAlertDialog(this);
            dialog.setTitleText("提示")
                    .setMessageText("有编辑内容，确定要放弃发布？")
                    .setMessageGravity(Gravity.CENTER)
                    .setOkTextColor(R.color.colorAccent)
                    .setOkButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveDraft();
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setCancelTextColor(R.color.text_black)
                    .setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }


    /**
     * Edit mode never saves a draft; confirming closes the page without keeping changes.
     */
    private void confirmLeaveEdit() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("提示")
                .setMessageText("退出后，当前编辑内容将无法保存，确定要退出吗？")
                .setMessageGravity(Gravity.CENTER)
                .setOkTextColor(R.color.text_black)
                .setOkButton("确定退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelTextColor(R.color.colorAccent)
                .setCancelButton("继续编辑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Prefers fromTarget. Otherwise it maps the previous page's router: discovery home or topic
     * pages give community_topic, the order list gives myorder_rate, and any other router or none
     * gives null.
     */
    private String resolveFromType() {
        if (!TextUtils.isEmpty(fromTarget)) {
            return fromTarget;
        }
        String sourceRouter = (String) AnalyseManager.getInstance().getLastPageInfo().params.get("router");
        if (sourceRouter != null) {
            switch (sourceRouter) {
                case "bd/discovery/home":
                case "bd/discovery/topic":
                    return "community_topic";
                case "bd/trade/order_list":// 评价页面
                    return "myorder_rate";
            }
        }
        return null;
    }
}
