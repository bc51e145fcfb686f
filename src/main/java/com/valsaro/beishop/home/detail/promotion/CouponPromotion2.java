/*
 * Builds the detail-page row for one coupon-style promotion from a PromotionsModel and reports
 * analytics as the row is shown and tapped. The constructor stores the model and item id and
 * immediately sends a show event. createView then inflates the row, fills its icons, message,
 * colours, coupon chips, countdown and right label, and attaches one click handler that branches
 * on promotionType. The countdownView field is the only state shared between createView and
 * refreshCountdown, so refreshCountdown has no effect until createView has run. The activity and
 * promotion fields come from the PromotionDataWrapper superclass.
 */
package com.valsaro.beishop.home.detail.promotion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.model.PromotionWpCouponModel;
import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.model.PromotionDataWrapper;
import com.valsaro.beishop.home.detail.request.CouponApplyRequest;
import com.valsaro.beishop.home.detail.state.ShowShareDialogEvent;
import com.valsaro.beishop.home.detail.state.ShowCouponDialogEvent;
import com.valsaro.beishop.home.detail.view.BeihuaInfoDialog;
import com.valsaro.beishop.home.home.model.CouponApplyResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPromotion2 extends PromotionDataWrapper {

    /**
     * Values of analyseType that trackPromotionShow maps to an event name; any other value keeps
     * the initial name.
     */
    private static final int STYLE_ONE = 1;
    private static final int STYLE_TWO = 2;

    /**
     * Assigned in createView and read by refreshCountdown, so it stays null until a view has been
     * created.
     */
    private TextView countdownView;
    private int itemId;

    /**
     * itemId is stored before trackPromotionShow runs because that method reports it as f_item_id.
     */
    public CouponPromotion2(PromotionsModel promotion, int itemId) {
        this.dataType = Data_Type.COUPON;
        this.promotion = promotion;
        this.itemId = itemId;
        trackPromotionShow(promotion.analyseType);
    }

    @Override
    protected View createView(LinearLayout container) {
        // Inflated with attachToRoot false, so the container only supplies layout params and this
        // method returns the row without adding it.
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_coupon, container, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView iconTxtView = (TextView) view.findViewById(R.id.tv_txt_icon);
        final TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        final ImageView adIcon = (ImageView) view.findViewById(R.id.iv_title_icon);
        final LinearLayout couponContainer = (LinearLayout) view.findViewById(R.id.ll_coupon_container);
        // For this type the title icon is loaded straight into adIcon and an exposure event is
        // tracked, and the content-icon branch is skipped even when a content icon exists.
        if ("beilei_act_activity".equals(promotion.promotionType)) {
            adIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(promotion.promotionTitleIcon).into(adIcon);
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", "商详_活动入口曝光");
            EventTracker.getInstance().trackEvent("list_show", map);
        } else if (promotion.promotionContentIcon != null) {
            //有促销图标，不加载默认活动图标
            ImageLoader.with(AppGlobals.getApplication())
                    .load(promotion.promotionContentIcon.url)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }
                        @Override
                        public void onLoadFailed(View view, String path, String failMsg) {
                        }
                        @Override
                        public void onLoadSuccessed(View view, String path, Object object) {
                            // adIcon only becomes visible once a Bitmap arrives; a failed load or
                            // a non-Bitmap result leaves it as the layout set it.
                            if (object instanceof Bitmap) {
                                adIcon.setVisibility(View.VISIBLE);
                                adIcon.setImageBitmap((Bitmap) object);
                                // The displayed size comes from the model's width and height,
                                // converted by BdUtils.halfToPx, rather than from the bitmap's own
                                // size.
                                adIcon.getLayoutParams().width = BdUtils.halfToPx( promotion.promotionContentIcon.width);
                                adIcon.getLayoutParams().height = BdUtils.halfToPx(promotion.promotionContentIcon.height);
                            }
                        }
                    }).fetch();
        } else {
            adIcon.setVisibility(View.GONE);
        }
        //上报 “商详页_消费分期信息条曝光UV”
        if ("beihua_promotion".equals(promotion.promotionType)) {
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", "商详页_消费分期信息条曝光UV");
            BdUtils.trackEvent("target_show", map);
        }
        //加载icon
        bindIcon(iconView, iconTxtView, promotion.promotionIcon);
        //内容
        if (!TextUtils.isEmpty(promotion.message)) {
            contentView.setVisibility(View.VISIBLE);
            // applyTextColor catches parse errors, so a malformed promotionTitleColor leaves the
            // default colour instead of breaking the row.
            applyTextColor(contentView, promotion.promotionTitleColor);
            contentView.setText(Html.fromHtml(promotion.message));
        }
        //背景
        applyBackgroundColor(view, promotion.promotionBgColor);
        //margin bottom，加一个分隔view
        if (promotion.promotionMarginBottom > 0) {
            View bgView = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(promotion.promotionMarginBottom / 2f));
            bgView.setLayoutParams(params);
            bgView.setBackgroundColor(activity.getResources().getColor(R.color.bg_base));
            view.addView(bgView);
        }
        // Looked up before refreshCountdown is called two lines down, which would otherwise find
        // the field null and do nothing.
        countdownView = (TextView) view.findViewById(R.id.tv_promotion_time_down);
        ImageView backInstructionArrow = (ImageView) view.findViewById(R.id.iv_back_instruction);
        // The default arrow drawable is set first so that the beihua block below can replace it
        // with the service icon.
        backInstructionArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pdtdetail_arrow_right));
        addWpCoupons(couponContainer);
        // Sets the countdown text once while building the row.
        refreshCountdown();
        //是否显示右侧箭头
        if (promotion.showPromotionArrow) {
            backInstructionArrow.setVisibility(View.VISIBLE);
        } else {
            backInstructionArrow.setVisibility(View.GONE);
        }
        //北花促销信息展示
        if ("beihua_promotion".equals(promotion.promotionType) && promotion.beihuaDialogInfo != null) {
            backInstructionArrow.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pdtdetail_service));
            backInstructionArrow.setVisibility(View.VISIBLE);
        }
        //点击...
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to the login route, and none of the type
                // branches below run or track anything.
                if (!AccountManager.isLogin()) {
                    HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }
                // The coupon, fans and activity types only post EventBus events, so another
                // component is expected to open the dialog or sheet.
                if ("promotion_item_coupon".equals(promotion.promotionType)) {
                    EventBus.getDefault().post(new ShowCouponDialogEvent(1));
                    EventTracker.getInstance().trackClick("领券", null);
                } else if ("new_fans_activity".equals(promotion.promotionType)) {
                    EventTracker.getInstance().trackClick("商详页-粉丝福利券入口-点击", null);
                    EventBus.getDefault().post(new ShowShareDialogEvent());
                } else if ("beilei_act_activity".equals(promotion.promotionType)) {
                    EventTracker.getInstance().trackClick("商详_活动入口点击", null);
                    EventBus.getDefault().post(new ShowShareDialogEvent());
                } //判断是否是北花促销
                else if ("beihua_promotion".equals(promotion.promotionType)) {
                    // ruleUrl takes priority; the dialog opens only when there is no ruleUrl and
                    // beihuaDialogInfo is set.
                    if (!TextUtils.isEmpty(promotion.ruleUrl)) {
                        //跳转到指定页面
                        RouterUtils.tryOpenRoute(activity, promotion.ruleUrl);
                    } else if (promotion.beihuaDialogInfo != null) {
                        //有弹窗信息则, 显示弹窗
                        BeihuaInfoDialog beihuaInfoDialog = new BeihuaInfoDialog(activity, promotion.beihuaDialogInfo);
                        beihuaInfoDialog.show();
                    }
                    // The click event named by beihuaType is tracked after either action, and also
                    // when neither a route nor a dialog was available.
                    if (!TextUtils.isEmpty(promotion.beihuaType)) {
                        BdUtils.trackEvent(promotion.beihuaType, (Map) null);
                    }
                } else {
                    // Every remaining type needs a ruleUrl; without one the tap does nothing,
                    // including the tracking in the switch below.
                    if (TextUtils.isEmpty(promotion.ruleUrl)) {
                        return;
                    }
                    /*优惠券区域的事件分析*/
                    switch (promotion.promotionType) {
                        case "fans_coupon_promotion":
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type", promotion.analyseType);
                            EventTracker.getInstance().trackClick(activity, "商详页-粉丝福利券入口-点击", map);
                            break;
                        case "hot_activity_promotion":
                            EventTracker.getInstance().trackClick(activity, "APP商详页>奖励活动点击", null);
                            break;
                        // Only this case sends the item id with the click event.
                        case "promotion_vip":
                            HashMap<String, Object> event = new HashMap<>();
                            event.put("item_id", itemId);
                            EventTracker.getInstance().trackClick(activity, "商详页_VIP信息栏_点击", event);
                            break;
                        default:
                            break;
                    }

                    // The rule URL is wrapped in an Ads object with only target set so that it
                    // opens through the ad-target router.
                    Ads ads = new Ads();
                    ads.target = promotion.ruleUrl;
                    RouterUtils.openAdTarget(activity, ads);
                }
            }
        });
        TextView wpCouponLabel = (TextView) view.findViewById(R.id.tv_coupon_get);
        //右侧文本标签
        if (promotion.mRightPromotionIcon != null && !TextUtils.isEmpty(promotion.mRightPromotionIcon.text)) {
            wpCouponLabel.setText(promotion.mRightPromotionIcon.text);
            wpCouponLabel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promotion.mRightPromotionIcon.color)) {
                wpCouponLabel.setTextColor(Color.parseColor(promotion.mRightPromotionIcon.color));
            }
        } else {
            wpCouponLabel.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Shows either an image icon or a text icon, chosen by icon.type. A null view, a null icon or
     * an empty type returns at once, and an unknown type leaves both views untouched.
     */
    private void bindIcon(final ImageView iconView, final TextView iconTxtView, final PromotionIconsModel icon) {
        if (iconView == null || iconTxtView == null || icon == null || TextUtils.isEmpty(icon.type)) {
            return;
        }
        //促销icon类型是"图片"
        switch (icon.type) {
            case "image":
                ImageLoader.with(activity).load(icon.url).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }
                    @Override
                    public void onLoadFailed(View view, String path, String failMsg) {
                    }
                    @Override
                    public void onLoadSuccessed(View view, String path, Object object) {
                        if (object != null && object instanceof Bitmap) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageBitmap((Bitmap) object);
                            // The model size is halved before conversion to pixels, so an icon of
                            // width 60 is shown 30dp wide.
                            iconView.getLayoutParams().width = DisplayUtils.dp2px(icon.width / 2f);
                            iconView.getLayoutParams().height = DisplayUtils.dp2px(icon.height / 2f);
                        }
                    }
                }).fetch();
                break;
            //促销icon类型是"文案"
            case "text":
                iconTxtView.setVisibility(View.VISIBLE);
                iconTxtView.setText(icon.text);
                if (!TextUtils.isEmpty(icon.color)) {
                    // Unlike applyTextColor, this call is not wrapped, so icon.color must be a
                    // colour string that Color.parseColor accepts.
                    iconTxtView.setTextColor(Color.parseColor(icon.color));
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty colour does nothing, and an unparseable one is caught and logged, so the view keeps
     * its current text colour in both cases.
     */
    private void applyTextColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                view.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same rule as applyTextColor, but for the background: an empty or invalid colour
     * leaves the existing background.
     */
    private void applyBackgroundColor(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                view.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one chip per coupon, up to three, to the container in list order. A null or empty list
     * adds nothing.
     */
    private void addWpCoupons(ViewGroup container) {
        List<PromotionWpCouponModel> wpCouponModelList = promotion.wpCouponModelList;
        if (promotion.wpCouponModelList != null && promotion.wpCouponModelList.size() > 0) {
            //最多显示3个拼团券
            if (promotion.wpCouponModelList.size() > 3) {
                // subList returns a view of the first three items, so a list of five coupons
                // produces three chips and the rest are ignored.
                wpCouponModelList = wpCouponModelList.subList(0, 3);
            }
            for (PromotionWpCouponModel couponModel : wpCouponModelList) {
                final TextView couponView = (TextView) LayoutInflater.from(activity).inflate(R.layout.pdt_coupon_item, container, false);
                // The chip is attached before its background loads, so it appears at once and the
                // image fills in later when the load succeeds.
                container.addView(couponView);
                //加载背景图片
                if (!TextUtils.isEmpty(couponModel.backgroundImg)) {
                    ImageLoader.with(activity).load(couponModel.backgroundImg).listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }
                        @Override
                        public void onLoadFailed(View view, String path, String failMsg) {
                        }
                        @Override
                        public void onLoadSuccessed(View view, String path, Object object) {
                            if (object != null && object instanceof Bitmap) {
                                BitmapDrawable drawable = new BitmapDrawable((Bitmap) object);
                                couponView.setBackgroundDrawable(drawable);
                            }
                        }
                    }).fetch();
                }
                // When couponTxt is set, an empty or unparseable color leaves the view's current
                // text colour.
                if (!TextUtils.isEmpty(couponModel.couponTxt)) {
                    applyTextColor(couponView, couponModel.color);
                    couponView.setText(couponModel.couponTxt);
                }
            }
        }
    }

    /**
     * Joins the coupon texts of up to three coupons into one line, for example "A  |  B  |  C".
     * Null entries and entries with empty text are skipped. The view is shown only when the result
     * is non-empty, and then always in color_333333.
     */
    private void bindCouponText(TextView couponView) {
        List<PromotionWpCouponModel> wpCouponModelList = promotion.wpCouponModelList;
        if (couponView == null
                || wpCouponModelList == null
                || wpCouponModelList.size() == 0) {
            return;
        }
        //超过三个优惠券，就显示3个
        if (wpCouponModelList.size() > 3) {
            wpCouponModelList = wpCouponModelList.subList(0, 3);
        }
        StringBuffer strBuffer = new StringBuffer();
        int size = wpCouponModelList.size();
        for (int i = 0; i < size; i++) {
            PromotionWpCouponModel couponModel = wpCouponModelList.get(i);
            if (couponModel != null && !TextUtils.isEmpty(couponModel.couponTxt)) {
                strBuffer.append(couponModel.couponTxt);
                // The separator is decided by position in the trimmed list, not by whether a later
                // entry will actually add text.
                if (i != size - 1) {
                    strBuffer.append("  |  ");
                }
            }
        }

        if (TextUtils.isEmpty(strBuffer.toString())) {
            return;
        }

        couponView.setVisibility(View.VISIBLE);
        couponView.setText(strBuffer.toString());
        couponView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_333333));
    }

    /**
     * Shows the apply button only when mPromotionApplyDesc is set. Tapping it sends a
     * CouponApplyRequest for mPromotionApplyId. The click handler is attached either way;
     * mPromotionCanApply only picks the starting text colour and background.
     */
    private void bindApplyButton(final TextView button) {
        if (!TextUtils.isEmpty(promotion.mPromotionApplyDesc)) {
            button.setVisibility(View.VISIBLE);
            button.setText(promotion.mPromotionApplyDesc);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponApplyRequest request = new CouponApplyRequest();
                    request.setPromotionApplyId(promotion.mPromotionApplyId);
                    request.setRequestListener(new ApiRequestListener<CouponApplyResult>() {
                        @Override
                        public void onSuccess(CouponApplyResult result) {
                            // On success the button is switched to the claimed text and the grey
                            // style, the same look used when the promotion cannot be applied.
                            if (result.success) {
                                com.dovar.dtoast.DToast.showToast(activity, "领取成功");
                                button.setText("已领取");
                                button.setTextColor(Color.parseColor("#888888"));
                                button.setBackgroundResource(R.drawable.pdtdetail_promotion_btn_bg_gray);
                            } else {
                                // The server message is shown when present, otherwise a generic
                                // failure text.
                                com.dovar.dtoast.DToast.showToast(activity, TextUtils.isEmpty(result.message) ? "领取失败" : result.message);
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            com.dovar.dtoast.DToast.showToast(activity, "领取失败");
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
                    // The request runs asynchronously; the listener above updates the captured
                    // button when the response arrives.
                    NetClient.executeAsync(request);
                }
            });
            if (promotion.mPromotionCanApply) {
                button.setTextColor(Color.parseColor("#222222"));
                button.setBackgroundResource(R.drawable.pdtdetail_promotion_btn_bg_balck);
            } else {
                button.setTextColor(Color.parseColor("#888888"));
                button.setBackgroundResource(R.drawable.pdtdetail_promotion_btn_bg_gray);
            }
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the countdown text. When both promotionBegin and promotionEnd are positive, the text
     * is derived from DateUtils2.getDelta of those times. Otherwise the server-supplied
     * promotionTip is used as it is. An empty tip leaves the view's text unchanged.
     */
    public void refreshCountdown() {
        if (countdownView != null) {
            String promotionTip = null;
            //显示 "已结束"、"剩余 xx" 或 "即将开抢"
            if (promotion.promotionBegin > 0 && promotion.promotionEnd > 0) {
                long promotionEndDuration = DateUtils2.getDelta(promotion.promotionEnd);
                // A positive delta for the end time shows the ended text in grey and returns, so
                // promotionTipColor is never applied in this case.
                if (promotionEndDuration > 0) {
                    countdownView.setTextColor(0xff8f8f8f);
                    countdownView.setText("已结束");
                    return;
                }
                else if (promotionEndDuration < 0 && DateUtils2.getDelta(promotion.promotionBegin) > 0) {
                    //距离打折结束的时间
                    promotionTip = "剩余 " + DateUtils2.formatCountdown(-promotionEndDuration);
                } else {
                    // Reached when the end delta is zero, or when the end delta is negative but
                    // the begin delta is not positive.
                    promotionTip = "即将开抢";
                }
            } else {
                promotionTip = promotion.promotionTip;
            }

            if (!TextUtils.isEmpty(promotionTip)) {
                if (!TextUtils.isEmpty(promotion.promotionTipColor)) {
                    // Only applied when a tip is shown; as in bindIcon, the colour string goes to
                    // Color.parseColor without a try block.
                    countdownView.setTextColor(Color.parseColor(promotion.promotionTipColor));
                }
                countdownView.setText(promotionTip);
            }
        }
    }

    /**
     * Sends a target_show event with fixed router and tab values, the item id as a string, and an
     * event name chosen by analyseType.
     */
    public void trackPromotionShow(int analyseType) {
        String eName = "";
        // Values other than STYLE_ONE and STYLE_TWO leave eName at its initial value, but the
        // event is still sent.
        switch (analyseType) {
            case STYLE_ONE:
                eName = "福利_贝币套餐";
                break;
            case STYLE_TWO:
                eName = "福利_贝币套餐礼包";
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/product/detail");
        params.put("tab", "商品");
        params.put("e_name", eName);
        params.put("f_item_id", String.valueOf(itemId));
        EventTracker.getInstance().trackEvent("target_show", params);
    }
}
