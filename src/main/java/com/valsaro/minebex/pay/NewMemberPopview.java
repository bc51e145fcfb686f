/*
 * Builds a dismissible pop-up view from a new-member model. It inflates the layout, fills the
 * title, subtitle and image, and wires two clicks: the close button, and an action button that
 * dismisses the pop-up, opens the model's jump target and logs a click event. The caller must
 * attach the returned view to a parent ViewGroup before either button is tapped, because dismissal
 * removes the view from whatever parent it then has.
 */
package com.valsaro.minebex.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

class NewMemberPopview {

    static View buildNewMemberPopview(BaseActivity homeActivity, final PayResult.NewMemberPopviewModel model) {
        final View popview = LayoutInflater.from(homeActivity).inflate(R.layout.pay_success_new_member_popview, null, false);
        final TextView shareView = (TextView) DisplayUtils.findView(popview, R.id.share);
        popview.findViewById(R.id.coupon_layout);
        ((TextView) popview.findViewById(R.id.title)).setText(model.title);
        ((TextView) popview.findViewById(R.id.sub_title)).setText(model.sub_title);
        // The bundled drawable shows while the remote image loads, and it stays if the image fails
        // to load.
        ImageLoader.with(homeActivity).load(model.img_url).placeholder(R.drawable.pay_success_coupon_share_img_redenvelope).into((ImageView) popview.findViewById(R.id.image_view));
        View close = popview.findViewById(R.id.close);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal assumes the pop-up is attached at click time, because it detaches the
                // view from its current parent.
                ViewGroup mRootView = (ViewGroup) popview.getParent();
                mRootView.removeView(popview);
            }
        };
        close.setOnClickListener(listener);

        shareView.setText(model.jump_title);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared close listener ignores its argument, so null is passed. The pop-up is
                // removed first, and the router still uses the tapped view's context afterwards.
                listener.onClick(null);
                HBRouter.open(v.getContext(), model.jump_target);
                Map<String, Object> eventMap = new HashMap<>();
                CommonUtils.addRouterParam(eventMap);
                // The same fixed label is sent under both the ename and e_name keys, next to the
                // router parameters added above.
                eventMap.put("ename", "速去赚钱");
                eventMap.put("e_name", "速去赚钱");
                AnalyseTracker.getInstance().onEvent("event_click", eventMap);
            }
        });
        return popview;
    }

}
