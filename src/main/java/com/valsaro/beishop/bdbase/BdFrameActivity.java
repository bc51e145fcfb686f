/*
 * Activity base that runs a PermissionListener once the requested runtime permissions are held,
 * asking the system for them when they are not. The listener is kept in a field between the
 * request and onRequestPermissionsResult, where it gets execute, showDenied or showNeverAsk and is
 * then cleared. A second check started before the result arrives replaces the first listener.
 */
package com.valsaro.beishop.bdbase;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsaro.minebex.frame.FrameActivity;

import permissions.dispatcher.PermissionUtils;

public class BdFrameActivity extends FrameActivity implements PermissionCheckListener{
    private PermissionListener pListener;
    private static final int PERMISSION_REQUEST_CODE= 0;
    @Override
    public void startPermissionCheck(final PermissionListener listener, String... permission) {
        this.pListener = listener;
        if (!PermissionUtils.hasSelfPermissions(this,permission)) {
            //没有权限,申请权限
            ActivityCompat.requestPermissions(this, permission,PERMISSION_REQUEST_CODE);
        }else {
            //有权限
            listener.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Apps targeting below Android M get their permissions at install time, so the actual
            // permission state is checked instead of the grant results.
            if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(this,permissions)) {
                if(pListener!=null){
                    pListener.showDenied();
                }
                pListener = null;
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // permission was granted
                if(pListener!=null){
                    pListener.execute();
                }

            } else {
                //根据是否勾选了“不再询问”按钮区分不同情况
                if (PermissionUtils.shouldShowRequestPermissionRationale(this,permissions)) {
                    if(pListener!=null) {
                         pListener.showDenied();
                    }
                }else {
                    if(pListener!=null){
                        pListener.showNeverAsk();
                    }
                }
            }
            pListener = null;
        }
    }
}
