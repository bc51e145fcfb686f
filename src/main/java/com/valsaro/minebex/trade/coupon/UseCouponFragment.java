/*
 * Lists the coupons passed in through the fragment arguments and returns the user's choice to the
 * host activity as a result. The arguments must already hold an int under "total_fee" and a coupon
 * list under "coupons" when onActivityCreated runs. The views are built earlier in onCreateView,
 * and the adapter is attached to them afterwards. Picking a coupon sets RESULT_OK with the extras
 * "coupon" and "activate" and finishes the activity; the "none" control does the same with a null
 * coupon. The top action goes back instead, and this fragment sets no result on that path.
 */
package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class UseCouponFragment extends BaseFragment {

    /**
     * Order total read from the arguments and handed to the adapter through setCouponMode.
     */
    private int mTotalFee;
    private ListView listView;
    private EmptyView mEmptyView;
    private TextView mTvLeftTitle;
    private TextView mTvRightTitle;
    private LinearLayout llAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        mEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        mEmptyView.resetAsEmpty(-6, -1, R.string.pay_no_coupon, -1, null);
        // The ListView swaps in this view whenever its adapter has no rows, so an empty coupon
        // list shows the no-coupon message.
        listView.setEmptyView(mEmptyView);
        mTvLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        mTvRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        mTvLeftTitle.setText("使用现金券");
        mTvRightTitle.setVisibility(View.INVISIBLE);
        llAction = (LinearLayout) view.findViewById(R.id.ll_action);
        llAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Leaves through the host's normal back handling, so this fragment sets no
                    // result on this path.
                    getActivity().onBackPressed();
                }
            }
        });

        view.findViewById(R.id.pay_use_coupon_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null coupon with RESULT_OK tells the caller to use no coupon, which differs
                // from the user backing out with no result.
                sendCoupon(null, false);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        mTotalFee = arguments.getInt("total_fee");
        ArrayList<Coupon> couponList = arguments.getParcelableArrayList("coupons");

        TradeCouponAdapter adapter = new TradeCouponAdapter(getActivity(), couponList);
        adapter.setCouponMode(mTotalFee);
        listView.setAdapter(adapter);
        adapter.setOnCouponClickListener(new TradeCouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(Coupon coupon) {
                sendCoupon(coupon, false);
            }
        });
    }

    /**
     * Both callers pass activate as false. The activity is finished right after setResult, so the
     * result goes back to whoever started it for a result.
     */
    private void sendCoupon(Coupon coupon, boolean activate) {
        Intent ret = new Intent();
        ret.putExtra("coupon", coupon);
        ret.putExtra("activate", activate);
        getActivity().setResult(Activity.RESULT_OK, ret);
        getActivity().finish();
    }
}
