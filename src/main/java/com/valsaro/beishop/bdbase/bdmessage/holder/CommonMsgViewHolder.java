/*
 * Shows a generic push with a logo, title, content and button text, and opens the push's target
 * when tapped. ButterKnife injects its four views from the layout inflated in createView. render
 * keeps the push so that the exposure and click events can name its scene. It offers no swipe and
 * starts no timer, so it keeps the default release.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.R2;
import com.valsaro.beishop.bdbase.bdmessage.model.CommonMsgInfo;

import java.util.HashMap;
import java.util.Map;

public class CommonMsgViewHolder implements IMsgViewHolder {
    /**
     * Left package-private so that the ButterKnife binding class can assign these fields directly.
     */
    @BindView(R2.id.iv_logo)
    ImageView ivLogo;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_btn)
    TextView tvBtn;

    private View mRootView;

    private CommonMsgInfo.PushInfoBean mPushInfo;

    @Override
    public void handleClick(Object bean) {
        navigateTarget((CommonMsgInfo.PushInfoBean) bean);
    }

    @Override
    public boolean canShow(Object bean, Activity activity) {
        // Besides the activity and login checks, this holder also refuses a null push; the casts
        // throw ClassCastException for other types.
        return canShow((CommonMsgInfo.PushInfoBean) bean, activity);
    }

    @Override
    public void render(Object bean) {
        showInfo((CommonMsgInfo.PushInfoBean) bean);
    }

    @Override
    public boolean isSwipeDismissible() {
        // 不需要滑动的功能
        return false;
    }

    @Override
    public View createView() {
        mRootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_common_msg_view, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    public boolean canShow(CommonMsgInfo.PushInfoBean pushInfo, Activity activity) {
        if ((null == activity) || (null == pushInfo)) return false;
        if (!AccountManager.isLogin()) return false;

        return true;
    }

    public void showInfo(CommonMsgInfo.PushInfoBean pushInfo) {
        // Stored before the null check, so rendering null clears the kept push and later tracking
        // calls send nothing.
        mPushInfo = pushInfo;

        if (pushInfo == null || pushInfo == null) return;

        ImageLoader
                .with(AppGlobals.getApplication())
                .placeholder(R.drawable.default_80_80)
                .load(pushInfo.mImg)
                .into(ivLogo);

        tvTitle.setText(pushInfo.mTitle);
        tvContent.setText(pushInfo.mContent);
        tvBtn.setText(pushInfo.mBtnText);
    }

    /**
     * 导航到对应的界面
     */
    public void navigateTarget(CommonMsgInfo.PushInfoBean pushInfo) {
        if (pushInfo == null) return;

        // The target goes to BdUtils.openTarget as it stands, and the click is tracked afterwards.
        BdUtils.openTarget(AppGlobals.getApplication(), pushInfo.mTarget);

        trackClick();
    }

    @Override
    public void trackExposure() {
        if (mPushInfo == null) return;
        Map<String, Object> eventMap = new HashMap<>();
        // The event name is the scene plus a suffix; for example, scene "cart" gives "cart曝光".
        // trackClick builds its name the same way with 点击.
        eventMap.put("e_name", mPushInfo.mScene + "曝光");
        EventTracker.getInstance().sendEvent("float_start", eventMap);
    }

    @Override
    public void trackClick() {
        if (mPushInfo == null) return;
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", mPushInfo.mScene + "点击");
        EventTracker.getInstance().sendEvent("event_click", eventMap);
    }
}
