/*
 * Builds a floating banner that shows one NotificationModel at the top of the screen, and decides
 * whether the current activity may show it. createView inflates the layout and caches the logo,
 * title and content views. render then fills those views and keeps the model, so createView must
 * run before render. trackExposure does nothing until a model has been rendered. canShow and
 * handleClick cast the message and pass it to checkShowable and openTarget, which both treat the
 * "bd_im" and "customer" sources differently from other sources.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActivityTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.bdmessage.BdMessageConfig;

import java.util.HashMap;
import java.util.Map;

public class FloatTopMsgViewHolder implements IMsgViewHolder {
    private static final String merchantUrl = "m.shop.example/im/merchant.html";
    private View rootView;
    private ImageView logoView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Set only by fillView with a non-null message; trackExposure returns early while it is still
     * null.
     */
    private NotificationModel model;

    @Override
    public void handleClick(Object msg) {
        // The message must be a non-null NotificationModel: any other type fails the cast, and
        // openTarget reads its target field without a null check.
        openTarget((NotificationModel) msg);
    }

    @Override
    public void trackClick() {
    }

    @Override
    public boolean canShow(Object msg, Activity activity) {
        return checkShowable((NotificationModel) msg, activity);
    }

    @Override
    public boolean isSwipeDismissible() {
        return false;
    }

    @Override
    public void render(Object msg) {
        fillView((NotificationModel)msg);
    }

    @Override
    public View createView() {
        // Inflated from the application context with no parent, so the root's layout parameters
        // are not resolved against a container here.
        rootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_float_top_msg_view, null);
        logoView = (ImageView) rootView.findViewById(R.id.iv_logo);
        titleView = (TextView)rootView.findViewById(R.id.tv_name);
        contentView = (TextView)rootView.findViewById(R.id.tv_content);
        return rootView;
    }
    /**
     * Returns false for a null msg or activity, or while the app is not in the foreground.
     * Then "bd_im" is hidden on the C2C message center or an IM page, and "customer" is hidden
     * inside PersistWebViewActivity. Every other source is shown.
     */
    public boolean checkShowable(NotificationModel msgItemModel, Activity activity) {
        if (msgItemModel == null || activity == null) {
            return false;
        }

        if (!ActivityTracker.getInstance().isForeground()) {
            return false;
        }

        // This is the activity's fully qualified class name. The checks below match by substring
        // with a leading dot, so com.x.C2CMessageCenterActivity matches, and so does any name that
        // has that text after a dot.
        final String className = activity.getComponentName().getClassName();
        // bd_im / 私信：在 C2CMessageCenterActivity 或 IM 页面内时不展示
        if ("bd_im".equals(msgItemModel.source) && (className.contains(".C2CMessageCenterActivity") || isFromImPage(activity))) {
            return  false;
        }

        // customer：在 PersistWebViewActivity 内时不展示
        if ("customer".equals(msgItemModel.source) && className.contains(".PersistWebViewActivity")) {
            return false;
        }

        return true;
    }

    /**
     * True only when the activity's launch intent has a non-empty "url" extra that contains either
     * IM sub-URL from BdMessageConfig. A missing intent, extras bundle or url gives false.
     */
    private boolean isFromImPage(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle != null) {
                String url = bundle.getString("url");
                if (!TextUtils.isEmpty(url) && (url.contains(BdMessageConfig.getImSubCUrl())
                        || url.contains(BdMessageConfig.getImSubMUrl()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public  void fillView(NotificationModel msgItemModel) {
        if (msgItemModel == null) {
            return;
        }
        this.model = msgItemModel;
        titleView.setText(msgItemModel.title);
        contentView.setText(msgItemModel.desc);
        // With no image URL nothing is loaded, so logoView keeps its previous image or the layout
        // default.
        if (!TextUtils.isEmpty(msgItemModel.mImg)) {
            ImageLoader.with(AppGlobals.getApplication())
                    .load(msgItemModel.mImg)
                    .into(logoView);
        }
    }

    /**
     * Other sources open their own target unchanged. "bd_im" always goes to the message home route
     * and "customer" to the chat address from ConfigManager, whatever target the message carried.
     */
    public  void openTarget(NotificationModel msgItemModel) {
        String target = msgItemModel.target;
        // 私信-默认跳到首页
        if ("bd_im".equals(msgItemModel.source)) {
            target = BdUtils.buildSchemeUrl("bd/message/home");
        } else if ("customer".equals(msgItemModel.source)) {
            target = ConfigManager.getInstance().getCustomServerChat();
        }
        // With no current activity the click opens nothing.
        if(AppGlobals.getCurrentActivity() != null) {
            RouterUtils.tryOpenRoute(AppGlobals.getCurrentActivity(), target);
        }
    }

    @Override
    public void trackExposure() {
        if(model == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        // For "bd_im" the reported target matches openTarget. For "customer" it records a fixed
        // scheme route instead of the ConfigManager chat address that openTarget opens.
        String target = model.target;
        if ("bd_im".equals(model.source)) {
            target = BdUtils.buildSchemeUrl("bd/message/home");
        } else if ("customer".equals(model.source)) {
            target = BdUtils.buildSchemeUrl("bb/base/customer");
        }
        data.put("target", target);
        data.put("title", model.title);
        data.put("source", model.source);
        data.put("desc", model.desc);
        // Each call records one "push_show" event, so calling it twice after one render counts two
        // exposures.
        EventTracker.getInstance().trackEvent("push_show", data);

    }
}
