/*
 * Hosts a player view and a close button in a small overlay window over other apps. The window can
 * be dragged, snaps to a side edge on release and opens a return target on tap. Callers add the
 * player with addPlayerView and then call tryToShowView, which adds the window when overlay
 * permission is granted and otherwise asks the user to grant it in settings. Touches go from
 * onTouchEvent into a GestureDetector whose onDown and onScroll move the shared layoutParams.
 * These handlers rely on the layoutParams and windowManager that addToWindow sets.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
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

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.OverlayPermissionHelper;
import com.valsaro.beishop.bdbase.event.UserEvent;

import de.greenrobot.event.EventBus;

/**
 * 直播间小窗口
 */
public class LiveFloatingView extends FrameLayout implements GestureDetector.OnGestureListener {

    private static final float PLAYER_WIDTH = 110;
    private static final float PLAYER_HEIGHT = 195;
    private static final float FLOAT_WIDTH = 115;
    private static final float FLOAT_HEIGHT = 200;
    private static final float CLOSE_BUTTON_SIZE = 20;
    private static final float PLAYER_TOP_MARGIN = 5;

    private final Context context;
    private GestureDetector gestureDetector;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Static, so it reflects whichever instance was last shown or hidden: addToWindow sets it,
     * hideView clears it, and building any new instance also clears it.
     */
    public static boolean isShowing;
    private String returnTarget;
    private float downRawX;
    private float downRawY;
    private View playerView;
    /**
     * Set when the user taps the settings button in the permission dialog and cleared at the start
     * of each tryToShowView, so a caller can tell on return whether to try again.
     */
    private boolean goToRequestPermission = false;
    private OnPermissionListener permissionListener;

    public LiveFloatingView(@NonNull Context context) {
        super(context);
        isShowing = false;
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
    }

    public LiveFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isShowing = false;
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
    }

    public void setReturnTarget(String returnTarget) {
        this.returnTarget = returnTarget;
    }

    public void setOnPermissionListener(OnPermissionListener listener) {
        this.permissionListener = listener;
    }

    public boolean isGoToRequestPermission() {
        return goToRequestPermission;
    }

    public static boolean isShowing() {
        return isShowing;
    }

    public void tryToShowView() {
        goToRequestPermission = false;
        // With permission, the window is added and onPermissionGranted fires. Without it, only the
        // dialog shows, and onPermissionDenied fires only if the user picks the cancel button, not
        // when they go to settings.
        if (BdUtils.canDrawOverlays()) {
            addToWindow();
            if (permissionListener != null) {
                permissionListener.onPermissionGranted();
            }
        } else {
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setMessageText((CharSequence) "直播小窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？");
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.setCancelButton("否", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissionListener != null) {
                        permissionListener.onPermissionDenied();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOkButton("是", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // API 23 and up opens the system overlay permission screen; older versions
                    // hand the request to OverlayPermissionHelper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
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
    }

    public void addPlayerView(View view) {
        // 可见窗口为 110dp*195dp，点击区域为 115dp*200dp
        LayoutParams params = new LayoutParams(DisplayUtils.dp2px(PLAYER_WIDTH), DisplayUtils.dp2px(PLAYER_HEIGHT));
        params.topMargin = DisplayUtils.dp2px(PLAYER_TOP_MARGIN);
        view.setLayoutParams(params);
        playerView = view;
        addView(view);

        // Added after the player, the 20dp close button draws on top at the top-right corner,
        // across the player's 5dp top margin.
        ImageView iv = new ImageView(view.getContext());
        iv.setImageResource(R.drawable.ic_live_float_close);
        LayoutParams ivLayout = new LayoutParams(
                DisplayUtils.dp2px(CLOSE_BUTTON_SIZE),
                DisplayUtils.dp2px(CLOSE_BUTTON_SIZE));
        ivLayout.gravity = Gravity.RIGHT;
        iv.setLayoutParams(ivLayout);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click does not remove the window itself. It only hands a new UserEvent to
                // EventBus.getDefault().e.
                EventBus.getDefault().post(new UserEvent());
            }
        });
        addView(iv);
    }

    public View getPlayerView() {
        return playerView;
    }

    public void addToWindow() {
        // When the view is already attached, only the layout is refreshed with the current params,
        // so a dragged position is kept.
        if (windowManager != null && getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
            isShowing = true;
            return;
        }
        windowManager = (WindowManager) AppGlobals.getApplication().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android 8.0 and up allow only TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不能抢占聚焦点
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角，便于调整坐标
        // Starting corner: 122dp from the right edge leaves the 115dp-wide window 7dp clear of it,
        // and 335dp from the bottom leaves 135dp below the 200dp-tall window.
        layoutParams.x = BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(122.0F);
        layoutParams.y = BdUtils.getScreenHeight(context) - DisplayUtils.dp2px(335.0F);
        layoutParams.width = DisplayUtils.dp2px(FLOAT_WIDTH);
        layoutParams.height = DisplayUtils.dp2px(FLOAT_HEIGHT);

        windowManager.addView(this, layoutParams);
        isShowing = true;
    }

    public void hideView() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(this);
        }
        // Clearing windowManager makes the next addToWindow build fresh params, so a window shown
        // again restarts at its default corner.
        windowManager = null;
        isShowing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the window snaps to one side: if its left edge is left of half the screen
            // minus 61dp it moves to 12dp, otherwise to the width minus 122dp. Example with a
            // 1080px screen at 3x density: the cutoff is 540 - 183 = 357px, so x 300 ends at 36px
            // and x 400 at 714px.
            if (layoutParams.x < BdUtils.getScreenWidth(context) / 2 - DisplayUtils.dp2px(61.0F)) {
                layoutParams.x = DisplayUtils.dp2px(12.0F);
            } else {
                layoutParams.x = BdUtils.getScreenWidth(context) - DisplayUtils.dp2px(122.0F);
            }
            windowManager.updateViewLayout(this, layoutParams);
        }
        // Every event, the release included, still reaches the detector, so taps and drags are
        // recognised after the snap.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downRawX = e.getRawX();
        downRawY = e.getRawY();
        // Returning true on the down event makes onTouchEvent claim the gesture, so the following
        // moves and the release keep coming to this view.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With no returnTarget a tap does nothing.
        if (!TextUtils.isEmpty(returnTarget)) {
            HBRouter.open(context, returnTarget, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float rawX = e2.getRawX();
        float rawY = e2.getRawY();
        // Moves by the change since the previous event, not by the detector's distance values: a
        // finger going from 500 to 520 raw px adds 20 to x. The compound += casts the float back
        // to the int field and drops fractions.
        float xOffset = rawX - downRawX;
        float yOffset = rawY - downRawY;
        layoutParams.x += xOffset;
        layoutParams.y += yOffset;

        // Clamps only the top-left corner into the screen, so part of the window may still run
        // past the right or bottom edge.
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
        downRawX = rawX;
        downRawY = rawY;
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

        void onPermissionGranted();

        void onPermissionDenied();
    }
}
