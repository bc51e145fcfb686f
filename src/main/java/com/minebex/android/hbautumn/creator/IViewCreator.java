package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.view.IAutumnBaseView;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;

/**
 * Builds the view for one node type from its JSON node. Styling is a separate step that receives
 * the node's css and its children's css.
 */
public interface IViewCreator<T extends View & IAutumnBaseView> {

    /**
     * 创建view
     *
     * @param container 父容器
     * @param nodeBean 节点数据
     * @return view
     */
    View createView(ViewGroup container, JsonObject nodeBean,
                    AutumnViewBinder autumnViewBinder);


    /**
     * 应用样式
     *
     * @param view view
     * @param style 当前节点绑定的css
     * @param childrenCss 当前节点的子节点对应的css
     */
    void applyStyle(T view, JsonObject style, JsonObject childrenCss);


}
