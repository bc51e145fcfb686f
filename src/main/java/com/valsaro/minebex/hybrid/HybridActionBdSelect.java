/*
 * Shows a picker dialog built from the page's arguments and returns what the user chose. The whole
 * argument object is mapped to SelectData. A null argument, a failed mapping, a non-activity
 * context or a finishing activity each end in an immediate failure. Once the dialog is shown, its
 * listener answers with the selected values as an array on confirm, or with false on cancel.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.beirong.beidai.picker.SelectorDialog;
import com.beirong.beidai.picker.model.SelectData;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Picker 选择器
 */
@HyDefine(desc = "", log = "", maintainer = "")
@HyParamDefine(param = {
        @ParamsDefine(name = "title", type = "String", necessary = false, desc = ""),
        @ParamsDefine(name = "cancelText", type = "String", necessary = false, desc = ""),
        @ParamsDefine(name = "confirmText", type = "String", necessary = false, desc = ""),
        @ParamsDefine(name = "confirmText", type = "Array", necessary = false, desc = "当前选中数据"),
        @ParamsDefine(name = "cols", type = "Array", necessary = true, desc = "")
})
@HyResultDefine(resp = {
        @ParamsDefine(name = "data", type = "Object", necessary = true, desc = "")
})
public class HybridActionBdSelect implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context,
                         final HybridActionCallback actionCallback) {

        if (jsonObject == null) {
            actionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        // The argument object as a whole becomes SelectData, and a null result is treated as
        // failure below.
        SelectData selectData = JsonUtils.fromJson(jsonObject.toString(), SelectData.class);

        if (selectData == null) {
            actionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        if (context instanceof Activity) {
            // A finishing activity gets a failure instead of a dialog.
            if (((Activity) context).isFinishing()) {
                actionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                return;
            }
        } else {
            actionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }

        try {
            // A missing cols list is replaced with an empty one, so the dialog always gets a
            // non-null list.
            if (selectData.cols == null) {
                selectData.cols = new ArrayList<>();
            }

            SelectorDialog dialog = new SelectorDialog(context, selectData);
            dialog.setOnSelectListener(new SelectorDialog.OnSelectListener() {
                @Override
                public void onSelect(boolean isConfirm, List<Object> result) {

                    if (isConfirm) {
                        // Confirm sends the selection as an array; cancel sends false, not an
                        // error, so the page can tell a dismissal from a failure.
                        actionCallback.actionDidFinish(null, result.toArray());
                    } else {
                        actionCallback.actionDidFinish(null, false);
                    }
                }

            });
            dialog.show();
        } catch (Exception e) {
            // Errors while building or showing the dialog are reported as a failure; once the
            // dialog is up, only the listener answers.
            e.printStackTrace();
            actionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
