package com.valsaro.beishop.home.api;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.DialogPriorityManager;
import com.valsaro.beishop.home.command.CommandCodeDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;

/**
 * 口令弹窗: reads the text on the clipboard and, when it is new, asks the server what share code it
 * is (CommandCodeDialog shows the dialog it stands for over the current activity). With no
 * activity or no new text, the next queued dialog may show.
 */
public class GetCommandDialogAction extends AbstractAction<Void> {

    private static String sLastCode;

    @Override
    public Object action() {
        Activity activity = AppGlobals.getCurrentActivity();
        String code = activity == null ? null : BdUtils.getClipboardText(activity).trim();
        if (TextUtils.isEmpty(code) || TextUtils.equals(code, sLastCode)) {
            DialogPriorityManager.getInstance().showNext();
            return null;
        }
        sLastCode = code;
        new CommandCodeDialog(activity).loadCommandCode(code);
        return null;
    }
}
