/*
 * Wires the views of the material publish screen into the activity's fields and releases them
 * again. A constructor looks up each view by resource id under a root view and assigns it to the
 * matching field on the target. unbind() later clears the same fields so the activity no longer
 * holds its views. The calls go in order: bind once, then unbind once.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.home.R;

public class PdtMaterialPublishActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); it is null afterwards, which is how a second unbind call is
   * detected.
   */
  private PdtMaterialPublishActivity target;

  @UiThread
  public PdtMaterialPublishActivity_ViewBinding(PdtMaterialPublishActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdtMaterialPublishActivity_ViewBinding(PdtMaterialPublishActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the given class, so binding fails at once
    // rather than leaving a null field. The quoted field name only serves the failure message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mBtnPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'mBtnPublish'", TextView.class);
    target.mEditDesc = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEditDesc'", EditText.class);
    target.mTvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'mTvCommentNumber'", TextView.class);
    target.mRvThumbNailImg = Utils.findRequiredViewAsType(source, R.id.rv_thumbnail_img, "field 'mRvThumbNailImg'", RecyclerView.class);
    target.mTvImgTip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'mTvImgTip'", TextView.class);
    target.mLlSync = Utils.findRequiredViewAsType(source, R.id.ll_sync, "field 'mLlSync'", LinearLayout.class);
    target.mLlAddProduct = Utils.findRequiredViewAsType(source, R.id.ll_add_product, "field 'mLlAddProduct'", LinearLayout.class);
    target.mRlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'mRlProduct'", RelativeLayout.class);
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvProductPrice'", PriceTextView.class);
    target.mTvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'mTvDel'", TextView.class);
    target.mTvReplace = Utils.findRequiredViewAsType(source, R.id.tv_replace, "field 'mTvReplace'", TextView.class);
    // The checkbox field is bound to the id iv_switcher, so the layout must declare that id as a
    // CheckBox or a subclass of it.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_switcher, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdtMaterialPublishActivity target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views bound above, so this list
    // must match the assignments in the constructor.
    target.mTopBar = null;
    target.mBtnPublish = null;
    target.mEditDesc = null;
    target.mTvCommentNumber = null;
    target.mRvThumbNailImg = null;
    target.mTvImgTip = null;
    target.mLlSync = null;
    target.mLlAddProduct = null;
    target.mRlProduct = null;
    target.mIvProduct = null;
    target.mTvProductTitle = null;
    target.mTvProductPrice = null;
    target.mTvDel = null;
    target.mTvReplace = null;
    target.mCheckBox = null;
  }
}
