package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view for one cell class; the view carries its holder as its tag.
 */
public interface IVHFactory {
    View create(Context context, ViewGroup parent);
}
