/*
 * Wires an evaluation card holder to its views. The constructor finds each required view by id in
 * the card's inflated layout and assigns it to the holder's matching field. unbind clears the same
 * fields. The holder's bindItem dereferences these fields, so it can only work between this
 * constructor and unbind.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.home.R;

public class NewProductEvaluationModule$NewProductEvaluationViewHolder_ViewBinding implements Unbinder {
  private NewProductEvaluationModule.NewProductEvaluationViewHolder target;

  @UiThread
  public NewProductEvaluationModule$NewProductEvaluationViewHolder_ViewBinding(NewProductEvaluationModule.NewProductEvaluationViewHolder target,
      View source) {
    this.target = target;

    // mContainerHeader is fetched as a plain View because only its background is changed later.
    // The others are fetched with the type their field declares. A required lookup fails at once
    // if the id is absent from the card layout.
    target.mContainerHeader = Utils.findRequiredView(source, R.id.container_header, "field 'mContainerHeader'");
    target.cvHead = Utils.findRequiredViewAsType(source, R.id.cv_head, "field 'cvHead'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.ivBottomImg = Utils.findRequiredViewAsType(source, R.id.iv_bottom_img, "field 'ivBottomImg'", ImageView.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tvProductTitle'", TextView.class);
    // The layout id is tv_origin_price but the field is spelled tvOrginPrice; the quoted label
    // names the field, not the id.
    target.tvOrginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOrginPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvProductdesc = Utils.findRequiredViewAsType(source, R.id.tv_product_second_desc, "field 'tvProductdesc'", TextView.class);
    target.llCommunityData = Utils.findRequiredViewAsType(source, R.id.ll_community_container, "field 'llCommunityData'", LinearLayout.class);
    target.llProductCotainer = Utils.findRequiredViewAsType(source, R.id.ll_product_container, "field 'llProductCotainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductEvaluationModule.NewProductEvaluationViewHolder target = this.target;
    // Reading and nulling target first makes any later unbind throw "Bindings already cleared".
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder keeps no reference to the
    // card's views after unbind.
    target.mContainerHeader = null;
    target.cvHead = null;
    target.tvNickname = null;
    target.rvProduct = null;
    target.ivBottomImg = null;
    target.tvPostTitle = null;
    target.tvProductTitle = null;
    target.tvOrginPrice = null;
    target.tvPrice = null;
    target.tvProductdesc = null;
    target.llCommunityData = null;
    target.llProductCotainer = null;
  }
}
