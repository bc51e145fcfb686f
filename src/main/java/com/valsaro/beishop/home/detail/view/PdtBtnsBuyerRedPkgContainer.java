/*
 * A bottom action bar for a product detail page in a red-packet buyer layout. The constructor
 * inflates the layout, binds the child views and attaches one click listener to all of them. The
 * host must call setDetailFragment before any state update or click, because the update and click
 * paths read the fragment's flags and resources. The four update methods switch the bar between
 * not-started, on-sale, sold-out and ended. Clicks are forwarded to the fragment, and favourite
 * toggling goes through CollectionPresenter, whose callbacks come back as notifyState.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.PdtDetailFragment;
import com.valsaro.beishop.home.detail.collection.CollectionPresenter;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.request.BdSku;

import java.util.HashMap;
import java.util.Map;

public class PdtBtnsBuyerRedPkgContainer extends FrameLayout implements View.OnClickListener, CollectionPresenter.OnCollectionListener, IPdtButtonsListener {

    /**
     * Appended to the countdown label in handleIfCanPreAddCart when pre-adding to the cart is
     * allowed.
     */
    private final static String addCartSuffix = "，加入购物车";

    @BindView(R2.id.fl_collection_redpkg)
    View mFlCollectionRedpkg;
    @BindView(R2.id.tv_collection_redpkg)
    TextView mTvCollectionRedpkg;
    @BindView(R2.id.container_kefu)
    View mContainerKefu;
    @BindView(R2.id.container_add_cart)
    View mContainerAddCart;
    @BindView(R2.id.container_buy_direct)
    View mContainerBuyDirect;
    @BindView(R2.id.tv_buy_direct_price)
    TextView mTvBuyDirectPrice;
    @BindView(R2.id.tv_buy_direct_desc)
    TextView mTvBuyDirectDesc;
    @BindView(R2.id.container_special_price)
    View mContainerRedPkgPrice;
    @BindView(R2.id.tv_buy_special_price)
    TextView mTvSpecialPrice;
    @BindView(R2.id.tv_buy_special_desc)
    TextView mTvSpecialPriceDesc;
    @BindView(R2.id.tv_sell_out_buyer)
    TextView mTvSellOut;
    @BindView(R2.id.container_remind)
    View mContainerRemind;
    @BindView(R2.id.tv_remind)
    TextView mTvRemind;
    @BindView(R2.id.tv_btn_not_begin_buyer)
    TextView mTvNotBegin;

    /**
     * Supplies product data, flags and actions. It stays null until setDetailFragment, and onClick
     * does nothing while it or its mPdtDetail is null.
     */
    protected PdtDetailFragment mFragment;
    /**
     * Created in setDetailFragment. The favourite click dereferences it, so it must exist before a
     * click can arrive.
     */
    private CollectionPresenter collectionPresenter;

    public PdtBtnsBuyerRedPkgContainer(Context context) {
        this(context, null);
    }

    public PdtBtnsBuyerRedPkgContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdtBtnsBuyerRedPkgContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is inflated with attachToRoot false, so it has no parent yet and is added here.
        // It is then bound as the ButterKnife source, so the fields are set before initView uses
        // them.
        View view = inflateView();
        if (view != null && view.getParent() == null) {
            addView(view);
        }
        if (null != view) {
            ButterKnife.bind(PdtBtnsBuyerRedPkgContainer.this, view);
        }
        initView();
    }

    public View inflateView() {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        // Passing this as the root gives the inflated view this container's layout params without
        // attaching it.
        return inflater.inflate(R.layout.layout_pdtdetail_bottom_buyer_red_pkg, this, false);
    }

    public void initView() {
        mContainerKefu.setOnClickListener(this);
        mContainerAddCart.setOnClickListener(this);
        mTvNotBegin.setOnClickListener(this);
        mContainerBuyDirect.setOnClickListener(this);
        mContainerRedPkgPrice.setOnClickListener(this);
        mTvSellOut.setOnClickListener(this);
        mContainerRemind.setOnClickListener(this);
        mFlCollectionRedpkg.setOnClickListener(this);
        // The tag holds the current favourite state as a Boolean. Setting false here means the
        // cast in onClick never sees null before notifyState runs.
        mFlCollectionRedpkg.setTag(false);
    }

    public void setDetailFragment(PdtDetailFragment fragment) {
        mFragment = fragment;
        // A new presenter is made on every call, with this view as its listener.
        collectionPresenter = new CollectionPresenter(this);
    }

    @Override
    public void updateNotBegin(long startTime) {
        mContainerKefu.setVisibility(View.GONE);
        mContainerAddCart.setVisibility(View.GONE);
        mContainerBuyDirect.setVisibility(View.GONE);
        mContainerRedPkgPrice.setVisibility(View.GONE);
        mTvSellOut.setVisibility(View.GONE);

        mTvNotBegin.setVisibility(View.VISIBLE);
        mTvNotBegin.setText(String.format("%s开抢", BdUtils.formatTimeLabel(startTime)));
    }

    @Override
    public void updateOnSale() {
        mTvSellOut.setVisibility(View.GONE);
        mTvNotBegin.setVisibility(View.GONE);
        mContainerKefu.setVisibility(View.VISIBLE);
        mContainerBuyDirect.setVisibility(View.VISIBLE);
        mContainerRedPkgPrice.setVisibility(View.VISIBLE);
        if (mFragment.mHideAddCart) {
            mContainerAddCart.setVisibility(View.GONE);
        } else {
            mContainerAddCart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSaleOut() {
        mContainerKefu.setVisibility(View.GONE);
        mContainerAddCart.setVisibility(View.GONE);
        mContainerBuyDirect.setVisibility(View.GONE);
        mContainerRedPkgPrice.setVisibility(View.GONE);
        mTvNotBegin.setVisibility(View.GONE);
        mTvSellOut.setVisibility(View.VISIBLE);

        mTvSellOut.setText("上架提醒");
        // The listener is set again because updateSaleEnd clears it with null, so a switch from
        // ended back to sold-out makes the button clickable again.
        mTvSellOut.setOnClickListener(this);
        mTvSellOut.setBackgroundColor(mFragment.getResources().getColor(R.color.text_black));
    }

    @Override
    public void updateSaleEnd() {
        mContainerKefu.setVisibility(View.GONE);
        mContainerAddCart.setVisibility(View.GONE);
        mContainerBuyDirect.setVisibility(View.GONE);
        mContainerRedPkgPrice.setVisibility(View.GONE);
        mTvNotBegin.setVisibility(View.GONE);
        mTvSellOut.setText("已结束");
        mTvSellOut.setVisibility(View.VISIBLE);
        // Removing the listener makes the "已结束" label inert, so onClick never calls
        // requestReplenish in this state.
        mTvSellOut.setOnClickListener(null);
        mTvSellOut.setBackgroundColor(mFragment.getResources().getColor(R.color.color_33000000));
    }

    /**
     * Only acts once the countdown label is showing with text, as updateNotBegin leaves it. Server
     * toolbar text wins when mShowPreAddCartText is set and the text is non-empty. Otherwise the
     * suffix is appended unless the item is a seckill or add-to-cart is hidden. For example
     * "<time>开抢" becomes "<time>开抢，加入购物车". The remind button is shown as well.
     */
    public void handleIfCanPreAddCart() {
        mTvNotBegin.setOnClickListener(PdtBtnsBuyerRedPkgContainer.this);
        if (mTvNotBegin.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvNotBegin.getText().toString())) {
            String reminderText;
            if (mFragment != null && (mFragment.mPdtDetailDynamicInfo != null && (mFragment.mPdtDetailDynamicInfo.mToolBarInfo != null && (mFragment.mPdtDetailDynamicInfo.mToolBarInfo.mShowPreAddCartText && !TextUtils.isEmpty(mFragment.mPdtDetailDynamicInfo.mToolBarInfo.mPreAddCartText))))) {
                reminderText = mFragment.mPdtDetailDynamicInfo.mToolBarInfo.mPreAddCartText;
            } else {
                if (!mFragment.isSecKill && !mFragment.mHideAddCart) {
                    reminderText = String.format("%s%s", mTvNotBegin.getText().toString(), addCartSuffix);
                } else {
                    reminderText = String.format("%s%s", mTvNotBegin.getText().toString(), "");
                }
            }
            mTvNotBegin.setText(reminderText);
            mContainerRemind.setVisibility(View.VISIBLE);
            mContainerRemind.setOnClickListener(this);
        }
    }

    /**
     * Only the true case rewrites the label. The false case changes just the selected state, so
     * the label keeps its current text.
     */
    public void updateRemindStatus(boolean isRemind) {
        if (isRemind) {
            mContainerRemind.setSelected(true);
            mTvRemind.setText("已设置提醒");
        } else {
            mContainerRemind.setSelected(false);
        }
    }

    /**
     * Applies the result of a remind request. Only "add" and "delete" change anything, and any
     * other action string is ignored.
     */
    public void doActionAfterSetRemind(String action) {
        switch (action) {
            case "add":
                mContainerRemind.setSelected(true);
                mTvRemind.setText("已设置提醒");
                break;
            case "delete":
                mContainerRemind.setSelected(false);
                mTvRemind.setText("开抢提醒");
                break;
        }
    }

    /**
     * Prices are updated only for a third-party login type. The direct price is shown as "¥" plus
     * regionPrice, for example "59.9" becomes "¥59.9", and only when it is non-empty. The
     * red-packet price is set as given.
     */
    public void updateBottomInfo(BdSku bdSku) {
        if (bdSku == null) {
            return;
        }
        if (BdLoginState.isThirdPartyType()) {
            if (!TextUtils.isEmpty(bdSku.regionPrice)) {
                mTvBuyDirectPrice.setText(String.format("¥%s", bdSku.regionPrice));
            }
            mTvSpecialPrice.setText(bdSku.mRedCouponPriceBottom);
        }
    }

    @Override
    public void onClick(View v) {
        if (mFragment != null && mFragment.mPdtDetail != null) {
            if (v == mContainerBuyDirect || v == mContainerRedPkgPrice) {
                // The second argument tells the fragment whether the red-packet price was chosen.
                // The same test picks which analytics event name is sent.
                mFragment.buyNow(true, v == mContainerRedPkgPrice);
                trackEvent(v == mContainerRedPkgPrice ? "红包套餐特惠价按钮" : "直接购买按钮");
            } else if (v == mContainerAddCart || v == mTvNotBegin) {
                mFragment.addToCart(v);
            } else if (v == mTvSellOut) {
                mFragment.requestReplenish();
            } else if (v == mContainerKefu) {
                mFragment.gotoKefu();
            } else if (v == mContainerRemind) {
                mFragment.processRemind();
                // 收藏
            } else if (v == mFlCollectionRedpkg) {
                // The tag holds the current state, so the presenter receives whether to add or
                // remove the favourite.
                boolean isCollection = (boolean) mFlCollectionRedpkg.getTag();
                collectionPresenter.toggleFavorite(mFragment.mPdtDetail.productId, isCollection);
            }
        }
    }

    private void trackEvent(String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/product/detail");
        // Falls back to an empty item id when the fragment or product detail is missing.
        map.put("item_id", mFragment != null && mFragment.mPdtDetail != null ? mFragment.mPdtDetail.iid : "");
        AnalyseTracker.getInstance().trackEvent(eventName, map);
    }

    @Override
    public void collectionComplete() {
        // do noting
    }

    /**
     * 更新收藏状态
     *
     * @param isCollection 是否是收藏
     */
    public void notifyState(boolean isCollection) {
        if (isCollection) {
            mFlCollectionRedpkg.setTag(true);
            mTvCollectionRedpkg.setText("已收藏");
            mTvCollectionRedpkg.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            mTvCollectionRedpkg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_sel, 0, 0);
        } else {
            mFlCollectionRedpkg.setTag(false);
            mTvCollectionRedpkg.setText("收藏");
            mTvCollectionRedpkg.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.text_black));
            mTvCollectionRedpkg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_nor, 0, 0);
        }
    }

    @Override
    public void addCollectionSuccess(CollectionProductModel collectionProductModel) {
        // The state changes only when the server reports success. The server message is shown as a
        // toast either way.
        if (collectionProductModel.isSuccess()) {
            notifyState(true);
        }
        DToast.showToast(AppGlobals.getCurrentActivity(), collectionProductModel.mMessage);
    }

    @Override
    public void delCollectionSuccess(CollectionProductModel collectionProductModel) {
        // Mirrors addCollectionSuccess: the state is cleared on success, and the message is always
        // shown.
        if (collectionProductModel.isSuccess()) {
            notifyState(false);
        }
        DToast.showToast(AppGlobals.getCurrentActivity(), collectionProductModel.mMessage);
    }

}
