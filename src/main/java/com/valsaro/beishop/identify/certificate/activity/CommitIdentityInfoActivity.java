/*
 * Shows a screen for entering an identity card's holder name, card number and front and back
 * photos, or for viewing a card already on file, with the layout chosen by currentState. onCreate
 * reads the intent extras. It then either renders at once, when certificateId is 0, or fetches the
 * certificate list, whose listener picks the state before calling updateViewByState. A photo goes
 * from the album or camera to the crop screen, and the compressed result path is stored as the
 * tapped ImageView's tag. On submit both tags are uploaded, and onUploadSuccess collects the
 * results by index until both arrive. submitCertificate then sends an image update request in
 * STATE_VERIFIED, or performs a commit action in the other states. pendingImageView,
 * cropOutputFile and uploadedImages carry data between these asynchronous callbacks, and each
 * successful commit or update posts a CertificateNotify on EventBus and finishes the screen.
 */
package com.valsaro.beishop.identify.certificate.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.GsonParser;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.upload.IdCardUploader;
import com.valsaro.beishop.identify.upload.ImageCompressHelper;
import com.valsaro.beishop.identify.certificate.model.CertificateList;
import com.valsaro.beishop.identify.certificate.request.GetCardNumberRequest;
import com.valsaro.beishop.identify.certificate.request.UpdateImagesRequest;
import com.valsaro.beishop.identify.picture.PersonalInfoPicturePickDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * desc: 身份证信息填写/身份证信息详情 入口页
 */
@PageTag
@Router(bundleName = "identify", login = true, value = {"bb/user/edit_credential",
        "bb/oversea/add_identity", "bb/oversea/credential"})
@RuntimePermissions
public class CommitIdentityInfoActivity extends BdBaseActivity implements View.OnClickListener, ImageUploadHelper.UploadMutipleListener {

    private static final String EMPTY_TAG = "";
    /**
     * 信息已经上传过的
     */
    public static final int STATE_VERIFIED = 10000;
    /**
     * 新首次信息录入
     */
    public static final int STATE_NEW_INPUT = 10001;
    /**
     * 已上传
     */
    public static final int STATE_UPLOADED = 10010;
    /**
     * 可删除
     */
    public static final int STATE_DELETABLE = 10011;

    private TextView failedTipView;
    private RelativeLayout commitTipContainer;
    private ImageView commitTipIcon;
    private TextView receiverNameVerifiedTip;
    private RelativeLayout receiverInfoVerifiedContainer;
    private TextView receiverNameVerified;
    private TextView receiverNumVerified;
    private TextView receiverInfoVerifiedState;
    private TextView infoWrongTip;
    private RelativeLayout photoTipContainer;
    private RelativeLayout photoContainer;
    private TextView photoTip;
    private ImageView idFrontImage;
    private ImageView idBackImage;
    private TextView idFrontLabel;
    private TextView idBackLabel;
    private RelativeLayout receiverInfoInputContainer;
    private EditText receiverNameInput;
    private EditText receiverNumInput;
    private LinearLayout nameInputLayout;
    private LinearLayout cardNumInputLayout;
    private TextView companyPromiseView;
    private CheckBox agreeCheckBox;
    private Button submitButton;
    private EmptyView emptyView;
    private Dialog tipDialog;
    // The photo slot, front or back ImageView, tapped last. showPhotoPickDialog sets it. When the
    // crop result returns, showPickedImage loads the picture into this view and stores the
    // compressed file path as its tag.
    private View pendingImageView;
    // Inflated once by prepareReceiverTipDialog and reused on every later opening. The tip
    // dialog's cancel listener detaches it from its parent so it can be set as content again.
    private View receiverInfoTipView;
    // Inflated once by preparePhotoTipDialog and reused. It is removed from its parent on dialog
    // cancel, because a view can only be added to one parent at a time.
    private View photoTipView;

    // Request codes handled in onActivityResult. Camera and album results both lead into
    // startCrop, and the crop screen's own result comes back under request code 69.
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_PICK_IMAGE = 1002;
    public static final int REQUEST_EXTRA = 1003;
    private static final int REQUEST_CODE_UNUSED = 11111;
    // Set by startCrop to a new timestamped file in the image cache directory. The request-69
    // branch of onActivityResult shows the image from this file's path.
    private File cropOutputFile;
    public static final String ROUTE_EMPTY = "";
    public static final String ACTION_EMPTY = "";
    private IdCardUploader identityImageUploader;
    // Upload results keyed by upload index. submitCertificate reads index 0 as the front image and
    // index 1 as the back, matching the order in which the submit handlers add the two tag paths.
    // The map is created on the first success and cleared after each commit, update or upload
    // failure, so a new submit must upload both images again.
    private Map<Integer, String> uploadedImages;
    private UpdateImagesRequest updateImagesRequest;
    private CertificateInfo certificateInfo;
    // Holds one of the STATE_ constants, or 0 when neither request_code nor the route target chose
    // one. With 0, updateViewByState matches no case and only hides the empty view.
    private int currentState;
    // Id of the stored card to look up. When it is 0, onCreate renders without fetching; otherwise
    // the fetched list decides currentState.
    private int certificateId;
    private GetCardNumberRequest getCardNumberRequest;
    private ApiRequestListener certificateListListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object o) {
            CertificateList certificateList = (CertificateList) o;
            handleCertificateList(certificateList);
        }

        // Scans every returned entry and keeps one whose mCid equals certificateId and whose name
        // and number are both non-empty; a later match overwrites an earlier one. For example,
        // with certificateId 7 and an entry with cid 7, a name, a number, a front image and an
        // empty back image, the state becomes STATE_VERIFIED. A matching entry with both images
        // gives STATE_UPLOADED, and no match gives STATE_NEW_INPUT.
        public void handleCertificateList(CertificateList certificateList) {
            boolean isExist = false;
            for (CertificateInfo cur : certificateList.mCertificateList) {
                if (cur.mCid == certificateId && !TextUtils.isEmpty(cur.mName)
                        && !TextUtils.isEmpty(cur.mNumber)) {
                    certificateInfo = cur;
                    isExist = true;
                }
            }

            if (isExist) {
                if ((!TextUtils.isEmpty(certificateInfo.mFrontImg)) &&
                        (!TextUtils.isEmpty(certificateInfo.mBackImg))) {
                    // 信息已经上传过的，且正反面图片齐全
                    currentState = STATE_UPLOADED;
                } else {
                    // 信息已经上传过的，但缺少正反面图片
                    currentState = STATE_VERIFIED;
                }
            } else {
                // 新首次信息录入
                currentState = STATE_NEW_INPUT;
            }
            // Called on every path, so the empty view shown as fetching by requestCardNumber is
            // hidden once a state has been chosen.
            updateViewByState();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Turns the empty view into a failure view whose retry tap calls requestCardNumber
            // again. That call resets the view to fetching and replaces the earlier request.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCardNumber();
                }
            });
        }

        @Override
        public void onComplete() {

        }
    };
    private String userName;
    // Receives the result of the commit action performed by submitCertificate in the non-verified
    // states. The response's string form is parsed as CommonData JSON.
    com.valsaro.minebex.core.Callback commitActionCallback = new com.valsaro.minebex.core.Callback() {
        @Override
        public void onSuccess(Action action, Object response) {
            String result = response.toString();
            final CommonData data = GsonParser.fromJson(result, CommonData.class);
            if (data.success) {
                ToastUtils.show(data.message.toString());
                // Posts two events: an empty CertificateInfo and a CertificateNotify with success
                // set. Only then does the screen finish.
                EventBus.getDefault().post(new CertificateInfo());
                CertificateNotify certificateNotify = new CertificateNotify();
                certificateNotify.success = true;
                EventBus.getDefault().post(certificateNotify);
                finish();
            } else {
                // When the failure data is "bind_phone", a dialog shows the server message. Its
                // positive button opens the phone modification route and passes the current
                // account user under the key "user".
                if ("bind_phone".equals(data.data)) {
                    new AlertDialog.Builder(CommitIdentityInfoActivity.this)
                            .setTitle("")
                            .setMessage(data.message)
                            .setPositiveButton(
                                    "",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Bundle b = new Bundle();
                                            b.putParcelable("user", AccountManager.getUser());
                                            HBRouter.open(CommitIdentityInfoActivity.this,
                                                    "minebex://bb/user/modify_phone", b);
                                        }
                                    }).setNegativeButton("", null).show();
                } else {
                    ToastUtils.show(data.message);
                }
            }
        }

        @Override
        public void onError(Action action, Throwable error) {

        }

        @Override
        public void onComplete() {
            // Runs after success or failure and empties the collected upload results. A resubmit
            // then has to gather both image indices again before submitCertificate runs.
            uploadedImages.clear();
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is bound before readIntentArgs, because the state chosen there is applied to
        // these views by updateViewByState or by the certificate list listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_cmt_id_info);
        mActionBar.setTitle("");
        initViews();
        readIntentArgs();

        // A zero id means there is no stored card to fetch, so the state taken from the extras is
        // rendered right away.
        if (certificateId == 0) {
            updateViewByState();
        } else {
            requestCardNumber();
        }
    }

    private void initViews() {
        failedTipView = findViewById(R.id.tv_cmt_failed_tip);
        commitTipContainer = findViewById(R.id.rl_commit_tip_container);
        commitTipIcon = findViewById(R.id.iv_commit_tip);
        commitTipContainer.setOnClickListener(this);
        receiverNameVerifiedTip = findViewById(R.id.tv_receiver_name_verified_tip);
        receiverNameVerifiedTip.setOnClickListener(this);
        receiverInfoVerifiedContainer = findViewById(R.id.rl_receiver_info_verified_container);
        receiverNameVerified = findViewById(R.id.tv_receiver_name_verified);
        receiverNumVerified = findViewById(R.id.tv_receiver_num_verified);
        receiverInfoVerifiedState = findViewById(R.id.tv_receiver_info_verified_state);
        infoWrongTip = findViewById(R.id.tv_info_wrong_tip);
        photoTipContainer = findViewById(R.id.rl_photo_tip_container);
        photoContainer = findViewById(R.id.rl_photo_container);
        photoTip = findViewById(R.id.tv_photo_tip);
        idFrontImage = findViewById(R.id.iv_id_front);
        idBackImage = findViewById(R.id.iv_id_back);
        idFrontLabel = findViewById(R.id.tv_id_front_label);
        idBackLabel = findViewById(R.id.tv_id_back_lable);
        idFrontLabel.setAlpha(0.49019608f);
        idBackLabel.setAlpha(0.49019608f);
        int whiteColor = getResources().getColor(R.color.white);
        idFrontLabel.setTextColor(whiteColor);
        idBackLabel.setTextColor(whiteColor);
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        photoTip.setOnClickListener(this);
        receiverInfoInputContainer = findViewById(R.id.rl_receiver_info_input_container);
        receiverNameInput = findViewById(R.id.et_receiver_name_input);
        receiverNumInput = findViewById(R.id.et_receiver_num_input);
        nameInputLayout = findViewById(R.id.ll_input_name);
        cardNumInputLayout = findViewById(R.id.ll_input_cardnum);
        // Forwards touches anywhere on the name row to the EditText, so a tap on the row label
        // also focuses and edits the field. The card number row below does the same.
        nameInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return receiverNameInput.dispatchTouchEvent(event);
            }
        });
        cardNumInputLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return receiverNumInput.dispatchTouchEvent(event);
            }
        });
        companyPromiseView = findViewById(R.id.tv_company_promise);
        // Builds the privacy notice, and the span below colours its first 14 characters red. If
        // applying the span throws, the same text is set without colour.
        final SpannableStringBuilder promiseText = new SpannableStringBuilder("身份证信息属于个人敏感信息，我们将严格按照法律法规的要求保护您的个人信息安全，我们的《隐私权政策》有更加详细的说明");
        try {
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            promiseText.setSpan(colorSpan, 0, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            companyPromiseView.setText(promiseText);
        } catch (Exception e) {
            companyPromiseView.setText("身份证信息属于个人敏感信息，我们将严格按照法律法规的要求保护您的个人信息安全，我们的《隐私权政策》有更加详细的说明");
            e.printStackTrace();
        }
        agreeCheckBox = findViewById(R.id.cb_user_agree);
        submitButton = findViewById(R.id.bt_cmt_info);
        emptyView = findViewById(R.id.ev_empty);
    }

    // Calls finish on any earlier list request and drops it before queuing a new one. This way a
    // retry does not leave two fetches feeding certificateListListener.
    private void requestCardNumber() {
        emptyView.resetAsFetching();
        if (getCardNumberRequest != null) {
            getCardNumberRequest.finish();
            getCardNumberRequest = null;
        }
        getCardNumberRequest = new GetCardNumberRequest();
        // Asks for page 1 with 30 entries. handleCertificateList searches only the entries this
        // page returns.
        getCardNumberRequest.setPage(1).setPageSize(30);
        getCardNumberRequest.setRequestListener(certificateListListener);
        addRequestToQueue(getCardNumberRequest);
    }

    // Applies currentState to the views and installs the submit button's click handler for that
    // state. Each call sets the listeners afresh, so the last state rendered decides what submit
    // does.
    private void updateViewByState() {
        emptyView.setVisibility(View.GONE);
        switch (currentState) {
            case STATE_NEW_INPUT:
                submitButton.setText("");
                receiverNameVerifiedTip.setVisibility(View.GONE);
                receiverInfoVerifiedContainer.setVisibility(View.GONE);
                // A username passed in the extras is filled in and locked. Without one, the name
                // field stays editable.
                if (!TextUtils.isEmpty(userName)) {
                    receiverNameInput.setText(userName);
                    receiverNameInput.setEnabled(false);
                } else {
                    receiverNameInput.setEnabled(true);
                }

                // The checkbox only toggles the button's selected look. The click handler below
                // still checks isChecked itself, and ignores taps until the box is ticked.
                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        submitButton.setSelected(isChecked);
                    }
                });
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agreeCheckBox.isChecked()) return;
                        boolean pass = validateInput();
                        if (pass) {
                            showLoadingDialog("");
                            List<String> validPaths = new ArrayList<>();
                            // getTag is non-null here because validateInput has already rejected a
                            // missing front or back tag. The tags hold compressed file paths set
                            // by showPickedImage, added front first and then back.
                            validPaths.add(idFrontImage.getTag().toString());
                            validPaths.add(idBackImage.getTag().toString());
                            if (identityImageUploader == null) {
                                identityImageUploader = new IdCardUploader(CommitIdentityInfoActivity.this);
                            }
                            IdCardUploader.uploadC2cImages(validPaths, CommitIdentityInfoActivity.this);
                        }
                    }
                });
                break;
            // The input container is hidden in this state, so validateInput skips the name and
            // number checks and only requires both photos. submitCertificate then sends an image
            // update for the existing card id.
            case STATE_VERIFIED: //重新上传
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                receiverInfoInputContainer.setVisibility(View.GONE);
                submitButton.setText("");
                receiverNameVerifiedTip.setVisibility(View.GONE);
                agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        submitButton.setSelected(isChecked);
                    }
                });
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!agreeCheckBox.isChecked()) return;
                        boolean pass = validateInput();
                        if (pass) {
                            showLoadingDialog("");
                            List<String> validPaths = new ArrayList<>();
                            validPaths.add(idFrontImage.getTag().toString());
                            validPaths.add(idBackImage.getTag().toString());
                            if (identityImageUploader == null) {
                                identityImageUploader = new IdCardUploader(CommitIdentityInfoActivity.this);
                            }
                            IdCardUploader.uploadC2cImages(validPaths, CommitIdentityInfoActivity.this);
                        }
                    }
                });
                break;
            // A read-only view of an uploaded card. Submit opens a new instance of this screen
            // with the same certificateInfo and request_code STATE_VERIFIED, which readIntentArgs
            // takes as that instance's state, so the photos can be uploaded again.
            case STATE_UPLOADED: //已上传
                submitButton.setText("");
                submitButton.setSelected(true);
                receiverNameVerifiedTip.setText("" + certificateInfo.mName + " 的身份证信息已上传成功！");
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                infoWrongTip.setVisibility(View.VISIBLE);
                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromiseView.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                receiverInfoInputContainer.setVisibility(View.GONE);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommitIdentityInfoActivity.this, CommitIdentityInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("certificateInfo", certificateInfo);
                        intent.putExtras(bundle);
                        intent.putExtra("request_code", STATE_VERIFIED);
                        ActivityLauncher2.startActivity(CommitIdentityInfoActivity.this, intent);
                    }
                });
                break;
            // A read-only view whose submit asks for confirmation, and only when the network is
            // available; otherwise it shows a toast. Confirming posts this certificateInfo itself
            // on EventBus, then finishes.
            case STATE_DELETABLE: //可删除
                submitButton.setText("");
                commitTipContainer.setVisibility(View.GONE);
                receiverNameVerifiedTip.setText("" + certificateInfo.mName + " 的身份证信息已上传成功！");
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                infoWrongTip.setVisibility(View.VISIBLE);
                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromiseView.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                receiverInfoInputContainer.setVisibility(View.GONE);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isNetworkAvailable(CommitIdentityInfoActivity.this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CommitIdentityInfoActivity.this);
                            builder.setTitle("").setMessage("确定要删除这条身份证信息吗?").setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventBus.getDefault().post(certificateInfo);
                                    finish();
                                }
                            }).setNegativeButton("", null);
                            builder.show();
                        } else {
                            ToastUtils.show("");
                        }
                    }
                });
                break;
        }
    }

    // With no extras it returns at once, leaving currentState and certificateId at 0 and
    // certificateInfo null. A missing certificateInfo extra is replaced with an empty instance.
    private void readIntentArgs() {
        Bundle args = getIntent().getExtras();
        if (args == null) return;
        certificateInfo = args.getParcelable("certificateInfo");
        if (certificateInfo == null) {
            certificateInfo = new CertificateInfo();
        }

        // An explicit request_code wins. Only when it is 0 does the route target pick the state;
        // for example, opening through "bb/oversea/credential" without request_code gives
        // STATE_UPLOADED, and an unknown route leaves 0.
        currentState = HBRouter.getInt(args, "request_code", 0);
        if (currentState == 0) {
            String routeTarget = args.getString("router_target", "");
            switch (routeTarget) {
                case "bb/oversea/add_identity":
                    currentState = STATE_NEW_INPUT;
                    break;
                case "bb/oversea/credential":
                    currentState = STATE_UPLOADED;
                    break;
                case "bb/user/edit_credential":
                    currentState = STATE_VERIFIED;
                    break;
                default:
                    break;
            }
        }
        certificateId = HBRouter.getInt(args, ROUTE_EMPTY, 0);
        userName = HBRouter.getString(args, "username");
        // A username with no certificate id forces new input, overriding whatever the request code
        // or route chose above.
        if (certificateId == 0 && !TextUtils.isEmpty(userName)) {
            currentState = STATE_NEW_INPUT;
        }
    }

    @Override
    public void onClick(View v) {
        // Either photo slot opens the picker for that slot. The tip text views open the bottom tip
        // dialog, and the commit tip container opens a route.
        if (v.getId() == R.id.iv_id_front || v.getId() == R.id.iv_id_back) {
            showPhotoPickDialog(v);
        } else if (v.getId() == R.id.tv_photo_tip || v.getId() == R.id.tv_receiver_name_verified_tip) {
            showTipDialog(v);
        } else if (v.getId() == R.id.rl_commit_tip_container) {
            HBRouter.open(this, "");
        }
    }

    private void showPhotoPickDialog(View v) {
        // The dialog offers the album or the camera. Each choice starts the matching activity for
        // a result and then dismisses the dialog.
        final PersonalInfoPicturePickDialog photoPickDialog = new PersonalInfoPicturePickDialog(this).initView();
        photoPickDialog.setAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                photoPickDialog.dismiss();
            }
        });
        photoPickDialog.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the PermissionsDispatcher helper class, which calls openCamera once
                // the camera permission is granted and otherwise calls one of the two denial
                // handlers below.
                CommitIdentityInfoActivityPermissionsDispatcher.openCameraWithPermissionCheck(CommitIdentityInfoActivity.this);
                photoPickDialog.dismiss();
            }
        });
        photoPickDialog.show();
        // Records which slot was tapped. The picked and cropped image arrives later in
        // onActivityResult, and showPickedImage writes into this view.
        pendingImageView = v;
    }

    private void showTipDialog(View v) {
        // Returns while a tip dialog is already showing, so repeated taps do not stack dialogs.
        // Otherwise a new Dialog is built for each opening, but the content views are reused.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = new Dialog(this, R.style.dialog_dim);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        tipDialog.getWindow().setGravity(Gravity.BOTTOM);

        if (v.getId() == R.id.tv_photo_tip) {
            preparePhotoTipDialog();
            // The cancel listener detaches the reused content view from its current parent.
            // Without this, setting it as content on the next dialog would fail, because the view
            // would still have a parent.
            tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((ViewGroup) photoTipView.getParent()).removeView(photoTipView);
                }
            });
            // Content width is set to the screen width and height wraps the content. Combined with
            // bottom gravity, the tip appears as a full-width bottom sheet.
            tipDialog.setContentView(photoTipView, new ViewGroup.LayoutParams(ImageCompressHelper.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (v.getId() == R.id.tv_receiver_name_verified_tip) {
            prepareReceiverTipDialog();
            tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((ViewGroup) receiverInfoTipView.getParent()).removeView(receiverInfoTipView);
                }
            });
            tipDialog.setContentView(receiverInfoTipView, new ViewGroup.LayoutParams(ImageCompressHelper.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    // Photos are checked first in every state, front before back, so only the first missing item
    // is reported. Name and number are checked only while the input container is visible. The
    // number is upper-cased first, so a lowercase trailing x is accepted.
    private boolean validateInput() {
        String cardNum = receiverNumInput.getEditableText().toString().toUpperCase();
        if (idFrontImage.getTag() == null) {
            ToastUtils.show("请上传身份证正面图片");
            return false;
        }
        if (idBackImage.getTag() == null) {
            ToastUtils.show("请上传身份证反面图片");
            return false;
        }
        if (receiverInfoInputContainer.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(receiverNameInput.getText())) {
                ToastUtils.show("姓名不能为空");
                return false;
            }
            if (TextUtils.isEmpty(cardNum)) {
                ToastUtils.show("身份证号码不能为空");
                return false;
            }  else if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", cardNum)
                    && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", cardNum)) {
                ToastUtils.show("身份证号码格式不对");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, camera or crop, is dropped
        // with no message.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera wrote to the fixed avatar.jpg in the image cache directory, which is
                // the file openCamera passed as output. The crop therefore reads from that same
                // file through the file provider.
                startCrop(CommonFileProvider.getUriForFile(this, new File(Consts.IMAGE_CACHE_DIR, "avatar.jpg")));
                break;
            case REQUEST_PICK_IMAGE:
                if (data.getData() != null) {
                    Uri sourceUri = data.getData();
                    startCrop(sourceUri);
                } else {
                    Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            // 69 is the request code startCrop uses. The returned output URI is only checked for
            // null; the image shown comes from cropOutputFile, the file startCrop passed as that
            // output.
            case 69: // 裁剪结果
                final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (resultUri != null) {
                    @SuppressLint("SdCardPath")
                    final String destPath = Consts.IMAGE_CACHE_DIR + "output_img.jpg";
                    showPickedImage(cropOutputFile.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    // Each crop gets an output name starting with the current milliseconds, so a second crop for
    // the other slot does not overwrite the first slot's file. Input and output URIs travel as
    // extras to the crop activity.
    private void startCrop(Uri sourceUri) {
        cropOutputFile = new File(Consts.IMAGE_CACHE_DIR, System.currentTimeMillis() + ".output_img.jpg");
        Intent intent = new Intent();
        Bundle options = new Bundle();
        options.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
        options.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropOutputFile));
        applyCropOptions(options);
        intent.setClass(this, BdPhotoCropActivity.class);
        intent.putExtras(options);
        startActivityForResult(intent, 69);
    }

    private void applyCropOptions(Bundle options) {
        // Fixes the crop frame's aspect ratio at 1024 to 640, which is 1.6 wide for every 1 high.
        options.putFloat("com.yalantis.ucrop.AspectRatioX", 1024);
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 640);
    }

    // Displays the uncompressed crop, then compresses it and tags the slot with the compressed
    // path; that tag is what validateInput checks and submit uploads. If compress throws after the
    // image is loaded, the tag keeps its earlier value and a toast appears.
    private void showPickedImage(String pathResult) {
        try {
            com.valsaro.minebex.imageloader.ImageLoader.with(this).load(pathResult).into((ImageView) pendingImageView);
            String destPath = ImageCompressHelper.compress(pathResult);
            pendingImageView.setTag(destPath);
            // Reveals the label on whichever slot received the picture, by comparing the pending
            // view's id with the front and back ImageView ids.
            if (pendingImageView.getId() == idFrontImage.getId()) {
                idFrontLabel.setVisibility(View.VISIBLE);
            } else if (pendingImageView.getId() == idBackImage.getId()){
                idBackLabel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("");
        }
    }

    // Inflates the receiver tip content only once. Its close button calls cancel rather than
    // dismiss, so the cancel listener that detaches the view also runs.
    private void prepareReceiverTipDialog() {
        if (receiverInfoTipView == null) {
            receiverInfoTipView = LayoutInflater.from(this).inflate(R.layout
                    .identify_dialog_receiver_info_tip, null);
            ImageView shutView = receiverInfoTipView.findViewById(R.id.iv_dialog_shut);
            shutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipDialog.isShowing()) {
                        tipDialog.cancel();
                    }
                }
            });
        }
    }

    // Same pattern as the receiver tip: inflate once, and close through cancel so the view is
    // removed from its parent before the next showing.
    private void preparePhotoTipDialog() {
        if (photoTipView == null) {
            photoTipView = LayoutInflater.from(this).inflate(R.layout
                    .identify_dialog_photo_tip, null);
            ImageView shutView = photoTipView.findViewById(R.id.iv_dialog_shut);
            shutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipDialog.isShowing()) {
                        tipDialog.cancel();
                    }
                }
            });
        }
    }

    // Stores each result under its index. When both indices are present, it copies the typed name
    // and upper-cased number into certificateInfo and submits. For example, index 1 arriving first
    // leaves the size at 1; index 0 then makes it 2 and triggers submitCertificate. A repeated
    // index overwrites its entry and does not raise the size.
    @Override
    public void onUploadSuccess(String path, String result, int index) {
        if (uploadedImages == null) {
            uploadedImages = new HashMap<>();
        }
        uploadedImages.put(index, result);
        if (uploadedImages.size() == 2) {
            dismissLoadingDialog();
            certificateInfo.mName = receiverNameInput.getEditableText().toString();
            certificateInfo.mNumber = receiverNumInput.getEditableText().toString().toUpperCase();
            submitCertificate();
        }
    }

    @Override
    public void onUploadFinished(String path, int index) {
        // Discards any result already collected, so a partial upload is never combined with a
        // later attempt. It then dismisses the loading dialog and shows a toast.
        if (uploadedImages != null) {
            uploadedImages.clear();
        }
        dismissLoadingDialog();
        ToastUtils.show("");
    }

    // Requires both indices in uploadedImages, which onUploadSuccess ensures before calling.
    // STATE_VERIFIED sends only the card id and the two image results joined by a semicolon, for
    // example "f.jpg;b.jpg". Other states serialize the whole certificateInfo to JSON as the
    // content parameter of an action URL.
    private void submitCertificate() {
        certificateInfo.mFrontImg = uploadedImages.get(0);
        certificateInfo.mBackImg = uploadedImages.get(1);
        if (currentState == STATE_VERIFIED) {
            // 重新上传图片信息给服务端
            String front = certificateInfo.mFrontImg;
            String back = certificateInfo.mBackImg;
            updateImagesRequest = new UpdateImagesRequest().setCardId(certificateInfo.mCid).setImages(front + ";" + back);
            updateImagesRequest.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object o) {
                    CommonData result = (CommonData) o;
                    handleUpdateResult(result);
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }

                @Override
                public void onComplete() {
                    uploadedImages.clear();
                    dismissLoadingDialog();
                }

                // Only a successful result posts CertificateNotify and finishes. An unsuccessful
                // result leaves the screen open, with the cleanup in onComplete.
                public void handleUpdateResult(CommonData result) {
                    if (result.success) {
                        CertificateNotify notify = new CertificateNotify();
                        notify.success = true;
                        ToastUtils.show(result.message);
                        EventBus.getDefault().post(notify);
                        finish();
                    }
                }
            });
            addRequestToQueue(updateImagesRequest);
        } else {
            String action = String.format("beibeiaction://minebex/commit_id_info?content=%s", GsonParser.toJson(certificateInfo));
            MineBexActionManager.performAction(action, commitActionCallback);
        }
    }


    // Writes the photo to the fixed avatar.jpg in the image cache directory through the file
    // provider. The REQUEST_CAMERA branch in onActivityResult crops from that same path, so the
    // two paths must stay identical.
    @NeedsPermission("android.permission.CAMERA")
    void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = CommonFileProvider.getUriForFile(this, new File(Consts.IMAGE_CACHE_DIR, "avatar.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    // A plain denial and a permanent denial both show the same camera permission explanation
    // dialog.
    @OnPermissionDenied("android.permission.CAMERA")
    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain("android.permission.CAMERA")
    void onCameraNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    // Only requestCode and grantResults are passed on. The helper then calls openCamera or one of
    // the denial handlers.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // delegate the permission handling to generated method
        CommitIdentityInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
