/*
 * Hosts one of two coupon fragments through a FragmentSwitcher, chosen by the launching intent's
 * "fragment_key" extra. TYPE_USE_COUPON opens UseCouponFragment with order details copied from the
 * intent. Any other value, or no value, opens ShowCouponFragment. onPreFinish reads the same extra
 * again to hide the soft keyboard in use mode.
 */
package com.valsaro.minebex.trade.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.FragmentSwitcher;

@Router(bundleName = "Core", value = {"bb/trade/cash_coupon"}, isPublic = false, login = true)
@PageTag("现金券")
public class CouponActivity extends BaseSwipeBackActivity {

    private FragmentSwitcher fragmentSwitcher;

    public static final int TYPE_SHOW_COUPON = 1;
    public static final int TYPE_USE_COUPON = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        // Show mode is the fallback for a null intent or a missing extra. Any value other than
        // TYPE_USE_COUPON is also forced to show mode, so an extra of 5 opens the list.
        int showType = TYPE_SHOW_COUPON;
        if (getIntent() != null) {
            showType = getIntent().getIntExtra("fragment_key", TYPE_SHOW_COUPON);
            if (showType != TYPE_USE_COUPON) {
                showType = TYPE_SHOW_COUPON;
            }
        }
        // Must exist before showFragment, which adds the chosen fragment through it.
        fragmentSwitcher = new FragmentSwitcher(CouponActivity.this);
        showFragment(showType);
    }

    @Override
    protected boolean onPreFinish() {
        // Only in use mode is the keyboard hidden, using the decor view's window token.
        // peekDecorView returns null when no decor view exists yet, and the null check skips that
        // case.
        if (getIntent() != null && getIntent().getIntExtra("fragment_key", TYPE_SHOW_COUPON) == TYPE_USE_COUPON) {
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    }

    private void showFragment(int showType) {
        if (showType == TYPE_SHOW_COUPON) {
            fragmentSwitcher.addFragment(ShowCouponFragment.class.getName(), null);
        } else {
            // Missing int extras become 0 in the arguments, and missing strings or the coupon list
            // stay null.
            Bundle args = new Bundle();
            args.putInt("total_fee", getIntent().getIntExtra("total_fee", 0));
            args.putInt("sku_id", getIntent().getIntExtra("sku_id", 0));
            args.putString("coupon_brand_ids", getIntent().getStringExtra("coupon_brand_ids"));
            args.putString("c2c_coupon_brand_ids", getIntent().getStringExtra("c2c_coupon_brand_ids"));
            args.putString("cart_ids", getIntent().getStringExtra("cart_ids"));
            args.putParcelableArrayList("coupons", getIntent().getParcelableArrayListExtra("coupons"));
            fragmentSwitcher.addFragment(UseCouponFragment.class.getName(), args);
        }
    }
}
