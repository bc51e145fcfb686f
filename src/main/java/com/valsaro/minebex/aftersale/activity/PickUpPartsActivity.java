/*
 * Door-to-door pickup booking page for an after-sale return. It loads the pickup info for the
 * biz_id extra, binds it, and then requests a freight estimate; a new estimate is fetched whenever
 * the sender address or parcel weight changes. The user picks a time window in a dialog and an
 * address in a picker activity, sets the weight with plus and minus buttons, and ticks the
 * agreement and free-pay toggles. These choices live in fields that submitOrder reads. Submitting
 * requires the agreement and a chosen time, and a server success posts ReturnOrderSubmittedEvent
 * and closes the page.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.aftersale.dialog.AfterSaleTimeSelectDialog;
import com.valsaro.minebex.aftersale.model.PickUpPartsInfoModel;
import com.valsaro.minebex.aftersale.model.ShipmentEvaluateModel;
import com.valsaro.minebex.aftersale.request.GetShipmentEvaluateRequest;
import com.valsaro.minebex.aftersale.request.PickUpPartsInfoRequest;
import com.valsaro.minebex.aftersale.request.SubmitShipmentReturnOrderRequest;
import com.valsaro.minebex.aftersale.view.TipsLeftRightView;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTag("上门取件")
@Router(value = {"bd/aftersale/reverse_logistic"}, bundleName = "Core", login = true)
public class PickUpPartsActivity extends BdBaseActivity implements View.OnClickListener {

    // Matched in onActivityResult to recognise the address picker's answer.
    private static final int REQUEST_CODE_ADDRESS = 1000;
    private SquareRoundedImageView productImageView;
    private TextView productTitleView;
    private TextView priceView;
    private TextView pickUpTimeView;
    private TextView nameView;
    private TextView telView;
    private TextView addressView;
    private TextView provinceView;
    private TextView weightView;
    private TextView serviceAgreementView;
    private TextView freightDescView;
    private ImageView checkView;
    // Starts unticked, so submitOrder refuses until the user taps the check view.
    private boolean agreed = false;
    // Overwritten with the server's default in bindFreePay when a free-pay option exists; sent
    // with the order.
    private boolean freePayAgreed = false;
    private PickUpPartsInfoModel partsInfo;
    private LinearLayout feesContainer;
    private RelativeLayout freePayLayout;
    private TextView freePayLabelView;
    private TextView freePayContentView;
    private TextView freePayTipsView;
    private ImageView freePayAgreeView;
    private String bizId;
    // Stays 0 unless the user picks an address, and is submitted as is.
    private int addressId;
    private String senderAddress;
    private String receiverAddress;
    // Zero means no window is chosen; submitOrder checks both bounds for that.
    private long pickUpStartTime;
    private long pickUpEndTime;
    private String senderName;
    // Parcel weight in whole kilograms. It starts at 1, and changeWeight never lets it go below 1.
    private int weight = 1;
    private static final int TYPE_MINUS = 0;
    private static final int TYPE_PLUS = 1;
    private static final String WEIGHT_UNIT = "KG";
    // These two are only read by trackAction as analytics values.
    private int insureFee;
    private int evaluatePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_pick_up_parts);
        setCenterTitle(getString(R.string.after_sale_pick_up_parts));
        initView();

        // Runs after initView because the response handlers write straight into the views found
        // there.
        loadData();
    }

    private void initView() {
        productImageView = findViewById(R.id.iv_product_img);
        productTitleView = findViewById(R.id.iv_product_title);
        priceView = findViewById(R.id.tv_product_price);
        pickUpTimeView = findViewById(R.id.tv_pick_up_time);
        nameView = findViewById(R.id.tv_name);
        telView = findViewById(R.id.tv_tel);
        addressView = findViewById(R.id.tv_address);
        provinceView = findViewById(R.id.tv_province);
        weightView = findViewById(R.id.tv_weight);
        checkView = findViewById(R.id.iv_check);
        serviceAgreementView = findViewById(R.id.tv_service_agreement);
        feesContainer = findViewById(R.id.ll_fees_container);
        freePayLayout = findViewById(R.id.rl_free_pay);
        freePayLabelView = findViewById(R.id.tv_label);
        freePayContentView = findViewById(R.id.tv_content);
        freePayTipsView = findViewById(R.id.tv_tips);
        freePayAgreeView = findViewById(R.id.iv_btn_free_pay_agree);

        freightDescView = findViewById(R.id.tv_freight_price_desc);
        checkView.setOnClickListener(view -> onAgreeClick(view));
        findViewById(R.id.iv_plus).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.ll_pick_up_address_container).setOnClickListener(this);
        findViewById(R.id.ll_pick_up_time_container).setOnClickListener(this);
    }

    private void onAgreeClick(View view) {
        // Flips the flag and swaps the icon; submitOrder reads only the flag.
        agreed = !agreed;
        if (agreed) {
            checkView.setImageResource(R.drawable.ic_after_sales_big_gift_selected);
        } else {
            checkView.setImageResource(R.drawable.pay_user_agreement_unselected);
        }
    }

    private void loadData() {
        // Whatever the extra holds, including null, is passed to every later request.
        bizId = getIntent().getStringExtra("biz_id");
        PickUpPartsInfoRequest request = new PickUpPartsInfoRequest(bizId);
        request.setRequestListener(new ApiRequestListener<PickUpPartsInfoModel>() {
            // Only a success binds the page; completion and errors take no action here.
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(PickUpPartsInfoModel result) {
                handleInfo(result);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);
    }

    private void handleInfo(PickUpPartsInfoModel result) {
        // A null result leaves partsInfo unset and no estimate is requested.
        if (result == null) {
            return;
        }
        partsInfo = result;
        bindData();
        // Requested after bindData so that the estimate uses the sender and receiver addresses
        // just copied from the info.
        loadShipmentEvaluate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                // A cancelled picker leaves the current address untouched.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Address address = data.getParcelableExtra("address");
                onAddressSelected(address);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pick_up_time_container) {
            onPickUpTimeClick();
        } else if (id == R.id.ll_pick_up_address_container) {
            onAddressClick();
        } else if (id == R.id.iv_minus) {
            changeWeight(TYPE_MINUS);
        } else if (id == R.id.iv_plus) {
            changeWeight(TYPE_PLUS);
        } else if (id == R.id.btn_submit) {
            trackSubmitClick();
            submitOrder();
        }
    }

    private void bindData() {
        // Name and phone are shown only when a refund order is present, while senderName below is
        // copied in every case.
        if (partsInfo.mRefundOrder != null) {
            ImageLoader.with(this).load(partsInfo.mRefundOrder.imageUrl).defaultPlaceholder().into(productImageView);
            productTitleView.setText(partsInfo.mRefundOrder.title);
            String price = "¥" + BdUtils.formatPrice(partsInfo.mRefundOrder.price);
            priceView.setText(price);

            nameView.setText(partsInfo.mSenderName);
            telView.setText(partsInfo.mSenderPhone);
        }

        senderAddress = partsInfo.mSenderAddress;
        receiverAddress = partsInfo.mReceiverAddress;
        senderName = partsInfo.mSenderName;
        addressView.setText(senderAddress);
        provinceView.setText(receiverAddress);
        freightDescView.setText(partsInfo.mAttachDesc);
        bindFreePay();
        bindAgreement();
        showFees(partsInfo.mFeeInfo);
    }

    private void bindFreePay() {
        // Without a server option the row is hidden, and freePayAgreed keeps its current value.
        if (partsInfo.mFreePayRadio == null) {
            freePayLayout.setVisibility(View.GONE);
            return;
        }
        freePayLayout.setVisibility(View.VISIBLE);
        freePayContentView.setText(partsInfo.mFreePayRadio.content);
        freePayLabelView.setText(partsInfo.mFreePayRadio.label);
        freePayAgreed = partsInfo.mFreePayRadio.selected;
        freePayTipsView.setText(buildAgreementSpan(partsInfo.mFreePayRadio.tips, partsInfo.mFreePayRadio.url));
        freePayTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        freePayLayout.setOnClickListener(v -> onFreePayClick(v));
        refreshFreePayIcon();
    }

    private void onFreePayClick(View v) {
        freePayAgreed = !freePayAgreed;
        refreshFreePayIcon();
    }

    private void refreshFreePayIcon() {
        if (freePayAgreed) {
            freePayAgreeView.setImageResource(R.drawable.ic_after_sales_big_gift_selected);
        } else {
            freePayAgreeView.setImageResource(R.drawable.pay_user_agreement_unselected);
        }
    }

    private void bindAgreement() {
        // The service agreement text has its 《…》 part linked to the agreement URL.
        serviceAgreementView.setText(buildAgreementSpan("我已阅读并同意《服务协议》", partsInfo.mAgreementUrl));
        serviceAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Makes the part from the first 《 through the first 》 clickable and coloured; an empty text
    // gives an empty span. For example, in 我已阅读并同意《服务协议》, 《 is at index 7 and 》 at index 12, so
    // the span covers 7 to 13. If either mark is missing, the indexes are invalid, setSpan throws,
    // and the exception is caught, so the plain text is returned.
    private SpannableString buildAgreementSpan(String text, String url) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString span = new SpannableString(text);
        int start = text.indexOf("《");
        int end = text.indexOf("》") + 1;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link opens through the router with the URL that was passed in.
                RouterUtils.tryOpenRoute(mContext, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0FA8F5"));
                ds.setUnderlineText(false);
            }
        };
        try {
            span.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#4990E2")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return span;
    }

    private void showFees(List<PickUpPartsInfoModel.FeeInfo> feeInfo) {
        // Cleared first so that each new estimate replaces the fee rows instead of adding to them.
        feesContainer.removeAllViews();
        if (feeInfo == null || feeInfo.isEmpty()) {
            feesContainer.setVisibility(View.GONE);
            return;
        }
        feesContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < feeInfo.size(); i++) {
            TipsLeftRightView feeView = new TipsLeftRightView(mContext);
            // Only the first fee row gets the special attribute.
            if (i == 0) {
                feeView.setSpecialAttribute();
            }
            feeView.updateView(feeInfo.get(i));
            feesContainer.addView(feeView);
        }
    }

    private void onAddressSelected(Address address) {
        if (address == null) {
            return;
        }
        // Joins province, city, area and town with single spaces, e.g. "A B C D". A null part
        // prints as "null".
        senderAddress = String.format("%s %s %s %s", address.mProvince, address.mCity, address.mArea, address.mTown);
        addressId = address.mId;
        senderName = address.mName;
        addressView.setText(senderAddress);
        nameView.setText(address.mName);
        telView.setText(address.mPhone);
        // A new sender address changes the freight, so the estimate is fetched again.
        loadShipmentEvaluate();
    }

    // Minus at weight 1 returns without a request; at 3 it drops to 2 and re-estimates. Plus has
    // no upper bound. weight changes before the request, but weightView is only refreshed when an
    // estimate succeeds.
    private void changeWeight(int type) {
        String trackText = "";
        switch (type) {
            case TYPE_MINUS:
                if (weight != 1) {
                    weight -= 1;
                    trackText = "减少重量";
                } else {
                    return;
                }
                break;
            case TYPE_PLUS:
                weight += 1;
                trackText = "增加重量";
                break;
        }
        fetchShipmentEvaluate(type, trackText);
    }

    private void loadShipmentEvaluate() {
        // Type -1 marks a refresh not caused by a weight tap, so handleResult records no tracking
        // event.
        fetchShipmentEvaluate(-1, "");
    }

    private void fetchShipmentEvaluate(int type, String trackText) {
        // The dialog is dismissed in onComplete, whether the request succeeds or fails.
        showLoadingDialog();
        GetShipmentEvaluateRequest request = new GetShipmentEvaluateRequest();
        request.setWeight(weight);
        request.setSenderAddress(senderAddress);
        request.setReceiverAddress(receiverAddress);
        request.setBizId(bizId);
        request.setRequestListener(new ApiRequestListener<ShipmentEvaluateModel>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ShipmentEvaluateModel result) {
                handleResult(result);
            }

            @Override
            public void onError(Exception e) {

            }

            public void handleResult(ShipmentEvaluateModel result) {
                // The insurance fee comes from the loaded pickup info, not from the estimate.
                insureFee = partsInfo.mInsureFee;
                evaluatePrice = result.mEvaluatePrice;
                // Tracking happens only after a successful weight tap, so the event carries the
                // freshly set fee values.
                if (!TextUtils.isEmpty(trackText) && type != -1) {
                    trackAction(trackText);
                }
                freightDescView.setText(result.mAttachDesc);
                showFees(result.mFeeInfo);
                // For example, a weight of 2 shows as "2KG".
                weightView.setText(weight + WEIGHT_UNIT);
            }
        });
        addRequestToQueue(request);
    }

    private void onPickUpTimeClick() {
        trackTimeClick();
        // Cleared before the dialog opens, so a dismissed dialog leaves submit blocked until a new
        // window is chosen.
        pickUpStartTime = 0;
        pickUpEndTime = 0;
        new AfterSaleTimeSelectDialog(mContext, bizId, AfterSaleTimeSelectDialog.TYPE_PRE_SALE_PICKUP).setOnTimeSelectListener((startTime, endTime, startEndStr) -> onTimeSelected(startTime, endTime, startEndStr));
    }

    private void onTimeSelected(long startTime, long endTime, String startEndStr) {
        pickUpStartTime = startTime;
        pickUpEndTime = endTime;
        pickUpTimeView.setText(startEndStr);
    }

    private void onAddressClick() {
        trackAddressClick();
        Intent intent = new Intent();
        // Opens the delivery-address page for a result, which is handled under
        // REQUEST_CODE_ADDRESS.
        intent.setClass(this, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/delivery_address"));
        intent.putExtra("address_type", 0);
        ActivityLauncher2.startActivityForResult(this, intent, REQUEST_CODE_ADDRESS);
    }

    private void submitOrder() {
        // The agreement is checked first, so the user sees that prompt before the time prompt.
        if (!agreed) {
            DToast.showToast(this, "请阅读并同意《服务协议》");
            return;
        }

        // Both bounds must be set. They are only nonzero after onTimeSelected.
        if (pickUpEndTime == 0 || pickUpStartTime == 0) {
            DToast.showToast(this, "请选择取件时间");
            return;
        }
        showLoadingDialog();
        SubmitShipmentReturnOrderRequest request = new SubmitShipmentReturnOrderRequest();
        // Sends the fields gathered on this page; addressId is 0 if no address was picked.
        request.setBizId(bizId).setSenderAddress(senderAddress).setSenderAid(addressId).setWeight(weight).
                setReceiveTimeRange(pickUpStartTime, pickUpEndTime).setSenderName(senderName).setFreePayRadio(freePayAgreed).
                setRequestListener(new ApiRequestListener<CommonData>() {
                    // onComplete runs after success or error alike. The submitted event is posted
                    // and the page closes only when the server reports success; its message is
                    // shown on any answer.
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CommonData result) {
                        showResultMessage(result);
                        if (result != null && result.success) {
                            EventBus.getDefault().post(new CommonEvents.ReturnOrderSubmittedEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors with no message show no toast.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            DToast.showToast(AppGlobals.getApplication(), e.getMessage());
                        }
                    }

                    public void showResultMessage(CommonData result) {
                        // The server message is shown for any non-null answer, whether it reports
                        // success or failure.
                        if (result != null) {
                            DToast.showToast(AppGlobals.getApplication(), result.message);
                        }
                    }
                });
        addRequestToQueue(request);
    }


    // Each tap handler records a click event whose e_name names the action.
    private void trackAddressClick() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("e_name", "上门取件预约页面选择收货地址");
        EventTracker.getInstance().trackEvent("event_click", maps);
    }

    private void trackSubmitClick() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("e_name", "上门取件预约页面确认预约");
        EventTracker.getInstance().trackEvent("event_click", maps);
    }

    private void trackTimeClick() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("e_name", "上门取件预约页面预约时间选择点击");
        EventTracker.getInstance().trackEvent("event_click", maps);
    }

    // Reuses the address-click e_name and adds the addresses, weight, action and the two fee
    // values, which handleResult has just set.
    private void trackAction(String s) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("e_name", "上门取件预约页面选择收货地址");
        maps.put("receive_prov", receiverAddress);
        maps.put("send_prov", senderAddress);
        maps.put("weight", weight);
        maps.put("action", s);
        maps.put("yunfei", evaluatePrice);
        maps.put("yunfeixian", insureFee);
        EventTracker.getInstance().trackEvent("event_click", maps);
    }
}
