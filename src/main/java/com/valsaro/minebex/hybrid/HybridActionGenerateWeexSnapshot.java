/*
 * Renders a Weex template off screen into an image and returns its file path and, when asked, its
 * base64 text to the hybrid callback. doAction claims the activity's decor view as a one-at-a-time
 * lock, parses the parameters, arms a timeout on a Handler and checks storage permission before
 * generateSnapshot runs. An image already saved for the template is decoded by BitmapLoadTask;
 * otherwise the template is downloaded, passed to the Handler and rendered by a lazily built
 * WXSDKInstance, whose laid-out view feeds SnapshotTask. Errors reported through onRequestError
 * and the success path both end in onDestroy, which frees the lock and cancels pending work.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.io.FileStreamHelper;
import com.valsaro.minebex.module.hybird.HybirdCacheManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.util.ErrorReport;
import com.valsaro.minebex.util.Singleton;
import com.valsaro.minebex.util.SnapshotError;
import com.valsaro.minebex.util.SnapshotModel;
import com.valsaro.minebex.util.SnapshotUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.component.PostLayout;
import com.valsaro.minebex.weex.component.PosterView;
import com.valsaro.minebex.weex.utils.JsCodeCheckUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面：生成Weex快照
 *  --参数：--<br/>
 *  1.weex_data 快照数据
 *  2.timeout 超时时间
 *  3.disable_use_cache 是否禁用缓存
 *  4.image_width 图片宽度
 *  5.weex_source weex资源（url）
 *  6.delay 延时时间
 *  --结果--<br/>
 *  resp 返回数据，结构为{local_url:图片路径,image_base64:图片base64格式}
 *  --错误码--<br/>
 *  20.js模版错误<br/>
 *  21.渲染超时<br/>
 *  22.模版解析出错<br/>
 *  23.模版url地址加载失败<br/>
 *  24.获取数据失败<br/>
 *  25.队列正忙<br/>
 *  100.base64为空<br/>
 */
@HyDefine(desc = "生成Weex快照",
        log = "2019年12月30日",
        maintainer = "hao.li")
@HyParamDefine(param = {
        @ParamsDefine(desc = "weex_data", name = "weex_data", necessary = true, type = "Object"),
        @ParamsDefine(desc = "超时时间", name = "timeout", necessary = false, type = "Long"),
        @ParamsDefine(desc = "是否禁用缓存", name = "disable_use_cache", necessary = false, type = "Boolean"),
        @ParamsDefine(desc = "图片宽度", name = "image_width", necessary = false, type = "Int"),
        @ParamsDefine(desc = "weex资源（url）", name = "weex_source", necessary = false, type = "Object"),
        @ParamsDefine(desc = "延时时间", name = "delay", necessary = false, type = "Int")
})
@HyResultDefine(resp = @ParamsDefine(desc = "返回数据", name = "data", necessary = true, type = "Object"))
public class HybridActionGenerateWeexSnapshot implements HybridAction,
        LifeCycle.OnCloseListener,
        LifeCycle.OnRequestPermissionsResultListener, IWXRenderListener {

    private static final String LOG_TAG = "GenerateWeexSnapshot";
    // Passed to WXSDKInstance.render as the page name, while LOG_TAG is used only for log output.
    private static final String TAG = "HybridActionGenerateWeexSnapshot";

    // Kept so onDestroy can cancel them while still running; mSnapshotTask is replaced on each
    // render or cache load.
    private BitmapLoadTask mBitmapTask;
    private SnapshotTask mSnapshotTask;

    // Key enqueued on the semaphore when the instance is built and released in onRenderSuccess.
    private static final String ON_RENDER_SUCCESS = "onRenderSuccess";


    // Any HTTP status at or above this, such as 304 or 500, is treated as failure code 24, while
    // 200 passes.
    private static final int ERROR_CODE_300 = 300;
    // MESSAGE_OF_JS_RENDER carries downloaded template code in a Bundle; MESSAGE_OF_JS_ERROR
    // carries a SnapshotError in obj and also serves as the timeout message.
    private static final int MESSAGE_OF_JS_RENDER = 0;
    private static final int MESSAGE_OF_JS_ERROR = 1;
    private static final int REQUEST_PERMISSION_CODE = 0;

    private static final int BYTE_4096 = 4096;

    // Both are requested together, but checkPermissions tests only the write permission and
    // onRequestPermissionsResult reads only the first result.
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    // Target bitmap width in pixels; SnapshotTask scales the measured view to this width whatever
    // the screen width is.
    private static final int BASE_WIDE = 1080;

    // Created in initData and set to null in onDestroy, after which sends from network callbacks
    // are dropped.
    private Handler mHandler;

    private Context mContext;

    // Activity decor view whose R.id.tag_snapshot tag holds the active callback, acting as a
    // per-window busy lock.
    private View mRootView;

    private SnapshotModel mWXSnapshotModel;

    private HybridActionCallback mCallback;

    private PosterView.Semaphore mSemaphore;

    private ErrorReport mErrorReport;

    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

    // The format is used both to look up an existing snapshot file and to save a new one, so set
    // it before doAction for the two to agree.
    public void setCompressFormat(Bitmap.CompressFormat compressFormat){
        mCompressFormat = compressFormat;
    }


    // Builds the Weex instance on the first get(), which happens in the render message handler
    // after doAction has set mContext; onDestroy sets it to null after tearing the instance down.
    private Singleton<WXSDKInstance> mInstanceSingleton = new Singleton<WXSDKInstance>() {
        @Override
        protected WXSDKInstance create() {
            WXSDKInstance instance = new WXSDKInstance(mContext);
            instance.registerRenderListener(HybridActionGenerateWeexSnapshot.this);

            RenderContainer container = new RenderContainer(mContext);

            // execute() posts the layout to mHandler's thread instead of running it in place, and
            // does nothing once onDestroy has cleared mHandler.
            mSemaphore = new PosterView.Semaphore(0) {
                @Override
                public void execute() {
                    if (mHandler == null)
                        return;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Root view of the rendered Weex tree; null means nothing was
                            // rendered, so no layout or snapshot follows.
                            View rootView = instance.getRootComponent().getRealView();
                            if (rootView == null)
                                return;
                            // Only a PostLayout root is given a fresh SnapshotTask with no bitmap
                            // and an empty path, so that task draws the view itself; other roots
                            // are laid out but get no task here.
                            if(rootView instanceof PostLayout){
                                // 设置AsyncTask
                                mSnapshotTask = new SnapshotTask(null,"");
                                ((PostLayout)rootView).setTask(mSnapshotTask,mWXSnapshotModel,mHandler);
                            }
                            // Width is the screen width in UNSPECIFIED mode, height is exactly the
                            // root component's Weex layout height, truncated by the cast, e.g.
                            // 2400.7 becomes 2400.
                            rootView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(mContext), View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec((int) instance.getRootComponent().getLayoutHeight(), View.MeasureSpec.EXACTLY));
                            // Lays the view out at the origin with its measured size, giving it
                            // real bounds to draw into.
                            rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                        }
                    });
                }
            };
            //初始化信号量
            mSemaphore.enqueue(ON_RENDER_SUCCESS);

            instance.setRenderContainer(container);
            // Exposes the semaphore and the error reporter to Weex components through the
            // instance's user-track parameters.
            instance.addUserTrackParameter("semaphore",mSemaphore);

            // Reports straight to onRequestError on the current thread, unlike handleError, which
            // goes through the handler.
            mErrorReport = new ErrorReport() {
                @Override
                public void report(int errorCode, String errorMsg) {
                    onRequestError(errorCode, errorMsg);
                }
            };
            instance.addUserTrackParameter("error",mErrorReport);

            return instance;
        }
    };

    // Screen width in pixels, or 0 when the context is null.
    public static int getWidth(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void doAction(JSONObject param, final WebView webView, Context context, final HybridActionCallback callback) {
        // Non-activity contexts are ignored and the callback is never called.
        if (context instanceof Activity) {
            //处理列队处理
            interceptAction(context, callback);
            // interceptAction has either stored this callback as the tag or already answered with
            // code 25; in the latter case the tag belongs to another request and this one stops
            // here, leaving that request untouched.
            if (mRootView.getTag(R.id.tag_snapshot) != callback) {
                return;
            }
            mCallback = callback;
            mContext = context;
            //初始化数据
            initData(param);
            // Registering lets the activity deliver onClose and permission results; onDestroy
            // unregisters.
            if (context instanceof LifeCycleListener) {
                ((LifeCycleListener) context).addListener(this);
            }
            // Paired with markEnd in deliverResult.
            SnapshotUtils.markStart();
            // When permission has to be requested, generateSnapshot runs later from
            // onRequestPermissionsResult instead.
            if (checkPermissions((Activity) context)) {
                generateSnapshot(true);
            }
        }
    }

    /**
     * 处理列队问题
     */
    private void interceptAction(Context context, HybridActionCallback callback) {
        // The decor view is shared by every action on this window, so its tag works as a lock
        // across action instances.
        mRootView = ((Activity) context).getWindow().getDecorView();
        if (mRootView.getTag(R.id.tag_snapshot) != null) {
            callback.actionDidFinish(new HybridActionError(25, "队列正忙"), null);
            return;
        }
        mRootView.setTag(R.id.tag_snapshot, callback);
    }

    /**
     * 初始化
     */
    private void initData(JSONObject param) {
        // Order matters: prepare and prepareHandler both need the parsed model, and the handler
        // must exist before any download result can be posted.
        mWXSnapshotModel = SnapshotModel.parse(param);
        SnapshotUtils.prepare(mContext,mWXSnapshotModel);
        // The timeout countdown starts here, before permission is checked, so time spent in a
        // permission dialog counts against it.
        mHandler = prepareHandler(mWXSnapshotModel.getJsonData(), mWXSnapshotModel.timeout);
    }

    /**
     * 优先从缓存生成快照，否则按url渲染
     */
    private void generateSnapshot(boolean useHybridCache){
        String bundleUrl = mWXSnapshotModel.bundleUrl;
        // The cache lookup is skipped when the caller set disable_use_cache or when this is called
        // with false.
        if (useHybridCache &&  !mWXSnapshotModel.disableUseCache) {
            String path = HybirdCacheManager.getCachePath(bundleUrl);
            if (!TextUtils.isEmpty(path)) {
                try {
                    FileInputStream fis = FileStreamHelper.openStream(path.replace("file://", ""));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[BYTE_4096];
                    int len;
                    while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    // The cached template is decoded as UTF-8; a true result means an image for it
                    // already exists on disk and loading has started, so no network fetch is made.
                    if (generateSnapshotFromCache(new String(baos.toByteArray(), "utf-8"))) {
                        Log.d(LOG_TAG, "hit cache by hybrid cache");
                        return;
                    } else {
                        Log.d(LOG_TAG, "do not hit cache by  hybrid cache");
                    }
                } catch (Exception e) {
                    // Any read error falls through to the network path below.
                    e.printStackTrace();
                }
            }
        }
        // An empty bundle URL starts no fetch, leaving the timeout to end the action.
        if (!TextUtils.isEmpty(bundleUrl)) {
            renderByUrl(bundleUrl);
        }
    }

    /**
     * 从缓存读取
     */
    private boolean generateSnapshotFromCache(String jsCode) {
        // Stored in the model before the path lookup, so getSnapshotPath sees this template code.
        mWXSnapshotModel.jsCode = jsCode;
        String result = SnapshotUtils.getSnapshotPath(mContext, mWXSnapshotModel, mCompressFormat);
        File file = new File(result);
        boolean fileExists = file.exists();
        if (fileExists) {
            // Decoding runs in the background; its result feeds a SnapshotTask that already holds
            // the bitmap.
            mBitmapTask = new BitmapLoadTask(file);
            mBitmapTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
        return fileExists;
    }


    @Override
    public boolean onClose(Activity activity) {
        // Closing the activity tears down any snapshot still in progress.
        onDestroy();
        return false;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
    }

    /**
     * 准备handler
     */
    private Handler prepareHandler(final String bundleUrl, long timeout) {
        // new Handler() with no Looper binds to the calling thread's Looper, so network results
        // and the timeout are handled on the thread that ran doAction.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //处理JS渲染
                super.handleMessage(msg);
                switch (msg.what) {
                    // Reported errors and the timeout both arrive here and end the action through
                    // onRequestError.
                    case MESSAGE_OF_JS_ERROR:
                        SnapshotError error = (SnapshotError) msg.obj;
                        onRequestError(error.code, error.message);
                        break;
                    case MESSAGE_OF_JS_RENDER:
                        // After onDestroy the singleton is null, so a late download result is
                        // dropped.
                        if (mInstanceSingleton == null || mInstanceSingleton.get() == null)
                            return;
                        Bundle extras = msg.getData();
                        if (extras == null) {
                            SnapshotError handlerError = new SnapshotError(24, "获取数据失败");
                            handleError(handlerError);
                            break;
                        }
                        String jsCode = extras.getString("jsCode");

                        // A downloaded template may still match an image saved earlier; if so it
                        // is loaded from disk instead of rendered.
                        boolean fileExists = generateSnapshotFromCache(jsCode);
                        if (fileExists){
                            Log.d(LOG_TAG, "hit cache by disk");
                            break;
                        }

                        Map<String, Object> options = new HashMap<>();
                        String url = extras.getString("url");
                        options.put("bundleUrl", url);
                        // The JSON data handed to prepareHandler as bundleUrl goes in render's
                        // fourth argument, which Weex takes as initial data, while the real URL
                        // travels in options.
                        mInstanceSingleton.get().render(
                                TAG,
                                jsCode,
                                options,
                                bundleUrl,
                                WXRenderStrategy.APPEND_ASYNC);
                        Log.d(LOG_TAG, "开始渲染");

                        break;
                    default:
                        break;
                }
            }
        };

        // Armed once per handler: after timeout milliseconds it reports code 21 unless onDestroy
        // has removed it first.
        Message handlerMessage = Message.obtain();
        handlerMessage.what = MESSAGE_OF_JS_ERROR;
        handlerMessage.obj = new SnapshotError(21, "渲染超时");
        handler.sendMessageDelayed(handlerMessage, timeout);
        return handler;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Only the first grant result decides, which is the read permission listed first in
            // PERMISSIONS_STORAGE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generateSnapshot(true);
            } else if (mContext instanceof Activity) {
                // On denial a dialog is shown; both of its choices end the action with code 2, the
                // settings choice with an empty message.
                PermissionsHelper.showPermissionDialog(((Activity) mContext),
                        R.string.string_permission_external_storage,
                        false,
                        new PermissionsHelper.NegativeCallBack() {
                            @Override
                            public void onGoToSettings() {
                                onRequestError(2, "");
                            }

                            @Override
                            public void onCancel() {
                                onRequestError(2, "图片获取失败");
                            }
                        });
            }
        }
    }

    /**
     * 请求无效
     */
    private void onRequestError(int errorCode, String errorMsg) {
        // hybrid回调
        mCallback.actionDidFinish(new HybridActionError(errorCode, errorMsg), null);
        Log.d(LOG_TAG, errorMsg);
        // Cleanup follows the callback, so the lock is freed and the timeout removed once the
        // caller has the error.
        onDestroy();
    }


    // Releases everything a run holds; each step is guarded by a null or state check, so a second
    // call does nothing more.
    private void onDestroy() {

        Log.d(LOG_TAG, "销毁");

        if (mInstanceSingleton != null && mInstanceSingleton.isCreated()) {
            mInstanceSingleton.get().onActivityPause();
            mInstanceSingleton.get().onActivityStop();
            mInstanceSingleton.get().onActivityDestroy();
            // Nulling the singleton stops the handler from rendering again.
            mInstanceSingleton = null;
        }
        if (mHandler != null) {
            // Removing MESSAGE_OF_JS_ERROR also drops the pending timeout.
            mHandler.removeMessages(MESSAGE_OF_JS_RENDER);
            mHandler.removeMessages(MESSAGE_OF_JS_ERROR);
            mHandler = null;
        }
        if (mRootView != null) {
            // Clearing the tag frees the window for the next snapshot request.
            mRootView.setTag(R.id.tag_snapshot, null);
            mRootView = null;
        }

        if (mContext instanceof LifeCycleListener) {
            ((LifeCycleListener) mContext).removeListener(this);
        }

        // Only unfinished tasks are cancelled; a cancelled AsyncTask does not reach onPostExecute,
        // so no late result is delivered.
        if (mBitmapTask != null && mBitmapTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBitmapTask.cancel(true);
            mBitmapTask = null;
        }

        if (mSnapshotTask != null && mSnapshotTask.getStatus() != AsyncTask.Status.FINISHED){
            mSnapshotTask.cancel(true);
            mSnapshotTask = null;
        }
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.d(LOG_TAG, "onRenderSuccess");
        // Releases the key enqueued in the singleton's create().
        mSemaphore.release(ON_RENDER_SUCCESS);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.d(LOG_TAG, "onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any Weex exception, whatever its code, becomes error 22 and ends the action.
        mErrorReport.report(22,"模版解析出错");
    }

    private void renderByUrl(final String bundleUrl) {
        // Only URLs starting with http are fetched; any other value sends nothing and leaves the
        // timeout to report.
        if (bundleUrl.startsWith("http") || bundleUrl.startsWith("https")) {
            Request.Builder builder = new Request.Builder();
            builder.url(bundleUrl).get();
            Request request = builder.build();
            Call call = NetClient.getClient().newCall(request);
            // OkHttp calls back on a background thread, so results are posted to mHandler instead
            // of touching state directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleError(new SnapshotError(23, "模版url地址加载失败"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null || response.code() >= ERROR_CODE_300) {
                        handleError(new SnapshotError(24, "获取数据失败"));
                        return;
                    }
                    String jsCode = new String(response.body().bytes(), "utf-8");
                    // Template text that JsCodeCheckUtils rejects for this URL fails with code 20
                    // before any render.
                    if (!JsCodeCheckUtils.isCompliant(bundleUrl, jsCode)) {
                        handleError(new SnapshotError(20, "js模版错误"));
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = MESSAGE_OF_JS_RENDER;
                    Bundle data = new Bundle();
                    data.putString("url", bundleUrl);
                    data.putString("jsCode", jsCode);
                    message.setData(data);
                    // If the action was already destroyed, mHandler is null and the result is
                    // dropped.
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    // Routes an error to the handler's thread; after onDestroy it is silently dropped.
    private void handleError(SnapshotError snapshotError) {
        Message message = Message.obtain();
        message.what = MESSAGE_OF_JS_ERROR;
        message.obj = snapshotError;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    public boolean checkPermissions(Activity activity) {
        // Below API 22 the check is skipped and true is returned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Returns false so doAction waits; the answer arrives in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    // Turns either a laid-out view or a bitmap already loaded from disk into the result; a null
    // bitmap means views[0] is drawn and saved, otherwise the given bitmap and path are used as
    // they are.
    public class SnapshotTask extends AsyncTask<View, Integer, String> {

        private Bitmap bitmap;
        private String filePath;

        /**
         * Set to true just before the success callback in deliverResult.
         */
        public boolean finished;

        public SnapshotTask(Bitmap bitmap,String filePath){
            this.bitmap = bitmap;
            this.filePath = filePath;
        }

        @Override
        protected String doInBackground(View... params) {
            return renderSnapshot(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected String renderSnapshot(View... views) {
            try {
                if (bitmap == null){
                    if (views == null || views[0] == null)
                        return null;
                    View rootView = views[0];
                    //生成bitmap
                    float itemScale = (float) BASE_WIDE / rootView.getMeasuredWidth();
                    bitmap = Bitmap.createBitmap((int) (rootView.getMeasuredWidth() * itemScale), (int) (rootView.getMeasuredHeight() * itemScale), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(itemScale, itemScale);
                    rootView.draw(canvas);
                    Log.d(LOG_TAG, "create bitmap：" + bitmap.getByteCount());
                    //保存bitmap
                    filePath = SnapshotUtils.saveBitmap(mContext, bitmap, mCompressFormat, mWXSnapshotModel);
                    Log.d(LOG_TAG, "save file：" + filePath);
                }
                String base64 = null;
                // base64 is built only when the model asks for it; otherwise null is returned and
                // the file path alone is the result.
                if (mWXSnapshotModel.needBase64()) {
                    base64 = SnapshotUtils.toBase64(bitmap, mWXSnapshotModel);
                }
                // Recycled in both paths, including a bitmap loaded from cache, once its data has
                // been encoded or saved.
                bitmap.recycle();
                bitmap = null;

                return base64;
            } catch (Exception e) {
                // Any failure yields null, which deliverResult turns into code 100 when base64 was
                // needed.
                return null;
            }
        }

        protected void deliverResult(String base64){
            // This goes through onRequestError, so cleanup still happens.
            if (mWXSnapshotModel.needBase64() && TextUtils.isEmpty(base64)) {
                onRequestError(100, "base64为空");
                return;
            }
            // Without base64, an empty path means nothing was saved, reported as code 2.
            if (!mWXSnapshotModel.needBase64() && TextUtils.isEmpty(filePath)) {
                onRequestError(2, "图片获取失败");
                return;
            }

            JSONObject resultJson = new JSONObject();
            try {
                if (mWXSnapshotModel.needBase64()) {
                    resultJson.put("image_base64", base64);
                }
                // local_url is put in every result, alongside base64 when that was requested.
                resultJson.put("local_url", filePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finished = true;
            // hybrid回调
            mCallback.actionDidFinish(null, resultJson);

            // Closes the timing begun by markStart in doAction before onDestroy frees the lock.
            SnapshotUtils.markEnd();

            onDestroy();
        }
    }


    // Decodes a previously saved snapshot file off the main thread and hands the bitmap to a new
    // SnapshotTask.
    private class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {

        public File file;

        BitmapLoadTask(File file){
            this.file = file;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        protected Bitmap decodeBitmap(String... params) {
            Bitmap bitmap = null;
            try {
                // A missing file gives a null bitmap, as does data BitmapFactory cannot decode.
                FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            }
            return bitmap;
        }

        protected void onBitmapLoaded(Bitmap returnedBitmap) {
            // A null bitmap ends the chain here; nothing more is reported until the timeout fires.
            if (returnedBitmap == null){
                return;
            }
            if (returnedBitmap != null) {
                // 设置AsyncTask
                mSnapshotTask = new SnapshotTask(returnedBitmap,file.getAbsolutePath());
                Log.d(LOG_TAG, "cache bitmap size：" + returnedBitmap.getByteCount());
                // Run with no views, since the bitmap is already set and renderSnapshot skips
                // drawing.
                mSnapshotTask.executeOnExecutor(Executors.newCachedThreadPool());
            } else {
                generateSnapshot(false);
            }
        }
    }
}
