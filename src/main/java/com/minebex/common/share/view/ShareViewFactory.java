package com.minebex.common.share.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** A row of the share platforms (icon and name each) to put inside a page. */
public class ShareViewFactory {

    /** platforms: see {@link ShareDialogAdapter#ShareDialogAdapter}. */
    public View createShareView(Context context, String platforms, ShareDialogAdapter.OnShareDialogListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ShareDialogAdapter adapter = new ShareDialogAdapter(context, platforms, listener);
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
