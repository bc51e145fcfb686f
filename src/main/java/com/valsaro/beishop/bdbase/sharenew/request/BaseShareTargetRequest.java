/*
 * Configures a network request from a SharePosterTarget: the target names the API method, chooses
 * GET or POST and supplies the parameters, to which the current page's router name is added when
 * one is known.
 */
package com.valsaro.beishop.bdbase.sharenew.request;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

public class BaseShareTargetRequest<T>  extends BaseApiRequest<T> {

    public BaseShareTargetRequest(SharePosterTarget target){
        // A null target or empty method returns before any setting is made, leaving the request as
        // BaseApiRequest built it.
        if(target ==null || TextUtils.isEmpty(target.method)){
            return;
        }
        setApiMethod(target.method);
        // The type is matched ignoring case; any type other than GET or POST sets the method only,
        // and params are not attached.
        if(!TextUtils.isEmpty(target.requestType) && "GET".equalsIgnoreCase(target.requestType)){
            setRequestType(NetRequest.RequestType.GET);

            if(target.params !=null){
                // The field refers to target.params itself, so the router entry below is also
                // written into the caller's map.
                mUrlParams = target.params;

                if (AnalyseManager.getInstance() != null && AnalyseManager.getInstance().getCurrentPageInfo() != null && !TextUtils.isEmpty(AnalyseManager.getInstance().getCurrentPageInfo().routerName)) {
                    mUrlParams.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                }
            }
        } else if(!TextUtils.isEmpty(target.requestType) && "POST".equalsIgnoreCase(target.requestType)){
            setRequestType(NetRequest.RequestType.POST);
            if(target.params !=null){
                mEntityParams = target.params;

                if (AnalyseManager.getInstance() != null && AnalyseManager.getInstance().getCurrentPageInfo() != null && !TextUtils.isEmpty(AnalyseManager.getInstance().getCurrentPageInfo().routerName)) {
                    mEntityParams.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                }
            }
        }
    }

}
