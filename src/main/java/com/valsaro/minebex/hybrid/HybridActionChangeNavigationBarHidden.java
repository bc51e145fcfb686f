/*
 * Hides the toolbar of the hosting screen by reflection. doAction reads the screen's private
 * toolbar helper and sets the toolbar view to GONE. It then reads the helper's user view and
 * clears its top margin so the content moves up into the freed space.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.utils.ToolBarHelper;

import java.lang.reflect.Field;

import org.json.JSONObject;

@HyDefine(desc = "隐藏 Navigation bar", log = "2020年01月01日", maintainer = "jordan.reed")
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionChangeNavigationBarHidden implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        try {
            BaseActivity activity = null;
            if (context instanceof BaseActivity) {
                activity = (BaseActivity) context;
            }
            // Contexts that are not this activity type skip all of this and still report success.
            if (activity != null) {
                // The fields are looked up by name, so renaming either one makes getDeclaredField
                // throw and the page gets the failed error.
                Field mToolbarView = BaseActivity.class.getDeclaredField("mToolBarHelper");
                mToolbarView.setAccessible(true);
                ToolBarHelper mToolBarHelper = (ToolBarHelper) mToolbarView.get(activity);
                mToolBarHelper.getToolBarView().setVisibility(View.GONE);
                Field mUserView = mToolBarHelper.getClass().getDeclaredField("mUserView");
                mUserView.setAccessible(true);
                View view = (View) mUserView.get(mToolBarHelper);
                // Only FrameLayout parameters are adjusted, and other layout types keep their
                // margin.
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = 0;
                }
            }
            callback.actionDidFinish(null, null);
        } catch (Exception e) {
            // Any failure, including a null helper or view, ends here, and the toolbar may already
            // be hidden by then.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
