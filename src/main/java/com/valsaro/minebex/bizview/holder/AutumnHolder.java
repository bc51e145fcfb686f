package com.valsaro.minebex.bizview.holder;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.viewholder.AtmnViewGenerator;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.Map;

/**
 * List holder of a template card. Its engine comes from the adapter's extras under
 * KEY_AUTUMN_INSTANCE; the card view is rebuilt only when the card's diff_type changes.
 */
public class AutumnHolder extends RecyclerView.ViewHolder {

    public static final String KEY_AUTUMN_INSTANCE = "key_autumn_instance";

    private final FrameLayout container;
    private final AtmnViewGenerator generator;

    public AutumnHolder(ViewGroup parent, Map<String, Object> extras) {
        super(new FrameLayout(parent.getContext()));
        container = (FrameLayout) itemView;
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Object engine = extras == null ? null : extras.get(KEY_AUTUMN_INSTANCE);
        AtmnViewGenerator.Builder builder = new AtmnViewGenerator.Builder(parent.getContext());
        if (engine instanceof AutumnEngine) {
            builder.setEngine((AutumnEngine) engine);
        }
        generator = builder.build();
    }

    public void bind(BizModel model) {
        if (model == null || model.autumnModel == null || model.autumnModel.data == null) {
            return;
        }
        generator.loadView(container, true, model.autumnModel.data, model.autumnModel.mAdTemplateName, null);
    }
}
