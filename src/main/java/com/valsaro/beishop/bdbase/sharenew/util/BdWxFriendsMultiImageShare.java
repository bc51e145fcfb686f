/*
 * Shares several images at once through ShareSender once storage permission is granted.
 * shareMultiImages fills the Callback's ShareInfo with the title and one path per usable image,
 * downloading remote images into the external cache first, then the Callback sends the share and
 * reports finish or cancel.
 */
package com.valsaro.beishop.bdbase.sharenew.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.minebex.common.share.ShareInfo;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.view.AsyncTaskQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class BdWxFriendsMultiImageShare {

  private BdWxFriendsMultiImageShare() {

  }

  public static void shareMultiImages(final Context context, final List<String> imagePaths, final String title, final Callback callback) {

    // Null when no Activity wraps the context; the instanceof check below then fails, no
    // permission is requested and the callback is never called.
    Activity activity = getActivity(context);
    PermissionListener listener = new PermissionListener() {
      @Override
      public void execute() {
        callback.context = context;
        callback.shareInfo = new ShareInfo();
        callback.shareInfo.content = title;
        callback.shareInfo.images = new ArrayList<>(imagePaths.size());
        AsyncTaskQueue imageLoaderQueue = new AsyncTaskQueue();
        for (String path : imagePaths) {
          if (path.startsWith("http") || path.startsWith("https")) {
            // The cache name is the URL's md5 plus an extension: a URL containing .png anywhere,
            // even in its query, gets .png and any other gets .jpg, so one URL always maps to one
            // file.
            String name = SecurityUtils.md5(path.getBytes());
            if (path.contains(".png")) {
              name += ".png";
            } else {
              name += ".jpg";
            }
            String localPath = new File(context.getExternalCacheDir(), name).getPath();
            // The target path is listed before its download runs, keeping images in input order.
            callback.shareInfo.images.add(localPath);
            imageLoaderQueue.addTask(new ShareImageLoadTask(context, path, localPath));
          } else if (new File(path).exists()) {
            callback.shareInfo.images.add(path);
          }
        }
        imageLoaderQueue.setListener(new AsyncTaskQueue.OnTaskFinishListener<String>() {
          @Override
          public void onAllTasksFinished(List<String> results) {
            callback.shareNow();
          }

          @Override
          public void onTaskFailed() {
            callback.onShareCancelled();
          }
        });

        // With nothing to download the share goes out at once; otherwise the queue starts, sharing
        // after the last task or cancelling on the first failure.
        if (imageLoaderQueue.getTaskCount() != 0) {
          imageLoaderQueue.runNextTask();
        } else {
          callback.shareNow();
        }

      }

      @Override
      public void showDenied() {
        callback.onShareCancelled();
        PermissionsHelper.showPermissionDialog(getActivity(context),R.string.string_permission_external_storage);
      }

      @Override
      public void showNeverAsk() {
        callback.onShareCancelled();
        PermissionsHelper.showPermissionDialog(getActivity(context),R.string.string_permission_external_storage);
      }
    };

    if (activity instanceof PermissionCheckListener) {
      ((PermissionCheckListener) activity).startPermissionCheck(listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
  }

  /**
   * Walks the base-context chain, since a context may wrap the Activity; returns null when the
   * chain ends without one.
   */
  private static Activity getActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper)context).getBaseContext();
    }
    return null;
  }

  public static abstract class Callback implements DownloadManager.DownloadListener {

    private Context context;

    ShareInfo shareInfo;
    int totalCount;
    int completedCount;

    public abstract void onShareFinished();
    public abstract void onShareCancelled();

    @Override
    public void onFailed() {
      onShareCancelled();
    }

    @Override
    public void onProgress(float v) {
    }

    /**
     * Counts finished downloads under a lock so concurrent completions each count once; with
     * totalCount 3, the third success sends the share.
     */
    @Override
    public final void onSuccess() {
      synchronized (this) {
        completedCount++;
        if (completedCount == totalCount) {
          shareNow();
        }
      }
    }

    private void shareNow() {
      new ShareSender().share(context, shareInfo);
      onShareFinished();
    }
  }
}
