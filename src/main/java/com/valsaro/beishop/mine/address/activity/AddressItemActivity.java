/*
 * Lets the user create a delivery address, edit or delete a saved one, or change an order's
 * address. onCreate picks the mode from whether the intent carries an "address" extra and a
 * TAG_OID extra. The text fields, the region selector dialog and the recognition request all write
 * into the shared editAddress. buildAddressFromInput checks it before a confirm dialog starts the
 * add, update or order-update request. On success editAddress goes back as the "address" result
 * extra and the activity finishes; hasUnsavedChanges compares the inputs with originalAddress so
 * onPreFinish can offer to save before leaving.
 */
package com.valsaro.beishop.mine.address.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.MineConfig;
import com.valsaro.beishop.mine.address.model.AddressPrivacy;
import com.valsaro.beishop.mine.address.model.AddressRecognitionModel;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;
import com.valsaro.beishop.mine.address.request.AddAddressRequest;
import com.valsaro.beishop.mine.address.request.AddressPrivacyRequest;
import com.valsaro.beishop.mine.address.request.AddressRecognitionRequest;
import com.valsaro.beishop.mine.address.request.DelAddressRequest;
import com.valsaro.beishop.mine.address.request.OrderAddressUpdate;
import com.valsaro.beishop.mine.address.request.UpdAddressRequest;
import com.valsaro.beishop.mine.address.views.AddressSelectorDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此 Activity 用于添加收货地址和编辑收货地址
 */
@PageTag("地址编辑")
@Router(bundleName = "Mine", isPublic = true, login = true, value = {"bb/trade/change_order_address", "bb/user/add_delivery_address"})
public class AddressItemActivity extends BdBaseActivity implements View.OnClickListener,
        AddressSelectorDialog.OnAddressSelectedListener {
    // Message code that onResume sends to SoftInputHandler; handleMessage only acts on this value.
    private static int SHOW_INPUT_WHAT = 1;
    // True when the intent had no "address" extra; it drives the title, button visibility, the
    // menu, recognition and privacy loading.
    private boolean isNewAddress;
    public EditText nameInput;
    private EditText phoneInput;
    private EditText detailInput;
    private EditText recognitionInput;
    private TextView regionText;
    private TextView clearText;
    private TextView recognizeText;
    private LinearLayout locationLayout;
    private LinearLayout recognitionEditLayout;
    private CheckBox defaultCheckBox;
    private RelativeLayout defaultAddressLayout;
    private FrameLayout recognitionContainer;
    private Button deleteButton;
    // Working copy that every input path writes into and that the requests send; for edits it
    // starts as a clone of originalAddress, so the original stays unchanged as the comparison
    // baseline.
    private Address editAddress;
    // Phone value shown at fill time; the phone field's focus listener clears the field while it
    // still holds this exact text.
    private String originalPhone;
    private TextView privacyText;
    // Intent extra key holding an order id; when present, edits go through submitOrderAddress
    // instead of updateAddress and the delete button is hidden.
    public static final String TAG_OID = "tag_oid";
    private AddressSelectorDialog addressSelectorDialog;
    private Button saveButton;
    // The three request fields keep the last request of each kind so that starting a new one can
    // first finish an unfinished earlier one.
    private AddAddressRequest addRequest;
    private UpdAddressRequest updateRequest;
    private DelAddressRequest deleteRequest;
    // Address passed in for editing, or null for a new address; onConfirmOk and hasUnsavedChanges
    // use null to mean "new".
    private Address originalAddress;
    private final int pageType = 1;
    // 请求进行中时隐藏"完成"菜单
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_address_item);
        deleteButton = findViewById(R.id.btn_delete);
        defaultAddressLayout = findViewById(R.id.rl_default_address);
        privacyText = findViewById(R.id.tv_privacy);

        // An "address" extra means edit mode, otherwise new-address mode; the rest of setup reads
        // isNewAddress and originalAddress set here.
        if (getIntent().hasExtra("address")) {
            // 修改收货地址入口
            isNewAddress = false;
            originalAddress = getIntent().getParcelableExtra("address");
            // Normalises the zip so "0" and null both become an empty string, e.g. mZip "0"
            // becomes "" while "100000" stays as is; this runs before the clone so both copies
            // agree.
            originalAddress.mZip = TextUtils.equals(originalAddress.mZip, "0") || originalAddress.mZip == null ? "" : originalAddress.mZip;
            editAddress = (Address) originalAddress.clone();

            // The order-address mode hides delete, since removing a saved address does not apply
            // to an order's address.
            if (getIntent().hasExtra(TAG_OID)) {
                setCenterTitle("修改订单收货地址");
                deleteButton.setVisibility(View.GONE);
            } else {
                setCenterTitle(R.string.member_address_edit);
                deleteButton.setVisibility(View.VISIBLE);
            }

        } else {
            // 新增收货地址入口
            isNewAddress = true;
            setCenterTitle(R.string.member_address_new);
            editAddress = new Address();
            // A new address starts with an empty zip, matching the normalised zip of edited
            // addresses.
            editAddress.mZip = "";
            deleteButton.setVisibility(View.GONE);
        }

        initViews();
        // For a new address originalAddress is null and fillAddress returns at once, leaving the
        // fields empty.
        fillAddress(originalAddress);

        // The privacy notice is only requested for new addresses; in edit mode privacyText keeps
        // its layout visibility.
        if (isNewAddress) {
            loadPrivacy();
        }
    }

    private void initViews() {
        locationLayout = findViewById(R.id.ll_address_location);
        nameInput = findViewById(R.id.et_address_people);
        phoneInput = findViewById(R.id.et_address_phone);
        recognitionInput = findViewById(R.id.et_recognition_text);
        recognitionContainer = findViewById(R.id.fl_recognition_container);
        recognitionEditLayout = findViewById(R.id.ll_recognition_edit_container);
        detailInput = findViewById(R.id.et_address_detail);
        regionText = findViewById(R.id.tv_select_address);
        clearText = findViewById(R.id.tv_clear);
        recognizeText = findViewById(R.id.tv_recognition);
        defaultCheckBox = findViewById(R.id.cb_default_address);

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // TextUtils.equals is false for "" against a null originalPhone, so in new-address
                // mode focusing the empty field clears nothing.
                if (hasFocus && TextUtils.equals(phoneInput.getText().toString(), originalPhone)) {
                    phoneInput.setText("");
                }
            }
        });

        addressSelectorDialog = new AddressSelectorDialog(this);

        // Runs after layout, when getHitRect returns the laid-out bounds; before that the
        // rectangle would be empty.
        defaultCheckBox.post(new Runnable() {
            @Override
            public void run() {
                //增大CheckBox的touch area
                Rect bounds = new Rect();
                defaultCheckBox.getHitRect(bounds);
                // Each edge grows by 10 pixels, e.g. a hit rect (0,0,40,40) becomes
                // (-10,-10,50,50) and is handed to the default-address row as its touch delegate.
                int l = 10;
                bounds.left -= l;
                bounds.right += l;
                bounds.top -= l;
                bounds.bottom += l;
                ((View) findViewById(R.id.rl_default_address)).setTouchDelegate(new TouchDelegate(bounds, defaultCheckBox));
            }
        });

        deleteButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        clearText.setOnClickListener(this);
        recognizeText.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // Only new addresses use the save button; edits use the "完成" menu item from
        // onCreateOptionsMenu, and both lead to showConfirmDialog.
        saveButton.setVisibility(isNewAddress ? View.VISIBLE : View.GONE);

        if (isNewAddress) {
            initRecognitionView();
        }
    }

    private void initRecognitionView() {
        // The recognition box is shown only when MineConfig.getAddressRecognition() returns 1; in
        // edit mode this method never runs and the container keeps its layout visibility.
        recognitionContainer.setVisibility(MineConfig.getAddressRecognition() == 1 ? View.VISIBLE : View.GONE);
        recognitionEditLayout.setVisibility(View.GONE);
        recognitionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clear and recognise controls appear only while the recognition text is
                // non-empty, so deleting the last character hides them again.
                recognitionEditLayout.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadPrivacy() {
        AddressPrivacyRequest request = new AddressPrivacyRequest();
        // Errors and empty responses are ignored, so privacyText only becomes visible when
        // handlePrivacy gets a non-empty text.
        request.setRequestListener(new ApiRequestListener<AddressPrivacy>() {
            @Override
            public void onSuccess(AddressPrivacy addressPrivacy) {
                handlePrivacy(addressPrivacy);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }

            private void handlePrivacy(AddressPrivacy addressPrivacy) {
                if (addressPrivacy != null && addressPrivacy.addressPrivacyInfo != null && !TextUtils.isEmpty(addressPrivacy.addressPrivacyInfo.addressPrivacyText)) {
                    showPrivacy(addressPrivacy.addressPrivacyInfo.addressPrivacyText, addressPrivacy.addressPrivacyInfo.highlight, addressPrivacy.addressPrivacyInfo.target);
                }
            }
        });
        addRequestToQueue(request);
    }

    // Colours the first occurrence of each highlight string, e.g. privacy "阅读《隐私政策》" with
    // highlight "《隐私政策》" spans characters 2 to 8; strings not found are skipped.
    private void showPrivacy(String privacy, List<String> highlight, final String target) {
        SpannableString string = new SpannableString(privacy);
        if (highlight != null && !highlight.isEmpty()) {
            for (String s : highlight) {
                if (privacy.contains(s)) {
                    int start = privacy.indexOf(s);
                    if (start >= 0) {
                        string.setSpan(new ForegroundColorSpan(Color.parseColor("#4FACFC")), start, start + s.length(),
                                SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        privacyText.setVisibility(View.VISIBLE);
        privacyText.setText(string);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route in target is opened only when it is non-empty and a network is
                // available; otherwise the bundled privacy.html asset opens in the base web view
                // activity.
                if (!TextUtils.isEmpty(target) && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    RouterUtils.tryOpenRoute(AddressItemActivity.this, target);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), BdUtils.getActivityClass("bb/base/webview"));
                    intent.putExtra("url", "file:///android_asset/privacy.html");
                    startActivity(intent);
                }
            }
        });
    }

    private void showAddressSelector() {
        // The keyboard is hidden first so the selector dialog is not covered by it.
        hideKeyboard();
        // The dialog reads the current region from editAddress and later writes the user's choice
        // back through onSelectionComplete.
        addressSelectorDialog.showForAddress(editAddress);
    }

    // Copies an address into the fields and records its phone as originalPhone; a null address
    // leaves everything untouched.
    private void fillAddress(Address address) {
        if (address == null)
            return;
        nameInput.setText(address.mName);
        regionText.setText(address.getRegion());
        // The larger size is for a chosen region and the smaller one for an empty field;
        // onSelectionComplete applies the same rule.
        if (!TextUtils.isEmpty(regionText.getText().toString())) {
            regionText.setTextSize(14);
        } else {
            regionText.setTextSize(12);
        }

        phoneInput.setText(address.mPhone);
        originalPhone = address.mPhone;
        // 优先显示新版，兼容旧版
        if (!TextUtils.isEmpty(address.mDetailFour)) {
            detailInput.setText(address.mDetailFour);
        } else if (!TextUtils.isEmpty(address.mDetail)) {
            detailInput.setText(address.mDetail);
        }
        defaultCheckBox.setChecked(address.mIsDefault == 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延时弹出软键盘
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Only on API 17 and later, because handleMessage calls isDestroyed; a new handler is
            // made on every resume, and the 100 ms delay lets the window take focus first.
            SoftInputHandler handler = new SoftInputHandler(this);
            handler.sendEmptyMessageDelayed(SHOW_INPUT_WHAT, 100L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard and any open selector so neither stays on screen over another
        // activity.
        hideKeyboard();
        if (addressSelectorDialog != null && addressSelectorDialog.isShowing()) {
            addressSelectorDialog.dismiss();
        }
    }

    private void submitOrderAddress() {
        OrderAddressUpdate request = new OrderAddressUpdate();
        // Sends editAddress together with the order id from the TAG_OID extra;
        // buildAddressFromInput has already written the inputs into editAddress.
        request.setOrderAddress(editAddress, getIntent().getStringExtra(TAG_OID));
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                handleResult(result);
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(CommonData result) {
                // Success shows the server message and returns the edited address as the result;
                // failure only shows the message and leaves the screen open.
                if (result.success) {
                    DToast.showToast(mContext, result.message);
                    Intent intent = new Intent();
                    intent.putExtra("address", editAddress);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    DToast.showToast(AddressItemActivity.this, result.message);
                }
            }

            @Override
            public void onError(Exception error) {
                handleException(error);
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // New addresses get only the base menu; edit mode rebuilds it on every call with item id
        // 1, which onOptionsItemSelected reacts to.
        if (isNewAddress) {
            return super.onCreateOptionsMenu(menu);
        }
        menu.clear();
        MenuItem completeItem = menu.add(0, 1, 4, "完成");
        completeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // setLoading calls invalidateOptionsMenu, which reruns this method, so the item hides
        // while a request runs and returns when onComplete clears the flag.
        if (isLoading) {
            completeItem.setVisible(false);
        } else {
            completeItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 validates and confirms, then hides the keyboard; both branches still fall through
        // to the base handler.
        if (item.getItemId() == 1) {
            showConfirmDialog();
            hideKeyboard();
        }
        if (item.getItemId() == android.R.id.home) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Home hides the keyboard before the base class handles navigation; hasUnsavedChanges
            // may still stop the exit through onPreFinish.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionComplete() {
        // The dialog writes the chosen region into editAddress, and regionText is refreshed from
        // it, which is what buildAddressFromInput later checks.
        addressSelectorDialog.applySelection(editAddress);
        regionText.setText(editAddress.getRegion());
        if (!TextUtils.isEmpty(regionText.getText().toString())) {
            regionText.setTextSize(14);
        } else {
            regionText.setTextSize(12);
        }
    }

    private void showConfirmDialog() {
        // A null result means a validation toast was already shown, so no dialog opens.
        final Address address = buildAddressFromInput();
        if (address == null)
            return;

        View view = LayoutInflater.from(this).inflate(R.layout.member_dialog_address_confirm, null);

        ((TextView) view.findViewById(R.id.tv_address_confirm_person)).setText(address.mName);
        ((TextView) view.findViewById(R.id.tv_address_confirm_tel)).setText(address.mPhone);
        ((TextView) view.findViewById(R.id.tv_address_confirm_area)).setText(address.getRegion());
        ((TextView) view.findViewById(R.id.tv_address_confirm_detail)).setText(address.mDetailFour);

        BaseDialog dialog = new BaseDialog(this);
        // Both buttons dismiss the dialog and log a click event; only the sure button goes on to a
        // request.
        dialog.setDialogTitle(getString(R.string.member_dialog_title_confirm_address))
                .setMessage("")
                .addContent(view)
                .setCancelButton("取消", view1 -> onConfirmCancel(dialog, view1))
                .setSureButton("确定", view1 -> onConfirmOk(dialog, address, view1));
        dialog.hideClose();
        dialog.show();
    }

    private void onConfirmCancel(BaseDialog dialog, View view1) {
        dialog.dismiss();
        trackEvent("新增地址_二次弹窗_取消点击");
    }

    private void onConfirmOk(BaseDialog dialog, Address address, View view1) {
        dialog.dismiss();
        trackEvent("新增地址_二次弹窗_确认点击");
        // With no originalAddress the address is added; otherwise an unchanged address only
        // finishes, and a changed one goes to the order update when TAG_OID is present, else to
        // the address update.
        if (originalAddress == null) {
            addAddress();
        } else if (originalAddress != null) {
            // address is the same object as editAddress, so this compares the working copy against
            // the untouched original with Address.equals.
            if (!originalAddress.equals(address)) {
                if (getIntent().hasExtra(TAG_OID)) {
                    submitOrderAddress();
                } else {
                    updateAddress();
                }
            } else {
                finish();
            }
        }
    }

    private void updateAddress() {
        // An earlier unfinished update is finished before the new one so only the latest request
        // reaches the listener.
        if (updateRequest != null && !updateRequest.isFinished) {
            updateRequest.finish();
        }
        setLoading(true);
        updateRequest = new UpdAddressRequest();
        updateRequest.setAddressParams(editAddress);
        updateRequest.setRequestListener(updateAddressListener);
        // The add, update and delete requests go through ApiBlockChecker, while the privacy,
        // recognition and order requests use addRequestToQueue.
        ApiBlockChecker.sendRequest(updateRequest);
    }

    // Shared by every add request; onComplete always clears the loading flag so the menu returns
    // after success or error.
    private ApiRequestListener<AddressUpdateData> addAddressListener = new ApiRequestListener<AddressUpdateData>() {
        @Override
        public void onSuccess(AddressUpdateData result) {
            handleResult(result);
        }

        @Override
        public void onComplete() {
            setLoading(false);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleResult(AddressUpdateData result) {
            if (result.success) {
                Intent intent = new Intent();
                // The server returns the new record's id in data; it and the shipping and card
                // fields are copied into editAddress before it becomes the result.
                editAddress.mId = Integer.valueOf(result.data);
                editAddress.mShippingType = result.mShippingType;
                editAddress.mCardStatus = result.mCardStatus;
                editAddress.mCardNumber = result.mCardNumber;
                intent.putExtra("address", editAddress);
                setResult(Activity.RESULT_OK, intent);
                finish();
                // Posted after finish() so other screens holding address lists can refresh; update
                // and delete post the same event.
                EventBus.getDefault().post(new AddressEvent(true, 2));
            } else {
                DToast.showToast(AddressItemActivity.this, result.message);
            }
        }

    };

    private void addAddress() {
        // Same rule as updateAddress: a pending add is finished so a second tap does not leave two
        // adds reporting back.
        if (addRequest != null && !addRequest.isFinished) {
            addRequest.finish();
        }
        setLoading(true);
        addRequest = new AddAddressRequest();
        addRequest.setAddressParams(editAddress);
        addRequest.setRequestListener(addAddressListener);
        ApiBlockChecker.sendRequest(addRequest);
    }

    private void deleteAddress() {
        if (deleteRequest != null && !deleteRequest.isFinished) {
            deleteRequest.finish();
        }
        setLoading(true);
        deleteRequest = new DelAddressRequest();
        // Deletion needs only the id of the address being edited, so the delete button appears
        // only in edit mode.
        deleteRequest.setAddressId(editAddress.mId);
        deleteRequest.setRequestListener(deleteAddressListener);
        ApiBlockChecker.sendRequest(deleteRequest);
    }

    // Stores the flag and rebuilds the options menu so the "完成" item follows it.
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        invalidateOptionsMenu();
    }

    // Like the add listener, but keeps the existing id and also copies mAuthorized from the
    // response.
    private ApiRequestListener<AddressUpdateData> updateAddressListener = new ApiRequestListener<AddressUpdateData>() {
        @Override
        public void onSuccess(AddressUpdateData result) {
            handleResult(result);
        }

        @Override
        public void onComplete() {
            setLoading(false);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleResult(AddressUpdateData result) {
            if (result.success) {
                editAddress.mShippingType = result.mShippingType;
                editAddress.mCardStatus = result.mCardStatus;
                editAddress.mCardNumber = result.mCardNumber;
                editAddress.mAuthorized = result.mAuthorized;
                Intent intent = new Intent();
                intent.putExtra("address", editAddress);
                setResult(Activity.RESULT_OK, intent);
                finish();
                EventBus.getDefault().post(new AddressEvent(true, 2));
            } else {
                DToast.showToast(AddressItemActivity.this, result.message);
            }
        }
    };

    private ApiRequestListener<CommonData> deleteAddressListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            handleResult(result);
        }

        @Override
        public void onComplete() {
            // Re-enables the delete button that onDeleteConfirm disabled, after success or error
            // alike.
            deleteButton.setEnabled(true);
            setLoading(false);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleResult(CommonData result) {
            if (result.success) {
                Intent intent = new Intent();
                // A deleted address returns RESULT_OK with an empty intent, since there is no
                // address left to hand back.
                setResult(Activity.RESULT_OK, intent);
                finish();
                EventBus.getDefault().post(new AddressEvent(true, 2));
            } else {
                DToast.showToast(AddressItemActivity.this, result.message);
            }
        }
    };

    // Checks name, phone, region and detail in that order and stops at the first empty one with
    // its toast; whitespace-only text passes because TextUtils.isEmpty only checks length.
    private Address buildAddressFromInput() {
        // 收件人
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            DToast.showToast(this, getString(R.string.member_tip_input_receiver));
            return null;
        }

        // 手机号
        String tel = phoneInput.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            DToast.showToast(this, getString(R.string.member_tip_input_mobile_number));
            return null;
        }

        // 省/市/区
        if (TextUtils.isEmpty(regionText.getText().toString())) {
            DToast.showToast(this, getString(R.string.member_tip_input_province_city));
            return null;
        }

        // 详细地址
        String detail = detailInput.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            DToast.showToast(this, getString(R.string.member_tip_input_detail_address));
            return null;
        }

        // 构建收货地址
        editAddress.mName = name;
        editAddress.mPhone = tel;
        editAddress.mDetail = detail;
        // Detail goes into both the old and the new detail field so fillAddress and the confirm
        // dialog read the same text.
        editAddress.mDetailFour = detail;
        editAddress.mIsDefault = defaultCheckBox.isChecked() ? 1 : 0;
        return editAddress;
    }

    //界面输入与原地址一致（新增时未填写任何内容）时返回 true
    public boolean hasUnsavedChanges() {

        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String detail = detailInput.getText().toString();
        String region = regionText.getText().toString();

        // 是否被修改过
        boolean hasFilledAddress = false;
        // Edit mode overlays the current inputs on a clone of editAddress, which already holds any
        // region change, and compares it with the original.
        if (originalAddress != null) {
            Address compareAddress = (Address) editAddress.clone();
            compareAddress.mName = name;
            compareAddress.mPhone = phone;
            compareAddress.mDetailFour = detail;
            // mIsDefault only counts when the default-address row is visible; otherwise the clone
            // keeps editAddress's value.
            if (defaultAddressLayout.getVisibility() == View.VISIBLE) {
                compareAddress.mIsDefault = defaultCheckBox.isChecked() ? 1 : 0;
            }
            return originalAddress.equals(compareAddress);
        } else {
            // New mode treats any non-empty field or a ticked default box as filled, so it returns
            // true only for an untouched form.
            hasFilledAddress = !TextUtils.isEmpty(name)
                    || !TextUtils.isEmpty(phone)
                    || !TextUtils.isEmpty(detail)
                    || !TextUtils.isEmpty(region)
                    || defaultCheckBox.isChecked();
            return !hasFilledAddress;
        }
    }

    @Override
    protected boolean onPreFinish() {
        // An unchanged form returns false without a dialog; any change shows the save dialog and
        // returns true.
        if (hasUnsavedChanges()) {
            return false;
        }
        showSaveChangesDialog();
        return true;
    }

    //弹框提示
    private void showSaveChangesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("保存更改");
        builder.setMessage("地址信息已经更改，是否保存？");
        // Cancel finishes without saving, while confirm runs the same validate-and-confirm path as
        // the save button.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showConfirmDialog();
            }
        });
        AlertDialog dialog = builder.create();
        // Outside taps do not close the dialog, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showDeleteDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setDialogTitle(getString(R.string.member_address_delete))
                .setMessage((CharSequence) getString(R.string.member_address_delete_confirm))
                .setCancelButton("取消", view -> onDeleteCancel(dialog, view))
                .setSureButton("确定", view -> onDeleteConfirm(dialog, view));
        dialog.hideClose();
        dialog.show();
    }

    private static void onDeleteCancel(BaseDialog d, View view) {
        d.dismiss();
    }

    private void onDeleteConfirm(BaseDialog d, View view) {
        d.dismiss();
        // The button is disabled before the request so it cannot be tapped again; the delete
        // listener's onComplete enables it again.
        deleteButton.setEnabled(false);
        deleteAddress();
    }


    private void recognizeAddress(String content) {
        // Reads the recognition field again instead of using content; from onClick both hold the
        // same text, and empty text only shows the format hint.
        String recognition = recognitionInput.getText().toString();
        if (TextUtils.isEmpty(recognition)) {
            DToast.showToast(this, "请按照示例格式输入姓名/手机号/地址信息");
        } else {
            requestRecognition(content);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view identity, so each click target must be one of the fields set up in
        // onCreate or initViews.
        if (view == deleteButton) {
            showDeleteDialog();

        } else if (view == locationLayout) {
            showAddressSelector();

        } else if (view == saveButton) {
            trackEvent("新增地址_保存并使用点击");
            showConfirmDialog();

        } else if (view == clearText) {
            trackEvent("智能识别_清空点击");
            recognitionInput.setText("");

        } else if (view == recognizeText) {
            trackEvent("智能识别_开始识别点击");
            String recognition = recognitionInput.getText().toString();
            recognizeAddress(recognition);
        }
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View parentView = this.getCurrentFocus();
        // When nothing has focus a new unattached View is used so the hide call still has a view
        // to take a token from.
        if (parentView == null) parentView = new View(this);
        im.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
    }

    private void requestRecognition(String content) {
        // The recognition result replaces editAddress and refills the fields through
        // handleRecognition.
        AddressRecognitionRequest request = new AddressRecognitionRequest(content);
        request.setRequestListener(new ApiRequestListener<AddressRecognitionModel>() {
            @Override
            public void onSuccess(AddressRecognitionModel model) {
                handleRecognition(model);
            }

            @Override
            public void onError(Exception e) {
                // A network or parse error shows the same format hint as an empty input.
                ToastUtils.show("请按照示例格式输入姓名/手机号/地址信息");
            }

            @Override
            public void onComplete() {

            }

            // A null model only shows the hint and leaves editAddress alone. A failed model stops
            // after its toast. Null data replaces editAddress with a blank Address
            // and clears the detail field, which drops any region picked earlier. The fillAddress
            // call below also resets originalPhone.
            private void handleRecognition(AddressRecognitionModel model) {
                if (model == null) {
                    ToastUtils.show("请按照示例格式输入姓名/手机号/地址信息");
                    return;
                }
                if (!model.success) {
                    if (TextUtils.isEmpty(model.message)) {
                        ToastUtils.show("请按照示例格式输入姓名/手机号/地址信息");
                    } else {
                        ToastUtils.show(model.message);
                    }
                    return;
                }
                if (model.data == null) {
                    editAddress = new Address();
                    detailInput.setText("");
                } else {
                    editAddress = model.data;
                }
                fillAddress(editAddress);
            }
        });
        addRequestToQueue(request);
    }

    private void trackEvent(String eventString) {
        // Every event is tagged with the add-delivery-address route, even when the screen was
        // opened for an order address.
        Map<String, Object> properties = new HashMap<>();
        properties.put("router", "bb/user/add_delivery_address");
        properties.put("e_name", eventString);
        AnalyseTracker.getInstance().trackEvent("event_click", properties);
    }

    // Shows the keyboard for nameInput after the delay set in onResume; a static class is used so
    // the queued message does not keep the activity alive.
    private static class SoftInputHandler extends Handler {

        //持有弱引用，避免泄露 Activity
        private final WeakReference<AddressItemActivity> activityRef;

        public SoftInputHandler(AddressItemActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(Message msg) {
            AddressItemActivity activity = activityRef.get();
            // Does nothing when the activity is gone, destroyed or finishing, or when the message
            // is not SHOW_INPUT_WHAT.
            if (activity != null && msg.what == SHOW_INPUT_WHAT && activity.nameInput != null
                    && !activity.isDestroyed() && !activity.isFinishing()) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which
                // hideKeyboard does in onPause.
                imm.showSoftInput(activity.nameInput, InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
