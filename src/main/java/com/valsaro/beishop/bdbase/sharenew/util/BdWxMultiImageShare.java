/*
 * Shares several images to a platform from PlatformFactory and logs the outcome as an analytics
 * event. shareMultiImages waits for storage permission from the hosting Activity, collects local
 * image paths in the Callback's ShareInfo, downloading remote ones into the external cache under
 * hashed names, and then calls shareWithPlatform. Permission refusal, a failed download or a
 * failed platform share is reported through onShareFailed.
 */
package com.valsaro.beishop.bdbase.sharenew.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.ShareInfo;
import com.minebex.common.share.platform.Platform;
import com.minebex.common.share.platform.PlatformFactory;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.view.AsyncTaskQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BdWxMultiImageShare {

  public static void shareMultiImages(final Context context, final List<String> imagePaths, final String title, final Callback callback) {

    // Null when no Activity is found; then no permission is requested and the callback hears
    // nothing.
    Activity activity = getActivity(context);
    PermissionListener listener = new PermissionListener() {
      @Override
      public void execute() {
        // Context and a new ShareInfo are stored on the callback each time, so reusing one
        // Callback overwrites the earlier share's state.
        callback.context = context;
        callback.shareInfo = new ShareInfo();
        callback.shareInfo.content = title;
        callback.shareInfo.images = new ArrayList<>(imagePaths.size());
        AsyncTaskQueue imageLoaderQueue = new AsyncTaskQueue();
        for (String path : imagePaths) {
          if (path.startsWith("http") || path.startsWith("https")) {
            // md5 of the URL plus .png when the URL contains .png, else .jpg; the same URL reuses
            // the same cache file.
            String name = SecurityUtils.md5(path.getBytes());
            if (path.contains(".png")) {
              name += ".png";
            } else {
              name += ".jpg";
            }
            String localPath = new File(context.getExternalCacheDir(), name).getPath();
            callback.shareInfo.images.add(localPath);
            imageLoaderQueue.addTask(new ShareImageLoadTask(context, path, localPath));
          } else if (new File(path).exists()) {
            callback.shareInfo.images.add(path);
          }
        }
        // results is not read, since shareInfo.images already holds every target path; the first
        // failed task ends the share as failed.
        imageLoaderQueue.setListener(new AsyncTaskQueue.OnTaskFinishListener<String>() {
          @Override
          public void onAllTasksFinished(List<String> results) {
            callback.shareWithPlatform();
          }

          @Override
          public void onTaskFailed() {
            callback.onShareFailed();
          }
        });

        // No remote images means the platform share starts immediately.
        if (imageLoaderQueue.getTaskCount() != 0) {
          imageLoaderQueue.runNextTask();
        } else {
          callback.shareWithPlatform();
        }

      }

      @Override
      public void showDenied() {
        // Refusal counts as a failed share before the explanation dialog opens.
        callback.onShareFailed();
        PermissionsHelper.showPermissionDialog(getActivity(context),R.string.string_permission_external_storage);
      }

      @Override
      public void showNeverAsk() {
        callback.onShareFailed();
        PermissionsHelper.showPermissionDialog(getActivity(context),R.string.string_permission_external_storage);
      }
    };

    if (activity instanceof PermissionCheckListener) {
      ((PermissionCheckListener) activity).startPermissionCheck(listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
  }

  private static Activity getActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper)context).getBaseContext();
    }
    return null;
  }

  /**
   * Holds the share state set by shareMultiImages and doubles as a DownloadListener; onSuccess
   * shares when completedCount reaches totalCount, and onFailed fails the share.
   */
  public static abstract class Callback implements DownloadManager.DownloadListener {

    private Context context;

    ShareInfo shareInfo;
    int totalCount;
    int completedCount;

    public abstract void onShareSuccess();
    public abstract void onShareFailed();

    @Override
    public void onFailed() {
      onShareFailed();
    }

    @Override
    public void onProgress(float v) {
    }

    @Override
    public final void onSuccess() {
      // Synchronized so simultaneous completions each increment once; with totalCount 2, the
      // second success triggers shareWithPlatform.
      synchronized (this) {
        completedCount++;
        if (completedCount == totalCount) {
          shareWithPlatform();
        }
      }
    }

    private void shareWithPlatform() {
      Platform platform = PlatformFactory.getPlatform(10);
      if (platform != null) {
        // The result listener logs a "share" analytics event and reports the result to this
        // callback.
        platform.setOnShareListener(new Platform.OnShareListener() {
          @Override
          public void onShareResult(boolean success, String target, ShareInfo shareInfo, String extraCode) {
            Map<String, Object> analyseArgs = new HashMap<>();
            // status is 0 on success and 1 on failure; title and url come from the ShareInfo the
            // platform passes back, and shareMultiImages sets only content and images.
            analyseArgs.put("status", success?0:1);
            analyseArgs.put("target_platform", target);
            analyseArgs.put("title", shareInfo.title);
            analyseArgs.put("url", shareInfo.url);
            AnalyseTracker.getInstance().onEvent("share", analyseArgs);
            if (success) {
              onShareSuccess();
            } else {
              onShareFailed();
            }
          }
        });
      }
      platform.share(context, shareInfo);
    }
  }
}
