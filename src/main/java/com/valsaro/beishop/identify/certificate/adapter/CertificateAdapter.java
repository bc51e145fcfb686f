/*
 * Adapter that shows one row per certificate, with its name and number. Each row behaves according
 * to editMode. In edit mode the icon becomes a delete button that confirms, records the item in
 * the fragment and asks it to delete, and a row tap opens the entry screen with code 10011.
 * Otherwise the icon is an arrow and a row tap opens the same screen with code 10010. Every tap
 * first checks for a network connection, and all actions are passed to the owning
 * IdInfoListFragment.
 */
package com.valsaro.beishop.identify.certificate.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.certificate.fragment.IdInfoListFragment;

import java.util.List;

public class CertificateAdapter extends ListBaseAdapter<CertificateInfo> {
    /**
     * Read on every bind, so a change only shows after the rows are rebound through
     * notifyDataSetChanged.
     */
    private boolean editMode;
    private IdInfoListFragment fragment;

    public CertificateAdapter(Activity context, List<CertificateInfo> data,
                              IdInfoListFragment fragment) {
        super(context, data);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final CertificateInfo info = mData.get(position);
        ViewHolder2 holder2;
        // Recycled rows reuse the holder stored in the tag; a new one is built only when a row is
        // inflated.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.identify_item_certificate, null);
            holder2 = new ViewHolder2();
            // The cast requires the item layout's root to be a LinearLayout.
            holder2.root = (LinearLayout) view;
            holder2.nameView = (TextView) view
                    .findViewById(R.id.tv_custom_username);
            holder2.numberView = (TextView) view
                    .findViewById(R.id.tv_custom_cardnum);
            holder2.deleteIcon = (CustomImageView) view
                    .findViewById(R.id.img_item_removce_card);
            view.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }
        bindView(info, holder2);
        return view;
    }

    /**
     * Because rows are recycled, every listener is set or cleared on each bind; otherwise a row
     * bound in edit mode would keep its delete handler after edit mode ends.
     */
    private void bindView(final CertificateInfo info, ViewHolder2 holder) {
        holder.nameView.setText(info.mName);
        holder.numberView.setText(info.getNumber());
        final Bundle bundle;
        bundle = new Bundle();
        // The opened screen reads the certificate from the extra "certificateInfo", so this key
        // must match there.
        bundle.putParcelable("certificateInfo", info);
        if (editMode) {
            holder.deleteIcon.setImageResource(R.drawable.ic_card_delete);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network the user sees a toast and no dialog opens.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.show("无网络");
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示")
                            .setMessage("确定要删除这条身份证信息吗?")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // mDeleteInfo must be set before the request starts, because
                                    // the fragment's delete listener removes exactly that object
                                    // when the reply succeeds.
                                    fragment.setmDeleteInfo(info);
                                    fragment.deleteCardNumber(info.mCid);
                                }
                            }).setNegativeButton("取消", null);
                    builder.show();
                }
            });
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.show("无网络");
                        return;
                    }
                    // 10011 marks an edit-mode tap and 10010 a normal tap; the fragment passes the
                    // code on as the "request_code" extra.
                    fragment.jumpToCommitIdActivity(10011, bundle);
                }
            });
        } else {
            holder.deleteIcon.setImageResource(R.drawable.ic_arrow_mid);
            // Clears any delete handler left from an earlier edit-mode bind of this recycled view.
            holder.deleteIcon.setOnClickListener(null);
            holder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.show("无网络");
                        return;
                    }
                    fragment.jumpToCommitIdActivity(10010, bundle);
                }
            });
        }
    }

    public void setEditMode(boolean editMode) {
        // Skips the redraw when nothing changes; otherwise every visible row is rebound with the
        // new icons and listeners.
        if (editMode == this.editMode) {
            return;
        }
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    private class ViewHolder2 {
        public LinearLayout root;
        public TextView nameView;
        public TextView numberView;
        public CustomImageView deleteIcon;
    }
}
