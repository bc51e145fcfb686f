/*
 * Closes the comment input view attached to the hosting activity's window and reports completion
 * with no error and no data. It looks up R.id.comment_view, hides that view's keyboard and then
 * detaches the view from the window's decor view.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.widget.CommentView;

import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "jordan.lee")

@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionHideKeyboard implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context nativeActivity, HybridActionCallback callback) {
        if (nativeActivity instanceof Activity) {
            Activity activity = (Activity) nativeActivity;
            // If the activity is destroyed, the method returns before the callback, so the page
            // gets no reply in that case.
            if (BdUtils.isActivityDestroyed(activity)) {
                return;
            }

            View commentView = activity.findViewById(R.id.comment_view);
            if (commentView instanceof CommentView) {
                ((CommentView) commentView).hideKeyboard();
                // The keyboard is hidden before the view is removed, while the view is still
                // attached to the window.
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                decor.removeView(commentView);
            }
        }
        // This line is also reached when the context is not an Activity or no CommentView is
        // found, so those cases still complete normally.
        callback.actionDidFinish(null, null);
    }

}
