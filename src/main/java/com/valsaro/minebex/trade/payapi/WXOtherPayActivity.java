/*
 * Page for asking someone else to pay through WeChat. It reads a WeixinOtherPrepay and a price in
 * cents from the intent, fills the title, image, texts and price from them, and wires the button
 * to share the page's share_info. It registers with EventBus so share results come back to
 * onEventMainThread, which shows a toast and may update the button text. Leaving by back reports
 * failure to the WeixinOtherPayApi singleton.
 */
package com.valsaro.minebex.trade.payapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.event.ShareSuccessEvent;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

/**
 * 发起微信代付页面
 */
@PageTag
@Router(bundleName = "Core", value = "bb/trade/weixin_other_pay", isPublic = false)
public class WXOtherPayActivity extends BaseActivity {

    public static final String EXTRA_WEIXIN_RESULT = "weixin_result";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_TRADE_ID = "tradeId";
    private WeixinOtherPrepay prepay;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_other_pay);
        intent = getIntent();
        // The prepay extra is required: bindViews, the menu and the button all read it without a
        // null check.
        prepay = intent.getParcelableExtra(EXTRA_WEIXIN_RESULT);
        // bindViews may call finish when the price is missing, but onCreate still goes on to wire
        // the button and register for events.
        bindViews();
        initPayButton();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The tip item is added only when both its text and target are set; selecting it opens the
        // order list route below.
        if (prepay.page_tip != null && !TextUtils.isEmpty(prepay.page_tip.text) && !TextUtils.isEmpty(prepay.page_tip.target)) {
            menu.clear();
            MenuItem menuItem = menu.add(0, 1, 1, prepay.page_tip.text);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the tip item added in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            HBRouter.open(this, "minebex://bb/trade/order_list");
        }
        return super.onOptionsItemSelected(item);
    }

    public void bindViews() {
        mActionBar.setTitle(TextUtils.isEmpty(prepay.page_title) ? "发起代付请求" : prepay.page_title);
        if (prepay.page_data != null) {
            if (!TextUtils.isEmpty(prepay.page_data.img)) {
                ImageView weixinImg = (ImageView) findViewById(R.id.iv_weixin_otherpay_bg);
                ImageLoader.with(this).load(prepay.page_data.img).into(weixinImg);
            }
            if (!TextUtils.isEmpty(prepay.page_data.title)) {
                TextView weixinTitle = (TextView) findViewById(R.id.tv_weixin_otherpay_title);
                weixinTitle.setText(prepay.page_data.title);
            }
            if (!TextUtils.isEmpty(prepay.page_data.btn_default_text)) {
                Button weixinButton = (Button) findViewById(R.id.btn_weixin_otherpay_pay);
                weixinButton.setText(prepay.page_data.btn_default_text);
            }
        }
        if (prepay.page_data != null && prepay.page_data.detail != null) {
            if (!TextUtils.isEmpty(prepay.page_data.detail.title)) {
                TextView weixinTitle = (TextView) findViewById(R.id.tv_weixin_otherpay_content_title);
                weixinTitle.setText(prepay.page_data.detail.title);
            }
            if (prepay.page_data.detail.desc != null) {
                TextView weixinContent = (TextView) findViewById(R.id.tv_weixin_otherpay_content);
                StringBuilder builder = new StringBuilder();
                // Each description line is followed by a newline, so the lines a and b become
                // "a\nb\n", with a trailing break.
                for (String content : prepay.page_data.detail.desc) {
                    builder.append(content);
                    builder.append("\n");
                }
                weixinContent.setText(builder.toString());
            }
        }

        // The price extra is in cents, and -1 means it was not supplied, which closes the page.
        // Example: 12345 becomes 12345.0f; divided by 100 it gives 123.45, formatted as "123.45"
        // and shown as "123" in large text and ".45" in small text.
        float price = intent.getIntExtra(EXTRA_PRICE, -1);
        if (price == -1) {
            finish();
            return;
        }
        DecimalFormat format = new DecimalFormat("0.00");
        String priceStr = format.format(price / 100);
        // The split needs "." in the formatted text. DecimalFormat uses the default locale's
        // decimal separator, and text without a dot goes to the else branch, which closes the
        // page.
        if (priceStr.contains(".") && priceStr.length() > priceStr.indexOf(".")) {
            TextView weixinPriceBig = (TextView) findViewById(R.id.tv_weixin_otherpay_price_big);
            weixinPriceBig.setText(priceStr.substring(0, priceStr.indexOf(".")));
            TextView weixinPriceSmall = (TextView) findViewById(R.id.tv_weixin_otherpay_price_small);
            weixinPriceSmall.setText(priceStr.substring(priceStr.indexOf("."), priceStr.length()));
        } else {
            finish();
        }

    }

    public void initPayButton() {
        intent.getStringExtra(EXTRA_TRADE_ID);
        Button btn = (Button) findViewById(R.id.btn_weixin_otherpay_pay);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless page_data exists and share_info has a URL.
                if (prepay.page_data != null && !TextUtils.isEmpty(prepay.page_data.share_info.url)) {
                    shareToPlatform(2, prepay.page_data.share_info.desc, prepay.page_data.share_info.url,
                            prepay.page_data.share_info.img, prepay.page_data.share_info.title, null, 0);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving by back counts as a failed payment for whoever listens on WeixinOtherPayApi.
        WeixinOtherPayApi.getInstance().onPayFailed(getString(R.string.c_label_pay_fail));
        super.onBackPressed();
    }

    /**
     * EventBus calls this on the main thread because of its method name. A successful event of
     * share type 0 shows a success toast and, when btn_success_text is set, switches the button to
     * that text. A successful event of type 2 shows a cancellation toast.
     */
    public void onEventMainThread(ShareSuccessEvent event) {
        if (event.shareType == 0) {
            if (event.isSuccess()) {
                DToast.showToast(this, "分享成功");
                if (!TextUtils.isEmpty(prepay.page_data.btn_success_text)) {
                    Button btn = (Button) findViewById(R.id.btn_weixin_otherpay_pay);
                    btn.setText(prepay.page_data.btn_success_text);
                }
            }

        } else if (2 == event.shareType) {
            if (event.isSuccess()) {
                DToast.showToast(this, "分享取消");
            }
        }
    }
}
