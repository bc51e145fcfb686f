/*
 * Shows a bottom-anchored dialog where the user picks a product variant and a quantity, then buys
 * now, adds to cart or confirms. The constructor inflates the layout and builds the thumbnail
 * lists. The inner SkuViewHolder then binds the views, wires the buttons and creates an
 * SKUBtnsObserver. That observer draws the kind buttons into the container and reports back
 * through stock, price, thumbnail, selection and add-to-cart callbacks. Callers set the mode flags
 * and dynamic info before calling showDialog. The purchase buttons share buyAction and the
 * quantity, and pass both into the observer's PurchaseOptions through applySkuClosure.
 */
package com.valsaro.beishop.home.detail.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.ISKUModule;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.ChooseNumDialog;
import com.valsaro.beishop.bdbase.skudialog.ISkuDialogComponentAnalyser;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtDetailActivity;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.view.DisplayImageActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SkuDialog extends Dialog {
    /**
     * Dimensions in dp used only when a toolbar model is present, to restyle the quantity stepper
     * after the dialog is shown.
     */
    private static final float PADDING_DP = 8;
    private static final float BUTTON_SIZE_DP = 24;
    private static final float NUM_WIDTH_DP = 41;
    /**
     * Built in both constructors right after the view is inflated, so it is non-null for every
     * public method.
     */
    private final SkuViewHolder viewHolder;
    private final Activity activity;
    // 0加入购物车 1立即购买
    private int buyAction;
    private ISkuDialogComponentAnalyser componentAnalyser;
    private boolean redCouponEnabled;// 是否开启红优惠
    private boolean isSubscribeMode;// 是否为预约
    /**
     * The detail passed to the constructor; it must be non-null because the holder constructor
     * reads its begin time unchecked. updateDetail does not replace it, so limits, price tips and
     * thumbnails keep coming from this object.
     */
    PdtDetail pdtDetail;
    private int sourceType;
    /**
     * Copied into PurchaseOptions.liveId, with selectedSkuText as liveStatus, each time a purchase
     * button is pressed.
     */
    public int selectedSkuId;
    public String selectedSkuText;
    private ISKUModule.RequestSkuCallback skuCallback;
    /**
     * Starts at 0 and is updated by the observer's thumbnail callback, so the image viewer opens
     * on the image last shown in the header.
     */
    private int thumbnailIndex;// 缩略图
    /**
     * Parallel to thumbnailUrls: entry i of each list belongs to thumbnail i, with an empty title
     * where none was found.
     */
    private ArrayList<String> thumbnailTitles;
    private ArrayList<String> thumbnailUrls;
    private SKUBtnsObserver.SKUListener skuListener;
    /**
     * Stored only; the buttons keep the layout's own visibility until setButtonMode runs.
     */
    private int buttonMode = 2;
    private String sourceTag;
    private String skuCategory;
    /**
     * Passed to the observer when the holder is created, so it must be assigned before
     * createContentView in each constructor.
     */
    private int defaultSkuIndex = 0;
    private String initialSkuCode;
    /**
     * When null, both isV0YxEnabled and hasToolBarModel are false.
     */
    private PdtDetailDynamicInfo dynamicInfo;
    private boolean depositMode;// 付定金模式

    /**
     * Variant used by callers that want the add-to-cart result: skuCallback receives the stock id,
     * count and retail id after the dialog closes. skuCategory and sourceTag stay null here. The
     * fields are assigned before createContentView because thumbnail building and the holder read
     * pdtDetail and defaultSkuIndex.
     */
    public SkuDialog(Activity context, int select, ISKUModule.RequestSkuCallback skuCallback, PdtDetail detail) {
        super(context, R.style.dialog_dim);
        this.activity = context;
        this.skuCallback = skuCallback;
        pdtDetail = detail;
        defaultSkuIndex = select;
        // 生成view
        View dialogView = createContentView(context);
        viewHolder = new SkuViewHolder(dialogView);
    }

    /**
     * Variant for callers that follow selection changes: skuListener gets every selection and
     * SKU-picked event forwarded from the observer. skuCallback stays null, so a successful add to
     * cart only closes the dialog. skuCategory and sourceTag are set before the holder is built
     * because the observer constructor receives them.
     */
    public SkuDialog(Activity context, int select, String skuCategory, SKUBtnsObserver.SKUListener skuListener,
                     PdtDetail detail, String sourceTag) {
        super(context, R.style.dialog_dim);
        this.sourceTag = sourceTag;
        this.activity = context;
        this.skuListener = skuListener;
        pdtDetail = detail;
        this.defaultSkuIndex = select;
        this.skuCategory = skuCategory;

        // 生成view
        View dialogView = createContentView(context);
        viewHolder = new SkuViewHolder(dialogView);
    }

    /**
     * Forwards the index to the observer's setAddressId. The guard makes this a no-op if no
     * observer exists.
     */
    public void setSkuSelection(int defaultSkuIndex) {
        if (viewHolder != null && viewHolder.skuObserver != null) {
            viewHolder.skuObserver.setAddressId(defaultSkuIndex);
        }
    }

    /**
     * The holder constructor already passed initialSkuCode to the observer, but that field is
     * still null at construction time. This call is what delivers a real code.
     */
    public void setInitialSkuCode(String sourceCode) {
        initialSkuCode = sourceCode;
        if (viewHolder != null && viewHolder.skuObserver != null) {
            viewHolder.skuObserver.setSceneSource(initialSkuCode);
        }
    }

    /**
     * When set, the buy-now and add-cart clicks report through AnalyseTracker with the analyser's
     * event names and parameters instead of the fixed EventTracker events.
     */
    public void setComponentAnalyser(ISkuDialogComponentAnalyser analyser) {
        this.componentAnalyser = analyser;
    }

    /**
     * Mode 2 hides only the confirm button. Mode 1 shows confirm and hides both purchase buttons.
     * Any other value is stored but changes no visibility.
     */
    public void setButtonMode(int mode) {
        buttonMode = mode;
        if (viewHolder == null) {
            return;
        }
        if (buttonMode == 2) {
            viewHolder.confirmButton.setVisibility(View.GONE);
        } else if (buttonMode == 1) {
            viewHolder.confirmButton.setVisibility(View.VISIBLE);
            viewHolder.addCartButton.setVisibility(View.GONE);
            viewHolder.buyNowButton.setVisibility(View.GONE);
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, which is why the window setup sits
     * here ahead of everything else. The content is sized to the full screen width, and its height
     * comes from computeDialogHeight.
     */
    private View createContentView(Activity context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_sku_dialog, null);
        setContentView(dialogView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context),
                computeDialogHeight(context))
        );
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        // Builds the thumbnail data here, so pdtDetail must already be assigned when the
        // constructor calls this method.
        buildThumbnailData();
        return dialogView;
    }


    /**
     * Asks the observer to refresh prices from the given detail; the dialog's own pdtDetail is
     * left unchanged.
     */
    public void applySkuDetail(PdtDetail detail) {
        viewHolder.skuObserver.updatePrices(detail, null);
    }

    // 购物车
    public void setBuyNowVisible(boolean isCart) {
        viewHolder.buyNowButton.setVisibility(isCart ? View.GONE : View.VISIBLE);
        if (viewHolder.buyNowButton.getVisibility() == View.GONE && viewHolder.addCartButton.getVisibility() == View.VISIBLE) {
            viewHolder.addCartButton.setBackgroundResource(R.drawable.btn_selector_rec);
        } else {
            viewHolder.addCartButton.setBackgroundResource(R.color.text_black);
        }
    }

    public void setSelectedSku(int mSelectedSkuId, String mSelectedSkuText) {

        this.selectedSkuId = mSelectedSkuId;
        this.selectedSkuText = mSelectedSkuText;
    }

    /**
     * Add-cart is toggled only while buy-now is visible, so it cannot be hidden while it is the
     * only purchase button. With a toolbar model, buy-now is relabelled and recoloured as the
     * add-to-purchase-order action.
     */
    public void updateAddCartState(boolean isCart) {
        if (viewHolder.buyNowButton.getVisibility() == View.VISIBLE) {
            viewHolder.addCartButton.setVisibility(isCart ? View.GONE : View.VISIBLE);
        }
        if (hasToolBarModel()) {
            viewHolder.buyNowButton.setText("加入采购单");
            viewHolder.buyNowButton.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_FFD1A4));
            viewHolder.buyNowButton.setBackgroundResource(R.color.color_303042);
        }
    }


    /**
     * In landscape (height smaller than width) the dialog takes a fifth of the screen height, e.g.
     * 1080 px tall gives 216 px. In portrait it wraps its content.
     */
    private int computeDialogHeight(Context context) {
        if (DisplayUtils.getScreenHeight(context) < DisplayUtils.getScreenWidth(context)) {
            return (int) (DisplayUtils.getScreenHeight(context) * 0.2);
        } else {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Same as showDialogWithOptions with toCart false, so add-cart keeps its default style and
     * buy-now is not hidden.
     */
    public void showDialog(boolean autoBuyNow, int buyAction) {
        showDialogWithOptions(autoBuyNow, buyAction, false);
    }

    /**
     * The steps run in order. buyAction is stored and the buttons are styled. The observer is
     * configured and redrawn with pdtDetail. Only after that is the quantity checked, because the
     * limit depends on the stock the observer now has selected. Then the dialog either fires a
     * purchase directly or is shown.
     */
    public void showDialogWithOptions(boolean autoBuyNow, int buyAction, boolean toCart) {
        this.buyAction = buyAction;

        applyAddCartStyle(toCart);

        // In cart mode the dialog offers only add-to-cart.
        if (viewHolder.buyNowButton.getVisibility() == View.VISIBLE && toCart) {
            viewHolder.buyNowButton.setVisibility(View.GONE);
        }

        // depositMode is read only here, so setDepositMode must be called before showing.
        if (depositMode) {
            viewHolder.buyNowButton.setText("立即付定金");
        }

        // The toCart flag goes to the observer as its pre-sale flag and the toolbar-model presence
        // as its expandable flag, before update redraws the kinds.
        viewHolder.skuObserver.setPreSale(toCart);
        viewHolder.skuObserver.setExpandable(hasToolBarModel());
        viewHolder.skuObserver.update(null, pdtDetail);

        // A quantity left over from an earlier selection that is now above the limit drops back to
        // 1, because the delta-0 render path never lowers it by itself.
        if (viewHolder.exceedsLimit()) {
            viewHolder.resetQuantity();
        }

        // When every kind has a single SKU and one is already selected, the matching listener is
        // called with a null view and the dialog is never shown. A buyAction other than 0 or 1
        // then does nothing.
        if (autoBuyNow && pdtDetail.sku.allKindsHasOneSKU() && viewHolder.skuObserver.skuChecker.hasSelectedSku()) {
            if (buyAction == 1) {
                viewHolder.buyNowClickListener.onClick(null);
            } else if (buyAction == 0) {
                viewHolder.addCartClickListener.onClick(null);
            }
        } else {
            // Showing a dialog on a finishing activity is avoided. This early return also skips
            // the toolbar restyling below.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            show();
        }
        // The toolbar restyle runs after show, and also on the auto-purchase path. It swaps in the
        // toolbar's stepper drawables and gives fixed sizes to the two buttons and the number box,
        // with no side margins.
        if (hasToolBarModel()) {
            // 数量
            viewHolder.minusButton.setImageResource(R.drawable.ic_funline_minus_disable);
            viewHolder.minusButton.setBackgroundResource(R.drawable.bg_sku_num_minus);
            viewHolder.numText.setBackgroundResource(R.drawable.bg_sku_num_text);
            viewHolder.plusButton.setBackgroundResource(R.drawable.bg_sku_num_plus);

            int padding = DisplayUtils.dp2px(PADDING_DP);
            viewHolder.minusButton.setPadding(padding, padding, padding, padding);

            viewHolder.minusButton.getLayoutParams().width = DisplayUtils.dp2px(BUTTON_SIZE_DP);
            viewHolder.minusButton.getLayoutParams().height = DisplayUtils.dp2px(BUTTON_SIZE_DP);
            viewHolder.plusButton.getLayoutParams().width = DisplayUtils.dp2px(BUTTON_SIZE_DP);
            viewHolder.plusButton.getLayoutParams().height = DisplayUtils.dp2px(BUTTON_SIZE_DP);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.numText.getLayoutParams();
            layoutParams.width = DisplayUtils.dp2px(NUM_WIDTH_DP);
            layoutParams.height = DisplayUtils.dp2px(BUTTON_SIZE_DP);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
    }

    /**
     * Only cart mode changes the add-cart button: its text is fixed and it gets the green
     * rectangle background.
     */
    private void applyAddCartStyle(boolean toCart) {
        if (!toCart) {
            return;
        }

        viewHolder.addCartButton.setText("加入购物车");
        viewHolder.addCartButton.setBackgroundResource(R.drawable.shape_btn_green_rect);

    }

    /**
     * Redraws the observer from the given detail without updating the dialog's pdtDetail field.
     */
    public void updateDetail(PdtDetail iPdtDetail) {
        viewHolder.skuObserver.update(null, iPdtDetail);
    }

    /**
     * Redraws the observer with null arguments, leaving it to use the state it already holds.
     */
    public void refreshSku() {
        viewHolder.skuObserver.update(null, null);
    }

    /**
     * After the window closes, the observer's pending runnable is cancelled, so this also happens
     * when add-to-cart success calls closeDialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        viewHolder.skuObserver.cancelPendingRunnable.run();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * A null list is ignored. Each setter is added after the holder's own price setter.
     */
    public void addBottomPriceSetters(List<SKUBtnsObserver.BottomPriceSetter> priceSetters) {
        if (priceSetters != null) {
            for (SKUBtnsObserver.BottomPriceSetter priceSetter : priceSetters) {
                viewHolder.skuObserver.addPriceSetter(priceSetter);
            }
        }
    }

    public void setDepositMode(boolean depositMode) {
        this.depositMode = depositMode;
    }

    /**
     * Copied into PurchaseOptions.isRedPkg when a purchase button is pressed.
     */
    public void setSubscribeMode(boolean isSubscribeMode) {
        this.isSubscribeMode = isSubscribeMode;
    }

    /**
     * Gates the red-coupon row in the price setter and becomes
     * PurchaseOptions.autoShowRedPkgDialog on purchase.
     */
    public void setRedCouponEnabled(boolean redCouponEnabled) {
        this.redCouponEnabled = redCouponEnabled;
    }

    /**
     * Read lazily by isV0YxEnabled and hasToolBarModel, so later price callbacks pick up a change.
     * The toolbar restyling in showDialogWithOptions happens only at show time.
     */
    public void setDynamicInfo(PdtDetailDynamicInfo dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    private boolean isV0YxEnabled() {
        return dynamicInfo != null && ((dynamicInfo.isV0Yx));
    }

    private boolean hasToolBarModel() {
        return dynamicInfo != null && ((dynamicInfo.mToolBarModelNew) != null);
    }

    /**
     * Fills the two lists the header image viewer receives. For each thumbnail, the title is
     * looked up in the raw key-value map under "v" plus the thumbnail's value id; for example, id
     * 12 gives key "v12". A missing title gives an empty string, so titles and URLs stay aligned.
     */
    private void buildThumbnailData() {
        if (thumbnailUrls != null) {
            thumbnailUrls.clear();
        }
        if (thumbnailTitles != null) {
            thumbnailTitles.clear();
        }
        // Fresh lists are created every time, so after the early return below the viewer gets
        // empty lists rather than null.
        thumbnailUrls = new ArrayList<>();
        thumbnailTitles = new ArrayList<>();
        if (pdtDetail == null
                || pdtDetail.getThumbnails() == null || pdtDetail.sku == null || pdtDetail.sku.getKinds() == null
                || pdtDetail.sku.getKinds().size() == 0
                || pdtDetail.sku.mRawKV == null || pdtDetail.sku.mRawKV.size() == 0) {
            return;
        }
        LinkedHashMap mRawKV = pdtDetail.sku.mRawKV;
        List<ItemDetail.Thumbnail> thumbnails = pdtDetail.getThumbnails();
        for (int i = 0; i < thumbnails.size(); i++) {
            // mRawKV is a raw map and its values are cast to String, so every value stored under
            // these keys must be a String.
            String title = (String) mRawKV.get("v" + thumbnails.get(i).mVId);
            if (!TextUtils.isEmpty(title)) {
                thumbnailTitles.add(title);
            } else {
                thumbnailTitles.add("");
            }
            thumbnailUrls.add(thumbnails.get(i).mImage);
        }
    }

    /**
     * Owns every view of the dialog plus the chosen quantity. Its constructor does all the wiring:
     * view lookup, button listeners, observer creation and callbacks, and finally the starting
     * quantity. Each step depends on the one before it.
     */
    private class SkuViewHolder {
        /**
         * Integer stock prices are shown through DisplayUtils.formatPrice with this divisor.
         */
        private static final int PRICE_DIVISOR = 100;
        private final ScrollView scrollView;// 弹窗滚动视图
        private final ImageView sellerImage;// 商品头像
        private final TextView skuText;// 已选择规格文本
        private final TextView stockText;// 库存文本
        private final TextView priceText;// 价格文本
        private final Button buyNowButton;// 立即购买按钮
        private final Button addCartButton;// 加入购物车按钮
        private final Button confirmButton;// 确认按钮
        private final TextView lineText;
        private final TextView priceTipText;// 价格提示文本
        private final TextView commissionText;// 佣金
        private final TextView zhuanText;// 赚
        private final LinearLayout zhuanLayout;
        private final TextView commissionText2;
        private final TextView zhuanText2;
        private final TextView limitText;// 限购文本框
        private final TextView depositText;// 定金文本
        private final TextView preSaleText;// 预售文本
        private final LinearLayout containerLayout;// sku容器
        private final LinearLayout redCouponLayout;//红包布局
        private final TextView redCouponPriceText;//红包价格
        private final TextView redCouponDescText;//红包文案
        private VariableSizePriceTextView sellerPriceText;//店主价格
        private ImageView shopKeeperImage;//店主价格图标
        private final LinearLayout sellingPriceLayout;// 销售价布局
        private final TextView sellingPriceText;// 销售价
        private final View sellingPricePlaceholder;// 占位视图
        private View.OnClickListener buyNowClickListener;
        private View.OnClickListener addCartClickListener;
        private SKUBtnsObserver skuObserver;
        private TextView numText;
        private final ImageView minusButton;// 减号按钮
        private ImageView plusButton;// 加号按钮

        // 当前选择的数量
        private int quantity;

        /**
         * shopCartAction becomes PurchaseOptions.groupType: 4 for buy-now, 3 for add-cart, 5 for
         * confirm. With no stock chosen, the scroll view first moves to the first unselected kind
         * row. That only happens if its index is a valid child of the container.
         */
        private void applySkuClosure(int shopCartAction) {
            if (skuObserver.getCurrentStock() == null) {
                // 有未选的规格时滚动到该规格
                if (skuObserver.getEmptyKindIndex() < containerLayout.getChildCount() && skuObserver.getEmptyKindIndex() >= 0) {
                    scrollView.smoothScrollTo(0, containerLayout.getChildAt(skuObserver.getEmptyKindIndex()).getTop());
                }
            }
            AnalyseTracker.getInstance().resetPendingEvents();
            // The observer supplies its PurchaseOptions as args[0]. The lambda fills it in place
            // from the dialog's current state and returns the same array.
            skuObserver.closure.invoke((SKUBtnsObserver.ClosureMethod) args -> {
                SKUBtnsObserver.PurchaseOptions mPurchaseOptions = (SKUBtnsObserver.PurchaseOptions) args[0];
                mPurchaseOptions.quantity = quantity;
                if (buyAction == 1) {
                    mPurchaseOptions.payDirect = true;
                } else if (buyAction == 0) {
                    mPurchaseOptions.payDirect = false;
                }
                // goToCart is always false here, whatever the button.
                mPurchaseOptions.goToCart = false;
                mPurchaseOptions.sourceType = sourceType;
                mPurchaseOptions.groupType = shopCartAction;
                mPurchaseOptions.liveId = selectedSkuId;
                mPurchaseOptions.liveStatus = selectedSkuText;
                mPurchaseOptions.isRedPkg = isSubscribeMode;
                mPurchaseOptions.autoShowRedPkgDialog = redCouponEnabled;
                return args;
            });
        }

        /**
         * Order matters. The observer must exist before its callbacks are assigned. The quantity
         * views must be looked up before resetQuantity or applyQuantityChange touch them, so the
         * starting quantity is set last.
         */
        private SkuViewHolder(View contentView) {
            contentView.findViewById(R.id.ll_sku_window_header);

            scrollView = contentView.findViewById(R.id.sv_container);
            sellerImage = contentView.findViewById(R.id.iv_seller_img);
            skuText = contentView.findViewById(R.id.tv_sku);
            stockText = contentView.findViewById(R.id.tv_stock);
            priceText = contentView.findViewById(R.id.price);
            buyNowButton = contentView.findViewById(R.id.btn_buy_now);
            addCartButton = contentView.findViewById(R.id.btn_add_cart);
            confirmButton = contentView.findViewById(R.id.btn_confirm);
            lineText = contentView.findViewById(R.id.tv_line);
            priceTipText = contentView.findViewById(R.id.price_tip);
            commissionText = contentView.findViewById(R.id.tv_commissions);
            zhuanText = contentView.findViewById(R.id.tv_zhuan);
            zhuanLayout = contentView.findViewById(R.id.ll_zhuan);
            commissionText2 = contentView.findViewById(R.id.tv_commissions2);
            zhuanText2 = contentView.findViewById(R.id.tv_zhuan2);
            limitText = contentView.findViewById(R.id.tv_limit_num);
            depositText = contentView.findViewById(R.id.tv_yugou_dingjin);
            preSaleText = contentView.findViewById(R.id.tv_pre_sale_text);
            containerLayout = contentView.findViewById(R.id.ll_container);
            redCouponLayout = contentView.findViewById(R.id.ll_redcoupon_info);
            redCouponPriceText = contentView.findViewById(R.id.tv_redcoupon_price);
            redCouponDescText = contentView.findViewById(R.id.tv_redcoupon_desc);
            sellerPriceText = contentView.findViewById(R.id.tv_seller_price);
            shopKeeperImage = contentView.findViewById(R.id.iv_shop_keeper_promotion);
            sellingPriceLayout = contentView.findViewById(R.id.ll_selling_price);
            sellingPriceText = contentView.findViewById(R.id.tv_selling_price);
            sellingPricePlaceholder = contentView.findViewById(R.id.selling_price_placeholder);

            // Opens the full-screen viewer at thumbnailIndex with the URL and title lists. On
            // Lollipop and later, the view gets a transition name that is also passed as an extra,
            // so the viewer can run a matching shared-element animation.
            sellerImage.setOnClickListener(v -> {
                Intent it = new Intent(activity, DisplayImageActivity.class);
                it.putExtra("index", thumbnailIndex);
                it.putStringArrayListExtra("images", thumbnailUrls);
                it.putStringArrayListExtra("title", thumbnailTitles);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.setTransitionName("pdtdetail_transition");
                    it.putExtra("args_transition_item", "pdtdetail_transition");
                    activity.startActivity(it, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "pdtdetail_transition").toBundle());
                } else {
                    activity.startActivity(it);
                }
            });

            // Kept in a field so showDialogWithOptions can trigger it with a null view. buyAction
            // is set before applySkuClosure because the closure reads it. Without an analyser, the
            // fixed click event is sent only when the host is PdtDetailActivity.
            buyNowClickListener = v -> {
                buyAction = 1;
                applySkuClosure(4);
                if (componentAnalyser != null) {
                    AnalyseTracker.getInstance().sendClickEvent(componentAnalyser.getBuyNowEventName()
                            , componentAnalyser.getEventParams());
                } else if (activity instanceof PdtDetailActivity) {
                    EventTracker.getInstance().trackClick("选择规格_立即购买", null);
                }
            };
            buyNowButton.setOnClickListener(buyNowClickListener);

            // Same flow as buy-now, with buyAction 0 and group type 3.
            addCartClickListener = v -> {
                buyAction = 0;
                applySkuClosure(3);
                if (componentAnalyser != null) {
                    AnalyseTracker.getInstance().sendClickEvent(componentAnalyser.getAddCartEventName()
                            , componentAnalyser.getEventParams());
                } else if (activity instanceof PdtDetailActivity) {
                    EventTracker.getInstance().trackClick("选择规格_加入购物车", null);
                }
            };

            addCartButton.setOnClickListener(addCartClickListener);

            // Confirm sends buyAction 0 and group type 5 and records no click event.
            confirmButton.setOnClickListener(v -> {
                buyAction = 0;
                applySkuClosure(5);
            });

            contentView.findViewById(R.id.iv_close_pop).setOnClickListener(v -> dismiss());

            // Shows the first thumbnail in the header until the observer reports a different one.
            // getThumbnails must be non-null here.
            if (pdtDetail != null) {
                if (pdtDetail.getThumbnails().size() > 0) {
                    ItemDetail.Thumbnail thumbnail = (ItemDetail.Thumbnail) pdtDetail.getThumbnails().get(0);
                    loadImage(thumbnail.mImage);
                }
            }

            // The fifth argument is true once the product's begin time is no longer in the future.
            skuObserver = new SKUBtnsObserver(containerLayout, activity, defaultSkuIndex, skuCategory, !DateUtils2.isAfterNow(pdtDetail.mGmtBegin), false, sourceTag);
            skuObserver.setSceneSource(initialSkuCode);
            // While the dialog is showing, a stock change resets the quantity to 1 and refreshes
            // the limit hint, because limits are per stock. The stock text is hidden for the
            // observer's no-stock text; otherwise it is wrapped in parentheses, e.g. "12" becomes
            // "(12)".
            skuObserver.stockSetter = stockTxt -> {
                if (isShowing()) {
                    resetQuantity();
                    refreshLimitHint();
                }
                if (TextUtils.equals(stockTxt, SKUBtnsObserver.StockSetter.NO_STOCK_TEXT)) {
                    stockText.setVisibility(View.GONE);
                } else {
                    stockText.setVisibility(View.VISIBLE);
                    stockText.setText("(" + stockTxt + ")");
                }
            };

            // This is the holder's own price setter, registered first, before any added by
            // addBottomPriceSetters.
            skuObserver.addPriceSetter(new SKUBtnsObserver.BottomPriceSetter() {

                @Override
                public void setPrice(CharSequence price, int action, SKU.Stock stock) {
                    priceText.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(pdtDetail.sku.mSkuPriceTip)) {
                        priceTipText.setVisibility(View.VISIBLE);
                        priceTipText.setText(pdtDetail.sku.mSkuPriceTip);
                    } else {
                        priceTipText.setVisibility(View.GONE);
                    }

                    // Action 8 ignores the given price. A group-buy product shows its group region
                    // price, and anything else goes through updateShopPrice. Every other action
                    // shows the price for the given stock.
                    if (action == 8) {
                        if (pdtDetail.isFightGroupBuy) {
                            priceText.setText("¥" + pdtDetail.sku.mPintuanRegionPrice);
                        } else {
                            updateShopPrice();
                        }
                    } else {
                        updateStockPrice(price, stock);
                    }

                    // Prices are green while the begin time is still in the future and use the
                    // accent colour otherwise.
                    if (pdtDetail != null) {
                        int colorResId = DateUtils2.isAfterNow(pdtDetail.mGmtBegin) ? R.color.color_1EAE44 : R.color.colorAccent;
                        priceText.setTextColor(AppGlobals.getApplication().getResources().getColor(colorResId));
                        priceText.setTextColor(AppGlobals.getApplication().getResources().getColor(colorResId));
                        priceTipText.setTextColor(AppGlobals.getApplication().getResources().getColor(colorResId));
                        sellerPriceText.setTextColor(AppGlobals.getApplication().getResources().getColor(colorResId));
                    }

                    if (stock != null && !TextUtils.isEmpty(stock.mDepositPriceText)) {
                        depositText.setVisibility(View.VISIBLE);
                        depositText.setText(stock.mDepositPriceText);
                    } else {
                        depositText.setVisibility(View.GONE);
                    }

                    // The pre-sale text appears only once a stock is chosen.
                    if (stock != null && !TextUtils.isEmpty(pdtDetail.preSaleText)) {
                        preSaleText.setVisibility(View.VISIBLE);
                        preSaleText.setText(pdtDetail.preSaleText);
                    } else {
                        preSaleText.setVisibility(View.GONE);
                    }

                    // 最后处理红包显示
                    showRedCoupon();
                }

                @Override
                public void setPromotion(CharSequence price, int action, SKU.Stock stock) {

                }

                // A product with a price tip uses the separate commission layout; without one, the
                // inline commission is shown. Action 8 hides both, and showCommission may bring
                // the inline one back with the region commission value.
                @Override
                public void setCommission(CharSequence price, int action, SKU.Stock stock) {
                    // 处理佣金
                    if (!TextUtils.isEmpty(pdtDetail.sku.mSkuPriceTip)) {
                        lineText.setVisibility(View.GONE);
                        commissionText.setVisibility(View.GONE);
                        zhuanText.setVisibility(View.GONE);
                        zhuanLayout.setVisibility(View.VISIBLE);
                    } else {
                        lineText.setVisibility(View.VISIBLE);
                        commissionText.setVisibility(View.VISIBLE);
                        zhuanText.setVisibility(View.VISIBLE);
                        zhuanLayout.setVisibility(View.GONE);
                    }
                    if (action == 8) {

                        commissionText.setVisibility(View.GONE);
                        zhuanText.setVisibility(View.GONE);
                        lineText.setVisibility(View.GONE);
                        zhuanLayout.setVisibility(View.GONE);
                        // 显示分享赚佣金UI
                        showCommission();

                    } else {
                        commissionText.setText(price);
                        commissionText2.setText(price);
                    }
                    if (pdtDetail != null) {
                        int colorResId = DateUtils2.isAfterNow(pdtDetail.mGmtBegin) ? R.color.color_1EAE44 : R.color.colorAccent;
                        commissionText2.setTextColor(AppGlobals.getApplication().getResources().getColor(colorResId));
                        zhuanText2.setTextColor(AppGlobals.getApplication().getResources().getColor(colorResId));
                    }
                }

            });
            // Records the index for the image viewer and loads the chosen image into the header.
            skuObserver.thumbnailListener = new SKUBtnsObserver.ThumbnailImageListener() {
                @Override
                public void onThumbnailSelected(String url, int index) {
                    thumbnailIndex = index;
                    loadImage(url);
                }
            };
            // Keeps the selected-spec text current and forwards both events to the listener from
            // the second constructor, if any.
            skuObserver.skuListener = new SKUBtnsObserver.SKUListener() {
                @Override
                public void onSelectionChanged(String skuText, int addAddressState, SKUBtnsObserver.PurchaseOptions mPurchaseOptions) {
                    SkuViewHolder.this.skuText.setText(skuText);
                    if (skuListener != null) {
                        skuListener.onSelectionChanged(skuText, addAddressState, mPurchaseOptions);
                    }
                }

                @Override
                public void onSkuSelected(int buyNum, int createType) {
                    if (skuListener != null) {
                        skuListener.onSkuSelected(buyNum, createType);
                    }
                }
            };

            // On success, the dialog is closed first, which also cancels the observer's pending
            // runnable, and then the first constructor's callback is notified. A failure leaves
            // the dialog open.
            skuObserver.addToCartListener = new SKUBtnsObserver.AddToCartListener() {
                @Override
                public void onAddToCart(int stockId, int count, int deviceRetailId) {
                    closeDialog();
                    if (skuCallback != null) {
                        skuCallback.onSkuSelected(stockId, count, deviceRetailId);
                    }
                }

                @Override
                public void onAddToCartFailed(String errMsg) {

                }
            };


            // 数量
            numText = contentView.findViewById(R.id.tv_num);
            minusButton = contentView.findViewById(R.id.tv_num_minus);

            // Both stepper buttons go through changeQuantity, so they refuse to move until a SKU
            // is selected.
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeQuantity(-1);
                }
            });
            plusButton = contentView.findViewById(R.id.tv_num_plus);
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeQuantity(1);
                }
            });

            if (pdtDetail == null) {
                return;
            }

            // 默认从1开始计数
            if (pdtDetail.addCartNum == 0 || pdtDetail.addCartNum == 1) {
                // An addCartNum of 0 or 1 starts the count at 1. A larger value is rendered as-is
                // through applyQuantityChange with validation off, which cannot lower it: e.g. 3
                // with a limit of 2 stays 3.
                resetQuantity();
            } else {
                quantity = pdtDetail.addCartNum;
                applyQuantityChange(0, false);
            }

            refreshLimitHint();
        }

        /**
         * Shows the per-stock hint when one exists, otherwise the product-wide text, and hides the
         * line when the chosen text is empty.
         */
        private void refreshLimitHint() {
            if (pdtDetail == null || TextUtils.isEmpty(getLimitHint())) {
                limitText.setVisibility(View.GONE);
            } else {
                limitText.setVisibility(View.VISIBLE);
                limitText.setText(getLimitHint());
            }
        }

        /**
         * Only for BD logins without V0Yx is the shop-keeper icon loaded and the shop-keeper price
         * shown. That price also needs no price tip, a positive value and a single region price. A
         * range such as "59-99" contains "-", so it falls back to "¥59-99" with the selling-price
         * row hidden.
         */
        private void updateShopPrice() {
            if (pdtDetail.sku == null) return;
            if (BdLoginState.isBdLoginType() && !isV0YxEnabled() &&
                    pdtDetail.sku != null && pdtDetail.sku.mShopKeeperIcon != null) {
                BdUtils.loadIconPromotion(pdtDetail.sku.mShopKeeperIcon, shopKeeperImage);
            }
            if (BdLoginState.isBdLoginType() && !isV0YxEnabled() &&
                    TextUtils.isEmpty(pdtDetail.sku.mSkuPriceTip)
                    && pdtDetail.sku.mShopKeeperPrice > 0
                    && pdtDetail.sku.getRegionPriceByStockMap() != null
                    && !pdtDetail.sku.getRegionPriceByStockMap().contains("-")) {
                showShopKeeperPrice(pdtDetail.sku.mShopKeeperPrice, 0);
            } else {
                priceText.setText("¥" + pdtDetail.sku.getRegionPriceByStockMap());
                sellerPriceText.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);
                sellingPriceLayout.setVisibility(View.GONE);
                sellingPricePlaceholder.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Takes the same shop-keeper branch as updateShopPrice but uses the chosen stock's values,
         * with the stock's own price shown as the selling price.
         */
        private void updateStockPrice(CharSequence price, SKU.Stock stock) {
            if (pdtDetail.sku != null
                    && BdLoginState.isBdLoginType() && !isV0YxEnabled()
                    && TextUtils.isEmpty(pdtDetail.sku.mSkuPriceTip)
                    && stock.mShopKeeperPrice > 0) {
                showShopKeeperPrice(stock.mShopKeeperPrice, stock.mPrice);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(price);
                sellerPriceText.setVisibility(View.GONE);
                shopKeeperImage.setVisibility(View.GONE);
            }
        }

        /**
         * Repeats the login and V0Yx guards, so a call that fails them leaves the views untouched.
         * The selling-price row appears only for a positive stock price. updateShopPrice passes 0,
         * so it shows the placeholder instead.
         */
        private void showShopKeeperPrice(int shopKeeperPrice, int stockPrice) {
            if (!BdLoginState.isBdLoginType()) {
                return;
            }
            if (isV0YxEnabled()) {
                return;
            }
            if (pdtDetail.sku != null && pdtDetail.sku.mShopKeeperIcon != null) {
                BdUtils.loadIconPromotion(pdtDetail.sku.mShopKeeperIcon, shopKeeperImage);
            }
            priceText.setVisibility(View.GONE);
            sellerPriceText.setVisibility(View.VISIBLE);
            shopKeeperImage.setVisibility(View.VISIBLE);
            sellerPriceText.setPrice(shopKeeperPrice);
            if (stockPrice > 0) {
                sellingPriceLayout.setVisibility(View.VISIBLE);
                sellingPricePlaceholder.setVisibility(View.GONE);
                sellingPriceText.setText(DisplayUtils.formatPrice(stockPrice, PRICE_DIVISOR));
            } else {
                sellingPriceLayout.setVisibility(View.GONE);
                sellingPricePlaceholder.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Brings back the inline commission only under the same conditions as the shop-keeper
         * price, plus a positive commission value. Otherwise the commission views stay hidden as
         * the caller left them.
         */
        private void showCommission() {
            if (!BdLoginState.isBdLoginType()) {
                return;
            }
            if (isV0YxEnabled()) {
                return;
            }
            if (pdtDetail.sku != null
                    && pdtDetail.sku.getRegionPriceByStockMap() != null
                    && !pdtDetail.sku.getRegionPriceByStockMap().contains("-")
                    && TextUtils.isEmpty(pdtDetail.sku.mSkuPriceTip)
                    && pdtDetail.mCommissionInfo != null
                    && pdtDetail.mCommissionInfo.mValue > 0) {
                commissionText.setText(pdtDetail.mCommissionInfo.mRegionValue);
                lineText.setVisibility(View.VISIBLE);
                commissionText.setVisibility(View.VISIBLE);
                zhuanText.setVisibility(View.VISIBLE);
                zhuanLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Needs at least two coupon entries: the first styles the price line and the second the
         * description. Each has its own title, colour and font size, and the font size goes to
         * setTextSize in scaled pixels. pdtDetail.sku must be non-null.
         */
        private void showRedCoupon() {
            if (redCouponEnabled && pdtDetail.sku.mRedCouponInfos != null && pdtDetail.sku.mRedCouponInfos.size() > 1) {
                List<BdSku.RedCouponInfo> infoList = pdtDetail.sku.mRedCouponInfos;
                redCouponLayout.setVisibility(View.VISIBLE);
                redCouponPriceText.setText(infoList.get(0).mTitle);
                redCouponPriceText.setTextColor(Color.parseColor(toColorHex(infoList.get(0).mColor)));
                redCouponPriceText.setTextSize(infoList.get(0).mFont);
                redCouponDescText.setText(infoList.get(1).mTitle);
                redCouponDescText.setTextColor(Color.parseColor(toColorHex(infoList.get(1).mColor)));
                redCouponDescText.setTextSize(infoList.get(1).mFont);
            } else {
                redCouponLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Empty input gives a fixed default colour, and a missing "#" is added, e.g. "FF5000"
         * becomes "#FF5000". Color.parseColor throws IllegalArgumentException for anything it
         * still cannot parse.
         */
        private String toColorHex(String colorString) {
            if (TextUtils.isEmpty(colorString)) {
                return "#333333";
            }
            if (colorString.charAt(0) == '#') {
                return colorString;
            } else {
                return "#" + colorString;
            }
        }

        /**
         * A limit of zero or less means unlimited, so this is false in that case.
         */
        public boolean exceedsLimit() {
            return getLimitNum() > 0 && quantity > getLimitNum();
        }

        /**
         * Delta 0 skips the selection check, so this works even before any SKU is chosen.
         */
        public void resetQuantity() {
            quantity = 1;
            changeQuantity(0);
        }

        /**
         * A limit set for the current stock, keyed by its id as a string (e.g. id 1024 gives
         * "1024"), wins over the product-wide limit. The product limit is used when no stock is
         * chosen or the map has no non-null entry.
         */
        private int getLimitNum() {
            if (skuObserver != null && skuObserver.getCurrentStock() != null) {
                String key = skuObserver.getCurrentStock().mId + "";
                if (pdtDetail.mLimitSkuMap != null && pdtDetail.mLimitSkuMap.containsKey(key)) {
                    PdtDetail.LimitModel limitModel = pdtDetail.mLimitSkuMap.get(key);
                    if (limitModel != null) {
                        return limitModel.mLimitNum;
                    }
                }
            }
            return pdtDetail.mLimitNum;
        }

        /**
         * Uses the same key and fallback rules as getLimitNum, but returns the hint text.
         */
        private String getLimitHint() {
            if (skuObserver != null && skuObserver.getCurrentStock() != null) {
                String key = skuObserver.getCurrentStock().mId + "";
                if (pdtDetail.mLimitSkuMap != null && pdtDetail.mLimitSkuMap.containsKey(key)) {
                    PdtDetail.LimitModel limitModel = pdtDetail.mLimitSkuMap.get(key);
                    if (limitModel != null) {
                        return limitModel.mLimitNumText;
                    }
                }
            }
            return pdtDetail.mLimitNumDesc;
        }

        private void changeQuantity(int delta) {
            applyQuantityChange(delta, true);
        }

        /**
         * Stepping from 1 down stays at 1. Above stock, a minus step snaps to the stock (e.g. 10
         * with stock 4 becomes 4), while a plus step keeps the old value. Over the limit, the old
         * value is kept and the limit hint, or a message built from the number, is shown. With
         * delta 0 nothing is clamped.
         */
        private void applyQuantityChange(int delta, boolean shouldValidate) {
            if (shouldValidate && !skuObserver.skuChecker.hasSelectedSku() && delta != 0) {
                com.dovar.dtoast.DToast.showToast(activity, "请选择商品款式");
                return;
            }

            int limitNum = getLimitNum();
            int currentQuantity = quantity;
            int newQuantity = currentQuantity + delta;
            if (currentQuantity == 1 && delta < 0) {
                newQuantity = 1;
            }

            if (skuObserver.getCurrentStock() != null && newQuantity > skuObserver.getCurrentStock().mStock) {
                if (delta < 0) {
                    newQuantity = skuObserver.getCurrentStock().mStock;
                    com.dovar.dtoast.DToast.showToast(activity, "库存不足，请挑选其他款式~");
                } else if (delta != 0) {
                    newQuantity = quantity;
                    com.dovar.dtoast.DToast.showToast(activity, "该尺码库存不足了");
                }
            } else if (limitNum > 0 && newQuantity > limitNum) {
                newQuantity = quantity;
                if (delta != 0) {
                    String hint = getLimitHint();
                    com.dovar.dtoast.DToast.showToast(activity, TextUtils.isEmpty(hint) ? String.format("单件商品最多只能购买%d件", limitNum) : hint);
                }
            }

            quantity = newQuantity;
            // The minus icon looks disabled only at 1. The background tint is skipped with a
            // toolbar model because showDialogWithOptions gave the button its own drawable.
            if (quantity != 1) {
                minusButton.setImageResource(R.drawable.ic_funline_minus);
                if (!hasToolBarModel()) {
                    minusButton.setBackgroundColor(0x102A323D);
                }
            } else {
                minusButton.setImageResource(R.drawable.ic_funline_minus_disable);
                if (!hasToolBarModel()) {
                    minusButton.setBackgroundColor(0x082A323D);
                }
            }
            numText.setText(String.valueOf(quantity));
            // Replaced on every render, so the picker always opens with the current quantity and
            // limit.
            numText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseNumDialog dialog = new ChooseNumDialog(activity, String.valueOf(pdtDetail.iid), quantity, getLimitNum());
                    dialog.setOnPositiveClick(new ChooseNumDialog.OnPositiveClick() {
                        @Override
                        public void onConfirm(@NotNull String text) {
                            // Input that is not a number is caught and only logged, leaving the
                            // quantity as it was. A positive value is stored and rendered through
                            // the delta-0 path, while zero or negative shows a toast.
                            try {
                                int result = Integer.parseInt(text);
                                if (result > 0) {
                                    quantity = result;
                                    changeQuantity(0);
                                } else {
                                    com.dovar.dtoast.DToast.showToast(activity, "请输入正确数字");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }

        /**
         * Loads with the default placeholder and without a fade. It is used for the first
         * thumbnail and for each later thumbnail change.
         */
        private void loadImage(String url) {
            ImageLoader.with(activity)
                    .load(url)
                    .defaultPlaceholder()
                    .dontAnimate()
                    .into(sellerImage);
        }

    }

}
