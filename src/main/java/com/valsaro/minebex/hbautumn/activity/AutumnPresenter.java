/*
 * Sends a generic API request on behalf of its view: setRequest stores the api, method and params,
 * and fetchData builds a GetCommonRequest from them and sends it through ApiBlockChecker, so
 * setRequest must come first.
 */
package com.valsaro.minebex.hbautumn.activity;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Map;

public class AutumnPresenter<T extends MineBexBaseModel> implements AutumnContact.Presenter {

    private final AutumnContact.View view;

    private Map<String, Object> params;

    private String api;
    private int method;

    public AutumnPresenter(AutumnContact.View view) {
        this.view = view;
        // Registers itself on the view as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void setRequest(String api, int method, Map<String, Object> params) {
        this.api = api;
        this.method = method;
        this.params = params;
    }

    public void fetchData() {
        GetCommonRequest request = new GetCommonRequest();
        request.setApiMethod(api);
        request.applyParams(method, params);
        request.setRequestListener(new ApiRequestListener<T>() {
            @Override
            public void onSuccess(T model) {
                onModelLoaded(model);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }

            public void onModelLoaded(T model) {

            }
        });

        ApiBlockChecker.sendRequest(request);
    }

    /**
     * Inner class, so its response type is the presenter's T.
     */
    private class GetCommonRequest extends BaseApiRequest<T> {
        public GetCommonRequest() {
            super();
        }

        public void applyParams(int method, Map<String, Object> params) {
            // Method 0 sends GET with params in the URL; 1 sends POST with params in the entity
            // params; any other value leaves the request type and params as the base request sets
            // them.
            if (method == 0) {
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(params);
            } else if (method == 1) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }
}
