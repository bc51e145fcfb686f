/*
 * Lets the user choose whether an order gets an invoice and, if so, fill in the invoice title and
 * receiver details, then returns that choice as a JSON string. onCreate sets up the top bar and
 * views, then loadInvoiceInfo fetches BdInvoiceInfo. On success the hint texts are shown and the
 * form is prefilled, either from an "invoice" JSON intent extra merged with the server's saved
 * resume info, or from that resume info alone. Radio clicks switch which sections are visible.
 * submit validates the fields, sends the values to the server, posts an InvoiceInfoSubmittedEvent
 * on EventBus and finishes. mInvoiceInfo stays null until the fetch succeeds, so the help link and
 * tax-number dialog do nothing before then.
 */
package com.valsaro.minebex.pay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.google.gson.Gson;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.pay.dialog.InvoiceTaxInfoDialog;
import com.valsaro.minebex.pay.holder.InvoiceInfoSubmittedEvent;
import com.valsaro.minebex.pay.model.BdInvoiceInfo;
import com.valsaro.minebex.pay.model.InvoiceResumeInfo;
import com.valsaro.minebex.pay.request.BdInvoiceInfoGetRequest;
import com.valsaro.minebex.pay.request.UpdateInvoiceInfoRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PhoneVerifyHelper;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@Router(bundleName = "Core", value = {"bd/trade/invoice_info"}, isPublic = false, login = true)
@PageTag("发票信息")
public class InvoiceInfoActivity extends BdBaseActivity implements View.OnClickListener {

    @BindView(R2.id.hb_topbar)
    HBTopbar mTopBar;
    @BindView(R2.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.ll_content)
    LinearLayout mLlContent;

    @BindView(R2.id.tv_cant_invoice)
    TextView mTvCantInvoice;
    @BindView(R2.id.layout_invoice_type)
    View mContainerInvoiceType;
    @BindView(R2.id.layout_invoice_info)
    View mContainerInvoiceInfo;
    @BindView(R2.id.radio_btn_no_invoice)
    RadioButton mRadioBtnNoInvoice;
    @BindView(R2.id.radio_btn_invoice)
    RadioButton mRadioBtnInvoice;
    @BindView(R2.id.tv_header_desc)
    TextView mTvInvoiceDesc;
    @BindView(R2.id.radio_group_invoice_title)
    RadioGroup mRadioGroupInvoiceTitle;
    @BindView(R2.id.radio_btn_personal)
    RadioButton mRadioBtnPersonal;
    @BindView(R2.id.radio_btn_company)
    RadioButton mRadioBtnCompany;
    @BindView(R2.id.container_company_info)
    View mContainerCompanyInfo;
    @BindView(R2.id.edt_company_name)
    EditText mEdtCompanyName;
    @BindView(R2.id.edt_invoice_number)
    EditText mEdtInvoiceNumber;
    @BindView(R2.id.iv_invoice_number_desc)
    ImageView mIvInvoiceNumberDesc;
    @BindView(R2.id.tv_invoice_content)
    TextView mTvInvoiceContent;
    @BindView(R2.id.tv_invoice_type)
    TextView mTvInvoiceType;

    @BindView(R2.id.edt_receiver_phone_number)
    EditText mEdtPhoneNumber;
    @BindView(R2.id.edt_receiver_mail)
    EditText mEdtMail;

    // Last BdInvoiceInfo from the server; null until loadInvoiceInfo succeeds. The top-bar help
    // link and the tax-number info dialog both check it for null before reading it.
    private BdInvoiceInfo mInvoiceInfo;

    // setupTopBar and setupViews read the layout's views, so they run after setContentView. The
    // fetch starts last, once click handlers and visibility are in place.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_invoice);
        setupTopBar();
        setupViews();
        loadInvoiceInfo();
    }

    // Puts the empty view in its fetching state and queues the request. On failure the empty view
    // shows a retry that calls this method again, so a retry repeats the whole fetch. onComplete
    // does nothing, so the empty view is hidden only on success.
    private void loadInvoiceInfo() {
        mEmptyView.resetAsFetching();
        BdInvoiceInfoGetRequest getRequest = new BdInvoiceInfoGetRequest();
        getRequest.setRequestListener(new ApiRequestListener<BdInvoiceInfo>() {
            @Override
            public void onSuccess(BdInvoiceInfo result) {
                showInvoiceInfo(result);
            }

            @Override
            public void onError(Exception e) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadInvoiceInfo();
                    }
                });

            }

            @Override
            public void onComplete() {

            }

            // Hides the loading view and stores the result for the help link and dialog. It then
            // fills the hint texts and prefills the form. Prefill happens on every successful
            // load, so a retry overwrites what the user typed with the restored values.
            public void showInvoiceInfo(BdInvoiceInfo data) {
                mEmptyView.setVisibility(View.GONE);
                mInvoiceInfo = data;
                // Falls back to a built-in prompt when the server sends no text. The message view
                // only becomes visible if setupViews hid the form.
                mTvCantInvoice.setText(TextUtils.isEmpty(data.nonsupportPromptText) ? "该商品暂不支持开发票" : data.nonsupportPromptText);
                // All three hint texts come from mInvoiceHint. When it is null they keep their
                // layout defaults.
                if (data.mInvoiceHint != null) {
                    mTvInvoiceContent.setText(data.mInvoiceHint.mInvoiceContent);
                    mTvInvoiceDesc.setText(data.mInvoiceHint.mInvoiceLimit);
                    mTvInvoiceType.setText(data.mInvoiceHint.mInvoiceType);
                }
                setShareHandler(data.mInvoiceResumeInfo);
            }
        });
        addRequestToQueue(getRequest);
    }

    // An "invoice" extra in the intent wins over the server's resume info. In that case the server
    // values only fill fields the extra left blank (see restoreFromJson).
    private void setShareHandler(InvoiceResumeInfo invoiceResumeInfo) {
        final String invoiceJson = getIntent().getStringExtra("invoice");
        if (TextUtils.isEmpty(invoiceJson)) {
            fillInvoiceForm(invoiceResumeInfo);
        } else {
            restoreFromJson(invoiceJson, invoiceResumeInfo);
        }
    }

    // Only the exact extra value "0" hides the form and shows the cannot-invoice message. A
    // missing extra or any other value shows the form. The radio buttons, confirm button and
    // tax-number info icon all share this activity's onClick.
    private void setupViews() {
        String can_invoice = getIntent().getStringExtra("can_invoice");
        if (!TextUtils.isEmpty(can_invoice) && TextUtils.equals(can_invoice, "0")) {
            mLlContent.setVisibility(View.GONE);
            mTvCantInvoice.setVisibility(View.VISIBLE);
        } else {
            mLlContent.setVisibility(View.VISIBLE);
            mTvCantInvoice.setVisibility(View.GONE);
        }
        mBtnConfirm.setOnClickListener(this);
        mRadioBtnNoInvoice.setOnClickListener(this);
        mRadioBtnInvoice.setOnClickListener(this);
        mRadioBtnPersonal.setOnClickListener(this);
        mRadioBtnCompany.setOnClickListener(this);
        mIvInvoiceNumberDesc.setOnClickListener(this);
    }

    // The middle top-bar view at index 1 is cast to TextView and restyled only if it exists. The
    // right subtitle opens mHelpUrl through AdsHandlerChain by wrapping it as an Ads target. The
    // tap is ignored until the data has loaded or when the URL is empty.
    private void setupTopBar() {
        mTopBar.setTitle("发票信息");
        TextView textView = (TextView) mTopBar.getTopbarView(Layout.MIDDLE, 1);
        if (textView != null) {
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        mTopBar.setRightSubTitle("发票须知", new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View view) {
                if (mInvoiceInfo == null || TextUtils.isEmpty(mInvoiceInfo.mHelpUrl)) {
                    return;
                }
                Ads ads = new Ads();
                ads.target = mInvoiceInfo.mHelpUrl;
                AdsHandlerChain.handleAds(ads, InvoiceInfoActivity.this);
            }
        });
    }

    // Dispatches by view identity. No-invoice and invoice toggle the three invoice sections
    // together. Personal and company toggle the company fields and the title group's bottom
    // margin: 16dp when the company block is hidden, 0 when it is shown.
    @Override
    public void onClick(View v) {
        if (v == mRadioBtnNoInvoice) {
            mTvInvoiceDesc.setVisibility(View.GONE);
            mContainerInvoiceType.setVisibility(View.GONE);
            mContainerInvoiceInfo.setVisibility(View.GONE);
        } else if (v == mRadioBtnInvoice) {
            mTvInvoiceDesc.setVisibility(View.VISIBLE);
            mContainerInvoiceType.setVisibility(View.VISIBLE);
            mContainerInvoiceInfo.setVisibility(View.VISIBLE);
        } else if (v == mRadioBtnPersonal) {
            mContainerCompanyInfo.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRadioGroupInvoiceTitle.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(16.0F);
        } else if (v == mRadioBtnCompany) {
            mContainerCompanyInfo.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRadioGroupInvoiceTitle.getLayoutParams();
            params.bottomMargin = 0;
        } else if (v == mBtnConfirm) {
            submit();
        } else if (v == mIvInvoiceNumberDesc) {
            // The tax-number dialog opens only after a successful load and when
            // isExtraInfoLeagal() returns true, so the extra-info fields read below are not used
            // otherwise.
            if (mInvoiceInfo == null || !mInvoiceInfo.isExtraInfoLeagal()) {
                return;
            }
            BdInvoiceInfo.ExtraInfo extra = mInvoiceInfo.mExtraInfo;
            new InvoiceTaxInfoDialog(this)
                    .showTitle(extra.mTitle)
                    .showContent(extra.mRuleContent)
                    .setButtonText(extra.mButtonDesc)
                    .show();
        }

    }

    // With no-invoice checked, only {"type":0} is posted and nothing is sent to the server. With
    // invoice checked, a company title needs a name and tax number, and every title needs a phone
    // and a mail; the first empty field stops submission with a toast. If neither top radio is
    // checked these checks are skipped, but the phone format check still runs.
    private void submit() {
        if (mRadioBtnNoInvoice.isChecked()) {
            JSONObject invoiceJson = buildInvoiceJson(null, null, null, null);
            EventBus.getDefault().post(new InvoiceInfoSubmittedEvent(invoiceJson.toString()));
            finish();
            return;
        }
        if (mRadioBtnInvoice.isChecked()) {
            if (mRadioBtnCompany.isChecked()) {
                if (TextUtils.isEmpty(mEdtCompanyName.getText().toString().trim())) {
                    DToast.showToast(this, "单位名称为空");
                    return;
                } else if (TextUtils.isEmpty(mEdtInvoiceNumber.getText().toString().trim())) {
                    DToast.showToast(this, "纳税人识别号为空");
                    return;
                }
            }
            if (TextUtils.isEmpty(mEdtPhoneNumber.getText().toString().trim())) {
                DToast.showToast(this, "手机号码为空");
                return;
            } else if (TextUtils.isEmpty(mEdtMail.getText().toString().trim())) {
                DToast.showToast(this, "邮箱为空");
                return;
            }
        }
        if (!checkPhoneFormat()) {
            return;
        }
        String compnayName = mEdtCompanyName.getText().toString().trim();
        String invoiceNumber = mEdtInvoiceNumber.getText().toString().trim();
        String phoneNumber = mEdtPhoneNumber.getText().toString().trim();
        String mail = mEdtMail.getText().toString().trim();
        // The update request is sent asynchronously and the activity finishes right away. The
        // posted event carries the locally built JSON, not the server's reply.
        updateInvoiceInfo(compnayName, invoiceNumber, phoneNumber, mail);
        JSONObject invoiceJson = buildInvoiceJson(compnayName, invoiceNumber, phoneNumber, mail);
        EventBus.getDefault().post(new InvoiceInfoSubmittedEvent(invoiceJson.toString()));
        finish();
    }

    // Sends all four trimmed values, including the company fields for a personal title. The
    // listener comes from BdUtils.createRequestListener, so the result never reaches this screen.
    private static void updateInvoiceInfo(String compnayName, String invoiceNumber, String phoneNumber, String mail) {
        UpdateInvoiceInfoRequest request = new UpdateInvoiceInfoRequest(compnayName,
                invoiceNumber, phoneNumber, mail);
        request.setRequestListener(BdUtils.createRequestListener());
        NetClient.executeAsync(request);
    }

    // An empty phone field passes this check. Only non-empty text is validated with
    // PhoneVerifyHelper.isValidPhone, and on failure a toast is shown and false returned.
    private boolean checkPhoneFormat() {
        if (!TextUtils.isEmpty(mEdtPhoneNumber.getText())) {
            if (!PhoneVerifyHelper.isValidPhone(mEdtPhoneNumber.getText().toString())) {
                DToast.showToast(this, "手机号格式错误");
                return false;
            }
        }
        return true;
    }

    // title_type is 1 when personal is checked, otherwise 2. The company keys are added only for a
    // company title. Example: a personal invoice gives
    // {"type":1,"title_type":1,"tel":...,"mail":...}, and a company invoice adds title_name and
    // title_sn with title_type 2. A JSONException is logged and whatever was already put is
    // returned.
    private JSONObject buildInvoiceJson(String companyName, String invoiceNumber,
                                        String phoneNumber, String mail) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mRadioBtnNoInvoice.isChecked()) {
                jsonObject.put("type", 0);
            } else {
                jsonObject.put("type", 1);
                jsonObject.put("title_type", mRadioBtnPersonal.isChecked() ? 1 : 2);
                if (mRadioBtnCompany.isChecked()) {
                    jsonObject.put("title_name", companyName);
                    jsonObject.put("title_sn", invoiceNumber);
                }
                jsonObject.put("tel", phoneNumber);
                jsonObject.put("mail", mail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // A titleType of 1 selects personal and 2 selects company, with the same visibility and margin
    // as the click handler. Any other value leaves the radios as they are. Text fields are written
    // only when the value is non-empty, so blanks never clear existing text.
    private void fillInvoiceForm(InvoiceResumeInfo invoice) {
        if (invoice == null) {
            return;
        }
        if (invoice.titleType == 1) {
            mRadioBtnPersonal.setChecked(true);
            mContainerCompanyInfo.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRadioGroupInvoiceTitle.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(16.0F);
        } else if (invoice.titleType == 2) {
            mRadioBtnCompany.setChecked(true);
            mContainerCompanyInfo.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRadioGroupInvoiceTitle.getLayoutParams();
            params.bottomMargin = 0;
        }
        if (!TextUtils.isEmpty(invoice.companyName)) {
            mEdtCompanyName.setText(invoice.companyName);
        }
        if (!TextUtils.isEmpty(invoice.invoiceNumber)) {
            mEdtInvoiceNumber.setText(invoice.invoiceNumber);
        }
        if (!TextUtils.isEmpty(invoice.phoneNumber)) {
            mEdtPhoneNumber.setText(invoice.phoneNumber);
        }
        if (!TextUtils.isEmpty(invoice.mail)) {
            mEdtMail.setText(invoice.mail);
        }
    }

    // If Gson fails or yields null, the method returns without filling anything, and the server's
    // resume info is not used either. A type of 0 or 1 sets the top radio and section visibility;
    // any other type leaves them unchanged.
    private void restoreFromJson(String invoiceJson, InvoiceResumeInfo invoiceInfo) {
        if (TextUtils.isEmpty(invoiceJson)) {
            return;
        }
        InvoiceResumeInfo invoice = null;
        try {
            invoice = new Gson().fromJson(invoiceJson, InvoiceResumeInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (invoice == null) {
            return;
        }

        if (invoice.type == 0) {
            mTvInvoiceDesc.setVisibility(View.GONE);
            mContainerInvoiceType.setVisibility(View.GONE);
            mContainerInvoiceInfo.setVisibility(View.GONE);
            mRadioBtnNoInvoice.setChecked(true);
        } else if (invoice.type == 1) {
            mRadioBtnInvoice.setChecked(true);
            mTvInvoiceDesc.setVisibility(View.VISIBLE);
            mContainerInvoiceType.setVisibility(View.VISIBLE);
            mContainerInvoiceInfo.setVisibility(View.VISIBLE);
        }
        // Blank fields from the extra are filled from the server's resume info. Example: the extra
        // has a phone but no mail, so the phone stays and the mail comes from the server. The
        // title type is not merged and always comes from the extra.
        if (invoiceInfo != null) {
            if (TextUtils.isEmpty(invoice.companyName)) {
                invoice.companyName = invoiceInfo.companyName;
            }
            if (TextUtils.isEmpty(invoice.invoiceNumber)) {
                invoice.invoiceNumber = invoiceInfo.invoiceNumber;
            }

            if (TextUtils.isEmpty(invoice.phoneNumber)) {
                invoice.phoneNumber = invoiceInfo.phoneNumber;
            }

            if (TextUtils.isEmpty(invoice.mail)) {
                invoice.mail = invoiceInfo.mail;
            }
        }
        fillInvoiceForm(invoice);
    }

}
