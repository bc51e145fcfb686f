/*
 * Drives the buyer-side bottom bar of a product detail page. The constructor binds the bar's views
 * from the given root view. applyRedPkgMode then shows either the plain button row or the
 * red-packet container. Each later updateButtonsState call picks the visible buttons and labels
 * from the start and end times, the stock and the dynamic info read off the fragment. One shared
 * click listener sends taps back to the fragment or to a CollectionPresenter, and the presenter's
 * callbacks repaint the collect button here. updateButtonsState does nothing until applyRedPkgMode
 * has run, and the stored mode makes most methods hand their work to the red-packet container.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.collection.CollectionPresenter;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.view.PdtBtnsBuyerRedPkgContainer;
import com.valsaro.beishop.home.home.model.CommissionModel;

/**
 * Implements the collection listener so that add and delete results from collectionPresenter
 * return here and update the collect button.
 */
public class PdtDetailBottomBarBuyer implements CollectionPresenter.OnCollectionListener{

    private View rootView;
    private PdtDetailFragment fragment;
    private CollectionPresenter collectionPresenter;
    /**
     * Set only by applyRedPkgMode. When true, button state, reminders and collection go to
     * mContainerBuyerRedPkg; SKU info goes there only for third-party logins.
     */
    private boolean redPkgMode;

    /**
     * These view fields are filled by ButterKnife.bind in the constructor and stay null until
     * then; each id must exist in rootView.
     */
    @BindView(R2.id.ll_bottom_container_buyer)
    View mContainerBuyerBtns;
    @BindView(R2.id.fl_collection_buyer)
    View mFlCollectionBuyer;
    @BindView(R2.id.tv_collection_buyer)
    TextView mTvCollectionBuyer;
    @BindView(R2.id.container_kefu_buyer)
    View mContainerBuyerKefu;
    @BindView(R2.id.ll_buyer_add_cart)
    LinearLayout mLlBuyerAddCart;
    @BindView(R2.id.button_cart_add_buyer)
    TextView mTvAddToCartBuyer;//加入购物车
    @BindView(R2.id.tv_buyer_add_cart_txt)
    TextView mTvBuyerAddCartTxt;
    @BindView(R2.id.ll_buyer)
    LinearLayout mLlBuyer;//购买按钮
    @BindView(R2.id.button_buy_buyer)
    TextView mTvBuyerBuy;
    @BindView(R2.id.tv_buyer_txt)
    TextView mTvBuyerTxt;
    @BindView(R2.id.tv_sell_out_buyer)
    TextView mTvBuyerSellOut;
    @BindView(R2.id.tv_btn_not_begin_buyer)
    TextView mTvBuyerNotBegin;
    @BindView(R2.id.ly_buying_reminder_buyer)
    LinearLayout mBuyingReminderBuyer;
    @BindView(R2.id.tv_reminder_buyer)
    TextView tvReminderBuyler;
    @BindView(R2.id.container_share_buyer)
    View mContainerShareBuyer;
    @BindView(R2.id.tv_share_buyer)
    TextView mTvShareBuyer;
    /**
     * Shown in place of mContainerBuyerBtns when red-packet mode is on, and hidden otherwise.
     */
    @BindView(R2.id.container_buyer_red_pkg)
    PdtBtnsBuyerRedPkgContainer mContainerBuyerRedPkg;

    /**
     * Appended to the not-begin button text by showBuyingReminder, but only when the fragment is
     * not a seckill and add-to-cart is not hidden.
     */
    private static final String addToCartSuffix = "，加入购物车";
    /**
     * Becomes true on the first applyRedPkgMode call and is never reset, so updateButtonsState
     * stays a no-op until then.
     */
    private boolean initialized; // 标记是否初始化过

    /**
     * Order matters: views must be bound before initCollectionAndShare, which dereferences them.
     * Binding throws if rootView lacks any required id.
     */
    public PdtDetailBottomBarBuyer(@NonNull View rootView, PdtDetailFragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
        collectionPresenter = new CollectionPresenter(this);
        ButterKnife.bind(this, rootView);
        initCollectionAndShare();
    }

    /**
     * The false tag is the collected state that the click listener casts back to boolean, so it
     * must be set before any tap. Share visibility here depends on login alone; updateButtonsState
     * later narrows it.
     */
    private void initCollectionAndShare() {//初始化收藏和分享按钮
        mFlCollectionBuyer.setOnClickListener(clickListener);
        mFlCollectionBuyer.setTag(false);

        if (AccountManager.isLogin()) {
            mContainerShareBuyer.setVisibility(View.VISIBLE);
        } else {
            mContainerShareBuyer.setVisibility(View.GONE);
        }
    }


    public void showBuyerButtons() {
        mContainerBuyerBtns.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the plain row; the red-packet container keeps its own visibility.
     */
    public void hideBuyerButtons() {
        mContainerBuyerBtns.setVisibility(View.GONE);
    }


    /**
     * Swaps which container is visible and records the mode. Only the plain branch wires the kefu,
     * add-cart, buy and sell-out clicks, so in red-packet mode those plain views get no listener
     * from this method.
     */
    public void applyRedPkgMode(boolean redPkgMode) {
        this.redPkgMode = redPkgMode;
        initialized = true;
        if (redPkgMode) {
            mContainerBuyerBtns.setVisibility(View.GONE);
            mContainerBuyerRedPkg.setVisibility(View.VISIBLE);
            mContainerBuyerRedPkg.setDetailFragment(fragment);
            mContainerBuyerRedPkg.initView();
        } else {
            mContainerBuyerRedPkg.setVisibility(View.GONE);
            mContainerBuyerBtns.setVisibility(View.VISIBLE);
            // 普通样式，初始化点击事件
            mContainerBuyerKefu.setOnClickListener(clickListener);
            mLlBuyerAddCart.setOnClickListener(clickListener);
            mLlBuyer.setOnClickListener(clickListener);
            mTvBuyerSellOut.setOnClickListener(clickListener);
        }
    }


    /**
     * Runs in stages: the share button first, then either the red-packet states (which return
     * early) or the plain flow. The plain flow handles the not-yet-started case, then stock and
     * end time, then the buy label, then a final visibility pass. Example: start in the past, end
     * in the future and stock 3 give visible kefu and buy buttons, plus add-cart unless
     * mHideAddCart is set. The same times with stock 0 show only the replenish button.
     */
    public void updateButtonsState(long startTime, long endTime) {
        if (!initialized) return;//还没初始化过，直接返回
        if (fragment != null && fragment.mPdtDetail != null) {
            // The share entry appears only for a logged-in user whose dynamic info carries a share
            // button with non-empty content; otherwise it is hidden.
            if (AccountManager.isLogin() && fragment.mPdtDetailDynamicInfo != null && fragment.mPdtDetailDynamicInfo.mFansShareBtn != null && !TextUtils.isEmpty(fragment.mPdtDetailDynamicInfo.mFansShareBtn.mContent)) {
                mContainerShareBuyer.setVisibility(View.VISIBLE);
                mTvShareBuyer.setText(fragment.mPdtDetailDynamicInfo.mFansShareBtn.mContent);
                //设置图片
                ImageLoader.with(fragment)
                        .load(fragment.mPdtDetailDynamicInfo.mFansShareBtn.mIconBean.img)
                        .listener(new ImageLoaderListener() {
                            @Override
                            public void onLoadStarted(View view) {
                            }

                            @Override
                            public void onLoadFailed(View view, String imageUri, String e) {
                            }

                            @Override
                            public void onLoadSuccessed(View view, String imageUri, Object loadedImage) {
                                // Only Bitmap results are used. setCompoundDrawables draws with
                                // the drawable's own bounds, so the bounds are set first to an
                                // iconSize dp square, and the drawable is placed above the text.
                                if (loadedImage != null && loadedImage instanceof Bitmap) {
                                    Drawable drawable = new BitmapDrawable((Bitmap) loadedImage);
                                    drawable.setBounds(0, 0, BdUtils.dp2px(iconSize), BdUtils.dp2px(iconSize));
                                    mTvShareBuyer.setCompoundDrawables(null, drawable, null, null);
                                }
                            }
                        }).fetch();
                //点击事件
                mContainerShareBuyer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().trackClick("APP商详_粉丝_分享赚钱点击", null);
                        RouterUtils.tryOpenRoute(fragment.getActivity(), fragment.mPdtDetailDynamicInfo.mFansShareBtn.mTarget);
                    }
                });
            } else {
                mContainerShareBuyer.setVisibility(View.GONE);
            }
            // Checks run in order: not yet started, then stock of zero or less, then end time
            // reached, then on sale. Stock wins over the end time, so an ended, empty item shows
            // sold out. The return leaves the plain buttons untouched.
            if (redPkgMode) {
                if (DateUtils2.isAfterNow(startTime)) { // 尚未开始
                    mContainerBuyerRedPkg.updateNotBegin(startTime);
                } else if (fragment.mPdtDetail != null && fragment.mPdtDetail.stock <= 0) {
                    mContainerBuyerRedPkg.updateSaleOut();
                } else if (!DateUtils2.isAfterNow(endTime)) {
                    //活动结束时间已过
                    mContainerBuyerRedPkg.updateSaleEnd();
                } else if (DateUtils2.isAfterNow(endTime)) {
                    //发售中
                    if (fragment.mPdtDetail != null && fragment.mPdtDetail.stock <= 0) {
                        mContainerBuyerRedPkg.updateSaleOut();
                    } else {
                        mContainerBuyerRedPkg.updateOnSale();
                    }
                } else {
                    mContainerBuyerRedPkg.updateSaleEnd();
                }
                return;
            }
            //开抢前状态
            if (DateUtils2.isAfterNow(startTime)) { // 尚未开始
                mContainerBuyerKefu.setVisibility(View.GONE);
                mLlBuyerAddCart.setVisibility(View.GONE);
                mLlBuyer.setVisibility(View.GONE);
                mTvBuyerSellOut.setVisibility(View.GONE);
                mTvBuyerNotBegin.setVisibility(View.VISIBLE);

                if (fragment.mPdtDetailDynamicInfo != null && fragment.mPdtDetailDynamicInfo.mToolBarInfo != null && fragment.mPdtDetailDynamicInfo.mToolBarInfo.mEnable &&
                        !TextUtils.isEmpty(fragment.mPdtDetailDynamicInfo.mToolBarInfo.mNotBeginBtnText)) {
                    mTvBuyerNotBegin.setText(fragment.mPdtDetailDynamicInfo.mToolBarInfo.mNotBeginBtnText);
                } else {
                    mTvBuyerNotBegin.setText(String.format("%s开抢", BdUtils.formatTimeLabel(startTime)));
                }
                return;
            }

            // 开抢后状态
            mTvBuyerNotBegin.setVisibility(View.GONE);
            if (fragment.mPdtDetail != null && fragment.mPdtDetail.stock <= 0) {
                //已售馨
                mTvBuyerSellOut.setVisibility(View.VISIBLE);
                mTvBuyerSellOut.setText("上架提醒");
                mTvBuyerSellOut.setOnClickListener(clickListener);
                mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.text_black));
                mLlBuyer.setVisibility(View.GONE);
            } else if (!DateUtils2.isAfterNow(endTime)) {
                //结束了(活动结束时间已过)
                mTvBuyerSellOut.setVisibility(View.VISIBLE);
                mTvBuyerSellOut.setText("已结束");
                mTvBuyerSellOut.setOnClickListener(clickListener);
                mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.color_33000000));
                mLlBuyer.setVisibility(View.GONE);
            } else {
                mTvBuyerSellOut.setVisibility(View.GONE);
                mLlBuyer.setVisibility(View.VISIBLE);
            }
            // 设置购买按钮文字表现
            if (fragment.mPdtDetailDynamicInfo != null && fragment.mPdtDetailDynamicInfo.mToolBarInfo != null && fragment.mPdtDetailDynamicInfo.mToolBarInfo.mEnable && !TextUtils.isEmpty(fragment.mPdtDetailDynamicInfo.mToolBarInfo.mBuyBtnText)) {
                mTvBuyerBuy.setText(fragment.mPdtDetailDynamicInfo.mToolBarInfo.mBuyBtnText);
            } else if (fragment.mPdtDetailDynamicInfo != null && !TextUtils.isEmpty(fragment.mPdtDetailDynamicInfo.mBuyBtnText)) {
                    mTvBuyerBuy.setText(fragment.mPdtDetailDynamicInfo.mBuyBtnText);
            } else {
                mTvBuyerBuy.setText("立即购买");
            }

            //显示加购和购买按钮
            if (DateUtils2.isAfterNow(endTime) || fragment.mPdtDetail.stock <= 0) { // 未结束或已售罄
                if (fragment.mPdtDetail.stock <= 0) {// 已售罄
                    mContainerBuyerKefu.setVisibility(View.GONE);
                    mLlBuyerAddCart.setVisibility(View.GONE);
                    mLlBuyer.setVisibility(View.GONE);
                    mTvBuyerNotBegin.setVisibility(View.GONE);
                    mTvBuyerSellOut.setVisibility(View.VISIBLE);
                    mTvBuyerSellOut.setText("上架提醒");
                    mTvBuyerSellOut.setOnClickListener(clickListener);
                    mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.text_black));
                } else {
                    mContainerBuyerKefu.setVisibility(View.VISIBLE);
                    mTvBuyerSellOut.setVisibility(View.GONE);
                    mTvBuyerNotBegin.setVisibility(View.GONE);
                    mLlBuyer.setVisibility(View.VISIBLE);
                    // mHideAddCart from the fragment removes add-to-cart only in the on-sale
                    // state; the buy button stays.
                    if(fragment.mHideAddCart){
                        mLlBuyerAddCart.setVisibility(View.GONE);
                    }else{
                        mLlBuyerAddCart.setVisibility(View.VISIBLE);
                    }
                }
            } else { // 已结束
                mContainerBuyerKefu.setVisibility(View.GONE);
                mLlBuyerAddCart.setVisibility(View.GONE);
                mLlBuyer.setVisibility(View.GONE);
                mTvBuyerNotBegin.setVisibility(View.GONE);
                mTvBuyerSellOut.setVisibility(View.VISIBLE);
                mTvBuyerSellOut.setText("已结束");
                mTvBuyerSellOut.setOnClickListener(null);
                mTvBuyerSellOut.setBackgroundColor(fragment.getResources().getColor(R.color.color_33000000));
            }
        }
    }

    /**
     * Does nothing without product detail. In red-packet mode it defers to the container.
     * Otherwise it makes the not-begin button act like add-to-cart (login required) and, if that
     * button is visible with text, rewrites the text and reveals the reminder entry. Example:
     * "10:00开抢" becomes "10:00开抢，加入购物车" when neither seckill nor hidden add-cart applies.
     */
    public void showBuyingReminder(boolean show) {
        if (fragment == null || fragment.mPdtDetail == null) {
            return;
        }
        if (redPkgMode) {
            mContainerBuyerRedPkg.handleIfCanPreAddCart();
            return;
        }
        mTvBuyerNotBegin.setOnClickListener(clickListener);

        if (mTvBuyerNotBegin.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvBuyerNotBegin.getText().toString())) {
            String buyingTip;

            if (fragment != null && fragment.mPdtDetailDynamicInfo != null
                    && fragment.mPdtDetailDynamicInfo.mToolBarInfo != null && fragment.mPdtDetailDynamicInfo.mToolBarInfo.mEnable
                    && !TextUtils.isEmpty(fragment.mPdtDetailDynamicInfo.mToolBarInfo.mNotBeginBtnText)) {
                buyingTip = fragment.mPdtDetailDynamicInfo.mToolBarInfo.mNotBeginBtnText;
            } else {
                if (!fragment.isSecKill && !fragment.mHideAddCart) {
                    buyingTip = String.format("%s%s", mTvBuyerNotBegin.getText().toString(), addToCartSuffix);
                } else {
                    // An empty suffix leaves the current button text as it is.
                    buyingTip = String.format("%s%s", mTvBuyerNotBegin.getText().toString(), "");
                }
            }
            mTvBuyerNotBegin.setText(buyingTip);
            mBuyingReminderBuyer.setVisibility(View.VISIBLE);
            mBuyingReminderBuyer.setOnClickListener(clickListener);
        }
    }

    /**
     * Passing false only clears the selected state; the reminder label keeps whatever text it had.
     */
    public void setRemindSelected(boolean added) {
        if (redPkgMode) {
            mContainerBuyerRedPkg.updateRemindStatus(added);
            return;
        }
        if (added) {
            mBuyingReminderBuyer.setSelected(true);
            tvReminderBuyler.setText("已设置提醒");
        } else {
            mBuyingReminderBuyer.setSelected(false);
        }
    }

    /**
     * In red-packet mode the action is forwarded to the container, and the plain reminder views
     * below are still updated. Action strings other than "add" and "delete" change nothing here.
     */
    public void onRemindAction(String action) {
        if (redPkgMode) {
            mContainerBuyerRedPkg.doActionAfterSetRemind(action);
        }
        switch (action) {
            case "add":
                mBuyingReminderBuyer.setSelected(true);
                tvReminderBuyler.setText("已设置提醒");
                break;
            case "delete":
                mBuyingReminderBuyer.setSelected(false);
                tvReminderBuyler.setText("开抢提醒");
                break;
        }
    }

    /**
     * Needs detail, dynamic info and a commission model with non-empty growth values. It then
     * relabels add-cart as "买" and buy as "卖", the labels that isBuyMode and isSellMode test for.
     */
    public void updateCommissionButtons(CommissionModel commissionModel) {
        if (fragment != null && fragment.mPdtDetail != null && fragment.mPdtDetailDynamicInfo != null && commissionModel != null && !TextUtils.isEmpty(commissionModel.mGrowthValues)){
            mTvAddToCartBuyer.setText("买");
            mTvBuyerBuy.setText("卖");
        }
    }

    /**
     * The mode is read back from the label rather than stored. Any later setText on mTvBuyerBuy,
     * such as from updateButtonsState, turns this false.
     */
    public boolean isSellMode(){
        return mTvBuyerBuy != null && TextUtils.equals(mTvBuyerBuy.getText().toString(),"卖");
    }

    public boolean isBuyMode(){
        return mTvAddToCartBuyer != null && TextUtils.equals(mTvAddToCartBuyer.getText().toString(),"买");
    }

    /**
     * Red-packet delegation needs a third-party login too; otherwise the plain views are updated
     * even in red-packet mode. A null sku changes nothing. The presell pay title overrides the buy
     * label chosen by updateButtonsState.
     */
    public void updateSkuInfo(BdSku sku) {
        if (redPkgMode && BdLoginState.isThirdPartyType()) {
            mContainerBuyerRedPkg.updateBottomInfo(sku);
            return;
        }

        if (sku == null) {
            return;
        }
        //  按钮下方说明
        if (!TextUtils.isEmpty(sku.mButtonSubDesc)) {
            mTvBuyerTxt.setVisibility(View.VISIBLE);
            mTvBuyerTxt.setText(sku.mButtonSubDesc);
        } else {
            mTvBuyerTxt.setVisibility(View.GONE);
        }
        // 预售时使用预售支付按钮文字
        if (sku.presellInfo != null && sku.presellInfo.mPayButton != null) {
            mTvBuyerBuy.setText(sku.presellInfo.mPayButton.title);
        }
    }

    public void setCollected(boolean isCollect){
        if (redPkgMode) {
            mContainerBuyerRedPkg.notifyState(isCollect);
        }else{
            updateCollectionView(isCollect);
        }
    }

    /**
     * The view tag mirrors the shown state because the click listener reads it back to tell the
     * presenter whether the product is currently collected.
     */
    public void updateCollectionView(boolean isCollect) {
        if (isCollect) {
            mFlCollectionBuyer.setTag(true);
            mTvCollectionBuyer.setText("已收藏");
            mTvCollectionBuyer.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            mTvCollectionBuyer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_sel, 0, 0);
        } else {
            mFlCollectionBuyer.setTag(false);
            mTvCollectionBuyer.setText("收藏");
            mTvCollectionBuyer.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.text_black));
            mTvCollectionBuyer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_nor, 0, 0);
        }
    }

    /**
     * The button flips only when the result reports success, but the returned message is toasted
     * on the current activity either way.
     */
    @Override
    public void addCollectionSuccess(CollectionProductModel data) {
        if (data.isSuccess()) {
            updateCollectionView(true);
        }
        com.dovar.dtoast.DToast.showToast(AppGlobals.getCurrentActivity(), data.mMessage);
    }

    @Override
    public void delCollectionSuccess(CollectionProductModel data) {
        if (data.isSuccess()) {
            updateCollectionView(false);
        }
        com.dovar.dtoast.DToast.showToast(AppGlobals.getCurrentActivity(), data.mMessage);
    }

    @Override
    public void collectionComplete() {

    }

    /**
     * Shared by all plain buttons and dispatched by view id; taps are ignored until product detail
     * exists. Buy, add-cart or not-begin, kefu and collect open the login route when logged out.
     * Sell-out (replenish) and the reminder entry do not check login here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(fragment == null || fragment.mPdtDetail == null) return;
            if (view.getId() == R.id.ll_buyer) {
                if (!AccountManager.isLogin()) {
                    RouterUtils.tryOpenRoute(fragment.getActivity(), "minebex://bb/user/login");
                    return;
                }
                fragment.buyNow();
            } else if (view.getId() == R.id.ll_buyer_add_cart || view.getId() == R.id.tv_btn_not_begin_buyer) {
                if (!AccountManager.isLogin()) {
                    RouterUtils.tryOpenRoute(fragment.getActivity(), "minebex://bb/user/login");
                    return;
                }
                fragment.addToCart(view);
            } else if (view.getId() == R.id.tv_sell_out_buyer) {//上架提醒
                fragment.requestReplenish();
            } else if (view.getId() == R.id.container_kefu_buyer) {
                if (!AccountManager.isLogin()) {
                    RouterUtils.tryOpenRoute(fragment.getActivity(), "minebex://bb/user/login");
                    return;
                }
                fragment.gotoKefu();
            } else if (view.getId() == R.id.ly_buying_reminder_buyer) {
                fragment.processRemind();
            } else if (view.getId() == R.id.fl_collection_buyer) {//收藏
                if (!AccountManager.isLogin()) {
                    RouterUtils.tryOpenRoute(fragment.getActivity(), "minebex://bb/user/login");
                    return;
                }
                // The tag is always a Boolean because it is set in initCollectionAndShare and
                // updateCollectionView. It passes the product id and the current collected state
                // to the presenter.
                boolean isCollect = (boolean) mFlCollectionBuyer.getTag();
                collectionPresenter.toggleFavorite(fragment.mPdtDetail.productId, isCollect);
            }
        }
    };

    /**
     * Side length in dp of the share icon, converted with BdUtils.dp2px when the drawable bounds
     * are set.
     */
    private static final int iconSize = 22;
}
