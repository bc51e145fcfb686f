/*
 * Builds the screen for composing a community post (images or one video, a title, body text, an
 * optional linked product and up to ten topics) and sends it as a new post or as an edit of an
 * existing one. onCreate reads the intent extras, builds the views, fills them from saved state,
 * from an edit model or from a stored draft, and then requests the topic rules. The rule fields
 * come from that response; the publish click fills in defaults for any that are missing, validates
 * the form against them and hands off to submitPublish. submitPublish builds either an add or an
 * edit request; for a video with no cover it first extracts a frame and uploads it as the cover.
 * The linked product is changed by EventBus selection events and by the delete button, and a JSON
 * draft kept in preferences is written when the user confirms leaving, removed after a successful
 * publish and removed when the user declines to restore it.
 */
package com.valsaro.beishop.discovery.publish;

import android.content.Context;
import android.content.Intent;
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
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.bdbase.extension.RouterKt;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.discovery.PublishTopicItemProvider;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.request.EditPostRequest;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.home.event.DiscoveryRefreshEvent;
import com.valsaro.beishop.discovery.publish.adapter.PublishImgAdapter;
import com.valsaro.beishop.discovery.publish.holder.PostSavedEvent;
import com.valsaro.beishop.discovery.publish.model.DiscoveryPublishModel;
import com.valsaro.beishop.discovery.publish.model.PdtDetail;
import com.valsaro.beishop.discovery.publish.model.PublishItemAddResult;
import com.valsaro.beishop.discovery.publish.model.TopicDTO;
import com.valsaro.beishop.discovery.publish.model.TopicModel;
import com.valsaro.beishop.discovery.publish.request.GetTopicRequest;
import com.valsaro.beishop.discovery.publish.request.PdtDetailRequest;
import com.valsaro.beishop.discovery.publish.request.PublishItemAddRequest;
import com.valsaro.beishop.discovery.publish.view.PublishGuideDialog;
import com.valsaro.beishop.discovery.publish.view.PublishPopupWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Opened through the router path "bd/discovery/publish"; it reads the intent extras is_edit_mode,
 * is_video_type, publish_model, iid, rate_id, from, topic_id and topic_name.
 */
@PageTag("发现发布页")
@Router(bundleName = "Discovery", value = {"bd/discovery/publish"})
public class DiscoveryPublishActivity extends BdBaseActivity {
    // Enforced on publish and by the title watcher.
    private static final int MAX_TITLE_LENGTH = 30;
    // Column count of the photo grid; because the grid uses a GridLayoutManager, the drag callback
    // allows moves in all four directions.
    private static final int GRID_SPAN_COUNT = 4;
    // Preference flag checked by showGuideIfNeeded; the guide shows only while this flag reads
    // false.
    private static final String PREF_KEY_GUIDE_SHOWN = "key_discovery_publish_guide";
    // Preference key for the JSON draft: saveDraft writes it, loadDraft reads it, and it is
    // removed after a successful publish or when the user declines to restore it.
    private static final String PREF_KEY_SAVE_DATA = "key_discovery_publish_save_data";
    // Shared by the image picker and the video picker; onActivityResult tells the two apart by the
    // is_video extra of the result.
    public static final int REQUEST_CODE_SELECT_PIC = 1005;
    // Request code for the topic picker, whose result carries the chosen TopicModel under
    // "topic_new".
    public static final int REQUEST_CODE_TOPIC = 1006;
    public static final int REQUEST_CODE_EXTRA = 1024;

    // Read from the topic_id extra inside loadTopicRules, so it stays 0 until then; 0 means no
    // preset topic, and that lets restoreDraft add draft topics and makes a successful new post
    // open the community home.
    private int topicId;
    // The "from" extra, defaulting to ""; the value "quanzi" suppresses the success toast and
    // navigation, and any non-empty value becomes the source returned by getTopicSource.
    private String fromSource;
    // The iid extra. When it is non-empty, the product card is loaded, the draft prompt is
    // skipped, back exits at once, the minimum content length is not enforced and the guide may
    // show.
    private String productIid;
    // Forwarded unchanged to the add request; the edit request does not send it.
    private String rateId;
    private boolean editMode;
    // Last keyboard state seen by the global layout listener, so the publish and topic bars are
    // swapped only when the state changes.
    private boolean keyboardShown;
    // Passed to the image adapter at construction and not read again here.
    private boolean videoType;
    // Set to true only when an iid extra is present; after a successful publish it makes the
    // screen open the community home with a product-specific toast.
    private boolean hasProductIid;
    // Lets the photo tip pop up once; saved and restored through the instance state.
    private boolean firstShowPop = true;
    // The model passed in for editing, or the cache restored from saved state; it supplies the
    // postId for edit requests and controls whether the topic container is shown.
    private DiscoveryPublishModel publishModel;
    // True after recreation from saved state; it suppresses the draft restore prompt so restored
    // content is not overwritten.
    private boolean restoredFromState = false;

    private HBTopbar topbar;
    private PublishImgAdapter imgAdapter;
    private MultiTypeAdapter topicAdapter;
    private ImageView adsImage;
    private RecyclerView photoList;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView titleCount;
    private LinearLayout addProductLayout;
    private RelativeLayout productLayout;
    private ImageView productImage;
    private TextView productTitle;
    private PriceTextView productPrice;
    private FrameLayout topicContainer;
    private TextView publishTip;
    private TextView deleteButton;
    private TextView replaceButton;
    private TextView publishButton;
    private View publishLayout;
    private RelativeLayout topicLayout;
    private RecyclerView topicList;
    private FrameLayout contentContainer;
    private ScrollView scrollView;
    // The three rule objects are replaced by the topic response when it sends them, and the
    // publish click fills in defaults in place, so their values persist across later clicks.
    public TopicDTO.ContentRule contentRule;
    public TopicDTO.ImgRule imgRule;
    public TopicDTO.VideoRule videoRule;
    // Starts as an empty event whose iid is 0. It is replaced by selection events or a restored
    // draft and set to null by the delete button, so every reader checks for both null and iid 0.
    private PublishProductSelectedEvent relationProduct = new PublishProductSelectedEvent();


    // Order matters: initViews creates the adapters and fields that restoreDraft fills and whose
    // listeners initTopbar attaches, and restoreDraft runs before loadTopicRules reads topic_id.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_discovery_publish);
        // The guard avoids registering twice; onDestroy unregisters. The EventBus delivers AdEvent
        // and PublishProductSelectedEvent to the onEventMainThread methods on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // In edit mode, both the adapter and the back handling behave differently; a saved state
        // can later overwrite this flag.
        editMode = getIntent().getBooleanExtra("is_edit_mode", false);
        videoType = getIntent().getBooleanExtra("is_video_type", false);
        initViews();
        initTopbar();

        if (savedInstanceState != null) {
            DiscoveryPublishModel cache = null;
            // JSON written by onSaveInstanceState. If parsing throws, the exception is caught,
            // cache stays null and restoreDraft does nothing.
            String cacheJson = savedInstanceState.getString("cache");
            try {
                cache = (DiscoveryPublishModel) JsonUtils.fromJson(cacheJson, new TypeToken<DiscoveryPublishModel>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs before loadTopicRules reads topic_id, so topicId is still 0 and
            // restoreDraft adds the model's topics. The saved-state cache holds topics only in
            // edit mode.
            restoreDraft(cache);
            // Keeping the cache as publishModel carries the postId across recreation, so an edit
            // still targets the same post.
            publishModel = cache;
            firstShowPop = savedInstanceState.getBoolean("is_first_show_pop", true);
            restoredFromState = true;
            // The saved flag wins over the intent extra, because the cache's topics were saved
            // only when this flag was true.
            editMode = savedInstanceState.getBoolean("is_edit_mode");
        } else if (editMode) {
            DiscoveryPublishModel model = getIntent().getParcelableExtra("publish_model");
            restoreDraft(model);
            publishModel = model;
        }
        // These extras are read only after restoration, so restoreDraft and the first part of
        // onCreate see them as null.
        productIid = HBRouter.getString(getIntent().getExtras(), "iid");
        rateId = HBRouter.getString(getIntent().getExtras(), "rate_id");
        fromSource = HBRouter.getString(getIntent().getExtras(), "from", "");
        loadTopicRules();

        hasProductIid = false;
        // A product iid in the extras takes precedence over any stored draft, and it must be
        // numeric because Integer.valueOf parses it.
        if (!TextUtils.isEmpty(productIid)) {
            hasProductIid = true;
            relationProduct.iid = Integer.valueOf(productIid);
            loadProduct(productIid);
        } else if (!restoredFromState && !editMode) {
            if (hasContent(loadDraft())) {
                showRestoreDialog();
            }
        }
        // This hint may later be replaced by the topic response's placeholder text, but only when
        // no product iid is set.
        updateContentHint();

        // Ad slot 41 is refreshed here; results arrive as AdEvent, and the handler below accepts
        // only adType 41.
        AdsCacheManager.of(41).forceRefresh();
        showGuideIfNeeded();
    }

    // Picks the hint by product presence and then by login type; with a product set and neither
    // login type matching, the layout's own hint is left in place.
    private void updateContentHint() {

        if (TextUtils.isEmpty(productIid)) {
            contentEdit.setHint("发表你的心得吧");
        } else if (BdLoginState.isBdLoginType()) {
            contentEdit.setHint("你的好物心得会同步给社群小伙伴，美美的照片更受小伙伴的欢迎哦~");
        } else if (BdLoginState.isThirdPartyType()) {
            contentEdit.setHint("发表你的好物心得，美美的照片更受小伙伴的欢迎哦~");
        }
    }

    // Shows the loading dialog, queues the detail request and dismisses the dialog in onComplete.
    // Success swaps the add-product row for the product card and hides delete and replace, so a
    // product from the intent cannot be removed or changed; errors are silently ignored.
    public void loadProduct(String iid) {
        PdtDetailRequest request = new PdtDetailRequest(iid);
        request.setRequestListener(new ApiRequestListener<PdtDetail>() {
            @Override
            public void onSuccess(PdtDetail result) {
                // Each field is applied only when present; an empty image, an empty title or a
                // zero price leaves that view unchanged.
                if (result != null && result.itemInfo != null) {
                    addProductLayout.setVisibility(View.GONE);
                    productLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.itemInfo.img)) {
                        ImageLoader.with(DiscoveryPublishActivity.this).load(result.itemInfo.img).defaultPlaceholder()
                                .productStyle().into(productImage);
                    }
                    if (!TextUtils.isEmpty(result.itemInfo.title)) {
                        productTitle.setText(result.itemInfo.title);
                    }
                    if (result.itemInfo.price != 0) {
                        productPrice.setPrice(result.itemInfo.price);
                    }
                    deleteButton.setVisibility(View.GONE);
                    replaceButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
        showLoadingDialog();
        addRequestToQueue(request);
    }


    // Uses the focused view's window token, so the keyboard is not hidden when nothing has focus;
    // any failure is caught and printed.
    private void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Styles the middle topbar view at index 1 as the title and routes the left view at index 2
    // through onBackPressed, so the topbar button and the system back button show the same exit
    // dialogs.
    private void initTopbar() {
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        TextView textView = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (textView != null) {
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        topbar.getTopbarView(Layout.LEFT, 2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                DiscoveryPublishActivity.this.onBackPressed();
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fill in default limits and tips where the server sent none
                if (contentRule == null) {
                    contentRule = new TopicDTO.ContentRule();
                }
                // Zero or negative server values mean no limit was sent. For example, a rule with
                // min 0 and max -1 becomes min 5 and max 3000; a rule with min 10 keeps 10.
                contentRule.min = contentRule.min <= 0 ? 5 : contentRule.min;
                contentRule.max = contentRule.max <= 0 ? 3000 : contentRule.max;
                if (TextUtils.isEmpty(contentRule.minToast)) {
                    contentRule.minToast = getResources().getString(R.string.publish_content_less_than_5);
                }
                if (TextUtils.isEmpty(contentRule.maxToast)) {
                    contentRule.maxToast = getResources().getString(R.string.publish_content_more_than_3000);
                }
                if (imgRule == null) {
                    imgRule = new TopicDTO.ImgRule();
                }
                if (videoRule == null) {
                    videoRule = new TopicDTO.VideoRule();
                }
                // Images default to between 1 and 9; the video count defaults to exactly 1.
                imgRule.min = imgRule.min <= 0 ? 1 : imgRule.min;
                imgRule.max = imgRule.max <= 0 ? 9 : imgRule.max;

                if (TextUtils.isEmpty(imgRule.minToast)) {
                    imgRule.minToast = getResources().getString(R.string.publish_img_none);
                }
                if (TextUtils.isEmpty(imgRule.maxToast)) {
                    imgRule.maxToast = getResources().getString(R.string.upload_img_max_count_tip);
                }
                videoRule.min = videoRule.min <= 0 ? 1 : videoRule.min;
                videoRule.max = videoRule.max <= 0 ? 1 : videoRule.max;
                if (TextUtils.isEmpty(videoRule.minToast)) {
                    videoRule.minToast = getResources().getString(R.string.upload_video_min_count_tip);
                }
                if (TextUtils.isEmpty(videoRule.maxToast)) {
                    videoRule.maxToast = getResources().getString(R.string.upload_video_max_count_tip);
                }
                // Checks run in order and stop at the first failure: title length, content
                // minimum, content maximum, then media.
                if (titleEdit.getText().toString().length() > MAX_TITLE_LENGTH) {
                    DToast.showToast(DiscoveryPublishActivity.this, getResources().getString(R.string.publish_title_more_than_30));
                    return;
                }
                // The minimum is waived when a product iid is set. With min 5, "good" (4
                // characters) fails without a product and passes with one.
                if (contentEdit.getText().toString().length() < contentRule.min && TextUtils.isEmpty(productIid)) {
                    DToast.showToast(DiscoveryPublishActivity.this, contentRule.minToast);
                    return;
                }

                if (contentEdit.getText().toString().length() > contentRule.max) {
                    DToast.showToast(DiscoveryPublishActivity.this, contentRule.maxToast);
                    return;
                }
                // A non-null image URL list means the form is in image mode; a null list means
                // video mode. For example, with max 9, ten URLs show maxToast and zero URLs show
                // minToast.
                if (imgAdapter.getImageUrls() != null) {
                    if (imgAdapter.getImageUrls().size() < imgRule.min) {
                        DToast.showToast(DiscoveryPublishActivity.this, imgRule.minToast);
                        return;
                    } else if (imgAdapter.getImageUrls().size() > imgRule.max) {
                        DToast.showToast(DiscoveryPublishActivity.this, imgRule.maxToast);
                        return;
                    }
                    // Publishing is blocked while any chosen image is still uploading or has
                    // failed to upload.
                    if (imgAdapter.hasPendingUpload()) {
                        DToast.showToast(DiscoveryPublishActivity.this, getResources().getString(R.string.failed_upload_img_exist_tip));
                        return;
                    }
                } else {
                    if (imgAdapter.getVideoInfo() == null) {
                        DToast.showToast(DiscoveryPublishActivity.this, "请选择图片或视频");
                        return;
                    } else {
                        // The video must have finished uploading; the rule's own failure tip is
                        // used in preference to the stock string.
                        if (!imgAdapter.getVideoInfo().isUploaded()) {
                            DToast.showToast(DiscoveryPublishActivity.this, TextUtils.isEmpty(videoRule.uploadFailTip) ? getResources().getString(R.string.failed_upload_video_exist_tip) : videoRule.uploadFailTip);
                            return;
                        }
                    }
                }
                submitPublish();
            }
        });
    }

    // The guide is shown only on product-linked launches, and only while the preference flag is
    // false.
    private void showGuideIfNeeded() {
        if (!PreferenceUtils.getBoolean(mContext, PREF_KEY_GUIDE_SHOWN) && !TextUtils.isEmpty(productIid)) {
            PublishGuideDialog dialog = new PublishGuideDialog(this);
            dialog.show();
        }
    }

    // Binds all views and wires the topic list, the title counter, dragging in the photo grid, the
    // pickers, the product actions, scroll-on-focus and the keyboard watcher.
    private void initViews() {
        topicLayout = (RelativeLayout) findViewById(R.id.rl_topic);
        topicList = (RecyclerView) findViewById(R.id.rv_topic);
        topicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topicAdapter = new MultiTypeAdapter(this);
        // Items are looked up by the type key "topic". Models that come from the topic picker or
        // from a draft have their type set to "topic" before they are added.
        topicAdapter.register("topic", new PublishTopicItemProvider(topicAdapter), new OnDataParser<TopicModel>() {
            @Override
            public MineBexBaseModel parse(TopicModel bean) {
                return bean;
            }
        });

        // The divider gives 12 dp before the first topic, 12 dp after the last and 8 dp between
        // topics.
        DividerItemDecoration divider = new DividerItemDecoration.LinearLayoutBuilder()
                .setFirstSize(BdUtils.dp2px(12))
                .setLastSize(BdUtils.dp2px(12))
                .setSize(BdUtils.dp2px(8))
                .build();
        topicList.addItemDecoration(divider);
        topicList.setAdapter(topicAdapter);

        adsImage = (ImageView) findViewById(R.id.iv_ads);
        photoList = (RecyclerView) findViewById(R.id.rv_choose_photo);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        addProductLayout = (LinearLayout) findViewById(R.id.ll_add_product);
        productLayout = (RelativeLayout) findViewById(R.id.rl_product);
        productImage = (ImageView) findViewById(R.id.iv_product);
        titleCount = (TextView) findViewById(R.id.tv_title_count);
        productTitle = (TextView) findViewById(R.id.tv_product_title);
        productPrice = (PriceTextView) findViewById(R.id.tv_product_price);
        topicContainer = (FrameLayout) findViewById(R.id.fl_topic);

        publishTip = (TextView) findViewById(R.id.tv_publish_tip);
        deleteButton = (TextView) findViewById(R.id.tv_del);
        replaceButton = (TextView) findViewById(R.id.tv_replace);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        publishLayout = (View) findViewById(R.id.ll_publish);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText inside onTextChanged re-enters this watcher. On the second pass
                // the length is exactly 30, so it does not loop.
                if (titleEdit.getText().toString().length() > MAX_TITLE_LENGTH) {
                    titleEdit.setText(titleEdit.getText().toString().substring(0, MAX_TITLE_LENGTH));
                    titleEdit.setSelection(titleEdit.getText().toString().length());
                    BdUtils.showInputLimitToast(MAX_TITLE_LENGTH);
                }
                // The counter shows the length after any truncation, for example "12/30".
                int length = titleEdit.getText().toString().length();
                titleCount.setText(length + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Stops the enclosing ScrollView from intercepting touches, so a long body can scroll
        // inside the EditText; returning false still lets the EditText handle the event.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Supports dragging only: the swipe flags are 0, so onSwiped never has work to do.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = viewHolder2.getAdapterPosition();
                // The trailing "add" cell cannot be moved or replaced while fewer than 9 images are chosen
                if (imgAdapter.getImageUrls().size() < 9
                        && (fromPosition == imgAdapter.getDataItemCount() - 1 || toPosition == imgAdapter.getDataItemCount() - 1)) {
                    return false;
                }
                // Moves the item one step at a time so the items between shift by one. Moving 0 to
                // 2 in [A,B,C] swaps (0,1) and then (1,2), giving [B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(imgAdapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(imgAdapter.getItems(), i, i - 1);
                    }
                }
                // Writes the reordered list back as the adapter's uploaded images, so the
                // published order matches what the grid shows.
                imgAdapter.setUploadedImgs(imgAdapter.getItems());
                imgAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            // With long-press drag turned off, a drag starts only through the helper instance,
            // which is handed to the adapter by setItemTouchHelper.
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            // Rebinds every cell after a drop so position-dependent content, such as the add cell,
            // is redrawn.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                imgAdapter.notifyDataSetChanged();
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
        photoList.setLayoutManager(layoutManager);
        imgAdapter = new PublishImgAdapter(this, true, editMode, videoType);
        imgAdapter.setItemTouchHelper(itemTouchHelper);
        // Both pickers open the same activity by class name with a cap of 9 and the current image
        // count. Images are force-cropped; the video variant passes the duration limits.
        imgAdapter.setListener(new PublishImgAdapter.IAddImgOrVideoListener() {
            @Override
            public void onAddImg() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", imgAdapter.getImageCount());
                intent.putExtra("is_from_discovery", true);
                intent.putExtra("pick_extra_force_crop", true);
                DiscoveryPublishActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/discovery/publish");
                map.put("e_name", "发现社区帖子发布页_添加图片区块");
                AnalyseTracker.getInstance().trackEvent("event_click", map);
            }

            @Override
            public void onAddVideo() {
                Intent intent = new Intent();
                intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
                intent.putExtra("pick_extra_max_select_count", 9);
                intent.putExtra("pick_extra_has_select_count", imgAdapter.getImageCount());
                intent.putExtra("is_select_video", true);
                intent.putExtra("is_from_discovery", true);
                // Without server rules, videos are limited to between 8 and 300 seconds. This
                // object then stays in videoRule, and the publish click fills its count limits in
                // place.
                if (videoRule == null) {
                    videoRule = new TopicDTO.VideoRule();
                    videoRule.minTime = 8;
                    videoRule.maxTime = 300;
                    videoRule.minTimeToast = "视频时长少于8秒";
                    videoRule.maxTimeToast = "视频时长超过300秒";
                }
                intent.putExtra("limit_video_time_size", videoRule.maxTime);
                intent.putExtra("limit_video_time_toast", videoRule.maxTimeToast);
                intent.putExtra("limit_video_time_min_size", videoRule.minTime);
                intent.putExtra("limit_video_time_min_toast", videoRule.minTimeToast);
                DiscoveryPublishActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
            }
        });
        photoList.setAdapter(imgAdapter);
        itemTouchHelper.attachToRecyclerView(photoList);

        // The product search screen reports its choice back through PublishProductSelectedEvent,
        // which reaches onEventMainThread.
        addProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(getBaseContext(), "minebex://bd/discovery/search_product_history");
            }
        });
        // Clears the link entirely: later null checks skip the product in requests, drafts and the
        // edits check, and the saved state stores null.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProductLayout.setVisibility(View.VISIBLE);
                productLayout.setVisibility(View.GONE);
                relationProduct = null;
            }
        });
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(getBaseContext(), "minebex://bd/discovery/search_product_history");
            }
        });

        scrollView = (ScrollView) findViewById(R.id.sv_container);
        final View editorView = findViewById(R.id.ll_editor);
        // The 200 ms delay runs the scroll in a later pass instead of during the focus change; the
        // title scrolls to the top of the editor block.
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, editorView.getTop());
                        }
                    }, 200);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("router", "bd/discovery/publish");
                    map.put("e_name", "发现社区帖子发布页_标题填写区块");
                    AnalyseTracker.getInstance().trackEvent("event_click", map);
                }
            }
        });

        TextView addTopic = (TextView) findViewById(R.id.tv_add_topic);
        contentContainer = (FrameLayout) findViewById(R.id.fl_context);
        // An empty listener makes the bar clickable, so taps on it are consumed rather than
        // reaching the views behind it.
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdUtils.trackClickEvent(new Object[]{"e_name", "添加话题_点击"});
                // At most 10 topics are allowed; refer_type tells the picker whether this is a new
                // post (1) or an edit (2).
                if (topicAdapter.getItems().size() >= 10) {
                    DToast.showToast(DiscoveryPublishActivity.this, "最多参与十个话题");
                } else {
                    Intent intent = new Intent(DiscoveryPublishActivity.this, BdUtils.getActivityClass("bd/discovery/publish_topic"));
                    if (!editMode) {
                        intent.putExtra("refer_type", 1);
                    } else {
                        intent.putExtra("refer_type", 2);
                    }
                    startActivityForResult(intent, REQUEST_CODE_TOPIC);
                }
            }
        });
        // Like the title, but it scrolls to the content container and records a different click
        // event.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, contentContainer.getTop());
                        }
                    }, 200);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("router", "bd/discovery/publish");
                    map.put("e_name", "发现社区帖子发布页_心得填写区块");
                    AnalyseTracker.getInstance().trackEvent("event_click", map);
                }
            }
        });
        getSoftKeyboardHeight(findViewById(R.id.rl_Root));
    }

    // Treats the keyboard as open when the hidden bottom part of the window exceeds a third of the
    // root height. With a height of 1920 and a visible bottom of 1100, the difference of 820 is
    // greater than 640, so the keyboard counts as open: the publish bar hides and the topic bar
    // shows.
    public void getSoftKeyboardHeight(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // The keyboard counts as shown once it covers more than a third of the screen
                boolean isKeyboardShown = true;
                if (heightDifference <= screenHeight / 3) {
                    isKeyboardShown = false;
                    // While the keyboard counts as closed, each layout pass moves focus onto the
                    // topic bar, which takes focus away from the edit fields.
                    topicLayout.setFocusableInTouchMode(true);
                    topicLayout.setFocusable(true);
                    topicLayout.requestFocus();
                }
                if (keyboardShown == isKeyboardShown) {
                    return;
                }
                keyboardShown = isKeyboardShown;
                if (keyboardShown) {
                    publishLayout.setVisibility(View.GONE);
                    topicLayout.setVisibility(View.VISIBLE);
                } else {
                    publishLayout.setVisibility(View.VISIBLE);
                    topicLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // topic_id is read here, after any restore. Before the response arrives, the topic container
    // is shown only for a preset topic that has a name, or for a model that already has topics.
    private void loadTopicRules() {
        topicId = HBRouter.getInt(getIntent().getExtras(), "topic_id", 0);
        GetTopicRequest request = new GetTopicRequest();
        if (publishModel == null) {
            if (topicId > 0) {
                if (!TextUtils.isEmpty(HBRouter.getString(getIntent().getExtras(), "topic_name", ""))) {
                    topicContainer.setVisibility(View.VISIBLE);
                } else {
                    topicContainer.setVisibility(View.GONE);
                }
            } else {
                topicContainer.setVisibility(View.GONE);
            }
        } else {
            if (publishModel.topicModels != null && publishModel.topicModels.size() > 0) {
                topicContainer.setVisibility(View.VISIBLE);
            }
        }
        // Both the source and, when positive, the topic id are sent so the server can return rules
        // specific to that topic.
        String source = getTopicSource();
        if (!TextUtils.isEmpty(source)) {
            request.setFrom(source);
        }
        if (topicId > 0) {
            request.setTopicId(topicId);
        }
        request.setRequestListener(new SimpleListener<TopicDTO>() {
            @Override
            public void onSuccess(final TopicDTO topic) {
                // Success sets up the guide link, the hint, the preset topic and the rules; a
                // false success shows the server message; request errors go to the base handler.
                if (topic.success) {
                    // Without a guide URL, the tip is hidden entirely rather than left without a
                    // click target.
                    if (!TextUtils.isEmpty(topic.guideUrl)) {
                        publishTip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RouterKt.router(mContext, topic.guideUrl);
                            }
                        });
                    } else {
                        publishTip.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(productIid) && !TextUtils.isEmpty(topic.mPlaceHolderText)) {
                        contentEdit.setHint(topic.mPlaceHolderText);
                    }
                    // The preset topic is added only for new posts; edit mode keeps the topics
                    // already restored from the model.
                    if (!TextUtils.isEmpty(topic.topicSubject) && !editMode) {
                        TopicModel model = new TopicModel(topicId, topic.topicSubject);
                        topicAdapter.add(model);
                        topicAdapter.notifyDataSetChanged();
                        topicContainer.setVisibility(View.VISIBLE);
                    }
                    // Each rule is replaced only when the server sends it, so earlier values or
                    // the later defaults still apply to the rules it omits.
                    if (topic.mContentRule != null) {
                        contentRule = topic.mContentRule;
                    }
                    if (topic.mImgRule != null) {
                        imgRule = topic.mImgRule;
                    }
                    if (topic.mVideoRule != null) {
                        videoRule = topic.mVideoRule;
                    }
                } else {
                    DToast.showToast(DiscoveryPublishActivity.this, topic.message);
                }
            }

            @Override
            public void onError(Exception e) {
                DiscoveryPublishActivity.this.handleException(e);
            }
        });
        addRequestToQueue(request);
    }


    // The cache holds media, title, content, product and post id, and topics in edit mode.
    // onCreate restores from it when the activity is recreated.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DiscoveryPublishModel cache = new DiscoveryPublishModel();
        // Images and video are both stored as the adapter returns them; restoreDraft later prefers
        // images when both are present.
        cache.imgs = imgAdapter.getImages();
        cache.videoInfo = imgAdapter.getVideoInfo();
        cache.subject = titleEdit.getText().toString();
        cache.content = contentEdit.getText().toString();
        cache.relationProduct = relationProduct;
        if (publishModel != null) {
            cache.postId = publishModel.postId;
        }
        if (editMode) {
            // The topic list is cast to ArrayList; topics are cached only in edit mode.
            cache.topicModels = (ArrayList<TopicModel>) topicAdapter.getItems();
        }
        // The cache is stored as a JSON string under "cache", which onCreate parses back with
        // JsonUtils.
        outState.putString("cache", new Gson().toJson(cache));
        outState.putBoolean("is_edit_mode", editMode);
        outState.putBoolean("is_first_show_pop", firstShowPop);
    }

    // A product-linked launch exits at once with no prompt; an edit asks before discarding; a new
    // post may save a draft.
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(productIid)) {
            super.onBackPressed();
        } else if (editMode) {
            confirmDiscardEdit();
        } else {
            confirmExit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Handles only ad slot 41 and shows only the first ad; an empty or null list hides the banner.
    public void onEventMainThread(AdEvent event) {
        if (event.adType != 41) {
            return;
        }
        if (adsImage == null) {
            return;
        }
        if (event.adList == null || event.adList.isEmpty()) {
            adsImage.setVisibility(View.GONE);
            return;
        }

        adsImage.setVisibility(View.VISIBLE);
        final Ads ad = event.adList.get(0);

        // GIF URLs are loaded through Glide's GIF path so they animate; other URLs go through the
        // shared image loader. ad.img must be non-null.
        if (ad.img.endsWith(".gif")) {
            com.bumptech.glide.Glide.with(this).asGif().load(ad.img).into(adsImage);
        } else {
            ImageLoader.with(this).load(ad.img).defaultPlaceholder().into(adsImage);
        }

        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtils.openAdTarget(DiscoveryPublishActivity.this, ad);
                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/discovery/publish");
                map.put("e_name", "发现社区帖子发布页_顶部广告位");
                AnalyseTracker.getInstance().trackEvent("event_click", map);
            }
        });

    }

    // A selected product replaces the current link and redraws the card; the delete and replace
    // buttons keep their current visibility.
    public void onEventMainThread(PublishProductSelectedEvent event) {
        if (event != null) {
            relationProduct = event;
            showProduct(relationProduct);
        }
    }


    // Fills the product card from the event, skipping an empty image, an empty title or a zero
    // price; title icons are added only when the list is non-empty.
    private void showProduct(final PublishProductSelectedEvent event) {
        addProductLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(event.img)) {
            ImageLoader.with(DiscoveryPublishActivity.this).load(event.img).defaultPlaceholder().into(productImage);
        }
        if (!TextUtils.isEmpty(event.title)) {
            BdUtils.setTextWithPromotions(productTitle, event.title,
                    new ArrayList<IconPromotion>() {{
                        if (!CollectionUtils.isEmpty(event.titleIcons))
                            addAll(event.titleIcons);
                    }});
        }
        if (event.price != 0) {
            productPrice.setPrice(event.price);
        }
    }

    // Returns early when offline. Otherwise it builds an edit or an add request, shows the upload
    // dialog and either queues the request or uploads a video cover first; images take precedence
    // over video when both exist.
    private void submitPublish() {
        boolean isVideo = false;
        BaseApiRequest<PublishItemAddResult> request;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DToast.showToast(this, getResources().getString(R.string.error_no_net));
            return;
        }

        if (editMode) {
            EditPostRequest editPostRequest = new EditPostRequest();
            // In edit mode, both the post id and the product link are set only when publishModel
            // exists.
            if (publishModel != null) {
                editPostRequest.setPostId(publishModel.postId);
                if (relationProduct != null && relationProduct.iid != 0) {
                    editPostRequest.setRelationProduct(String.valueOf(relationProduct.iid));
                }
            }
            editPostRequest.setSubject(titleEdit.getText().toString())
                    .setContent(contentEdit.getText().toString())
                    .setTopicIds(topicAdapter.getItems());
            if (imgAdapter.getImages() != null) {
                String imgsJson = new Gson().toJson(imgAdapter.getImages());
                editPostRequest.setImgs(imgsJson);
            } else if (imgAdapter.getVideoInfo() != null) {
                isVideo = true;
                editPostRequest.setVideoPath(imgAdapter.getVideoInfo().getUrl());
            }
            request = editPostRequest;
        } else {
            PublishItemAddRequest addRequest = new PublishItemAddRequest();
            addRequest.setTopicIds(topicAdapter.getItems())
                    .setSubject(titleEdit.getText().toString())
                    .setContent(contentEdit.getText().toString());
            if (imgAdapter.getImages() != null) {
                String imgsJson = new Gson().toJson(imgAdapter.getImages());
                addRequest.setImgs(imgsJson);
            } else if (imgAdapter.getVideoInfo() != null) {
                isVideo = true;
                addRequest.setVideoPath(imgAdapter.getVideoInfo().getUrl());
            }
            if (relationProduct != null && relationProduct.iid != 0) {
                addRequest.setRelationProduct(String.valueOf(relationProduct.iid));
            }
            // The add request also carries the derived source, the product iid as its source field
            // and the rate id from the extras.
            addRequest.setFrom(getTopicSource());
            addRequest.setSource(productIid);
            addRequest.setRateId(rateId);
            request = addRequest;
        }
        request.setRequestListener(new ApiRequestListener<PublishItemAddResult>() {
            @Override
            public void onSuccess(final PublishItemAddResult result) {
                dismissLoadingDialog();
                if (result.success) {
                    // For example, from "quanzi" gives no toast and no navigation. With a product,
                    // the community home opens and a toast shows. A new post without a preset
                    // topic opens the home; an edit shows only the edit toast.
                    if (TextUtils.isEmpty(fromSource) || !TextUtils.equals(fromSource, "quanzi")) {
                        if (hasProductIid) {
                            HBRouter.open(AppGlobals.context, "beidian://bd/discovery/home?dis_tab=1&dis_refresh=1");
                            DToast.showToast(DiscoveryPublishActivity.this, "发表心得成功，跳转至社区");
                        } else {
                            if (!editMode && topicId == 0) {
                                HBRouter.open(AppGlobals.context, "beidian://bd/discovery/home?dis_tab=1&dis_refresh=1");
                            }
                            DToast.showToast(DiscoveryPublishActivity.this, editMode ? "编辑成功" : "发表心得成功，跳转至社区");
                        }
                    }
                    // The saved draft is cleared only after a successful publish. Edit mode skips
                    // the refresh event, but PostSavedEvent with result.data is sent in both modes.
                    finish();
                    PreferenceUtils.remove(DiscoveryPublishActivity.this, PREF_KEY_SAVE_DATA);
                    if (!editMode) {
                        EventBus.getDefault().post(new DiscoveryRefreshEvent());
                    }
                    EventBus.getDefault().post(new PostSavedEvent(result.data));
                } else {
                    // On a server failure the message is shown and the screen stays open, so the
                    // user can try again.
                    DToast.showToast(DiscoveryPublishActivity.this, result.message);
                    resetPublishState();
                }
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog();
                e.printStackTrace();
                resetPublishState();
            }

            // The dialog is dismissed in the success and error branches, so nothing is left to do
            // here.
            @Override
            public void onComplete() {
            }
        });
        showLoadingDialog("上传中...");
        // Images go straight to the queue. A video first needs a cover URL, either the adapter's
        // thumbnail or an uploaded extracted frame.
        if (!isVideo) {
            addRequestToQueue(request);
        } else {
            if (imgAdapter.getVideoInfo() != null && !TextUtils.isEmpty(imgAdapter.getVideoInfo().getVideoThumbUrl())) {
                if (request instanceof EditPostRequest) {
                    ((EditPostRequest) request).setVideoImg(imgAdapter.getVideoInfo().getVideoThumbUrl());
                } else if (request instanceof PublishItemAddRequest) {
                    ((PublishItemAddRequest) request).setVideoImg(imgAdapter.getVideoInfo().getVideoThumbUrl());
                }
                addRequestToQueue(request);
            } else {
                // No cover yet: grab a frame from the video and upload it as the cover first
                String vp = imgAdapter.getVideoInfo().getVideoCompressedPath();
                String tmpCoverPath = VideoFrameExtractor.extractFrameToFile(vp, 1L, 0, null);
                if (TextUtils.isEmpty(tmpCoverPath) || new File(tmpCoverPath).length() == 0) {
                    DToast.showToast(mContext, "视频封面截取失败，换个视频试试吧");
                    dismissLoadingDialog();
                    return;
                }
                // Upload success records the cover URL on the adapter, sets it on the pending
                // request and then queues it. An upload error dismisses the dialog and shows a
                // generic error toast.
                ImageUploadHelper imageUploadHelper = new ImageUploadHelper(this, new ImageUploadHelper.UploadListener() {
                    @Override
                    public void onUploadStart() {

                    }

                    @Override
                    public void onUploadSuccess(String filePath, String imgUrl) {
                        imgAdapter.setVideoThumbUrl(imgUrl);
                        if (request instanceof EditPostRequest) {
                            ((EditPostRequest) request).setVideoImg(imgUrl);
                        } else if (request instanceof PublishItemAddRequest) {
                            ((PublishItemAddRequest) request).setVideoImg(imgUrl);
                        }
                        addRequestToQueue(request);
                    }

                    @Override
                    public void onUploadError(String error) {
                        dismissLoadingDialog();
                        DToast.showToast(AppGlobals.getApplication(), AppGlobals.getApplication().getString(R.string.error_common));
                    }

                    @Override
                    public void onUploadFailed() {

                    }
                });
                imageUploadHelper.uploadImage("beiimg_beidian_community", tmpCoverPath, false, true);
            }
        }
        // The publish click is recorded once the request or the cover upload has been started, not
        // after the server replies.
        HashMap<String, Object> map = new HashMap<>();
        map.put("router", "bd/discovery/publish");
        map.put("e_name", "发现社区帖子发布页_发布按钮");
        AnalyseTracker.getInstance().trackEvent("event_click", map);
    }

    // Results with any code other than RESULT_OK are ignored. The picker result must carry a
    // non-empty path list; for a video, only the first path is used.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            ArrayList<String> imgFiles = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
            if (imgFiles == null || imgFiles.size() == 0) {
                return;
            }
            if (data.getBooleanExtra("is_video", false)) {
                imgAdapter.setVideoPath(imgFiles.get(0));
            } else {
                imgAdapter.setImagePaths(imgFiles);
            }
        }
        // The topic container is shown, the keyboard toggled and the scroll scheduled before the
        // duplicate check, so these happen even when the topic is rejected.
        if (requestCode == REQUEST_CODE_TOPIC) {
            topicContainer.setVisibility(View.VISIBLE);
            TopicModel model = data.getParcelableExtra("topic_new");
            model.type = "topic";
            model.isSelected = false;
            contentEdit.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            contentEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, contentContainer.getTop());
                }
            }, 200);
            // Duplicates are matched by topicId. Each existing topic before a match is deselected,
            // and the new topic is appended and scrolled into view.
            for (TopicModel tm : (ArrayList<TopicModel>) topicAdapter.getItems()) {
                if (model.topicId == tm.topicId) {
                    DToast.showToast(this, "你已选择该话题");
                    return;
                }
                tm.isSelected = false;
            }
            topicAdapter.add(model);
            topicAdapter.notifyDataSetChanged();
            topicList.scrollToPosition(topicAdapter.getItems().size() - 1);
        }
    }

    // Once per screen: after 500 ms it anchors a popup to the first grid cell, offset by the cell
    // width minus 60 px horizontally and 10 dp upward, and dismisses it after 3 s unless the
    // activity is finishing.
    private void showPhotoTip() {
        if (firstShowPop) {
            photoList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final PublishPopupWindow popup = new PublishPopupWindow(DiscoveryPublishActivity.this, true, "长按可以拖动图片哦～");
                    if (photoList.getChildAt(0) != null) {
                        popup.showAsDropDown(photoList.getChildAt(0), photoList.getChildAt(0).getWidth() - 60, -BdUtils.dp2px(10));
                        photoList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (popup != null && !isFinishing()) {
                                    popup.dismiss();
                                }
                            }
                        }, 3000);
                    }
                }
            }, 500);
            firstShowPop = false;
        }
    }

    // Unlike the saved-state cache, the draft always includes topics; it is stored as JSON under
    // the draft preference key.
    private void saveDraft() {
        DiscoveryPublishModel model = new DiscoveryPublishModel();
        model.imgs = imgAdapter.getImages();
        if (imgAdapter.getVideoInfo() != null) {
            model.videoInfo = imgAdapter.getVideoInfo();
        }
        model.subject = titleEdit.getText().toString();
        model.content = contentEdit.getText().toString();
        model.relationProduct = relationProduct;
        model.topicModels = (ArrayList<TopicModel>) topicAdapter.getItems();

        PreferenceUtils.putString(DiscoveryPublishActivity.this, PREF_KEY_SAVE_DATA, new Gson().toJson(model));
    }

    // Returns null when parsing throws; hasContent and restoreDraft both accept null.
    private DiscoveryPublishModel loadDraft() {
        DiscoveryPublishModel model = null;
        String modelJson = PreferenceUtils.getString(DiscoveryPublishActivity.this, PREF_KEY_SAVE_DATA);
        try {
            model = (DiscoveryPublishModel) JsonUtils.fromJson(modelJson, new TypeToken<DiscoveryPublishModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    // Any single non-empty field is enough. For example, a draft holding only one topic counts as
    // content and triggers the restore prompt.
    private boolean hasContent(DiscoveryPublishModel model) {
        if (model != null) {
            if (model.imgs != null && !model.imgs.isEmpty()) {
                return true;
            }
            if (model.videoInfo != null && !TextUtils.isEmpty(model.videoInfo.getUrl())) {
                return true;
            }
            if (!TextUtils.isEmpty(model.subject)) {
                return true;
            }
            if (!TextUtils.isEmpty(model.content)) {
                return true;
            }
            if (model.relationProduct != null && model.relationProduct.iid != 0) {
                return true;
            }
            if (model.topicModels != null && model.topicModels.size() != 0) {
                return true;
            }
        }
        return false;
    }

    // Images are preferred to video; the product is restored only with a non-zero iid; topics are
    // marked with the "topic" type, deselected and added only while topicId is still 0.
    private void restoreDraft(DiscoveryPublishModel model) {
        if (model != null) {
            if (model.imgs != null && !model.imgs.isEmpty()) {
                imgAdapter.setImages(model.imgs);
            } else if (model.videoInfo != null) {
                imgAdapter.setVideoInfo(model.videoInfo);
            }
            if (!TextUtils.isEmpty(model.subject)) {
                titleEdit.setText(model.subject);
                // Sets the counter directly, because the watcher already updates it as the text is
                // set.
                titleCount.setText(model.subject.length() + "/30");
            }
            if (!TextUtils.isEmpty(model.content)) {
                contentEdit.setText(model.content);
            }
            if (model.relationProduct != null && model.relationProduct.iid != 0) {
                relationProduct = model.relationProduct;
                showProduct(relationProduct);
            }
            if (model.topicModels != null && model.topicModels.size() > 0) {
                topicContainer.setVisibility(View.VISIBLE);
                for (TopicModel tm : model.topicModels) {
                    tm.type = "topic";
                    tm.isSelected = false;
                }
                if (topicId == 0) {
                    topicAdapter.addModels(model.topicModels);
                }
                topicAdapter.notifyDataSetChanged();
            }
        }
    }

    // Used only by confirmExit: any image URL, text, linked product or topic counts as an edit
    // worth asking about.
    private boolean hasEdits() {
        if (imgAdapter.getImageUrls() != null && !imgAdapter.getImageUrls().isEmpty()) {
            return true;
        }
        if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            return true;
        }
        if (relationProduct != null && relationProduct.iid != 0) {
            return true;
        }
        if (topicAdapter != null && topicAdapter.getItems().size() != 0) {
            return true;
        }
        return false;
    }

    // Confirming reloads the stored draft and fills the form; cancelling deletes the stored draft
    // so the prompt does not return.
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
                        restoreDraft(loadDraft());
                    }
                })
                .setCancelTextColor(R.color.text_black)
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        PreferenceUtils.remove(DiscoveryPublishActivity.this, PREF_KEY_SAVE_DATA);
                    }
                })
                .show();
    }

    // With no edits the screen closes and no draft is written. Confirming the give-up message
    // still saves a draft, which triggers the restore prompt on the next fresh launch.
    private void confirmExit() {
        if (hasEdits()) {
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

    // Edit mode never writes a draft, so confirming discards all changes made here.
    private void confirmDiscardEdit() {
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

    private void resetPublishState() {
    }


    // An explicit "from" extra wins; otherwise the current page's router decides. For example,
    // "bd/trade/order_list" gives "myorder_rate", and every other router, or no page info at all,
    // falls through to "community_topic".
    private String getTopicSource() {
        if (!TextUtils.isEmpty(fromSource)) {
            return fromSource;
        }
        PageInfo currentPageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (currentPageInfo != null && currentPageInfo.toMap() != null) {
            String router = (String) currentPageInfo.toMap().get("router");
            if (!TextUtils.isEmpty(router)) {
                switch (router) {
                    case "bd/trade/order_list":
                        return "myorder_rate";
                    case "bd/discovery/topic":
                    case "bd/discovery/home":
                    default:
                }
            }
        }
        return "community_topic";
    }

    public void onMediaChanged() {
    }
}
