/*
 * Shows a shop's profile (name, introduction, avatar, host card, banner, period and type) and lets
 * the user edit it. The profile is loaded with ShopInfoGetRequest. Name and introduction edits go
 * to StoreInfoEditNameAndIntroActivity and come back through onActivityResult, which updates the
 * views and the model and posts an EventBus event. An image edit runs as a chain: a row click
 * records mImgType, a storage permission check opens the picker, and the gallery or camera result
 * goes to the crop screen with a ratio chosen by mImgType. The cropped file is then uploaded
 * through ImageUploadHelper, and the returned URL is saved with StoreUpdateInfoRequest. Every step
 * of that chain reads mImgType, which is kept across activity recreation, and mUploading turns
 * away new image edits while an upload and its save are running.
 */
package com.valsaro.beishop.store.info.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.home.model.ShopInfoModel;
import com.valsaro.beishop.store.home.model.ShopInfoModelNew;
import com.valsaro.beishop.store.home.request.ShopInfoGetRequest;
import com.valsaro.beishop.store.home.util.ShareDetails;
import com.valsaro.beishop.store.info.request.StoreUpdateInfoRequest;
import com.valsaro.beishop.store.info.views.StorePicturePickDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@Router(bundleName = "Store", value = {"bd/shop/info"})
@PageTag("店铺信息")
@RuntimePermissions
public class StoreInfoActivity extends BdBaseActivity implements View.OnClickListener {

    // These two request codes also travel as the "type" extra. The edit screen compares that extra
    // with the same constants to pick its title, hint and length limit.
    public static final int EXTRA_REQUEST_EDIT_NAME = 17;
    public static final int REQUEST_EDIT_INTRO = 18;
    // The values mImgType can hold. They decide the crop ratio, the update field that is set, the
    // ImageView that is refreshed and which event is posted.
    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_HOST_CARD = 2;
    public static final int TYPE_BANNER = 3;

    // Request codes for camera and gallery results and for a crop result that carries a path. The
    // crop screen started by startCrop uses the literal 69 instead.
    public static final int REQUEST_CODE_CAMERA = 1001;
    public static final int REQUEST_CODE_GALLERY = 1002;
    public static final int REQUEST_CODE_CROP_RESULT = 1003;
    // The banner crops to 750 by this height, a ratio of about 2.95 to 1 (750 / 254).
    private static final int BANNER_ASPECT_Y = 254; // 宽高比例

    // StoreInfoActivity_ViewBinding assigns these fields by id and throws if a view is missing.
    @BindView(R2.id.hb_topbar)
    HBTopbar mHbTopbar;
    @BindView(R2.id.rl_shop_name)
    View mContainerShopName;
    @BindView(R2.id.tv_shop_name)
    TextView mTvName;
    @BindView(R2.id.tv_shop_desc)
    TextView mTvDesc;
    @BindView(R2.id.rl_shop_intro)
    View mContainerShopIntroduction;
    @BindView(R2.id.rl_avatar)
    View mContainerShopAvatar;
    @BindView(R2.id.iv_avatar)
    SquareRoundedImageView mIvAvatar;
    @BindView(R2.id.rl_shop_host_card)
    View mContainerShopHostCard;
    @BindView(R2.id.iv_qrcode)
    ImageView mIvCard;
    @BindView(R2.id.rl_shop_banner)
    View mContainerShopBanner;
    @BindView(R2.id.iv_shop_banner)
    ImageView mIvShopBanner;
    @BindView(R2.id.rl_store_type)
    View mRlStoreType;

    @BindView(R2.id.tv_shop_type_desc)
    TextView mTvShopTypeDesc;
    @BindView(R2.id.tv_shop_period)
    TextView mTvShopPeriod;
    // This stays null until a load succeeds, and updateViews replaces null with an empty model.
    // Row click listeners are attached only in updateViews, so onClick and the edit results can
    // read this field without a null check.
    private ShopInfoModel mShopInfo;
    // Set on a row click and read later in the crop, upload and update callbacks. It is saved in
    // onSaveInstanceState so results that arrive after the activity is recreated still apply to
    // the right image. 0 means no image has been chosen.
    private int mImgType; // 1: 头像 2: 二维码 3: 横幅
    private ImageUploadHelper mImageUploadHelper;
    // The URL returned by the last successful upload. mUpdateListener reads it once the server has
    // accepted it.
    private String mUploadedUrl;
    // True from uploadImage until the upload fails or the update request completes.
    private boolean mUploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_store_info);
        mHbTopbar.setTitle("店铺编辑");
        // The request is asynchronous, so the views are filled later, from the listener's
        // onComplete.
        loadShopInfo();
        // Without this, a crop or upload result that arrives after recreation would see mImgType 0
        // and match no image type.
        restoreImgType(savedInstanceState);
    }

    // A null bundle means a fresh start, which leaves mImgType at 0.
    private void restoreImgType(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mImgType = savedInstanceState.getInt(CURRENT_IMG_TYPE);
    }

    private static final String CURRENT_IMG_TYPE = "current_img_type";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前图片类型，Activity重建后恢复
        outState.putInt(CURRENT_IMG_TYPE, mImgType);
    }

    // Called from the load listener's onComplete. Images are loaded only for non-empty URLs, so
    // views with no URL keep whatever the layout shows. Click listeners are set here, so the rows
    // do nothing until the first load finishes.
    private void updateViews() {
        //空数据兜底
        if (mShopInfo == null) {
            mShopInfo = new ShopInfoModel();
        }
        mTvName.setText(mShopInfo.mShopName);
        mTvDesc.setText(mShopInfo.mShopDesc);
        if (!TextUtils.isEmpty(mShopInfo.mShopAvatar)) {
            ImageLoader.with(StoreInfoActivity.this)
                    .load(mShopInfo.mShopAvatar)
                    .asAvatar().defaultPlaceholder()
                    .into(mIvAvatar);
        }
        if (!TextUtils.isEmpty(mShopInfo.mShopCard)) {
            ImageLoader.with(StoreInfoActivity.this)
                    .load(mShopInfo.mShopCard)
                    .defaultPlaceholder()
                    .into(mIvCard);
        }
        if (!TextUtils.isEmpty(mShopInfo.mShopBanner)) {
            ImageLoader.with(StoreInfoActivity.this)
                    .load(mShopInfo.mShopBanner)
                    .defaultPlaceholder()
                    .into(mIvShopBanner);
        }

        // The period row is hidden entirely when there is no period text.
        if (!TextUtils.isEmpty(mShopInfo.mShopPeriod)) {
            mTvShopPeriod.setVisibility(View.VISIBLE);
            mTvShopPeriod.setText(mShopInfo.mShopPeriod);
        } else {
            mTvShopPeriod.setVisibility(View.GONE);
        }

        mTvShopTypeDesc.setText(mShopInfo.mStoreDesc);
        mContainerShopName.setOnClickListener(this);
        mContainerShopIntroduction.setOnClickListener(this);
        mContainerShopAvatar.setOnClickListener(this);
        mContainerShopHostCard.setOnClickListener(this);
        mContainerShopBanner.setOnClickListener(this);
        mRlStoreType.setOnClickListener(this);
    }

    // The model is replaced only when the response object is non-null. A response whose shopInfo
    // is null still sets mShopInfo to null, and updateViews then swaps in an empty model.
    private void loadShopInfo() {
        ShopInfoGetRequest request = new ShopInfoGetRequest();
        request.setRequestListener(new ApiRequestListener<ShopInfoModelNew>() {
            @Override
            public void onSuccess(ShopInfoModelNew modelNew) {
                if (modelNew != null) {
                    mShopInfo = modelNew.shopInfo;
                }
            }

            @Override
            public void onComplete() {
                updateViews();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
        addRequestToQueue(request);
    }


    // A cancelled or failed result is ignored, so the model and views stay as they were.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case EXTRA_REQUEST_EDIT_NAME:
                // The edit screen saves to the server before it returns OK. This branch only
                // updates the local text, the model and listeners through the event.
                String editName = data.getStringExtra("EDIT_INFO");
                mTvName.setText(editName);
                mShopInfo.mShopName = editName;
                //分发更新事件
                EventBus.getDefault().post(new ShareDetails.ShareDetailsBuilder().setId(editName).build());
                break;
            case REQUEST_EDIT_INTRO:
                String editIntro = data.getStringExtra("EDIT_INFO");
                mShopInfo.mShopDesc = editIntro;
                mTvDesc.setText(editIntro);
                //分发更新事件
                EventBus.getDefault().post(new ShareDetails.ShareDetailsBuilder().setTitle(editIntro).build());
                break;
            // openCamera told the camera app to write to this same file, so the intent data is not
            // read here.
            case REQUEST_CODE_CAMERA:
                startCrop(Uri.fromFile(new File(Consts.IMAGE_DIR, "avatar.jpg")));
                break;
            case REQUEST_CODE_GALLERY:
                // A gallery pick normally returns the image's content URI in getData. Without one
                // there is nothing to crop.
                if (data.getData() != null) {
                    startCrop(data.getData());
                } else {
                    DToast.showToast(this, "无法剪切选择图片");
                }
                break;
            // 69 is the code startCrop uses. The returned output URI is only checked for presence.
            // The uploaded path is rebuilt from IMAGE_DIR and the output file name that startCrop
            // set.
            case 69:
                if ((Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri") != null) {
                    uploadImage(Consts.IMAGE_DIR + "output_img.jpg");
                }
                break;
            case REQUEST_CODE_CROP_RESULT:
                // The path comes straight from the "img_path" extra and is uploaded without
                // cropping.
                String path = data.getStringExtra("img_path");
                uploadImage(path);
                break;

        }
    }

    // Passes BdPhotoCropActivity the input URI, a fixed output file and the aspect ratio as
    // extras, and expects the result under code 69. Each crop writes to the same output_img.jpg,
    // replacing the previous one.
    private void startCrop(Uri uri) {
        Intent intent = new Intent();
        Bundle options = new Bundle();
        options.putParcelable("com.yalantis.ucrop.InputUri", uri);
        Uri targetUri = Uri.fromFile(new File(Consts.IMAGE_DIR, "output_img.jpg"));
        options.putParcelable("com.yalantis.ucrop.OutputUri", targetUri);
        setCropAspectRatio(options);
        intent.setClass(this, BdPhotoCropActivity.class);
        intent.putExtras(options);
        startActivityForResult(intent, 69);
    }

    // Picks the ratio from mImgType. For example, TYPE_HOST_CARD gives 640:640, a square, and
    // TYPE_BANNER gives 750:254. With any other value, including 0, both extras are 0.
    private void setCropAspectRatio(Bundle options) {
        int aspectX = 0;
        int aspectY = 0;
        switch (mImgType) {
            case TYPE_AVATAR:
                aspectX = 750;
                aspectY = 750;
                break;
            case TYPE_HOST_CARD:
                aspectX = 640;
                aspectY = 640;
                break;
            case TYPE_BANNER:
                aspectX = 750;
                aspectY = BANNER_ASPECT_Y;
                break;
        }

        options.putFloat("com.yalantis.ucrop.AspectRatioX", aspectX);
        options.putFloat("com.yalantis.ucrop.AspectRatioY", aspectY);
    }


    // The helper and its listener are created on the first call and reused afterwards. Each call
    // sets mUploading and shows the loading dialog. On success the dialog stays open through
    // updateShopImage and is closed in mUpdateListener.onComplete. On an upload error it is closed
    // here, in onUploadError.
    private void uploadImage(final String path) {
        if (mImageUploadHelper == null) {
            mImageUploadHelper = new ImageUploadHelper(this);
            mImageUploadHelper.setUploadListener(new ImageUploadHelper.UploadListener() {
                @Override
                public void onUploadStart() {

                }

                @Override
                public void onUploadSuccess(String localPath, String result) {
                    // Stored before the update request is queued, because mUpdateListener reads it
                    // after the server replies.
                    StoreInfoActivity.this.mUploadedUrl = result;
                    updateShopImage(result);
                }

                @Override
                public void onUploadError(String msg) {
                    StoreInfoActivity.this.mUploading = false;
                    DToast.showToast(StoreInfoActivity.this.mContext, msg);
                    dismissLoadingDialog();
                }

                @Override
                public void onUploadFailed() {

                }
            });
        }

        mUploading = true;
        showLoadingDialog("上传中...");
        mImageUploadHelper.uploadImageModel("beiimg", path, false);
    }

    // Only the field that matches mImgType is set. If mImgType is none of the three, the request
    // is sent with no image field.
    private void updateShopImage(String path) {
        StoreUpdateInfoRequest updateInfoRequest = new StoreUpdateInfoRequest();
        if (mImgType == TYPE_AVATAR) {
            updateInfoRequest.setShopAvatar(path);
        } else if (mImgType == TYPE_HOST_CARD) {
            updateInfoRequest.setShopCard(path);
        } else if (mImgType == TYPE_BANNER) {
            updateInfoRequest.setShopBanner(path);
        }

        updateInfoRequest.setRequestListener(mUpdateListener);
        addRequestToQueue(updateInfoRequest);
    }

    // Shared by every image update. When success is false, a host-card failure shows the server
    // message in a dialog that can't be cancelled, and other types show it as a toast. When
    // success is true, the new URL is loaded into the matching view and an event is posted.
    // onComplete closes the dialog and clears mUploading, which ends the upload flow.
    private ApiRequestListener<CommonData> mUpdateListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            if (!commonData.success) {
                if (mImgType == TYPE_HOST_CARD) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            StoreInfoActivity.this);
                    builder.setTitle("上传失败");
                    builder.setMessage(commonData.message);
                    builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    DToast.showToast(StoreInfoActivity.this.mContext, commonData.message);
                }
            } else {
                // With an empty URL, the view refresh, the event and the success toast are all
                // skipped.
                if (!TextUtils.isEmpty(mUploadedUrl)) {
                    //更新图片
                    ImageLoader.with(StoreInfoActivity.this).load(mUploadedUrl).into(getTargetImageView());
                    //分发更新事件
                    if (mImgType == TYPE_AVATAR) {
                        EventBus.getDefault().post(new ShareDetails.ShareDetailsBuilder().setDesc(mUploadedUrl).build());
                    } else if (mImgType == TYPE_BANNER) {
                        EventBus.getDefault().post(new ShareDetails.ShareDetailsBuilder().setImg(mUploadedUrl).build());
                    } else if (mImgType == TYPE_HOST_CARD) {
                        EventBus.getDefault().post(new ShareDetails.ShareDetailsBuilder().setLink(mUploadedUrl).build());
                    }
                    DToast.showToast(StoreInfoActivity.this.mContext, "上传成功");
                }
            }
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
            mUploading = false;
        }
    };

    // Returns null when mImgType is not one of the three image types.
    private ImageView getTargetImageView() {
        if (mImgType == TYPE_AVATAR) {
            return mIvAvatar;
        } else if (mImgType == TYPE_HOST_CARD) {
            return mIvCard;
        } else if (mImgType == TYPE_BANNER) {
            return mIvShopBanner;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released and set to null so that a later uploadImage call would build a
        // new one.
        if (mImageUploadHelper != null) {
            mImageUploadHelper.release();
            mImageUploadHelper = null;
        }
    }

    // The name and introduction rows open the editor with the current value as "info". Their
    // request code is passed both as "type" and as the result code.
    @Override
    public void onClick(View v) {
        if (v == mContainerShopName) {
            Intent intent = new Intent(this, StoreInfoEditNameAndIntroActivity.class);
            intent.putExtra("info", mShopInfo.mShopName);
            intent.putExtra("type", EXTRA_REQUEST_EDIT_NAME);
            startActivityForResult(intent, EXTRA_REQUEST_EDIT_NAME);
        } else if (v == mContainerShopIntroduction) {
            Intent intent = new Intent(this, StoreInfoEditNameAndIntroActivity.class);
            intent.putExtra("info", mShopInfo.mShopDesc);
            intent.putExtra("type", REQUEST_EDIT_INTRO);
            startActivityForResult(intent, REQUEST_EDIT_INTRO);
        } else if (v == mContainerShopAvatar
                || v == mContainerShopHostCard
                || v == mContainerShopBanner) {

            // 重复点击过滤
            if (mUploading) {
                DToast.showToast(this, "上传中，请稍后...");
                return;
            }

            // The type must be recorded before the permission check, because the crop ratio, the
            // update field and the target view all read it later.
            setImgTypeFromView(v);

            // Asks for WRITE_EXTERNAL_STORAGE, then runs showPicturePickDialog, which shows the
            // picker.
            StoreInfoActivityPermissionsDispatcher.showPicturePickDialogWithPermissionCheck(this);

        } else if (v == mRlStoreType) {
            // The store-type row does nothing unless mCanOpenStore is true. It opens
            // mOpenStoreTarget when that is set, and a fixed default address otherwise.
            if (mShopInfo.mCanOpenStore) {
                if (!TextUtils.isEmpty(mShopInfo.mOpenStoreTarget)) {
                    RouterUtils.tryOpenRoute(this, mShopInfo.mOpenStoreTarget);
                } else {
                    RouterUtils.tryOpenRoute(this, "https://m.store.example/base_trading/self_deliver/settle.html");
                }
            }
        }
    }

    private void setImgTypeFromView(View view) {
        if (view == mContainerShopAvatar) {
            mImgType = TYPE_AVATAR;
        } else if (view == mContainerShopHostCard) {
            mImgType = TYPE_HOST_CARD;
        } else if (view == mContainerShopBanner) {
            mImgType = TYPE_BANNER;
        }
    }

    // Runs only once storage permission is granted. Album opens a pick for images under
    // REQUEST_CODE_GALLERY. Camera first goes through a camera permission check, then openCamera.
    // Either button closes the dialog after its action starts.
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showPicturePickDialog() {
        final StorePicturePickDialog pictureDialog = new StorePicturePickDialog(StoreInfoActivity.this).createContentView();
        pictureDialog.setAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPick = new Intent(Intent.ACTION_PICK, null);
                intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                StoreInfoActivity.this.startActivityForResult(intentPick, REQUEST_CODE_GALLERY);
                pictureDialog.dismiss();
            }
        });
        pictureDialog.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreInfoActivityPermissionsDispatcher.openCameraWithPermissionCheck(StoreInfoActivity.this);
                pictureDialog.dismiss();
            }
        });
        pictureDialog.show();
    }

    // Denial and never-ask-again both show the same storage permission explanation.
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPicturePickStoragePermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPicturePickStoragePermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage);
    }


    // The capture is written through a CommonFileProvider URI to IMAGE_DIR/avatar.jpg. This is the
    // same file that the REQUEST_CODE_CAMERA branch crops through a file URI.
    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this,
                new File(Consts.IMAGE_DIR, "avatar.jpg")));
        StoreInfoActivity.this.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    // Denial and never-ask-again both show the same camera permission explanation.
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera);
    }

    // The generated dispatcher routes each grant or denial to the matching annotated method above.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StoreInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
