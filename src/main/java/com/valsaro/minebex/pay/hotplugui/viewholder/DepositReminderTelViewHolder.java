/*
 * Renders a row with a left label and an editable phone number, and both take their text and color
 * from a DepositReminderTelCell. Binding also looks up the fragment currently shown by the hosting
 * PayNewActivity's fragmentSwitcher, and the holder wires the field to it only when that fragment
 * is a PayNewFragment. Each edit is pushed to the fragment through setDepositTel, and leaving the
 * field with a changed number starts the activity's pay flow. lastTel is the state shared between
 * bind and the focus listener: it holds the number that came from the cell or that last started a
 * flow.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.DepositReminderTelCell;
import com.valsaro.minebex.utils.ViewHelper;

public class DepositReminderTelViewHolder extends BdBaseHolder {
    private DepositReminderTelCell telCell;
    private ViewGroup rootView;
    private TextView leftLabel;
    private EditText telEdit;
    private View cellContainer;
    /**
     * Baseline the focus listener compares against. It starts as "", so a first bind whose
     * right-label text is null keeps "" as the baseline.
     */
    private String lastTel = "";

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public DepositReminderTelViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // Inflated with attachToRoot false so the parent list attaches the row itself. The three
        // lookups below must run before any bind, since bindCell uses all three views.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pay_ui_deposit_reminder_tel_cell, parent, false);
        leftLabel = (TextView) rootView.findViewById(R.id.tv_left);
        telEdit = (EditText) rootView.findViewById(R.id.et_tel);
        cellContainer = rootView.findViewById(R.id.rl_cell_container);
        return rootView;
    }

    /**
     * Returns false on every path. A null or non-matching cell leaves the views as they were.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell != null && itemCell instanceof DepositReminderTelCell) {
            telCell = (DepositReminderTelCell) itemCell;
            final DepositReminderTelCell.LabelInfo labelInfoLeft = telCell.getLabelInfoLeft();
            if (labelInfoLeft != null) {
                leftLabel.setText(labelInfoLeft.text);
                ViewHelper.setTextColorInt(leftLabel, labelInfoLeft.color);
            }

            final DepositReminderTelCell.LabelInfo labelInfoRight = telCell.getLabelInfoRight();
            if (labelInfoRight != null) {
                // Runs before this bind adds its listeners, so this bind's watcher does not report
                // the initial number. A watcher added by an earlier bind of the same holder does
                // fire here.
                telEdit.setText(labelInfoRight.text);
                ViewHelper.setTextColorInt(telEdit, labelInfoRight.color);
                if (labelInfoRight.text != null) {
                    // Seeds the baseline so that losing focus without an edit does not start the
                    // flow. A null text keeps the previous baseline.
                    lastTel = labelInfoRight.text;
                }
            }

            // The holder's context must be the PayNewActivity, and its current fragment index
            // picks which fragment receives the number.
            final PayNewActivity activity = (PayNewActivity) context;
            if (activity != null) {
                Fragment f = activity.fragmentSwitcher.findFragment(activity.fragmentSwitcher.getCurrentIndex());
                if (f != null && f instanceof PayNewFragment) {
                    final PayNewFragment payFragment = (PayNewFragment) f;
                    telEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Reports the full, untrimmed text after every change, including each
                            // keystroke.
                            payFragment.setDepositTel(telEdit.getText().toString());
                        }
                    });

                    // setOnFocusChangeListener replaces the listener set by an earlier bind rather
                    // than adding another one.
                    telEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // edittext没有焦点时
                            if (!hasFocus && labelInfoRight != null
                                    && !TextUtils.equals(telEdit.getText().toString().trim(), lastTel)) {
                                // Example: lastTel is "123", the user types " 1234 " and leaves
                                // the field. The trimmed "1234" differs, so startPayFlow runs and
                                // lastTel becomes "1234". Leaving again with "1234 " does nothing.
                                // When the right label was null, the flow never starts.
                                activity.startPayFlow();
                                lastTel = telEdit.getText().toString().trim();
                            }
                        }
                    });
                }
            }
        }
        return false;
    }

    public static class DepositReminderTelViewHolderFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            DepositReminderTelViewHolder holder = new DepositReminderTelViewHolder(context);
            View view = holder.createView(parent);
            // Tagging the root with its holder lets list code get the holder back from a recycled
            // view.
            view.setTag(holder);
            return view;
        }
    }
}
