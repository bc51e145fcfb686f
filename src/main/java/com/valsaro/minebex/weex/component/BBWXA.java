package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "a": a link; a tap opens its href through the app router.
 */
public class BBWXA extends WXComponent {

    private String mHref;

    public BBWXA(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(final Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mHref)) {
                    HBRouter.open(v.getContext(), mHref);
                }
            }
        });
        return layout;
    }

    public void setHref(String href) {
        mHref = href;
    }
}
