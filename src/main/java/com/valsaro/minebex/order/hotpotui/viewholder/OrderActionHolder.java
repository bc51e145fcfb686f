/*
 * Draws the bottom action bar of an order card: a post line or a left title, then a row of order
 * action buttons, with any overflow gathered behind a "更多" button that opens a popup. bindCell
 * decides which buttons go into the popup and which stay inline, and both kinds send clicks to
 * handleButtonClick, which picks a handler by the type of the button's click event. The
 * request-based handlers show the activity's loading dialog and dismiss it in their listeners, and
 * the refund path stores orderId so its listener can open the reason dialog. Buttons with a
 * deadline run a once-per-second countdown that stops once the order list activity reports
 * destruction.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.order.event.LogisticsEventBackEvent;
import com.valsaro.minebex.order.event.RemindEvent;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.detail.event.ApplyRefundEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.OrderShareEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.PayRetainageEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.RemindShipReceiveEvent;
import com.valsaro.minebex.order.model.AddCartResult;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.request.OrderReturnReasonGetRequest;
import com.valsaro.minebex.share.WeixinSharePlatform;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdEventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部操作按钮
 */

public class OrderActionHolder extends BaseHolder  implements OrderListActivity.OnActivityDestoryListener {

    /**
     * Message code for countdown ticks: arg1 carries the remaining seconds and obj carries the
     * button TextView whose label is updated.
     */
    private static final int MSG_COUNTDOWN = 1000;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    /**
     * Upper bound of 216000 seconds (60 hours); a countdown at or above it gets the plain "付款"
     * label instead of a formatted time.
     */
    private static final int MAX_COUNTDOWN_SECONDS = 60 * 60 * 60;
    /**
     * Static, so one flag is shared by every holder and by the handler; each constructor clears
     * it, and onActivityDestroy sets it. While it is set, a tick neither changes the text nor
     * schedules the next tick, which ends every running countdown.
     */
    private static boolean isDestroyed;

    private OrderActionCell cell;

    private TextView leftTitleView;
    private TextView postTextView;
    private ImageView postIconView;
    private LinearLayout btnContainer;

    private PopupWindow moreButtonPopup;
    private int popupHeight;

    /**
     * The handler class is static and takes all it needs from the message, so it keeps no
     * reference to this holder.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    public static class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows seconds - 1 and reposts itself one second later with that value
            // until it reaches zero. Starting from 3, the ticks show 2, 1 and then 0, which
            // formats as "付款", and no further message is posted.
            if (msg.what == MSG_COUNTDOWN && !isDestroyed) {
                int seconds = msg.arg1;
                TextView tv = (TextView) msg.obj;
                // Relies on addButtons having set the OrderButtonData as the view's tag.
                OrderButtonData button = (OrderButtonData) tv.getTag();
                tv.setText(formatCountdownLabel(button.mBtnTitle, seconds - 1));
                if (seconds - 1 > 0) {
                    sendMessageDelayed(Message.obtain(null, MSG_COUNTDOWN, seconds - 1, 0, tv), 1000);
                }
            }
        }

        /**
         * 获取付款按钮旁的倒计时显示
         * @param text 按钮的title
         * @param seconds 剩余时间
         */
        private String formatCountdownLabel(String text, long seconds) {
            // Worked values: 3725 seconds gives "title(01:02:05)" (3725/3600 = 1, 3725/60 - 60 =
            // 2, 3725 % 60 = 5). 125 seconds gives "title(02:05)". Zero, negative values and
            // values of 216000 or more keep the default "付款", which replaces the button title.
            String countdownLabel = "付款";
            if (seconds >= SECONDS_PER_HOUR && seconds < MAX_COUNTDOWN_SECONDS) {
                // %s(23:59:59)
                countdownLabel = String.format("%s(%02d:%02d:%02d)", text,
                        seconds / SECONDS_PER_HOUR,
                        seconds / 60 - (seconds / SECONDS_PER_HOUR) * 60,
                        seconds % 60);
            } else if (seconds > 0 && seconds < SECONDS_PER_HOUR) {
                countdownLabel = String.format("%s(%02d:%02d)", text, seconds / 60, seconds % 60);
            }
            return countdownLabel;
        }
    }

    private static final int TEXT_LENGTH_THRESHOLD = 12;

    /**
     * Registers for the destroy callback only when the context is an OrderListActivity; in any
     * other context this holder never sets the flag itself.
     */
    public OrderActionHolder(Context context) {
        super(context);
        isDestroyed = false;
        if (context instanceof OrderListActivity) {
            ((OrderListActivity) context).addDestroyListener(this);
        }
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_action_view, parent, false);
        leftTitleView = (TextView) view.findViewById(R.id.order_list_tv_left_title);
        postTextView = (TextView) view.findViewById(R.id.tv_post);
        postIconView = (ImageView) view.findViewById(R.id.iv_post);
        btnContainer = (LinearLayout) view.findViewById(R.id.order_list_ll_btn_container);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    /**
     * Returns true only for an OrderActionCell, and it does so even when the cell has no buttons.
     * Any other cell leaves the views untouched and returns false.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderActionCell) {
            cell = (OrderActionCell) itemCell;

            // Exactly one of the post row (icon and text) and the left title is used; the other is
            // hidden.
            if (cell.getPostInfo() == null) {
                postIconView.setVisibility(View.GONE);
                postTextView.setVisibility(View.GONE);
                ViewUtils.setTextOrHide(leftTitleView, cell.getLeftTitle());
            } else {
                leftTitleView.setVisibility(View.GONE);
                ViewUtils.loadImageOrHide(postIconView, cell.getPostInfo().icon, context);
                ViewUtils.setTextColorOrHide(postTextView, cell.getPostInfo().textColor);
                ViewUtils.setTextWithClick(postTextView, cell.getPostInfo().text, new ViewUtils.IViewActionListener() {
                    @Override
                    public void onAction() {
                        BdEventCenter.dispatch(context, cell.getPostInfo().getClickAction());
                    }
                });
            }

            // 底部按钮, 分为显示的和 更多 里面的两部分。
            btnContainer.removeAllViews();
            List<OrderButtonData> allBtnList = cell.getBtnList();
            int textLength = 0;
            if (allBtnList != null && allBtnList.size() > 0) {
                List<OrderButtonData> morePopupBtnList = new ArrayList<>(); // more pop弹窗中的数据
                List<OrderButtonData> btnList = new ArrayList<>(); // 其他的在列表中显示
                // Sums the titles of all the buttons, including share buttons that addButtons or
                // the popup may later skip.
                textLength = countButtonTextLength(allBtnList);
                // 按钮多于3个时，title总字数小于等于12展示3个订单操作按钮，大于12展示2个。
                if (allBtnList.size() > 3) {
                    // The first size - position buttons go to the popup and the last position
                    // buttons stay inline. For five buttons with titles totalling 10 characters,
                    // position is 3, so buttons 0 and 1 go to the popup. If the titles total 14
                    // characters, buttons 0 to 2 go to the popup and only 3 and 4 stay inline.
                    int position = 2; // 默认为2，即底部按钮显示2个订单操作按钮。
                    if (textLength <= TEXT_LENGTH_THRESHOLD) {
                        position = 3;
                    }
                    for (int i = 0; i < allBtnList.size(); i++) {
                        if (i < allBtnList.size() - position) {
                            morePopupBtnList.add(allBtnList.get(i));
                        } else {
                            btnList.add(allBtnList.get(i));
                        }
                    }
                } else {
                    // With three or fewer buttons nothing overflows, so no "更多" button is created.
                    for (int i = 0; i < allBtnList.size(); i++) {
                        btnList.add(allBtnList.get(i));
                    }
                }
                // 更多
                if (morePopupBtnList.size() > 0) {
                    // Added before the inline buttons, so it comes first in the container.
                    addMoreButton(morePopupBtnList);
                }

                // 添加底部按钮
                addButtons(btnList);
            }
            return true;
        }
        return false;
    }

    /**
     * Counts characters with String.length, so each Chinese character adds one toward the
     * threshold of 12.
     */
    private int countButtonTextLength(List<OrderButtonData> buttonList) {
        int textLength = 0;
        for (int i = 0; i < buttonList.size(); i++) {
            textLength += buttonList.get(i).mBtnTitle.length();
        }
        return textLength;
    }

    /**
     * 底部更多按钮
     * @param buttonList 底部按钮数据
     */
    private void addMoreButton(final List<OrderButtonData> buttonList) {
        TextView view = (TextView) LayoutInflater.from(context).
                inflate(R.layout.item_order_detail_footer_button, btnContainer, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DisplayUtils.dp2px(15f), 0);
        view.setPadding(DisplayUtils.dp2px(5f), 5, DisplayUtils.dp2px(5f), 5);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(0);
        view.setText("更多");
        // Discards any popup built for a previously bound cell; the click listener below builds a
        // new one from this binding's list on first use.
        moreButtonPopup = null;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first click, then reused until the holder is bound again, with the
                // list captured at that time.
                if (moreButtonPopup == null) {
                    moreButtonPopup = createMorePopup(buttonList);
                }

                // The same button both opens and closes the popup.
                if (!moreButtonPopup.isShowing()) {
                    // The popup is centred horizontally on the button (button centre minus half
                    // the 103dp popup width). Its top is placed popupHeight plus 8dp above the
                    // button's top, so it opens above the button. popupHeight is valid here
                    // because createMorePopup sets it before it returns.
                    int xOffset = DisplayUtils.dp2px(103); // dialog 容器的宽度
                    int verticalMargin = DisplayUtils.dp2px(8); // 垂直间距
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int yOffset = location[1] - verticalMargin;
                    moreButtonPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                            + v.getWidth() / 2 - xOffset / 2, yOffset - popupHeight);
                } else {
                    moreButtonPopup.dismiss();
                }
                // The analytics event fires on every click, whether the click opened or closed the
                // popup.
                Map<String, Object> params = new HashMap<>();
                CommonUtils.addRouterParam(params);
                params.put("tab", ViewPagerAnalyzer.sTab);
                AnalyseTracker.getInstance().trackEvent("更多按钮", params);
            }
        });
        btnContainer.addView(view);
    }

    /**
     * 底部 非“更多”按钮
     * @param orderButtonList 订单的底部按钮的数据列表
     */
    private void addButtons(final List<OrderButtonData> orderButtonList) {
        // Share buttons are left out when WeChat sharing is unavailable; createMorePopup applies
        // the same check.
        for (final OrderButtonData button : orderButtonList) {
            if (button.getClickAction() instanceof OrderShareEvent) {
                boolean isShouldShow = WeixinSharePlatform.Companion.isAvailable();
                if (!isShouldShow) {
                    continue;
                }
            }

            // 按钮
            TextView view = (TextView) LayoutInflater.from(context).
                    inflate(R.layout.item_order_detail_footer_button, btnContainer, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtils.dp2px(26)); // 一般由按钮撑开，高度固定。
            layoutParams.setMargins(0, 0, DisplayUtils.dp2px(12), 0);
            view.setLayoutParams(layoutParams);
            view.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
            view.setMinWidth(DisplayUtils.dp2px(76));
            // Only the style "highlight" gets the red text and outline; any other value, including
            // null, gets the dark style.
            if ("highlight".equals(button.mBtnStyle)) {
                view.setTextColor(context.getResources().getColor(R.color.bg_red));
                view.setBackgroundResource(R.drawable.order_btn_red_semi_circle);
            } else {
                view.setTextColor(context.getResources().getColor(R.color.color_3d3d3d));
                view.setBackgroundResource(R.drawable.order_btn_black_semi_circle);
            }
            // The tag is how CountdownHandler finds the button title to rebuild the label on each
            // tick.
            view.setTag(button);
            btnContainer.addView(view);
            ViewUtils.setTextOrHide(view, button.mBtnTitle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(v, button);
                }
            });

            // 付款按钮的倒计时数据
            int countDownSeconds = (int) (button.mGmtCountDown - DateUtils2.currentTimeMillis() / 1000L);
            if (button.mGmtCountDown > 0 && countDownSeconds > 0) {
                // Sent without a delay, so the countdown label replaces the plain title
                // immediately.
                countdownHandler.sendMessage(Message.obtain(null, MSG_COUNTDOWN, countDownSeconds, 0, view));
            }
        }
    }

    /**
     * Builds a popup 103dp wide with one 44dp row for each visible overflow button, and records
     * its measured height in popupHeight for the position math in the "更多" click listener.
     */
    private PopupWindow createMorePopup(List<OrderButtonData> buttonList) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.trade_more_btn_layout, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupView, DisplayUtils.dp2px(103), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null transparent background together with outside touchability lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        int itemHeight = DisplayUtils.dp2px(44);
        LinearLayout moreBtnViewGroup = (LinearLayout) popupView.findViewById(R.id.more_btn_layout);
        for (int i = 0; i < buttonList.size(); i++) {
            final OrderButtonData append = buttonList.get(i);
            if (append.getClickAction() instanceof OrderShareEvent) {
                boolean isShouldShow = WeixinSharePlatform.Companion.isAvailable();
                if (!isShouldShow) {
                    continue;
                }
            }
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            moreBtnViewGroup.addView(textView);

            textView.setText(append.mBtnTitle);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the action runs, so it is already closed when
                    // the action starts a request or navigates.
                    popupWindow.dismiss();
                    handleButtonClick(v, append);
                }
            });
        }
        // Measuring with zero specs (MeasureSpec.UNSPECIFIED) gives the content's natural height
        // before the popup is shown; without it popupHeight would stay 0 and the popup would cover
        // the button.
        popupView.measure(0, 0); // 先测量下，获取高度
        popupHeight = popupView.getMeasuredHeight();
        return popupWindow;
    }

    /**
     * Written when a refund button is clicked and read later by returnReasonListener, which passes
     * it to the reason dialog.
     */
    private String orderId;

    /**
     * The checks run in this order, so a buy-more event is handed to TradeBuyMoreHelper only if it
     * matches none of the earlier types. Any event matching none of them goes to BdEventCenter.
     */
    private void handleButtonClick(View v, OrderButtonData button) {
        ClickEvent event = button.getClickAction();
        if (event instanceof UnknownEvent) {
            handleLogisticsAction((UnknownEvent) event, v);
        }else if(event instanceof ApplyRefundEvent){
            orderId = ((ApplyRefundEvent) event).getOrderId();
            requestReturnReasons();
        }else if(event instanceof PayRetainageEvent){
            handleAddCartAction((PayRetainageEvent) event);
        } else if (event instanceof OrderShareEvent) {
            OrderShareEvent shareEvent = (OrderShareEvent) event;
            // With no target, nothing opens and no analytics is sent.
            if (shareEvent.getTarget() != null) {
                HBRouter.open(context, shareEvent.getTarget());
                if (event.getEventClick() != null) {
                    Map<String, Object> params = JsonUtils.toMap(event.getEventClick());
                    EventTracker.getInstance().trackEvent(null, null, params);
                }
            }
        } else if (event instanceof RemindShipReceiveEvent) {
            // Copies the event text to the clipboard; the toast appears only when the tips string
            // is non-empty.
            DisplayUtils.copyToClipboard(context, ((RemindShipReceiveEvent) event).getText(), "");
            String showTips = ((RemindShipReceiveEvent) event).getTips();
            if (!TextUtils.isEmpty(showTips)) {
                // 补充提示
                ToastUtils.show(showTips);
            }
        } else if (TradeBuyMoreHelper.isTradeBuyMoreEvent(event)) { // 再购 买
            TradeBuyMoreHelper.buyMore(context, (RequestEvent) event);
        } else {
            BdEventCenter.dispatch(context, event);
        }
    }
    private static class GetCommonRequest extends BaseApiRequest<AddCartResult> {

        GetCommonRequest() {
        }

        /**
         * A method of 0 selects GET and puts the params in the URL, and 1 selects POST and puts
         * them in the request body. Any other value leaves the request type and params unchanged.
         */
        public void applyParams(int method, Map<String,Object> params){
            if(method == 0){
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(params);
            }else if(method == 1){
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }

    /**
     * Resolves the payment activity class through the router's trade/pay route, so the intent is
     * explicit.
     */
    private Intent createPayIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(
                HBRouter.URL_SCHEME + "://bb/trade/pay"));
        return intent;
    }

    /**
     * Sends the event's API call and, on a successful result, opens payment directly for the
     * returned cart and finishes the current activity.
     */
    private void handleAddCartAction(final PayRetainageEvent event) {
        GetCommonRequest request = new GetCommonRequest();
        request.setApiMethod(event.getApiMethod());
        request.applyParams(event.requestType, event.parametersAsMap("method"));
        request.setRequestListener(new ApiRequestListener<AddCartResult>() {
            @Override
            public void onComplete() {
                // Runs whether the request succeeds or fails, so the loading dialog shown before
                // sending is always closed here.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(AddCartResult result) {
                handleAddCartResult(result);
            }

            @Override
            public void onError(Exception e) {

            }

            private void handleAddCartResult(AddCartResult result) {
                // On a failed result the server message is shown as a toast and no navigation
                // happens.
                if (!result.mSuccess) {
                    DToast.showToast(context, result.mMessage);
                    return;
                }
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                try {
                    String cartId = String.valueOf(result.cartId);
                    String nums = event.getNums();
                    String deposit_oid = event.getDepositOid();
                    Intent intent = createPayIntent(context);
                    intent.putExtra("cart_ids", cartId);
                    intent.putExtra("nums", nums);
                    intent.putExtra("check_shipping", false);
                    intent.putExtra("pay_direct", true);
                    // additional is never filled, so it is sent as "{}"; pay_params carries
                    // payDirectType 1.
                    JSONObject additional = new JSONObject();
                    JSONObject payParams = new JSONObject();
                    payParams.put("payDirectType", 1);
                    intent.putExtra("pay_params", payParams.toString());
                    intent.putExtra("additional", additional.toString());
                    intent.putExtra("deposit_oid", deposit_oid);
                    // The payment screen is started before the current activity is finished; the
                    // cast assumes the context is a BaseActivity.
                    context.startActivity(intent);
                    ((BaseActivity) context).finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The loading dialog is shown before the request is sent, and the click analytics is sent
        // right after without waiting for the result.
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }
        ApiBlockChecker.sendRequest(request);
        sendClickAnalytics(event.getEventClick());
    }

    /**
     * Does nothing when the event carries no click-tracking data.
     */
    private static void sendClickAnalytics(JsonObject jsonObject) {
        if (jsonObject != null) {
            Map<String, Object> params = JsonUtils.toMap(jsonObject);
            EventTracker.getInstance().trackEvent(null, null, params);
        }
    }

    /**
     * The casts require the holder's context to be a BdOrderListActivity. The request is queued
     * first and the loading dialog shown after; returnReasonListener dismisses it on success or
     * error.
     */
    private void requestReturnReasons() {
        OrderReturnReasonGetRequest request = new OrderReturnReasonGetRequest();
        request.setRequestListener(returnReasonListener);
        request.setLoadingType(1);
        ((BdOrderListActivity) context).addRequestToQueue(request);
        ((BdOrderListActivity) context).showLoadingDialog(R.string.aftersale_loading_message_process);
    }

    /**
     * Only the types "turn_back" and "remind_shipping" are handled; any other type is ignored.
     */
    private void handleLogisticsAction(UnknownEvent event, final View view) {
        if (event.type.equals("turn_back")) { // 退回
            LogisticsEventBackEvent backEvent = new LogisticsEventBackEvent(event);
            EventBus.getDefault().post(backEvent);
        } else if (event.type.equals("remind_shipping")) { // 提醒发货
            RemindEvent remindEvent = new RemindEvent(event);
            remindEvent.execute();
            // The result is checked right after execute. Either way, the button is disabled for
            // 500 ms and then re-enabled with a toast, which blocks repeated taps in that window.
            if (remindEvent.isSuccess()) {
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                        DToast.showToast(context, AppGlobals.getApplication().
                                getResources().getText(R.string.remind_delivery_success).toString());

                    }
                }, 500);
            } else {
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                        DToast.showToast(context, AppGlobals.getApplication().
                                getResources().getText(R.string.remind_tomorrow).toString());
                    }
                }, 500);
            }
        }
    }

    /**
     * Opens the return-reason dialog for the order stored in orderId, or on error dismisses the
     * loading dialog and passes the exception to the activity.
     */
    private SimpleListener<OrderReturnReasonList> returnReasonListener = new SimpleListener<OrderReturnReasonList>() {
        @Override
        public void onSuccess(OrderReturnReasonList orderReturnReasonList) {
            handleReturnReasons(orderReturnReasonList);
        }

        @Override
        public void onError(Exception e) {
            if (context == null) return;
            ((BaseActivity) context).dismissLoadingDialog();
            ((BaseActivity) context).handleException(e);
        }

        @Override
        public void onComplete() {}

        public void handleReturnReasons(OrderReturnReasonList returnReasons) {
            if (context == null) return;
            ((BaseActivity) context).dismissLoadingDialog();
            ((BdOrderListActivity) context).showReturnReasonDialog(returnReasons, orderId);
        }
    };

    @Override
    public void onActivityDestroy() {
        // Sets the shared static flag, which stops countdown ticks for every holder and not only
        // this one.
        isDestroyed = true;
    }

    /**
     * Tags the created view with its holder so the holder can later be recovered from the view.
     */
    public static class ActionHolderFactory implements IVHFactory {

        @Override
        public View create(Context parent, ViewGroup container) {
            OrderActionHolder viewHolder = new OrderActionHolder(parent);
            View view = viewHolder.createView(container);
            view.setTag(viewHolder);
            return view;
        }
    }
}
