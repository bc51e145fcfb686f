/*
 * AutumnBox that renders a single matched card into a given ViewGroup. Its load does nothing, so
 * data reaches it only through renderData. renderData reports the parsing status and finds the
 * "header" box. It follows that box's dot-separated "path" into the data, picks a card with
 * AutumnCardParser and has AtmnViewGenerator draw it. Missing pieces make it return silently with
 * no further status reported.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.viewholder.AtmnViewGenerator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.model.BizModel;

/**
 * Autumn的视图容器，使用者自行对Request&Response做处理和渲染
 */
public class AutumnViewBox extends AutumnBox {

    /**
     * 渲染容器视图
     */
    private ViewGroup container;
    /**
     * Autumn 视图工具
     */
    private AtmnViewGenerator viewGenerator;

    public AutumnViewBox(ViewGroup container, AutumnEngine autumnEngine) {
        this.container = container;
        viewGenerator = new AtmnViewGenerator.Builder(this.container.getContext())
                .setEngine(autumnEngine)
                .build();
    }

    /**
     * Empty body: neither listener is ever called.
     */
    @Override
    public void load(AutumnBoxApiRequest request, OnLoadSuccessListener successListener, final OnLoadErrorListener errorListener) {
    }

    @Override
    public void renderData(JsonObject data) {
        statusChanged(STATUS_PARSING);
        JsonObject header = AutumnBoxUtils.findBox("header", data);
        // Without a valid "header" box, rendering stops right after the parsing status.
        if (header == null) {
            return;
        }
        // 递进查找 card 对象
        String mPath = header.get("path").getAsString();
        String[] locations = mPath.split("\\.");
        JsonElement card = null;
        for (String location : locations) {
            card = data.get(location);
            if (card instanceof JsonObject) {
                data = card.getAsJsonObject();
            }
        }
        // Null when the final segment is missing at the level reached.
        if (card == null) {
            return;
        }
        // 查找匹配的卡片
        if (card instanceof JsonObject) {
            BizModel model = AutumnCardParser.findMatchingCard((JsonObject) card, header);
            if (model == null) {
                return;
            }
            // 渲染cell
            viewGenerator.loadView(container, true, model.autumnModel.data, model.autumnModel.mAdTemplateName, null);
        }
    }
}
