/*
 * Builds a draggable floating log overlay and returns its control as three runnables that share
 * one WindowManager, one params object and one root view: index 0 adds the overlay, index 1
 * removes it, and index 2 appends queued messages. Buttons inside the overlay copy, clear,
 * collapse and close it. Without overlay permission, the user is sent to grant it and null is
 * returned. Two standalone helpers follow: an empty-collection test and an MD5 hex digest.
 */
package com.valsaro.beishop.mine.settings;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.analyse.AnalyzerListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.OverlayPermissionHelper;
import com.valsaro.beishop.mine.R;

import java.security.MessageDigest;
import java.util.Collection;

public class FloatLogWindow {
    /**
     * Callers must check the result for null. Indexes 1 and 2 act on the view that index 0
     * attaches, and so do all the listeners below.
     */
    public static ClosureRunnable[] createFloatWindowRunnables(final Application application) {
        if (!BdUtils.canDrawOverlays()) {
            com.dovar.dtoast.DToast.showToast(application, "请打开悬浮窗权限");
            // From API 23 the system overlay-permission screen is opened from the current
            // activity; older releases ask through a helper instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                AppGlobals.getCurrentActivity().startActivity(intent);
            } else {
                new OverlayPermissionHelper(AppGlobals.getCurrentActivity()).requestPermission();
            }
            return null;
        }
        final ClosureRunnable[] runnables = new ClosureRunnable[3];

        final WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = 2038;
        } else {
            windowParams.type = 2003;
        }
        windowParams.flags = 8;
        // Top-left gravity makes x and y offsets from the screen corner, so the drag handler can
        // write touch coordinates straight into them.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = 100;
        windowParams.y = 100;
        // Division runs first and truncates: a 1920-pixel-tall screen gives 1920 / 5 * 2 = 768,
        // and a 1080-pixel-wide one gives 1080 / 5 * 4 = 864. The minimise toggle restores this
        // saved height.
        final int expandedHeight = application.getResources().getDisplayMetrics().heightPixels / 5 * 2;
        windowParams.width = application.getResources().getDisplayMetrics().widthPixels / 5 * 4;
        windowParams.height = expandedHeight;

        final LinearLayout rootView = (LinearLayout) LayoutInflater.from(application).inflate(R.layout.layout_float_window, null);

        runnables[0] = new ClosureRunnable() {
            @Override
            public void run() {
                windowManager.addView(rootView, windowParams);
            }
        };

        runnables[1] = new ClosureRunnable() {
            @Override
            public void run() {
                // Any exception from removal, such as the view not being attached, is swallowed,
                // so hiding before showing, or hiding twice, does nothing.
                try {
                    windowManager.removeView(rootView);
                } catch (Exception ignored) {
                }
            }
        };

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.img_float_window);

        final TextView logText = (TextView) rootView.findViewById(R.id.tv);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroller);

        final View closeView = rootView.findViewById(R.id.close);
        final View minimiseView = rootView.findViewById(R.id.minimise);

        View copyView = rootView.findViewById(R.id.copy) ;
        View cleanView = rootView.findViewById(R.id.clean) ;

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.copyToClipboard(v.getContext(),logText.getText().toString(),"message");
                ToastUtils.show("复制成功");
            }
        });

        minimiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the log and the close button and shrinks the window to the
                // icon's height; expanding restores the saved height. The params are edited in
                // place, so updateViewLayout must push either change to the screen.
                if (scrollView.getVisibility() == View.VISIBLE) {
                    scrollView.setVisibility(View.GONE);
                    closeView.setVisibility(View.GONE);
                    windowParams.height = imageView.getHeight();
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.VISIBLE);
                    windowParams.height = expandedHeight;
                }

                windowManager.updateViewLayout(rootView, windowParams);
            }
        });


        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!logText.getText().toString().isEmpty()){
                    logText.setText("");
                }
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event recentres the icon under the finger: rawX 500 with an icon 100
                // wide gives x = 450, and y is moved 25 pixels further up. Returning false leaves
                // the event unconsumed, so normal click handling still runs.
                windowParams.x = (int) event.getRawX() - (imageView.getMeasuredWidth() / 2);
                windowParams.y = (int) event.getRawY() - (imageView.getMeasuredHeight() / 2) - 25;

                windowManager.updateViewLayout(rootView, windowParams);

                return false;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            int clickCount = 1;

            @Override
            public void onClick(View v) {
            }
        });
        runnables[2] = new LogRefreshRunnable(logText, scrollView);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close works in two steps: with text present it only clears the log; once the log
                // is empty it detaches the window and gives the tracker a listener whose report
                // callback does nothing.
                if(logText.getText() != null && logText.getText().length() > 0){
                    logText.setText(null);
                }else {
                    windowManager.removeView(rootView);
                    ((AnalyseTracker) AnalyseTracker.getInstance()).setAnalyzerListener(new AnalyzerListener() {
                        @Override
                        public void onEventReport(String s) {

                        }
                    });
                }
            }
        });
        return runnables;
    }

    public static boolean isCollectionEmpty(Collection sourceCollection) {
        if (sourceCollection == null || sourceCollection.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 16进制数字
     */
    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * MD5编码
     *
     * @param origin 原始字符串
     * @return 经过MD5加密之后的结果
     */
    public static final String md5Hex(String origin) {
        try {
            byte[] btInput = origin.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // An MD5 digest is 16 bytes, each written as two hex characters, so the string is 32
            // characters long.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so the 0xf mask keeps only
                // the high nibble: -89 (0xA7) gives 0xA then 0x7, written as "a7".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, including a null input, returns null rather than throwing.
            return null;
        }
    }
}
