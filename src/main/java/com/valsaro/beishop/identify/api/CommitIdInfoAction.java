/*
 * Parses a JSON string of identity details, sends it to the server as a card-number verification
 * request, and passes the reply back through the callback. params.content is read into a
 * CertificateInfo. The name and the encrypted number are copied into a VerifyCardNumberRequest,
 * and the two images are added only when both are present. A success reply is turned back into
 * JSON for the callback, onComplete is passed straight through, and errors go only to
 * HandlerExceptionUtils.
 */
package com.valsaro.beishop.identify.api;

import android.text.TextUtils;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.identify.api.params.CommitIdInfoParams;
import com.valsaro.beishop.identify.certificate.request.VerifyCardNumberRequest;

public class CommitIdInfoAction extends AbstractAction<CommitIdInfoParams>
{

    @Override
    public void action(CommitIdInfoParams commitIdInfoParams, Callback callback)
    {
        commmitIdinfo(commitIdInfoParams, callback);
    }

    public void commmitIdinfo(CommitIdInfoParams params, final Callback callback)
    {
        // params.content must be JSON in the CertificateInfo shape, because each field used below
        // is read from this object.
        CertificateInfo certificateInfo = JsonUtils.fromJson(params.content, CertificateInfo.class);
        VerifyCardNumberRequest request = new VerifyCardNumberRequest();

        // Only the number goes through SecurityUtils.encrypt; the name is sent as it is.
        request.setName(certificateInfo.mName).setNumber(
                SecurityUtils.encrypt(certificateInfo.mNumber));
        // Images are sent only as a pair. With front "f.jpg" and back "b.jpg" the value is
        // "f.jpg;b.jpg"; if either is empty, no images are set at all.
        if (!TextUtils.isEmpty(certificateInfo.mFrontImg)
                && !TextUtils.isEmpty(certificateInfo.mBackImg))
        {
            request.setImages(certificateInfo.mFrontImg + ";" + certificateInfo.mBackImg);
        }

        request.setRequestListener(new ApiRequestListener<CommonData>()
        {
            @Override
            public void onSuccess(CommonData commonData)
            {
                handleData(commonData);
            }

            @Override
            public void onComplete()
            {
                callback.onComplete();
            }

            public void handleData(CommonData commonData)
            {
                // The caller gets the server's CommonData as a JSON string, with this action as
                // the source.
                callback.onSuccess(CommitIdInfoAction.this, JsonUtils.toJson(commonData));
            }

            @Override
            public void onError(Exception e)
            {
                // The error reaches the caller only through whatever onComplete does; onError
                // itself never calls the callback.
                HandlerExceptionUtils.handleException(e);
            }
        });
        ApiBlockChecker.sendRequest(request);
    }


}
