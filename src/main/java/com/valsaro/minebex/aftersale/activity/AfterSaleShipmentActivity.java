/*
 * Collects the return courier and tracking number for an after-sale order and submits them. The
 * order id and return contact details come either from router string parameters or from typed
 * intent extras, and router entry can also prefill the company and tracking number. Tapping the
 * company row fetches the courier list, and a single-choice dialog then sets companyCode,
 * selectedIndex and otherSelected. validateInput must pass before submitShipment sends the
 * request. On success, a keyed EventBus closure is posted, RESULT_OK is set and the page closes.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.DialogBuilder;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.aftersale.request.UpdOrderRefundShipmentRequest;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.trade.utils.ClosureMethod;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 退货发货页面（快递单号填写）
 */
@Router(bundleName = "Core", value = "bb/trade/refound_shipment_back", isPublic = false, login = true)
@PageTag(value = "退货物流")
public class AfterSaleShipmentActivity extends BdBaseActivity {

    public static final int REQUEST_CODE_SHIPMENT = 1001;

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_RETURN_ADDRESS = "return_address";
    public static final String EXTRA_RETURN_TEL = "return_tel";
    public static final String EXTRA_RETURN_CONTACT = "return_contact";

    /**
     * Returned by the posted closure when it is queried with the key "event".
     */
    public static final String EVENT_SUCCESS = "AfterSaleShipmentActivity_Success";

    /**
     * 快递列表返回
     */
    private List<ShipmentCompany> companies;
    /**
     * 快递公司名称列表
     */
    private String[] companyNames;

    /**
     * Starts at 0, so the company dialog pre-checks the first entry until the user picks one; it
     * then keeps the previous choice checked.
     */
    private int selectedIndex;
    private int orderId;
    private String address;
    private String contact;
    private String tel;
    /**
     * Holds the chosen courier's code, or, once validateInput passes with "other", the company
     * name the user typed.
     */
    private String companyCode;
    /**
     * Stays true after "other" is picked, so the typed name is read again even after companyCode
     * has been overwritten with it.
     */
    private boolean otherSelected;
    /**
     * Filled only by validateInput; read by the submit request and by the success closure.
     */
    private String shipmentId;
    /**
     * 快递公司选择器布局
     */
    private View shipmentLayout;
    /**
     * 快递公司名称
     */
    private TextView companyView;
    /**
     * 输入“其他”公司时需要用户填写自己的公司名称
     */
    private LinearLayout editCompanyLayout;
    private EditText companyNameEdit;
    /**
     * 快递单号寄存输入框
     */
    private EditText shipmentIdEdit;
    /**
     * 取货地址，联系方式和收货电话布局
     */
    private TextView contactView;
    private TextView telView;
    private TextView addressView;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * 复制按钮
     */
    private TextView copyView;

    private static final int MENU_ID_SUBMIT = 1;

    private GetShipmentCompanyRequest companyRequest;
    private UpdOrderRefundShipmentRequest shipmentRequest;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_shipment);
        setCenterTitle(getString(R.string.aftersale_giveback_pdt));
        initArgs();
        initViews();
        initListeners();

        //通过路由跳转进入时从参数中读取
        Bundle params = getIntent().getExtras();
        // A non-empty "router_target" marks router entry; only then are company, tracking number
        // and type read from the string parameters.
        if (params != null && !TextUtils.isEmpty(params.getString("router_target", ""))) {
            try {
                String company = params.getString("company", "");
                String companyName = params.getString("company_name", "");
                // Both values are required, so the label shown never disagrees with the code that
                // is submitted.
                if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(companyName)) {
                    companyCode = company;
                    companyView.setText(companyName);
                }
                String ship_code = params.getString("ship_code", "");
                if (!TextUtils.isEmpty(ship_code)) {
                    shipmentIdEdit.setText(ship_code);
                    // Puts the cursor after the prefilled number.
                    shipmentIdEdit.setSelection(ship_code.length());
                }

                // Set only on router entry; otherwise it stays null and submitShipment skips
                // setType.
                type = params.getString("type", "");

            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化外部参数
     */
    private void initArgs() {
        //通过路由跳转进入时从参数中读取
        Bundle params = getIntent().getExtras();
        if (params != null && !TextUtils.isEmpty(params.getString("router_target", ""))) {
            try {
                // A missing or non-numeric "orid" throws here, and the catch also skips the lines
                // below. orderId then stays 0 and address, tel and contact stay null. The router
                // path has no fallback text.
                orderId = Integer.parseInt(params.getString("orid", ""));
                address = params.getString("address", "");
                tel = params.getString("tel", "");
                contact = params.getString("dealName", "");
            } catch (Exception e) {
            }
        } else {
            // Defaults to 0 when the extra is absent.
            orderId = getIntent().getIntExtra(EXTRA_ID, 0);
            address = getIntent().getStringExtra(EXTRA_RETURN_ADDRESS);
            tel = getIntent().getStringExtra(EXTRA_RETURN_TEL);
            contact = getIntent().getStringExtra(EXTRA_RETURN_CONTACT);

            //容错处理
            if (TextUtils.isEmpty(contact)) {
                // Replaces each missing value with a failure message, so the views and the copied
                // text never show blank fields.
                contact = getString(R.string.tip_get_contacts_fail);
            }
            if (TextUtils.isEmpty(tel)) {
                tel = getString(R.string.tip_get_tel_fail);
            }
            if (TextUtils.isEmpty(address)) {
                address = getString(R.string.tip_get_return_sales_address_fail);
            }
        }
    }

    private void initViews() {
        contactView = (TextView) findViewById(R.id.tv_return_contact);
        telView = (TextView) findViewById(R.id.tv_return_tel);
        addressView = (TextView) findViewById(R.id.tv_return_address);

        submitButton = (Button) findViewById(R.id.btn_shipment);

        editCompanyLayout = (LinearLayout) findViewById(R.id.ll_edit_company);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);

        shipmentLayout = findViewById(R.id.rl_shipment);
        companyView = (TextView) findViewById(R.id.tv_shipment_company);
        shipmentIdEdit = (EditText) findViewById(R.id.et_shipment_id);
        copyView = (TextView) findViewById(R.id.tv_copy);

        //加载收货联系方式和地址
        contactView.setText(contact);
        telView.setText(tel);
        addressView.setText(address);
    }

    private void initListeners() {
        shipmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCompanies();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitShipment();
            }
        });

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the fields with single spaces, including any fallback messages that
                // replaced missing values.
                String content = contact + " " + tel + " " + address;
                DisplayUtils.copyToClipboard(v.getContext(), content, "");
                DToast.showToast(AfterSaleShipmentActivity.this, "复制成功");
            }
        });
    }

    /**
     * 获取合作的快递公司
     */
    private void requestCompanies() {
        // Ignores taps while a list request is still running, so only one request and one loading
        // dialog exist at a time.
        if (null != companyRequest && !companyRequest.isFinished) {
            return;
        }
        companyRequest = new GetShipmentCompanyRequest();
        companyRequest.setRequestListener(companyListener);
        addRequestToQueue(companyRequest);
        showLoadingDialog("正在加载...");
    }

    /**
     * 提交寄存信息
     */
    private void submitShipment() {
        if (!validateInput()) {
            return;
        }

        // Unlike the list fetch, a pending submit is finished and replaced, so the latest tap
        // wins.
        if (null != shipmentRequest && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }
        shipmentRequest = new UpdOrderRefundShipmentRequest();
        shipmentRequest.setId(orderId);
        shipmentRequest.setCompany(companyCode).setOutSid(shipmentId);
        if(!TextUtils.isEmpty(type)){
            shipmentRequest.setType(type);
        }
        shipmentRequest.setRequestListener(submitListener);
        addRequestToQueue(shipmentRequest);
        showLoadingDialog(R.string.aftersale_loading_message_process);
    }

    /**
     * 校验输入信息
     */
    private boolean validateInput() {
        // A router-prefilled "other" code and a dialog pick of "other" both lead to the typed
        // name. For example, picking "other" and typing "ABC" turns companyCode into "ABC". A
        // second submit re-reads the box because otherSelected is still true.
        if (!TextUtils.isEmpty(companyCode)) {
            if ("other".equals(companyCode) || otherSelected) {
                String company = companyNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(company)) {
                    DToast.showToast(this, "请填写快递公司名称");
                    return false;
                } else {
                    companyCode = company;
                }
            }
        } else {
            DToast.showToast(this, getString(R.string.tip_not_select_logistics_company));
            return false;
        }
        shipmentId = shipmentIdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(shipmentId)) {
            DToast.showToast(this, getString(R.string.tip_please_write_correct_express_number));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
            shipmentIdEdit.startAnimation(shake);
            return false;
        } else {
            // Accepts one or more ASCII letters or digits only. "SF123" passes, while "SF-123", a
            // string containing a space or non-ASCII characters fail with a toast and a shake.
            String regex = "^[A-Za-z0-9]+$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(shipmentId);
            if (!m.matches()) {
                DToast.showToast(this, getString(R.string.tip_please_write_correct_express_number));
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                shipmentIdEdit.startAnimation(shake);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Runs the same validation and submit path as the button.
            case MENU_ID_SUBMIT:
                submitShipment();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取快递公司列表成功
     */
    private void handleCompanies(ShipmentCompanyList companyList) {
        // A null response or a null list shows a toast and opens no dialog.
        if (null == companyList || null == companyList.mShipmentCompanyList) {
            DToast.showToast(this, getString(R.string.tip_get_logistics_fail_waiting));
            return;
        }

        companies = companyList.mShipmentCompanyList;
        // Built as an array parallel to companies, so the dialog's index maps straight back with
        // companies.get(which).
        companyNames = new String[companies.size()];
        int i = 0;
        for (ShipmentCompany item : companies) {
            companyNames[i] = item.mCompanyName;
            i++;
        }

        showCompanyDialog();
    }

    /**
     * 上传物流信息成功
     */
    private void handleSubmitResult(CommonData result) {
        if (null == result) {
            DToast.showToast(this, getString(R.string.tip_submit_logistics_info_fail_waiting));
            return;
        }

        if (result.success) {

            // Answers keyed queries whose first argument is cast to String. "event" gives
            // EVENT_SUCCESS, "outsid" gives the tracking number, and "company" gives companyCode,
            // which is the typed name when "other" was chosen. Any other key gives null.
            ClosureMethod cm = new ClosureMethod() {
                @Override
                public Object[] invoke(Object... objects) {
                    if (TextUtils.equals("event", (String) objects[0]))
                        return Arrays.asList(new String[]{EVENT_SUCCESS}).toArray();
                    if (TextUtils.equals("outsid", (String) objects[0]))
                        return Arrays.asList(new String[]{shipmentId}).toArray();
                    if (TextUtils.equals("company", (String) objects[0]))
                        return Arrays.asList(new String[]{companyCode}).toArray();
                    return null;
                }
            };
            EventBus.getDefault().post(cm);

            // The result is set before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } else {
            // When success is false, the server's message is shown and the page stays open.
            DToast.showToast(this, result.message);
        }
    }

    /**
     * 显示合作的快递公司列表
     */
    private void showCompanyDialog() {
        new DialogBuilder.Builder(this)
                .setTitle("选择物流公司")
                .setSingleChoiceItems(companyNames, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                        companyCode = companies.get(which).mCompany;
                        // Kept separately because validateInput later overwrites companyCode with
                        // the typed name.
                        otherSelected = "other".equals(companyCode);
                        // 选择“其他”时显示编辑框并清空，由用户填写公司名称
                        if ("other".equals(companyCode)) {
                            editCompanyLayout.setVisibility(View.VISIBLE);
                            // Clears the box on every pick of "other", so an earlier typed name is
                            // not reused.
                            companyNameEdit.setText("");
                        } else {
                            // Any other courier hides the name box; otherSelected is also reset to
                            // false above.
                            editCompanyLayout.setVisibility(View.GONE);
                        }
                        companyView.setText(companyNames[which]);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private SimpleListener<ShipmentCompanyList> companyListener = new SimpleListener<ShipmentCompanyList>() {
        @Override
        public void onSuccess(ShipmentCompanyList result) {
            handleCompanies(result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Closes the loading dialog opened in requestCompanies.
            AfterSaleShipmentActivity.this.dismissLoadingDialog();
        }
    };

    private SimpleListener<CommonData> submitListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            handleSubmitResult(result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Shows the generic failure toast in addition to the shared exception handling.
            DToast.showToast(AfterSaleShipmentActivity.this, getString(R.string.tip_submit_logistics_info_fail_waiting));
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Closes the loading dialog opened in submitShipment.
            AfterSaleShipmentActivity.this.dismissLoadingDialog();
        }
    };
}
