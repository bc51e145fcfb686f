/*
 * Stand-in for the loan module's picker dialog (com.beirong.beidai.picker.SelectorDialog): one
 * wheel per column of the SelectData; confirming hands the listener the value picked in each
 * column, cancelling hands it false and an empty list.
 */
package com.beirong.beidai.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.beirong.beidai.picker.model.SelectData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectorDialog {

    public interface OnSelectListener {
        void onSelect(boolean isConfirm, List<Object> result);
    }

    private final Context context;
    private final SelectData data;
    private OnSelectListener listener;

    public SelectorDialog(Context context, SelectData data) {
        this.context = context;
        this.data = data;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final List<NumberPicker> pickers = new ArrayList<>();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        List<List<Object>> cols = data.cols == null ? Collections.<List<Object>>emptyList() : data.cols;
        for (int c = 0; c < cols.size(); c++) {
            List<Object> values = cols.get(c) == null ? Collections.emptyList() : cols.get(c);
            NumberPicker picker = new NumberPicker(context);
            if (!values.isEmpty()) {
                String[] labels = new String[values.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = String.valueOf(values.get(i));
                }
                picker.setMinValue(0);
                picker.setMaxValue(labels.length - 1);
                picker.setDisplayedValues(labels);
                if (data.selected != null && c < data.selected.size() && data.selected.get(c) != null) {
                    picker.setValue(Math.max(0, Math.min(labels.length - 1, data.selected.get(c))));
                }
            }
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            pickers.add(picker);
        }
        final List<List<Object>> columns = cols;
        new AlertDialog.Builder(context)
                .setTitle(data.title)
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Object> result = new ArrayList<>();
                        for (int c = 0; c < pickers.size(); c++) {
                            List<Object> values = columns.get(c);
                            if (values != null && !values.isEmpty()) {
                                result.add(values.get(pickers.get(c).getValue()));
                            }
                        }
                        if (listener != null) {
                            listener.onSelect(true, result);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelect(false, new ArrayList<Object>());
                        }
                    }
                })
                .show();
    }
}
