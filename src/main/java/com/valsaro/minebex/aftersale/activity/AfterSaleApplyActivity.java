/*
 * Runs the screen where a user fills in and submits an after-sale request for one order item.
 * onCreate builds an AfterSaleApplyPresenter, and its public fields (service type, product status,
 * reason id, refund number, amounts, rot rate) hold the form state. The presenter reports loaded
 * data through onRefundReasonLoaded, onServiceTypesLoaded and onSkuLoaded. Each user choice writes
 * one of those fields and then calls a fixed chain of refresh methods, which rebuild visibility
 * and amounts from the presenter. submitApply validates the form in order and passes everything to
 * presenter.checkApplyBeforeSubmit. Picking an image goes through a generated permissions
 * dispatcher and request codes built by UploadImageViewHolder.
 */
package com.valsaro.minebex.aftersale.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.ChoiceDialog.DialogBuilder;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.adapter.AftersaleSelectAdapter;
import com.valsaro.minebex.aftersale.dialog.AfterSaleSkuDialog;
import com.valsaro.minebex.aftersale.dialog.AterSaleReasonDialog;
import com.valsaro.minebex.aftersale.dialog.BigGiftListDialog;
import com.valsaro.minebex.aftersale.dialog.BigGiftEmptyDialog;
import com.valsaro.minebex.aftersale.dialog.RefundTipDialog;
import com.valsaro.minebex.aftersale.listener.AfterSaleBigGiftSubmitListener;
import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.aftersale.model.ProductStatusData;
import com.valsaro.minebex.aftersale.model.RotRate;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.aftersale.model.TitleModel;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageViewHolder;
import com.valsaro.beishop.discovery.publish.uploadimg.UploadStatus;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Routed page that requires login. The PermissionsDispatcher annotations make the library generate
 * AfterSaleApplyActivityPermissionsDispatcher, which guards startCameraCapture and
 * startGalleryPick. The activity listens for its own clicks, and presenter callbacks arrive
 * through IAfterSaleApplyView.
 */
@Router(value = "bb/trade/apply_refund", bundleName = "Core", isPublic = false, login = true)
@PageTag(value = "售后申请")
@RuntimePermissions
public class AfterSaleApplyActivity extends BdBaseActivity implements View.OnClickListener, AfterSaleApplyPresenter.IAfterSaleApplyView {

    /**
     * Service type ids that are compared with presenter.refundType. TYPE_RETURN enables the
     * rot-rate selector, and both ids enable the extra hint in refreshReasonDesc.
     */
    public static final int TYPE_RETURN = 2;
    public static final int TYPE_EXCHANGE = 3;
    // 换商品
    private static final int TYPE_CHANGE_PRODUCT = 4;

    /**
     * Created first in onCreate and never replaced. Dialogs and refresh methods read and write its
     * public fields directly, so it is the single place the form state lives.
     */
    private AfterSaleApplyPresenter presenter;

    // 退款类型
    private TextView refundTypeText;
    // 退款原因
    private TextView reasonText;
    // 退款原因描述
    private TextView reasonDescText;
    // 退款原因描述更多
    private TextView reasonDescMoreText;
    // 补充退款原因描述
    private TextView hintText;
    // 退款数量
    private TextView numberText;
    // 退款金额
    private EditText feeEdit;
    /**
     * Shows presenter.secondaryStatus formatted by CommonUtils.formatCents. It is editable only
     * under the same condition as feeEdit.
     */
    private EditText beibiFeeEdit;
    // 退款描述
    private EditText detailEdit;
    // 描述字数提醒
    private TextView indicatorText;
    // 上传图片处理器
    private UploadImageViewHolder uploadHolder;
    // 货物状态
    private LinearLayout shipmentStatusContainer;
    /**
     * Its current text is also used as the key that preselects an entry in
     * showShipmentStatusDialog.
     */
    private TextView shipmentStatusText;
    // 退款金额容器
    private LinearLayout feeContainer;
    // 退还贝币容器
    private LinearLayout beibiFeeContainer;
    // 赔偿比例容器
    private LinearLayout rateContainer;
    // 赔偿比例
    private TextView rateText;
    // 上门服务 顶部间隔
    private LinearLayout door2doorTopBlank;
    // 上门服务子容器
    private RelativeLayout door2doorLayout;
    // 上门服务开关
    private Switch door2doorSwitch;
    // 上门服务内容描述
    private RelativeLayout door2doorDescLayout;
    // 上门服务描述容器
    private LinearLayout door2doorDescContainer;
    // 提交按钮
    private Button submitButton;
    // 退款费用提示图标
    private ImageView feeTipIcon;

    // 对话框
    private AterSaleReasonDialog reasonDialog;
    /**
     * Parent of reasonDescText and reasonDescMoreText. refreshReasonDesc hides it whenever
     * presenter.getReasonTips() is empty.
     */
    private LinearLayout reasonDescContainer;

    // 有否选择售后数量
    private boolean numberSelected = false;
    // 有否填写售后描述
    private boolean descFilled = false;
    // 金额输入监听是否已添加
    private boolean watchersAttached = false;

    /**
     * Limits feeEdit input to two digits after the dot and tidies stray dots. onTextChanged
     * records how many characters go past that limit, and afterTextChanged removes them. It is
     * attached only while the fee is editable (see refreshFeeViews), so code that sets the text
     * itself detaches it first.
     */
    private TextWatcher feeWatcher = new TextWatcher() {
        // Counts the dot plus two decimals. For "12.345": length 6 − dot index 2 − 3 = 1 extra
        // character.
        private final static int MAX_DECIMALS = 3;
        // Holds the overflow measured by the last onTextChanged. It is reset to 0 after each trim.
        int extraDecimals = 0;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                extraDecimals = s.toString().length() - s.toString().indexOf(".") - MAX_DECIMALS;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }

            if (feeEdit == null) {
                return;
            }

            // A leading dot gets a zero in front, so ".5" becomes "0.5". setText here runs the
            // watcher again on the new text before this call continues.
            if (s.toString().startsWith(".")) {
                feeEdit.setText("0" + s);
                feeEdit.setSelection(feeEdit.getText().toString().length());
            }
            // Re-reads the field because the line above may have changed it.
            String tempStr = feeEdit.getText().toString();

            if (extraDecimals > 0) {
                // Guards against a negative substring end when the field is shorter than the
                // overflow.
                if (tempStr.length() - extraDecimals >= 0) {
                    // Cuts the overflow from the end, so "12.345" becomes "12.34". The setText
                    // below fires the watcher again, and that pass measures 0 overflow and leaves
                    // the text alone.
                    tempStr = tempStr.substring(0, s.toString().length() - extraDecimals);
                    // "..." is checked before ".." so a tripled dot collapses to one. Two separate
                    // dots, as in "1.2.", instead lose the last character and become "1.2".
                    if (tempStr.contains("...")) {
                        tempStr = tempStr.replace("...", ".");
                    } else if (tempStr.contains("..")){
                        tempStr = tempStr.replace("..", ".");
                    } else if (tempStr.indexOf(".") != tempStr.lastIndexOf(".")) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                    feeEdit.setText(tempStr);
                    if (feeEdit.getText() != null) {
                        feeEdit.setSelection(feeEdit.getText().toString().length());
                    }
                }
                // Cleared so a stale count cannot trim the next edit, which may not contain a dot
                // at all.
                extraDecimals = 0;
            } else {
                // No overflow, but a second dot may have been typed. The same collapse rules
                // apply: "1..2" → "1.2", "1.2." → "1.2".
                if (tempStr.indexOf(".") != tempStr.lastIndexOf(".")) {
                    if (tempStr.contains("...")) {
                        tempStr = tempStr.replace("...", ".");
                    } else if (tempStr.contains("..")){
                        tempStr = tempStr.replace("..", ".");
                    } else if (tempStr.indexOf(".") != tempStr.lastIndexOf(".")) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                    feeEdit.setText(tempStr);
                    if (feeEdit.getText() != null) {
                        feeEdit.setSelection(feeEdit.getText().toString().length());
                    }
                }
            }
        }
    };

    /**
     * Same two-decimal and dot-cleanup logic as feeWatcher, applied to beibiFeeEdit. It is
     * attached and detached together with feeWatcher.
     */
    private TextWatcher beibiFeeWatcher = new TextWatcher() {
        private final static int MAX_DECIMALS = 3;
        int extraDecimals = 0;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                extraDecimals = s.toString().length() - s.toString().indexOf(".") - MAX_DECIMALS;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }

            if (beibiFeeEdit == null) {
                return;
            }

            if (s.toString().startsWith(".")) {
                beibiFeeEdit.setText("0" + s);
                beibiFeeEdit.setSelection(beibiFeeEdit.getText().toString().length());
            }

            String tempStr = beibiFeeEdit.getText().toString();

            if (extraDecimals > 0) {
                if (tempStr.length() - extraDecimals >= 0) {
                    tempStr = tempStr.substring(0, s.toString().length() - extraDecimals);
                    if (tempStr.contains("...")) {
                        tempStr = tempStr.replace("...", ".");
                    } else if (tempStr.contains("..")){
                        tempStr = tempStr.replace("..", ".");
                    } else if (tempStr.indexOf(".") != tempStr.lastIndexOf(".")) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                    beibiFeeEdit.setText(tempStr);
                    if (beibiFeeEdit.getText() != null) {
                        beibiFeeEdit.setSelection(beibiFeeEdit.getText().toString().length());
                    }
                }
                extraDecimals = 0;
            } else {
                if (tempStr.indexOf(".") != tempStr.lastIndexOf(".")) {
                    if (tempStr.contains("...")) {
                        tempStr = tempStr.replace("...", ".");
                    } else if (tempStr.contains("..")){
                        tempStr = tempStr.replace("..", ".");
                    } else if (tempStr.indexOf(".") != tempStr.lastIndexOf(".")) {
                        tempStr = tempStr.substring(0, tempStr.length() - 1);
                    }
                    beibiFeeEdit.setText(tempStr);
                    if (beibiFeeEdit.getText() != null) {
                        beibiFeeEdit.setSelection(beibiFeeEdit.getText().toString().length());
                    }
                }
            }
        }
    };

    // 商品更换
    private LinearLayout pdtChangeContainer;
    private TextView pdtChangeText;
    /**
     * Together with selectedSkuCount, it must be above 0 before submitApply accepts a
     * change-product request from a self-operated service. Written by the SKU dialog in
     * onSkuLoaded and zeroed by resetSkuSelection.
     */
    private int selectedSkuId;
    private int selectedSkuCount;
    /**
     * Display text and submitted label for the chosen SKU. When the SKU came from a gift pack, it
     * is prefixed with giftPrefix.
     */
    private String selectedSkuText;
    /**
     * Set to the chosen pack name plus a comma when a gift pack is picked. For pack "A" and SKU
     * "B" the label becomes "A,B". It keeps its last value until another pack is chosen.
     */
    private String giftPrefix = "";
    private TextView changeTitleText;
    // 小图标文案
    private TextView uploadImgDescText;
    // 图片下方描述
    private com.valsaro.minebex.aftersale.view.AfterSaleDescView bottomUploadDescView;


    /**
     * The order of steps matters here. The presenter must exist before it reads the intent extras.
     * If loadIntentExtras returns false, the method returns before views are bound and before
     * reasons are requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply);
        presenter = new AfterSaleApplyPresenter(this);
        if (!presenter.loadIntentExtras()) return;
        initViews();
        // Called last because its results come back through onRefundReasonLoaded and
        // onServiceTypesLoaded, which write to the views bound above.
        presenter.loadRefundReasons();
    }

    /**
     * Routes clicks by view identity for the submit button and the door-to-door description, and
     * by view id for everything else.
     */
    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            submitApply();
        } else if (view.getId() == R.id.tv_after_sale_refund_type) {
            if (presenter.refundReasonData != null) {
                showRefundTypeDialog(presenter.refundReasonData.lstService);
            }
        } else if (view.getId() == R.id.tv_after_sale_reason) {
            // Reasons are looked up by both service type id and product status, so both must be
            // chosen before the reason dialog can open.
            if (presenter.serviceTypeData == null) {
                showToast("请先选择售后类型");
                return;
            }
            if (presenter.productStatus == -1) {
                showToast("请先选择货物状态");
                return;
            }
            if (presenter.refundReasonData != null) {
                showReasonDialog(presenter.refundReasonData.getReasons(presenter.serviceTypeData.id, presenter.productStatus));
            }
        } else if (view.getId() == R.id.tv_after_sale_number) {
            showNumberDialog();
        } else if (view == door2doorDescLayout) {
            if (presenter.serviceTypeData != null && !TextUtils.isEmpty(presenter.serviceTypeData.door2DoorDescUrl)) {
                // The description URL is wrapped in an Ads object with only target set, and
                // AdsHandlerChain is left to open it.
                Ads ads = new Ads();
                ads.target = presenter.serviceTypeData.door2DoorDescUrl;
                AdsHandlerChain.handleAds(ads, this);
            }
        } else if (view.getId() == R.id.tv_after_sale_shipment_status) {
            showShipmentStatusDialog();
        } else if (view.getId() == R.id.tv_after_sale_rate) {
            showRateDialog();
        } else if (view.getId() == R.id.iv_after_sale_fee_tip) {
            showFeeTipDialog();
        } else if (view.getId() == R.id.tv_pdt_change) {
            // The product-change picker works only for a self-operated service type. Otherwise the
            // click is ignored.
            if (presenter == null || presenter.serviceTypeData == null || !presenter.serviceTypeData.isSelf)
                return;
            ServiceTypeData item = presenter.serviceTypeData;
            // Gift packs go through BigGiftListDialog first. A non-positive iid means there is
            // nothing to exchange. A single item loads its SKUs directly, and the result arrives
            // in onSkuLoaded.
            if (item.isGiftPacks) {
                //套餐
                final BigGiftListDialog dialog = new BigGiftListDialog(mContext, item.price);
                dialog.loadData();
                dialog.setSubmitListener(new AfterSaleBigGiftSubmitListener() {
                    @Override
                    public void onSubmitGift(int iid, String name) {
                        // Remembers the pack name so onSkuLoaded can put it in front of the SKU
                        // name.
                        giftPrefix = name + ",";
                        if (presenter != null) {
                            presenter.loadSkuInfo(iid);
                        }

                    }
                });
            } else if (item.iid <= 0) {
                //没有礼物
                new BigGiftEmptyDialog(mContext).show();
            } else {
                //单品
                presenter.loadSkuInfo(item.iid);
            }
        }
    }

    /**
     * Binds every view and listener. It runs only after loadIntentExtras succeeds, so all view
     * fields are non-null from here on.
     */
    private void initViews() {
        setCenterTitle(presenter.getRefundTitle());

        refundTypeText = findViewById(R.id.tv_after_sale_refund_type);
        refundTypeText.setOnClickListener(this);
        door2doorTopBlank = findViewById(R.id.card_door2door_service_top_blank);
        door2doorLayout = findViewById(R.id.refund_rl_door2door_service);
        door2doorSwitch = findViewById(R.id.refund_switch_door2door);
        door2doorDescLayout = findViewById(R.id.refund_rl_door2door_service_desc);
        door2doorDescContainer = findViewById(R.id.refund_ll_door2door_service_desc);
        door2doorDescLayout.setOnClickListener(this);
        shipmentStatusContainer = findViewById(R.id.card_shipment_status_container);
        shipmentStatusText = findViewById(R.id.tv_after_sale_shipment_status);
        reasonText = findViewById(R.id.tv_after_sale_reason);
        reasonText.setOnClickListener(this);
        reasonDescContainer = findViewById(R.id.ll_after_sale_reason_desc_container);
        reasonDescText = findViewById(R.id.tv_after_sale_reason_desc);
        reasonDescMoreText = findViewById(R.id.tv_after_sale_reason_desc_more);
        hintText = findViewById(R.id.tv_hint);
        reasonDescMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tips = presenter.getReasonTips();
                new AlertDialog.Builder(AfterSaleApplyActivity.this)
                        .setTitle("详情")
                        .setMessage(tips)
                        .setCancelable(true)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
        numberText = findViewById(R.id.tv_after_sale_number);
        feeContainer = findViewById(R.id.ll_after_sale_fee);
        rateContainer = findViewById(R.id.ll_after_sale_rate);
        rateText = findViewById(R.id.tv_after_sale_rate);
        rateText.setOnClickListener(this);
        feeEdit = findViewById(R.id.tv_after_sale_fee);
        beibiFeeEdit = findViewById(R.id.tv_after_sale_fee_beibi);
        beibiFeeContainer = findViewById(R.id.ll_after_sale_fee_beibi);
        feeTipIcon = findViewById(R.id.iv_after_sale_fee_tip);
        feeTipIcon.setOnClickListener(this);
        uploadHolder = new UploadImageViewHolder();
        // Five fixed upload slots are registered in order, and their index is the one carried
        // inside the encoded request codes.
        uploadHolder.addImageView((UploadImageView) findViewById(R.id.uiv_image_0));
        uploadHolder.addImageView((UploadImageView) findViewById(R.id.uiv_image_1));
        uploadHolder.addImageView((UploadImageView) findViewById(R.id.uiv_image_2));
        uploadHolder.addImageView((UploadImageView) findViewById(R.id.uiv_image_3));
        uploadHolder.addImageView((UploadImageView) findViewById(R.id.uiv_image_4));
        // Only the first slot starts in the Ready state. submitApply also checks this slot to
        // decide whether an image was provided.
        uploadHolder.getImageView(0).setState(UploadStatus.Ready);
        // Base request code 0. encodeRequestCode later packs this base with a source type (1
        // camera, 2 gallery, 3 image check) and the slot index.
        uploadHolder.setRequestCode(0);
        // Both listeners go through the generated dispatcher, so camera and gallery intents start
        // only after the permission check.
        uploadHolder.setCameraPermissionListener(cameraPermissionListener);
        uploadHolder.setChoosePicPermissionListener(choosePicPermissionListener);
        uploadHolder.setSizeChangeListener(new UploadImageViewHolder.OnUploadImagesSizeChangeListener() {
            @Override
            public void onSizeChanged(int uploadImagesSize) {
                // Mirrors the holder's image count into the presenter for use when submitting.
                presenter.uploadedImageCount = uploadImagesSize;
            }
        });
        uploadImgDescText = findViewById(R.id.tv_after_sale_upload_img_desc);
        detailEdit = findViewById(R.id.et_after_sale_detail);
        indicatorText = findViewById(R.id.et_indicator);
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Keeps descFilled in step with the field, so setting the text in code also
                    // counts. A text of 12 characters shows "12/600".
                    descFilled = s.length() != 0;
                    indicatorText.setText(String.valueOf(s.length()) + "/600");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton = findViewById(R.id.refund_btn_submit);
        submitButton.setOnClickListener(this);
        bottomUploadDescView = com.valsaro.minebex.aftersale.view.AfterSaleDescView.create(mContext,(ViewGroup)findViewById(R.id.fl_bottom_upload_desc));

        pdtChangeContainer = findViewById(R.id.ll_pdt_change_container);
        changeTitleText = findViewById(R.id.tv_change_title);
        pdtChangeText = findViewById(R.id.tv_pdt_change);
        pdtChangeText.setOnClickListener(this);
    }

    /**
     * The holder calls this with the launching activity, base code and slot index. The dispatcher
     * requests CAMERA if needed and then calls startCameraCapture with the same arguments.
     */
    private UploadImageViewHolder.OnCameraPermissionListener cameraPermissionListener = new UploadImageViewHolder.OnCameraPermissionListener() {
        @Override
        public void onCameraGranted(Activity activity, int requestCode, int index) {
            AfterSaleApplyActivityPermissionsDispatcher.startCameraCaptureWithPermissionCheck(AfterSaleApplyActivity.this, activity, requestCode, index);
        }
    };
    /**
     * Same as cameraPermissionListener, but it guards startGalleryPick with
     * WRITE_EXTERNAL_STORAGE.
     */
    private UploadImageViewHolder.OnChoosePicPermissionListener choosePicPermissionListener = new UploadImageViewHolder.OnChoosePicPermissionListener() {
        @Override
        public void onChoosePicGranted(Activity activity, int requestCode, int index) {
            AfterSaleApplyActivityPermissionsDispatcher.startGalleryPickWithPermissionCheck(AfterSaleApplyActivity.this, activity, requestCode, index);
        }
    };

    /**
     * Recomputes both amount fields (in cents) and their visibility and editability from the
     * presenter. Watchers are detached first so the setText calls below are not trimmed or
     * re-entered, and they are re-attached only when editing is allowed.
     */
    private void refreshFeeViews() {
        if (watchersAttached) {
            feeEdit.removeTextChangedListener(feeWatcher);
            beibiFeeEdit.removeTextChangedListener(beibiFeeWatcher);
            watchersAttached = false;
        }
        Product product = presenter.getProduct();
        int shippingFee = presenter.getShippingFee();
        // 设置退还贝币总额
        if (presenter.secondaryStatus == -1) {
            presenter.secondaryStatus = product.mCommissionFee;
        }

        // With a single unit there is no real choice, so refundNumber is fixed at 1. The number
        // text shows "1" only once the user has picked it.
        if (product.mNum == 1) {
            if (numberSelected) {
                numberText.setText("1");
            }
            presenter.refundNumber = 1;
            // 设置合计退款金额
            if (product.mSubTotal != 0) {
                feeContainer.setVisibility(View.VISIBLE);
                beibiFeeContainer.setVisibility(View.VISIBLE);
                // When isLeftNumMatch(1) holds, shipping is added. With subtotal 1990 and shipping
                // 500, refundPriceType is 2490 and the field shows formatCents(2490) plus the
                // shipping suffix. Otherwise only the subtotal is used.
                if (presenter.isLeftNumMatch(1)) {
                    presenter.refundPriceType = product.mSubTotal + shippingFee;
                    feeEdit.setText(CommonUtils.formatCents(product.mSubTotal + shippingFee) + (shippingFee == 0 ? "" : ("(含运费)")));
                } else {
                    presenter.refundPriceType = product.mSubTotal;
                    feeEdit.setText(CommonUtils.formatCents(product.mSubTotal) + (shippingFee == 0 ? "" : ("(含运费)")));
                }

                // 设置退补状态
                presenter.secondaryStatus = product.mCommissionFee;
                beibiFeeEdit.setText(CommonUtils.formatCents(presenter.secondaryStatus));
            } else {
                feeContainer.setVisibility(View.GONE);
                beibiFeeContainer.setVisibility(View.GONE);
            }
        } else {
            // Multi-unit items take the amount from calculateRefundAmount. A 0 result is shown as
            // "0.00" instead of being passed to formatCents.
            if (presenter.calculateRefundAmount() == 0) {
                feeEdit.setText("0.00");
            } else {
                feeEdit.setText(CommonUtils.formatCents(presenter.calculateRefundAmount()));
            }
            beibiFeeEdit.setText(CommonUtils.formatCents(presenter.secondaryStatus));
        }
        numberText.setOnClickListener(this);
        // Amounts become editable only when the presenter allows price edits and productStatus
        // equals 2. In every other case both fields stay read-only and keep their computed values.
        if (presenter.isEditPriceEnabled() && presenter.productStatus == 2) {
            // 设置退款总额可编辑
            feeEdit.setEnabled(true);
            beibiFeeEdit.setEnabled(true);
            boolean isFeeEditEmpty = TextUtils.isEmpty(feeEdit.getText().toString());
            // The hint repeats the maximum just written into the field. When the field is empty,
            // the hint is empty too.
            feeEdit.setHint(isFeeEditEmpty ? "" : ("最多可退" + feeEdit.getText()));
            if (!watchersAttached) {
                feeEdit.addTextChangedListener(feeWatcher);
                beibiFeeEdit.addTextChangedListener(beibiFeeWatcher);
                watchersAttached = true;
            }
        } else {
            // 设置退款总额不可编辑
            feeEdit.setEnabled(false);
            beibiFeeEdit.setEnabled(false);
        }

        // Matches submitApply, which skips amount validation for refundType 1 on a non-C2C order.
        // The fee rows are hidden in exactly that case.
        if (presenter.refundType == 1 && !presenter.isC2cOrder()) {
            feeContainer.setVisibility(View.GONE);
            beibiFeeContainer.setVisibility(View.GONE);
        } else {
            feeContainer.setVisibility(View.VISIBLE);
            beibiFeeContainer.setVisibility(View.VISIBLE);
        }
        // Runs last, so a commission fee of 0 hides the beibi row even when the branch above made
        // it visible.
        if (product.mCommissionFee > 0) {
            beibiFeeContainer.setVisibility(View.VISIBLE);
        } else {
            beibiFeeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps uploaded-image info across recreation under the "image" key. onRestoreInstanceState
     * reads the same key back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uploadHolder != null) {
            outState.putParcelableArrayList("image", uploadHolder.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // uploadHolder is null when onCreate returned early, in which case nothing is restored.
        if (uploadHolder != null) {
            uploadHolder.restoreImages(savedInstanceState.getParcelableArrayList("image"));
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. The order is:
     * uploads still running, a required exchange SKU, the refundType 1 non-C2C shortcut, then
     * number, description and, when editable, the amounts.
     */
    private void submitApply() {
        // 检查是否还有图片正在上传
        if (uploadHolder.isUploading()) {
            showToast(AppGlobals.getApplication().getResources().getString(R.string.tip_is_uploading));
            return;
        }

        // 如果是换商品 必须选择商品
        if (presenter.refundType == TYPE_CHANGE_PRODUCT && presenter.serviceTypeData != null &&
                presenter.serviceTypeData.isSelf && (selectedSkuCount <= 0 || selectedSkuId <= 0)) {
            ToastUtils.show("请选择换货商品哦");
            return;
        }

        // 售后类型为1且不是C2C订单时，不校验件数、描述和金额
        if (presenter.refundType == 1 && !presenter.isC2cOrder()) {
            // The second argument is true when the first upload slot is not Done. Zero amounts and
            // a rot rate of -1 are sent because the fee rows are hidden for this type.
            presenter.checkApplyBeforeSubmit(
                    detailEdit.getText().toString(),
                    uploadHolder.getImageView(0).getState() != UploadStatus.Done,
                    uploadHolder.getDoneFilePaths(),
                    door2doorLayout.getVisibility() == View.VISIBLE && door2doorSwitch.isChecked(),
                    0, 0,-1,selectedSkuCount,selectedSkuId,selectedSkuText);
            return;
        }

        // numberSelected becomes true only after a pick in showNumberDialog. A single-unit product
        // still needs that pick.
        if (!numberSelected) {
            showToast("请选择售后件数");
            return;
        }

        if (!descFilled) {
            showToast("请填写描述说明");
            return;
        }

        // 其他类型的售后
        int refundPriceType;
        // These locals shadow the presenter fields of the same name. They are written back only
        // after every amount check passes.
        int secondaryStatus;
        String beibiFeeStr = beibiFeeEdit.getText().toString().trim();
        String refundFeeStr = feeEdit.getText().toString().trim();
        // When editing is off, the presenter values already computed by refreshFeeViews and
        // showNumberDialog are submitted unchanged.
        if (presenter.isEditPriceEnabled()) {
            // 检查退款金额和退补状态
            if (TextUtils.isEmpty(refundFeeStr)) {
                showToast("请输入退款金额");
                return;
            }
            if (TextUtils.isEmpty(beibiFeeStr)) {
                showToast("请输入退还贝币");
                return;
            }
            refundPriceType = 0;
            secondaryStatus = 0;
            // If parsing fails, the exception is printed and submission stops with a toast.
            try {
                refundPriceType = DisplayUtils.parseCents(refundFeeStr.trim());
                secondaryStatus = DisplayUtils.parseCents(beibiFeeStr.trim());
            } catch (Throwable e) {
                e.printStackTrace();
                showToast("请输入正确的金额");
                return;
            }
            // 如果超过了总金额，提示输入的数量不正确
            if (refundPriceType > presenter.calculateRefundAmount()) {
                showToast(String.format("退款金额不能超过总金额：%s", CommonUtils.formatCents(presenter.calculateRefundAmount())));
                return;
            }
            if (refundPriceType < 0) {
                showToast("退款金额必须大于0");
                return;
            }
            // 存储起来的是分，而不是确定数量的元。
            presenter.refundPriceType = refundPriceType;
            presenter.secondaryStatus = secondaryStatus;
        }

        presenter.checkApplyBeforeSubmit(
                detailEdit.getText().toString(),
                uploadHolder.getImageView(0).getState() != UploadStatus.Done,
                uploadHolder.getDoneFilePaths(),
                door2doorLayout.getVisibility() == View.VISIBLE && door2doorSwitch.isChecked(),
                presenter.refundPriceType, presenter.secondaryStatus,presenter.rotRate,selectedSkuCount,selectedSkuId,selectedSkuText);
    }

    /**
     * Cancels uploads still in flight once the screen is destroyed. uploadHolder is null if
     * initViews never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadHolder != null) {
            uploadHolder.cancelAllUploads();
        }
    }

    /**
     * Non-OK results are only logged. The source type packed into requestCode decides where the
     * image goes next.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.d("aftersale", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        int sourceType = UploadImageViewHolder.extractSourceType(requestCode);
        // Gallery results (source 2, set in startGalleryPick) first open the image check screen
        // with the picked URI. Its result is re-encoded as source 3 with the same base code and
        // slot index, so it comes back here and goes to handleImageResult.
        if (sourceType == 2) {
            Intent intent = TradeRouter.imageCheckIntent((Context) this);
            intent.putExtra("url_key_for_data", data.getDataString());
            ActivityLauncher2.startActivityForResult(this, intent, UploadImageViewHolder.encodeRequestCode(UploadImageViewHolder.extractRequestCode(requestCode), 3, UploadImageViewHolder.extractIndex(requestCode)));
            return;
        } else {
            uploadHolder.handleImageResult(requestCode, data);
        }
    }

    /**
     * Lists the chosen service type's product statuses. The entry whose text matches the current
     * label is preselected, falling back to the first entry.
     */
    private void showShipmentStatusDialog() {
        final ServiceTypeData serviceTypeData = presenter.serviceTypeData;
        if (serviceTypeData == null || serviceTypeData.productStatusDatas == null) {
            return;
        }
        final List<ProductStatusData> productStatuses = serviceTypeData.productStatusDatas;
        final String[] items = new String[productStatuses.size()];
        int checkedId = 0;
        for (int i = 0; i < productStatuses.size(); i++) {
            items[i] = productStatuses.get(i).status;
            if (TextUtils.equals(shipmentStatusText.getText().toString(), items[i])) {
                checkedId = i;
            }
        }
        // Checked after the loop, so an empty status list opens no dialog.
        if (items.length == 0) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(getString(R.string.title_after_sale_ems_status));
        builder.setSingleChoiceItems(items, checkedId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shipmentStatusText.setText(productStatuses.get(which).status);
                presenter.productStatus = productStatuses.get(which).id;
                // Reasons depend on productStatus, so the chosen reason is cleared before the
                // refresh chain runs and rebuilds reason, fees, images and rot rate.
                presenter.refundReasonId = -1;
                refreshReason();
                refreshReasonDesc();
                refreshFeeViews();
                refreshDescAndImages();
                refreshRotRate();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Offers "1" up to the product's unit count, so mNum 3 gives ["1","2","3"], and preselects the
     * current refundNumber. A unit count of 0 produces no dialog.
     */
    private void showNumberDialog() {
        final String[] items = new String[presenter.getProduct().mNum];
        int checkedId = 0;
        for (int i = 0; i < presenter.getProduct().mNum; i++) {
            items[i] = String.valueOf(i + 1);
            if (TextUtils.equals(items[i], String.valueOf(presenter.refundNumber))) {
                checkedId = i;
            }
        }
        if (items.length == 0) {
            return;
        }
        final DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(getString(R.string.tip_select_after_sale_num));
        builder.setSingleChoiceItems(items, checkedId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                numberSelected = true;
                numberText.setText(items[which]);
                presenter.refundNumber = Integer.valueOf(items[which]);
                // 设置剩余未售后数量
                presenter.refundReasonData.leftNum = (presenter.getProduct().mNum - presenter.refundNumber);
                boolean isShowFee = false;
                if (presenter.isLeftNumMatch(presenter.refundNumber)) {
                    presenter.refundPriceType = presenter.getProduct().mSubTotal + presenter.getShippingFee();
                    isShowFee = presenter.getShippingFee() == 0 ? false : true;
                } else {
                    // Proportional share by integer division: 2 of 3 units with subtotal 1000
                    // gives 2000 / 3 = 666 cents.
                    presenter.refundPriceType = presenter.refundNumber * presenter.getProduct().mSubTotal / presenter.getProduct().mNum;
                }

                // Detached so the setText calls below are not trimmed. refreshFeeViews decides
                // whether to re-attach.
                if (watchersAttached) {
                    feeEdit.removeTextChangedListener(feeWatcher);
                    beibiFeeEdit.removeTextChangedListener(beibiFeeWatcher);
                    watchersAttached = false;
                }

                feeEdit.setText(CommonUtils.formatCents(presenter.refundPriceType) + (isShowFee ? "(含运费)" : ""));
                // Commission is split the same way: 2 of 3 units with a fee of 300 gives 200.
                presenter.secondaryStatus = presenter.refundNumber * presenter.getProduct().mCommissionFee / presenter.getProduct().mNum;
                beibiFeeEdit.setText(CommonUtils.formatCents(presenter.secondaryStatus));
                // For mNum > 1 this rewrites feeEdit from calculateRefundAmount and beibiFeeEdit
                // from secondaryStatus. It also re-applies editability.
                refreshFeeViews();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Each reason is a JsonObject with "text", "id" and an optional boolean "show_rot_rate".
     * checkedId stays -1 when no reason text matches the current label.
     */
    private void showReasonDialog(final List<JsonObject> reasons) {
        if (reasons == null || reasons.size() == 0) {
            return;
        }
        String[] items = new String[reasons.size()];
        int checkedId = -1;
        for (int i = 0; i < reasons.size(); i++) {
            items[i] = reasons.get(i).getAsJsonPrimitive("text").getAsString();
            if (TextUtils.equals(reasonText.getText().toString(), items[i])) {
                checkedId = i;
            }
        }

        // Kept in a field so the click listener can dismiss the same dialog instance.
        reasonDialog = new AterSaleReasonDialog(this, Arrays.asList(items), checkedId, new AterSaleReasonDialog.OnReasonClickListener() {
            @Override
            public void onReasonClick(int position, @Nullable String content) {
                JsonObject reason = reasons.get(position);
                reasonText.setText(reason.getAsJsonPrimitive("text").getAsString());
                presenter.refundReasonId = reason.getAsJsonPrimitive("id").getAsInt();
                // A missing "show_rot_rate" key counts as false, which hides the rate selector in
                // refreshRotRate.
                if (reason.getAsJsonPrimitive("show_rot_rate") != null) {
                    presenter.hasRotRate = reason.getAsJsonPrimitive("show_rot_rate").getAsBoolean();
                } else {
                    presenter.hasRotRate = false;
                }
                refreshReasonDesc();
                refreshDescAndImages();
                refreshRotRate();
                reasonDialog.dismiss();
            }
        });
        reasonDialog.show();
    }

    /**
     * Lets the user pick a rot rate. The choice reloads SKU info with that entry's refundNum,
     * stores the rate and recomputes the fees.
     */
    private void showRateDialog() {
        final List<RotRate> rotRates = presenter.getRotRates();
        if (rotRates == null || rotRates.size() == 0) {
            return;
        }
        final String[] items = new String[rotRates.size()];
        int checkedId = 0;
        for (int i = 0; i < rotRates.size(); i++) {
            items[i] = rotRates.get(i).desc;
            if (TextUtils.equals(rateText.getText().toString(), items[i])) {
                checkedId = i;
            }
        }
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(getString(R.string.title_after_sale_rate));
        builder.setSingleChoiceItems(items, checkedId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rateText.setText(items[which]);
                presenter.loadSkuInfo(rotRates.get(which).refundNum);
                presenter.rotRate = rotRates.get(which).rotRate;
                refreshFeeViews();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showFeeTipDialog() {
        RefundTipDialog tipDialog = new RefundTipDialog(mContext, presenter.getRefundAlerts());
        tipDialog.show();
    }

    /**
     * Does nothing when there are no rot rates, including skipping refreshFeeViews. Otherwise it
     * picks the active rate and always ends by recomputing the fees.
     */
    private void refreshRotRate() {
        List<RotRate> rotRates = presenter.getRotRates();
        if (rotRates == null || rotRates.size() == 0) {
            return;
        }

        if (presenter.refundType == TYPE_RETURN && presenter.hasRotRate) {
            rateContainer.setVisibility(View.VISIBLE);
            // When there is an existing refund detail, the entry whose rotRate matches the stored
            // value is shown. If the stored value is still -1, the first entry is used.
            if (presenter.hasRefundDetail) {
                for (int i = 0; i < rotRates.size(); i++) {
                    if (presenter.rotRate == rotRates.get(i).rotRate) {
                        rateText.setText(rotRates.get(i).desc);
                        presenter.loadSkuInfo(rotRates.get(i).refundNum);
                    }
                }
                if (presenter.rotRate == -1) {
                    rateText.setText(rotRates.get(0).desc);
                    presenter.loadSkuInfo(rotRates.get(0).refundNum);
                    presenter.rotRate = rotRates.get(0).rotRate;
                }
            } else {
                rateText.setText(rotRates.get(0).desc);
                presenter.loadSkuInfo(rotRates.get(0).refundNum);
                presenter.rotRate = rotRates.get(0).rotRate;
            }
        } else {
            // 隐藏赔偿比例
            rateContainer.setVisibility(View.GONE);
            // With the selector hidden, the rate is reset to -1 and SKU info is loaded with the
            // last entry's refundNum.
            presenter.rotRate = -1;
            presenter.loadSkuInfo(rotRates.get(rotRates.size() - 1).refundNum);
        }
        refreshFeeViews();
    }

    /**
     * Shows the presenter's notice above the images, or the default image tip when there is no
     * notice. The sample-image view is bound only when sample images exist.
     */
    private void refreshDescAndImages() {
        String notice = presenter.getNotice();
        if (!TextUtils.isEmpty(notice)) {
            ViewUtils.setTextOrHide(uploadImgDescText, notice);
        }else{
            ViewUtils.setTextOrHide(uploadImgDescText, presenter.getDefaultImgTip());
        }

        ArrayList<String> desImages = presenter.getDesImages();
        if (!desImages.isEmpty()){
            String uploadImageHint = presenter.getUploadImageHint();
            bottomUploadDescView.bind(desImages,uploadImageHint);
        }else{
            bottomUploadDescView.setVisible(View.GONE);
        }

    }

    /**
     * 售后原因描述
     */
    private void refreshReasonDesc() {
        // Requires presenter.refundReasonData to be loaded, because its hint is read below without
        // a null check.
        String reasonDesc = presenter.getReasonTips();
        if (!TextUtils.isEmpty(reasonDesc)) {
            reasonDescContainer.setVisibility(View.VISIBLE);
            reasonDescText.setText(reasonDesc);
        } else {
            reasonDescContainer.setVisibility(View.GONE);
        }

        // 补充的提示描述语
        if (!TextUtils.isEmpty(presenter.refundReasonData.hint) && (presenter.refundType == TYPE_RETURN || presenter.refundType == TYPE_EXCHANGE)) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(presenter.refundReasonData.hint);
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * 处理请求返回的退款类型数组数据
     */
    @Override
    public void onServiceTypesLoaded(List<ServiceTypeData> serviceTypes, int type) {
        // Applies the first service type whose id equals type. When none matches, nothing changes.
        for (ServiceTypeData temp : serviceTypes) {
            if (temp.id == type) {
                applyServiceType(temp);
                break;
            }
        }
    }

    /**
     * 处理获取到的退款原因详细信息
     */
    @Override
    public void onRefundReasonLoaded() {

        // Preselects the type the presenter already holds in refundType, using the path that keeps
        // the existing status and reason.
        applyServiceTypeById(presenter.refundReasonData.lstService, presenter.refundType);
    }

    /**
     * 获取到赠品信息后，显示合适的弹窗
     */
    @Override
    public void onSkuLoaded(AfterSaleBdSku aftersaleSku, int number) {
        // A null SKU means nothing is available, so the empty-gift dialog is shown instead of the
        // picker.
        if (aftersaleSku == null) {
            //没有礼物
            new BigGiftEmptyDialog(mContext).show();
            return;
        }
        final AfterSaleSkuDialog skuDialog = new AfterSaleSkuDialog();
        // number is passed through to the dialog with the SKU data.
        skuDialog.setSKU(aftersaleSku, AfterSaleApplyActivity.this, number);
        skuDialog.setSelectedSkuListener(new AfterSaleSkuDialog.SelectedSkuListener() {
            @Override
            public void onSkuSelected(int iid, String name, int number) {
                // Stores the choice that submitApply checks and sends. The label combines the
                // stored giftPrefix and the SKU name.
                selectedSkuId = iid;
                selectedSkuText = giftPrefix + name;
                selectedSkuCount = number;
                pdtChangeText.setText(selectedSkuText);
                skuDialog.dismiss();
            }
        });
        skuDialog.show(getSupportFragmentManager(), AfterSaleSkuDialog.class.getName());
    }

    /**
     * 刷新货物状态
     */
    private void refreshShipmentStatusView() {
        // Unlike setShipmentStatusOptions, this hides the whole row when the presenter has no
        // status text.
        String productStatusText = presenter.getProductStatusText();
        if (!TextUtils.isEmpty(productStatusText)) {
            shipmentStatusContainer.setVisibility(View.VISIBLE);
            shipmentStatusText.setText(productStatusText);
            shipmentStatusText.setOnClickListener(this);
        } else {
            shipmentStatusContainer.setVisibility(View.GONE);
        }
    }

    private void refreshReason() {
        // -1 means no reason is chosen, so the label is cleared. Otherwise the label is filled
        // from the stored refund detail only when that detail has a reasonDesc, and is left
        // unchanged when it does not.
        if (presenter.refundReasonId == -1) {
            reasonText.setText("");
        } else {
            if (presenter.getRefundDetailBizData() != null && !TextUtils.isEmpty(presenter.getRefundDetailBizData().reasonDesc)) {
                reasonText.setText(presenter.getRefundDetailBizData().reasonDesc);
            }
        }
    }

    /**
     * 刷新上门服务视图
     */
    private void refreshServiceType(ServiceTypeData serviceType) {
        // Shows the door-to-door switch row according to the service type's flag.
        if (serviceType.isShowDoor2Door) {
            door2doorLayout.setVisibility(View.VISIBLE);
        } else {
            door2doorLayout.setVisibility(View.GONE);
        }

        List<TitleModel> lstDoor2DoorDesc = serviceType.lstDoor2DoorDesc;
        if (lstDoor2DoorDesc != null && lstDoor2DoorDesc.size() > 0) {
            door2doorDescLayout.setVisibility(View.VISIBLE);
            // Cleared first so repeated calls do not stack duplicate rows. One row is inflated per
            // TitleModel, showing its left and right titles.
            door2doorDescContainer.removeAllViews();
            for (TitleModel titleModel : lstDoor2DoorDesc) {
                View view = LayoutInflater.from(this).inflate(R.layout.aftersale_door2door_desc_view, door2doorDescContainer, false);
                ((TextView)view.findViewById(R.id.refund_tv_desc_title)).setText(titleModel.mLeftTitle);
                ((TextView)view.findViewById(R.id.refund_tv_desc_sub_title)).setText(titleModel.mRightTitle);
                door2doorDescContainer.addView(view);
            }
        } else {
            door2doorDescLayout.setVisibility(View.GONE);
        }

        // The spacer above the section is hidden only when both the switch row and the description
        // rows are absent.
        if (!serviceType.isShowDoor2Door && (lstDoor2DoorDesc == null || lstDoor2DoorDesc.size() == 0)) {
            door2doorTopBlank.setVisibility(View.GONE);
        } else {
            door2doorTopBlank.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示选择退款类型的弹窗，展示给用户，有哪些备选项
     *
     */
    private void showRefundTypeDialog(final List<ServiceTypeData> serviceTypes) {
        // Builds a custom dialog around a list whose names and descriptions are parallel lists by
        // index. Picking a row applies that type and closes the dialog.
        if (serviceTypes == null || serviceTypes.size() == 0) {
            return;
        }
        List<String> typeNames = new ArrayList<>();
        List<String> typeDescs = new ArrayList<>();
        for (int i = 0; i < serviceTypes.size(); i++) {
            typeNames.add(serviceTypes.get(i).name);
            typeDescs.add(serviceTypes.get(i).desc);
        }
        final Dialog dialog;
        LinearLayout refundTypeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.aftersale_select_layout, null);
        dialog = new Dialog(this, R.style.AftersaleNoContentDialogTheme);
        dialog.getWindow().setContentView(refundTypeLayout);
        ListView listView = refundTypeLayout.findViewById(R.id.trade_select_list);
        AftersaleSelectAdapter adapter = new AftersaleSelectAdapter(this, typeNames, typeDescs, new AftersaleSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                selectServiceType(position, serviceTypes);
                dialog.dismiss();
            }
        });

        listView.setAdapter(adapter);
        refundTypeLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void selectServiceType(int position, List<ServiceTypeData> serviceTypes) {
        applyServiceType(serviceTypes.get(position));
    }

    /**
     * Path for a type picked by the user. It sets the type, resets product status and reason to -1
     * and sets up the status options, then runs the refresh chain.
     */
    private void applyServiceType(ServiceTypeData serviceType) {
        presenter.serviceTypeData = serviceType;
        presenter.refundType = serviceType.id;
        refundTypeText.setText(serviceType.name);
        presenter.productStatus = -1;
        // reason 也要重置，因为 reasons和 productStatus有关。
        presenter.refundReasonId = -1;
        presenter.refundReasonId = -1;
        // Runs before refreshFeeViews. A single status option is auto-selected here, and that can
        // set productStatus to 2 and make the amounts editable.
        setShipmentStatusOptions(serviceType.productStatusDatas);
        refreshReasonDesc();
        refreshFeeViews();
        refreshDescAndImages();
        refreshServiceType(serviceType);
        refreshReason();
        refreshRotRate();
        // 重置换货商品选择
        resetSkuSelection();
    }

    /**
     * Clears any exchange choice whenever the service type changes. The exchange row is shown only
     * for TYPE_CHANGE_PRODUCT on a self-operated service.
     */
    private void resetSkuSelection() {
        selectedSkuId = 0;
        selectedSkuCount = 0;
        selectedSkuText = "";
        pdtChangeText.setText("请选择");
        if (presenter != null && presenter.refundType == TYPE_CHANGE_PRODUCT && presenter.serviceTypeData != null && presenter.serviceTypeData.isSelf) {
            pdtChangeContainer.setVisibility(View.VISIBLE);
        } else {
            pdtChangeContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Path for the initial selection. Unlike applyServiceType, it keeps productStatus and
     * refundReasonId as the presenter loaded them and fills fields from any stored refund detail.
     * An unknown id leaves the screen untouched.
     */
    private void applyServiceTypeById(List<ServiceTypeData> serviceTypes, int type) {
        if (serviceTypes == null) return;

        ServiceTypeData recomendType = null;
        for (ServiceTypeData temp : serviceTypes) {
            if (temp.id == type) {
                recomendType = temp;
                break;
            }
        }
        if (recomendType == null) return;
        presenter.serviceTypeData = recomendType;
        presenter.refundType = recomendType.id;
        refundTypeText.setText(recomendType.name);

        refreshShipmentStatusView();
        refreshReasonDesc();
        refreshFeeViews();
        refreshDescAndImages();
        refreshServiceType(recomendType);
        refreshReason();
        if (presenter.refundNumber > 0 && numberSelected) {
            numberText.setText(String.valueOf(presenter.refundNumber));
        }
       // Prefills the fee from a stored detail with watchers detached. A stored fee of 0 shows an
       // empty field, and any other value is shown through formatCents.
       if (presenter.getRefundDetailBizData() != null && presenter.getRefundDetailBizData().refundFee >= 0) {
            if (watchersAttached) {
                feeEdit.removeTextChangedListener(feeWatcher);
                beibiFeeEdit.removeTextChangedListener(beibiFeeWatcher);
                watchersAttached = false;
            }

            if (presenter.getRefundDetailBizData().refundFee == 0) {
                feeEdit.setText("");
            } else {
                feeEdit.setText(CommonUtils.formatCents(presenter.getRefundDetailBizData().refundFee));
            }
        }
        // 如果是补差价的case,描述不使用之前的值
        if (presenter.isSupplementRefund()) {
            // Setting the text fires the detail watcher, so descFilled and the counter follow the
            // prefilled or cleared text.
            detailEdit.setText("");
        } else {
            if (presenter.getRefundDetailBizData() != null && !TextUtils.isEmpty(presenter.getRefundDetailBizData().desc)) {
                detailEdit.setText(presenter.getRefundDetailBizData().desc);
            }
        }


        // When rot rates exist, this calls refreshFeeViews again, which rewrites both fee fields.
        refreshRotRate();
        // 重置换货商品选择
        resetSkuSelection();
    }

    /**
     * Always shows the status row. A single option is auto-selected and stored in productStatus.
     * Otherwise the label is cleared and productStatus keeps the value the caller set.
     */
    private void setShipmentStatusOptions(List<ProductStatusData> productStatuses) {
        // 货物状态
        shipmentStatusContainer.setVisibility(View.VISIBLE);
        if (productStatuses != null && productStatuses.size() == 1) {
            shipmentStatusText.setText(productStatuses.get(0).status);
            presenter.productStatus = productStatuses.get(0).id;
            shipmentStatusText.setOnClickListener(AfterSaleApplyActivity.this);
        } else {
            shipmentStatusText.setText("");
            shipmentStatusText.setOnClickListener(AfterSaleApplyActivity.this);
        }
    }

    /**
     * Empty messages are dropped, and all others are shown with DToast.
     */
    private void showToast(String msg) {
        if(TextUtils.isEmpty(msg)) return;
        com.dovar.dtoast.DToast.showToast(AfterSaleApplyActivity.this, msg);
    }

    /**
     * Called only through the generated dispatcher once CAMERA is granted. The photo is written to
     * the fixed file upload.jpg in Consts.TEMP_IMAGE_DIR, shared through CommonFileProvider. The
     * request code carries source type 1 and the slot index.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startCameraCapture(Activity activity, int requestCode, int index) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, new File(Consts.TEMP_IMAGE_DIR, "upload.jpg")));
        ActivityLauncher2.startActivityForResult(activity, intent, UploadImageViewHolder.encodeRequestCode(requestCode, 1, index));
    }

    /**
     * Called only after WRITE_EXTERNAL_STORAGE is granted. It picks any image from external media
     * with source type 2, which onActivityResult sends through the image check screen.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void startGalleryPick(Activity activity, int requestCode, int index) {
        Intent mediaPickIntent = new Intent(Intent.ACTION_PICK, null);
        mediaPickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ActivityLauncher2.startActivityForResult(activity, mediaPickIntent, UploadImageViewHolder.encodeRequestCode(requestCode, 2, index));
    }

    /**
     * A denial and a "never ask again" for the same permission show the same tip.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Must be forwarded so the generated dispatcher can call the annotated start, denied or
        // never-ask-again methods.
        AfterSaleApplyActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_external_storage);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAskAgain() {
        PermissionsHelper.showPermissionTip(this, R.string.string_permission_external_storage);
    }
}
