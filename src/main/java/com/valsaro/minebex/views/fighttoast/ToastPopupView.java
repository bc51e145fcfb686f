/*
 * Shows one toast notice at a time in a PopupWindow anchored to the top-left of the current
 * activity. show fills a lazily inflated view with the item's image and text, and wires a click
 * that opens the item's target and records a click event. It then displays the popup and records
 * an exposure. The view and window are created once and reused, so each show first dismisses
 * whatever is on screen.
 */
package com.valsaro.minebex.views.fighttoast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.core.ActivityTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.beishop.bdbase.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

class ToastPopupView {

    /**
     * 气泡内容大于这个宽度的时候换行
     * DP
     */
    private static final int WRAP_THRESHOLD_DP = 210;

    /**
     * 气泡文本超过换行设置的时候，按照这个宽度换行，超过这个宽度就换行
     * DP
     */
    private static final int WRAP_WIDTH_DP = 200;

    private TextView tipsText;
    private TextView timeText;
    private RoundedImageView image;
    private PopupWindow popupWindow;
    private Context context;
    private View rootView;
    private int offsetX = 10;

    public ToastPopupView() {
        // Uses the application context, not an activity, for inflation, image loading and
        // animations.
        context = AppGlobals.getApplication();
    }

    @SuppressLint("NewApi")
    private View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_fight_recom_fight_layout, null);
        image = (RoundedImageView) view.findViewById(R.id.img_item);
        tipsText = (TextView) view.findViewById(R.id.tv_recom_tips);
        tipsText.setTypeface(FontUtils.getTypeface(context.getResources(), Typeface.BOLD));
        timeText = (TextView) view.findViewById(R.id.tv_time_notice);
        timeText.setTypeface(FontUtils.getTypeface(context.getResources(), Typeface.BOLD));
        return view;
    }

    private Activity getActivity() {
        return AppGlobals.getCurrentActivity();
    }

    public void show(final FightToastModel.FightRecomItem item, final String sceneId, ToastConfig config) {
        final String message1 = item.mMassage1;
        String message2 = item.mMassage2;
        String image = item.mImg;
        final String target = item.mTarget;
        // Dismisses any notice still showing before the same view and window are reused for this
        // one.
        dismiss();
        if (rootView == null) {
            rootView = createView();
        }
        ImageLoader.with(context).load(image)
                .defaultPlaceholder()
                .fitCenter()
                .into(this.image);

        this.image.setVisibility(View.VISIBLE);

        // The listener is replaced on every show, so a click always acts on the item shown last.
        // The target goes to AdsHandlerChain only when ActivityTracker reports a current activity,
        // but dismissal and click tracking happen either way.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = target;
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null) {
                    AdsHandlerChain.handleAds(ads, activity);
                }

                dismiss();
                trackClick(sceneId, message1);
            }
        });

        ViewBindHelper.setViewTag(rootView, "Toast浮层");
        ViewBindHelper.manualBindNezhaData(rootView, item.getNeZha());

        tipsText.setText(wrapText(message1, tipsText));
        timeText.setText(message2);

        // Any failure here, such as a null current activity from getActivity, is caught and
        // printed. No exposure is tracked then, because trackExposure comes after showAtLocation.
        try {
            popupWindow = getPopupWindow();
            // The style is set before showAtLocation, where the window applies it; the alpha_in
            // animation is also started directly on the content view.
            popupWindow.setAnimationStyle(config.animationStyle);
            popupWindow.getContentView().startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
            int y_offset = DisplayUtils.dp2px(config.yOffset);
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
                    DisplayUtils.dp2px(offsetX), y_offset);
            trackExposure(sceneId, target, message1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackClick(String sceneId, String msg) {
        Map<String, Object> data = new HashMap<>();
        data.put("e_name", "toast_点击");
        data.put("scene_id", sceneId);
        data.put("msg", msg);
        EventTracker.getInstance().trackEvent("event_click", data);
    }

    private void trackExposure(String sceneId, String target, String msg) {
        Map<String, Object> data = new HashMap<>();
        data.put("e_name", "toast_曝光");
        data.put("scene_id", sceneId);
        data.put("target", target);
        data.put("msg", msg);
        final PageInfo pageInfo;
        // Merges the current page's params into the exposure event when a page is known; putAll
        // overwrites any same-named keys put above.
        if ((pageInfo = AnalyseManager.getInstance().getCurrentPageInfo()) != null) {
            data.putAll(pageInfo.getParams());
        }
        AnalyseTracker.getInstance().trackEvent("float_start", data);
    }

    public void dismiss() {
        // Skips the work unless the view is attached somewhere. Failures while dismissing are
        // swallowed, so show and the scheduler carry on.
        if (rootView != null && rootView.getParent() != null) {
            try {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Returns null for empty text. Text is returned unchanged when it has no ASCII letter or
     * digit, or when it measures under 210 dp. Otherwise the method finds the shortest prefix at
     * least 200 dp wide and puts a space there. With 20 dp per character, a 12-character text
     * measures 240 dp, the prefix reaches 200 dp at 10 characters, and the result is those 10, a
     * space, then the last 2. If no shorter prefix reaches 200 dp, the text comes back as is.
     */
    private String wrapText(String text, TextView textView) {
        if (TextUtils.isEmpty(text) || textView == null) {
            return null;
        }
        if (!hasWordChars(text)) {
            return text;
        }
        if (measureTextWidth(text, textView) < DisplayUtils.dp2px(WRAP_THRESHOLD_DP)) {
            return text;
        }
        int length = text.length();
        for (int i = 0; i < length; i += 1) {
            String temp = text.substring(0, i);
            if (measureTextWidth(temp, textView) >= DisplayUtils.dp2px(WRAP_WIDTH_DP)) {
                return temp + " " + text.substring(i);
            }
        }
        return text;
    }

    /**
     * Only ASCII A–Z, a–z and 0–9 count, so text made entirely of other scripts or punctuation
     * skips wrapping.
     */
    private boolean hasWordChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int length = text.length();
        for (int i = 0; i < length; i += 1) {
            if (isLetter(text.charAt(i)) || isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private float measureTextWidth(String text, TextView textView) {
        return Layout.getDesiredWidth(text, textView.getPaint());
    }

    /**
     * Creates the window once around rootView; later calls return the same instance, so content
     * and animation style carry over between shows.
     */
    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return popupWindow;
    }

    private boolean isLetter(int c) {
        return 'A' <= c && c <= 'Z' || 'a' <= c && c <= 'z';
    }

    private boolean isDigit(int c) {
        return '0' <= c && c <= '9';
    }


}
