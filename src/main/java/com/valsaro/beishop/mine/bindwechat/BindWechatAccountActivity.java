/*
 * Shows the page that asks the user to bind WeChat, worded either as a follow-up to an unbind or
 * as a plain bind, depending on the status extra. Tapping the bind row starts WeChat
 * authorization. The answer arrives as a ShareEvent on EventBus, which onEventMainThread forwards
 * to WechatBindHelper. The helper then reports loading state and the bind result back through
 * IBindWechatAccountCallBack. The bind-later button, the back icon and a successful bind all leave
 * the page the same way, chosen by the from_order_detail extra, and the activity stays on EventBus
 * from initData until onDestroy.
 */
package com.valsaro.beishop.mine.bindwechat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.event.ShareEvent;
import com.minebex.common.share.platform.PlatformFactory;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.ShareConfig;
import com.valsaro.beishop.bdbase.event.RefreshEvent;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;
import com.valsaro.beishop.mine.security.AccountSecuritySettingActivity;

import de.greenrobot.event.EventBus;

/**
 * 微信绑定
 */
@Router(bundleName = "Mine", value = {"bd/wechat/bind"}, login = true)
public class BindWechatAccountActivity extends BdBaseActivity implements IBindWechatAccountCallBack{

    // Intent extra keys read in initData; status decides the wording and which tracking events are
    // sent.
    private static final String KEY_STATUS = "status";
    private static final String KEY_OATH_SECURITY = "oath_security";
    private static final String KEY_OAUTH_ACCESS_TYPE = "oauth_access_type";
    private static final String VALUE_BIND = "bind"; // 绑定
    private static final String VALUE_UNBIND = "unbind"; // 解绑
    private static final String KEY_FROM_ORDER_DETAIL = "from_order_detail"; // 是否从订单详情来的

    private TextView titleView;    // 标题,根据不同的status显示不同的标题
    private TextView descView;     // 描述,根据不同的status显示不同的描述
    private LinearLayout bindLayout; // 微信绑定
    private TextView bindLaterView; // 稍后再绑定
    private TextView toolbarTitleView; //自定义toolbar title
    private ImageView backIcon; // 自定义toolbar 返回键

    private WechatBindHelper wechatBindHelper;
    // True only when the from_order_detail extra equals "true", ignoring case; a missing or other
    // value keeps it false.
    private Boolean fromOrderDetail = false; // 是否从订单详情来的
    private String oathSecurity;
    private String oauthAccessType;

    // Time of the last accepted tap on the bind row, in milliseconds; starts at 0, so the first
    // tap always passes.
    private long lastClickTime;// 用于限制一定时间内的多次点击事件


    // initViews must run before initData, because initData writes text into the views it looks up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_bind_wechat);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        bindLayout = (LinearLayout) findViewById(R.id.ll_wechat_bind);
        bindLaterView = (TextView) findViewById(R.id.tv_bind_latter);
        backIcon = (ImageView) findViewById(R.id.iv_back_icon);
        toolbarTitleView = (TextView) findViewById(R.id.tv_toolbar_title);
    }

    private void initData() {
        // 注册事件总线
        EventBus.getDefault().register(BindWechatAccountActivity.this);
        fromOrderDetail = "true".equalsIgnoreCase(getIntent().getStringExtra(KEY_FROM_ORDER_DETAIL)) ? true : false;
        oathSecurity = getIntent().getStringExtra(KEY_OATH_SECURITY);
        oauthAccessType = getIntent().getStringExtra(KEY_OAUTH_ACCESS_TYPE);
        // This activity is passed in as the helper's callback, so the helper can read the oath
        // values and report back here.
        wechatBindHelper = new WechatBindHelper(this);
        String status = getIntent().getStringExtra(KEY_STATUS);
        // Only the exact value "unbind" shows the unbind wording and title; a missing, empty or
        // other status falls back to the plain bind wording with the title hidden.
        if (!TextUtils.isEmpty(status) && VALUE_UNBIND.equals(status)) {
            toolbarTitleView.setText("解绑成功");
            titleView.setText("您的Nova账户已与原微信解绑");
            descView.setText("为了更好地为您服务，请绑定新的微信");
            titleView.setVisibility(View.VISIBLE);
        } else {
            toolbarTitleView.setText("绑定微信");
            descView.setText("为了更好地为您服务，请绑定微信");
            titleView.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        // 微信绑定
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps less than 1000 ms apart are ignored. For example, a tap at 5000 ms is
                // accepted, a tap at 5600 ms returns early, and a tap at 6100 ms is accepted
                // again.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                // The WeChat API is reset before each authorize call; the result returns later as
                // a ShareEvent, not from this call.
                ShareConfig.resetWeixinApi();
                // 2: 微信登录
                PlatformFactory.getPlatform(2).authorize(BindWechatAccountActivity.this);
                // The status extra is read again here rather than kept in a field, with the same
                // "unbind" test as initData.
                if (VALUE_UNBIND.equals(getIntent().getStringExtra(KEY_STATUS))) {
                    EventTracker.getInstance().trackEvent("解绑成功页面_一键绑定按钮点击", null);
                } else {
                    EventTracker.getInstance().trackEvent("重新绑定页面_一键绑定按钮点击", null);
                }
            }
        });
        //  稍后再绑定
        bindLaterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same exit used by the back icon and a successful bind. From order
                // detail it posts a RefreshEvent and leaves this page. Otherwise it returns to
                // account security settings, reusing the instance already in the back stack and
                // clearing everything above it.
                if (fromOrderDetail) {
                    EventBus.getDefault().post(new RefreshEvent());
                    finish();
                } else {
                    Intent intent = new Intent(BindWechatAccountActivity.this, AccountSecuritySettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (VALUE_UNBIND.equals(getIntent().getStringExtra(KEY_STATUS))) {
                    EventTracker.getInstance().trackEvent("解绑成功页面_稍后再绑定按钮点击", null);
                } else {
                    EventTracker.getInstance().trackEvent("重新绑定页面_稍后再绑定按钮点击", null);
                }
            }
        });
        // 自定义toolbar backIcon
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit as the bind-later button, but no tracking event is sent.
                if (fromOrderDetail) {
                    EventBus.getDefault().post(new RefreshEvent());
                    finish();
                } else {
                    Intent intent = new Intent(BindWechatAccountActivity.this, AccountSecuritySettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    // EventBus calls this by its name on the main thread for each posted ShareEvent; the helper
    // ignores events for other platforms or without a bundle.
    public void onEventMainThread(ShareEvent event) {
        wechatBindHelper.onEventReceived(event);
    }


    @Override
    public void onBindResult(WechatBindData data) {
        // A null result is ignored without a message, and the user stays on this page.
        if (data == null) {
            return;
        }
        if (data.isSuccess) {
            if (fromOrderDetail) {
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            } else {
                Intent intent = new Intent(BindWechatAccountActivity.this, AccountSecuritySettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            // On failure the page stays open and shows the server's message, so the user can try
            // binding again.
            ToastUtils.show(data.message);
        }
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public String getOathSecurity() {
        // Returns "" in place of a missing value, so the bind request never carries null for this
        // parameter.
        if (!TextUtils.isEmpty(oathSecurity)) {
            return oathSecurity;
        } else {
            return "";
        }
    }

    @Override
    public String getOauthAccessType() {
        if (!TextUtils.isEmpty(oauthAccessType)) {
            return oauthAccessType;
        } else {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initData, so no further events reach
        // this finished activity.
        EventBus.getDefault().unregister(BindWechatAccountActivity.this);
    }
}
