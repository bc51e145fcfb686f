/*
 * Hosts the order detail screen by passing the order id, the came-from-chat flag and the shipment
 * id from its intent, plus a fixed analytics target, into an OrderDetailFragment. It also listens
 * on EventBus for OrderSwitchModel; each model shows or hides a top-bar toggle icon, and tapping
 * the icon logs a click event and posts an OrderSwitchEvent carrying the same type. A tip bubble
 * beside the icon is shown at most once per user.
 */
package com.valsaro.minebex.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.event.OrderSwitchEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.model.OrderSwitchModel;
import com.valsaro.minebex.pay.view.VipDiscountBubble;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情页
 */
@Router(value = {"bb/trade/order_detail", "order_detail"}, bundleName = "Core", login = true)
public class OrderDetailNewActivity extends BdBaseActivity {
    public static final String EXTRA_OID = "oid";
    public static final String EXTRA_COMEFROM_CHAT = "comefrom_chat";
    public static final String EXTRA_SHIPID = "shipid";
    private ImageView hideImage;
    private HBTopbar topBar;
    // Prefix of the per-user preference key that records whether the switch tip bubble was already
    // shown.
    private final static String SWITCH_TIP_SHOWN_PREFIX ="order_switch_showed_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        hideImage = (ImageView) findViewById(R.id.iv_hide);
        topBar.setTitle(getResources().getString(R.string.app_order_detail));
        // The isRegistered check keeps the activity from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        showDetailFragment();
    }

    private void showDetailFragment() {
        // Without an intent no fragment is shown.
        if (getIntent() == null) {
            return;
        }

        boolean fromChat = getIntent().getBooleanExtra(EXTRA_COMEFROM_CHAT, false);
        String shipId = getIntent().getStringExtra(EXTRA_SHIPID);
        String oid = getIntent().getStringExtra(EXTRA_OID);
        Bundle b = new Bundle();
        b.putString(EXTRA_OID, oid);
        b.putBoolean(EXTRA_COMEFROM_CHAT, fromChat);
        b.putString(EXTRA_SHIPID, shipId);
        b.putString("analyse_target", "bb/trade/order_detail");
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        fragmentSwitcher.showFragment(OrderDetailFragment.class.getName(), b);
    }

    // By EventBus naming this handler runs on the main thread, so it touches views directly. A
    // null type is ignored; types 0 and 1 show the icon with different images, and any other value
    // hides it.
    @SuppressWarnings("unused")
    public void onEventMainThread(OrderSwitchModel model) {
        if(model.getOrderSwitchType()==null){
            return;
        }
        final int type = model.getOrderSwitchType();
        switch (type) {
            case 0:
                hideImage.setVisibility(View.VISIBLE);
                hideImage.setImageResource(R.drawable.ic_shop_conceal);
                break;
            case 1:
                hideImage.setVisibility(View.VISIBLE);
                hideImage.setImageResource(R.drawable.ic_shop_look);
                break;
            default:
                hideImage.setVisibility(View.GONE);
                break;
        }
        // The listener is replaced with each model, so a tap reports the most recent type.
        hideImage.setOnClickListener(view -> onSwitchClicked(type, view));
        // The bubble appears only when a user is present, that user's flag is unset, the tips are
        // non-empty and the icon is visible; the flag is saved right after showing, so later
        // models skip it.
        if (AccountManager.getUser() != null) {
            String finalKey = SWITCH_TIP_SHOWN_PREFIX + AccountManager.getUser().mUId;
            if (!PreferenceUtils.getBoolean(this,finalKey)){
                if(!TextUtils.isEmpty(model.getTips()) &&hideImage.getVisibility()==View.VISIBLE){
                    new VipDiscountBubble(this,model.getTips()).show(hideImage);
                    PreferenceUtils.putBoolean(this,finalKey, true);
                }
            }
        }
    }

    // Type 0 is logged as closing the proxy-purchase order mode and type 1 as opening it; any
    // other type sends the event with an empty map.
    private static void onSwitchClicked(int type, View v) {
        Map<String, Object> map = new HashMap<>();
        if (type == 0) {
            map.put("e_name", "关闭代购订单模式");
        } else if (type == 1) {
            map.put("e_name", "开启切换代购订单模式");
        }
        EventTracker.getInstance().sendEvent("event_click", map);
        EventBus.getDefault().post(new OrderSwitchEvent(type));
    }
}
