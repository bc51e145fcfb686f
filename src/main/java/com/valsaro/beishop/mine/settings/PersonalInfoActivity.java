/*
 * Shows and edits the signed-in user's avatar, nickname, introduction and WeChat ID, and can clear
 * all personal info on the server. It fills the views from the cached UserInfoHolder2 entry when
 * that entry's user id matches AccountManager's user; otherwise it fetches fresh info and redraws
 * once the response arrives. Text fields are edited in other activities, and their results return
 * through onActivityResult, which updates the views and the cached objects. An avatar change runs
 * as a chain: storage permission, a pick dialog, album or camera (behind a camera permission), the
 * crop screen, an ImageUploadHelper upload, then a PersonalInfoUpdateRequest saving the uploaded
 * URL. The uploading flag blocks a second avatar change until the upload reports an error or the
 * save request completes.
 */
package com.valsaro.beishop.mine.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.UserInfoHolder2;
import com.valsaro.beishop.bdbase.dialog.BaseDialog;
import com.valsaro.beishop.bdbase.event.UserInfoChangeEvent;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.settings.model.SettingKeyValue;
import com.valsaro.beishop.mine.settings.request.PersonalInfoUpdateRequest;
import com.valsaro.beishop.mine.settings.view.PersonalInfoPicturePickDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人资料
 */
@Router(bundleName = "Mine", value = {"bd/user/personal_info"})
@PageTag("个人资料")
@RuntimePermissions
public class PersonalInfoActivity extends BdBaseActivity implements View.OnClickListener {

    // Request codes passed to startActivityForResult and matched again in onActivityResult.
    public final static int REQUEST_CAMERA = 1001;
    public final static int REQUEST_PICK_IMAGE = 1002;
    public final static int REQUEST_LOCAL_IMAGE = 1003;
    // Value of imageType for the avatar; it selects the crop size, whether the save request
    // carries the URL, and which view the uploaded image loads into.
    public final static int TYPE_AVATAR = 1;
    // The nickname and WeChat codes are also sent as the EXTRA_EDIT_TYPE value to
    // PersonalInfoEditActivity.
    public final static int REQUEST_NICKNAME = 17;
    public final static int REQUEST_INTRODUCE = 2;

    public final static int REQUEST_WECHAT_ID = 18;

    // Extra keys sent to PersonalInfoEditActivity: the field's type code and its current value.
    public final static String EXTRA_EDIT_TYPE = "edit_type_key";
    public final static String EXTRA_EDIT_INFO = "edit_info_key";

    @BindView(R2.id.hb_topBar)
    HBTopbar mHbTopBar;
    @BindView(R2.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R2.id.rl_nickname)
    RelativeLayout mRlNickname;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R2.id.rl_introduce)
    RelativeLayout mRlIntroduce;
    @BindView(R2.id.rl_avatar)
    RelativeLayout mRLAvatar;
    @BindView(R2.id.rl_wet_chat_id)
    RelativeLayout mRlWetChatId;
    @BindView(R2.id.tv_wet_chat_id)
    TextView mTvWetChatId;
    @BindView(R2.id.tv_clean_personal_info)
    TextView mTvCleanPersonalInfo;

    // Set when an upload starts; cleared by an upload error or by completion of the save request,
    // and onClick refuses a new avatar pick while it is true.
    private boolean uploading;
    // Values currently shown; nickname and wechatId are also handed to the edit screen as its
    // starting text.
    private String avatarUrl;
    private String nickname;
    private String wechatId;

    // Saved in onSaveInstanceState and restored in onCreate, so the choice survives recreation
    // while the camera or crop screen is open.
    private int imageType;
    // Created on the first upload, reused after that, and released in onDestroy.
    private ImageUploadHelper uploadHelper;
    // URL from the last successful upload, read again when the save request returns.
    private String uploadedAvatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_personal_info);
        mHbTopBar.setTitle("个人资料");
        TextView v = (TextView) mHbTopBar.getTopbarView(Layout.MIDDLE, 1);
        v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bindClickListeners();
        refreshUserInfo();
        // On a fresh start imageType stays 0, not TYPE_AVATAR, until the avatar is tapped.
        if (savedInstanceState == null) {
            return;
        }
        imageType = savedInstanceState.getInt("current_img_type");
    }

    private void bindClickListeners() {
        mRLAvatar.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mRlNickname.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
        mRlIntroduce.setOnClickListener(this);
        mTvCleanPersonalInfo.setOnClickListener(this);
        // Third-party logins hide the WeChat row and never get a listener on it, so its branch in
        // onClick cannot fire for them.
        if (BdLoginState.isThirdPartyType()) {
            mRlWetChatId.setVisibility(View.GONE);
        } else {
            mRlWetChatId.setVisibility(View.VISIBLE);
            mRlWetChatId.setOnClickListener(this);
        }
    }

    // Empty values leave each view's hint in place; non-empty ones clear the hint and set the
    // text.
    private void refreshUserInfo() {
        BdUserInfo bdUserInfo = UserInfoHolder2.getInstance().getUserInfo();
        BdUserInfo.Profile profile = null;
        // The id check keeps a cached entry belonging to a different user from being shown.
        if (bdUserInfo != null && bdUserInfo.mUId == AccountManager.getUser().mUId) {
            avatarUrl = bdUserInfo.mAvatar;
            nickname = bdUserInfo.mNick;
            wechatId = bdUserInfo.mWechatId;
            profile = bdUserInfo.profile;
        }else {
            // The fetch is asynchronous, so the account's avatar and nickname are shown meanwhile;
            // handleUserInfoResult calls this method again with the fresh info.
            fetchUserInfo();
            avatarUrl = AccountManager.getUser().mAvatar;
            nickname = AccountManager.getUser().mNick;
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.with(this).load(avatarUrl).placeholder(R.drawable.img_default_head).dontAnimate().into(mIvAvatar);
        }
        if (!TextUtils.isEmpty(nickname)) {
            mTvNickname.setHint("");
            mTvNickname.setText(nickname);
        }

        if (profile != null && !TextUtils.isEmpty(profile.desc)) {
            mTvIntroduce.setHint("");
            mTvIntroduce.setText(profile.desc);
        }

        if (!TextUtils.isEmpty(wechatId)) {
            mTvWetChatId.setHint("");
            mTvWetChatId.setText(wechatId);
        }
    }

    @Override
    public void onClick(View v) {
        // Each view matches at most one of the branches below, even though the WeChat and clear
        // checks are separate ifs.
        if (v == mRlNickname || v == mTvNickname) {
            Intent intent = new Intent(this, PersonalInfoEditActivity.class);
            intent.putExtra(EXTRA_EDIT_INFO, nickname);
            intent.putExtra(EXTRA_EDIT_TYPE, REQUEST_NICKNAME);
            startActivityForResult(intent, REQUEST_NICKNAME);
        } else if (v == mRLAvatar || v == mIvAvatar) {
            if (uploading) {
                DToast.showToast(this, "上传中，请稍后...");
                return;
            }
            // imageType must be set before the permission flow starts, since putCropSize,
            // saveAvatar and handleAvatarSaveResult read it later.
            setAvatarImageType(v);
            // Calls showPicturePickDialog once WRITE_EXTERNAL_STORAGE is granted. Otherwise the
            // @OnPermissionDenied or @OnNeverAskAgain handler runs.
            PersonalInfoActivityPermissionsDispatcher.showPicturePickDialogWithPermissionCheck(this);
        } else if (v == mRlIntroduce) {
            BdUtils.trackClickEvent(new Object[]{"e_name", "个人资料_简介编辑点击"});
            Class clazz = BdUtils.getActivityClass("bd/user/bd/user/personal_info_introduction_edit");
            Intent intent = new Intent(this, clazz);
            startActivityForResult(intent, REQUEST_INTRODUCE);
        }

        if(v == mRlWetChatId){
            Intent intent = new Intent(this, PersonalInfoEditActivity.class);
            intent.putExtra(EXTRA_EDIT_INFO, wechatId);
            intent.putExtra(EXTRA_EDIT_TYPE, REQUEST_WECHAT_ID);
            startActivityForResult(intent, REQUEST_WECHAT_ID);
        }

        if (v == mTvCleanPersonalInfo){
            BdUtils.trackClickEvent(new Object[]{"e_name", "清除个人资料按钮点击"});

            // Cancel only dismisses; confirm queues the clear request and dismisses at once,
            // without waiting for the response.
            BaseDialog baseDialog = new BaseDialog(PersonalInfoActivity.this);
            baseDialog.setDialogTitle("温馨提示").setMessage("清除信息后将不能恢复，是否确认清除个人信息？")
                    .setCancelButton("取消", v1 -> PersonalInfoActivity.onClearCancelClick(baseDialog,v1))
                    .setSureButton("确定", v1 -> onClearConfirmClick(baseDialog,v1));
            baseDialog.hideClose();
            baseDialog.setCancelable(true);
            baseDialog.setCanceledOnTouchOutside(true);
            baseDialog.show();

        }
    }

    private static void onClearCancelClick(BaseDialog baseDialog, View view){

        BdUtils.trackClickEvent(new Object[]{"e_name", "清除资料确认弹窗_取消按钮点击"});

        baseDialog.dismiss();
    }

    // The loading dialog is closed in onComplete, and a success response goes to
    // handleDeleteResult.
    private void onClearConfirmClick(BaseDialog baseDialog, View dialogView){
        BdUtils.trackClickEvent(new Object[]{"e_name", "清除资料确认弹窗_确认按钮点击"});

        PersonalInfoUpdateRequest mRequest = new PersonalInfoUpdateRequest();
        mRequest.clearAll();

        showLoadingDialog("删除中...");
        mRequest.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleDeleteResult((CommonData) o);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
        addRequestToQueue(mRequest);
        baseDialog.dismiss();
    }

    // The server message is shown either way; on success a new, unfilled BdUserInfo is posted on
    // the EventBus and this screen closes.
    private void handleDeleteResult(CommonData data){
        if (!data.success){
            DToast.showToast(this, data.message);
            return;
        }

        DToast.showToast(this, data.message);
        //emit event
        BdUserInfo userInfo  = new BdUserInfo();

        EventBus.getDefault().post(userInfo);

        finish();
    }

    // Runs only after storage permission is granted; the album choice goes straight to the system
    // picker, while the camera choice passes through a separate CAMERA permission check.
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showPicturePickDialog() {
        final PersonalInfoPicturePickDialog dialog = new PersonalInfoPicturePickDialog(this).inflateContent();
        dialog.setAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getAlbum, REQUEST_PICK_IMAGE);
                dialog.dismiss();
            }
        });
        dialog.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivityPermissionsDispatcher.openCameraWithPermissionCheck(PersonalInfoActivity.this);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Denial and never-ask-again both show the same storage explanation dialog.
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onWriteStoragePermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onWriteStorageNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled picker or crop, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // May be null; each branch below touches the cached info only when it exists.
        BdUserInfo bdUserInfo = UserInfoHolder2.getInstance().getUserInfo();

        switch (requestCode) {
            // Creates a profile object when the cached info lacks one, then posts a change event
            // carrying only the description.
            case REQUEST_INTRODUCE:
                String desc = data.getStringExtra("profile");
                mTvIntroduce.setText(desc);
                if (bdUserInfo != null && bdUserInfo.profile == null) {
                    BdUserInfo.Profile profile = new BdUserInfo.Profile();
                    profile.desc = desc;
                    bdUserInfo.profile = profile;
                } else if (bdUserInfo != null && bdUserInfo.profile != null) {
                    bdUserInfo.profile.desc = desc;
                }
                EventBus.getDefault().post(new UserInfoChangeEvent(null, desc, null));
                break;
            case REQUEST_NICKNAME:
                // The edit screen returns its value under the key EDIT_INFO; the new nickname is
                // posted as a SettingKeyValue key and the cached info is saved to AccountManager.
                String nickname = data.getStringExtra("EDIT_INFO");
                mTvNickname.setText(nickname);
                this.nickname = nickname;
                if (bdUserInfo != null) {
                    bdUserInfo.mNick = nickname;
                }
                EventBus.getDefault().post(new SettingKeyValue.SettingKeyValueBuilder().setKey(nickname).build());
                //保存登录用户信息
                AccountManager.setUserInfo(bdUserInfo);
                break;
            // Matches the request code used by startCrop; the upload reads the fixed
            // output_img.jpg path only when the result carries an output URI.
            case 69:
                // 裁剪页面返回
                if (data.getParcelableExtra("com.yalantis.ucrop.OutputUri") != null) {
                    uploadAvatar(Consts.IMAGE_DIR + "output_img.jpg");
                }
                break;
            // Updates the field, view and cache, but posts no event and saves nothing to
            // AccountManager.
            case REQUEST_WECHAT_ID:
                String wechatId = data.getStringExtra("EDIT_INFO");
                mTvWetChatId.setText(wechatId);
                this.wechatId = wechatId;
                if (bdUserInfo != null) {
                    bdUserInfo.mWechatId = this.wechatId;
                }
                break;
            case REQUEST_LOCAL_IMAGE:
                uploadAvatar(data.getStringExtra("img_path"));
                break;
            // The camera wrote to avatar.jpg through the URI given in openCamera, so the same file
            // is handed to the crop screen instead of the result intent's data.
            case REQUEST_CAMERA:
                File avatarFile = new File(Consts.IMAGE_DIR, "avatar.jpg");
                startCrop(CommonFileProvider.getUriForFile(this, avatarFile));
                break;
            case REQUEST_PICK_IMAGE:
                // A picker result without a URI shows a toast instead of cropping.
                if (data.getData() != null) {
                    startCrop(data.getData());
                    break;
                }
                DToast.showToast(this, "无法剪切选择图片");
                break;
            default:
                break;
        }
    }

    // Shows a loading dialog until the request completes; a success result goes to
    // handleUserInfoResult.
    private void fetchUserInfo() {
        UserInfoGetRequest request = new UserInfoGetRequest();
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleUserInfoResult((BdUserInfo) o);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
        showLoadingDialog();
        addRequestToQueue(request);
    }

    private void handleUserInfoResult(BdUserInfo bdUserInfo) {
        // Results arriving after the activity is finishing or destroyed are dropped; isDestroyed
        // is only checked from API 17, where it exists.
        if (isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed())) {
            return;
        }

        if (bdUserInfo == null) {
            return;
        }

        // Stores the info in both the holder and AccountManager, so the id check in
        // refreshUserInfo now finds a cached entry.
        UserInfoHolder2.getInstance().setUserInfo(bdUserInfo);
        AccountManager.setUserInfo(bdUserInfo);

        refreshUserInfo();
    }

    // Input is the picked or captured image; output always goes to output_img.jpg in
    // Consts.IMAGE_DIR, the same path the crop result branch uploads.
    private void startCrop(Uri uri) {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putParcelable("com.yalantis.ucrop.InputUri", uri);
        args.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(Consts.IMAGE_DIR, "output_img.jpg")));
        putCropSize(args);
        intent.setClass(this, BdPhotoCropActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 69);
    }

    private void uploadAvatar(String path) {
        // The network check comes before the loading dialog, so nothing is shown when offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DToast.showToast(this, "当前网络已断开，请检查后再试");
            return;
        }
        if (uploadHelper == null) {
            uploadHelper = new ImageUploadHelper(this);
            // The listener is registered once, on the first helper; success chains into
            // saveAvatar, which keeps the loading dialog and the uploading flag until its own
            // request completes.
            uploadHelper.setUploadListener(new ImageUploadHelper.UploadListener() {
                @Override
                public void onUploadStart() {
                }

                @Override
                public void onUploadSuccess(String originImagePath, String uploadedImgUrl) {
                    // Kept in the field because handleAvatarSaveResult reads it after the save
                    // request returns.
                    uploadedAvatarUrl = uploadedImgUrl;
                    saveAvatar(uploadedAvatarUrl);
                }

                @Override
                public void onUploadError(String error) {
                    uploading = false;
                    DToast.showToast(PersonalInfoActivity.this, error);
                    dismissLoadingDialog();
                }

                @Override
                public void onUploadFailed() {

                }
            });
        }
        uploading = true;
        showLoadingDialog("上传中...");
        uploadHelper.uploadImageModel("bbavatar", path, false);
    }

    private void saveAvatar(String avatarUrl) {
        PersonalInfoUpdateRequest request = new PersonalInfoUpdateRequest();
        // Only TYPE_AVATAR puts the URL in the request; with any other imageType the request is
        // sent without it.
        if (imageType == TYPE_AVATAR) {
            request.setAvatar(avatarUrl);
        }

        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleAvatarSaveResult((CommonData) o);

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                // This is where the loading dialog from uploadAvatar closes and the uploading flag
                // clears after a successful upload.
                dismissLoadingDialog();
                uploading = false;
            }
        });

        addRequestToQueue(request);
    }

    private void handleAvatarSaveResult(CommonData data) {
        if (!data.success) {
            DToast.showToast(this, data.message);
            return;
        }
        // With a non-empty URL, the image loads into the avatar view and, for TYPE_AVATAR, is
        // posted as a SettingKeyValue value and written into AccountManager's user.
        if (!TextUtils.isEmpty(uploadedAvatarUrl)) {
            ImageLoader.with(PersonalInfoActivity.this).load(uploadedAvatarUrl).into(getAvatarTarget());
            if (imageType == TYPE_AVATAR) {
                EventBus.getDefault().post(new SettingKeyValue.SettingKeyValueBuilder().setValue(uploadedAvatarUrl).build());
                //保存登录用户的头像
                MinebexUserInfo userInfo ;
                userInfo = AccountManager.getUser();
                userInfo.mAvatar = uploadedAvatarUrl;
                AccountManager.setUserInfo(userInfo);
            }
            DToast.showToast(this, "上传成功");
        }
        // The cached info and the UserInfoChangeEvent are updated on every successful save, even
        // when the URL is empty.
        BdUserInfo bdUserInfo = UserInfoHolder2.getInstance().getUserInfo();
        if (bdUserInfo != null) {
            bdUserInfo.mAvatar = uploadedAvatarUrl;
        }
        EventBus.getDefault().post(new UserInfoChangeEvent(uploadedAvatarUrl, null, null));
    }

    private ImageView getAvatarTarget() {
        // Any type other than TYPE_AVATAR yields null.
        if (imageType == TYPE_AVATAR) {
            return mIvAvatar;
        } else {
            return null;
        }
    }

    private void putCropSize(Bundle options) {
        // Avatar crops request 750 by 750; any other imageType sends 0 for both sizes.
        float width = 0, height = 0;
        switch (imageType) {
            case TYPE_AVATAR:
                width = 750;
                height = 750;
                break;
            default:
                break;
        }
        options.putFloat("width", width);
        options.putFloat("height", height);
    }

    private void setAvatarImageType(View v) {
        if (v == mRLAvatar || v == mIvAvatar) {
            imageType = TYPE_AVATAR;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 记录当前是哪个图片
        outState.putInt("current_img_type", imageType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper only if uploadAvatar created one, and clears the field.
        if (null != uploadHelper) {
            uploadHelper.release();
            uploadHelper = null;
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        // The camera saves to avatar.jpg through a CommonFileProvider URI; the REQUEST_CAMERA
        // branch reads that same file back.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File avatarFile = new File(Consts.IMAGE_DIR, "avatar.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, avatarFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher then runs the @NeedsPermission method or the matching denied or never-ask
        // handler for the request code.
        PersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
