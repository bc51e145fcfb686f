/*
 * Shows the products of one order that can take a follow-up review, collects a text comment and up
 * to five images per product, and sends them all in one request. On create, the order id from the
 * intent drives a fetch; its success handler stores the product list and inflates one row per
 * product. The rows are tracked in parallel lists of comment fields and image holders, indexed the
 * same as the products. Each text change updates the submit button's selected state, while submit
 * checks every comment again and builds one append item per product. Image picks and camera
 * captures come back through onActivityResult with packed request codes whose row part is the
 * index set on each holder, and leaving with typed text asks for confirmation first.
 */
package com.valsaro.minebex.order.rating;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageViewHolder;
import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.event.OrderRefreshEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.model.AppendRatingData;
import com.valsaro.minebex.order.request.AddRatingAppendRequest;
import com.valsaro.minebex.order.request.GetProductRateAppendRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/***
 * ask for comments
 */
@PageTag
@Router(value = {"bb/trade/append_rate"}, bundleName = "Core", isPublic = false, login = true)
@RuntimePermissions
public class AppendRatingActivity extends BaseSwipeBackActivity implements SimpleTopBar.InitSimpleTopBar {


    // Read from the "oid" intent extra in loadData; sent with every fetch and carried by the
    // refresh event posted after a successful submit.
    private String orderId;

    private SimpleTopBar topBar;
    private EmptyView emptyView;
    private LinearLayout container;
    private TextView submitButton;
    private ScrollView scrollView;

    // One field per product, in product order, filled by buildProductViews; the validation loops
    // index it by product position, so both lists must have the same length.
    private List<EditText> commentEdits;
    // Holder i belongs to product i, and i is also the request code set on that holder, which is
    // how image results find their row.
    private List<UploadImageViewHolder> imageHolders;

    // Null until a fetch succeeds; the loops below treat null as zero rows.
    private List<AppendRatingData.AppendProduct> products;

    // Kept so a new fetch can finish an earlier one that is still running.
    private GetProductRateAppendRequest fetchRequest;
    // Kept so a repeated submit can finish an earlier request that is still running.
    private AddRatingAppendRequest submitRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.trade_append_rating_activity);

        // Views must be bound before loadData, because fetchProducts calls
        // emptyView.resetAsFetching right away.
        initViews();
        loadData();
    }

    private void initViews() {
        topBar = findViewById(R.id.top_bar);
        // Adds the back (id 1) and more (id 2) menus that onTopBarSelected switches on.
        initSimpleTopBar(topBar);
        emptyView = findViewById(R.id.empty_view);
        container = findViewById(R.id.ll_container);
        submitButton = findViewById(R.id.btn_submit);
        scrollView = findViewById(R.id.sv_main);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void loadData() {
        orderId = getIntent().getStringExtra("oid");
        fetchProducts();
    }

    // Returns on a null or empty list, which leaves commentEdits and imageHolders null; otherwise
    // inflates one row per product and appends it to the container.
    private void buildProductViews() {
        if (products == null || products.isEmpty()) {
            return;
        }

        imageHolders = new ArrayList<>(products.size());
        commentEdits = new ArrayList<>(products.size());
        for (int i = 0; i < products.size(); ++i) {
            AppendRatingData.AppendProduct product = products.get(i);
            View itemContainer = LayoutInflater.from(this).inflate(R.layout.trade_append_rating_product, container, false);

            ImageView image = (ImageView) itemContainer.findViewById(R.id.iv_product);
            ImageLoader.with(this).load(product.mImg).defaultPlaceholder().into(image);

            TextView titleTv = (TextView) itemContainer.findViewById(R.id.tv_product);
            titleTv.setText(product.mTitle);

            RatingBar ratingBar = (RatingBar) itemContainer.findViewById(R.id.rb_product);
            ratingBar.setRating(product.mRateStar);
            // Shows the star score the product was first rated with; indicator mode keeps it
            // read-only.
            ratingBar.setIsIndicator(true);

            EditText commentEdit = (EditText) itemContainer.findViewById(R.id.et_content);
            // One shared watcher serves every row, so editing any field re-checks all of them.
            commentEdit.addTextChangedListener(commentWatcher);
            commentEdits.add(commentEdit);

            UploadImageViewHolder imageHolder = new UploadImageViewHolder();
            imageHolder.addImageView((UploadImageView)itemContainer.findViewById(R.id.uiv_image_0));
            imageHolder.addImageView((UploadImageView)itemContainer.findViewById(R.id.uiv_image_1));
            imageHolder.addImageView((UploadImageView)itemContainer.findViewById(R.id.uiv_image_2));
            imageHolder.addImageView((UploadImageView)itemContainer.findViewById(R.id.uiv_image_3));
            imageHolder.addImageView((UploadImageView)itemContainer.findViewById(R.id.uiv_image_4));
            // Only the first of the five slots is set Ready here.
            imageHolder.getImageView(0).setState(UploadStatus.Ready);
            // The row index becomes the holder's request code, e.g. the third product's holder
            // gets 2, and extractRequestCode later returns it to pick imageHolders.get(2).
            imageHolder.setRequestCode(i);
            imageHolder.setCameraPermissionListener(cameraPermissionListener);
            imageHolders.add(imageHolder);

            container.addView(itemContainer);
        }
    }

    // On error the empty view switches to a failed state whose click retries the fetch; onComplete
    // does nothing, since the empty view itself shows progress.
    private ApiRequestListener<AppendRatingData> fetchListener = new ApiRequestListener<AppendRatingData>() {

        @Override
        public void onSuccess(AppendRatingData result) {
            handleFetchResult(result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchProducts();
                }
            });
        }

        @Override
        public void onComplete() {

        }

        private void handleFetchResult(AppendRatingData result) {
            // On success the rows are built and the empty view hidden; otherwise the server
            // message is toasted and the empty view shows an empty state with no retry.
            if (result.mSuccess) {
                products = result.mData;
                buildProductViews();
                emptyView.setVisibility(View.GONE);
            } else {
                com.dovar.dtoast.DToast.showToast(mContext, result.message);
                emptyView.resetAsEmpty("暂无追加评价的商品", -1, null);
            }
        }
    };

    private void fetchProducts() {
        // A retry tapped while loading finishes the old request first, so only one live fetch
        // remains.
        if (this.fetchRequest != null && !this.fetchRequest.isFinish()) {
            this.fetchRequest.finish();
        }

        this.fetchRequest = new GetProductRateAppendRequest();
        this.fetchRequest.setOrderId(orderId);
        this.fetchRequest.setRequestListener(fetchListener);
        addRequestToQueue(this.fetchRequest);
        // The fetching state stays until fetchListener changes it.
        emptyView.resetAsFetching();
    }

    // onComplete dismisses the loading dialog shown in submit, whether the call succeeded or
    // failed.
    private ApiRequestListener<CommonData> submitListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            handleSubmitResult(result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        private void handleSubmitResult(CommonData result) {
            if (result.success) {

                // Posts an OrderRefreshEvent for this order on the default EventBus so subscribers
                // can reload, then opens EvlauateActivity and closes this screen.
                EventBus.getDefault().post(new OrderRefreshEvent(orderId));

                Intent intent = new Intent(AppendRatingActivity.this, EvlauateActivity.class);
                startActivity(intent);
                finish();
            } else {
                com.dovar.dtoast.DToast.showToast(mContext, result.message);
            }
        }
    };

    // True as soon as one row has non-empty text; back press and the top-bar back use it to decide
    // whether to confirm leaving.
    private boolean hasAnyComment() {
        int size = this.products == null ? 0 : this.products.size();
        for (int i = 0; i < size; ++i) {
            String comment = this.commentEdits.get(i).getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                return true;
            }
        }
        return false;
    }

    // Every row needs at least 5 characters; an empty product list returns true.
    private boolean allCommentsValid() {
        int size = this.products == null ? 0 : this.products.size();
        for (int i = 0; i < size; ++i) {
            String comment = this.commentEdits.get(i).getText().toString();
            if (TextUtils.isEmpty(comment)) {
                return false;
            }
            // Example: "good" has 4 characters and fails, "great" has 5 and passes.
            if (this.commentEdits.get(i).getText().length() < 5) {
                return false;
            }
        }
        return true;
    }

    // The selected state only styles the button; submit runs its own checks on every click anyway.
    private void updateSubmitState() {
        if (allCommentsValid()) {
            submitButton.setSelected(true);
        } else {
            submitButton.setSelected(false);
        }
    }

    // Walks the rows in order and stops at the first one that fails: it shakes that field, toasts,
    // scrolls to it and sends nothing. Empty text and short text get different toast strings.
    private void submit() {
        List<AddRatingAppendRequest.AppendItem> items = new ArrayList<>();
        int size = this.products == null ? 0 : this.products.size();
        for (int i = 0; i < size; ++i) {

            if (TextUtils.isEmpty(this.commentEdits.get(i).getText().toString())) {
                this.commentEdits.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_no_comment));
                scrollToView(this.commentEdits.get(i));
                return;
            }

            if (this.commentEdits.get(i).getText().length() < 5) {
                this.commentEdits.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.aftersale_shake));
                com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_text_not_enough_mart));
                scrollToView(this.commentEdits.get(i));
                return;
            }

            AddRatingAppendRequest.AppendItem item = new AddRatingAppendRequest.AppendItem();
            item.rate_id = this.products.get(i).mRateId;
            item.append_comment = this.commentEdits.get(i).getText().toString();
            // Takes the finished uploads of this row's holder and turns the paths into the
            // request's image parameter.
            item.append_imgs = AddRatingAppendRequest.buildImagesParam(this.imageHolders.get(i).getDoneFilePaths());
            items.add(item);
        }

        // Logged only after every row has passed.
        analyse("订单追评_发布点击");
        if (this.submitRequest != null && !this.submitRequest.isFinish()) {
            this.submitRequest.finish();
        }

        this.submitRequest = new AddRatingAppendRequest();
        this.submitRequest.setAppendItems(items);
        this.submitRequest.setRequestListener(this.submitListener);
        addRequestToQueue(this.submitRequest);
        // The dialog stays up until submitListener.onComplete.
        showLoadingDialog();
    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    // Scrolls so the field is visible, but only when part of it lies outside the visible window.
    // Example: scrollY 400 and height 800 give a window of 400 to 1200; a field at 1300 with
    // height 100 scrolls to 1300, while one at 500 stays put.
    private void scrollToView(View view) {
        int offset = scrollView.getScrollY();
        int height = scrollView.getHeight();
        int bottom = offset + height;
        View v = view;
        int vOffset = 0;
        // Each step adds the view's top inside its own parent, giving the field's top in the
        // scroll view's content coordinates.
        while (v != scrollView) {
            vOffset += v.getTop();
            v = (View)v.getParent();
        }
        if (vOffset < offset || vOffset + view.getHeight() > bottom) {
            scrollView.smoothScrollTo(0, vOffset);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are logged and dropped.
        if (resultCode != RESULT_OK) {
            LogUtils.d("kai", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        // When the source type packed in the code is 2, the returned data's URI string goes to the
        // image check screen. That screen's result comes back with the same row and slot but
        // source type 3.
        if (UploadImageViewHolder.extractSourceType(requestCode) == 2) {
            Intent intent = TradeRouter.imageCheckIntent(this);
            intent.putExtra("url_key_for_data", data.getDataString());
            int checkRequestCode = UploadImageViewHolder.encodeRequestCode(UploadImageViewHolder.extractRequestCode(requestCode), 3, UploadImageViewHolder.extractIndex(requestCode));
            ActivityLauncher2.startActivityForResult(this, intent, checkRequestCode);
            return;
        }

        if (imageHolders != null) {
            // extractRequestCode picks the row's holder and extractIndex the slot; a code with no
            // matching slot throws only in debug mode and is otherwise ignored.
            if (imageHolders.get(UploadImageViewHolder.extractRequestCode(requestCode)).getImageView(UploadImageViewHolder.extractIndex(requestCode)) == null) {
                if (LogUtils.debugMode) {
                    throw new RuntimeException("invalid request code");
                }
            } else {
                imageHolders.get(UploadImageViewHolder.extractRequestCode(requestCode)).handleImageResult(requestCode, data);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.imageHolders == null) {
            return;
        }

        // Each row's image infos are saved under "image_" plus the row index, e.g. "image_0",
        // "image_1".
        for (int i = 0; i < this.imageHolders.size(); ++i) {
            UploadImageViewHolder holder = this.imageHolders.get(i);
            outState.putParcelableArrayList("image_" + i, holder.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.imageHolders == null) {
            return;
        }

        // Restores only into holders that already exist, using the same row-index keys the save
        // used.
        for (int i = 0; i < this.imageHolders.size(); ++i) {
            UploadImageViewHolder holder = this.imageHolders.get(i);
            holder.restoreImages(savedInstanceState.getParcelableArrayList("image_" + i));
        }
    }

    @Override
    public void onBackPressed() {
        // Typed text triggers the confirmation dialog instead of closing at once.
        if (hasAnyComment()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending uploads in every row so none keep running after the screen is gone.
        if (imageHolders != null) {
            for (UploadImageViewHolder holder : this.imageHolders) {
                holder.cancelAllUploads();
            }
        }
    }

    /************** used for handling permission request *********************/

    private UploadImageViewHolder.OnCameraPermissionListener cameraPermissionListener = new UploadImageViewHolder.OnCameraPermissionListener() {
        @Override
        public void onCameraGranted(Activity activity, int requestId, int sourceType) {
            // Goes through the generated dispatcher, so openCamera runs only once CAMERA is
            // granted, and the denial handlers run otherwise.
            AppendRatingActivityPermissionsDispatcher.openCameraWithPermissionCheck(AppendRatingActivity.this, activity, requestId, sourceType);
        }
    };

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera(Activity activity, int requestId, int sourceType) {
        // The capture writes to the fixed file upload.jpg in TEMP_IMAGE_DIR through the file
        // provider URI, so each capture replaces the previous temp file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, new File(Consts.TEMP_IMAGE_DIR, "upload.jpg")));

        // Packs requestId as the row and 1 as the source type, with the listener's third argument
        // in the slot position that extractIndex reads back.
        int requestCode = UploadImageViewHolder.encodeRequestCode(requestId, 1, sourceType);
        ActivityLauncher2.startActivityForResult(activity, intent, requestCode);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        // Denial and never-ask-again show the same camera permission dialog.
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the grant results to the dispatcher, which then calls openCamera or one of the
        // denial handlers.
        AppendRatingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*******************************************************
   /* show dialogs
   /*********************************************************/

    private void showExitDialog() {
        // The negative button only dismisses; the positive one finishes the activity and drops
        // whatever was typed.
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(this);
        dialogBuilder.setTitle(R.string.dialog_title_notice);
        dialogBuilder.setTitleColor(Color.parseColor("#3d3d3d"));
        dialogBuilder.setMessage("追加评价还未完成，确定要离开？");
        dialogBuilder.setMessageColor(Color.parseColor("#3d3d3d"));
        dialogBuilder.setPositiveButtonColor(Color.parseColor("#ff4965"));
        dialogBuilder.setNegativeButtonColor(Color.parseColor("#ff4965"));
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void initSimpleTopBar(SimpleTopBar topBar) {
        // Clears the bar before adding menus; ids 1 and 2 must match the cases in
        // onTopBarSelected.
        topBar.clear();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("追加评价");

        topBar.addLeftMenu(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        topBar.addRightMenu(2, R.drawable.ic_c2c_actbar_more, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View view) {
        // The ids are the ones given to addLeftMenu and addRightMenu in initSimpleTopBar.
        switch (view.getId()) {
            case 1:
                if (hasAnyComment()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case 2:
                // A second tap on the more button closes an open menu instead of showing it again.
                if (this.moreMenu != null && this.moreMenu.isShowing()) {
                    this.moreMenu.dismiss();
                } else {
                    popMoreMenu(view);
                }
                break;
        }
    }

    private PopupWindow moreMenu;
    private View moreMenuView;
    public void popMoreMenu(View view) {
        // The popup is built once, 120dp wide, and reused on later taps.
        if (moreMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            moreMenuView = inflater.inflate(R.layout.c2c_product_details_menu, null, false);
            moreMenu = new PopupWindow(moreMenuView, CommonUtils.dpToPx(this, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Hides the share, edit, delete and report entries and the message count, leaving only
        // message and home.
        moreMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);

        RelativeLayout menuMessage = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_message);
        RelativeLayout menuHome = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_home);

        menuMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = TradeRouter.messageIntent(AppendRatingActivity.this);
                ActivityLauncher2.startActivity(AppendRatingActivity.this, intent);
                moreMenu.dismiss();
            }
        });

        menuHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen with the "tab" extra set to 0.
                ActivityLauncher2.startActivity(AppendRatingActivity.this, ActivityLauncher2.getMainIntent(AppendRatingActivity.this).putExtra("tab", 0));
                moreMenu.dismiss();
            }
        });

        moreMenu.setFocusable(true);
        moreMenu.setTouchable(true);
        moreMenu.setOutsideTouchable(true);
        // A background drawable is set with outside touches enabled, so a tap outside the popup
        // dismisses it.
        moreMenu.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        // Shifted 90dp to the left of the anchor, so most of the 120dp menu sits left of the more
        // button.
        PopupUtils.showAsDropDown(this, moreMenu, view, -CommonUtils.dpToPx(this, 90.0F), 0);
        moreMenu.update();
    }
}
