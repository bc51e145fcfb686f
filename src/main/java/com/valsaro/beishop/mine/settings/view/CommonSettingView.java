/*
 * Renders one settings-list row from a SettingDatasModel. init inflates the row layout into this
 * view and caches its title, status, checkbox and arrow children; setData then fills them, with
 * data.key choosing the status text and whether the arrow and checkbox show. Each constructor
 * chains to the one that calls init, so the children are cached before setData can run.
 */
package com.valsaro.beishop.mine.settings.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.beishop.bdbase.NotificationSettingsHelper;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.model.SettingDatasModel;

public class CommonSettingView extends RelativeLayout {

    private TextView titleView;
    private TextView statusView;
    private CheckBox statusCheckBox;
    private ImageView arrowView;

    public CommonSettingView(Context context) {
        this(context, null);
    }

    public CommonSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this view as parent, so the layout's children sit directly under it; the
     * lookups below depend on the layout holding title, status, cb_status and arrow.
     */
    public void init() {
        inflate(getContext(), R.layout.common_view_setting, this);
        titleView = findViewById(R.id.title);
        statusView = findViewById(R.id.status);
        statusCheckBox = findViewById(R.id.cb_status);
        arrowView = findViewById(R.id.arrow);
    }

    public void setData(SettingDatasModel data) {
        titleView.setText(data.title);
        // The notice row ignores desc and asks the system on every bind whether notifications are
        // on, showing a prompt to turn them on when they are off; the version row shows the
        // installed version name instead of desc.
        if (TextUtils.equals("notice", data.key)) {
            //判断通知的开启状态
            if (!NotificationSettingsHelper.isNotificationEnabled(AppGlobals.getApplication())) {
                statusView.setText("避免错过订单状态通知-去开启");
            } else {
                statusView.setText("已开启");
            }
        } else if (TextUtils.equals("version", data.key)) {
            statusView.setText(DeviceUtils.getVersionName(AppGlobals.getApplication()));
        } else {
            statusView.setText(data.desc);
        }
        // Six keys hide the arrow with INVISIBLE, which keeps its space in the layout;
        // shop_product_add and screenshot among them also get the checkbox below.
        if (TextUtils.equals("version", data.key) || TextUtils.equals("check_update", data.key) || TextUtils.equals("scan", data.key)
                || TextUtils.equals("cache", data.key) || TextUtils.equals("shop_product_add", data.key) || TextUtils.equals("screenshot", data.key)) {
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        // The checkbox only mirrors data.status: 0 leaves it unchecked and any other value, such
        // as 1 or -1, checks it. recommend is the one key that shows both arrow and checkbox.
        if (TextUtils.equals("shop_product_add", data.key) || TextUtils.equals("screenshot", data.key) || TextUtils.equals("recommend", data.key)) {
            statusCheckBox.setVisibility(View.VISIBLE);
            if (data.status == 0) {
                statusCheckBox.setChecked(false);
            } else {
                statusCheckBox.setChecked(true);
            }
        } else {
            statusCheckBox.setVisibility(View.GONE);
        }

        // parseColor throws for text it cannot read, such as "#12345"; the exception is printed
        // and the status keeps its previous color, as it also does when color is null.
        try {
            if (data.color != null) {
                statusView.setTextColor(Color.parseColor(data.color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
