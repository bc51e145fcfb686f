/*
 * Shows a centered, full-width tip dialog whose title, content and confirm text come from a
 * BdRedCompileTipDialogInfo. Callers get an instance from getInstance and then call show with the
 * info, which stores it before showing. Each onStart resizes the window, wires the dismiss clicks
 * and applies the text. The confirm button and the two side spaces all dismiss the dialog, and
 * text that is null or empty leaves the layout default in place.
 */
package com.valsaro.minebex.pay;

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
import com.valsaro.minebex.pay.model.BdRedCompileTipDialogInfo;

public class RedCompileTipFragment extends BaseDialogFragment {

    /**
     * Every show uses this one tag in the fragment manager.
     */
    private static final String TAG_RED_COMPILE_TIP = "tag_red_compile_tip";

    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private View mLeftSpace;
    private View mRightSpace;

    private BdRedCompileTipDialogInfo mTipDialogInfo;
    public static RedCompileTipFragment getInstance() {
        RedCompileTipFragment tipFragment = new RedCompileTipFragment();
        // Applies a no-title dialog with the dialog_dim theme before the dialog is created.
        tipFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        return tipFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.layout_red_compile_tip,container,false);
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvContent = mContentView.findViewById(R.id.tv_content);
        mTvConfirm = mContentView.findViewById(R.id.tv_confirm);
        mLeftSpace = mContentView.findViewById(R.id.view_left);
        mRightSpace = mContentView.findViewById(R.id.view_right);

        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Without a window, the layout, listeners and text are all skipped.
        if ( window == null){
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        registListener();
        setSlowData();
    }

    private void registListener() {
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The side spaces act as tap-outside areas that close the dialog.
        mLeftSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRightSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setSlowData() {
        // The info is set only by show(), so an instance shown any other way keeps the layout's
        // default text.
        if (mTipDialogInfo == null){
            return;
        }

        if (!TextUtils.isEmpty(mTipDialogInfo.mTitle)){
            mTvTitle.setText(mTipDialogInfo.mTitle);
        }

        if (!TextUtils.isEmpty(mTipDialogInfo.mMainContent)){
            mTvContent.setText(mTipDialogInfo.mMainContent);
        }

        if (!TextUtils.isEmpty(mTipDialogInfo.mBottomTitle)){
            mTvConfirm.setText(mTipDialogInfo.mBottomTitle);
        }
    }

    public void show(FragmentManager manager, BdRedCompileTipDialogInfo tipDialogInfo){
        // The info must be stored before showing, because onStart reads it once the dialog starts.
        mTipDialogInfo = tipDialogInfo;
        super.show(manager, TAG_RED_COMPILE_TIP);
    }

}
