package com.valsaro.minebex.weex.module;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.valsaro.minebex.navbar.listener.NavBarContextListener;
import com.valsaro.minebex.navbar.listener.OnNavBarButtonClickListener;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;

import java.util.Collections;
import java.util.List;

/**
 * "navbar" module: a page drives its host's top bar; the host is the page's context when it is a
 * {@link NavBarContextListener}. Button clicks go back to the page with the button's index.
 */
public class HBNavBar extends WXModule {

    private final Gson mGson = new Gson();

    private NavBarContextListener host() {
        Object context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        return context instanceof NavBarContextListener ? (NavBarContextListener) context : null;
    }

    private <T> T parse(String json, java.lang.reflect.Type type) {
        try {
            return mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void setTitle(String title) {
        NavBarContextListener host = host();
        NavBarTitleModel model = parse(title, NavBarTitleModel.class);
        if (host != null && model != null) {
            host.setTopBarTitle(model);
        }
    }

    public void show() {
        NavBarContextListener host = host();
        if (host != null) {
            host.showTopBar();
        }
    }

    public void hide() {
        NavBarContextListener host = host();
        if (host != null) {
            host.hideTopBar();
        }
    }

    public void setBackground(String background) {
        NavBarContextListener host = host();
        NavBarBackgroundModel model = parse(background, NavBarBackgroundModel.class);
        if (host != null && model != null) {
            host.setTopBarBackgroundColor(model, mWXSDKInstance);
        }
    }

    public void setLeftButtons(String buttons, JSCallback callback) {
        NavBarContextListener host = host();
        if (host != null) {
            host.setTopBarLeftButtons(buttons(buttons), clicks(callback));
        }
    }

    public void setRightButtons(String buttons, JSCallback callback) {
        NavBarContextListener host = host();
        if (host != null) {
            host.setTopBarRightButtons(buttons(buttons), clicks(callback));
        }
    }

    public void removeLeftButtons() {
        NavBarContextListener host = host();
        if (host != null) {
            host.removeTopBarLeftButtons();
        }
    }

    public void removeRightButtons() {
        NavBarContextListener host = host();
        if (host != null) {
            host.removeTopBarRightButtons();
        }
    }

    private List<NavBarButtonModel> buttons(String json) {
        List<NavBarButtonModel> list = parse(json, new TypeToken<List<NavBarButtonModel>>() {
        }.getType());
        return list == null ? Collections.<NavBarButtonModel>emptyList() : list;
    }

    private static OnNavBarButtonClickListener clicks(final JSCallback callback) {
        return new OnNavBarButtonClickListener() {
            @Override
            public void onClick(int id) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(id);
                }
            }
        };
    }
}
