/*
 * Centered, full-width dialog that shows a SlowLogPresentation's title, description and button
 * label, with a close icon that dismisses it. Tapping confirm opens the presentation's route
 * target, then sends an async request built from its method, requestType and params, then
 * dismisses. Data enters only through show(manager, presentation), and onStart binds it after
 * onCreateView has found the views.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.order.model.SlowLogPresentation;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.request.ShareTargetRequest;

import java.util.HashMap;

public class SlowTipsRemindDialogFragment extends BaseDialogFragment {

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvConfirm;

    private View mContentView;
    private ImageView mIvClose;
    private SlowLogPresentation mSlowLogRule;

    /**
     * Sets the no-title style and dim theme before any view exists; use this factory rather than
     * the bare constructor.
     */
    public static SlowTipsRemindDialogFragment getInstance() {
        SlowTipsRemindDialogFragment tipsDialogFragment = new SlowTipsRemindDialogFragment();
        tipsDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        return tipsDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_slow_tips_remind, container, false);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mContentView.findViewById(R.id.tv_content);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Gravity and MATCH_PARENT width make the dialog fill the screen width and sit centered;
        // the transparent background lets the layout draw its own shape.
        final WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        registListener();
        setSlowData();
    }

    /**
     * Only the close icon is wired here. The confirm button gets its listener in setSlowData,
     * after the null check.
     */
    private void registListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setSlowData() {
        // When the presentation is null, this code gives the confirm button no listener and keeps
        // the layout's default texts.
        if (mSlowLogRule == null) {
            return;
        }
        // An empty field keeps the layout's default text instead of blanking the view.
        if (!TextUtils.isEmpty(mSlowLogRule.title)) {
            mTvTitle.setText(mSlowLogRule.title);
        }
        if (!TextUtils.isEmpty(mSlowLogRule.desc)) {
            mTvContent.setText(mSlowLogRule.desc);
        }
        if (!TextUtils.isEmpty(mSlowLogRule.buttonTitle)) {
            mTvConfirm.setText(mSlowLogRule.buttonTitle);
        }
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the route opens first, then the side request is sent, and only
                // then does dismiss run. So getActivity() is read while the fragment is still
                // attached.
                RouterUtils.tryOpenRoute(getActivity(), mSlowLogRule.target);
                request(mSlowLogRule);
                dismiss();
            }
        });

    }

    /**
     * Copies the presentation into a SharePosterTarget for ShareTargetRequest and returns early
     * when there is nothing to send.
     */
    private void request(SlowLogPresentation target) {
        if (target == null) {
            return;
        }
        SharePosterTarget sharePosterTarget = new SharePosterTarget();
        // An empty method means no request at all, even if params are present.
        if (TextUtils.isEmpty(target.method)) {
            return;
        }
        sharePosterTarget.method = target.method;
        // Defaults to "GET" when no requestType is given; for example, method "x" with requestType
        // null is sent as a GET.
        if (!TextUtils.isEmpty(target.requestType)) {
            sharePosterTarget.requestType = target.requestType;
        } else {
            sharePosterTarget.requestType = "GET";
        }
        // A null or empty params map is replaced by a fresh empty HashMap, so the request always
        // gets a non-null map.
        if (target.params == null || target.params.isEmpty()) {
            sharePosterTarget.params = new HashMap<>();
        } else {
            sharePosterTarget.params = target.params;
        }
        // The request is fire-and-forget: no listener is attached, so its result and any error are
        // ignored.
        NetClient.executeAsync(new ShareTargetRequest(sharePosterTarget));

    }

    /**
     * Differs from SlowTipsDialogFragment's tag, so both dialogs can exist in one fragment manager
     * without clashing.
     */
    private static final String TAG_SLOW_TIP = "tag_slow_tip_remind";

    /**
     * Use this overload instead of show(manager, tag); the stored presentation is what setSlowData
     * and the confirm button read.
     */
    public void show(FragmentManager manager, SlowLogPresentation slowLogRule) {
        mSlowLogRule = slowLogRule;
        super.show(manager, TAG_SLOW_TIP);
    }

}
