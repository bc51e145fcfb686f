/*
 * Shows a settings screen that loads a list of settings into a RecyclerView under an ad banner,
 * and lets the user pick or photograph an image that is cropped, uploaded and saved as the
 * qrcodeImg setting. The image flow is a chain of activity results: pick or capture, crop to a
 * fixed temp file, upload, send an update request, then reload the settings. The uploading flag is
 * shared along that chain and blocks a new picker while it is set. Permission checks live in
 * extension functions in FGSettingActivityPermissions, which call back into the annotated handlers
 * here.
 */
package com.valsaro.beishop.store.fgsetting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.DToast
import com.valsaro.minebex.ad.AdEvent
import com.valsaro.minebex.ad.AdRequest
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.crop.BdPhotoCropActivity
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.provider.CommonFileProvider
import com.valsaro.minebex.utils.Consts
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.PermissionsHelper
import com.valsaro.minebex.utils.ActivityLauncher2
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.extension.pxToDp
import com.valsaro.beishop.bdbase.utils.ImageUploadHelper
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.adapter.FGSettingAdapter
import com.valsaro.beishop.store.fgsetting.model.FGSettingModel
import com.valsaro.beishop.store.fgsetting.model.FGUpdateResultModel
import com.valsaro.beishop.store.fgsetting.request.FGSettingRequest
import com.valsaro.beishop.store.fgsetting.request.FGSettingUpdateRequest
import com.valsaro.beishop.store.info.views.StorePicturePickDialog
import de.greenrobot.event.EventBus
import java.io.File
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * Desc: 友团设置页
 **/
@PageTag("友团小程序设置页")
@Router(bundleName = "Store", value = ["bd/friend_group/setting"])
@RuntimePermissions
class FGSettingActivity : BdBaseActivity() {

    companion object {
        /**
         * The request code passed to uploadImage; only this value starts an upload.
         */
        const val REQUEST_UPLOAD = 1
        /**
         * Codes for the image chain, matched in onActivityResult; REQUEST_CAPTURE_IMAGE also
         * reaches capturePhoto through the camera permission check.
         */
        const val REQUEST_CAPTURE_IMAGE = 1001
        const val REQUEST_PICK_IMAGE = 1002
        const val REQUEST_CROP_IMAGE = 1003
        /**
         * The camera output file in Consts.TEMP_IMG_DIR; capturePhoto names it in EXTRA_OUTPUT,
         * and the capture result reads it back.
         */
        const val TEMP_IMG_NAME = "temp.jpg"
        /**
         * The crop output file; startCrop always targets it and the upload reads it, so each crop
         * overwrites the last one.
         */
        const val CROP_TEMP_IMG_NAME = "crop_temp.jpg"
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: EmptyView
    private var adapter: FGSettingAdapter? = null
    /**
     * Created on the first upload and reused after that, so its listener is attached only once.
     */
    private var helper: ImageUploadHelper? = null
    /**
     * True from the start of an upload until the upload or the settings update that follows it
     * finishes; showPicturePicker refuses to open while it is set.
     */
    private var uploading = false
    /**
     * The optional "source" extra from the launching intent, sent with every settings request;
     * null when absent.
     */
    private var source: String? = null
    /**
     * The list header; its image, size and click target are filled in only when the ad event
     * arrives.
     */
    private var bannerImg: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; onEventMainThread receives ad results only while
        // the activity is registered.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_friend_group_setting)
        setCenterTitle(R.string.friend_group_title)
        source = intent?.extras?.getString("source")
        initViews()
        // initViews must run first because the callbacks of loadSettings and loadAd touch the
        // adapter, emptyView and bannerImg.
        loadSettings()
        loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun initViews() {
        emptyView = findViewById<View>(R.id.empty_view) as EmptyView
        recyclerView = findViewById<View>(R.id.recycler) as RecyclerView

        bannerImg = layoutInflater.inflate(R.layout.bd_fg_setting_banner_item, null) as ImageView

        recyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        adapter = FGSettingAdapter(this).also {
            it.addHeaderView(bannerImg)
            recyclerView.adapter = it
        }
        // Shows the loading state until a settings response hides the view or an error turns it
        // into a retry.
        emptyView.resetAsFetching()
    }

    /**
     * Sends a fresh request on each call: at start, on retry after an error, and after each
     * successful update.
     */
    fun loadSettings() {
        val request = FGSettingRequest()
        request.withSource(source)
        request.setRequestListener(object : ApiRequestListener<FGSettingModel> {
            override fun onSuccess(result: FGSettingModel?) {
                handleSettings(result)
            }

            private fun handleSettings(model: FGSettingModel?) {
                // A null result leaves both the list and the empty view as they are.
                if (model != null) {
                    if (model.success) {
                        // Clearing before adding replaces the list instead of appending to it,
                        // which matters because this reruns after every update.
                        adapter?.clear()
                        adapter?.addItems(model.data?.settings)
                    } else {
                        // On a failed response the old list stays and only the message is shown.
                        DToast.showToast(this@FGSettingActivity, model.message)
                    }
                    // A non-empty server title replaces the default title set in onCreate.
                    model.data?.title?.let { title ->
                        if (!title.isNullOrEmpty()) this@FGSettingActivity.setCenterTitle(title)
                    }
                    // Hidden on any non-null response, even when success is false.
                    emptyView.visibility = View.GONE
                }
            }

            override fun onError(e: Exception?) {
                handleException(e)
                // Turns the empty view into a retry control that calls loadSettings again.
                emptyView.resetAsFailed(View.OnClickListener { loadSettings() })
            }

            override fun onComplete() {}
        })
        ApiBlockChecker.sendRequest(request)
    }

    private fun loadAd() {
        // 251 is the ad position; onEventMainThread matches the event type against the same
        // number, so both must change together.
        AdRequest().setPosition(251).prepare().execute()
    }

    /**
     * Events with no ads or with another type are ignored.
     */
    fun onEventMainThread(event: AdEvent) {
        val list = event.ads
        if (list == null || list.isEmpty()) {
            return
        }
        when (event.type) {
            251 -> {
                // Only the first ad in the list is shown.
                val ad = list[0]
                ad?.let {
                    ImageLoader.with(this).load(it.img).into(bannerImg)
                    (bannerImg?.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // The two side margins match the pxToDp(6 * 2f) subtracted from the screen
                        // width below.
                        leftMargin = pxToDp(4 + 2f)
                        rightMargin = pxToDp(4 + 2f)
                        topMargin = pxToDp(8f)
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        // Keeps the ad's aspect ratio over the width left after margins: with 1000
                        // left and a 750 x 300 ad, height = 1000 * 0.4 = 400; a zero width leaves
                        // the height unchanged.
                        if (it.width > 0) height = ((DisplayUtils.getScreenWidth(this@FGSettingActivity) - pxToDp(6 * 2f))
                                * (it.height * 1f / it.width)).toInt()
                    }
                    // Set only after an ad arrives, so the banner has no click action before that.
                    bannerImg?.setOnClickListener {
                        RouterUtils.openAdTarget(this@FGSettingActivity, ad)
                    }
                }
            }
        }
    }

    /**
     * Reached after storage permission is held, either directly from the check or after the user
     * grants it.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showPicturePicker() {
        // Blocks a second pick while an upload or its settings update is still running.
        if (uploading) {
            DToast.showToast(this, "上传中，请稍后...")
            return
        }

        val dialog = StorePicturePickDialog(this).createContentView()
        dialog.setAlbumClickListener(View.OnClickListener {
            // The chosen image comes back under REQUEST_PICK_IMAGE, with its URI in the result
            // data.
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
            dialog.dismiss()
        })

        dialog.setCameraClickListener(View.OnClickListener {
            // The camera check calls capturePhoto with this code, either at once or after a grant.
            startCameraWithPermissionCheck(REQUEST_CAPTURE_IMAGE)
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * The camera writes to the fixed temp file given in EXTRA_OUTPUT, so the result handler
     * rebuilds that URI instead of reading the returned intent.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun capturePhoto(requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, File(Consts.TEMP_IMG_DIR, TEMP_IMG_NAME)))
        ActivityLauncher2.startActivityForResult(this, intent, requestCode)
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage)
    }

    /**
     * Shows the same dialog as a plain denial; the handlers differ only in which branch of the
     * permission result calls them.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStoragePermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_external_storage)
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera)
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraPermissionNeverAskAgain() {
        PermissionsHelper.showPermissionDialog(this, R.string.string_permission_camera)
    }

    /**
     * Every result goes to the extension, which routes it by request code to the camera branch or
     * the storage branch.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        handlePermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed step ends the chain without a message.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                val uri = data?.data
                // A pick result with no URI shows a toast instead of cropping.
                uri?.let {
                    // Both sources crop to a 750:750 ratio, which is square.
                    startCrop(it, REQUEST_CROP_IMAGE, 750f, 750f)
                } ?: DToast.showToast(this, "无法剪切选择图片")
            }
            REQUEST_CAPTURE_IMAGE -> {
                // The same file that capturePhoto passed as EXTRA_OUTPUT.
                val uri = CommonFileProvider.getUriForFile(this, File(Consts.TEMP_IMG_DIR, TEMP_IMG_NAME))
                startCrop(uri, REQUEST_CROP_IMAGE, 750f, 750f)
            }
            REQUEST_CROP_IMAGE -> {
                // Returns if the output URI extra is missing; otherwise it uploads the fixed crop
                // file, not the returned URI.
                val outputUri: Uri = data?.getParcelableExtra("com.yalantis.ucrop.OutputUri") ?: return
                // The path is joined as a plain string, so it equals startCrop's output file only
                // when Consts.TEMP_IMG_DIR ends with a separator.
                uploadImage(Consts.TEMP_IMG_DIR + CROP_TEMP_IMG_NAME, REQUEST_UPLOAD)
            }
        }
    }

    private fun uploadImage(path: String, requestCode: Int) {
        if (path == null || TextUtils.isEmpty(path)) {
            return
        }
        // Any code other than REQUEST_UPLOAD is ignored.
        if (requestCode == REQUEST_UPLOAD) {
            if (helper == null) {
                helper = ImageUploadHelper(this).apply {
                    setUploadListener(object : ImageUploadHelper.UploadListener {
                        override fun onUploadStart() {}
                        override fun onUploadFailed() {}
                        override fun onUploadDone(error: String?) {
                            uploading = false
                            dismissLoadingDialog()
                        }

                        // Saves the uploaded name as the qrcodeImg setting, which starts a second
                        // request with its own loading dialog.
                        override fun onUploadSuccess(key: String?, name: String?) {
                            updateSetting("qrcodeImg", name)
                        }
                    })
                }
            }
            // Set before the upload so the picker stays blocked through both the upload and the
            // update.
            uploading = true
            showLoadingDialog("上传中...")
            helper?.uploadImageModel("beiimg", path, false)
        }
    }

    /**
     * Saves one key/value setting; on success it shows the server message and reloads the list.
     */
    fun updateSetting(key: String, value: String?) {
        showLoadingDialog()
        val request = FGSettingUpdateRequest()
        request.setEntityParam(key, value)
        request.setRequestListener(object : ApiRequestListener<FGUpdateResultModel?> {
            override fun onSuccess(result: FGUpdateResultModel?) {
                this@FGSettingActivity.onUpdateResult(result)
            }

            // Ends the image chain by clearing the busy flag and the dialog.
            override fun onComplete() {
                uploading = false
                dismissLoadingDialog()
            }

            override fun onError(e: Exception?) {
                handleException(e)
            }
        })
        ApiBlockChecker.sendRequest(request)
    }

    private fun onUpdateResult(result: FGUpdateResultModel?) {
        // A null result skips both the toast and the reload.
        if (result == null) return
        DToast.showToast(this, result.message)
        loadSettings()
    }

    /**
     * Opens the crop screen with the input URI, the fixed output file and the aspect ratio; its
     * result comes back with the given requestCode.
     */
    private fun startCrop(uri: Uri, requestCode: Int, ratioX: Float, ratioY: Float) {
        val intent = Intent()
        val extras = Bundle()
        extras.putParcelable("com.yalantis.ucrop.InputUri", uri)
        extras.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(File(Consts.TEMP_IMG_DIR, CROP_TEMP_IMG_NAME)))
        extras.putFloat("com.yalantis.ucrop.AspectRatioX", ratioX)
        extras.putFloat("com.yalantis.ucrop.AspectRatioY", ratioY)
        intent.setClass(this, BdPhotoCropActivity::class.java)
        intent.putExtras(extras)
        startActivityForResult(intent, requestCode)
    }

}
