/*
 * Shows a bottom-anchored dialog offering a new-customer coupon package and lets the user buy it.
 * initView builds the hot-plug engine and hands it to a NewCustomersPresenter, with this dialog as
 * its listener. It then attaches the presenter's item cells to the list adapter and asks the
 * presenter to load coupons. The presenter reports back through showCoupon, setItemCell,
 * setLoading, setRealPayment, setReady and showSuccessful. The dialog registers on EventBus when
 * its view is created and unregisters in dismiss, which also releases the presenter and may hand
 * control back to a PayNewActivity host.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.adapter.CellListAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.hotplugui.service.PayComposer;
import com.valsaro.minebex.pay.hotplugui.service.PayDataParser;
import com.valsaro.minebex.pay.hotplugui.service.PayViewTypeIndexerInitiator;
import com.valsaro.minebex.pay.model.NewCustomerCouponDTO;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.request.NewCustomersPresenter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.event.CouponEvent;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCustomersCouponDialog extends DialogFragment implements NewCustomersPresenter.OnDataChangedListener {
    /**
     * Request code for the coupon picker opened in jumpCouponSelector. onActivityResult acts only
     * on this code, so results from the bank selector's 2001 request are not handled there.
     */
    private static final int REQUEST_COUPON = 10001;
    private HBHotPlugEngine mHotPlugUI;
    private CellListAdapter mPayAdapter;
    private NewCustomersPresenter mPresenter;
    /**
     * Gate for the check button. setReady and initThirdPayView set it, and each accepted tap
     * clears it, so taps are ignored until the presenter re-arms it.
     */
    private boolean mIsReady;
    private LinearLayout mLlContainer;
    private EmptyView mEmptyView;
    private TextView mTvDialogTitle;
    private LinearLayout mLlLeftPackage;
    private LinearLayout mLlRightPackage;
    private ImageView mIvLeftCoupon;
    private FrameLayout mFlLeftCoupon;
    private TextView mTvLeftNum;
    private ImageView mIvRightCoupon;
    private TextView mTvLeftPackage;
    private TextView mTvRightPackage;
    private TextView mTvRightNum;
    private FrameLayout mFlRightCoupon;
    private TextView mTvPrice;
    private PriceTextView mTvOriginPrice;
    private TextView mTvBtn;
    private LinearLayout mNoticeContainer;
    private ImageView mIcon;
    private TextView mDesc;
    private ListView mListView;
    /**
     * Read by dismiss to decide whether a PayNewActivity host should start its pay flow.
     */
    private boolean payState = false;//用户是否有下单行为
    /**
     * True between onPause and onResume; coupon-selection clicks that arrive on EventBus during
     * that time are dropped.
     */
    private boolean isOnPause;

    /**
     * Holds the two-package layout, shown when the data has no V2 info; the V2 container holds the
     * single-offer layout.
     */
    private View mCouponInfoContainerV1;
    private View mCouponInfoContainerV2;

    private PriceTextView mTvPriceV2;
    private PriceTextView mTvOriginPriceV2;

    private ImageView mIvCouponImgV2;

    /**
     * While this is null, initThirdPayView does nothing and onActivityResult ignores coupon
     * results.
     */
    public PayThridMethodView mPayThridMethodView;

    // Text currently standing for the price in the dialog title ("%s" until the first price is filled in)
    private String mTitlePriceString = "%s";

    /**
     * Passed to createTrade; a value of 1 also makes showSuccessful post a CouponEvent.
     */
    private int mFromType = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A transparent window background, so only what the layout itself draws is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v =inflater.inflate(R.layout.dialog_pay_new_customer_coupon, container, false);

        initView(v);
        // Pairs with the unregister call in dismiss; while registered, onEventMainThread receives
        // hot-plug click payloads.
        EventBus.getDefault().register(this);
        return v;
    }

    private void initView(View v){

        mCouponInfoContainerV1 = v.findViewById(R.id.coupon_info_container_v1);
        mCouponInfoContainerV2 = v.findViewById(R.id.coupon_info_container_v2);

        mTvPriceV2 = v.findViewById(R.id.tv_price_v2);
        mTvOriginPriceV2 = v.findViewById(R.id.tv_origin_price_v2);
        mIvCouponImgV2 = v.findViewById(R.id.iv_coupon_img_v2);

        mTvBtn = v.findViewById(R.id.tv_check);

        // The close icon and the outside area dismiss in the same way; the close click is tracked
        // only when the host is not a PayNewActivity.
        v.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(getHostActivity() instanceof PayNewActivity)){
                    Map<String,Object> map = new HashMap<>();
                    map.put("e_name","贝币套餐购买浮层_关闭_点击");
                    EventTracker.getInstance().trackEvent("event_click", map);
                }
                dismiss();
            }
        });

        v.findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(getHostActivity() instanceof PayNewActivity)){
                    Map<String,Object> map = new HashMap<>();
                    map.put("e_name","贝币套餐购买浮层_关闭_点击");
                    EventTracker.getInstance().trackEvent("event_click", map);
                }
                dismiss();
            }
        });
        mLlContainer = v.findViewById(R.id.ll_container);
        mEmptyView = v.findViewById(R.id.empty_view);
        // The view starts in the fetching state; setLoading later switches it to failed or hides
        // it.
        mEmptyView.resetAsFetching();
        mLlContainer.setVisibility(View.VISIBLE);

        mTvDialogTitle = v.findViewById(R.id.tv_dialog_title);
        mLlRightPackage = v.findViewById(R.id.ll_right_package);
        mLlLeftPackage = v.findViewById(R.id.ll_left_package);
        // A tap tells the presenter the package index (0 for left, 1 for right) and moves the
        // selected background onto the tapped package.
        mLlLeftPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCoupon(0);
                selectCoupon(mLlLeftPackage, mLlRightPackage);
            }
        });
        mLlRightPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCoupon(1);
                selectCoupon(mLlRightPackage, mLlLeftPackage);
            }
        });

        mIvLeftCoupon = v.findViewById(R.id.iv_left_coupon);
        mTvLeftNum = v.findViewById(R.id.tv_left_coupon_num);
        mFlLeftCoupon = v.findViewById(R.id.fl_left_coupon);
        mIvRightCoupon = v.findViewById(R.id.iv_right_coupon);
        mTvRightNum = v.findViewById(R.id.tv_right_coupon_num);
        mFlRightCoupon = v.findViewById(R.id.fl_right_coupon);
        mTvLeftPackage = v.findViewById(R.id.tv_left_package);
        mTvRightPackage = v.findViewById(R.id.tv_right_package);

        mTvPrice = v.findViewById(R.id.tv_price);
        mTvOriginPrice = v.findViewById(R.id.tv_origin_price);

        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsReady){
                    return;
                }
                // Cleared before createTrade so that repeated taps cannot start several trades.
                // payState records the order attempt for dismiss.
                mIsReady = false;
                payState = true;
                mPresenter.createTrade(mFromType);
            }
        });

        mHotPlugUI = new HBHotPlugEngine.Builder()
                .setDataParser(new PayDataParser())
                .setComposer(new PayComposer())
                .setViewTypeIndexerInitiator(new PayViewTypeIndexerInitiator())
                .build();

        // The presenter must exist before the adapter, because the adapter is built over the
        // presenter's itemCells list.
        mPresenter = new NewCustomersPresenter(this, mHotPlugUI);
        mListView = v.findViewById(R.id.coupon_list_view);
        mPayAdapter = new CellListAdapter(mHotPlugUI, mPresenter.itemCells);
        mListView.setAdapter(mPayAdapter);
        // Data loading starts only once the list, adapter and presenter are all wired.
        mPresenter.loadCoupons();

        mNoticeContainer = v.findViewById(R.id.rl_notice_container);
        mIcon = v.findViewById(R.id.iv_left_icon);
        mDesc = v.findViewById(R.id.tv_desc);
    }

    @Override
    public void setCouponInfo(NewCustomerCouponDTO.CouponInfoDTO couponInfo) {
        // Sets the original price, then fills the left thumbnail and count from detail entry 0 and
        // the right one from entry 1 when present. With an empty or null detail, both thumbnails
        // are hidden.
        if(couponInfo == null){
            return;
        }
        mTvOriginPrice.setOrigiPrice(couponInfo.originPrice);
        if (couponInfo.detail == null || couponInfo.detail.size() == 0){
            mFlRightCoupon.setVisibility(View.GONE);
            mFlLeftCoupon.setVisibility(View.GONE);
            return;
        }
        mFlLeftCoupon.setVisibility(View.VISIBLE);
        ImageLoader.with(this).productStyle().load(couponInfo.detail.get(0).img).into(mIvLeftCoupon);
        mTvLeftNum.setText(couponInfo.detail.get(0).num + "张");
        if (couponInfo.detail.size() > 1){
            mFlRightCoupon.setVisibility(View.VISIBLE);
            ImageLoader.with(this).productStyle().load(couponInfo.detail.get(1).img).into(mIvRightCoupon);
            mTvRightNum.setText(couponInfo.detail.get(1).num + "张");
        }

    }

    @Override
    public void setItemCell(List<ItemCell> cells, Object parsedData) {
        // Replaces the adapter's cells; parsedData is not used here.
        mPayAdapter.setCells(cells);
    }

    /**
     * Selection is shown only through the background: the chosen view gets the selected drawable
     * and the other has its background cleared.
     */
    private void selectCoupon(View selectedV, View unSelectedV){
        selectedV.setBackgroundResource(R.drawable.pay_new_customer_coupon_selected_bg);
        unSelectedV.setBackgroundDrawable(null);
    }

    /**
     * Marks the dialog ready to pay and shows the third-party payment options. Bank-selection taps
     * are routed to the bank selector.
     */
    public void initThirdPayView() {
        if (mPayThridMethodView == null) return;
        mIsReady = true;
        mPayThridMethodView.showThridPayMethod(null, true);
        mPayThridMethodView.setOnBankSelectListener(new PayThridMethodView.OnBankSelectListener() {
            @Override
            public void onBankSelected() {
                jumpBankSelector();
            }
        });
    }

    private void jumpBankSelector() {
        Intent intent = new Intent(getContext(), BankTypeSelectorActivity.class);
        ActivityLauncher2.startActivityForResult(this, intent, 2001);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pay_new_customer_coupon);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void showCoupon(NewCustomerCouponDTO dto, int couponType) {

        // With no coupon packages nothing is updated, and the empty view keeps its current state.
        if (dto.couponInfo == null || dto.couponInfo.size() == 0){
            return;
        }
        mLlContainer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(dto.mDialogTitle)){
            mTvDialogTitle.setText(dto.mDialogTitle);
        }

        // The presence of V2 info picks the layout: without it the two-package view is filled, and
        // with it the single-offer view.
        if (dto.mCouponInfoV2 == null){
            mCouponInfoContainerV1.setVisibility(View.VISIBLE);
            mCouponInfoContainerV2.setVisibility(View.GONE);

            setCouponV1(dto,couponType);
        }else {
            mCouponInfoContainerV1.setVisibility(View.GONE);
            mCouponInfoContainerV2.setVisibility(View.VISIBLE);
            setCouponV2(dto.mCouponInfoV2);
        }


    }

    private void setCouponV1(NewCustomerCouponDTO dto,int couponType){

        setCouponInfo(dto.couponInfo.get(0));
        // couponType 0 preselects the left package; any other value preselects the right one.
        if (couponType == 0) {
            selectCoupon(mLlLeftPackage, mLlRightPackage);
        } else {
            selectCoupon(mLlRightPackage, mLlLeftPackage);
        }
        mTvLeftPackage.setText(dto.couponInfo.get(0).title);
        // With a single package, the right title, the icon and the notice text keep whatever they
        // held before.
        if (dto.couponInfo.size() < 2){
            return;
        }
        mTvRightPackage.setText(dto.couponInfo.get(1).title);

        if (!TextUtils.isEmpty(dto.mIcon)){
            ImageLoader.with(this).load(dto.mIcon).into(mIcon);
        }
        if (!TextUtils.isEmpty(dto.mDesc)){
            mDesc.setText(dto.mDesc);
        }else {
            // The whole notice row is hidden when there is no description, even if an icon was
            // loaded.
            mNoticeContainer.setVisibility(View.GONE);
        }

    }


    private void setCouponV2(NewCustomerCouponDTO.CouponInfoV2 couponDTO) {
        mTvPriceV2.setPrice(couponDTO.price);
        mTvOriginPriceV2.setOrigiPrice(couponDTO.originPrice);

        if (couponDTO.couponImg != null) {
            ImageLoader.with(getContext()).load(couponDTO.couponImg.mIcon).into(mIvCouponImgV2);
        }

        // A V2 title overrides the title set in showCoupon. Any "%s" in it is where setRealPayment
        // later inserts the price.
        if (!TextUtils.isEmpty(couponDTO.mTitle)) {
            mTvDialogTitle.setText(couponDTO.mTitle);
        }
        if (!TextUtils.isEmpty(couponDTO.mBtnText)) {
            mTvBtn.setText(couponDTO.mBtnText);
        }
    }

    @Override
    public void setLoading(int status) {
        // Status 0 shows fetching and 4 hides the empty view. Every other status shows the failure
        // state, with a retry that calls createTrade.
        switch (status){
            // 加载中
            case 0:
                mEmptyView.resetAsFetching();
                break;
            // 加载失败
            default:
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.createTrade(mFromType);
                    }
                });
                break;
            // 加载成功
            case 4:
                mEmptyView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getThirdPayMethod() {
        return mPayThridMethodView.getThridPayType();
    }

    @Override
    public void showSuccessful() {
        // Does nothing once the view is gone. Otherwise it swaps to the success panel and replaces
        // the check button's trade listener with a plain dismiss.
        if (getView() == null){
            return;
        }
        mLlContainer.setVisibility(View.GONE);
        getView().findViewById(R.id.ll_success).setVisibility(View.VISIBLE);
        ((TextView)getView().findViewById(R.id.tv_dialog_title)).setText("支付完成");
        TextView btn = getView().findViewById(R.id.tv_check);
        btn.setText("去购买商品");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if(mFromType == 1){
            EventBus.getDefault().post(new CouponEvent());
        }
    }

    @Override
    public void setRealPayment(int payment) {
        // Each price view is updated only while it is visible, so only the active layout's price
        // changes.
        if (mTvPrice != null && mTvPrice.getVisibility() == View.VISIBLE) {
            String s = DisplayUtils.formatPrice(payment);
            mTvPrice.setText(s);
        }

        if (mTvPriceV2 != null && mTvPriceV2.getVisibility() == View.VISIBLE) {
            mTvPriceV2.setPrice(payment);

            String title = mTvDialogTitle.getText().toString();

            // A "%s" in the title always resets the marker, so a freshly set V2 title is filled
            // in. For example, a first call replaces "%s" with the formatted price A and remembers
            // A; a later call replaces A with the new price B. String.replace swaps every
            // occurrence of the marker.
            if (title.contains("%s")){
                mTitlePriceString = "%s";
            }

            if (title.contains(mTitlePriceString)) {
                String priceStr = DisplayUtils.formatPrice(payment);
                String newTitle = title.replace(mTitlePriceString, priceStr);
                mTvDialogTitle.setText(newTitle);
                mTitlePriceString = priceStr;
            }
        }
    }

    @Override
    public BaseActivity getHostActivity() {
        // Returns null when the fragment is detached; otherwise the cast requires the host to be a
        // BaseActivity.
        if(getActivity()!=null)
        return (BaseActivity) getActivity();
        else
            return null;
    }

    @Override
    public void setReady() {
        mIsReady = true;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(HotPlugModels.ClickPayload event) {
        // Only clicks named "pey_select_coupon" open the coupon picker, and only while the dialog
        // is resumed.
        if (TextUtils.equals("pey_select_coupon", event.clickEvent.name) && !isOnPause) {
            jumpCouponSelector(event.clickEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press and outside touches close through the same path as the close button.
        dismiss();
    }

    @Override
    public void dismiss() {
        // The steps run in order: close without requiring saved state, stop receiving events, hide
        // the host's loading dialog, resume the host's pay flow after an order attempt, and
        // release the presenter. After this, mPresenter is null, so later callbacks that use it
        // cannot run.
        dismissAllowingStateLoss();
        EventBus.getDefault().unregister(this);
        getHostActivity().dismissLoadingDialog();
        if(payState && getHostActivity()!= null && getHostActivity() instanceof PayNewActivity){
            ((PayNewActivity)getHostActivity()).startPayFlow();
        }
        mPresenter.release();
        mPresenter = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the coupon picker that are OK are used, and only while a payment
        // method view exists.
        if (requestCode == REQUEST_COUPON && resultCode == Activity.RESULT_OK && mPayThridMethodView != null) {
            BdCoupon coupon = data.getParcelableExtra("coupon");
            boolean activate = data.getBooleanExtra("activate", false);
            // A newly activated coupon goes to the front of the presenter's list. The returned
            // coupon, which may be null, becomes the selection, and confirmCart recomputes the
            // cart while the loading dialog is shown.
            if (coupon != null && activate) {
                mPresenter.coupons.add(0, coupon);
            }
            getHostActivity().showLoadingDialog();
            mPresenter.setSelectedCoupon(coupon);
            mPresenter.confirmCart();
        }
    }

    private void jumpCouponSelector(ClickEvent clickEvent) {

        Intent intent = new Intent();
        // The picker's activity comes from the click's "target" parameter, read as a router path;
        // without it, the cash-coupon route is used.
        String from = clickEvent.getParameterString("target");
        if (TextUtils.isEmpty(from)) {
            intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/cash_coupon"));
        } else {
            intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://" + from));
        }
        // The picker receives the trade's payment total, the brand and C2C coupon ids, the cart
        // ids and the current coupon list.
        intent.putExtra("fragment_key", 0);
        intent.putExtra("total_fee", mPresenter.tradeInfo.mPayment);
        intent.putExtra("coupon_brand_ids", mPresenter.tradeInfo.mCouponIds);
        intent.putExtra("c2c_coupon_brand_ids", mPresenter.tradeInfo.mC2CCouponIds);
        intent.putExtra("cart_ids", mPresenter.tradeInfo.mCartIds);
        intent.putParcelableArrayListExtra("coupons", mPresenter.coupons);
        ActivityLauncher2.startActivityForResult(this, intent, REQUEST_COUPON);
    }

    /**
     * Takes effect for trades created after this call and for the success handling in
     * showSuccessful.
     */
    public void setFromType(int fromType) {
        this.mFromType = fromType;
    }
}
