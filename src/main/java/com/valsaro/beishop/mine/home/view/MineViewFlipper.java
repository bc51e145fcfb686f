/*
 * Fills a ViewFlipper with one inflated card per logistics status. Each card shows a product
 * image, a status image and title, either a countdown or a description, and an optional button.
 * Tapping a card opens its target route and records a tracking event named after its status title.
 * Cards are only appended: children already in the flipper are kept, so a second call adds another
 * full set.
 */
package com.valsaro.beishop.mine.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.mine.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心物流状态轮播视图
 */
public class MineViewFlipper extends ViewFlipper {

    public MineViewFlipper(Context context) {
        super(context);
    }

    public MineViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null entries are skipped, but the list itself must not be null.
     */
    public void setLogisticStatusViews(ArrayList<BdUserInfo.LogisticStatus> statusList) {

        for (int i = 0; i < statusList.size(); i++) {

            final BdUserInfo.LogisticStatus status = statusList.get(i);

            if (status != null) {

                // Inflating with a null parent means the XML layout params of the item root are
                // not applied. addView then gives the card the flipper's default params.
                View statusItemView = LayoutInflater.from(getContext()).inflate(R.layout.mine_item_pin, null);

                ImageView productIv = statusItemView.findViewById(R.id.iv_img);
                ImageView statusImage = statusItemView.findViewById(R.id.iv_tag);
                TextView statusTitle = statusItemView.findViewById(R.id.tv_tag);
                CountingTimerView timeLimit = statusItemView.findViewById(R.id.tv_time_limit);
                TextView desc = statusItemView.findViewById(R.id.tv_desc);
                TextView btn = statusItemView.findViewById(R.id.tv_btn);

                // Each field is set only when the data has a value, so empty fields keep whatever
                // the layout defines.
                if (!TextUtils.isEmpty(status.productImage)) {
                    ImageLoader.with(getContext()).load(status.productImage).into(productIv);
                }

                if (!TextUtils.isEmpty(status.statusImage)) {
                    ImageLoader.with(getContext()).load(status.statusImage).into(statusImage);
                }

                if (!TextUtils.isEmpty(status.statusTitle)) {
                    statusTitle.setText(status.statusTitle);
                }

                // A positive remainTime shows the countdown, cancelling any earlier run before
                // starting, and puts a fixed suffix into desc. Otherwise the timer is hidden and
                // desc shows status.desc.
                if (status.remainTime > 0) {
                    timeLimit.setVisibility(VISIBLE);
                    timeLimit.cancel();
                    timeLimit.start(status.remainTime);
                    desc.setText("后失效");
                } else {
                    timeLimit.setVisibility(GONE);
                    if (!TextUtils.isEmpty(status.desc)) {
                        desc.setText(status.desc);
                    }
                }

                // The button is shown only when status.desc is empty, even if the timer branch has
                // written its own text into desc.
                if (!TextUtils.isEmpty(status.buttonTitle) && TextUtils.isEmpty(status.desc)) {
                    btn.setVisibility(VISIBLE);
                    btn.setText(status.buttonTitle);
                } else {
                    btn.setVisibility(GONE);
                }

                statusItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap with no target does nothing, not even tracking. oid is added to
                        // the event only when it is present.
                        if (!TextUtils.isEmpty(status.target)) {
                            RouterUtils.tryOpenRoute(getContext(), status.target);
                            Map<String, Object> map = new HashMap<>();
                            if (!TextUtils.isEmpty(status.oid)) {
                                map.put("oid", status.oid);
                            }
                            EventTracker.getInstance().trackEvent("个人中心_" + status.statusTitle + "点击", map);
                        }
                    }
                });

                addView(statusItemView);

            }

        }

    }

}
