/*
 * Shows a developer dialog that opens an app route either from the clipboard's text or from text
 * typed into its field, handing the string to RouterUtils.tryOpenRoute. The constructor builds the
 * dialog at once and previews the current clipboard text; show displays it, and clicks on the
 * close icon and the two jump buttons all arrive at the one onClick. The clipboard is read again
 * at jump time, so the preview may differ from what is opened, and the dialog stays open after a
 * jump.
 */
package com.valsaro.beishop.mine.settings.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.mine.R;

/**
 * 目标页快速跳转
 */
public class DevTargetJumpDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    /**
     * Subtracted from the screen width to size the dialog: a 1080-wide screen gives a 980-wide
     * dialog.
     */
    private static final int HORIZONTAL_MARGIN = 100;
    private EditText urlsInput;

    public DevTargetJumpDialog(Context context) {
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        // Inflated without a parent because the Dialog receives its own layout params in
        // setContentView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_dev_target_jump, null);
        dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context) - HORIZONTAL_MARGIN, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView clipboardTv = rootView.findViewById(R.id.tv_clipboard);
        urlsInput = rootView.findViewById(R.id.ed_urls);
        rootView.findViewById(R.id.tv_jump_clipboard).setOnClickListener(this);
        rootView.findViewById(R.id.tv_jump_input).setOnClickListener(this);
        String clipboardTxt = getClipboardText();
        // With an empty clipboard the preview keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(clipboardTxt)) {
            clipboardTv.setText(clipboardTxt);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_jump_clipboard) {         // 跳转到剪切板链接
            jumpFromClipboard();
        } else if (id == R.id.tv_jump_input) {             // 跳转到输入的链接
            jumpFromInput();
        }
    }

    /**
     * Empty clipboard text shows a toast and opens nothing.
     */
    private void jumpFromClipboard() {
        String url = getClipboardText();
        if (TextUtils.isEmpty(url)) {
            DToast.showToast(context, "剪切板为空!");
            return;
        }
        RouterUtils.tryOpenRoute(context, url);
    }

    private void jumpFromInput() {
        String inputUrl = urlsInput.getText().toString();
        if (TextUtils.isEmpty(inputUrl)) {
            DToast.showToast(context, "输入框为空!");
            return;
        }
        RouterUtils.tryOpenRoute(context, inputUrl);
    }

    private String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item is used; a missing clip gives null here and so an empty string
        // below.
        ClipData.Item item = clip != null ? clip.getItemAt(0) : null;
        // 非文本内容（如图片、Uri）时 getText() 为 null
        return item != null && item.getText() != null ? item.getText().toString() : "";
    }
}
