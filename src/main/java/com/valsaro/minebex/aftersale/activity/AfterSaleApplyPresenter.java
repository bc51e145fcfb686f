/*
 * Holds the state and the server calls behind the after-sale application screen, while the view
 * only renders the results. loadIntentExtras reads the order ids and, when a prior application is
 * passed as JSON, prefills the selections from it. loadRefundReasons then fetches the reason data
 * that many getters and both validations read, so it must succeed before those are used. The
 * public int fields carry the user's choices, with -1 meaning not chosen. Submitting goes through
 * checkApplyBeforeSubmit, which may ask the user to confirm, and then submitApply, which validates
 * and sends a new, supplementary or edited application. On success, ApplyResultListener posts
 * AfterSaleChangedEvent and finishes the activity.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.aftersale.model.ProductStatusData;
import com.valsaro.minebex.aftersale.model.RefundAlertModel;
import com.valsaro.minebex.aftersale.model.RefundDetail2;
import com.valsaro.minebex.aftersale.model.RefundReasonData;
import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.aftersale.model.RotRate;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.aftersale.request.AfterSaleApplyCheckRequest;
import com.valsaro.minebex.aftersale.request.AfterSaleRequestManager;
import com.valsaro.minebex.event.AfterSaleChangedEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleApplyPresenter {

    /**
     * True when the passed application asks for a supplementary reason; it chooses the legacy
     * submit path and the page title.
     */
    private boolean supplementRefund;
    /**
     * Business type of the order; only "c2c" is tested, through isC2cOrder.
     */
    private String eventType;
    /**
     * Set when the intent carried "RefundDetailBizData", meaning an existing application is being
     * edited or supplemented.
     */
    public boolean hasRefundDetail;
    private String orderItemId;
    private String orderId;
    /**
     * Selection fields use -1 for not chosen; validateSelection rejects -1 in refundType,
     * refundReasonId and refundNumber.
     */
    public int refundType = -1;
    public int productStatus = -1;
    public int refundReasonId = -1;
    public int refundNumber = -1;
    public int refundPriceType = -1;
    public int secondaryStatus = -1;
    /**
     * Stays -1, with hasRotRate false, when the existing application has no "rot_rate" entry.
     */
    public int rotRate = -1;
    public boolean hasRotRate = false;
    public String refundDescription;
    /**
     * Set by the view; when images are required, submitting needs more than 2.
     */
    public int uploadedImageCount = 0;

    /**
     * Filled from the refund reason response and null until loadRefundReasons succeeds.
     */
    private Product product;
    public RefundReasonData refundReasonData;
    public ServiceTypeData serviceTypeData;
    private RefundDetail2 refundDetailBizData;

    /**
     * Receives the callbacks; activity-only calls such as dialogs and finishing go through
     * getAfterSaleActivity.
     */
    private IAfterSaleApplyView view;

    private AfterSaleRequestManager applyService = new AfterSaleRequestManager();



    public AfterSaleApplyPresenter(IAfterSaleApplyView view) {
        this.view = view;
    }

    /**
     * 加载页面跳转过来传过来的参数。
     * @return 如果页面以及退出，那么返回false，这时候不需要处理别的逻辑
     */
    public boolean loadIntentExtras() {
        // Returns false only when the view is not an AfterSaleApplyActivity, so there is no intent
        // to read.
        AfterSaleApplyActivity activity = getAfterSaleActivity();
        if (activity == null) return false;

        Intent intent = activity.getIntent();
        eventType = intent.getStringExtra("eventType");
        orderId = intent.getStringExtra("oid");
        orderItemId = intent.getStringExtra("oiid");
        // Defaults to -1 (unselected) when the extra is absent. The refund detail overrides it below.
        refundType = intent.getIntExtra("serviceTypeCode", -1);
        if (intent.hasExtra("RefundDetailBizData")) {
            hasRefundDetail = true;
            refundDetailBizData = JsonUtils.fromJson(intent.getStringExtra("RefundDetailBizData"),
                    RefundDetail2.class);
        } else {
            hasRefundDetail = false;
        }

        // Values from the existing application override both the intent's serviceTypeCode and the
        // -1 defaults; refundType is parsed from a string.
        if (hasRefundDetail) {
            supplementRefund = refundDetailBizData.showSupplementButton;
            refundType = DisplayUtils.parseInt(refundDetailBizData.refundType);
            refundReasonId = refundDetailBizData.reasonCode;
            refundDescription = refundDetailBizData.desc;
            refundNumber = refundDetailBizData.num;
            refundPriceType = refundDetailBizData.refundFee;

            // An explicit eventType extra wins; only an empty one is replaced by "c2c", and only
            // when the detail marks the order as C2C.
            if (TextUtils.isEmpty(eventType)) {
                // C2C情况
                if (refundDetailBizData.isC2c == 1) {
                    eventType = "c2c";
                }
            }
        }
        return true ;
    }

    public String getRefundTitle() {
        // Gives one of three titles: new application, supplement, or edit; supplementRefund
        // matters only when a detail exists.
        return hasRefundDetail ? (supplementRefund ? "补充售后原因" : "申请售后修改") : "申请售后";
    }

    public Product getProduct() {
        return product;
    }

    public List<RotRate> getRotRates() {
        return refundReasonData.lstRoaRate;
    }

    public boolean updateSubTotal(String subTotalText) {
        // Replaces the product's subtotal with the parsed text; product must already be loaded,
        // and the result is always true.
        int mSubTotal = DisplayUtils.parseInt(subTotalText);
        product.mSubTotal = mSubTotal;
        return true;
    }

    public RefundDetail2 getRefundDetailBizData() {
        return refundDetailBizData;
    }

    public int getShippingFee() {
        // Shipping counts only for a C2C product whose order is still waiting to ship; every other
        // case returns 0.
        if (refundReasonData != null && product != null && "c2c".equals(product.mEventType)
                && "WAIT_FOR_SHIPPING".equals(refundReasonData.orderStatus)) {
            return refundReasonData.shippingFee;
        }
        return 0;
    }

    /**
     * 计算本次申请售后应返还给用户多少钱
     */
    public int calculateRefundAmount() {
        // C2C orders are priced for any service type; other orders are priced only when refundType
        // is not SERVICE_TYPE_REFUND (1). Both cases need the reasons and the product loaded.
        if ((isC2cOrder() || refundType != SERVICE_TYPE_REFUND) && refundReasonData != null && product != null) {
            // A C2C refund of the whole remaining quantity adds shipping: with leftNum 2,
            // refundNumber 2, subtotal 5000 and shipping 800, the result is 5800. Otherwise the
            // result is proportional with integer division: refundNumber 1 of mNum 3 with subtotal
            // 1000 gives 1*1000/3 = 333.
            if (isC2cOrder() && refundNumber == refundReasonData.leftNum) {
                // 如果是C2C订单，并且选择退款售后数量等于当前剩余可售后数量，即为退款全部商品。
                // 全部退款需要在商品扣款的基础上再退还邮费。
                return product.mSubTotal + getShippingFee();
            } else if (refundNumber > 0) {
                // 其他情况，按照单件均价计算退款价格。
                return refundNumber * product.mSubTotal / product.mNum;
            }
        }
        // Non-C2C plain refunds, unloaded data and a refundNumber of 0 or -1 all give 0.
        return 0;
    }


    public boolean isC2cOrder(){
        return "c2c".equals(eventType);
    }


    public boolean isSupplementRefund(){
        return supplementRefund;
    }


    public void loadRefundReasons() {
        // Shows the loading dialog, which RefundReasonListener closes in onComplete; the results
        // arrive in handleRefundReasons.
        getAfterSaleActivity().showLoadingDialog();
        applyService.loadRefundReasons(orderItemId, getOrderId(), new RefundReasonListener());
    }

    private AfterSaleApplyActivity getAfterSaleActivity(){
        // Returns null when the view is some other implementation of IAfterSaleApplyView.
        if (view instanceof AfterSaleApplyActivity){
            return (AfterSaleApplyActivity) view;
        }
        return null;
    }


    public void loadSkuInfo(int itemId) {
        getAfterSaleActivity().showLoadingDialog();
        // The item id goes to SkuListener so that the view learns which item the SKUs belong to.
        applyService.loadItemSkus(itemId, new SkuListener(itemId));
    }

    private String getOrderId() {
        String oid = orderId;
        // Prefers the order id inside the existing application's order item over the "oid" extra.
        if (hasRefundDetail && refundDetailBizData != null && refundDetailBizData.orderItem != null)
            oid = refundDetailBizData.orderItem.mOrderId;
        return oid;
    }

    /**
     * 提交前校验售后前置条件，
     * 校验返回提示信息时给出选择，继续售后或者暂不提交
     */
    public void checkApplyBeforeSubmit(final String points,
                                       final boolean isForceSubmit,
                                       final ArrayList<String> imageUrls,
                                       final boolean isSkipVesting,
                                       final int typeId,
                                       final int typeSecondId,
                                       final int productStatus,
                                       final int openBoxType,
                                       final int authStatus,
                                       final String theme
    ) {
        // The check request sends the stored productStatus field, not the parameter of the same
        // name; every parameter is only carried through to submitApply.
        AfterSaleApplyCheckRequest request = new AfterSaleApplyCheckRequest();
        request.setId(orderItemId)
                .setOid(getOrderId())
                .setNum(refundNumber)
                .setProductStatus(this.productStatus)
                .setTemaiRefundType(refundType);
        request.setRequestListener(new ApiRequestListener<CommonData>() {

            @Override
            public void onSuccess(CommonData commonData) {
                handleCheckResult(commonData);
            }

            @Override
            public void onComplete() {
                getAfterSaleActivity().dismissLoadingDialog();
            }

            public void handleCheckResult(CommonData commonData) {
                // On success, a non-empty message becomes a dialog whose "continue" button submits
                // and whose "not now" button only closes it. No message, or no activity, submits
                // at once. On failure, the server message is toasted.
                if (commonData.success) {
                    if (getAfterSaleActivity() != null && !TextUtils.isEmpty(commonData.message)) {
                        final BaseDialog dialog = new BaseDialog(getAfterSaleActivity());
                        dialog.hideClose();
                        dialog.setMessage(commonData.message)
                                .setSureButton("继续售后", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        submitApply(points, isForceSubmit, imageUrls, isSkipVesting, typeId, typeSecondId, productStatus, openBoxType, authStatus, theme);
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelButton("暂不提交", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    } else {
                        submitApply(points, isForceSubmit, imageUrls, isSkipVesting, typeId, typeSecondId, productStatus, openBoxType, authStatus, theme);
                    }
                } else {
                    DToast.showToast(getAfterSaleActivity(), commonData.message);
                }
            }

            @Override
            public void onError(Exception e) {
                getAfterSaleActivity().handleException(e);
            }
        });
        ApiBlockChecker.sendRequest(request);
    }


    /**
     * 实际进行申请售后
     */
    public void submitApply(String points,
                            boolean isForceSubmit,
                            ArrayList<String> imageUrls,
                            boolean isSkipVesting,
                            int typeId,
                            int typeSecondId,
                            int productStatus,
                            int openBoxType,
                            int authStatus,
                            String theme
    ) {
        // The text is stored before validation, so it is kept even if validation stops the submit.
        refundDescription = points;

        // Selection is validated first, then images; if either fails, the method returns without
        // sending a request.
        if (!validateSelection()) return;
        if (!validateUploadImages(isForceSubmit)) return;

        // A new application sends every selection, passing both the stored productStatus field and
        // the productStatus argument.
        if (!hasRefundDetail) {
            applyService.applyAfterSale(orderItemId, orderId, refundReasonId, refundNumber,
                    refundDescription, imageUrls, eventType, refundType,
                    isSkipVesting, refundPriceType, secondaryStatus, this.productStatus, productStatus, openBoxType,
                    authStatus, theme, new ApplyResultListener());
            // The dialog is shown after the request is handed off; ApplyResultListener closes it
            // in onComplete.
            getAfterSaleActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
        } else if (supplementRefund) {
            applyService.applyAfterSaleLegacy(String.valueOf(refundDetailBizData.oiid), orderId, refundReasonId, refundNumber,
                    refundDescription, imageUrls, 1, refundDetailBizData.orid,
                    eventType, refundType, openBoxType, authStatus, theme, new ApplyResultListener());
            getAfterSaleActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
        } else if (hasRefundDetail) {
            applyService.editAfterSale(orderId, refundReasonId, refundNumber, refundDescription,
                    imageUrls, refundType, new ApplyResultListener(), this.productStatus, typeId,
                    typeSecondId);
            getAfterSaleActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
        }
    }


    public static final int SERVICE_TYPE_REFUND = 1;
    public static final int SERVICE_TYPE_RETURN = 1;
    public static final int SERVICE_TYPE_EXCHANGE = 2;
    public static final int SERVICE_TYPE_REPAIR = 3;
    public static final int SERVICE_TYPE_OTHER = 4;

    /**
     * getProductStatusText treats 0 as no product status chosen.
     */
    public static final int NO_SELECTION = 0;

    public static final int SUBMIT_MODE_DEFAULT = 1;
    public static final int SUBMIT_MODE_SUPPLEMENT = 2;


    /**
     * Returns false without a toast when the reasons are not loaded; otherwise it toasts only the
     * first missing choice, in the order type, reason, number.
     */
    private boolean validateSelection() {
        if (refundReasonData == null) return false;
        if (refundType == -1) {
            DToast.showToast(getAfterSaleActivity(), AppGlobals.getApplication().getResources()
                    .getText(R.string.no_refund_type).toString());
            return false;
        }
        if (refundReasonId == -1) {
            DToast.showToast(getAfterSaleActivity(), AppGlobals.getApplication().getResources()
                    .getText(R.string.no_refund_reason).toString());
            return false;
        }
        if (refundNumber == -1) {
            DToast.showToast(getAfterSaleActivity(), AppGlobals.getApplication().getResources()
                    .getText(R.string.no_refund_number).toString());
            return false;
        }
        return true;
    }

    /**
     * 验证是否需要上传图片。如果需要，并且用户没有上传，那么Toast提示然后返回false。
     * 返回true说明验证通过（无论是无需上传，还是用户已上传图片，均为true）
     */
    private boolean validateUploadImages(boolean skipVesting) {
        // Unloaded reason data stops the submit without a message.
        if (refundReasonData == null) return false;

        // When images are required, 2 or fewer uploads are rejected: with 2 the toast shows, with
        // 3 validation passes.
        if (refundReasonData.isNeedUploadImg(refundType, productStatus, refundReasonId)
                && uploadedImageCount <= 2) {
            DToast.showToast(getAfterSaleActivity(), "请上传至少三张图片凭证");
            return false;
        }
        return true;
    }


    /**
     * Callbacks the presenter drives after network responses, so the view can refresh its widgets.
     */
    public interface IAfterSaleApplyView{
        void onSkuLoaded(AfterSaleBdSku skuBeans,int skuItemId);

        void onServiceTypesLoaded(List<ServiceTypeData> serviceTypes, int refundType);

        void onRefundReasonLoaded();

        void dismissLoadingDialog();
    }




    /**
     * Shared handling for the presenter's listeners: closes the activity's loading dialog and
     * passes errors to the activity.
     */
    private abstract class RefundSimpleListener<T> implements ApiRequestListener<T> {

        @Override
        public void onComplete() {
            getAfterSaleActivity().dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            getAfterSaleActivity().handleException(e);
        }
    }



    /**
     * Stores the reason data and the product, then tells the view either to show the existing
     * application or to offer the service types.
     */
    private class RefundReasonListener extends RefundSimpleListener<RefundReasonListModel>{

        @Override
        public void onSuccess(RefundReasonListModel result) {
                handleRefundReasons(result);
        }


        public void handleRefundReasons(RefundReasonListModel result) {
            // A null, unsuccessful or empty response leaves the state untouched and calls no view
            // method.
            if (result != null && result.isSuccess && result.refundReasonData != null) {
                refundReasonData = result.refundReasonData;
                product = result.refundReasonData.product;
                if (refundReasonData.hasRefund == 1) {
                    // 已有售后申请，读取已申请的售后信息
                    final String productStatus = refundReasonData.refundInfo.get("product_status").getAsString();
                    if (!TextUtils.isEmpty(productStatus) && !"0".equals(productStatus)) {
                        AfterSaleApplyPresenter.this.productStatus = Integer.parseInt(productStatus);
                    } else {
                        AfterSaleApplyPresenter.this.productStatus = 0;
                    }
                    final String refundType = refundReasonData.refundInfo.get("refund_type").getAsString();
                    // An empty refund type keeps whatever refundType came from the intent or the
                    // detail.
                    if (!TextUtils.isEmpty(refundType)) {
                        AfterSaleApplyPresenter.this.refundType = Integer.parseInt(refundType);
                    }
                    if (refundReasonData.refundInfo.get("rot_rate") != null) {
                        rotRate = refundReasonData.refundInfo.get("rot_rate").getAsInt();
                        hasRotRate = true;
                    } else {
                        rotRate = -1;
                        hasRotRate = false;
                    }
                    // Only this branch reads the stored application; the else branch passes the
                    // service list with the current refundType.
                    view.onRefundReasonLoaded();
                } else {
                    // 尚无售后申请，显示售后类型选项
                    view.onServiceTypesLoaded(refundReasonData.lstService, refundType);

                }
            }
        }
    }

    private class SkuListener extends RefundSimpleListener<AfterSaleBdSku> {
        /**
         * Echoed back to the view together with the result.
         */
        private int skuItemId;

        SkuListener(int skuItemId) {
            this.skuItemId = skuItemId;
        }

        @Override
        public void onSuccess(AfterSaleBdSku result) {
            notifySku(result);
        }

        public void notifySku(AfterSaleBdSku result) {
            if (view != null) {
                view.onSkuLoaded(result, skuItemId);
            }
        }

        @Override
        public void onError(Exception e) {
            // After the shared error handling, the view still receives a null SKU result for this
            // item.
            super.onError(e);
            if (view != null) {
                view.onSkuLoaded(null, skuItemId);
            }
        }
    }

    private class ApplyResultListener extends RefundSimpleListener<CommonData>{
        @Override
        public void onSuccess(CommonData result) {
            handleApplyResult(result);
        }


        public void handleApplyResult(CommonData result) {
            // A null result does nothing; a failed one toasts the message and keeps the activity
            // open.
            if (result != null) {
                if (!result.success) {
                    DToast.showToast(getAfterSaleActivity(), result.message);
                } else {
                    EventBus.getDefault().post(new AfterSaleChangedEvent());
                    // Edits and supplements report RESULT_OK to the caller. A new application
                    // opens its detail when the returned data is a numeric id such as "123", and
                    // the record list otherwise.
                    if (supplementRefund || hasRefundDetail) {
                        getAfterSaleActivity().setResult(Activity.RESULT_OK);
                    } else {
                        if (!TextUtils.isEmpty(result.data) && TextUtils.isDigitsOnly(result.data)) {
                            Intent intent = new Intent(getAfterSaleActivity(), AfterSaleDetailActivity.class);
                            intent.putExtra("id", Integer.valueOf(result.data));
                            ActivityLauncher2.startActivity(getAfterSaleActivity(), intent);
                        } else {
                            Intent intent = new Intent(getAfterSaleActivity(), AftersaleRecordActivity.class);
                            ActivityLauncher2.startActivity(getAfterSaleActivity(), intent);
                        }
                    }
                    // Finishes in every successful case, after any new activity has been started.
                    getAfterSaleActivity().finish();
                }
            }
        }
    }




    public boolean needUploadImage() {
        // This and the delegating getters below require refundReasonData to be loaded, except
        // getRefundAlerts; most pass the current type, status and reason to pick the matching
        // configuration.
        return refundReasonData.isNeedUploadImg(refundType, productStatus, refundReasonId);
    }

    public String getUploadImageHint() {
        return refundReasonData.getUploadImgDesc(refundType, productStatus, refundReasonId);
    }

    public String getNotice() {
        return refundReasonData.getNotice(refundType, productStatus, refundReasonId);
    }

    public ArrayList<String> getDesImages() {
        return refundReasonData.getDesImages(refundType, productStatus, refundReasonId);
    }

    public String getDefaultImgTip() {
        return refundReasonData.defaultImgTip;
    }

    public String getReasonTips() {
        return refundReasonData.getReasonTips(refundType, productStatus, refundReasonId);
    }

    public List<RefundAlertModel> getRefundAlerts() {
        // Returns null when the reasons are not loaded.
        return refundReasonData == null ? null : refundReasonData.refundAlert;
    }

    public String getProductStatusText(){
        // Returns "" when data is missing, when no status is chosen (0), when the service type is
        // not listed, or when the status is not found under it.
        if (refundReasonData == null || refundReasonData.lstService == null || productStatus == NO_SELECTION) {
            return "";
        }
        List<ServiceTypeData> serviceTypes = refundReasonData.lstService;
        for (int i = 0; i < serviceTypes.size(); i++) {
            // Only the first service whose id equals refundType is searched: with refundType 2 and
            // productStatus 5, the result is the text of status 5 under service 2.
            if (refundType == serviceTypes.get(i).id) {
                List<ProductStatusData> productStatusDatas = serviceTypes.get(i).productStatusDatas;
                if (productStatusDatas != null) {
                    for (int j = 0; j < productStatusDatas.size(); j++) {
                        ProductStatusData productStatusData = productStatusDatas.get(j);
                        if (productStatusData.id == productStatus) {
                            return productStatusData.status;
                        }
                    }
                }
                return "";
            }
        }
        return "";
    }

    public boolean isLeftNumMatch(int seletectedNum){
        // Compares against leftNum, the remaining quantity that calculateRefundAmount also uses
        // for the C2C full refund.
        return refundReasonData.leftNum == seletectedNum;
    }

    public boolean isEditPriceEnabled() {
        // Any non-zero editPrice enables price editing; unloaded data disables it.
        return refundReasonData != null && refundReasonData.editPrice != 0;
    }
}
