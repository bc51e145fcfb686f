/*
 * Wires the views of one product row in the cart list into the fields of
 * LiveCartPdtListAdapter.LivePdtHolder, and later releases them. The constructor finds each
 * field's view under the row's root view by resource id. unbind clears the same fields, so both
 * methods must stay in step with the @BindView fields declared in the holder. unbind may be called
 * only once for each binding.
 */
package com.valsaro.beidian.bdlive.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beidian.bdlive.R;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;

public class LiveCartPdtListAdapter$LivePdtHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private LiveCartPdtListAdapter.LivePdtHolder target;

    /**
     * Each lookup goes through Butter Knife's Utils, which throws if the id is not found under
     * source or the view is not of the requested class. The quoted field name appears in that
     * error message. containerEarn and containerBtns are plain Views, so they use the untyped
     * lookup.
     */
    @UiThread
    public LiveCartPdtListAdapter$LivePdtHolder_ViewBinding(LiveCartPdtListAdapter.LivePdtHolder target, View source) {
        this.target = target;

        target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTag'", LinearLayout.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImg'", ImageView.class);
        target.ivSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'ivSaleOut'", ImageView.class);
        target.tvImgCountTag = Utils.findRequiredViewAsType(source, R.id.tv_img_count_tag, "field 'tvImgCountTag'", TextView.class);
        target.ivLeftTag = Utils.findRequiredViewAsType(source, R.id.iv_left_tag, "field 'ivLeftTag'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", VariableSizePriceTextView.class);
        target.containerEarn = Utils.findRequiredView(source, R.id.container_earn, "field 'containerEarn'");
        target.tvEarnDesc = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarnDesc'", TextView.class);
        target.tvEarnValue = Utils.findRequiredViewAsType(source, R.id.tv_earn_value, "field 'tvEarnValue'", TextView.class);
        target.containerBtns = Utils.findRequiredView(source, R.id.container_btns, "field 'containerBtns'");
        target.ivAddCart = Utils.findRequiredViewAsType(source, R.id.iv_add_cart, "field 'ivAddCart'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.mPromotionLayout = Utils.findRequiredViewAsType(source, R.id.pl_promotion, "field 'mPromotionLayout'", PromotionLayout.class);
        target.tvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'tvSaleCount'", TextView.class);
        target.tvYanxuanBtn = Utils.findRequiredViewAsType(source, R.id.tv_yanxuan_btn, "field 'tvYanxuanBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveCartPdtListAdapter.LivePdtHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the row's views be released even if the holder object
        // itself is still referenced.
        target.llTag = null;
        target.ivImg = null;
        target.ivSaleOut = null;
        target.tvImgCountTag = null;
        target.ivLeftTag = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.containerEarn = null;
        target.tvEarnDesc = null;
        target.tvEarnValue = null;
        target.containerBtns = null;
        target.ivAddCart = null;
        target.ivShare = null;
        target.mPromotionLayout = null;
        target.tvSaleCount = null;
        target.tvYanxuanBtn = null;
    }
}
