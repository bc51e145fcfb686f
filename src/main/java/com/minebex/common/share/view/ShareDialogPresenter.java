package com.minebex.common.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/** Opens the share sheet for the WeChat platforms, headed by a title when one is given. */
public class ShareDialogPresenter {

    public void show(Context context, String title, ShareDialogAdapter.OnShareDialogListener listener) {
        ShareDialog dialog = new ShareDialog();
        if (!TextUtils.isEmpty(title)) {
            TextView header = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            header.setPadding(pad, pad, pad, 0);
            header.setGravity(Gravity.CENTER);
            header.setText(title);
            dialog.setHeaderView(header);
        }
        dialog.show(context, null, listener);
    }
}
