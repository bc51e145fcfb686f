/*
 * Loads a product's detail and then its SKU list from the server, and opens a SKU selection dialog
 * for them. Setting the request callback starts the chain: loadDetail shows a loading dialog and
 * sends the detail request. handleDetail copies the chosen sku, count and no-add-to-cart flag into
 * the response and requests the SKU list. handleSku attaches that list and shows the dialog. The
 * analyser is only read when the dialog is shown, so it must be set before the responses arrive.
 */
package com.valsaro.beishop.home.detail.sku;

import android.app.Activity;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.interfaces.ISKUModule;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.skudialog.ISkuDialogComponentAnalyser;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.GetItemSKURequest;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailRequest;

/**
 * 外部传入参数，请求获取 PdtDetail ，进而获取 BdSku。
 */
public class SkuModuleImpl implements ISKUModule {
    public boolean autoDismiss = true;
    public boolean donotAddToCart;
    public int iid;
    public int vid;
    public int skuId;
    public int num;
    private RequestSkuCallback callback;
    private SkuDialog skuDialog;
    /**
     * Holds the last detail response. handleSku writes into it, which is only reached after
     * handleDetail has stored a valid detail here.
     */
    PdtDetail detail = null;
    public String label;
    private boolean requesting = false;
    private int uiMode = 0;
    public int liveId;
    public String liveStatus;
    private ISkuDialogComponentAnalyser analyser;

    private Activity activity;

    /**
     * Only this constructor stores liveId and liveStatus, which showDialog hands to the dialog.
     * The other constructors leave them at 0 and null.
     */
    public SkuModuleImpl(int iid, int vid, int skuId, int num, boolean donotAddToCart, boolean autoDismiss, boolean isPintuan, String groupCode, boolean isPintuanCart, int uiMode, int liveId, String liveStatus, Activity activity) {
        this.iid = iid;
        this.vid = vid;
        this.skuId = skuId;
        this.num = num;
        this.donotAddToCart = donotAddToCart;
        this.autoDismiss = autoDismiss;
        this.uiMode = uiMode;
        this.liveId = liveId;
        this.liveStatus = liveStatus;
        this.activity = activity;
    }

    /**
     * Stores uiMode as well. liveId stays 0 and liveStatus stays null.
     */
    public SkuModuleImpl(int iid, int vid, int skuId, int num, boolean donotAddToCart, boolean autoDismiss, boolean isPintuan, String groupCode, boolean isPintuanCart, int uiMode, Activity activity) {
        this.iid = iid;
        this.vid = vid;
        this.skuId = skuId;
        this.num = num;
        this.donotAddToCart = donotAddToCart;
        this.autoDismiss = autoDismiss;
        this.uiMode = uiMode;
        this.activity = activity;
    }

    /**
     * uiMode stays 0, which showDialog turns into button mode 1.
     */
    public SkuModuleImpl(int iid, int vid, int skuId, int num, boolean donotAddToCart, boolean autoDismiss, boolean isPintuan, String groupCode, boolean isPintuanCart, Activity activity) {
        this.iid = iid;
        this.vid = vid;
        this.skuId = skuId;
        this.num = num;
        this.donotAddToCart = donotAddToCart;
        this.autoDismiss = autoDismiss;
        this.activity = activity;
    }

    /**
     * autoDismiss keeps its field default of true here.
     */
    public SkuModuleImpl(int iid, int vid, int skuId, int num, boolean donotdAddToCart, Activity activity) {
        this.iid = iid;
        this.vid = vid;
        this.skuId = skuId;
        this.num = num;
        this.donotAddToCart = donotdAddToCart;
        this.activity = activity;
    }

    @Override
    public void setRequestCallback(RequestSkuCallback callback) {
        this.callback = callback;
        loadDetail(iid);
    }

    @Override
    public void setComponentAnalyser(ISkuDialogComponentAnalyser analyser) {
        this.analyser = analyser;
    }

    private void loadDetail(int iid) {
        showLoading();
        PdtDetailRequest detailRequest = new PdtDetailRequest(iid);
        detailRequest.setRequestListener(detailListener);
        ApiBlockChecker.sendRequest(detailRequest);
    }

    /**
     * The dialog is built on the first call, from the callback and detail held at that moment, and
     * is reused afterwards. The selected sku, analyser and button mode are applied again on every
     * call.
     */
    public void showDialog(boolean auto_add, boolean forBuy) {
        if (skuDialog == null) {
            skuDialog = new SkuDialog(activity, 0, callback, detail);
        }
        skuDialog.setSelectedSku(liveId, liveStatus);
        skuDialog.setComponentAnalyser(analyser);
        // uiMode 0 means none was given and maps to button mode 1. Any other value is passed
        // through unchanged.
        if (uiMode == 0) {
            skuDialog.setButtonMode(1);
        } else {
            skuDialog.setButtonMode(uiMode);
        }

        // forBuy is sent as 1 when true and 0 when false.
        skuDialog.showDialog(auto_add, forBuy ? 1 : 0);
    }

    private GetItemSKURequest skuRequest;

    private void loadSku(int iid) {
        // If an earlier SKU request has not finished, no new request is sent. The loading dialog
        // shown by loadDetail is hidden at once.
        if (skuRequest != null && !skuRequest.isFinished) {
            hideLoading();
            return;
        } else {
            skuRequest = new GetItemSKURequest().setIid(iid);
            skuRequest.setRequestListener(skuListener);
            ApiBlockChecker.sendRequest(skuRequest);
        }
    }


    private ApiRequestListener<PdtDetail> detailListener = new ApiRequestListener<PdtDetail>() {
        @Override
        public void onSuccess(PdtDetail detail) {
            handleDetail(detail);
        }

        @Override
        public void onError(Exception e) {
            hideLoading();
            DToast.showToast(activity, "出错了，请稍后再试");
        }

        @Override
        public void onComplete() {
        }
    };

    private ApiRequestListener<BdSku> skuListener = new ApiRequestListener<BdSku>() {
        @Override
        public void onSuccess(BdSku bdSku) {
            handleSku(bdSku);
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
            // Hides the loading dialog after the SKU request whether it succeeded or failed, since
            // onError does nothing.
            hideLoading();
        }
    };

    public void handleDetail(PdtDetail detail) {
        this.detail = detail;
        // A null detail or an iid of 0 or less counts as a failed lookup and is reported to the
        // callback.
        if (this.detail != null && this.detail.iid > 0) {
            this.detail.skuId = this.skuId;
            this.detail.addCartNum = this.num;
            this.detail.mDonotdAddToCart = this.donotAddToCart;
            // Requests SKUs with the module's own iid, not the iid in the response.
            loadSku(iid);
        } else {
            if (callback != null) {
                callback.onSkuError("根据iid查询itemDetail接口出错");
            }
            hideLoading();
        }
    }

    public void handleSku(BdSku bdSku) {
        // A null SKU list leaves the dialog unshown. The loading dialog is still hidden by the
        // listener's onComplete.
        if (bdSku != null) {
            detail.sku = bdSku;
            detail.mRawThumbnail = bdSku.mImags;
            // autoDismiss is passed as the dialog's auto_add flag, and the dialog opens in its
            // non-buy mode.
            showDialog(autoDismiss,false);
        }
    }

    private void showLoading() {
        // Only a BdBaseActivity host gets a loading dialog; any other activity shows no indicator.
        if (activity != null && activity instanceof BdBaseActivity) {
            ((BdBaseActivity) activity).showLoadingDialog();
        }
    }

    private void hideLoading() {
        if (activity != null && activity instanceof BdBaseActivity) {
            ((BdBaseActivity) activity).dismissLoadingDialog();
        }
    }
}
