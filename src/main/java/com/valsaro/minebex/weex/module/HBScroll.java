package com.valsaro.minebex.weex.module;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taobao.weex.common.WXModule;
import com.valsaro.minebex.scroll.IContextScroll;
import com.valsaro.minebex.scroll.ScrollTopHelper;
import com.valsaro.minebex.scroll.model.ScrollTopModel;

/**
 * "scroll" module: scrolls the page's list back to the top, through its host when the host is an
 * {@link IContextScroll}, else in the page's own view.
 */
public class HBScroll extends WXModule {

    /** @param conf {"offset": weex units, "animated": boolean} */
    public void scrollToTop(String conf) {
        if (mWXSDKInstance == null) {
            return;
        }
        ScrollTopModel model;
        try {
            model = new Gson().fromJson(conf, ScrollTopModel.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        Object context = mWXSDKInstance.getContext();
        if (context instanceof IContextScroll) {
            ((IContextScroll) context).listScrollToTop(model);
            return;
        }
        View root = mWXSDKInstance.getRootView();
        if (root != null) {
            ScrollTopHelper.scrollToTop(root, model);
        }
    }
}
