package com.valsaro.minebex.automation;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.Map;

/**
 * Reports clicks on views that carry bound data (see ViewBindHelper) as "event_click" events.
 * In debug mode, switched from the development settings, each report is also shown as a toast.
 */
public final class AutoDataManager {
    private static final String TAG = "AutoDataManager";
    private static final String DEBUG_KEY = "auto_data_debug";
    private static final AutoDataManager INSTANCE = new AutoDataManager();

    private AutoDataManager() {
    }

    public static AutoDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return PreferenceUtils.getBoolean(AppGlobals.getApplication(), DEBUG_KEY, false);
    }

    public void debug(boolean debug) {
        PreferenceUtils.putBoolean(AppGlobals.getApplication(), DEBUG_KEY, debug);
    }

    /**
     * Views with neither a name nor bound data are not reported.
     */
    public void onViewClicked(View view) {
        Map<String, Object> data = ViewBindHelper.getBoundData(view);
        String name = ViewBindHelper.getViewName(view);
        if (data.isEmpty() && name == null) {
            return;
        }
        data.put("e_name", name != null ? name : describe(view));
        Activity page = AppGlobals.getCurrentActivity();
        if (page != null) {
            data.put("page", page.getClass().getName());
        }
        AnalyseTracker.getInstance().trackEvent("event_click", data);
        if (isDebug()) {
            String json = JsonUtils.toJson(data);
            LogUtils.d(TAG, json);
            Toast.makeText(view.getContext(), json, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The view's text, else its id's name, else its class name.
     */
    private static String describe(View view) {
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made in code has no name
            }
        }
        return view.getClass().getSimpleName();
    }
}
