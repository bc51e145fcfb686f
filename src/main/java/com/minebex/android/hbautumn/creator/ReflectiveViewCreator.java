/*
 * Builds a view of the class given at construction by calling that class's public constructor that
 * takes a Context, then tags it and registers it in the binder like the other creators. If
 * reflection or registration throws, the node's "aClass" field is removed and the node is rebuilt
 * by the creator the registry holds for its "tag". applyStyle does nothing for views built this
 * way.
 */
package com.minebex.android.hbautumn.creator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.view.IAutumnBaseView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;

public class ReflectiveViewCreator<T extends View & IAutumnBaseView> extends ViewCreator<T> {

    private Class<T> viewClass;


    public ReflectiveViewCreator(Class<T> viewClass) {
        this.viewClass = viewClass;
    }


    @Override
    public View createView(ViewGroup container, JsonObject nodeBean, AutumnViewBinder autumnViewBinder) {
        String key = nodeBean.get("key").getAsString();
        try {
            // Only a public constructor taking exactly one Context is found. Any other signature
            // throws NoSuchMethodException and leads to the fallback below.
            Constructor<T> constructor = viewClass.getConstructor(Context.class);
            T view = constructor.newInstance(container.getContext());
            setViewTagData(view, nodeBean);
            autumnViewBinder.putView(key, view);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            // 反射创建失败时按tag回退到已注册的创建器
            nodeBean.remove("aClass");
            String tag = nodeBean.get("tag").getAsString();
            IViewCreator creator = ViewCreatorRegistry.getInstance().getCreator(tag);
            return creator.createView(container, nodeBean, autumnViewBinder);
        }
    }

    @Override
    public void applyStyle(T view, JsonObject style, JsonObject childrenCss) {
    }
}
