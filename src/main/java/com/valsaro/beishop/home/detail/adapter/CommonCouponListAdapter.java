/*
 * Drives a RecyclerView list of coupon-dialog rows built from CommonCouponListModel entries,
 * choosing each row's layout from the entry's mType string. getDataItemViewType maps the type
 * string to a view-type constant, onCreateItemViewHolder inflates the matching holder, and
 * onBindItemViewHolder dispatches by holder class to one bind method per row kind. Coupon rows let
 * the user claim a coupon through applyCoupon, which sends an async request; on success it
 * rewrites the coupon model's state and the row's button and badge. When a claim fails and the
 * result says the coupon can no longer be claimed, the CommonCouponActionListener is told. Clicks
 * and promotion-helper binds send analytics events carrying the current page router and itemId,
 * which stays 0 until setItemId is called.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.MartConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.AllowanceCouponModel;
import com.valsaro.beishop.home.detail.model.AllowanceImgModel;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.detail.request.CouponApplyRequest;
import com.valsaro.beishop.home.home.model.CouponApplyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 整体优惠券adapter
 */
public class CommonCouponListAdapter extends BaseRecyclerViewAdapter<CommonCouponListModel> {

    /**
     * View-type ids returned by getDataItemViewType; a "title" entry also maps to
     * VIEW_TYPE_UNKNOWN, and unrecognised types return -1, which onCreateItemViewHolder turns into
     * the unknown layout.
     */
    private final static int VIEW_TYPE_COUPON = 1; //优惠券item
    private final static int VIEW_TYPE_UNKNOWN = 2; //未知item样式
    private final static int VIEW_TYPE_SUMMARY = 3;
    private final static int VIEW_TYPE_PROMOTION = 4;
    private final static int VIEW_TYPE_PROMOTION_HELPER = 5;
    private final static int VIEW_TYPE_ALLOWANCE = 6;

    /**
     * Sent as "item_id" or "iid" in analytics events and passed to bindCouponItem; it is 0 until
     * setItemId is called.
     */
    private int itemId;

    //是否展示优惠助手
    private boolean showPromotionHelper = MartConfig.isPromotionHelperEnabled();

    /**
     * May be null; each use checks for null before calling it.
     */
    private CommonCouponActionListener actionListener;

    /**
     * Only stored; rows already bound keep the old value in their click handlers until they are
     * bound again.
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * The listener receives onNoLongerApplicable after failed claims and supplies the dialog that
     * the close button dismisses.
     */
    public CommonCouponListAdapter(Context context, List<CommonCouponListModel> dataList, CommonCouponActionListener listener) {
        super(context, dataList);
        this.actionListener = listener;
    }

    /**
     * 更新列表，不展示优惠助手时移除对应项
     */
    public void updateList(List<CommonCouponListModel> list) {
        // A null or empty list is ignored, so the previous rows stay on screen rather than the
        // list being cleared.
        if (list != null && !list.isEmpty()) {
            // showPromotionHelper is read from MartConfig once, when the adapter is built, so
            // later config changes do not affect this instance.
            if (!showPromotionHelper) {
                Iterator<CommonCouponListModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CommonCouponListModel next = iterator.next();
                    if ("promotion_helper".equals(next.mType)) {
                        // Removes entries from the caller's own list, so that list must support
                        // Iterator.remove; an unmodifiable list would throw
                        // UnsupportedOperationException.
                        iterator.remove();
                    }
                }
            }
            // Keeps a reference to the given list rather than a copy, so later changes the caller
            // makes to it show up here after the next refresh.
            this.mData = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type without a branch, including -1, falls through to the unknown layout
        // returned at the end.
        if (viewType == VIEW_TYPE_COUPON) {
            return new CouponHolder(mLayoutInflater.inflate(R.layout.layout_dialog_coupon_item, parent, false));
        } else if (viewType == VIEW_TYPE_UNKNOWN) {
            return new UnknownHolder(mLayoutInflater.inflate(R.layout.layout_dialog_coupon_unknown, parent, false));
        } else if (viewType == VIEW_TYPE_SUMMARY) {
            return new SummaryHolder(mLayoutInflater.inflate(R.layout.layout_dialog_coupon_summary_title_item, parent, false));
        } else if (viewType == VIEW_TYPE_PROMOTION) {
            return new PromotionHolder(mLayoutInflater.inflate(R.layout.layout_dialog_coupon_promotion_item, parent, false));
        } else if (viewType == VIEW_TYPE_PROMOTION_HELPER) {
            return new PromotionHelperHolder(mLayoutInflater.inflate(R.layout.layout_dialog_promotion_helper_item, parent, false));
        } else if (viewType == VIEW_TYPE_ALLOWANCE) {
            return new AllowanceHolder(mLayoutInflater.inflate(R.layout.layout_dialog_coupon_allowance, parent, false));
        }
        return new UnknownHolder(mLayoutInflater.inflate(R.layout.layout_dialog_coupon_unknown, parent, false));
    }

    // 未知类型返回-1
    @Override
    public int getDataItemViewType(int position) {
        // Compares mType with literal strings, so a null mType matches nothing and yields -1.
        CommonCouponListModel couponListModel = mData.get(position);
        // Platform and store coupons share one layout; the colours and icons that tell them apart
        // are chosen later in bindCouponState.
        if ("platform".equals(couponListModel.mType) || "store".equals(couponListModel.mType)) {
            return VIEW_TYPE_COUPON;
        } else if ("title".equals(couponListModel.mType)) {
            return VIEW_TYPE_UNKNOWN;
        } else if ("summary".equals(couponListModel.mType)) {
            return VIEW_TYPE_SUMMARY;
        } else if ("promotion".equals(couponListModel.mType)) {
            return VIEW_TYPE_PROMOTION;
        } else if ("promotion_helper".equals(couponListModel.mType)) {
            return VIEW_TYPE_PROMOTION_HELPER;
        } else if ("allowance".equals(couponListModel.mType)) {
            return VIEW_TYPE_ALLOWANCE;
        }
        // -1 is a valid id for RecyclerView, and onCreateItemViewHolder maps it to the unknown
        // layout.
        return -1;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, so an entry whose view type led to UnknownHolder is left
        // unbound.
        if (holder instanceof CouponHolder) {
            //对优惠券item进行相关设置
            bindCouponItem((CouponHolder) holder, mData.get(position), itemId);
        } else if (holder instanceof TitleHolder) {
            bindTitle((TitleHolder) holder, mData.get(position));
        } else if (holder instanceof SummaryHolder) {
            bindSummary((SummaryHolder) holder, mData.get(position));
        } else if (holder instanceof PromotionHolder) {
            bindPromotion((PromotionHolder) holder, mData.get(position));
        } else if (holder instanceof PromotionHelperHolder) {
            bindPromotionHelper((PromotionHelperHolder) holder, mData.get(position));
        } else if (holder instanceof AllowanceHolder) {
            bindAllowance((AllowanceHolder) holder, mData.get(position));
        }
    }

    /**
     * 根据不同type获取具体的bdCoupon模型
     */
    private BdCoupon getCoupon(CommonCouponListModel dataModel) {
        // Returns the coupon object that matches mType: mCouponPlatform for "platform",
        // mCouponStore for "store", and null for any other type.
        BdCoupon bdCoupon;
        switch (dataModel.mType) {
            case "platform":
                bdCoupon = dataModel.mCouponPlatform;
                break;
            case "store":
                bdCoupon = dataModel.mCouponStore;
                break;
            default:
                bdCoupon = null;
                break;
        }

        return bdCoupon;
    }

    private void bindCouponItem(CouponHolder couponHolder, final CommonCouponListModel dataModel, final int itemId) {
        final BdCoupon coupon = getCoupon(dataModel);
        // A coupon row whose model lacks the matching coupon object keeps whatever the recycled
        // holder last showed.
        if (coupon == null) {
            return;
        }
        final int applyId = coupon.applyId;
        final String encodeApplyId = coupon.mEncodeApplyId;

        // bindCouponState runs first and sets tvDesc to couponDesc, and the app_category branch
        // below may then overwrite that text, so the order decides which text wins.
        bindCouponState(couponHolder, coupon);

        couponHolder.tvPrice.setPrice(coupon.denominations);
        couponHolder.tvTitle.setText(coupon.bdCouponCondition);
        couponHolder.tvSubTitle.setText(coupon.minSubTitle);
        // With no app_category the description and expand arrow are hidden, so the couponDesc text
        // set just above is not shown.
        if (TextUtils.isEmpty(coupon.app_category)) {
            couponHolder.tvDesc.setVisibility(View.GONE);
            couponHolder.ivBottomMoreArrow.setVisibility(View.GONE);
        } else {
            couponHolder.tvDesc.setVisibility(View.VISIBLE);

            // Width left for the description is the screen width minus 107dp; for example, a
            // 1080px screen at density 3 gives 1080 - 321 = 759px.
            int couponWidth = BdUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(107.0F);
            float textViewWidth = couponHolder.tvDesc.getPaint().measureText(coupon.app_category) - couponWidth;
            // The arrow is shown only when the text is wider than the available width: with 759px
            // available, a 900px measured text gives 141 > 0 and shows the arrow, while a 700px
            // text gives -59 and keeps a single line.
            if ((int) (textViewWidth) > 0) {
                couponHolder.ivBottomMoreArrow.setVisibility(View.VISIBLE);
                couponHolder.ivBottomMoreArrow.setImageResource(coupon.expandDetail ? R.drawable.coupon_dialog_item_bottom_arrow_up : R.drawable.coupon_dialog_item_bottom_arrow_down);
                // Restores the expanded or collapsed state kept on the coupon model, so a rebound
                // row looks the same as before it was recycled.
                couponHolder.tvDesc.setSingleLine(!coupon.expandDetail);
            } else {
                couponHolder.ivBottomMoreArrow.setVisibility(View.GONE);
                couponHolder.tvDesc.setSingleLine(true);
            }
            couponHolder.tvDesc.setText(coupon.app_category);
        }
        // Chooses the click action from mApplyStatus: usable states open the coupon's target,
        // "applied_out" does nothing, and every other status, such as "apply", sends a claim
        // request.
        couponHolder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "去使用" event is tracked even when mTarget is empty and no navigation follows.
                if ("jump".equals(coupon.mApplyStatus) || "applied".equals(coupon.mApplyStatus) || "apply_continue".equals(coupon.mApplyStatus)) {
                    PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put("router", pageInfo != null ? pageInfo.routerName : null);
                    eventData.put("item_id", itemId);
                    eventData.put("coupon_id", coupon.coupon_id);
                    EventTracker.getInstance().trackEvent("优惠弹窗_领券_去使用点击", eventData);
                    if (!TextUtils.isEmpty(coupon.mTarget)) {
                        BdUtils.openTarget(mContext, coupon.mTarget);
                    }
                } else if (!"applied_out".equals(coupon.mApplyStatus)) {
                    // A request is sent on every tap in a claimable state, so repeated taps before
                    // the first response can send duplicate claims.
                    applyCoupon(applyId, encodeApplyId, dataModel.mType, new CouponApplySuccessListener() {
                        @Override
                        public void onApplySuccess(CouponApplyResult result) {
                            //领取成功
                            coupon.mApplyStatus = "jump";
                            // After a successful claim the model is switched to "jump" with the
                            // use-button text, so the next tap takes the open-target branch
                            // instead of claiming again.
                            coupon.desc = AppGlobals.getApplication().getResources().getString(R.string.coupon_common_dialog_btn_txt_use);
                            if (result != null) {
                                // canApply is updated only when the server returns a result
                                // object, otherwise the old value stays.
                                coupon.canApply = result.mCanApply;
                            }
                            couponHolder.tvReceive.setText(coupon.desc);
                            couponHolder.ivStateIcon.setVisibility(View.VISIBLE);
                            couponHolder.ivStateIcon.setImageResource(getBadgeIcon(coupon.couponType));
                        }
                    });
                    // Cart pages ("bb/trade/cart" and "bb/trade/maincart") log a cart-specific
                    // event with just "iid"; every other page logs the generic event with router,
                    // item and coupon ids.
                    PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
                    if (pageInfo != null && ("bb/trade/cart".equals(pageInfo.routerName) || "bb/trade/maincart".equals(pageInfo.routerName))) {
                        Map<String, Object> eventData = new HashMap<>();
                        eventData.put("iid", itemId);
                        EventTracker.getInstance().trackEvent("APP购物车_领优惠券弹窗_点击立即领取", eventData);
                    } else {
                        Map<String, Object> eventData = new HashMap<>();
                        eventData.put("router", pageInfo != null ? pageInfo.routerName : null);
                        eventData.put("item_id", itemId);
                        eventData.put("coupon_id", coupon.coupon_id);
                        EventTracker.getInstance().trackEvent("优惠弹窗_领券_立即领取点击", eventData);
                    }
                }
            }
        });

        // Toggles the description between one line and full text and saves the new state in
        // coupon.expandDetail, which the bind above reads.
        couponHolder.ivBottomMoreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon.expandDetail) {
                    couponHolder.ivBottomMoreArrow.setImageResource(R.drawable.coupon_dialog_item_bottom_arrow_down);
                    couponHolder.tvDesc.setSingleLine(true);
                } else {
                    couponHolder.ivBottomMoreArrow.setImageResource(R.drawable.coupon_dialog_item_bottom_arrow_up);
                    couponHolder.tvDesc.setSingleLine(false);
                }
                // The flag is flipped after the view is updated, so the branch above tests the
                // state before this click.
                coupon.expandDetail = !coupon.expandDetail;
            }
        });
    }

    /**
     * Fills a title row and makes its close icon dismiss the dialog that the action listener
     * provides, if both exist.
     */
    private void bindTitle(TitleHolder holder, CommonCouponListModel dataModel) {
        if (!"title".equals(dataModel.mType)) {
            return;
        }
        if (dataModel.mTitleInfo == null) {
            return;
        }
        holder.tvTitle.setText(dataModel.mTitleInfo.mTitle);
        // Each bind replaces the previous close listener, so a recycled holder never keeps an old
        // one.
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    if (actionListener.getDialog() != null) {
                        actionListener.getDialog().dismiss();
                    }
                }
            }
        });
    }

    /**
     * Summary rows show only a title and subtitle; a null mSummaryInfo leaves the recycled views
     * unchanged.
     */
    private void bindSummary(SummaryHolder holder, CommonCouponListModel dataModel) {
        if (!"summary".equals(dataModel.mType)) {
            return;
        }
        if (dataModel.mSummaryInfo == null) {
            return;
        }
        holder.tvTitle.setText(dataModel.mSummaryInfo.mTitle);
        holder.tvSubTitle.setText(dataModel.mSummaryInfo.mSubTitle);
    }

    /**
     * Shows promotion text and, when jump info exists, turns the whole row into a link to the jump
     * target.
     */
    private void bindPromotion(PromotionHolder holder, final CommonCouponListModel dataModel) {
        if (!"promotion".equals(dataModel.mType)) {
            return;
        }
        if (dataModel.mPromotionInfo == null) {
            return;
        }
        holder.tvTitle.setText(dataModel.mPromotionInfo.getTitle());
        holder.tvDesc.setText(dataModel.mPromotionInfo.getDec());
        // Without jump info the jump text and icon are hidden and any click listener is cleared in
        // this bind.
        if (dataModel.mPromotionInfo.getJumpInfoModel() == null) {
            holder.tvJumpText.setVisibility(View.GONE);
            holder.ivJumpIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.tvJumpText.setVisibility(View.VISIBLE);
            holder.ivJumpIcon.setVisibility(View.VISIBLE);
            // The jump text comes from the jump info model, while the title and description above
            // come from mPromotionInfo itself.
            holder.tvJumpText.setText(dataModel.mPromotionInfo.getJumpInfoModel().text);

            // The click first logs an "event_click" custom event, then routes through an Ads
            // object whose only field set is the target.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> eventData = new HashMap<>();
                    PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
                    eventData.put("router", pageInfo != null ? pageInfo.routerName : null);
                    eventData.put("e_name", "优惠弹窗_促销去凑单点击");
                    eventData.put("item_id", itemId);
                    EventTracker.getInstance().trackCustom("event_click", eventData);

                    Ads ads = new Ads();
                    // The jump info is read again at click time, so it uses the model's value at
                    // the moment of the click.
                    ads.target = dataModel.mPromotionInfo.getJumpInfoModel().target;
                    RouterUtils.openAdTarget(AppGlobals.getCurrentActivity(), ads);
                }
            });
        }
    }

    /**
     * 绑定优惠助手
     */
    private void bindPromotionHelper(PromotionHelperHolder helperHolder, CommonCouponListModel dataModel) {
        // Shows helper text parsed as HTML and logs an exposure event.
        if (!"promotion_helper".equals(dataModel.mType)) {
            return;
        }
        if (dataModel.mPromotionHelperInfo == null) {
            return;
        }
        // Html.fromHtml renders markup such as <font> or <b> in the description.
        helperHolder.tvDesc.setText(Html.fromHtml(dataModel.mPromotionHelperInfo.getDesc()));

        // The exposure event is sent inside the bind, so it fires every time this row is bound
        // again, for example after being scrolled back into view.
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("router", pageInfo != null ? pageInfo.routerName : null);
        eventData.put("e_name", "优惠弹窗_优惠助手曝光");
        eventData.put("item_id", itemId);
        EventTracker.getInstance().trackCustom("float_start", eventData);
    }

    /**
     * 绑定年货津贴
     */
    private void bindAllowance(AllowanceHolder holder, CommonCouponListModel dataModel) {
        if (!"allowance".equals(dataModel.mType)) {
            return;
        }
        // Allowance rows show a background image, an icon, texts and a button that opens mTarget.
        final AllowanceCouponModel allowanceInfo = dataModel.mAllowanceInfo;
        if (allowanceInfo == null) {
            return;
        }
        AllowanceImgModel bgImg = allowanceInfo.getBgImg();
        if (bgImg != null) {
            //设置津贴背景
            int height = allowanceInfo.getBgImg().getHeight() == null ? 0 : allowanceInfo.getBgImg().getHeight();
            // A missing height becomes 0 before BdUtils.halfToPx converts it into the background's
            // layout height.
            holder.ivBg.getLayoutParams().height = BdUtils.halfToPx(height);
            ImageLoader.with(mContext).load(allowanceInfo.getBgImg().getImg()).centerCrop().into(holder.ivBg);
        }

        //设置津贴icon
        AllowanceImgModel iconImg = allowanceInfo.getIconImg();
        if (iconImg != null) {
            // Width and height are each set to 0 when absent, then converted with BdUtils.halfToPx
            // into the icon's layout size.
            int height = allowanceInfo.getIconImg().getHeight() == null ? 0 : allowanceInfo.getIconImg().getHeight();
            int width = allowanceInfo.getIconImg().getWidth() == null ? 0 : allowanceInfo.getIconImg().getWidth();
            holder.ivIcon.getLayoutParams().width = BdUtils.halfToPx(width);
            holder.ivIcon.getLayoutParams().height = BdUtils.halfToPx(height);
            ImageLoader.with(mContext).load(allowanceInfo.getIconImg().getImg()).centerCrop().into(holder.ivIcon);
        }


        //标题等设置
        if (!TextUtils.isEmpty(allowanceInfo.title)) {
            // Each text is set only when it is non-empty; otherwise the view keeps the text it
            // already shows.
            holder.tvTitle.setText(allowanceInfo.title);
        }
        if (!TextUtils.isEmpty(allowanceInfo.minSubTitle)) {
            holder.tvSubTitle.setText(allowanceInfo.minSubTitle);
        }
        if (!TextUtils.isEmpty(allowanceInfo.desc)) {
            holder.tvButton.setText(allowanceInfo.desc);
        }
        //点击打开url
        holder.tvButton.setOnClickListener(v -> {
            // Logs a click event, then opens allowanceInfo.mTarget, which the lambda captured at
            // bind time.
            PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("router", pageInfo != null ? pageInfo.routerName : null);
            eventData.put("e_name", "年货津贴-优惠助手津贴模块-按钮点击");
            EventTracker.getInstance().trackCustom("event_click", eventData);
            BdUtils.openTarget(mContext, allowanceInfo.mTarget);
        });
    }

    /**
     * Builds a CouponApplyRequest from the apply id and coupon type and runs it asynchronously;
     * the success listener gets the result only when result.success is true.
     */
    private void applyCoupon(final int applyId, final String encodeApplyId, final String type, final CouponApplySuccessListener listener) {
        CouponApplyRequest request = new CouponApplyRequest();
        // 此处只有平台券有encode相关参数
        if ("platform".equals(type) && !TextUtils.isEmpty(encodeApplyId)) {
            request.setEncodeApplyId(encodeApplyId);
        }
        // The numeric applyId is sent as a string; for example, 12345 becomes "12345".
        request.setPromotionApplyId(String.valueOf(applyId))
                .setType(type)
                .setRequestListener(new ApiRequestListener<CouponApplyResult>() {
                    @Override
                    public void onSuccess(CouponApplyResult result) {
                        handleResult(result);
                    }

                    private void handleResult(CouponApplyResult result) {
                        String msg;
                        // A success message is shown and the row's listener updates the UI; on
                        // failure a default failure message is chosen instead.
                        if (result.success) {
                            msg = "领取成功";
                            if (null != listener) {
                                listener.onApplySuccess(result);
                            }
                        } else {
                            msg = "领取失败";
                            // The action listener hears about a failure only when the server also
                            // reports mCanApply false, meaning the coupon cannot be claimed any
                            // more.
                            if (!result.mCanApply && actionListener != null) {
                                actionListener.onNoLongerApplicable();
                            }
                        }
                        // A non-empty server message replaces the default success or failure text
                        // in the toast.
                        msg = TextUtils.isEmpty(result.message) ? msg : result.message;
                        DToast.showToast(mContext, msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Network or parsing errors show only the failure toast; the listener is
                        // not called and the row keeps its state.
                        DToast.showToast(mContext, "领取失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The request is sent asynchronously, and the callbacks above handle the result when it
        // arrives.
        NetClient.executeAsync(request);
    }

    /**
     * True only when the status is "apply_continue" and the server still allows claiming, meaning
     * the coupon can be claimed again.
     */
    private boolean isApplyContinue(String applyStatus, boolean canApply) {
        return "apply_continue".equals(applyStatus) && canApply;
    }

    /**
     * 设置优惠券状态
     */
    private void bindCouponState(CouponHolder couponHolder, BdCoupon bdCoupon) {
        // Shows the claim state and the style for the coupon's type on a coupon row.
        if (couponHolder == null || bdCoupon == null) {
            return;
        }
        // Index 0 is the upper background and index 1 the lower one, as built in
        // getBackgroundImages.
        int[] imgsBg = getBackgroundImages(bdCoupon.couponType);
        int bgImgUp = imgsBg[0];
        int bgImgDown = imgsBg[1];
        int btnReceiveBg = getButtonBackground(bdCoupon.couponType);
        int tagIcon = getTagIcon(bdCoupon.couponType);
        int badgeIcon = getBadgeIcon(bdCoupon.couponType);
        // Computed before the switch; for "applied" it is always false because the status is not
        // "apply_continue".
        boolean canApplyContinue = isApplyContinue(bdCoupon.mApplyStatus, bdCoupon.canApply);

        // An unlisted status leaves the state icon as the recycled holder last showed it.
        switch (bdCoupon.mApplyStatus) {
            case "apply":
                couponHolder.ivStateIcon.setVisibility(View.GONE);
                break;
            case "jump":
                couponHolder.ivStateIcon.setVisibility(View.VISIBLE);
                couponHolder.ivStateIcon.setImageResource(badgeIcon);
                break;
            // Example: "apply_continue" with canApply true shows the coloured badge, while
            // "applied", or "apply_continue" with canApply false, shows the grey icon.
            case "applied":
            case "apply_continue":
                couponHolder.ivStateIcon.setVisibility(View.VISIBLE);
                couponHolder.ivStateIcon.setImageResource(canApplyContinue ? badgeIcon : R.drawable.ic_pdtdetail_coupon_received_grey);
                break;
            case "applied_out":
                couponHolder.ivStateIcon.setVisibility(View.VISIBLE);
                couponHolder.ivStateIcon.setImageResource(R.drawable.ic_pdtdetail_coupon_received_grey);
                break;
            default:
                break;
        }

        couponHolder.containerUp.setBackgroundResource(bgImgUp);
        couponHolder.containerBottom.setBackgroundResource(bgImgDown);
        couponHolder.tvReceive.setBackgroundResource(btnReceiveBg);
        // The button text is the model's desc, which a successful claim changes to the use-button
        // text.
        couponHolder.tvReceive.setText(bdCoupon.desc);
        couponHolder.ivBottomTag.setImageResource(tagIcon);
        // bindCouponItem replaces this text with app_category when that field is non-empty.
        couponHolder.tvDesc.setText(bdCoupon.couponDesc);
    }

    /**
     * Platform coupons get the red received badge; any other value, null included, gets the yellow
     * one.
     */
    private int getBadgeIcon(String type) {
        int iconId = R.drawable.ic_pdtdetail_coupon_received_yellow;
        if ("platform".equals(type)) {
            iconId = R.drawable.ic_pdtdetail_coupon_received_red;
        }
        return iconId;
    }

    /**
     * Returns the platform button drawable for "platform", and the default drawable for "store",
     * unknown, null or empty types.
     */
    private int getButtonBackground(String type) {
        int buttonBg = R.drawable.shape_btn_solid_ff9240_radius_4dp;
        if (TextUtils.isEmpty(type)) {
            return buttonBg;
        }

        switch (type) {
            case "platform":
                buttonBg = R.drawable.shape_btn_solid_red_radius_4dp;
                break;
            case "store":
            default:
        }

        return buttonBg;
    }

    /**
     * Returns the platform tag for "platform", and the store tag for every other value, including
     * null or empty.
     */
    private int getTagIcon(String type) {
        int iconId = R.drawable.coupon_type_tag_store;
        if (TextUtils.isEmpty(type)) {
            return iconId;
        }

        switch (type) {
            case "platform":
                iconId = R.drawable.coupon_type_tag_platform;
                break;
            case "store":
            default:
                break;
        }

        return iconId;
    }

    /**
     * Returns a new two-element array each call, so the caller cannot change the defaults by
     * writing into it.
     */
    private int[] getBackgroundImages(String type) {
        int[] bgImgs = new int[]{R.drawable.coupon_dialog_item_bg_store_up, R.drawable.coupon_dialog_item_bg_store_down};
        if (TextUtils.isEmpty(type)) {
            return bgImgs;
        }

        switch (type) {
            case "platform":
                bgImgs[0] = R.drawable.coupon_dialog_item_bg_platform_up;
                bgImgs[1] = R.drawable.coupon_dialog_item_bg_platform_down;
                break;
            case "store":
            default:
                break;
        }
        return bgImgs;
    }

    @Override
    public int getDataItemCount() {
        // Returns 0 for a null or empty list, which keeps RecyclerView from reading mData when it
        // has not been set.
        return mData != null && !mData.isEmpty() ? mData.size() : 0;
    }

    /**
     * Holder for rows with no content; onBindItemViewHolder does not bind it.
     */
    public class UnknownHolder extends RecyclerView.ViewHolder {

        public UnknownHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the coupon row's views once at creation so each bind avoids repeated findViewById
     * lookups.
     */
    public class CouponHolder extends RecyclerView.ViewHolder {

        private PriceTextView tvPrice;
        private TextView tvTitle, tvSubTitle, tvDesc, tvReceive;
        private ImageView ivStateIcon, ivBottomTag, ivBottomMoreArrow;
        private ViewGroup containerUp, containerBottom;

        public CouponHolder(View itemView) {
            super(itemView);
            containerUp = itemView.findViewById(R.id.container_up);
            containerBottom = itemView.findViewById(R.id.container_bottom);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivStateIcon = itemView.findViewById(R.id.iv_state_icon);
            ivBottomTag = itemView.findViewById(R.id.iv_bottom_tag);
            ivBottomMoreArrow = itemView.findViewById(R.id.iv_bottom_more_arrow);
            tvReceive = itemView.findViewById(R.id.tv_receive);
        }
    }

    /**
     * Holds a title and a close view; bindTitle fills it when given one.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private View ivClose;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivClose = itemView.findViewById(R.id.ic_close);
        }
    }

    /**
     * Holds the summary row's title and subtitle text views.
     */
    public class SummaryHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvSubTitle;

        public SummaryHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_summary_title);
            tvSubTitle = itemView.findViewById(R.id.tv_summary_sub_title);
        }
    }

    /**
     * The jump text and icon are hidden or shown together by bindPromotion.
     */
    public class PromotionHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvDesc, tvJumpText;
        private ImageView ivJumpIcon;

        public PromotionHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_coupon_promotion_title);
            tvDesc = itemView.findViewById(R.id.tv_coupon_promotion_desc);
            tvJumpText = itemView.findViewById(R.id.tv_coupon_promotion_jump_text);
            ivJumpIcon = itemView.findViewById(R.id.iv_coupon_promotion_jump_icon);
        }
    }

    /**
     * 优惠助手Holder
     */
    public class PromotionHelperHolder extends RecyclerView.ViewHolder {

        private TextView tvDesc;

        /**
         * Caches the single HTML description view that bindPromotionHelper fills.
         */
        public PromotionHelperHolder(View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tv_promotion_helper_desc);
        }
    }

    /**
     * 津贴Holder
     */
    public class AllowanceHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private TextView tvButton;
        private ImageView ivBg;

        /**
         * The background and icon sizes are set on their layout params during bind, from the
         * allowance model.
         */
        public AllowanceHolder(@NonNull View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.iv_allowance_bg);
            ivIcon = itemView.findViewById(R.id.iv_allowance_icon);
            tvTitle = itemView.findViewById(R.id.tv_allowance_title);
            tvSubTitle = itemView.findViewById(R.id.tv_allowance_sub_title);
            tvButton = itemView.findViewById(R.id.tv_allowance_btn);
        }
    }

    /**
     * Callback that applyCoupon makes only when the claim result reports success.
     */
    public interface CouponApplySuccessListener {
        void onApplySuccess(CouponApplyResult result);
    }

    /**
     * listener,dialog回调
     */
    public interface CommonCouponActionListener {
        /**
         * Called when a claim fails and the server says the coupon can no longer be claimed.
         */
        void onNoLongerApplicable();

        /**
         * May return null, in which case the close button does nothing.
         */
        Dialog getDialog();
    }
}
