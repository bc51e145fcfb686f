/*
 * The screen shown while the server is unavailable. Refresh starts a ServerCheckTask that fetches
 * the check URL off the main thread and reads a numeric "status" from the JSON reply. A status of
 * 1 calls gotoNext; any other result re-enables the button. gotoNext is also reached through the
 * recovery dialog opened on a ServerDownEvent. It stores the current version and clears caches
 * when the version has changed, then routes to the home page and finishes the host. Exit finishes
 * all activities and kills the process.
 */
package com.valsaro.minebex.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.event.ServerDownEvent;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.cache.CacheCleaner;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.monitor.checkserver.CheckServerManager;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 服务器恢复检查
 */
public class CheckServerFragment extends BaseFragment implements View.OnClickListener {
    private Button btn_refresh;
    private Button btn_exit;
    private ProgressBar pb_refresh;
    private TextView mTvDesc;

    private String mDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDesc = getArguments().getString("desc");
        }

        // The isRegistered check keeps a second onCreate on this instance from registering again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be stored in mFragmentView before initView, because
        // BaseFragment.findViewById searches only that view.
        mFragmentView = inflater.inflate(R.layout.fragment_check_server, container, false);
        initView();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        pb_refresh = (ProgressBar) findViewById(R.id.pb_refresh);
        mTvDesc = (TextView) findViewById(R.id.tv_message);
        // The "desc" argument replaces the layout's message only when it is not empty.
        if (!TextUtils.isEmpty(mDesc)) {
            mTvDesc.setText(mDesc);
        }
        btn_refresh.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refresh) {
            // Each click starts a new task. onPreExecute disables the button, so further taps are
            // blocked until the result comes back.
            new ServerCheckTask().execute();
        } else if (id == R.id.btn_exit) {
            ActivityStack.finishAllAndKillProcess();
        }
    }

    private class ServerCheckTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            btn_refresh.setEnabled(false);
            pb_refresh.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 unless "status" is made only of digits and parses. Anything thrown, whether
            // from the request, the JSON parse, a missing status or a number too large for an int,
            // is caught and leaves -1. Example: {"status":"1"} gives 1, and {"status":"ok"} gives
            // -1.
            Integer response = -1;
            try {
                StringRequest r = new StringRequest(HBConfigManager.getInstance().getCheckServerUrl());
                String result = r.execute();
                HashMap CheckResult = JsonUtils.fromJson(result, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (TextUtils.isDigitsOnly((String) CheckResult.get("status"))) {
                    response = Integer.parseInt((String) CheckResult.get("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Any code other than 1 hides the spinner and re-enables the button. On 1 the spinner
            // stays visible while gotoNext opens the home page and finishes the host.
            if (code != 1) {
                pb_refresh.setVisibility(View.GONE);
                btn_refresh.setEnabled(true);
            } else if (code == 1) {
                gotoNext();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the root's background before the superclass teardown, using setBackground on API
        // 16 and above and setBackgroundDrawable below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mFragmentView.setBackground(null);
        } else {
            mFragmentView.setBackgroundDrawable(null);
        }
        super.onDestroyView();
        // BaseFragment.onDestroyView has already unregistered this instance, so this check
        // normally finds it unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void gotoNext() {
        // The stored version_code defaults to 0, so a first run with any non-zero version code
        // stores the code and name and calls CacheCleaner.clean with true. This step runs before
        // the null-activity check, so it happens even when the fragment is detached.
        if (PreferenceUtils.get(AppGlobals.getApplication(), "version_code", 0) != DeviceUtils.getVersionCode(AppGlobals.getApplication())) {
            PreferenceUtils.put(AppGlobals.getApplication(), "version_code", DeviceUtils.getVersionCode(AppGlobals.getApplication()));
            PreferenceUtils.put(AppGlobals.getApplication(), "version_name", DeviceUtils.getVersionName(AppGlobals.getApplication()));
            CacheCleaner.clean(AppGlobals.getApplication(), true);
        }

        if (getActivity() == null) {
            return;
        }

        HBRouter.open(getActivity(), "minebex://" + MinebexConfig.martshowHomeUrl);
        getActivity().finish();
    }

    public void onEventMainThread(ServerDownEvent event) {
        if (getActivity() == null) {
            return;
        }
        // EventBus calls onEventMainThread on the main thread. The recovery dialog's button runs
        // gotoNext.
        CheckServerManager.showRecoverDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                gotoNext();
            }
        });
    }
}
