/*
 * Drives SKU (product variant) selection on a product detail screen. It builds one row of buttons
 * per variant kind, keeps those buttons' enabled and selected state in line with stock, and sends
 * add-to-cart or buy-now requests for the chosen stock. Nearly all of the state lives in the
 * initTask Runnable: current stock, last selection, the pending request, the popups and the button
 * rows. Its run() also publishes callbacks such as stockCallable, closure, refreshRunnable and
 * skuChecker into public fields of this class, and results go out through price setters, listeners
 * and bus events. Call order matters: the constructor runs initTask while detail is still null,
 * which installs only the callbacks. The first update() carrying a detail then builds the panels
 * and preselects once, and later updates only re-apply the last selection.
 */
package com.valsaro.beishop.home.detail.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.event.CartRefreshEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.AddCartRetryUtils;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.model.BeiShopAddCartResult;
import com.valsaro.beishop.home.detail.request.AddProductCartRequest;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.state.ShowShareDialogEvent;
import com.valsaro.beishop.home.detail.state.AddToObmEvent;
import com.valsaro.beishop.home.detail.view.DisplayImageActivity;
import com.valsaro.beishop.home.detail.view.SKUBtnsLayoutV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * 封装SKU选择的逻辑，比如SKU的默认选择、选择之后的动作等。
 */
public class SKUBtnsObserver implements Observer {

    /**
     * description 佣金字体大小
     */
    private static final float COMMISSION_TEXT_SIZE = 15f;
    /**
     * Value id that the second pass of refreshButtons tries to preselect. While it is 0, that pass
     * selects nothing. initSelection overwrites it from detail.skuId or from the only buyable SKU.
     */
    int firstValueId;
    /**
     * Set from the constructor's expandable argument and passed as the second argument to
     * SKUBtnsLayoutV2.initView.
     */
    boolean compact;
    /**
     * Second preselection candidate. It stays 0 unless initSelection finds a SKU param for it.
     */
    int secondValueId;
    /**
     * When true, clicking a button in the first row that has a matching thumbnail opens the
     * thumbnail popup.
     */
    boolean scrollToThumbnail;
    /**
     * Container that buildKindPanels empties and refills with one inflated panel per SKU kind, in
     * kind order.
     */
    private final LinearLayout layout;
    final Activity activity;
    /**
     * Stays null until update() receives non-null data. Until then, initTask.run only installs
     * callbacks.
     */
    PdtDetail detail;
    /**
     * Index of the first row with no selected button. updateSelection writes it only when the
     * selection is incomplete, so otherwise it keeps its previous value.
     */
    int emptyKindIndex = 0;
    /**
     * Sent as the request's group code when non-empty, and always put into the payment page's
     * pay_params.
     */
    String source;

    /**
     * Every notify* method below calls each registered setter in the order it was added.
     */
    public List<BottomPriceSetter> priceSetters = new ArrayList<BottomPriceSetter>();

    /**
     * Set only through setExpandable, not by the constructor argument of the same name. It routes
     * submit to an AddToObmEvent, picks the button background, and is the first argument to
     * initView.
     */
    boolean expandable;

    // 是否为预售商品
    boolean preSale;
    /**
     * Cart-add tag attached to the request when preSale is set.
     */
    private static final String PRE_SALE_TYPE = "pre";
    /**
     * Added to both the cart request and the payment bundle, but only when non-empty.
     */
    String sceneSource;
    /**
     * Assigned only by the seven-argument constructor and forwarded to the payment page when
     * non-empty.
     */
    String orderSource;
    /**
     * liveId and liveStatus are copied from the options in requestAddToCart. Success analytics add
     * them only when liveStatus is non-empty.
     */
    public int liveId;
    public String liveStatus;
    /**
     * Copied from the options by requestAddToCart and passed unchanged to the payment page.
     */
    boolean isRedPkg;
    boolean autoShowRedPkgDialog;
    /**
     * Forwarded to the payment page only when greater than 0.
     */
    int addressId;
    /**
     * Options of the most recent submit. The cart listener, payDirect and the failure dialog's
     * retry all read it, so it is replaced on every submit, including one rejected for lacking a
     * stock.
     */
    PurchaseOptions purchaseOptions;

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setPreSale(boolean preSale) {
        this.preSale = preSale;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Setters are not de-duplicated, so a setter added twice is notified twice.
     */
    public void addPriceSetter(BottomPriceSetter setter) {
        priceSetters.add(setter);
    }

    /**
     * updateSelection calls this with null text and View.GONE when the selection does not cover
     * every kind.
     */
    public void notifyPrice(CharSequence priceTxt, int visibility, SKU.Stock currentStock) {
        for (BottomPriceSetter setter : priceSetters) {
            setter.setPrice(priceTxt, visibility, currentStock);
        }
    }

    public void notifyCommission(CharSequence commissionTxt, int visibility, SKU.Stock currentStock) {
        for (BottomPriceSetter setter : priceSetters) {
            setter.setCommission(commissionTxt, visibility, currentStock);
        }
    }

    public void notifyPromotion(CharSequence promotionTxt, int visibility, SKU.Stock currentStock) {
        for (BottomPriceSetter setter : priceSetters) {
            setter.setPromotion(promotionTxt, visibility, currentStock);
        }
    }

    public void setSceneSource(String scene) {
        sceneSource = scene;
    }

    /**
     * Chains to the private constructor, which already runs initTask. orderSource is assigned
     * afterwards; nothing reads it until a buy-now happens.
     */
    public SKUBtnsObserver(LinearLayout root, Activity context, int firstChecked, String source, boolean expandable, boolean scrollToThumbnail, String orderSource) {
        this(root, context, firstChecked, source, expandable, scrollToThumbnail);
        this.orderSource = orderSource;
    }

    /**
     * The expandable argument is stored in compact, not in the expandable field.
     */
    private SKUBtnsObserver(LinearLayout root, Activity context, int firstChecked, String source, boolean expandable, boolean scrollToThumbnail) {
        this.source = source;
        layout = root;
        activity = context;
        firstValueId = firstChecked;
        compact = expandable;
        this.scrollToThumbnail = scrollToThumbnail;
        // initTask is a field initializer, so it already exists here even though it is declared
        // below. Because detail is still null, this run only installs the public callbacks.
        initTask.run();
    }

    /**
     * Holds all selection and request state as anonymous-class fields. Both the constructor and
     * every update() run it again.
     */
    private Runnable initTask = new Runnable() {

        // Values chosen by the last selectButton call. refreshSelection re-applies them after each
        // update.
        private List<SKU.Value> lastSelection;

        // Popup references are kept so dismissPopups and the delayed dismiss message can close
        // them.
        private PopupWindow thumbnailPopup;
        private PopupWindow sizePopup;

        // Stock for a selection that covers every kind, otherwise null. It backs stockCallable and
        // skuChecker, and submit refuses to proceed while it is null.
        SKU.Stock currentStock;
        // Most recent cart request. Retries resend this same object, and while it is unfinished
        // requestAddToCart ignores new submits.
        AddProductCartRequest addCartRequest;
        // Makes initSelection, which rebuilds the panels, run only on the first run() that has a
        // detail.
        boolean initPending = true;

        // Declared as a raw ApiRequestListener, so onSuccess receives Object and casts it to
        // BeiShopAddCartResult.
        ApiRequestListener<BeiShopAddCartResult> addCartListener = new ApiRequestListener() {

            public void onSuccess(Object response) {
                handleAddCartResult((BeiShopAddCartResult) response);
            }

            // A server-supplied dialog short-circuits everything, including the retry counter and
            // listener callbacks. On success it resets the retry count, tracks analytics, then
            // shows the cart feedback or opens payment, then notifies the listener. On failure it
            // increments the retry count first, and every branch except a valid wait resets it
            // again.
            public void handleAddCartResult(BeiShopAddCartResult cartResult) {
                // showAddCartDialog dismisses the loading dialog itself when it returns true.
                if (showAddCartDialog(cartResult)) {
                    return;
                }

                if (cartResult.success) {
                    AddCartRetryUtils.resetRetryTime();
                    // Any exception thrown while building or sending the analytics events is
                    // logged, so the cart feedback below still runs.
                    try {
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("id", detail.iid);
                        eventMap.put("num", purchaseOptions.quantity);
                        eventMap.put("skuId", currentStock.mId);
                        eventMap.put("shop_id", BdLoginState.getRelationShopId());
                        eventMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                        eventMap.put("status", "1");
                        if (!TextUtils.isEmpty(liveStatus)) {
                            eventMap.put("live_id", liveId);
                            eventMap.put("live_status", liveStatus);
                        }
                        AnalyseTracker.getInstance().trackEvent("add_cart", eventMap);
                        AnalyseTracker.getInstance().trackEvent("add_cart_realtime", eventMap);
                    } catch (Exception e) {
                        LogUtils.e("add_cart analyzer err", e);
                    }
                    // Add-to-cart path: hide loading, play the animation only on the detail
                    // activity, then refresh the cart badge and the cart list.
                    if (!purchaseOptions.payDirect) {

                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                            if (activity instanceof PdtDetailActivity) {
                                ((PdtDetailActivity) activity).playAddCartAnimation();
                            }
                        }

                        // data carries the new cart count. Non-numeric data keeps the old count
                        // but the badge is still posted; empty data posts no badge.
                        BdMessageBadge badge = BadgeUtils.getMessageBadge();
                        if (!TextUtils.isEmpty(cartResult.data)) {
                            try {
                                badge.mCartNumber = Integer.valueOf(cartResult.data);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            EventBus.getDefault().post(badge);
                        }

                        EventBus.getDefault().post(new CartRefreshEvent(CartRefreshEvent.TYPE_ADD_CART));
                        if (!TextUtils.isEmpty(cartResult.message)) {
                            DToast.showToast(activity, cartResult.message);
                        }
                    }
                    // 立即购买
                    if (cartResult.cart_id != 0 && purchaseOptions.payDirect) {
                        // Buy-now path: the returned cart id is passed on to the payment route.
                        cartIds = String.valueOf(cartResult.cart_id);
                        payDirect(cartIds);

                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                    }


                    // Called after either path, with the stock id, quantity and group type from
                    // the options used for this request.
                    if (addToCartListener != null) {
                        addToCartListener.onAddToCart(currentStock.mId, purchaseOptions.quantity, purchaseOptions.groupType);
                    }
                } else {
                    // Counts the failure first. The shipping_deny, toast and error branches reset
                    // it; only a scheduled wait keeps it for the next attempt.
                    AddCartRetryUtils.increaseRetryTime();
                    // A shipping refusal shows a dialog whose retry button resubmits with the
                    // shipping check turned off.
                    if (TextUtils.equals(cartResult.data, "shipping_deny")) {
                        AddCartRetryUtils.resetRetryTime();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                        showAddCartFailedDialog(cartResult);

                    } else if (!TextUtils.isEmpty(cartResult.mWait) && cartResult.mWait.startsWith("WAIT:")) {
                        // The retry delay comes from the wait string. For example, "WAIT:3"
                        // becomes "3", and a retry is scheduled after 3000 ms with the loading
                        // dialog left open. A non-digit value gives a toast, and a value that
                        // fails to parse as an int falls into the catch and also gives a toast.
                        try {
                            String seconds = cartResult.mWait.replace("WAIT:", "");
                            if (TextUtils.isDigitsOnly(seconds)) {
                                int waitSeconds = Integer.parseInt(seconds);
                                // The seconds are converted to milliseconds, and
                                // MSG_RETRY_ADD_CART resends the stored request.
                                handler.sendEmptyMessageDelayed(MSG_RETRY_ADD_CART, waitSeconds * 1000);
                            } else {
                                AddCartRetryUtils.resetRetryTime();
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).dismissLoadingDialog();
                                }
                                DToast.showToast(activity, cartResult.message);
                            }
                        } catch (Exception e) {
                            AddCartRetryUtils.resetRetryTime();
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissLoadingDialog();
                            }
                            DToast.showToast(activity, cartResult.message);
                        }
                    } else {
                        AddCartRetryUtils.resetRetryTime();
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                        DToast.showToast(activity, cartResult.message);
                    }

                    // Runs for every failed result, including one that has just scheduled a retry,
                    // so a listener can hear of several failures for one submit.
                    if (addToCartListener != null) {
                        addToCartListener.onAddToCartFailed(cartResult.message);
                    }
                }
            }

            // Transport or parsing errors: reset the retry count, hide loading, and let the
            // activity handle the exception.
            public void onError(Exception e) {
                AddCartRetryUtils.resetRetryTime();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                    ((BaseActivity) activity).handleException(e);
                }

                if (addToCartListener != null) {
                    addToCartListener.onAddToCartFailed("接口调用出错");
                }
            }

            public void onComplete() {
            }
        };

        // String form of the cart id from the latest buy-now success.
        String cartIds;

        @Override
        public void run() {
            // Exposes currentStock to getCurrentStock. Each run() replaces it with a new instance
            // that reads the same initTask state.
            stockCallable = new Callable<SKU.Stock>() {
                @Override
                public SKU.Stock call() throws Exception {
                    return getStock();
                }

                public SKU.Stock getStock() throws Exception {
                    return currentStock;
                }
            };

            // 闭包，将一系列的动作统一
            closure = new ClosureMethod() {
                @Override
                public Object[] invoke(Object... parameters) {
                    // Starts from the default options (shipping check, buy now, quantity 1). Each
                    // argument must be a ClosureMethod that takes the current options and returns
                    // an array whose first element is the next options. For example, one step that
                    // returns options with quantity 2 submits quantity 2. Null arguments submit
                    // the defaults, and the return value is null.
                    PurchaseOptions options = createDefaultOptions();

                    if (parameters != null) {
                        for (int i = 0; i < parameters.length; i++) {
                            ClosureMethod method = (ClosureMethod) parameters[i];
                            options = (PurchaseOptions) method.invoke(options)[0];
                        }
                    }

                    submit(options);

                    return null;
                }
            };

            // Resubmits as buy now with the shipping check and goToCart set.
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    submitPurchase(true, true, true);
                }
            };

            // Drops any scheduled retry and the pending auto-dismiss. A request already in flight
            // is not cancelled.
            cancelPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    handler.removeMessages(MSG_RETRY_ADD_CART);
                    handler.removeMessages(MSG_DISMISS_POPUP);
                }
            };

            // True only when the current selection resolved to a stock.
            skuChecker = new BooleanResult() {
                @Override
                public boolean hasSelectedSku() {
                    return currentStock != null;
                }
            };

            // Re-runs the stock-based button reset without rebuilding the panels.
            refreshObserver = new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    refreshButtons();
                }
            };

            // With no detail yet, nothing but the callbacks is set. The first detail builds and
            // preselects the panels; later ones only refresh prices and stock text from
            // lastSelection.
            if (detail != null) {
                if (initPending) {
                    initPending = false;
                    initSelection();
                }

                refreshSelection();
            }
        }

        // Preselects from detail.skuId if it is positive, otherwise from the single buyable SKU if
        // there is exactly one. The chosen vid1 and vid2 feed refreshButtons' second pass.
        private void initSelection() {
            // 根据指定的skuId预选
            if (detail.skuId > 0) {
                SKU.SKUParam skuParam = detail.sku.getSkuParamBySkuId(detail.skuId);
                if (skuParam != null) {
                    SKUBtnsObserver.this.firstValueId = skuParam.vid1;
                    SKUBtnsObserver.this.secondValueId = skuParam.vid2;
                }
            } else {
                // 如果刚好仅有一个可选的sku，则自动选择这个sku
                SKU.SKUParam skuParam = detail.sku.getSKUParamIfHasOnlyOneSkuCanBuy();
                if (skuParam != null) {
                    SKUBtnsObserver.this.firstValueId = skuParam.vid1;
                    SKUBtnsObserver.this.secondValueId = skuParam.vid2;
                }
            }

            // Rows must exist before refreshButtons, whose transforms iterate buttonRows.
            buildKindPanels();
            refreshButtons();
        }

        // Message codes for this runnable's handler. The delayed retry and the popup auto-dismiss
        // are both cancelled through them.
        private static final int MSG_RETRY_ADD_CART = 1003;
        private static final int MSG_DISMISS_POPUP = 1004;

        // Created while the outer object is constructed, so it is bound to the looper of the
        // constructing thread, and that thread must have one.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Resends the same request object with the current retry count. Clearing
                    // isFinished keeps requestAddToCart blocking new submits until this attempt
                    // completes. With no stored request, only the loading dialog is hidden.
                    case MSG_RETRY_ADD_CART:
                        if (addCartRequest != null) {
                            addCartRequest.setRetryTime(AddCartRetryUtils.getRetryTime());
                            addCartRequest.setRequestListener(addCartListener);
                            addCartRequest.isFinished = false;
                            ApiBlockChecker.sendRequest(addCartRequest);
                        } else {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissLoadingDialog();
                            }
                        }
                        break;

                    case MSG_DISMISS_POPUP:
                        dismissPopups();
                        break;
                    default:
                        break;
                }
            }
        };

        // The first pass clears every selection and enables each button whose single value has any
        // stock. The second pass then reselects the preferred values.
        final void refreshButtons() {
            // 根据库存更新按钮状态
            applyTransforms(new SKUBtnTransform() {

                @Override
                public void transform(View btn, ArrayList<View> group) {
                    List<SKU.Value> selection = new ArrayList<SKU.Value>();
                    selection.add((SKU.Value) btn.getTag());
                    // Stock is queried for this one value alone, ignoring the other kinds.
                    int stock = detail.sku.getStock(selection);
                    btn.setSelected(false);

                    if (stock != 0) {
                        btn.setActivated(true);
                        ((TextView) btn).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    } else {
                        btn.setActivated(false);
                        ((TextView) btn).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    }

                }

            }, new SKUBtnTransform() {

                // Shared across all rows for one refreshButtons call. A candidate is kept only if
                // its stock combined with the values already kept is positive. For example, if red
                // is kept from row 0 and L from row 1 has no stock with red, L is removed and left
                // unselected.
                private List<SKU.Value> selectedValues = new ArrayList<SKU.Value>();

                @Override
                public void transform(final View btn, ArrayList<View> group) {
                    SKU.Value value = (SKU.Value) btn.getTag();
                    // 恢复首选
                    if (firstValueId == 0) {
                        // Without a first preferred value, no row is auto-selected, not even a row
                        // with one button.
                        return;
                    }

                    // Candidates are a row's only button, or any button whose value id equals
                    // either preferred id, in whichever row it appears.
                    if (group.size() == 1 || value.mValueId == firstValueId || value.mValueId == secondValueId) {
                        selectedValues.add(value);

                        if (detail.sku.getStock(selectedValues) > 0) {
                            // Each successful preselection runs the full selectButton path, so
                            // listeners may fire once per preselected row.
                            selectButton(btn);
                        } else {
                            selectedValues.remove(value);
                        }
                    }
                }
            });
        }

        // Each transform visits every button of every row before the next transform starts. Null
        // transforms are skipped.
        private void applyTransforms(SKUBtnTransform... transforms) {
            for (SKUBtnTransform transform : transforms) {
                if (transform == null) {
                    continue;
                }

                for (ArrayList<View> group : buttonRows) {
                    for (View button : group) {
                        transform.transform(button, group);
                    }
                }
            }
        }

        // A disabled button only shows an out-of-stock toast naming its kind. Otherwise it reports
        // a matching thumbnail, toggles the button within its row, rebuilds the selection,
        // recomputes which buttons stay enabled, sends the summary text, and updates stock and
        // prices.
        protected void selectButton(View view) {
            if (!view.isActivated()) {
                DToast.showToast(activity, activity.getString(R.string.empty_stock, ((SKU.Value) view.getTag()).mKind.mKindName));
                return;
            }

            List<View> group = null;
            for (ArrayList<View> g : buttonRows) {
                if (g.contains(view)) {
                    group = g;
                    break;
                }
            }

            SKU.Value value = (SKU.Value) view.getTag();
            // The first thumbnail with the same value id is reported with its index. This also
            // happens when the click deselects the button.
            List<ItemDetail.Thumbnail> thumbnails = detail.getThumbnails();
            for (int i = 0; i < thumbnails.size(); i++) {
                ItemDetail.Thumbnail thumbnail = thumbnails.get(i);
                if (thumbnail.mVId == value.mValueId) {
                    if (thumbnailListener != null) {
                        thumbnailListener.onThumbnailSelected(thumbnail.mImage, i);
                    }
                    break;
                }
            }

            // Disabled buttons keep their state. Clicking the selected button deselects it, and
            // the others in the row are deselected.
            for (View otherButton : group) {
                if (!otherButton.isActivated()) {
                    continue;
                }

                if (view != otherButton) {
                    otherButton.setSelected(false);
                } else {
                    otherButton.setSelected(!otherButton.isSelected());
                }
            }

            // Takes the first selected button of each row, so the list holds at most one value per
            // row, in row order.
            List<SKU.Value> selection = new ArrayList<SKU.Value>(3);
            for (ArrayList<View> container : buttonRows) {
                for (View r : container) {
                    if (r.isSelected()) {
                        selection.add((SKU.Value) r.getTag());
                        break;
                    }
                }
            }

            // For each row, its own selected value is removed and every button is tested against
            // the other rows' choices. For example, with selection {red}, size S is tested as
            // {red, S} and disabled if that has no stock, while each colour button is tested
            // alone.
            for (ArrayList<View> group1 : buttonRows) {
                List<SKU.Value> tmpWithoutSelf = new ArrayList<SKU.Value>(selection);

                for (View btn : group1) {
                    if (tmpWithoutSelf.contains(btn.getTag())) {
                        tmpWithoutSelf.remove(btn.getTag());
                        break;
                    }
                }

                for (View btn : group1) {
                    List<SKU.Value> thisButtonSelection = new ArrayList<SKU.Value>(tmpWithoutSelf);
                    thisButtonSelection.add((SKU.Value) btn.getTag());

                    if (detail.sku.getStock(thisButtonSelection) == 0) {
                        // A selected button whose combination has no stock is dropped from the
                        // reported selection. Its view's selected flag is not changed here.
                        if (btn.isSelected()) {
                            selection.remove(btn.getTag());
                        }

                        btn.setActivated(false);
                    } else {
                        if (!btn.isActivated()) {
                            ((TextView) btn).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                            btn.setActivated(true);
                        }
                    }
                }
            }

            // Builds the summary in kind order: chosen value names joined by "、", or "请选择 "
            // followed by the missing kind names. For example, kinds 颜色 and 尺码 with only 红 chosen
            // give "请选择 尺码 ", and 红 plus L gives "红、L".
            List<SKU.Kind> kinds = detail.sku.getKinds();
            StringBuffer buffer = new StringBuffer();
            StringBuffer selectionBuffer = new StringBuffer();
            StringBuffer choiceBuffer = new StringBuffer();
            boolean needChoice = false;
            int selectionId = 0;

            for (int i = 0; i < kinds.size(); i++) {
                String kindName = kinds.get(i).mKindName + " ";
                buffer.append(kindName);

                boolean selected = false;
                for (int j = 0; j < selection.size(); j++) {
                    SKU.Value value1 = selection.get(j);

                    if (value1.mKind.mKindName.equals(kinds.get(i).mKindName)) {
                        selected = true;
                        selectionBuffer.append(value1.mValueName);
                        if (j != selection.size() - 1) {
                            selectionBuffer.append("、");
                        }

                        // Fallback id is the last matched value id. The stock id below replaces it
                        // when one resolves.
                        selectionId = value1.mValueId;
                        break;
                    }
                }

                if (!selected) {
                    choiceBuffer.append(kindName);
                    needChoice = true;
                }
            }

            String selected = needChoice ? "请选择 " + choiceBuffer.toString() : selectionBuffer.toString();

            // If the lookup or its result is null, the NullPointerException is caught and the
            // value id from the loop is kept.
            try {
                selectionId = detail.sku.getSingleStock(selection).mId;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Receives the options of the previous submit, which are null before any submit.
            if (skuListener != null) {
                skuListener.onSelectionChanged(selected, selectionId, purchaseOptions);
            }

            // Kept so refreshSelection can re-apply this selection after each update.
            lastSelection = selection;
            updateSelection(selection);
        }

        // Rebuilds everything: clears the rows and views, inflates one panel per kind, and adds
        // each panel's buttons as a row. Row index therefore matches kind index. The first panel's
        // divider gets a 12 dp top margin.
        private void buildKindPanels() {
            SKU sku = detail.sku;
            buttonRows.clear();
            layout.removeAllViews();
            List<SKU.Kind> kinds = sku.getKinds();

            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0, size = kinds.size(); i < size; i++) {
                SKU.Kind skuKind = kinds.get(i);
                View panelView = inflater.inflate(R.layout.pdtdetail_sku_panel_item, null);
                if (i == 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((ViewGroup) DisplayUtils.findView(panelView, R.id.layout_divider)).getLayoutParams();
                    params.setMargins(0, DisplayUtils.dp2px(activity, 12f), 0, 0);
                }

                TextView tvSize = (TextView) panelView.findViewById(R.id.tv_sku_size);
                TextView skuTypeDes = (TextView) panelView.findViewById(R.id.sku_property_tips);
                SKUBtnsLayoutV2 skuBtnsLayoutV2 = (SKUBtnsLayoutV2) DisplayUtils.findView(panelView, R.id.sku_btns_layoutv2);

                skuTypeDes.setText(skuKind.mKindName);
                // For kinds whose values have thumbnails, only those values are shown, in
                // thumbnail order.
                skuBtnsLayoutV2.setItems(filterThumbnailValues(skuKind.getValues()));
                skuBtnsLayoutV2.setmActivity(activity);
                ArrayList<View> group = skuBtnsLayoutV2.initView(expandable, compact);
                for (int j = 0; j < group.size(); j++) {
                    View btn = group.get(j);
                    // Every button shares one listener, which routes to onButtonClick.
                    btn.setOnClickListener(buttonClickListener);
                    final SKU.Value value = (SKU.Value) btn.getTag();

                    // Only the first size item is checked. Its mVid is parsed as an integer, and
                    // if a button carries that value the size-chart link is shown.
                    if (detail.mProductSize != null && detail.mProductSize.size() > 0 && Integer.valueOf(detail.mProductSize.get(0).mVid).intValue() == value.mValueId) {
                        tvSize.setVisibility(View.VISIBLE);
                        tvSize.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens a web view route with the size URL and a fixed title.
                                String url = "minebex://bb/base/webview?url=" + detail.mProductSizeUrl + "&title=尺码表&display_share=false";
                                HBRouter.open(activity, url);
                            }
                        });
                    }
                }

                buttonRows.add(group);
                layout.addView(panelView);
            }
        }

        // Returns the values that have a thumbnail, in thumbnail order. For example, values {red,
        // blue, green} with thumbnails for blue then red give [blue, red]. If no thumbnails exist
        // or none match, the original list is returned.
        private List<SKU.Value> filterThumbnailValues(List<SKU.Value> values) {
            if (detail.getThumbnails() == null || detail.sku == null || detail.sku.getKinds().size() == 0) {
                return values;
            }

            List<SKU.Value> refinedValues = new ArrayList<SKU.Value>();
            List<ItemDetail.Thumbnail> thumbnails = detail.getThumbnails();
            if (thumbnails == null || thumbnails.size() == 0) {
                return values;
            }

            for (int i = 0, N = thumbnails.size(); i < N; i++) {
                int valueId = thumbnails.get(i).mVId;
                for (SKU.Value value : values) {
                    if (value.mValueId == valueId) {
                        refinedValues.add(value);
                        break;
                    }
                }
            }

            return refinedValues.size() == 0 ? values : refinedValues;
        }

        // Selection runs first so the popups can check the button's new selected state. Popups are
        // shown through a posted Runnable, so they open after the current click finishes.
        public void onButtonClick(View view) {
            selectButton(view);

            ArrayList<View> selectedButtons = null;
            for (ArrayList<View> tmpSelectedButtons : buttonRows) {
                if (tmpSelectedButtons.contains(view)) {
                    selectedButtons = tmpSelectedButtons;
                    break;
                }
            }

            // Thumbnail popups apply only to the first row, and only when scrollToThumbnail is
            // set.
            if (scrollToThumbnail && selectedButtons == buttonRows.get(0)) {
                SKU.Value value = (SKU.Value) view.getTag();
                List<ItemDetail.Thumbnail> thumbnails = detail.getThumbnails();
                for (int i = 0; i < thumbnails.size(); i++) {
                    if (thumbnails.get(i).mVId == value.mValueId) {
                        // The popup opens only if the click left the button selected and the row
                        // has more than one button; any other match dismisses open popups.
                        if (view.isSelected() && selectedButtons.size() > 1) {
                            final int position = i;
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showThumbnailPopup(view, position, thumbnails);
                                }
                            });
                            break;
                        } else {
                            dismissPopups();
                        }
                    }
                }
            }

            // Size popups apply to a button in any row whose value id matches a size item's mVid.
            List<SizeItem> sizeList = detail.mProductSize;
            if (sizeList != null && sizeList.size() > 0) {
                SKU.Value value = (SKU.Value) view.getTag();
                for (final SizeItem item : sizeList) {
                    if (value.mValueId == Integer.valueOf(item.mVid).intValue()) {
                        if (view.isSelected() && selectedButtons.size() > 0) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked when the posted task runs, so a missing size URL
                                    // suppresses the popup.
                                    if (detail.mProductSizeUrl == null) {
                                        return;
                                    }
                                    showSizePopup(view, item);
                                }
                            });
                        } else
                            dismissPopups();
                    }
                }
            }
        }

        private View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        };

        // Shows a 90×95 dp non-focusable popup above the button with the selected thumbnail.
        // Tapping it opens the image viewer at that index, and it closes itself after 4 seconds.
        public void showThumbnailPopup(View btn, final int index, List<ItemDetail.Thumbnail> thumbnails) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialog = inflater.inflate(R.layout.bd_pdt_dialog_sku, null);

            int popupWidth = BdUtils.dp2px(90f);
            int popupHeight = BdUtils.dp2px(95f);
            thumbnailPopup = new PopupWindow(dialog, popupWidth, popupHeight);
            thumbnailPopup.setFocusable(false);
            thumbnailPopup.setOutsideTouchable(true);
            thumbnailPopup.setBackgroundDrawable(new BitmapDrawable());

            int[] pos = new int[2];
            btn.getLocationOnScreen(pos);

            int offsetX;
            int offsetY;

            // Both branches centre the popup on the button and shift it 5 dp right; they differ
            // only in integer rounding. For example, with a 60 px button at x=100 and a 270 px
            // popup: 100 − 105 + 15 = 10.
            if (btn.getWidth() <= popupWidth) {
                offsetX = pos[0] - (thumbnailPopup.getWidth() - btn.getWidth()) / 2 + BdUtils.dp2px(5f);
            } else {
                offsetX = pos[0] + (btn.getWidth() - thumbnailPopup.getWidth()) / 2 + BdUtils.dp2px(5f);
            }

            // Puts the popup's bottom at the button's top, measured from the top of the root view
            // rather than the screen.
            offsetY = pos[1];
            offsetY -= thumbnailPopup.getHeight();
            offsetY -= getWindowTopOffset(btn);
            PopupUtils.showAtLocation(activity, thumbnailPopup, btn, Gravity.NO_GRAVITY, offsetX, offsetY);

            // The viewer gets every thumbnail with the size suffix appended. The popup itself
            // loads the unsuffixed image.
            final ArrayList<String> list = new ArrayList<String>(thumbnails.size());
            for (int i = 0, N = thumbnails.size(); i < N; i++) {
                list.add(thumbnails.get(i).mImage + "!640x640.jpg");
            }

            ImageView imageView = (ImageView) dialog.findViewById(R.id.sku_img);
            RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.popup_window);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DisplayImageActivity.class);
                    intent.putExtra("index", index);
                    intent.putStringArrayListExtra("images", list);
                    // A negative request code makes startActivityForResult behave like
                    // startActivity, so no result comes back.
                    activity.startActivityForResult(intent, -1);
                    activity.overridePendingTransition(com.valsaro.minebex.base.R.anim.zoom_in, com.valsaro.minebex.base.R.anim.hold);
                }
            });

            ImageView closeImageView = (ImageView) dialog.findViewById(R.id.sku_close);
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopups();
                }
            });

            ImageLoader.with(activity).load(thumbnails.get(index).mImage).defaultPlaceholder().into(imageView);

            // 一段时间后自动消失
            handler.removeMessages(MSG_DISMISS_POPUP);
            // The earlier timer is removed first, so only the most recent popup's 4000 ms
            // countdown counts.
            handler.sendEmptyMessageDelayed(MSG_DISMISS_POPUP, 4000);
        }

        // Does nothing without size entries, and closes any open popups first. Each key/value pair
        // becomes one column. Width is the sum over columns of the wider of key and value text
        // plus 12 dp and 1 px, capped at two thirds of the screen width.
        public void showSizePopup(View btn, final SizeItem size) {
            if (size.mSizes == null || size.mSizes.size() <= 0) {
                return;
            }
            dismissPopups();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialog = inflater.inflate(R.layout.bd_pdt_kind_size, null);
            LinearLayout sizeLayout = (LinearLayout) dialog.findViewById(R.id.ll_size_panel);

            float maxWidth = 0;
            float tmpWidth = 0;
            for (int i = 0, N = size.mSizes.size(); i < N; i++) {
                SizeItem.SizeKV kv = size.mSizes.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.bd_pdt_size_item_view, null);
                sizeLayout.addView(view);
                TextView sizeKey = (TextView) view.findViewById(R.id.size_key);
                TextView sizeVaule = (TextView) view.findViewById(R.id.size_value);
                View sizeLine = view.findViewById(R.id.size_line_vertical);
                sizeKey.setText(kv.mKey);

                if (TextUtils.isEmpty(kv.mValue)) {
                    sizeVaule.setText("-");
                } else {
                    sizeVaule.setText(kv.mValue);
                }

                // The key's paint measures the key, and the value's paint measures the displayed
                // value, including the "-" used for empty values.
                TextPaint valuePaint = sizeKey.getPaint();
                TextPaint tipsPaint = sizeVaule.getPaint();
                tmpWidth = valuePaint.measureText(kv.mKey);
                float valueWidth = tipsPaint.measureText(sizeVaule.getText().toString());
                if (tmpWidth > valueWidth) {
                    tmpWidth = tmpWidth + BdUtils.dp2px(12f) + 1f;
                } else {
                    tmpWidth = valueWidth + BdUtils.dp2px(12f) + 1f;
                }

                if (i == size.mSizes.size() - 1) { // 最后一行不显示分割线
                    sizeLine.setVisibility(View.GONE);
                } else {
                    sizeLine.setVisibility(View.VISIBLE);
                }

                // For example, at density 3, columns measuring 40 and 60 px add 36 + 1 each: 77 +
                // 97 = 174.
                maxWidth = maxWidth + tmpWidth;
            }

            ImageView closeImageView = (ImageView) dialog.findViewById(R.id.sku_close);
            closeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopups();
                }
            });
            ImageView arrowImageView = (ImageView) dialog.findViewById(R.id.size_arrow);

            // For example, on a 1080 px screen with a 600 px popup and a button centred at 200
            // (left half): 300 ≥ 200 − 36, so the popup pins 12 dp from the left. With the centre
            // at 540, the right branch gives 540 − 300 = 240.
            int screenWidth = DisplayUtils.getScreenWidth(activity);
            int maxOffsetX = screenWidth * 2 / 3;

            maxWidth = Math.min((int) maxWidth, maxOffsetX);
            int popupWidth = (int) maxWidth;
            int popupHeight = BdUtils.dp2px(60f);
            int offsetX;
            int[] pos = new int[2];
            btn.getLocationOnScreen(pos);
            // 按钮中心点
            int center = pos[0] + btn.getWidth() / 2;
            int leftTolerance = center;
            int rightTolerance = screenWidth - center;
            int leftToleranceLimit = BdUtils.dp2px(12f);
            int rightToleranceLimit = BdUtils.dp2px(12f);
            if (center < screenWidth - center) {
                if (popupWidth / 2 >= leftTolerance - leftToleranceLimit) {
                    offsetX = BdUtils.dp2px(12f);
                } else {
                    offsetX = center - popupWidth / 2;
                }
            } else {
                if (popupWidth / 2 >= rightTolerance - rightToleranceLimit) {
                    offsetX = screenWidth - popupWidth - rightToleranceLimit;
                } else {
                    offsetX = center - popupWidth / 2;
                }
            }

            // Puts the arrow under the button's centre, 4 dp to the left, measured from the
            // popup's left edge.
            int marginLeft = pos[0] - offsetX + btn.getWidth() / 2 - BdUtils.dp2px(4f);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrowImageView.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = marginLeft;
            }

            // The window is 8 dp wider than the computed content width.
            sizePopup = new PopupWindow(dialog, popupWidth + BdUtils.dp2px(8f), popupHeight);
            sizePopup.setFocusable(false);
            sizePopup.setOutsideTouchable(true);
            sizePopup.setBackgroundDrawable(new BitmapDrawable());
            int offsetY;

            offsetY = pos[1];
            offsetY -= sizePopup.getHeight();
            offsetY -= getWindowTopOffset(btn);
            PopupUtils.showAtLocation(activity, sizePopup, btn, Gravity.NO_GRAVITY, offsetX, offsetY);
        }

        /**
         * 根视图在屏幕上的纵坐标
         * @param anchor popWindow所依赖的控件
         */
        private int getWindowTopOffset(View anchor) {
            // The root view's screen Y is subtracted so that popup coordinates are relative to the
            // window.
            View rootView = anchor.getRootView();
            int[] rootAnchor = new int[2];
            rootView.getLocationOnScreen(rootAnchor);
            return rootAnchor[1];
        }

        // References are nulled only for popups that are showing; a popup that has already closed
        // keeps its reference.
        final void dismissPopups() {
            if (thumbnailPopup != null && thumbnailPopup.isShowing()) {
                thumbnailPopup.dismiss();
                thumbnailPopup = null;
            }

            if (sizePopup != null && sizePopup.isShowing()) {
                sizePopup.dismiss();
                sizePopup = null;
            }
        }

        // With every kind chosen, it resolves the stock, updates prices and sets the low-stock
        // text. Otherwise it clears the stock, records the first empty row and hides prices. Both
        // cases report to skuListener.
        private void updateSelection(List<SKU.Value> selection) {
            applyButtonBackgrounds();

            // The selection holds at most one value per row, so a smaller size means at least one
            // kind is unchosen.
            if (selection.size() != buttonRows.size()) {
                // Empty kind(s)

                for (int i = 0; i < buttonRows.size(); i++) {
                    ArrayList<View> row = buttonRows.get(i);
                    boolean empty = true;
                    for (View btn : row) {
                        if (btn.isSelected()) {
                            empty = false;
                            break;
                        }
                    }

                    if (empty) {
                        emptyKindIndex = i;
                        break;
                    }
                }

                currentStock = null;
                // stockSetter is used without a null check, so it must be assigned before the
                // first update that carries a detail.
                stockSetter.setStockText(StockSetter.NO_STOCK_TEXT);
                notifyPrice(null, View.GONE, currentStock);
                notifyCommission(null, View.GONE, currentStock);
                notifyPromotion(null, View.GONE, currentStock);
            } else {
                try {
                    currentStock = detail.sku.getSingleStock(selection);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // A null stock here makes updatePrices fall back to findStock on the current
                // detail.
                updatePrices(null, currentStock);

                // Thresholds: 0 or 10 and above give NO_STOCK_TEXT; 4 to 9 give "即将抢光"; 1 to 3
                // give "不足3件".
                if (currentStock == null || currentStock.mStock == 0) {
                    stockSetter.setStockText(StockSetter.NO_STOCK_TEXT);
                } else if (currentStock.mStock < 10) {
                    if (currentStock.mStock <= 3) {
                        stockSetter.setStockText("不足3件");
                    } else {
                        stockSetter.setStockText("即将抢光");
                    }
                } else {
                    stockSetter.setStockText(StockSetter.NO_STOCK_TEXT);
                }
            }

            // Reports -1 for both commission and id when no stock is resolved.
            if (skuListener != null && currentStock != null) {
                skuListener.onSkuSelected(currentStock.mCommission, currentStock.mId);
            } else if (skuListener != null) {
                skuListener.onSkuSelected(-1, -1);
            }
        }

        // Backgrounds change only when a begin time is set. Expandable mode uses one selector;
        // otherwise a begin time still in the future gets the not-begun selector. Without a begin
        // time, backgrounds are left as inflated.
        private void applyButtonBackgrounds() {
            if (buttonRows == null || buttonRows.isEmpty()) {
                return;
            }

            if (detail != null && detail.mGmtBegin > 0) {
                for (ArrayList<View> group : buttonRows) {
                    if (group == null || group.isEmpty()) {
                        continue;
                    }

                    for (View button : group) {
                        if (!(button instanceof TextView)) {
                            continue;
                        }

                        TextView textView = (TextView) button;
                        if (expandable) {
                            textView.setBackgroundResource(R.drawable.pdtdetail_sku_shemore_bgselector);
                        } else {
                            textView.setBackgroundResource(DateUtils2.isAfterNow(detail.mGmtBegin) ? R.drawable
                                    .pdtdetail_sku_btn_not_begin_bgselector : R.drawable.pdtdetail_sku_btn_bgselector);
                        }
                    }
                }
            }
        }

        private void submitPurchase(boolean checkShipping, boolean payDirect, boolean goToCart) {
            submit(new PurchaseOptions(checkShipping, payDirect, goToCart));
        }

        // Routes a submit three ways: to the listener directly when the detail forbids adding to
        // cart, to an AddToObmEvent in expandable mode, or to a network request.
        private void submit(PurchaseOptions options) {
            purchaseOptions = options;

            if (currentStock == null) {
                DToast.showToast(activity, AppGlobals.getApplication().getResources().getText(R.string.no_selected_sku).toString());
                return;
            }

            // When mDonotdAddToCart is set, no request is made and the listener receives the sku
            // directly. In expandable mode the sku id and quantity go out as an AddToObmEvent instead
            // of a request.
            if (detail.mDonotdAddToCart) {
                if (addToCartListener != null) {
                    addToCartListener.onAddToCart(currentStock.mId, purchaseOptions.quantity, purchaseOptions.groupType);
                }
            } else {
                if (expandable) {
                    EventBus.getDefault().post(new AddToObmEvent(currentStock.mId, purchaseOptions.quantity));
                } else {
                    requestAddToCart(options);
                }
            }
        }

        // Builds and sends the cart request, then shows a cancellable loading dialog. The shipping
        // check follows options.autoSelect, and buy-now additionally marks the request as
        // pay-direct.
        private void requestAddToCart(PurchaseOptions options) {
            // 请求中，取消
            if (addCartRequest != null && !addCartRequest.isFinished) {
                return;
            }

            addCartRequest = new AddProductCartRequest();
            addCartRequest.setSkuId(currentStock.mId);

            if (options.payDirect) {
                addCartRequest.payDirect();
                addCartRequest.setPayDirectType(17);
            }

            addCartRequest.setIid(detail.iid);
            addCartRequest.setRetryTime(AddCartRetryUtils.getRetryTime());
            addCartRequest.setCheckShipping(options.autoSelect);
            addCartRequest.setNum(options.quantity);
            addCartRequest.setPurchaseType(options.sourceType);
            if (!TextUtils.isEmpty(source)) {
                addCartRequest.setGroupCode(source);
            }
            if (detail.mIsPintuan && detail.mPintuanInfo != null && !TextUtils.isEmpty(detail.mPintuanInfo.participationGroupCode)) {
                addCartRequest.setParticipationGroupCode(detail.mPintuanInfo.participationGroupCode);
                addCartRequest.setFightGroup(detail.isFightGroupBuy);
            }
            if (preSale) {
                addCartRequest.setCartAddTag(PRE_SALE_TYPE);
            }
            if (!TextUtils.isEmpty(sceneSource)) {
                addCartRequest.setSceneSource(sceneSource);
            }
            // Copied to outer fields for the success analytics and the payment bundle.
            liveId = options.liveId;
            liveStatus = options.liveStatus;
            isRedPkg = options.isRedPkg;
            autoShowRedPkgDialog = options.autoShowRedPkgDialog;
            addCartRequest.setRequestListener(addCartListener);
            ApiBlockChecker.sendRequest(addCartRequest);

            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoadingDialog("处理中...", true);
            }
        }

        // Opens the payment route with the cart ids and the order context. A non-positive quantity
        // is sent as "1". The tracking event always reports num "1".
        public void payDirect(String cartIds) {
            if (Conditions.isNull(activity) && Conditions.isNull(purchaseOptions)) {
                return;
            }

            Bundle data = new Bundle();
            data.putString("cart_ids", cartIds);
            data.putBoolean("pay_direct", true);
            data.putString("nums", String.valueOf(purchaseOptions.quantity > 0 ? purchaseOptions.quantity : 1));
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("payDirectType", 17);
            paramMap.put("groupCode", source);
            data.putString("pay_params", JsonUtils.toJson(paramMap));
            if (detail.mIsPintuan) {
                // In group-buy mode the participation code is sent, or null if there is no
                // group-buy info.
                data.putString("participation_group_code", detail.mPintuanInfo != null ? detail.mPintuanInfo.participationGroupCode : null);
                data.putBoolean("is_fight_group", detail.isFightGroupBuy);
            }
            // Sent only when non-zero.
            if (purchaseOptions.memberGroupPrice != 0) {
                data.putInt("member_group_price", purchaseOptions.memberGroupPrice);
            }

            if (!TextUtils.isEmpty(orderSource)) {
                data.putString("order_source", orderSource);
            }
            if (!TextUtils.isEmpty(sceneSource)) {
                data.putString("scene_source", sceneSource);
            }
            if (addressId > 0) {
                data.putInt("address_id", addressId);
            }
            data.putBoolean("is_red_pkg", isRedPkg);
            data.putBoolean("auto_show_red_pkg_dialog", autoShowRedPkgDialog);
            data.putString("item_id", "" + detail.iid);
            HBRouter.open(activity, "minebex://bb/trade/pay", data);

            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("cartId", cartIds);
            eventMap.put("num", "1");
            eventMap.put("pay_direct", true);
            AnalyseTracker.getInstance().trackEvent("pre_treat", eventMap);
        }

        // Shows a dimmed dialog with the server message. "继续添加" resubmits the stored options with
        // autoSelect false, which turns the shipping check off; the other controls only dismiss.
        private void showAddCartFailedDialog(AddCartResult cartResult) {

            Dialog dialog = new Dialog(activity, R.style.dialog_dim);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_addfailed_view, null);
            ImageView cancel = (ImageView) view.findViewById(R.id.iv_cancel);
            TextView tvFailedTitle = (TextView) view.findViewById(R.id.tv_failed_title);
            TextView tvFailedMessage = (TextView) view.findViewById(R.id.tv_failed_message);
            TextView tvChangePosition = (TextView) view.findViewById(R.id.tv_change_position);
            TextView tvBackCart = (TextView) view.findViewById(R.id.tv_back_cart);
            TextView tvGoH5 = (TextView) view.findViewById(R.id.tv_goh5);
            tvFailedTitle.setText("添加购物车失败");
            tvFailedMessage.setText(cartResult.message);
            tvGoH5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tvBackCart.setText("继续添加");
            tvBackCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    purchaseOptions.autoSelect = false;
                    submit(purchaseOptions);
                }
            });
            tvChangePosition.setText("再看看");
            tvChangePosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view);
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }

        // Before any button selection this passes an empty list, which takes the
        // incomplete-selection branch and hides the prices.
        public void refreshSelection() {
            if (lastSelection != null) {
                updateSelection(lastSelection);
            } else {
                updateSelection(new ArrayList<SKU.Value>());
            }
        }

        /**
         * 每个规格对应的一组按钮
         */
        List<ArrayList<View>> buttonRows = new ArrayList<>(3);

        // Shipping check on, buy now, no goToCart, quantity 1.
        final PurchaseOptions createDefaultOptions() {
            return new PurchaseOptions(true, true, false);
        }
    };

    /**
     * 设置库存信息
     */
    public interface StockSetter {
        /**
         * Passed as null to tell the setter to clear or hide the stock hint.
         */
        String NO_STOCK_TEXT = null;

        void setStockText(String stockText);
    }

    /**
     * Must be assigned before detail arrives, because updateSelection calls it without a null
     * check.
     */
    public StockSetter stockSetter;

    /**
     * 加入购物车的选项
     */
    public static class PurchaseOptions {
        public boolean goToCart;

        /**
         * 是否直接购买
         */
        public boolean payDirect;

        /**
         * 是否显示运费提示等
         */
        public boolean autoSelect;
        /**
         * 直接购买或加入购物车的数量
         */
        public int quantity;

        /**
         * Not sent with the request; it is only passed to AddToCartListener.onAddToCart.
         */
        public int groupType;

        /**
         * Forwarded to the payment page only when non-zero.
         */
        public int memberGroupPrice;

        /**
         * Sent as the request's purchase type. It stays 0 unless the four-argument constructor is
         * used.
         */
        public int sourceType;

        /**
         * Copied into the outer fields by requestAddToCart for analytics and the payment bundle.
         */
        public int liveId;
        public String liveStatus;
        public boolean isRedPkg;
        public boolean autoShowRedPkgDialog;

        /**
         * The quantity defaults to 1. All other fields keep their Java defaults.
         */
        public PurchaseOptions(boolean check, boolean payDirect, boolean toCart) {
            autoSelect = check;
            this.payDirect = payDirect;
            goToCart = toCart;
            quantity = 1;
        }

        public PurchaseOptions(boolean check, boolean payDirect, boolean toCart, int sourceType) {
            autoSelect = check;
            this.payDirect = payDirect;
            goToCart = toCart;
            quantity = 1;
            this.sourceType = sourceType;
        }
    }

    public interface AddToCartListener {
        /**
         * Called with the stock id after a successful add, and also directly, with no request,
         * when the detail forbids adding to cart.
         */
        void onAddToCart(int skuId, int quantity, int groupType);

        /**
         * Receives the server message, or a fixed text when the request itself fails.
         */
        void onAddToCartFailed(String errorMessage);
    }

    public interface SKUListener {
        /**
         * Receives the stock's commission and id, or -1 and -1 when no stock is resolved.
         */
        void onSkuSelected(int commission, int skuId);

        /**
         * Receives the summary text, the resolved stock id (or the last matched value id) and the
         * last submitted options.
         */
        void onSelectionChanged(String selection, int skuId, PurchaseOptions options);
    }

    public interface BooleanResult {
        boolean hasSelectedSku();
    }

    public interface BottomPriceSetter {
        /**
         * Setters get null text with View.GONE to hide a field. The stock argument may be null.
         */
        void setPrice(CharSequence priceTxt, int visibility, SKU.Stock currentStock);

        void setCommission(CharSequence commissionTxt, int visibility, SKU.Stock currentStock);

        void setPromotion(CharSequence promotionImg, int visibility, SKU.Stock currentStock);
    }

    /**
     * Base class whose methods do nothing, so a subclass overrides only the fields it shows.
     */
    public static class NoOpPriceSetter implements BottomPriceSetter {

        @Override
        public void setPrice(CharSequence priceTxt, int visibility, SKU.Stock currentStock) {
        }

        @Override
        public void setCommission(CharSequence commissionTxt, int visibility, SKU.Stock currentStock) {
        }

        @Override
        public void setPromotion(CharSequence promotionImg, int visibility, SKU.Stock currentStock) {
        }

        protected void resetPrice() {
            // Passes null text, visibility -1 and no stock.
            setPrice(null, -1, null);
        }

        /*
        是否存在大促价格
         */
        protected boolean hasPromotionPrice(SKU.Stock currentStock) {
            // Matches the condition updatePrices uses to display the promotion price instead of
            // the regular one.
            return currentStock != null && !currentStock.is_pocket_money && currentStock.promotion_price != 0;
        }
    }

    public interface ThumbnailImageListener {
        /**
         * Receives the thumbnail image URL and its index in detail.getThumbnails().
         */
        void onThumbnailSelected(String thumbnail, int position);
    }

    public ThumbnailImageListener thumbnailListener;

    interface SKUBtnTransform {
        /**
         * Called once per button, with the row that contains it.
         */
        void transform(View button, ArrayList<View> group);
    }

    /**
     * These public callbacks are assigned by initTask.run, which the constructor runs, so they are
     * non-null once construction finishes.
     */
    public Callable<SKU.Stock> stockCallable;
    public AddToCartListener addToCartListener;
    public SKUListener skuListener;
    public BooleanResult skuChecker;
    public ClosureMethod closure;
    public Runnable cancelPendingRunnable;
    public Runnable refreshRunnable;
    public Observer refreshObserver;

    public interface ClosureMethod {
        /**
         * Used by closure: each step returns an array whose first element is the next options
         * object.
         */
        Object[] invoke(Object... args);
    }

    public int getEmptyKindIndex() {
        return emptyKindIndex;
    }

    /**
     * Goes through stockCallable. Any exception is printed and yields null.
     */
    public SKU.Stock getCurrentStock() {
        try {
            return stockCallable.call();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null data keeps the previous detail but still reruns initTask, which re-applies the last
     * selection.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            detail = (PdtDetail) data;
        }

        initTask.run();
    }

    /**
     * 更新底部的价格、佣金和促销信息
     *
     * @param stocks 为空时使用当前的商品详情
     * @param stock  为空时按firstValueId查找库存
     */
    public void updatePrices(PdtDetail stocks, SKU.Stock stock) {
        // A null stock is looked up in the given detail's SKU, or in the current detail's, using
        // firstValueId.
        if (stock == null) {
            stock = findStock(stocks == null ? detail.sku : stocks.sku, firstValueId);
        }

        CharSequence price;
        // The promotion price is shown only when it is non-zero and the stock is not pocket money.
        // Otherwise the group-buy price is used for group buys and the regular price in other
        // cases.
        if (stock.is_pocket_money || stock.promotion_price == 0) { // 不展示小金额支付的价格
            if (stocks == null) {
                stocks = detail;
            }
            if (stocks.mIsPintuan && stocks.isFightGroupBuy) {
                price = BdUtils.buildYuanSpan(stock.mPintuanPrice, 18f);
            } else {
                price = BdUtils.buildYuanSpan(stock.mPrice, 18f);
            }
            notifyPrice(price, View.VISIBLE, stock);
        } else if (!stock.is_pocket_money && stock.promotion_price != 0) {
            price = BdUtils.buildYuanSpan(stock.promotion_price, 18f);
            notifyPrice(price, View.VISIBLE, stock);

        }

        // Commission is updated only for this login type. Otherwise the commission setters are not
        // called at all.
        if (BdLoginState.isBdLoginType()) {
            if (stock.mCommission > 0) {
                notifyCommission(BdUtils.buildPriceSpanWithSize("", stock.mCommission, COMMISSION_TEXT_SIZE), View.VISIBLE, stock);
            } else {
                notifyCommission(null, View.GONE, stock);
            }
        }

        // Promotion text is hidden for pocket-money stock or when empty.
        if (stock.is_pocket_money || TextUtils.isEmpty(stock.promotion)) {
            notifyPromotion(null, View.GONE, stock);
        } else {
            notifyPromotion(stock.promotion, View.VISIBLE, stock);
        }
    }

    public SKU.Stock findStock(SKU sku, int valueId) {
        Iterator<Map.Entry<String, SKU.Stock>> iterator = sku.mRawStock.entrySet().iterator();
        if (!iterator.hasNext()) {
            LogUtils.d(SKU.class.getName(), "Can not find specific Stock");
            return null;
        }

        // 无论是否匹配，都返回第一个库存
        Map.Entry<String, SKU.Stock> entry = iterator.next();
        // For example, value id 12 matches keys such as "v12v34" or "v34v12", but the first entry
        // is returned either way.
        if (entry.getKey().contains("v" + valueId + "v") || entry.getKey().endsWith("v" + valueId)) {
            return entry.getValue();
        }
        return entry.getValue();
    }

    /**
     * Returns false unless the activity is a BaseActivity and the result carries a non-empty
     * dialog message. The first button becomes the positive action and the second the negative;
     * with no buttons only "关闭" is shown. Buttons beyond the second are ignored.
     */
    private boolean showAddCartDialog(BeiShopAddCartResult addCartResult) {
        if (!(activity instanceof BaseActivity)
                || addCartResult.mDialogInfo == null || TextUtils.isEmpty(addCartResult.mDialogInfo.message)) {
            return false;
        }

        BeiShopAddCartResult.DialogInfo info = addCartResult.mDialogInfo;
        ((BaseActivity) activity).dismissLoadingDialog();
        HBDialog.Builder builder = new HBDialog.Builder(activity);
        builder.setMessage(info.message);

        final ArrayList<BeiShopAddCartResult.ButtonInfo> buttonInfos = addCartResult.mDialogInfo.buttonInfos;
        if (buttonInfos == null || buttonInfos.size() == 0) {
            builder.setNegativeButton("关闭", null);
            builder.show();
            return true;
        }

        final BeiShopAddCartResult.ButtonInfo info1 = buttonInfos.get(0);

        builder.setPositiveButton(info1.text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogAction(info1);
            }
        });

        if (buttonInfos.size() < 2) {
            builder.show();
            return true;
        }

        final BeiShopAddCartResult.ButtonInfo info2 = buttonInfos.get(1);

        builder.setNegativeButton(info2.text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogAction(info2);
            }
        });

        builder.show();
        return true;
    }

    private void onDialogAction(BeiShopAddCartResult.ButtonInfo info) {
        // Sharing takes precedence. Otherwise a non-empty target is opened as a route, and a
        // button with neither does nothing beyond closing the dialog.
        if (info.shareProduct) {
            EventBus.getDefault().post(new ShowShareDialogEvent());
        } else if (!TextUtils.isEmpty(info.target)) {
            RouterUtils.tryOpenRoute(activity, info.target);
        }
    }
}
