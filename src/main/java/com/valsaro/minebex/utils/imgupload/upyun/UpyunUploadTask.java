/*
 * Image upload task that fills in the hooks of UploadTask for the Upyun storage service. One hook
 * fetches an UpyunParam (policy, signature, bucket) through GetUpyunParamRequest. Another posts
 * the file with that policy and signature to the bucket's endpoint and reports whether the HTTP
 * status was successful. A third copies the stored file path and URI from the yunParam field held
 * by the base class. Each constructor just forwards to the matching UploadTask constructor.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.model.net.request.GetUpyunParamRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.upload.upyun.UpyunHttpClient;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.utils.imgupload.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UpyunUploadTask extends UploadTask {
    @Override
    protected Object requestYunParams() {
        return requestUpyunParam();
    }

    @Override
    protected boolean upload(String filePath, Object params) throws Exception {
        // params must be an UpyunParam or the cast throws ClassCastException; a null value is
        // passed through, and doUpload returns false for it.
        return doUpload(filePath, (UpyunParam) params);
    }

    public UpyunUploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        super(uploadPath, maxWidth, maxHeight, bucket, saveKey, uploadListener);
    }

    public UpyunUploadTask(Context context, String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        super(context, uploadPath, maxWidth, maxHeight, bucket, saveKey, uploadListener);
    }

    public UpyunUploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, int maxCount, ImageUploadHelper.UploadMutipleListener uploadListener) {
        super(uploadPath, maxWidth, maxHeight, bucket, saveKey, maxCount, uploadListener);
    }

    @Override
    protected void setSuccessFilePathAndUri() {
        // Both values come from yunParam, so this works only when that field holds an UpyunParam.
        successFilePath = ((UpyunParam) yunParam).file;
        successUri = ((UpyunParam) yunParam).uri;
    }

    protected UpyunParam requestUpyunParam() {
        GetUpyunParamRequest getUpyunParamRequest = new GetUpyunParamRequest();
        // The sign request is built from the context, maxHeight, bucket and uploadPath fields
        // inherited from UploadTask.
        getUpyunParamRequest.setUpsign(context, maxHeight, bucket, uploadPath);
        return getUpyunParamRequest.execute();
    }

    /**
     * Returns false without any network call when the param is null, the path is empty or the file
     * does not exist. Otherwise it returns true only when a response arrives with a successful
     * HTTP status, and exceptions from the request reach the caller.
     */
    protected boolean doUpload(String path, UpyunParam upyunParam) throws Exception {
        boolean isSuccess = false;
        String requestUrl = "";
        if (upyunParam != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) return false;

            // The bucket name becomes the path segment of the API URL, which is then passed
            // through UpyunHttpClient.resolve.
            requestUrl = "https://v0.api.upyun.com/" + upyunParam.bucket + "/";

            NetRequest netRequest = new NetRequest();
            netRequest.type(NetRequest.RequestType.UPLOAD)
                    .url(UpyunHttpClient.resolve(requestUrl));
            // The upload body carries the policy and signature from the server-issued UpyunParam
            // together with the File object itself.
            Map<String,Object> m = new HashMap<>();
            m.put("policy",upyunParam.policy);
            m.put("signature",upyunParam.sign);
            m.put("file",file);
            netRequest.body(m);
            Response response = NetClient.executeSync(netRequest);
            // A null response is treated as a failure.
            if (response!=null){
                isSuccess = response.isSuccessful();
                if (response.body()!=null){
                    response.close();
                }
            }

            // Failures are logged with the request URL, the full param and the response, or the
            // text "null" when there was no response.
            if (!isSuccess) {
                String responseStr = ((response == null ? "null" : response.toString()));
                String reqStr = "url:" + requestUrl + " ; param:" + upyunParam.toString();

                Logger log = Logger.get("ImageUploadInfo");
                log.error("ImageUploadInfo : uss : request -> " + reqStr + " : response -> " + responseStr);
            }

        }
        return isSuccess;
    }
}
