package com.valsaro.minebex.compat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.bdbase.DialogPriorityManager;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * Shows, after an invited user's first sign-in, the product they were looking at before: its
 * picture, title and price, with a button to open it. The product comes as the "browse_item" JSON
 * of the invite ("img", "title", "price", "target"). When the dialog closes, or has nothing to
 * show, the next waiting home dialog gets its turn.
 */
public class ProductShowDialog {
    private final Activity activity;
    private final Dialog dialog;
    private final JsonObject item;

    public ProductShowDialog(Activity activity, String browseItemJson) {
        this.activity = activity;
        this.item = parse(browseItemJson);
        dialog = new Dialog(activity, R.style.dialog_dim);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_product_show, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_product_img);
        TextView title = (TextView) view.findViewById(R.id.tv_product_title);
        TextView price = (TextView) view.findViewById(R.id.tv_product_price);
        TextView goButton = (TextView) view.findViewById(R.id.btn_product_go);
        View close = view.findViewById(R.id.iv_product_close);

        String img = string("img");
        if (!TextUtils.isEmpty(img)) {
            ImageLoader.with(activity).load(img).into(image);
        }
        title.setText(string("title"));
        price.setText(string("price"));
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = string("target");
                if (!TextUtils.isEmpty(target)) {
                    HBRouter.open(ProductShowDialog.this.activity, target);
                }
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                DialogPriorityManager.getInstance().showNext();
            }
        });
    }

    /**
     * Shows nothing, and passes the turn on, when there is no product or the page is closing.
     */
    public void show() {
        if (item == null || activity.isFinishing()) {
            DialogPriorityManager.getInstance().showNext();
            return;
        }
        dialog.show();
    }

    private String string(String key) {
        if (item == null || !item.has(key)) {
            return "";
        }
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static JsonObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
