/*
 * Collects an ID number for a named user and submits it through the app's action router. bindCell
 * shows the cell's name, builds a callback and sets a submit listener. A tap with non-empty input
 * serialises the name and number into a CertificateInfo and passes that as the content of a
 * commit_id_info action. The callback shows the server's message as a toast. When the response
 * reports success, a DataPayload is posted on the default EventBus so that a subscriber can react
 * to the finished submission.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels.DataPayload;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberCell;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ViewHelper;
import com.dovar.dtoast.DToast;

import de.greenrobot.event.EventBus;

public class PayIdNumberHolder extends BdBaseHolder {
    private PayIdNumberCell cell;
    private EditText idNumberInput;
    private TextView userNameView;
    private TextView submitView;
    private View layoutView;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public PayIdNumberHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return layoutView;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_oversea_id_cell, parent, false);
        layoutView = rootView.findViewById(R.id.layout_oversea);
        submitView = rootView.findViewById(R.id.tv_id_submit);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        idNumberInput = rootView.findViewById(R.id.et_id_number);
        return rootView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayIdNumberCell) {
            cell = (PayIdNumberCell) itemCell;
            ViewHelper.setPlainText(userNameView, cell.getName());
            // A new callback is built on each bind and captured by the submit listener set below.
            // It keeps no state of its own.
            Callback callback = new Callback() {
                @Override
                public void onSuccess(Action action, Object o) {
                    // The result is turned into a string and parsed as CommonData. Its message is
                    // shown as a toast whether or not the request succeeded.
                    CommonData data = JsonUtils.fromJson(o.toString(), CommonData.class);
                    DToast.showToast(context, data.message.toString());
                    if (data.success) {
                        DataPayload dataPayload = new DataPayload();
                        // Subscribers can recognise a successful ID submission by this flag and
                        // the fixed title.
                        dataPayload.flag = true;
                        dataPayload.title = "pay_id_card_number";
                        EventBus.getDefault().post(dataPayload);
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Action action, Throwable e) {
                }
            };
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input sends nothing. Input of only spaces counts as non-empty and is
                    // submitted.
                    if (!TextUtils.isEmpty(idNumberInput.getText().toString())) {
                        CertificateInfo certificateInfo = new CertificateInfo();
                        // The name is read from the cell field at tap time, so it comes from the
                        // most recent bind.
                        certificateInfo.mName = cell.getName();
                        certificateInfo.mNumber = idNumberInput.getText().toString();
                        // String.format places the certificate JSON directly into the content
                        // query parameter of the action URI.
                        MineBexActionManager.performAction(String.format("beibeiaction://minebex/commit_id_info?content=%s", JsonUtils.toJson(certificateInfo)), callback);
                    }
                }
            });
        }
        return false;
    }

    /**
     * Creates the holder, builds its view and tags the view with the holder.
     */
    public static class PayIdNumberHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayIdNumberHolder viewHolder = new PayIdNumberHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
