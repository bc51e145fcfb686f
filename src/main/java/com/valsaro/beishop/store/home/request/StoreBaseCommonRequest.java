/*
 * Turns a server-described StorePostTarget into an API request, so one class can call any endpoint
 * the target names. The constructor sets the target's method and picks GET or POST. It then copies
 * the target's primitive params into the URL or body map through buildParams, and adds the current
 * page's router name from AnalyseManager when one is known. A null target or an empty method sets
 * nothing. A request type other than GET or POST sets only the method, with no params from the
 * target.
 */
package com.valsaro.beishop.store.home.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.store.home.model.StorePostTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class StoreBaseCommonRequest<T> extends BaseApiRequest<T> {

    public StoreBaseCommonRequest(StorePostTarget storePostTarget) {
        if (storePostTarget != null && !TextUtils.isEmpty(storePostTarget.method)) {
            setApiMethod(storePostTarget.method);
            // Matching ignores case, so "get" also selects GET; the params then go into the URL
            // query.
            if(!TextUtils.isEmpty(storePostTarget.requestType) && "GET".equalsIgnoreCase(storePostTarget.requestType)){
                setRequestType(NetRequest.RequestType.GET);
                Map<String, Object> paramsMap = buildParams(storePostTarget);
                if (paramsMap != null) {
                    // The built map replaces mUrlParams outright, so anything put there earlier is
                    // dropped.
                    mUrlParams = paramsMap;
                    // The router name is added only when the analytics manager, its current page
                    // info and a non-empty router name all exist.
                    if(AnalyseManager.getInstance() != null && AnalyseManager.getInstance().getCurrentPageInfo() != null && !TextUtils.isEmpty(AnalyseManager.getInstance().getCurrentPageInfo().routerName)
                            )
                        mUrlParams.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                }
            }else if(!TextUtils.isEmpty(storePostTarget.requestType) && "POST".equalsIgnoreCase(storePostTarget.requestType)){
                setRequestType(NetRequest.RequestType.POST);
                Map<String, Object> paramsMap = buildParams(storePostTarget);
                if (paramsMap != null) {
                    // As in the GET branch, but the params replace the body map instead.
                    mEntityParams = paramsMap;
                    if(AnalyseManager.getInstance() != null && AnalyseManager.getInstance().getCurrentPageInfo() != null && !TextUtils.isEmpty(AnalyseManager.getInstance().getCurrentPageInfo().routerName)
                    )
                        mEntityParams.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                }
            }
        }
    }


    /**
     * Flattens the target's JSON params into a new map. It never returns null, and an absent
     * params object gives an empty map.
     */
    @NonNull
    private Map<String, Object> buildParams(StorePostTarget storePostTarget) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (storePostTarget.params != null) {
            Set<Entry<String, JsonElement>> entries = storePostTarget.params.entrySet();
            for (Entry<String, JsonElement> entry : entries) {
                if (storePostTarget.params.equals(entry.getKey())) {
                    continue;
                }
                //过滤非基本类型数据
                if (entry.getValue().isJsonPrimitive()) {
                    // Strings are unwrapped, e.g. {"id":"7"} stores the String "7". Numbers and
                    // booleans stay as JsonPrimitive objects, e.g. {"n":3} stores the
                    // JsonPrimitive 3. JSON objects, arrays and null are dropped.
                    JsonPrimitive jsonPrimitive = entry.getValue().getAsJsonPrimitive();
                    if (jsonPrimitive.isString()) {
                        paramsMap.put(entry.getKey(), jsonPrimitive.getAsString());
                    } else {
                        paramsMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return paramsMap;
    }
}
