package com.valsaro.minebex.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup at the bottom of the screen listing strings to pick one from, with a cancel row under
 * them. The listener gets the picked string and its index, or hears of the cancel.
 */
public class StringPickerPopupWindow extends PopupWindow {

    public interface OnStringPickerListener {
        void onStringPicked(String title, int id, String value);

        void onCancel();
    }

    private final Activity activity;
    private final ListView listView;
    private OnStringPickerListener listener;

    public StringPickerPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        listView = new ListView(activity);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        cancel.setPadding(padding, padding, padding, padding);
        content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnStringPickerListener(OnStringPickerListener listener) {
        this.listener = listener;
    }

    /** Shows values to pick from. */
    public void show(final String[] values) {
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, values));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onStringPicked(null, position, values[position]);
                }
            }
        });
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
