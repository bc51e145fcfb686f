/*
 * Lets the user pick a platform coupon from a list passed in through the intent's coupons extra,
 * or leave without one. When the list is missing or empty, only an empty message is shown.
 * Otherwise the coupons go to BeibiPayListAdapter and the no-coupon option becomes active.
 */
package com.valsaro.beishop.mine.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.coupon.adapter.BeibiPayListAdapter;

import java.util.ArrayList;

/**
 * 选择贝币界面
 */
@PageTag("选择贝币")
@Router(bundleName = "Mine", value = "bd/trade/coupon_use")
public class CouponPayActivity extends BdBaseActivity {

    @BindView(R2.id.rv_list)
    RecyclerView mRecycler;
    @BindView(R2.id.tv_no_use_coupon)
    TextView mTvNoUseCoupon;
    @BindView(R2.id.ev_empty)
    EmptyView mEmptyView;

    private ArrayList<BdCoupon> mCoupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_pay);
        setCenterTitle("选择平台券");
        // Reads the parcelable list under the key coupons; a caller that omits it gets the
        // empty-state branch.
        mCoupons = getIntent().getParcelableArrayListExtra("coupons");
        if (mCoupons == null || mCoupons.isEmpty()) {
            mEmptyView.resetAsEmpty("暂时没有可选平台券", -1, null);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecycler.setLayoutManager(new LinearLayoutManager(this));
            mRecycler.setAdapter(new BeibiPayListAdapter(this, mCoupons));
            // The no-coupon tap is wired only when coupons exist. It returns RESULT_OK with an
            // intent that carries no extras, so the caller sees success with no coupon chosen.
            mTvNoUseCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
