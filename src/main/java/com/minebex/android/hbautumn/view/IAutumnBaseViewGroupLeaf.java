package com.minebex.android.hbautumn.view;

import com.minebex.android.hbautumn.AutumnEngine;

/**
 * A view that renders template items of its own (lists, pagers) and so needs the template's JS
 * runtime for their click events.
 */
public interface IAutumnBaseViewGroupLeaf {

    void setJsRuntime(AutumnEngine.OnJsClickListener clickListener, String jsKey);
}
