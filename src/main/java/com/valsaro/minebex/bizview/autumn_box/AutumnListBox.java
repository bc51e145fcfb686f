package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.AutumnEngine;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of template cards. Each answer names its "list" box; the box's "path" leads to
 * the array of cards, and each card is matched to a template by AutumnCardParser. Scrolling to
 * the end loads the next page until a page brings no cards.
 */
public class AutumnListBox extends AutumnBox {

    public static final String LIST_BOX_NAME = "list";

    private final RecyclerView recyclerView;
    private final AutumnListBoxAdapter adapter;
    private final Bundle arguments;

    private AutumnBoxApiRequest request;
    private OnLoadSuccessListener successListener;
    private OnLoadErrorListener errorListener;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    public AutumnListBox(View root, AutumnEngine engine, Bundle arguments) {
        this.arguments = arguments;
        recyclerView = (RecyclerView) root.findViewById(R.id.autumn_list_box_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        adapter = new AutumnListBoxAdapter(root.getContext(), engine);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void load(AutumnBoxApiRequest request, OnLoadSuccessListener successListener, OnLoadErrorListener errorListener) {
        this.request = request;
        this.successListener = successListener;
        this.errorListener = errorListener;
        page = 1;
        hasMore = true;
        send();
    }

    private void loadMore() {
        if (request == null || loading || !hasMore) {
            return;
        }
        page++;
        request.setPage(page);
        send();
    }

    private void send() {
        if (request == null) {
            return;
        }
        loading = true;
        statusChanged(STATUS_LOADING);
        request.setRequestListener(new ApiRequestListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                AutumnBoxUtils.registerTemplates(result);
                renderData(result);
                if (successListener != null) {
                    successListener.onSuccess(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (page > 1) {
                    page--;
                    request.setPage(page);
                }
                statusChanged(STATUS_FAILED);
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /** Shows one answer: page 1 replaces the list, later pages are appended. */
    @Override
    public void renderData(JsonObject result) {
        statusChanged(STATUS_PARSING);
        List<BizModel> models = parseCards(result);
        if (page <= 1) {
            adapter.clear();
        }
        hasMore = !models.isEmpty();
        adapter.append(models);
        adapter.notifyDataSetChanged();
        statusChanged(STATUS_LOADED);
    }

    private static List<BizModel> parseCards(JsonObject result) {
        List<BizModel> models = new ArrayList<>();
        JsonObject box = AutumnBoxUtils.findBox(LIST_BOX_NAME, result);
        if (box == null || !box.has("path")) {
            return models;
        }
        JsonElement node = result;
        for (String location : box.get("path").getAsString().split("\\.")) {
            if (!(node instanceof JsonObject)) {
                return models;
            }
            node = ((JsonObject) node).get(location);
        }
        if (!(node instanceof JsonArray)) {
            return models;
        }
        for (JsonElement card : (JsonArray) node) {
            if (card instanceof JsonObject) {
                BizModel model = AutumnCardParser.findMatchingCard((JsonObject) card, box);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }
}
