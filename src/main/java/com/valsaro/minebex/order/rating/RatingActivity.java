/*
 * Collects an order's ratings (a star score, a comment, photos and a worthy choice for each
 * product, plus seller, shipment and optional packaging ratings) and posts them to the server.
 * Products come from the launching intent or, when the intent has none, from the order detail that
 * onResume fetches every time; initViews then builds one row per product and keeps its widgets in
 * parallel lists indexed by product position. Every rating, text or radio change re-runs
 * allRatingsValid to set the submit button's look, while submitRating checks the same rules again,
 * in on-screen order, before sending. Photo picks return through onActivityResult, which reads the
 * product row and slot from the request code.
 */
package com.valsaro.minebex.order.rating;

import android.app.Activity;
import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageViewHolder;
import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.event.OrderRefreshEvent;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.order.request.AddRatingRequest;
import com.valsaro.minebex.order.request.GetOrderDetailRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 订单评价
 */
@Router(bundleName = "Core", isPublic = false, login = true, value = "bb/trade/order_rate_add")
@PageTag
@RuntimePermissions
public class RatingActivity extends BaseSwipeBackActivity implements SimpleTopBar.InitSimpleTopBar {

    /**
     * Page shown in the in-app web view when the pack tip icon is tapped.
     */
    private static final String PACK_INTRO_URL = "http://mp.shop.example/hms2_page_n/G20/cptz.html.rtf";

    /**
     * Order type from the intent or the order detail; the value "c2c" switches on the seller
     * header, hides ads, keeps the default button text and picks the c2c success screen.
     */
    private String eventType = "";
    /**
     * Stays null until the intent or the order detail supplies it; initViews does nothing while it
     * is null.
     */
    private List<Product> products;
    private String orderId;
    /**
     * Top bar title; when it is empty the bar falls back to a fixed title.
     */
    private String opText;
    private String sellerNick;
    private String sellerAvatar;
    /**
     * Filled only for c2c orders and used to open a chat with the seller.
     */
    private String sellerUid;

    //请求
    private GetOrderDetailRequest orderDetailRequest;
    /**
     * Kept so a second tap on submit is ignored while this request has not finished.
     */
    private AddRatingRequest addRatingRequest;

    //ui组件
    private SimpleTopBar topBar;
    private RelativeLayout messageLayout;
    //类型c2c顶部的卖家信息组件
    private CircleImageView sellerAvatarView;
    private TextView sellerNameView;
    /**
     * Its height is set to 100/640 of the screen width in initViews.
     */
    private ImageView adsImage;               // 广告图片
    private LinearLayout confirmSuccessLayout; // 确认订单成功
    private TextView confirmTitleText;
    private TextView confirmMarkText;

    private ScrollView scrollView;
    private LinearLayout productsContainer;   // 每个商品的评价区域容器
    private RatingBar sellerRatingBar;        // 卖家评分
    private RatingBar shipmentRatingBar;      // 物流评分
    /**
     * This list and the next three are parallel and indexed by product position, so entry i of
     * each belongs to products.get(i).
     */
    private List<RatingBar> productRatingBars;// 商品星级评分
    private List<EditText> productComments;   //每个商品的评价
    private List<RadioGroup> worthyRadioGroups;//是否值得
    private Button submitButton;
    private LinearLayout extraContainer;
    private TextView shipmentText;
    private TextView sellerText;

    // 商品评价图片
    private UploadImageViewHolder currentImageHolder;
    /**
     * Entry i holds the photo slots for product i; its request code is set to i so results can
     * find it.
     */
    private List<UploadImageViewHolder> imageHolders;
    private final int imageRequestCode = 1001;

    private RelativeLayout packLayout;  // 统一包装评价提示和选项
    private ImageView packTipIcon;
    private RadioGroup packRadioGroup;

    // 是否所有商品评分都高于2星
    private boolean allRatingAboveTwo;
    /**
     * Built on first use by popMoreMenu and reused afterwards.
     */
    private PopupWindow moreMenuWindow;
    private View moreMenuView;

    // 提交结果返回，传给成功页面
    private List<AddRatingRequest.ItemRate> itemRates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Intent extras must be read before initViews, because initViews returns at once when no
        // products were passed.
        useToolBarHelper(false);

        setContentView(com.valsaro.minebex.corebusiness.R.layout.activity_rating);
        readIntentExtras();
        initViews();

        // Registered after the views exist so onEventMainThread can reload ads; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread through EventBus; adsImage is still null when initViews returned
     * early for lack of products, which is why it is checked before loading.
     */
    public void onEventMainThread(AdEvent adsEvent) {
        if (adsEvent.type == MineBexAdsManager.AdsType.Rating.id && adsImage != null) {
            loadAds();
        }
    }

    /**
     * Only the first ad of the rating type is shown; the view is hidden when the list is null or
     * empty or the order is c2c.
     */
    private void loadAds() {
        List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Rating);
        if (list == null || list.isEmpty() || TextUtils.equals(eventType, "c2c")) {
            //如果没有广告或是C2C类型，不显示广告
            adsImage.setVisibility(View.GONE);
        } else {
            final Ads ad = list.get(0);
            adsImage.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(ad.img).into(adsImage);
            adsImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AdsHandlerChain.handleAds(ad, mContext);
                }
            });
        }
    }

    /**
     * Inflates the shared menu layout once, then on every call hides the share, edit, delete,
     * report rows and the message count, leaving the message and home rows. The popup is 120dp
     * wide and drops down 90dp to the left of the anchor so it stays on screen.
     */
    public void popMoreMenu(View view) {
        if (moreMenuWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            moreMenuView = mLayoutInflater.inflate(R.layout.c2c_product_details_menu, null, false);
            moreMenuWindow = new PopupWindow(moreMenuView, CommonUtils.dpToPx(this, 120.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        moreMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
        RelativeLayout rlMenuIM = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_message);
        RelativeLayout rlMenuHome = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_home);
        rlMenuIM.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each menu action closes the popup after launching its screen.
                Intent intent = TradeRouter.messageIntent(RatingActivity.this);
                ActivityLauncher2.startActivity(RatingActivity.this, intent);
                moreMenuWindow.dismiss();
            }
        });
        rlMenuHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the main screen with tab 0 selected.
                ActivityLauncher2.startActivity(RatingActivity.this, ActivityLauncher2.getMainIntent(RatingActivity.this).putExtra("tab", 0));
                moreMenuWindow.dismiss();
            }
        });
        // Focusable and outside-touchable with a transparent background, so a tap outside closes
        // the popup.
        moreMenuWindow.setFocusable(true);
        moreMenuWindow.setTouchable(true);
        moreMenuWindow.setOutsideTouchable(true);
        moreMenuWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        PopupUtils.showAsDropDown(this, moreMenuWindow, view, -CommonUtils.dpToPx(this, 90.0f), 0);
        moreMenuWindow.update();
    }

    /**
     * Reads the order type, products, order id and title from the intent; seller details are read
     * only for c2c orders.
     */
    private void readIntentExtras() {
        eventType = getIntent().getStringExtra("event_type");
        products = getIntent().getParcelableArrayListExtra("products");
        orderId = getIntent().getStringExtra("oid");
        opText = getIntent().getStringExtra("optext");
        // The title may come under either of two extra keys; "optext" wins when both are set.
        if (opText == null) {
            opText = getIntent().getStringExtra("op_text");
        }
        if (TextUtils.equals(eventType, "c2c")) {
            sellerUid = getIntent().getStringExtra("uid");
            sellerAvatar = getIntent().getStringExtra("avatar");
            sellerNick = getIntent().getStringExtra("nick");
        }
    }

    /**
     * Wires every view and builds the product rows. When products is null it returns at once;
     * handleOrderDetail calls it again after the order detail fills products, so the setup runs
     * only once products exist.
     */
    private void initViews() {

        if (products == null) {
            return;
        }

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        initSimpleTopBar(topBar); // 填充TopBar元素

        // 类型c2c支持发送消息了
        if (TextUtils.equals(eventType, "c2c")) {

            messageLayout = (RelativeLayout) findViewById(R.id.msg_rl);
            messageLayout.setVisibility(View.VISIBLE);

            sellerAvatarView = (CircleImageView) findViewById(R.id.saler_avatar);
            sellerNameView = (TextView) findViewById(R.id.saler_name);
            sellerNameView.setText(sellerNick);
            ImageLoader.with(this).load(sellerAvatar).centerCrop().avatarPlaceholder().into(sellerAvatarView);

        }

        confirmSuccessLayout = (LinearLayout) findViewById(R.id.ll_confirm_success);
        confirmTitleText = (TextView) findViewById(R.id.tv_confirm_title);
        confirmMarkText = (TextView) findViewById(R.id.tv_confirm_mark);
        // Shows the confirm-success banner only when the caller sets "confirm_order"; its texts
        // come from the intent.
        if (getIntent().getBooleanExtra("confirm_order", false)) {
            String title = getIntent().getStringExtra("confirm_title");
            String mark = getIntent().getStringExtra("confirm_mark");
            confirmTitleText.setText(title);
            confirmMarkText.setText(mark);
            confirmSuccessLayout.setVisibility(View.VISIBLE);
        } else {
            confirmSuccessLayout.setVisibility(View.GONE);
        }

        scrollView = (ScrollView) findViewById(R.id.sv_main);
        productsContainer = (LinearLayout) findViewById(R.id.ll_products_container);
        sellerRatingBar = (RatingBar) findViewById(R.id.rb_seller);
        shipmentRatingBar = (RatingBar) findViewById(R.id.rb_shipment);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setBackgroundResource(R.drawable.selector_submit_big_rating);
        // Seller and shipment bars share the listener that refreshes the submit button state.
        sellerRatingBar.setOnRatingBarChangeListener(ratingChangeListener);
        shipmentRatingBar.setOnRatingBarChangeListener(ratingChangeListener);

        adsImage = (ImageView) findViewById(R.id.img_ads);
        // Keeps a 640:100 banner ratio; for example a 1080px-wide screen gives 1080 * 100 / 640 =
        // 168px after integer division.
        adsImage.getLayoutParams().height = CommonUtils.getScreenWidth(this) * 100 / 640;

        messageLayout = (RelativeLayout) findViewById(R.id.msg_rl);
        // The chat listener is attached for every order type, but only the c2c branch above makes
        // this layout visible.
        messageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                C2CIMParams imParams = new C2CIMParams();
                imParams.setmNick(sellerNick);
                imParams.setmAvater(sellerAvatar);
                imParams.setmUid(sellerUid);
                // Opens the chat with server entry 2 and verification required.
                imParams.setmServerEntry(2);
                imParams.setNeedVerification(true);
                Intent intent = TradeRouter.imChatIntent(RatingActivity.this, imParams);
                ActivityLauncher2.startActivity(RatingActivity.this, intent);
            }
        });

        shipmentText = (TextView) findViewById(R.id.rating_shiopment_text);
        sellerText = (TextView) findViewById(R.id.rating_seller_text);

        packLayout = (RelativeLayout) findViewById(R.id.rl_minebex_pack);
        packTipIcon = (ImageView) findViewById(R.id.iv_pack_tip);
        packRadioGroup = (RadioGroup) findViewById(R.id.rg_pack_selections);
        // Picking a packaging option can complete the form, so the button state is refreshed.
        packRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateSubmitState(); // 判断按钮状态
            }
        });
        packTipIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = TradeRouter.webviewIntent(RatingActivity.this);
                intent.putExtra("url", PACK_INTRO_URL);
                intent.putExtra("title", "商城统一包装");
                // A failed launch is caught and logged so the tap cannot crash the screen.
                try {
                    startActivity(intent);
                    overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in, com.valsaro.minebex.base.R.anim.hold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 按钮配文
        if (!TextUtils.equals(eventType, "c2c")) {
            submitButton.setText("发表评价");
        }

        // 加载广告
        loadAds();

        // 提交评价
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRating();
            }
        });

        // Product rows are built last, after the container and listeners above exist.
        initProductViews();
    }

    /**
     * 处理订单详情
     */
    private ApiRequestListener<OrderDetail> orderDetailListener = new ApiRequestListener<OrderDetail>() {
        @Override
        public void onSuccess(OrderDetail orderDetail) {
            handleOrderDetail(orderDetail);

        }

        @Override
        public void onComplete() {
            // Closes the loading dialog that onResume shows while no products are known, whether
            // the request succeeded or failed.
            dismissLoadingDialog();
        }

        // When the intent supplied no products, the order's products, type, title and c2c seller
        // data are copied and initViews runs for the first time; on later resumes products is set
        // and only the packaging row is updated.
        private void handleOrderDetail(OrderDetail data) {
            if (data != null) {
                if (products == null) {
                    products = data.mProducts;
                    eventType = data.mEventType;
                    opText = data.mOpText;
                    if (TextUtils.equals(eventType, "c2c")) {
                        sellerUid = String.valueOf(data.mSellerProfile.mUid);
                        sellerAvatar = data.mSellerProfile.mAvatar;
                        sellerNick = data.mSellerProfile.mNick;
                    }
                    initViews();
                }
                // Packaging visibility also decides whether hasRatingInput, allRatingsValid and
                // submitRating require a packaging choice.
                if (data.mShowPackingRate) {
                    packLayout.setVisibility(View.VISIBLE);
                } else {
                    packLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * Ends any unfinished detail request before queuing a new one, since onResume calls this on
     * every resume.
     */
    private void requestOrderDetail(String orderId) {
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.setOrderId(orderId);
        orderDetailRequest.setRequestListener(orderDetailListener);
        addRequestToQueue(orderDetailRequest);
    }

    /**
     * 当Android 6及以上需要申请打开相机权限时,RatingActivityPermissionsDispatcher类会按权限结果调用对应的权限处理方法
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    void openCamera(Activity activity, int requestCode, int index) {
        // Launches the system camera writing to the fixed file upload.jpg in the image directory,
        // so each capture uses the same path. The request code packs the product position, source
        // type 1 and the photo slot index, which onActivityResult and the image holder decode
        // later.
        int imageIndex = index;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(Consts.imageDir, "upload.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, file));
        int requestCodeTemp  = UploadImageViewHolder.encodeRequestCode(requestCode, 1, imageIndex);
        ActivityLauncher2.startActivityForResult(activity,intent, requestCodeTemp);
    }

    /**
     * Both the denied and never-ask-again cases show the same camera permission explanation
     * dialog.
     */
    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain(android.Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result to RatingActivityPermissionsDispatcher, which then calls
        // openCamera or one of the two denial handlers above.
        RatingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 实现图片上传部分的回调
     */
    private UploadImageViewHolder.OnCameraPermissionListener cameraPermissionListener =
            new UploadImageViewHolder.OnCameraPermissionListener() {

                @Override
                public void onCameraGranted(Activity activity, int requestCode, int cameraRequestCode) {
                    RatingActivityPermissionsDispatcher.openCameraWithPermissionCheck(RatingActivity.this,activity,requestCode,cameraRequestCode);
                }
            };

    /**
     * 初始化商品评价部分view
     */
    private void initProductViews() {
        // Does nothing for a null or empty product list, leaving the parallel lists null.
        if (products == null || products.isEmpty()) {
            return;
        }

        productRatingBars = new ArrayList<>(products.size());
        productComments = new ArrayList<>(products.size());
        imageHolders = new ArrayList<>(products.size());
        worthyRadioGroups = new ArrayList<>(products.size());
        // For each product, inflates a row and adds its rating bar, comment field, image holder
        // and worthy group at index i of their lists, so every list lines up with products.
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_rating_product_martshow, productsContainer, false);

            CustomImageView imgProduct = (CustomImageView) view.findViewById(R.id.img_product);
            ImageLoader.with(this).load(product.mImage).centerCrop().into(imgProduct);

            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rb_rating);
            ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
            productRatingBars.add(ratingBar);

            EditText editText = (EditText) view.findViewById(R.id.et_rating);
            editText.addTextChangedListener(commentWatcher);
            productComments.add(editText);

            // Each row gets five upload slots; only slot 0 starts Ready, and the holder's request
            // code i ties photo results back to this row.
            currentImageHolder = new UploadImageViewHolder();
            currentImageHolder.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_0));
            currentImageHolder.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_1));
            currentImageHolder.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_2));
            currentImageHolder.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_3));
            currentImageHolder.addImageView((UploadImageView) view.findViewById(R.id.uiv_image_4));
            currentImageHolder.getImageView(0).setState(UploadStatus.Ready);
            currentImageHolder.setRequestCode(i);
            currentImageHolder.setCameraPermissionListener(cameraPermissionListener);
            imageHolders.add(currentImageHolder);

            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_worthy_selections);
            ImageView heartImg = (ImageView) view.findViewById(R.id.iv_worthy_heart);
            // The heart icon is kept as the group's tag so the listener can swap its image without
            // holding a row reference.
            radioGroup.setTag(heartImg);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Yes shows the good heart, no shows the bad heart; the button state is
                    // refreshed in both cases.
                    if (checkedId == R.id.rb_worthy_yes && group.getTag() != null) {
                        ((ImageView) group.getTag()).setImageResource(R.drawable.trade_ic_feedback_heart_good);
                    } else if (checkedId == R.id.rb_worthy_no && group.getTag() != null) {
                        ((ImageView) group.getTag()).setImageResource(R.drawable.trade_ic_feedback_heart_bad);
                    }
                    updateSubmitState(); //判断按钮状态
                }
            });
            worthyRadioGroups.add(radioGroup);

            // Rows are appended in product order, matching the list indexes.
            productsContainer.addView(view);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are only logged.
        if (resultCode != RESULT_OK) {
            LogUtils.w("dev", "not ok activity result. requestCode:" + requestCode);
            return;
        }

        // A gallery pick (source type 2) is first sent to the image check screen; the new request
        // code keeps the same product position and slot but uses source type 3, so its result
        // comes back here and goes to the holder.
        if (UploadImageViewHolder.extractSourceType(requestCode) == 2) {
            //如果是从系统相册选的，直接跳转到裁剪页面
            Intent intent = TradeRouter.imageCheckIntent(this);
            intent.putExtra("url_key_for_data", data.getDataString());
            int absReqCode = UploadImageViewHolder.encodeRequestCode(UploadImageViewHolder.extractRequestCode(requestCode), 3, UploadImageViewHolder.extractIndex(requestCode));
            ActivityLauncher2.startActivityForResult(this, intent, absReqCode);
            //intent后面带的requestCode为activity请求码,因为多条商品订单需要区分点击的上传图片,把absReqCode赋值给requestCode传回去,requestCode将在onActivityResult回调中使用
        } else {
            // Other results go to the holder for the product position encoded in the code. If that
            // holder has no view at the encoded slot, debug builds throw and release builds drop
            // the result.
            if(imageHolders != null){
                if(imageHolders.get(UploadImageViewHolder.extractRequestCode(requestCode))
                        .getImageView(UploadImageViewHolder.extractIndex(requestCode)) == null){
                    if(LogUtils.debugMode){
                        throw new RuntimeException("invalid request code");
                    }else{
                        return;
                    }
                }
                imageHolders.get(UploadImageViewHolder.extractRequestCode(requestCode)).handleImageResult(requestCode,data);
            }

        }
    }

    /**
     * 星级改变时更新提交按钮状态
     */
    private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Every star change re-checks whether the form is complete.
            updateSubmitState();
        }
    };

    /**
     * 评论文字框监听器，用于更新提交按钮状态
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the final text matters, so the check runs after each edit.
            updateSubmitState();
        }
    };

    /**
     * Decides whether leaving should ask first. Any product whose integer rating is not 5, any
     * non-empty comment, any worthy choice, any non-zero seller or shipment rating, or a packaging
     * choice while that row is shown counts as input.
     */
    private boolean hasRatingInput() {
        if (products == null) {
            return false;
        }

        // Each index is checked against the list sizes because the lists stay null when no product
        // rows were built.
        int len = products == null ? 0 : products.size();
        for (int i = 0; i < len; i++) {
            // 如果有任意一件商品不是5星好评
            if (productRatingBars != null && i < productRatingBars.size()
                    && (int) (productRatingBars.get(i).getRating()) != 5) {
                return true;
            }
            // 如果有任一商品有评论
            if (productComments != null && i < productComments.size()
                    && !TextUtils.isEmpty(productComments.get(i).getText().toString())) {
                return true;
            }
            // 如果选择了是否值得的任一按钮
            if (worthyRadioGroups != null && i < worthyRadioGroups.size()
                    && worthyRadioGroups.get(i).getCheckedRadioButtonId() > -1) {
                return true;
            }
        }

        //如果有输入卖家评分
        if ((int) sellerRatingBar.getRating() > 0) {
            return true;
        }

        if ((int) shipmentRatingBar.getRating() > 0) {
            return true;
        }

        // 包装评价
        if (packLayout.getVisibility() == View.VISIBLE) {
            if (packRadioGroup.getCheckedRadioButtonId() > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否可以提交了
     */
    private boolean allRatingsValid() {
        int len = products == null ? 0 : products.size();
        for (int i = 0; i < len; i++) {
            // 没有评分
            if ((int) productRatingBars.get(i).getRating() == 0) {
                return false;
            }
            // 评论是空的，或者评论小于5个字
            if (TextUtils.isEmpty(productComments.get(i).getText().toString())
                    || productComments.get(i).getText().length() < 5) {
                return false;
            }
            // 如果没有选择是否值得
            if (worthyRadioGroups.get(i).getCheckedRadioButtonId() == -1) {
                return false;
            }

        }
        // 没有评分
        if ((int) sellerRatingBar.getRating() == 0) {
            return false;
        }
        if ((int) shipmentRatingBar.getRating() == 0) {
            return false;
        }
        // 如果有包装评价选择
        if (packLayout.getVisibility() == View.VISIBLE) {
            if (packRadioGroup.getCheckedRadioButtonId() == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // The selected state only changes the button's look; taps still go to submitRating, which
        // re-checks every field.
        if (allRatingsValid()) {
            submitButton.setSelected(true);
        } else {
            submitButton.setSelected(false);
        }
    }

    /**
     * Asks before leaving with input: the negative button closes the screen without saving, and
     * the positive one runs the normal submit with its checks.
     */
    private void showExitDialog() {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(this);
        builder.setTitleColor(Color.parseColor("#3d3d3d")).setMessageColor(Color.parseColor("#3d3d3d"))
                .setNegativeButtonColor(Color.parseColor("#ff4965")).setPositiveButtonColor(Color.parseColor("#ff4965"));
        builder.setTitle(R.string.dialog_title_notice).setMessage(R.string.dialog_message_no_rating)
                .setNegativeButton(R.string.rating_next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.go_to_rating, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitRating();
                    }
                });
        builder.show();
    }

    /**
     * 滚动到指定的view
     */
    private void scrollToView(View child) {
        int offset = scrollView.getScrollY();
        int height = scrollView.getHeight();
        int keyPos = 0;

        View view = child;
        while (view != scrollView) {
            int top = view.getTop();
            keyPos += top;
            view = (View) view.getParent();
        }
        if (keyPos < offset || keyPos + child.getHeight() > offset + height) {
            scrollView.smoothScrollTo(0, keyPos);
        }
    }


    /**
     * 收集所有商品的评论数据
     */
    private Map<Integer, AddRatingRequest.ItemRate> collectItemRates() {
        // Validates each product in order and builds its rate. At the first failing field it
        // shakes that view, shows a toast, scrolls to it and returns null, so later products are
        // not checked. A duplicate order item id replaces the earlier map entry, while itemRates
        // keeps both.
        Map<Integer, AddRatingRequest.ItemRate> rates = new HashMap<>();
        // Rebuilt on every submit so stale rates from an earlier try are dropped.
        itemRates = new ArrayList<>();
        boolean isPraise = true;
        for (int i = 0; i < products.size(); i++) {
            // 没有评分
            if ((int) productRatingBars.get(i).getRating() == 0) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                productRatingBars.get(i).startAnimation(shake);
                com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_no_rating));
                scrollToView(productRatingBars.get(i));
                return null;
            }
            // 没有评论
            if (TextUtils.isEmpty(productComments.get(i).getText().toString())) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                productComments.get(i).startAnimation(shake);
                com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_no_comment));
                scrollToView(productComments.get(i));
                return null;
            }
            // 评论小于5个字
            else if (productComments.get(i).getText().length() < 5) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                productComments.get(i).startAnimation(shake);
                com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_text_not_enough_mart));
                scrollToView(productComments.get(i));
                return null;
            }
            // 没有选是否值得
            else if (worthyRadioGroups.get(i).getCheckedRadioButtonId() == -1) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                worthyRadioGroups.get(i).startAnimation(shake);
                com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_no_worthy_choose));
                scrollToView(worthyRadioGroups.get(i));
                return null;
            } else {
                AddRatingRequest.ItemRate itemRate = new AddRatingRequest.ItemRate();
                itemRate.star = (int) productRatingBars.get(i).getRating();
                itemRate.comment = productComments.get(i).getText().toString();
                itemRate.imgs = AddRatingRequest.buildImgs(imageHolders.get(i).getDoneFilePaths());
                // is_worthy is 1 only when "yes" is checked, otherwise 0.
                itemRate.is_worthy = worthyRadioGroups.get(i).getCheckedRadioButtonId() == R.id.rb_worthy_yes ? 1 : 0;
                rates.put(products.get(i).mOIId, itemRate);
                // Adding at index i matches appending, because rates are added in product order
                // with no gaps.
                itemRates.add(i, itemRate);
            }

            // For example, ratings 5, 3, 2 set isPraise to false on the third product.
            if ((int) productRatingBars.get(i).getRating() <= 2) {
                isPraise = false;
            }
        }
        allRatingAboveTwo = isPraise;
        return rates;
    }

    /**
     * 发表评价结果回调
     */
    private ApiRequestListener<RatingData> addRatingListener = new SimpleListener<RatingData>() {
        @Override
        public void onSuccess(RatingData ratingData) {
            handleRatingResult(ratingData);
        }

        @Override
        public void onComplete() {
            // Runs after success or error and closes the loading dialog shown by submitRating.
            super.onComplete();
            dismissLoadingDialog();
        }

        private void handleRatingResult(RatingData ratingData) {
            if (ratingData.success) {
                EventBus.getDefault().post(new OrderRefreshEvent(orderId));
                // The share data is decrypted before being passed on; only the non-c2c success
                // screen uses it.
                String shareData = SecurityUtils.decrypt(ratingData.shareData);
                // c2c类型评论成功
                if (TextUtils.equals(eventType, "c2c")) {
                    // c2c orders go to the share success screen with its titles and the moment id.
                    Intent intent = new Intent(RatingActivity.this, SuccessForShareActivity.class);
                    String title = "评价成功";
                    String barTitle = "评价";
                    intent.putExtra("title", title);
                    intent.putExtra("bar_title", barTitle);
                    intent.putExtra("event_type", eventType);
                    intent.putExtra("moment_id", ratingData.moment_id);
                    ActivityLauncher2.startActivity(RatingActivity.this, intent);
                    finish();
                } else {
                    // Other orders go to the evaluation screen with the collected rates, products,
                    // share data, order id and the response.
                    Intent intent = new Intent(RatingActivity.this, EvlauateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userdata", (Serializable) itemRates);
                    intent.putParcelableArrayListExtra("products", (ArrayList<Product>) products);
                    intent.putExtra("share", shareData);
                    intent.putExtra("oid", orderId);
                    intent.putExtra("ratdata", ratingData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            } else {
                com.dovar.dtoast.DToast.showToast(RatingActivity.this, ratingData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d("dev", "onSaveInstanceState");
        // Each product's image list is saved under "image_" plus its position so it can be matched
        // to the same row on restore.
        if (imageHolders != null) {
            for (int i = 0; i < imageHolders.size(); i++) {
                UploadImageViewHolder imageViewHolder = imageHolders.get(i);
                outState.putParcelableArrayList("image_" + i, imageViewHolder.getImageInfos());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only restores when rows were already built in onCreate; when products come later from
        // the network, imageHolders is still null here and nothing is restored.
        if (imageHolders != null) {
            LogUtils.d("dev", "onRestoreInstanceState,size=" + imageHolders.size());
            for (int i = 0; i < imageHolders.size(); i++) {
                imageHolders.get(i).restoreImages(savedInstanceState.getParcelableArrayList("image_" + i));
            }
        }
    }


    private void submitRating() {
        // Product checks run first, then seller, shipment and packaging, so the first problem the
        // user sees is the topmost one on screen.
        Map<Integer, AddRatingRequest.ItemRate> rates = collectItemRates();
        // 如果因为用户填写输入方面的问题，没有生成实际的提交评论数据
        if (rates == null || rates.isEmpty()) {
            return;
        }

        if ((int) (sellerRatingBar.getRating()) == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
            sellerRatingBar.startAnimation(shake);
            scrollToView(sellerRatingBar);
            com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_no_rating_seller));
            return;
        } else if ((int) (shipmentRatingBar.getRating()) == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
            shipmentRatingBar.startAnimation(shake);
            scrollToView(shipmentRatingBar);
            com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_no_rating_shipment));
            return;
        } else if (packLayout.getVisibility() == View.VISIBLE
                && packRadioGroup.getCheckedRadioButtonId() == -1) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
            packRadioGroup.startAnimation(shake);
            scrollToView(packRadioGroup);
            com.dovar.dtoast.DToast.showToast(this, getString(R.string.toast_no_pack_selected));
            return;
        }

        // A second tap while a submit is in progress is ignored.
        if (addRatingRequest != null && !addRatingRequest.isFinished) {
            return;
        }
        analyse("订单评价_发布点击");
        // 提交评论
        addRatingRequest = new AddRatingRequest();
        addRatingRequest.setOid(orderId);
        // Hidden or unanswered packaging is sent as not satisfied.
        addRatingRequest.setPackSatisfied(packRadioGroup.getCheckedRadioButtonId() == R.id.rb_pack_yes);
        addRatingRequest.setSellerStar((int) (sellerRatingBar.getRating()));
        addRatingRequest.setShipmentStar((int) (shipmentRatingBar.getRating()));
        addRatingRequest.setItemRates(rates);
        addRatingRequest.setRequestListener(addRatingListener);
        addRequestToQueue(addRatingRequest);
        // The listener's onComplete closes this dialog.
        showLoadingDialog("正在加载...");
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when something was entered; otherwise the normal back behavior
        // runs.
        if (hasRatingInput()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog is shown only while products are unknown; the detail request is sent
        // on every resume, to read the packaging flag and to fill missing order data.
        if (products == null) {
            showLoadingDialog();
        }
        requestOrderDetail(orderId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels uploads for every row before the EventBus unregister.
        if (imageHolders != null) {
            for (UploadImageViewHolder imageHolder : imageHolders) {
                imageHolder.cancelAllUploads();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initSimpleTopBar(SimpleTopBar simpleTopBar) {
        simpleTopBar.clear();
        simpleTopBar.setMiddleTextViewVisible(true);
        simpleTopBar.setLeftViewVisible(true);
        simpleTopBar.setMiddleTuanLayoutVisible(false);
        simpleTopBar.setBackgroundResource(R.color.white);
        simpleTopBar.setTitleColorResource(R.color.text_main_33);
        if (!TextUtils.isEmpty(opText)) {
            simpleTopBar.setMiddleText(opText);
        } else {
            simpleTopBar.setMiddleText("评价有奖");
        }
        simpleTopBar.addLeftMenu(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        simpleTopBar.addRightMenu(2, R.drawable.ic_c2c_actbar_more, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View item) {
        // Id 1 behaves like the back key, asking first when there is input; id 2 toggles the more
        // menu.
        switch (item.getId()) {
            case 1:
                if (hasRatingInput()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case 2:
                // A tap while the menu is open closes it instead of opening it again.
                if (moreMenuWindow != null && moreMenuWindow.isShowing()) {
                    moreMenuWindow.dismiss();
                } else {
                    popMoreMenu(item);
                }
                break;
            default:
                break;
        }
    }
}
