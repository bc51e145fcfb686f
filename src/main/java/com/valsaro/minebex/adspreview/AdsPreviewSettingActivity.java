/*
 * Lets a tester pick a date and time and apply it as a preview moment for ads or for the home-page
 * atmosphere. The intent's "type" extra chooses the path. The two atmosphere types send the
 * timestamp to a preview request and, on a usable response, post an event on the default EventBus
 * and open the mart home route. Any other type stores the timestamp under "ads_preview_time" and
 * calls AdsCacheManager.loadAll(). The clear button stores 0 under that same key, and every
 * timestamp here is in Unix seconds.
 */
package com.valsaro.minebex.adspreview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.event.AtmosphereEvent;
import com.valsaro.beishop.bdbase.event.CurrentAtmosphereEvent;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.AtmospherePreModel;
import com.valsaro.beishop.bdbase.model.CurrentAtmospherePreModel;
import com.valsaro.beishop.bdbase.request.BdCurrentAtmospherePreRequest;
import com.valsaro.beishop.bdbase.request.BeiDianAtmospherePreRequest;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

@Router(bundleName = "Compat", value = {"preview_setting", "bd/preview_setting"})
public class AdsPreviewSettingActivity extends BaseActivity {

    private static final int MILLIS_PER_SECOND = 1000;

    // Length of the atmosphere preview window built in handleAtmosphereResponse.
    private static final int SECONDS_PER_HOUR = 3600;

    // Values of the "type" extra that select the atmosphere previews; any other value, including
    // none, falls through to saving the ad preview time.
    private static final String ATMOSPHERE_CONFIG_TYPE = "atmosphere_config";
    private static final String CURRENT_ATMOSPHERE_TYPE = "current_atmosphere";
    // Read once in onCreate and null when the extra is absent, which the equals calls on the
    // constants tolerate.
    private String previewType;
    private DatePicker datePicker;
    private TimePicker timePicker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_activity_ads_preview_setting);
        bindViews();
        // Must run before updateTitle, which reads previewType; the click handlers read it only
        // later, so bindViews can come first.
        readPreviewTypeFromIntent();
        updateTitle();
    }



    /**
     * 从Intent读取预览类型
     */
    private void readPreviewTypeFromIntent() {
        previewType = getIntent().getStringExtra("type");
    }


    // Sets a title only for the two atmosphere types; any other type keeps the activity's default
    // title.
    private void updateTitle() {
        if (ATMOSPHERE_CONFIG_TYPE.equals(previewType)) {
            setTitle("首页大促氛围预览");
        }else if (CURRENT_ATMOSPHERE_TYPE.equals(previewType)) {
            setTitle("首页实时氛围预览");
        }
    }



    /**
     * 绑定View,注册click事件
     */
    private void bindViews() {
        datePicker = (DatePicker) findViewById(R.id.dp_ge_data);
        timePicker = (TimePicker) findViewById(R.id.dp_get_time);

        Button setPreviewTime = (Button) findViewById(R.id.bt_set_new_preview_time);
        Button clearPreviewTime = (Button) findViewById(R.id.bt_clear_new_preview_time);

        setPreviewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPreviewTime();
            }
        });
        clearPreviewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes 0 to the key savePreviewTime fills, then calls AdsCacheManager.loadAll()
                // and toasts, mirroring the steps savePreviewTime takes.
                PreferenceUtils.putLong(AppGlobals.getApplication(),"ads_preview_time",0L);
                AdsCacheManager.loadAll();
                DToast.showToast(AdsPreviewSettingActivity.this, "请求时间已重置！");
            }
        });
    }


    private void submitPreviewTime() {
        int year = datePicker.getYear();
        // DatePicker months are zero-based, as Calendar.set expects, so the value is passed on
        // unchanged.
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        // getCurrentHour gives the hour on a 0 to 23 scale whatever the picker's display mode.
        int hour = timePicker.getCurrentHour();
        int mintue = timePicker.getCurrentMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, mintue, 0);
        // Calendar.getInstance keeps the current milliseconds, which set() does not clear; the
        // division by 1000 drops them, so for example 5500 ms becomes 5 s.
        long timestamp = calendar.getTimeInMillis() / MILLIS_PER_SECOND;
        // Picks the request by preview type; a null or unknown type saves the time for ad requests
        // instead.
        if (ATMOSPHERE_CONFIG_TYPE.equals(previewType)) {
            requestAtmospherePreview(timestamp);
        } else if (CURRENT_ATMOSPHERE_TYPE.equals(previewType)) {
            requestCurrentAtmospherePreview(timestamp);
        } else {
            savePreviewTime(timestamp);
        }
    }

    // Sends the chosen second, as a string, to the current-atmosphere preview request; the loading
    // dialog shown here is closed in onComplete.
    private void requestCurrentAtmospherePreview(long timestamp) {
        showLoadingDialog();
        BdCurrentAtmospherePreRequest request = new BdCurrentAtmospherePreRequest(String.valueOf(timestamp));
        request.setRequestListener(new ApiRequestListener<CurrentAtmospherePreModel>() {
            @Override
            public void onSuccess(CurrentAtmospherePreModel result) {
                handleCurrentAtmosphereResponse(result);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                // Errors are shown as the exception's toString() in a toast on the application
                // context.
                DToast.showToast(getApplication(), e.toString());
            }

            public void handleCurrentAtmosphereResponse(CurrentAtmospherePreModel result) {
                // A null result or null model does nothing beyond closing the dialog: no event is
                // posted and no navigation happens.
                if (result != null && result.currentAtmosphereModel != null) {
                    CurrentAtmosphereEvent event = new CurrentAtmosphereEvent(result.currentAtmosphereModel);
                    // Posts the model to subscribers of the default EventBus, then opens the mart
                    // home route.
                    EventBus.getDefault().post(event);
                    RouterUtils.tryOpenRoute(mContext,"beidian://bd/mart/home");
                }
            }
        });
        NetClient.executeAsync(request);
    }


    /**
     * 请求大促氛围图配置
     */
    private void requestAtmospherePreview(long timestamp) {
        showLoadingDialog();
        BeiDianAtmospherePreRequest request
                = new BeiDianAtmospherePreRequest(String.valueOf(timestamp),"scene_statusbar_titlebar_navigationbar_index");
        request.setRequestListener(new ApiRequestListener<AtmospherePreModel>() {
            @Override
            public void onSuccess(AtmospherePreModel result) {
                handleAtmosphereResponse(result);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(getApplication(), e.toString());
            }

            public void handleAtmosphereResponse(AtmospherePreModel result) {
                if (result != null && result.mConf != null) {
                    BaseAtmosphereConfig.AtmosphereModel atmosphereModel = result.mConf;
                    // The server's start and end are replaced by a window from now to now plus
                    // 3600 s: if now is 1000 s, the window runs from 1000 to 4600.
                    atmosphereModel.start = System.currentTimeMillis() / MILLIS_PER_SECOND;
                    atmosphereModel.end = System.currentTimeMillis() / MILLIS_PER_SECOND + SECONDS_PER_HOUR ;
                    AtmosphereEvent event = new AtmosphereEvent(atmosphereModel);
                    EventBus.getDefault().post(event);
                    RouterUtils.tryOpenRoute(mContext,"beidian://bd/mart/home");
                }
            }
        });
        NetClient.executeAsync(request);
    }


    /**
     * 保存预览时间策略供前端请求广告使用
     *
     * @param timestamp 请求广告时间戳
     */
    private void savePreviewTime(long timestamp) {
        // Stores the second under "ads_preview_time" and calls AdsCacheManager.loadAll() before
        // confirming with a toast.
        PreferenceUtils.putLong(AppGlobals.getApplication(),"ads_preview_time",timestamp);
        AdsCacheManager.loadAll();
        DToast.showToast(this, "请求时间已设置成功！");
    }
}
