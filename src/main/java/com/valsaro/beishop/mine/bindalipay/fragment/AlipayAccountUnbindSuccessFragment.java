/*
 * Shows the success result of an Alipay unbind, optionally with the server's message. The back
 * icon, the bind-again text and the back text each post an AlipayAccountEvent and then finish. The
 * binding activity, if registered, then returns to its verify page, where a new account can be
 * bound.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.UnbindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindalipay.event.AlipayAccountEvent;

import de.greenrobot.event.EventBus;

/**
 * Desc: 支付宝解绑成功展示页面
 */
public class AlipayAccountUnbindSuccessFragment extends BaseFragment {
    /**
     * setTextSize(float) reads this value as 16sp.
     */
    private static final int TEXT_SIZE_SIXTEEN = 16;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_alipay_unbind_success, container, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HBTopbar mToolbar = DisplayUtils.findView(view, R.id.topbar);
        mToolbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                //通知绑定页回到验证页
                EventBus.getDefault().post(new AlipayAccountEvent());
                getActivity().finish();
            }
        });
        // The middle topbar child at index 1 is cast to a TextView for the bold 16sp title.
        TextView textView = ((TextView) mToolbar.getTopbarView(Layout.MIDDLE, 1));
        textView.setTextSize(TEXT_SIZE_SIXTEEN);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView textDesc = DisplayUtils.findView(view, R.id.tv_desc);
        TextView textBindAgain = DisplayUtils.findView(view, R.id.tv_bind_again);
        TextView textBack = DisplayUtils.findView(view, R.id.tv_back);

        // The server message is shown only when it is non-empty. A null or "" alipay_unbind_desc
        // hides the row with GONE.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(UnbindAlipayAccountActivity.EXTRA_UNBIND_DESC))) {
            String errMsg = getArguments().getString(UnbindAlipayAccountActivity.EXTRA_UNBIND_DESC);
            textDesc.setText(errMsg);
            textDesc.setVisibility(View.VISIBLE);
        } else {
            textDesc.setVisibility(View.GONE);
        }

        textBindAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知绑定页回到验证页
                EventBus.getDefault().post(new AlipayAccountEvent());
                getActivity().finish();
            }
        });

        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知绑定页回到验证页
                EventBus.getDefault().post(new AlipayAccountEvent());
                getActivity().finish();
            }
        });
    }
}
