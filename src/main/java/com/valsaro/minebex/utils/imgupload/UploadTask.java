package com.valsaro.minebex.utils.imgupload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.model.YunUploadParam;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.upload.upyun.UpyunHttpClient;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.views.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * One upload to a storage backend, off the main thread: asks the backend for the storage's upload
 * parameters, uploads the file, then reports the stored file and its address to the listener on the
 * main thread. Tasks made with a Context show a loading dialog meanwhile; tasks of a batch report
 * with their index.
 */
public abstract class UploadTask extends AsyncTask<Object, Void, Boolean> {

    protected Context context;
    /** The upload type, as configured for the storages (e.g. "bbim"). */
    protected String uploadPath;
    protected int maxWidth;
    protected int maxHeight;
    protected String bucket;
    /** The file on this device that is uploaded. */
    protected String saveKey;
    /** The index of the upload in its batch. */
    protected int maxCount;

    protected LoadingDialog loadingDialog;
    protected ImageUploadHelper.UploadListener uploadListener;
    protected ImageUploadHelper.UploadMutipleListener multipleListener;

    /** The storage parameters answered by the backend. */
    protected Object yunParam;
    protected String successFilePath;
    protected String successUri;

    public UploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        this.uploadPath = uploadPath;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.bucket = bucket;
        this.saveKey = saveKey;
        this.uploadListener = uploadListener;
    }

    public UploadTask(Context context, String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
        this(uploadPath, maxWidth, maxHeight, bucket, saveKey, uploadListener);
        this.context = context;
        if (context != null) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    public UploadTask(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, int maxCount, ImageUploadHelper.UploadMutipleListener uploadListener) {
        this(uploadPath, maxWidth, maxHeight, bucket, saveKey, (ImageUploadHelper.UploadListener) null);
        this.maxCount = maxCount;
        this.multipleListener = uploadListener;
    }

    /**
     * Asks the backend for the storage's upload parameters; null when that failed.
     */
    protected abstract Object requestYunParams();

    /**
     * Uploads the file with the parameters; true when the storage took it.
     */
    protected abstract boolean upload(String filePath, Object params) throws Exception;

    /**
     * Sets successFilePath and successUri from yunParam after a successful upload.
     */
    protected abstract void setSuccessFilePathAndUri();

    @Override
    protected void onPreExecute() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        yunParam = requestYunParams();
        if (yunParam == null) {
            return false;
        }
        try {
            return upload(saveKey, yunParam);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (success != null && success) {
            setSuccessFilePathAndUri();
            if (uploadListener != null) {
                uploadListener.onUploadSuccess(successFilePath, successUri);
            }
            if (multipleListener != null) {
                multipleListener.onUploadSuccess(successFilePath, successUri, maxCount);
            }
        } else {
            if (uploadListener != null) {
                uploadListener.onUploadError("上传图片失败");
            }
            if (multipleListener != null) {
                multipleListener.onUploadFinished(uploadPath, 0);
            }
        }
    }

    /**
     * Posts the file as a form with the signed fields to the storage's host (or the upload host of
     * the settings); true when the storage took it. Failures are logged with the storage's name.
     */
    protected static boolean uploadForm(String filePath, YunUploadParam param, String storage) {
        if (param == null || TextUtils.isEmpty(param.host) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) return false;

        Map<String, Object> body = new HashMap<>();
        if (param.form != null) {
            body.putAll(param.form);
        }
        body.put("file", file);
        NetRequest netRequest = new NetRequest();
        netRequest.type(NetRequest.RequestType.UPLOAD)
                .url(UpyunHttpClient.resolve(param.host));
        netRequest.body(body);
        Response response = NetClient.executeSync(netRequest);
        boolean isSuccess = response != null && response.isSuccessful();
        if (response != null) {
            response.close();
        }
        if (!isSuccess) {
            Logger.get("ImageUploadInfo").error("ImageUploadInfo : " + storage + " : request -> url:" + param.host
                    + " : response -> " + (response == null ? "null" : response.toString()));
        }
        return isSuccess;
    }
}
