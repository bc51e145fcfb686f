/*
 * Base screen that renders a server-driven template into a placeholder view. onCreate inflates
 * layoutRes, builds the engine and calls either the debug hook or loadData. loadData sends a
 * request built from the subclass's api, method and params, and a loading dialog stays up until
 * the request completes. On success it applies the response's templates, or, when the response has
 * none, those from an asset file. It then turns the model into JSON for the template key and
 * inflates it into the ViewStub; onDestroy releases the engine's JS bridge.
 */
package com.valsaro.minebex.hbautumn.activity;

import android.os.Bundle;
import android.view.ViewStub;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.utils.AssetReader;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.hbautumn.request.GetAutumnRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.Map;

public abstract class AutumnActivity<T extends AutumnModel> extends BaseActivity {

    /**
     * Read in onCreate, so subclasses must set this and layoutRes in field initializers or a
     * constructor; changes after super.onCreate have no effect.
     */
    protected boolean isDebug = false;

    /**
     * The layout must hold a ViewStub with id view_placeholder for the template to inflate into.
     */
    protected int layoutRes = R.layout.activity_autumn;

    protected ViewStub placeholderView;

    protected AutumnEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        placeholderView = (ViewStub) findViewById(R.id.view_placeholder);

        engine = new AutumnEngine.Builder()
                .build(this);

        if (isDebug) {
            loadData4Debug();
        } else {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        engine.releaseJsBridge();
        super.onDestroy();
    }

    /**
     * Asset path read only when the response carries no templates; subclasses that rely on that
     * fallback override it.
     */
    protected String getTemplateFileName() {
        return "";
    }

    protected abstract int getMethod();

    protected abstract String getTemplateKey();

    protected abstract String getApi();

    protected abstract Map<String, Object> getRequestParams();

    protected abstract GetAutumnRequest getRequest();

    protected void loadData4Debug() {
    }

    private void loadTemplateFromAssets() {
        String content = AssetReader.readAssetText(this, getTemplateFileName());
        AutumnModel model = JsonUtils.fromJson(content, AutumnModel.class);
        engine.applyTemplate(model.templates);
    }

    protected void loadData() {
        GetAutumnRequest request = getRequest();
        request.setApiMethod(getApi());
        request.setParams(getMethod(), getRequestParams());
        request.setRequestListener(new ApiRequestListener<T>() {
            @Override
            public void onSuccess(T model) {
                onModelLoaded(model);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            public void onModelLoaded(T model) {
                // Null or empty templates fall back to the asset file.
                if (model.templates == null || model.templates.entrySet().size() <= 0) {
                    loadTemplateFromAssets();
                } else {
                    engine.applyTemplate(model.templates);
                }

                String templateKey = getTemplateKey();
                JsonObject dataObject = engine.buildJson(model, templateKey);
                engine.inflateView(placeholderView, dataObject, templateKey);
            }
        });

        showLoadingDialog();

        ApiBlockChecker.sendRequest(request);
    }
}
