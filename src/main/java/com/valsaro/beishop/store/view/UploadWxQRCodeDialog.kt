/*
 * Shows a dialog where the user picks an album image or takes a photo, crops it square, uploads it
 * and then saves the uploaded image's URL as the shop card. Control flows from a tap on the image
 * or on the confirm button, through a storage permission check and a pick dialog, to the album or
 * camera. onActivityResult sends either result to the crop activity, and the crop result goes to
 * updateImage for upload. The upload listener and postImageUrl share two fields. mCheckUpload
 * blocks taps while an upload runs, and mCurrentImgUrl decides whether confirm opens the picker or
 * posts the saved URL.
 */
package com.valsaro.beishop.store.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager


import com.dovar.dtoast.DToast
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.crop.BdPhotoCropActivity
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.provider.CommonFileProvider
import com.valsaro.minebex.utils.Consts
import com.valsaro.minebex.utils.PermissionsHelper
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.info.request.StoreUpdateInfoRequest
import com.valsaro.beishop.store.info.views.StorePicturePickDialog
import com.yalantis.ucrop.UCrop

import java.io.File

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * description： 上传微信二维码dialog
 */
@RuntimePermissions
class UploadWxQRCodeDialog : BdBaseDialogFragment() {
    companion object {
        /**
         * Builds the dialog with no title bar and the dialog_dim theme, and show(FragmentManager)
         * then adds it under TAG_INFO.
         */
        fun create(): UploadWxQRCodeDialog {
            return UploadWxQRCodeDialog().apply {
                setStyle(STYLE_NO_TITLE, R.style.dialog_dim)
            }
        }
    }

    private val TAG_INFO = "upload_weixin_qrcode_dialog"
    private lateinit var mContentView: View

    private lateinit var mIvChoosePic: ImageView
    private var mTvSure: TextView? = null
    private var mImageUploadHelper: ImageUploadHelper? = null
    /**
     * Set true just before updateImage starts an upload and cleared on upload success or error.
     * While it is true, taps on the image and on confirm only show a toast.
     */
    private var mCheckUpload = false
    /**
     * Cloud path from the last successful upload. While it is null or empty, the confirm button
     * opens the picker instead of posting.
     */
    private var mCurrentImgUrl: String? = null
    /**
     * Request codes that onActivityResult uses to tell camera results from album results.
     */
    val REQUEST_CODE_CAMERA = 1001
    val REQUEST_CODE_ALBUM = 1002
    /**
     * Passed as both the X and the Y aspect ratio, so 640:640 gives a 1:1 square crop.
     */
    val HEIGHT = 640F

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = layoutInflater.inflate(R.layout.bd_upload_wx_qrcode_dialog_layout, container, false)
        mTvSure = mContentView.findViewById(R.id.tv_sure)
        mIvChoosePic = mContentView.findViewById(R.id.iv_choose_pic)
        mIvChoosePic.setOnClickListener {
            if (mCheckUpload) {
                DToast.showToast(activity, "上传中，请稍后...");
                return@setOnClickListener
            }
            startChoosePicWithPermissionCheck();
        }
        return mContentView
    }

    override fun onStart() {
        super.onStart()
        // The window is centered, 300dp wide and wrap-content high, with a transparent background
        // so the layout draws its own frame. initData runs inside this block, so the listeners are
        // attached only when a window exists, and again on every onStart.
        dialog!!.window?.let {
            val attr = it.attributes
            attr.gravity = Gravity.CENTER
            attr.width = DisplayUtils.dp2px(300f)
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            attr.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation
            it.attributes = attr

            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            initData()
        }
    }

    /**
     * Uses view!!, so it depends on onCreateView having returned the content view first.
     */
    private fun initData() {

        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        mTvSure?.setOnClickListener {
            if (mCheckUpload) {
                DToast.showToast(activity, "上传中，请稍后...");
                return@setOnClickListener
            }
            if (mCurrentImgUrl.isNullOrEmpty()) {
                // 选择图片
                startChoosePicWithPermissionCheck()
            } else {
                // A URL is present only after an upload succeeded, so this tap saves it to the
                // shop instead of choosing again.
                postImageUrl(mCurrentImgUrl!!)
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager, TAG_INFO)
    }


    /********** 调用相册 **********/
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun startChoosePic() {
        // The pick dialog offers album and camera; each listener starts its flow and then closes
        // the picker.
        val pickDialog = StorePicturePickDialog(activity as Context).createContentView()
        pickDialog.setAlbumClickListener {
            // The result comes back to onActivityResult under REQUEST_CODE_ALBUM with the picked
            // image's URI in data.
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, REQUEST_CODE_ALBUM)
            pickDialog.dismiss()
        }

        pickDialog.setCameraClickListener {
            // The camera needs its own CAMERA permission on top of the storage permission already
            // granted to reach this point.
            startCameraWithPermissionCheck()
            pickDialog.dismiss()
        }
        pickDialog.show()
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showDeniedForChoosePic() {
        PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage)
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showNeverAskForChoosePic() {
        PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_external_storage)
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    fun startCamera() {
        // The camera writes the photo to TEMP_IMG_DIR/avatar.jpg through a FileProvider URI. The
        // REQUEST_CODE_CAMERA branch reopens the same file by name, so the two names must stay
        // equal.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(Consts.TEMP_IMG_DIR, "avatar.jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(activity, file))
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun showDeniedForCamera() {
        PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_camera)
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun showNeverAskForCamera() {
        PermissionsHelper.showPermissionDialog(activity, R.string.string_permission_camera)
    }

    /**
     * Forwards to the extension in the permissions file, which dispatches on the request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Leaves out the super call, so no state is written to the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存状态
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the upload helper and drops the reference so it is not used after destroy.
        mImageUploadHelper?.let {
            it.release()
            mImageUploadHelper = null
        }
    }

    /**
     * Any non-OK result, such as a cancelled pick, stops here. For example, an album pick arrives
     * as REQUEST_CODE_ALBUM and goes to startCropActivity(uri). That crop returns as
     * UCrop.REQUEST_CROP, which then calls updateImage with the output_img.jpg path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                val uri = data!!.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
                uri?.let {
                    // The returned URI only gates the upload; the file uploaded is the fixed
                    // output file that startCropActivity gave the cropper.
                    val path = Consts.TEMP_IMG_DIR + "output_img.jpg"
                    updateImage(path)
                }
            }
            REQUEST_CODE_ALBUM -> {
                if (data!!.getData() != null) {
                    val uri = data.getData() as Uri
                    startCropActivity(uri)
                } else DToast.showToast(activity, "无法剪切选择图片")
            }
            REQUEST_CODE_CAMERA -> {
                val file = File(Consts.TEMP_IMG_DIR, "avatar.jpg")
                // A file URI for the photo the camera saved, used as the crop input.
                val uri = Uri.fromFile(file)
                startCropActivity(uri)
            }
        }
    }

    /**
     * 去裁剪图片
     * @param uri
     */
    private fun startCropActivity(uri: Uri) {
        // Builds UCrop extras for BdPhotoCropActivity: the source URI, a fixed output file
        // output_img.jpg in TEMP_IMG_DIR, and equal aspect values. The result comes back as
        // UCrop.REQUEST_CROP.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri)
        bundle.putParcelable(
            UCrop.EXTRA_OUTPUT_URI,
            Uri.fromFile(File(Consts.TEMP_IMG_DIR, "output_img.jpg"))
        )
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, HEIGHT)
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, HEIGHT)
        intent.setClass(activity, BdPhotoCropActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, UCrop.REQUEST_CROP)
    }

    private fun updateImage(path: String) {
        // The helper and its listener are created once and reused on later uploads until onDestroy
        // releases them.
        if (mImageUploadHelper == null) {
            mImageUploadHelper = ImageUploadHelper(activity);
            mImageUploadHelper?.setUploadListener(object : ImageUploadHelper.UploadListener {
                override fun onUploadStart() {

                }

                override fun onUploadSuccess(filePath: String, cloudPath: String) {
                    // On success, the code stores the cloud path, clears the busy flag, shows the
                    // uploaded image and relabels the button, so the next confirm tap posts the
                    // URL.
                    mCurrentImgUrl = cloudPath
                    mCheckUpload = false;
                    mIvChoosePic?.let {
                        it.loadImgByUrl(cloudPath)
                    }
                    mTvSure?.text = "确认添加"
                }

                override fun onUploadError(msg: String) {
                    // On error, the code clears the busy flag and shows the message;
                    // mCurrentImgUrl keeps any earlier successful path.
                    mCheckUpload = false;
                    DToast.showToast(activity, msg);
                }

                override fun onUploadFailed() {

                }
            })
        }
        // Set before the upload call so taps made during the upload are refused.
        mCheckUpload = true;
        mImageUploadHelper?.uploadImageModel("beiimg", path, false);
    }

    /**
     * 保存二维码
     */
    private fun postImageUrl(url: String) {
        // Sends the URL as the shop card through ApiBlockChecker; the outcome reaches
        // mStoreUpdateInfoListener.
        val request = StoreUpdateInfoRequest()
        request.setShopCard(url)
        request.setRequestListener(mStoreUpdateInfoListener)
        ApiBlockChecker.sendRequest(request)
    }

    private val mStoreUpdateInfoListener: ApiRequestListener<CommonData> =
        object : ApiRequestListener<CommonData> {

            override fun onSuccess(result: CommonData) {
                handleResult(result)
            }

            override fun onError(e: Exception) {

            }

            override fun onComplete() {

            }

            // If the request fails, the server message is shown and the dialog stays open. If it
            // succeeds, mCurrentImgUrl is saved under "bd_user_shop_card" in the preferences, the
            // message is shown and the dialog closes.
            private fun handleResult(result: CommonData) {
                if (!result.success)
                    DToast.showToast(activity, result.message)
                else {
                    PreferenceUtils.putString(
                        AppGlobals.getApplication(),
                        "bd_user_shop_card",
                        mCurrentImgUrl
                    )
                    DToast.showToast(activity, result.message);
                    dismiss()
                }
            }
        }
}
