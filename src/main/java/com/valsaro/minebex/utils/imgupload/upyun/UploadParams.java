/*
 * Settings bag for one image upload job: source path, size limits, bucket, save-key format and
 * callbacks. Each of the three constructors fixes the UploadType: a plain single upload, a single
 * upload with a loading dialog built from a Context, or a multiple-image upload with a count limit
 * and its own listener.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.minebex.views.LoadingDialog;

public class UploadParams {

	public enum UploadType{
		UPLOAD_NORMAL, UPLOAD_WITH_LOADING, UPLOAD_MUTI
	}
	/**
	 * Set only by the constructors and exposed read-only through getUploadType, unlike the public
	 * fields.
	 */
	private UploadType uploadType;

	public Context context;

	public String uploadPath; //上传的图片path
	public int maxWidth; //允许的最大宽度
	public int maxHeight; //允许的最大高度
	public String bucket; //上传的bucket
	public String saveKey; //上传的新文件存储路径格式

	public LoadingDialog loadingDialog; //上传的loading
	public ImageUploadHelper.UploadListener uploadListener; //上传回调
	public ImageUploadHelper.UploadMutipleListener multipleListener; //多张上传回调
	/**
	 * Set only by the multiple-upload constructor; the other constructors leave it at 0.
	 */
	public int maxCount;

	/**
	 * context and loadingDialog stay null in this form.
	 */
	public UploadParams(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
		this.uploadPath = uploadPath;
		this.bucket = bucket;
		this.saveKey = saveKey;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.uploadListener = uploadListener;
		this.uploadType = UploadType.UPLOAD_NORMAL;
	}

	public UploadParams(Context context, String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, ImageUploadHelper.UploadListener uploadListener) {
		this.context = context;
		this.uploadPath = uploadPath;
		this.bucket = bucket;
		this.saveKey = saveKey;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.uploadListener = uploadListener;
		// The dialog is created as soon as the constructor runs, with an empty message, so context
		// must already be able to build a dialog.
		this.loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme, "");
		this.uploadType = UploadType.UPLOAD_WITH_LOADING;

	}
	/**
	 * Only multipleListener is set here; uploadListener, context and loadingDialog stay null.
	 */
	public UploadParams(String uploadPath, int maxWidth, int maxHeight, String bucket, String saveKey, int maxCount, ImageUploadHelper.UploadMutipleListener uploadListener){
		this.uploadPath = uploadPath;
		this.bucket = bucket;
		this.saveKey = saveKey;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.maxCount = maxCount;
		this.multipleListener = uploadListener;
		this.uploadType = UploadType.UPLOAD_MUTI;

	}

	public UploadType getUploadType() {
		return uploadType;
	}

}
