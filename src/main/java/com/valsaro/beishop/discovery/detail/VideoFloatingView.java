/*
 * A floating overlay window that shows a video player outside the app, with a close icon, and can
 * be dragged around the screen. Showing first checks the overlay permission. Without it, a dialog
 * can send the user to the system settings and set goToRequestPermission, which a caller can read
 * to know a settings trip was started. addPlayerView puts the player and close icon into the view;
 * addToWindow adds the view as an overlay window. Touches feed a GestureDetector: scrolling moves
 * the window, and lifting the finger snaps it to the nearer side edge. hideView removes the window
 * and resets the showing state.
 */
package com.valsaro.beishop.discovery.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.OverlayPermissionHelper;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.discovery.R;

public class VideoFloatingView extends FrameLayout implements GestureDetector.OnGestureListener {

    private final Context context;
    /**
     * Sizes in dp, passed through DisplayUtils.dp2px before use: the close icon's side, the gap
     * kept from the side edges and the initial top offset.
     */
    private final static float ICON_SIZE = 20f;
    private final static float EDGE_MARGIN = 12;
    private final static float TOP_MARGIN = 88;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean showing = false;
    private GestureDetector gestureDetector;
    private float downX;
    private float downY;
    private int videoWidth;
    private int videoHeight;
    /**
     * True only after the user accepted the permission dialog; reset by each tryToShowView call.
     */
    private boolean goToRequestPermission = false;

    private OnPermissionListener permissionListener;
    private IjkVideoView playerView;

    public void setOnPermissionListener(OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public boolean isGoToRequestPermission() {
        return goToRequestPermission;
    }

    public VideoFloatingView(@NonNull Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
    }

    public VideoFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * With permission, the window is added and the listener's onGranted runs. Without it, only the
     * dialog is shown; onGranted is not called, even if permission is granted later.
     */
    public void tryToShowView(int width, int height) {
        goToRequestPermission = false;
        if (BdUtils.canDrawOverlays()) {
            addToWindow(width, height);
            if (permissionListener != null) {
                permissionListener.onGranted();
            }
        } else {
            requestOverlayPermission();
        }
    }

    public void checkPermission() {
        if (!BdUtils.canDrawOverlays()) {
            requestOverlayPermission();
        }
    }

    public boolean hasPermission() {
        return BdUtils.canDrawOverlays();
    }

    private void requestOverlayPermission() {
        CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setMessageText("视频小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setCancelButton("否", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionListener != null) {
                    permissionListener.onDenied();
                }
                dialog.dismiss();
            }
        });
        dialog.setOkButton("是", new OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                // On M and later the standard overlay-permission settings screen is opened; older
                // versions use OverlayPermissionHelper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                    );
                    context.startActivity(intent);
                } else {
                    OverlayPermissionHelper helper = new OverlayPermissionHelper(context);
                    helper.requestPermission();
                }
                goToRequestPermission = true;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A zero or negative size is ignored and nothing is added. The close icon is added after the
     * player so it draws on top, at the top-right corner.
     */
    public void addPlayerView(IjkVideoView playerView, int width, int height) {
        if (height <= 0 || width <= 0) {
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        playerView.setLayoutParams(params);
        this.playerView = playerView;
        addView(playerView);

        ImageView iv = new ImageView(playerView.getContext());
        iv.setImageResource(R.drawable.ic_float_close);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                DisplayUtils.dp2px(ICON_SIZE), DisplayUtils.dp2px(ICON_SIZE)
        );
        ivParams.gravity = Gravity.RIGHT;
        iv.setLayoutParams(ivParams);
        iv.setOnClickListener(this::onCloseClicked);

        addView(iv);
    }

    private void onCloseClicked(View v) {
        pause();
        hideView();
    }

    public IjkVideoView getPlayerView() {
        return playerView;
    }

    public void pause() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resume() {
        if (playerView != null) {
            playerView.start();
        }
    }

    /**
     * Negative times are ignored.
     */
    public void seekTo(int time) {
        if (time < 0) {
            return;
        }
        if (playerView != null) {
            playerView.seekTo(time);
        }
    }

    /**
     * Returns 0 when no player has been attached.
     */
    public int getCurrentPosition() {
        return playerView == null ? 0 : playerView.getCurrentPosition();
    }

    public void addToWindow(int width, int height) {
        // An already showing window is only re-laid out with its existing params; the new width
        // and height are ignored.
        if (showing && windowManager != null) {
            windowManager.updateViewLayout(this, layoutParams);
            return;
        }

        if (width <= 0 || height <= 0) {
            return;
        }

        this.videoWidth = width;
        this.videoHeight = height;

        windowManager = (WindowManager) AppGlobals.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Uses TYPE_APPLICATION_OVERLAY on O and later, where app windows may no longer use
        // TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE leaves key and input focus with the window below.
        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Starts at the right edge: for a 1080 px screen, a margin that converts to 36 px and a
        // 400 px video, x = 1080 - 36 - 400 = 644.
        layoutParams.x = BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(EDGE_MARGIN) - width;
        layoutParams.y = DisplayUtils.dp2px(TOP_MARGIN);
        layoutParams.width = width;
        layoutParams.height = height;

        windowManager.addView(this, layoutParams);
        showing = true;
    }

    public void hideView() {
        if (windowManager != null) {
            // removeViewImmediate detaches synchronously. Nulling windowManager afterwards makes
            // the next addToWindow add a fresh window instead of updating the removed one.
            windowManager.removeViewImmediate(this);
        }
        windowManager = null;
        showing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The snap runs before the event reaches the gesture detector.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Snap to the nearer horizontal screen edge on release
            if (layoutParams.x < BdUtils.getScreenWidth(context) / 2 - videoWidth / 2) {
                layoutParams.x = DisplayUtils.dp2px(EDGE_MARGIN);
            } else {
                layoutParams.x = BdUtils.getScreenWidth(context)
                        - DisplayUtils.dp2px(EDGE_MARGIN)
                        - videoWidth;
            }

            windowManager.updateViewLayout(this, layoutParams);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downX = e.getRawX();
        downY = e.getRawY();

        // Returning true keeps the detector receiving the rest of the gesture, which onScroll
        // needs.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float newX = e2.getRawX();
        float newY = e2.getRawY();
        // downX and downY are replaced after each move, so moveX and moveY are the step since the
        // last scroll event rather than since the finger went down. Each step is added to the
        // window position, then x and y are clamped between 0 and the screen width or height.
        float moveX = newX - downX;
        float moveY = newY - downY;
        layoutParams.x += moveX;
        layoutParams.y += moveY;

        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        }
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
        if (layoutParams.x > BdUtils.getScreenWidth(context)) {
            layoutParams.x = BdUtils.getScreenWidth(context);
        }
        if (layoutParams.y > BdUtils.getScreenHeight(context)) {
            layoutParams.y = BdUtils.getScreenHeight(context);
        }

        windowManager.updateViewLayout(this, layoutParams);

        downX = newX;
        downY = newY;

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    public interface OnPermissionListener {
        void onGranted();
        void onDenied();
    }
}
