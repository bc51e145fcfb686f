/*
 * Wires each view field of InvoiceInfoActivity to its view in the layout and later clears them.
 * The constructor looks up every field under its resource id, either in a given root view or in
 * the activity's decor view. unbind nulls the same fields and can run only once per binding.
 */
package com.valsaro.minebex.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

public class InvoiceInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were bound. Nulled by unbind and used to detect a second unbind.
   */
  private InvoiceInfoActivity mActivity;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public InvoiceInfoActivity_ViewBinding(InvoiceInfoActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a missing id fails here instead of leaving a null field. The
   * string names the field in that error, and the class argument casts the found view.
   */
  @UiThread
  public InvoiceInfoActivity_ViewBinding(InvoiceInfoActivity activity, View source) {
    this.mActivity = activity;
    activity.mTopBar = Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mTopBar'", HBTopbar.class);
    activity.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    activity.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    activity.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    activity.mTvCantInvoice = Utils.findRequiredViewAsType(source, R.id.tv_cant_invoice, "field 'mTvCantInvoice'", TextView.class);
    // The two section containers and the company block are only shown or hidden, so they are bound
    // as plain View without a cast.
    activity.mContainerInvoiceType = Utils.findRequiredView(source, R.id.layout_invoice_type, "field 'mContainerInvoiceType'");
    activity.mContainerInvoiceInfo = Utils.findRequiredView(source, R.id.layout_invoice_info, "field 'mContainerInvoiceInfo'");
    activity.mRadioBtnNoInvoice = Utils.findRequiredViewAsType(source, R.id.radio_btn_no_invoice, "field 'mRadioBtnNoInvoice'", RadioButton.class);
    activity.mRadioBtnInvoice = Utils.findRequiredViewAsType(source, R.id.radio_btn_invoice, "field 'mRadioBtnInvoice'", RadioButton.class);
    activity.mTvInvoiceDesc = Utils.findRequiredViewAsType(source, R.id.tv_header_desc, "field 'mTvInvoiceDesc'", TextView.class);
    activity.mRadioGroupInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.radio_group_invoice_title, "field 'mRadioGroupInvoiceTitle'", RadioGroup.class);
    activity.mRadioBtnPersonal = Utils.findRequiredViewAsType(source, R.id.radio_btn_personal, "field 'mRadioBtnPersonal'", RadioButton.class);
    activity.mRadioBtnCompany = Utils.findRequiredViewAsType(source, R.id.radio_btn_company, "field 'mRadioBtnCompany'", RadioButton.class);
    activity.mContainerCompanyInfo = Utils.findRequiredView(source, R.id.container_company_info, "field 'mContainerCompanyInfo'");
    activity.mEdtCompanyName = Utils.findRequiredViewAsType(source, R.id.edt_company_name, "field 'mEdtCompanyName'", EditText.class);
    activity.mEdtInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.edt_invoice_number, "field 'mEdtInvoiceNumber'", EditText.class);
    activity.mIvInvoiceNumberDesc = Utils.findRequiredViewAsType(source, R.id.iv_invoice_number_desc, "field 'mIvInvoiceNumberDesc'", ImageView.class);
    activity.mTvInvoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_invoice_content, "field 'mTvInvoiceContent'", TextView.class);
    activity.mTvInvoiceType = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type, "field 'mTvInvoiceType'", TextView.class);
    activity.mEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_receiver_phone_number, "field 'mEdtPhoneNumber'", EditText.class);
    activity.mEdtMail = Utils.findRequiredViewAsType(source, R.id.edt_receiver_mail, "field 'mEdtMail'", EditText.class);
  }

  /**
   * Overrides must call through, because this method clears the fields this class bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    InvoiceInfoActivity activity = this.mActivity;
    // A second call throws instead of silently doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding is marked used even if a later line
    // fails.
    this.mActivity = null;
    activity.mTopBar = null;
    activity.mBtnConfirm = null;
    activity.mEmptyView = null;
    activity.mLlContent = null;
    activity.mTvCantInvoice = null;
    activity.mContainerInvoiceType = null;
    activity.mContainerInvoiceInfo = null;
    activity.mRadioBtnNoInvoice = null;
    activity.mRadioBtnInvoice = null;
    activity.mTvInvoiceDesc = null;
    activity.mRadioGroupInvoiceTitle = null;
    activity.mRadioBtnPersonal = null;
    activity.mRadioBtnCompany = null;
    activity.mContainerCompanyInfo = null;
    activity.mEdtCompanyName = null;
    activity.mEdtInvoiceNumber = null;
    activity.mIvInvoiceNumberDesc = null;
    activity.mTvInvoiceContent = null;
    activity.mTvInvoiceType = null;
    activity.mEdtPhoneNumber = null;
    activity.mEdtMail = null;
  }
}
