/*
 * Uploads one image or video to Upyun and reports start, progress, success, error or cancel to a
 * single listener. doUpload drives each run: it checks the input, compresses images or sizes
 * videos, and fetches signed parameters from the backend. It then either sends the file whole or
 * runs the block flow initMultipart, uploadBlocks, completeUpload, and for videos it binds the
 * result through a second backend call. All steps share the instance fields, including the
 * canceled flag checked between steps and a retry counter that spans the whole run, so an instance
 * holds the state of one upload at a time.
 */
package com.valsaro.minebex.upload;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.upload.upyun.UpyunBlockConfig;
import com.valsaro.minebex.upload.upyun.UpyunFileUtils;
import com.valsaro.minebex.upload.upyun.UpyunHttpClient;
import com.valsaro.minebex.upload.exception.CanceledException;
import com.valsaro.minebex.upload.exception.RespException;
import com.valsaro.minebex.upload.exception.UpYunException;
import com.valsaro.minebex.upload.listener.UploadListener;
import com.valsaro.minebex.upload.model.NotifyModel;
import com.valsaro.minebex.upload.model.UploadResult;
import com.valsaro.minebex.upload.model.UpyunParam;
import com.valsaro.minebex.upload.net.progress.UploadProgressListener;
import com.valsaro.minebex.upload.request.UpyunImageParamGetRequest;
import com.valsaro.minebex.upload.request.UpyunVideoNotifyRequest;
import com.valsaro.minebex.upload.request.UpyunVideoParamGetRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传封装，支持图片、视频上传，支持分块上传；支持上传进度更新，支持取消；
 * 上传图片和视频的步骤
 * 1、调用后台接口获取又拍云参数
 * 2、调用又拍云接口
 * 3、如果是视频还需要再调用后台接口，绑定视频
 */
public class UpyunUploadTask {
    /**
     * Shared by every instance; it is set through setAppSource and sent with the video binding
     * request in bindVideo.
     */
    private static String appSource = "yuerbao";

    //图片类型
    private static final int TYPE_IMAGE = 0;
    //视频文件较大，需要走分块上传
    public static final int TYPE_VIDEO_LARGE = 1;
    //视频文件较小，直接上传
    public static final int TYPE_VIDEO_SMALL = 2;

    //文件本地路径
    private String localPath;
    //实际上传文件的路径，图片压缩后可能和localPath不同
    private String uploadFilePath;

    //出错重试次数
    private int retryCount = 0;
    //又拍云上传参数
    private UpyunParam upyunParam;
    //分块使用
    private RandomAccessFile blockFile = null;
    //分块的总数
    private int totalBlockCount;
    //待上传分块的索引
    private int[] pendingBlockIndexes;
    //分块上传token
    private String saveToken;
    //分块上传秘钥
    private String tokenSecret;

    //是否取消了
    private boolean canceled = false;
    //上传类型：图片，大视频，小视频
    private int uploadType = TYPE_IMAGE;

    /**
     * Filled from the Upyun response by uploadWhole or completeUpload; doUpload reports success
     * only when it is non-null.
     */
    private UploadResult uploadResult;
    private UploadListener listener;

    /**
     * The latest backend request, kept so cancel can finish it while it is in flight; the Upyun
     * HTTP calls are not held here and only stop at the next canceled check.
     */
    private BaseApiRequest currentRequest;

    public UpyunUploadTask(){}

    public static void setAppSource(String appSource){
        UpyunUploadTask.appSource = appSource;
    }

    public void uploadImage(String uploadPath, String path, UploadListener listener) {
        doUpload(uploadPath, path, listener, TYPE_IMAGE);
    }

    /**
     * 上传视频,支持大视频上传,支持分块上传，支持视频上传进度，支持取消
     * @param uploadPath 上传路径／视频名称
     * @param path 视频本地路径
     * @param listener 上传回调
     */
    public void uploadVideo(String uploadPath, String path, UploadListener listener) {
        // Starts as the small type; doUpload reclassifies it by file size before parameters are
        // fetched.
        doUpload(uploadPath, path, listener, TYPE_VIDEO_SMALL);
    }

    /**
     * 取消上传
     */
    public void cancel() {
        //取消标识设置位true
        canceled = true;
        //请求未完成，取消请求
        if (currentRequest != null && !currentRequest.isFinish()) {
            currentRequest.finish();
        }
        //回调取消
        notifyCancel();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clears the retry count and pending blocks, then cancel sets the flag again and notifies
        // the listener, which is dropped afterwards so later callbacks go nowhere.
        resetState();
        cancel();
        listener = null;
    }

    /**
     * 重置各状态
     */
    private void resetState(){
        pendingBlockIndexes = null;
        retryCount = 0;
        canceled = false;
    }
    /**
     * 执行上传操作
     * @param uploadPath 上传文件路径
     * @param path 上传文件本地路径
     * @param uploadListener 上传回调
     * @param type 上传类型：图片、视频
     */
    private void doUpload(String uploadPath, String path, UploadListener uploadListener, int type) {
        try {
            // Clears the canceled flag and the retry budget so an instance can be reused for
            // another upload.
            resetState();

            localPath = path;
            uploadFilePath = localPath;
            listener = uploadListener;
            uploadType = type;

            // This throw, like the others in this block, lands in the generic catch; with no
            // listener, no error callback is made.
            if (listener == null) {
                throw new IllegalArgumentException("mUploadListener is null");

            }
            // onStart fires before the network and file checks, so a failing check is followed by
            // onError.
            notifyStart();

            if (!NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
                throw new IllegalStateException("网络连接异常");
            }

            if (TextUtils.isEmpty(path)) {
                throw new FileNotFoundException("上传文件路径为空");
            }

            File file = new File(path);
            if (!file.exists()) {
                throw new FileNotFoundException("文件不存在");
            }

            notifyProgress(0.0f);
            // An image may be replaced by a compressed copy; the returned path is what gets
            // uploaded and named in the parameter request.
            if (uploadType == TYPE_IMAGE) {
                //压缩图片
                uploadFilePath = UpyunFileUtils.compressImage(localPath);
            } else {
                //判断视频大小，决定上传方式
                if (file.length() > UpyunBlockConfig.MULTIPART_THRESHOLD) {
                    // Only files larger than the threshold use the block flow; a file exactly at
                    // the threshold is still sent whole.
                    uploadType = TYPE_VIDEO_LARGE;
                } else {
                    uploadType = TYPE_VIDEO_SMALL;
                }
            }
            //获取又拍云参数
            upyunParam = fetchUpyunParam(uploadPath, uploadFilePath);
            // The type must be settled before fetchUpyunParam, since the video request carries the
            // large or small type; the block branch reads from the original file, which for videos
            // is also uploadFilePath.
            if (uploadType == TYPE_IMAGE || uploadType == TYPE_VIDEO_SMALL) {
                //普通上传
                uploadWhole();
            } else {
                //分块上传
                blockFile = new RandomAccessFile(file, "r");
                //计算分块数量
                totalBlockCount = UpyunFileUtils.getBlockCount(file, UpyunBlockConfig.BLOCK_SIZE);
                initMultipart();
            }
            // A block-flow step that reported its own error returns without a result, so no
            // success callback is made for it.
            if (uploadResult != null) {
                uploadResult.mShortUrl = upyunParam.file;
                uploadResult.mLocalPath = localPath;
                uploadResult.mRemoteUrl = upyunParam.uri;
                //上传成功,通知结果
                if (uploadType == TYPE_IMAGE) {
                    //删除压缩文件
                    if (uploadFilePath.contains("compress_small_")) {
                        // Only a path containing compress_small_ is deleted, so an uncompressed
                        // original image is kept.
                        new File(uploadFilePath).delete();
                    }
                    notifySuccess(uploadResult);
                } else if (uploadType == TYPE_VIDEO_SMALL
                        || uploadType == TYPE_VIDEO_LARGE) {
                    //绑定视频
                    uploadResult.mId = bindVideo();
                    // Videos report success only after bindVideo has returned the backend id.
                    notifySuccess(uploadResult);
                }
            }

        } catch (CanceledException e) {
            //取消异常
            e.printStackTrace();
            // A cancellation found by any step surfaces here as CanceledException.
            notifyCancel();
        } catch (Exception e) {
            e.printStackTrace();
            // Errors raised after cancel, such as a finished request failing, are not reported.
            if (!canceled) {
                notifyError(e);
            }
        }
    }

    private void notifyError(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }

        //回调失败
        if (listener != null) {
            listener.onError(e);
        }
        //收集异常堆栈
        if (!(e instanceof CanceledException) && NetworkUtils.isNetworkAvailable(AppGlobals.getApplication())) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer, true);
            e.printStackTrace(printWriter);
        }
    }

    /**
     * 成功回调
     * @param uploadResult 上传结果
     */
    private void notifySuccess(UploadResult uploadResult) {
        //通知成功回调
        if (listener != null) {
            listener.onSuccess(uploadResult);
        }
    }

    /**
     * 取消上传回调
     */
    private void notifyCancel() {
        //通知取消回调
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 上传进度更新
     *
     * @param progress 进度(0-1)
     */
    private void notifyProgress(float progress) {
        //通知进度回调
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * 开始回调
     */
    private void notifyStart() {
        //开始回调
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 从服务端获取上传参数
     */
    public UpyunParam fetchUpyunParam(String uploadPath, String fileName) throws Exception {
        UpyunParam param;
        // Checked first so a cancel made before this step skips the backend call.
        if (canceled) {
            throw new CanceledException("upload cancel");
        }
        if (uploadType == TYPE_IMAGE) {
            currentRequest = new UpyunImageParamGetRequest(uploadPath, fileName);
        } else {
            // Stored in currentRequest before execute so cancel can finish it.
            currentRequest = new UpyunVideoParamGetRequest(uploadPath, fileName, uploadType);
        }
        param = (UpyunParam) currentRequest.execute();
        // An empty bucket counts as failure because every Upyun URL below is built from it.
        if (param == null || TextUtils.isEmpty(param.bucket)) {
            throw new IllegalStateException("又拍云参数获取失败");
        }
        return param;
    }

    /**
     * 直接上传文件（非分块上传）
     * @throws CanceledException
     * @throws IOException
     * @throws RespException
     * @throws IllegalStateException
     */
    public void uploadWhole() throws CanceledException, IOException, RespException, IllegalStateException {
        if (canceled) {
            throw new CanceledException("upload cancel");
        }
        File file = new File(uploadFilePath);
        // Whole uploads go to the v0 endpoint; the block flow uses m0.
        String api = "https://v0.api.upyun.com/" + upyunParam.bucket + "/";
        try {
            String result = new UpyunHttpClient().uploadFile(file, api, upyunParam.policy,
                    upyunParam.sign, new UploadProgressListener() {
                        @Override
                        public void onProgress(long written, long total) {
                            if (!canceled) {
                                // Computes an integer percent and then a fraction: 512 of 2048
                                // bytes gives 51200 / 2048 = 25, reported as 0.25.
                                notifyProgress(written * 100 / total / 100f);
                            }
                        }
                    });

            uploadResult = JsonUtils.fromJson(result, UploadResult.class);
            if (uploadResult == null) {
                throw new IllegalStateException("mergeRequest失败");
            }
        } catch (IOException | RespException e) {
            // Only I/O failures and 5xx responses are retried; 503 / 100 = 5 retries, while 404
            // does not. retryCount is not reset between steps, so the whole run gets two retries
            // at most: the third failure makes it 3 and is thrown.
            retryCount++;
            if (retryCount <= 2 && (!(e instanceof RespException) || ((RespException) e).code() / 100 == 5)) {
                // Each retry sends the entire file again.
                uploadWhole();
            } else {
                throw e;
            }
        }
    }

    /**
     * 分块上传
     * @throws CanceledException
     */
    private void initMultipart() throws CanceledException {
        if (canceled) {
            throw new CanceledException("upload cancel");
        }

        // The opening request carries only the policy and signature issued by the backend.
        Map<String, String> originalMap = new LinkedHashMap<>();
        originalMap.put("policy", upyunParam.policy);
        originalMap.put("signature", upyunParam.sign);
        try {
            String api = "https://m0.api.upyun.com/" + upyunParam.bucket + "/";
            String result = new UpyunHttpClient().post(api, originalMap);
            JSONObject jsonObject = new JSONObject(result);
            // save_token identifies this block session, and token_secret signs each later block
            // and completion request.
            saveToken = jsonObject.optString("save_token");
            tokenSecret = jsonObject.optString("token_secret");

            // status has one entry per block; parsePendingBlocks keeps the indexes whose entry is
            // 0 as the blocks still to send.
            JSONArray jsonArray = jsonObject.getJSONArray("status");
            pendingBlockIndexes = parsePendingBlocks(jsonArray);

            // If the server already holds every block, the session is completed right away.
            if (pendingBlockIndexes.length == 0) {
                completeUpload();
            } else {
                //上传分块
                uploadBlocks(0);
            }

        } catch (IOException | RespException e) {
            // Same retry rule as uploadWhole, but once retries run out the error is reported here
            // and the method returns, leaving uploadResult unset.
            retryCount++;
            if (!(retryCount <= 2 && (!(e instanceof RespException) || ((RespException) e).code() / 100 == 5))) {
                notifyError(e);
            } else {
                initMultipart();
            }
        } catch (JSONException e) {
            // Wrapped as unchecked so the generic catch in doUpload reports it.
            throw new RuntimeException("json 解析出错", e);
        }
    }

    /**
     * 上传分块
     * @param index 待上传分块索引数组中的起始位置
     * @throws CanceledException
     * @throws IOException
     * @throws RespException
     */
    private void uploadBlocks(int index) throws CanceledException, IOException, RespException {
        // Walks pendingBlockIndexes from the given position. Each pass sends one block, and only a
        // success moves index forward, so a retryable failure resends the same block.
        while (!canceled) {
            byte[] blockBytes = null;
            try {
                // On a read failure the error is reported and the method returns without
                // completing the session.
                blockBytes = readBlock(index);
            } catch (UpYunException e) {
                notifyError(e);
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("save_token", saveToken);
            params.put("expiration", upyunParam.expiration);
            // The policy names the block's number on the server, not its position in
            // pendingBlockIndexes, and adds the block's hash.
            params.put("block_index", pendingBlockIndexes[index]);
            params.put("block_hash", UpyunFileUtils.hash(blockBytes));
            String policy = UpyunFileUtils.encodePolicy(params);
            String singNature = UpyunFileUtils.sign(params, tokenSecret);

            Map<String, String> headers = new HashMap<>();
            headers.put("policy", policy);
            headers.put("signature", singNature);

            File file = new File(uploadFilePath);
            String name = file.getName();
            String api = "https://m0.api.upyun.com/" + upyunParam.bucket + "/";
            try {
                new UpyunHttpClient().uploadBlock(api, name, blockBytes, headers);
                if (!canceled) {
                    // Uses the position before it is advanced: with 4 pending blocks, position 2
                    // reports 200 / 4 = 50, that is 0.5; completeUpload later reports 1.0.
                    int progress = index * 100 / pendingBlockIndexes.length;
                    notifyProgress(progress / 100f);
                }

                // The last pending block triggers the completion request.
                if (index == pendingBlockIndexes.length - 1) {
                    completeUpload();
                    return;
                }
                index++;
            } catch (IOException | RespException e) {
                retryCount++;
                // Retryable failures fall through to the next pass with the same index.
                if (!(retryCount <= 2 && (!(e instanceof RespException) || ((RespException) e).code() / 100 == 5))) {
                    throw e;
                }
            }
        }
        // Reached only when the loop sees the canceled flag.
        throw new CanceledException("upload cancel");
    }

    /**
     * 完成分块上传
     * @throws CanceledException
     * @throws IOException
     * @throws RespException
     */
    private void completeUpload() throws CanceledException, IOException, RespException {
        if (canceled) {
            throw new CanceledException("upload cancel");
        }
        // Completion is signed with token_secret over just expiration and save_token.
        HashMap<String, Object> originalMap = new HashMap<>();
        originalMap.put("expiration", upyunParam.expiration);
        originalMap.put("save_token", saveToken);
        String policy = UpyunFileUtils.encodePolicy(originalMap);
        String signature = UpyunFileUtils.sign(originalMap, tokenSecret);

        Map<String, String> tempHeadMap = new LinkedHashMap<>();
        tempHeadMap.put("policy", policy);
        tempHeadMap.put("signature", signature);
        try {
            String api = "https://m0.api.upyun.com/" + upyunParam.bucket + "/";
            String result = new UpyunHttpClient().post(api, tempHeadMap);
            if (!canceled) {
                // 1.0 is reported as soon as the completion response arrives, before it is parsed.
                notifyProgress(1.0f);
            }
            uploadResult = JsonUtils.fromJson(result, UploadResult.class);
            if (uploadResult == null) {
                throw new IllegalStateException("mergeRequest失败");
            }
        } catch (IOException | RespException e) {
            retryCount++;
            if (retryCount <= 2 && (!(e instanceof RespException) || ((RespException) e).code() / 100 == 5)) {
                completeUpload();
            } else {
                throw e;
            }
        }
    }

    /**
     * 绑定视频
     */
    private int bindVideo() throws Exception {

        StringBuilder stringBuilder = new StringBuilder();
        // Joins the task ids with commas and then cuts the trailing comma, so ids 7 and 9 become
        // "7,9"; with no ids, tasks stays null.
        for (int i = 0; i < uploadResult.mTaskIds.length; i++) {
            stringBuilder.append(uploadResult.mTaskIds[i]);
            stringBuilder.append(",");
        }
        String tasks = null;
        if (stringBuilder.length() > 0) {
            tasks = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        currentRequest = new UpyunVideoNotifyRequest(tasks, uploadFilePath, appSource);
        NotifyModel result = (NotifyModel) currentRequest.execute();
        // A mid of 0 is treated as a failed binding.
        if (result == null || result.mid == 0) {
            throw new IllegalStateException("视频关联失败");
        }
        return result.mid;
    }

    /**
     * 根据index读取不同块大小
     * @param index 待上传分块索引数组中的位置
     * @throws UpYunException
     */
    private byte[] readBlock(int index) throws UpYunException {
        if (index > totalBlockCount) {
            throw new UpYunException("readBlockByIndex: the index is bigger than totalBlockNum.");
        }

        byte[] blockbuff = new byte[UpyunBlockConfig.BLOCK_SIZE];
        int readSize = 0;
        try {
            // The block at server index n starts n * BLOCK_SIZE bytes into the file.
            int offset = pendingBlockIndexes[index] * UpyunBlockConfig.BLOCK_SIZE;
            blockFile.seek(offset);
            readSize = blockFile.read(blockbuff, 0, UpyunBlockConfig.BLOCK_SIZE);

        } catch (IOException ex) {
            throw new UpYunException(ex.getMessage());
        }
        // The last block of a file can be shorter than BLOCK_SIZE, so the buffer is trimmed to the
        // bytes actually read.
        if (readSize < UpyunBlockConfig.BLOCK_SIZE) {
            byte[] tmp = new byte[readSize];
            System.arraycopy(blockbuff, 0, tmp, 0, readSize);
            return tmp;
        }
        return blockbuff;
    }

    private int[] parsePendingBlocks(JSONArray array) throws JSONException {
        // Works in two passes: the first counts zeros to size the array, and the second records
        // their positions, so status [1,0,1,0] yields [1,3].
        int count = 0;
        for (int i = 0; i < array.length(); i++) {
            if (array.getInt(i) == 0) {
                count++;
            }
        }
        int[] blocks = new int[count];
        for (int i = 0, k = 0; i < array.length(); i++) {
            if (array.getInt(i) == 0) {
                blocks[k] = i;
                k++;
            }
        }
        return blocks;
    }
}
