package com.minebex.common.share.view;

import android.widget.GridView;

/** Fills a grid already on screen with the share platforms. */
public class ShareGridHelper {

    /** platforms: see {@link ShareDialogAdapter#ShareDialogAdapter}. */
    public void initShareGrid(GridView grid, String platforms, ShareDialogAdapter.OnShareDialogListener listener) {
        grid.setAdapter(new ShareDialogAdapter(grid.getContext(), platforms, listener));
    }
}
