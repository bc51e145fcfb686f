/*
 * Centered, full-width dialog with a transparent window background that shows the title, content
 * and notice of a SlowLogRule. Callers create it with getInstance and open it with show(manager,
 * rule). That method stores the rule before showing. onCreateView finds the text views, and
 * onStart styles the window, hooks the confirm button to dismiss, and copies the rule's text in.
 */
package com.valsaro.minebex.order.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.order.model.SlowLogRule;

public class SlowTipsDialogFragment extends BaseDialogFragment {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvDesc;
    private TextView mTvConfirm;

    private View mContentView;
    private SlowLogRule mSlowLogRule;

    /**
     * Sets the no-title style and dim theme before any view exists; use this factory rather than
     * the bare constructor.
     */
    public static SlowTipsDialogFragment getInstance() {
        SlowTipsDialogFragment tipsDialogFragment = new SlowTipsDialogFragment();
        tipsDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        return tipsDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_slow_tips, container, false);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mContentView.findViewById(R.id.tv_content);
        mTvDesc = (TextView) mContentView.findViewById(R.id.tv_tip_desc);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is assumed non-null here because onStart runs while the dialog is attached.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Listener and data are bound in onStart, so they are applied again each time the dialog
        // starts. The rule is kept only in a field, so if the system recreates the fragment, the
        // field starts null and the layout's own text stays.
        registListener();
        setSlowData();
    }

    private void registListener() {
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setSlowData() {
        // No rule means the layout's default texts are shown unchanged.
        if (mSlowLogRule == null) {
            return;
        }
        // An empty field keeps the layout's default text instead of blanking the view.
        if (!TextUtils.isEmpty(mSlowLogRule.mTitle)) {
            mTvTitle.setText(mSlowLogRule.mTitle);
        }
        if (!TextUtils.isEmpty(mSlowLogRule.mContext)) {
            mTvContent.setText(mSlowLogRule.mContext);
        }
        if (!TextUtils.isEmpty(mSlowLogRule.mNotice)) {
            mTvDesc.setText(mSlowLogRule.mNotice);
        }
    }

    /**
     * Fragment-manager tag for this dialog; it differs from the remind dialog's tag, so the two
     * can be found separately.
     */
    private static final String TAG_SLOW_TIP = "tag_slow_tip";

    /**
     * Use this overload instead of show(manager, tag), because only it supplies the rule that
     * setSlowData reads.
     */
    public void show(FragmentManager manager, SlowLogRule slowLogRule) {
        mSlowLogRule = slowLogRule;
        super.show(manager, TAG_SLOW_TIP);
    }

}
