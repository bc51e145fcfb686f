/*
 * Lets the user position an image and returns a cropped copy of it. onCreate reads the size extras
 * through calculateSizes, which rejects a zero width or an image taller than the view when fitted
 * to screen width. It then decodes the image downsampled to the screen, from a content Uri when
 * bitmapType is 0 or from a file path otherwise. It shows the image in the zoom view, scaled to
 * fill the screen width. Confirming crops the displayed band, saves it as img.jpg in the image
 * directory, and returns its path and bitmapType as RESULT_OK.
 */
package com.valsaro.beishop.store.info.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.info.views.BeiShopZoomImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@PageTag("图片处理")
public class BeiShopPhotoProcessActivity extends BdBaseActivity {

	private BeiShopZoomImageView zoomImageView;
	private Bitmap bitmap;
	private int statusBarHeight;
	private int screenWidth;
	private int viewHeight;
	private int targetWidth;
	private int targetHeight;
	//裁剪之后的缩放后的宽高
	private int scaledWidth;
	private int scaledHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		useToolBarHelper(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_photo_processing);
		// Must run before decoding, because screenWidth and viewHeight feed the sample-size
		// calculation and the zoom view sizes.
		calculateSizes();
		zoomImageView = findViewById(R.id.zoom_image_view);
		// A missing extra gives -1, which, like any value other than 0, takes the file-path
		// branch.
		final int bitmapType = getIntent().getIntExtra("bitmapType", -1);
		String bitmapUrl = getIntent().getStringExtra("bitmapUrl");
		if (bitmapType == 0) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The first pass only reads the image dimensions into opt so a sample size can be
				// chosen.
				opt.inJustDecodeBounds = true;
				Uri uri = Uri.parse(bitmapUrl);
				BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opt);

				opt.inSampleSize = DisplayUtils.calculateInSampleSize(opt, screenWidth, viewHeight);
				opt.inJustDecodeBounds = false;
				// The stream is opened again because the bounds pass has already consumed the
				// first one.
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opt);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			}
		} else {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(bitmapUrl, opt);

				opt.inSampleSize = DisplayUtils.calculateInSampleSize(opt, screenWidth, viewHeight);
				opt.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(bitmapUrl, opt);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {

			}
		}
		// If decoding failed, bitmap stays null and is still passed to the view.
		zoomImageView.setWidthAndHeight(scaledWidth, scaledHeight);
		zoomImageView.setViewWidthAndHeight(screenWidth, viewHeight);
		zoomImageView.setImageBitmap(bitmap);
		findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 交回图片处理
				String photoPath = Consts.IMAGE_DIR + "img.jpg";
				File photo = new File(photoPath);
				try {
					File picPath = new File(Consts.IMAGE_DIR);
					if (!picPath.exists()) {
						picPath.mkdir();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This local bitmap shadows the field; the field holds the decoded source that
				// onDestroy recycles.
				Bitmap bitmap = captureCroppedBitmap();
				// The result is set and the screen closed only when saving succeeds; otherwise the
				// user stays on this page.
				if (BdUtils.saveBitmapFile(bitmap, photo)) {
					Intent data = new Intent();
					data.putExtra("img_path", photoPath);
					data.putExtra("bitmapType", bitmapType);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void calculateSizes() {
		statusBarHeight = DisplayUtils.getStatusBarHeight(this);
		//图片铺满View宽度和View高度
		screenWidth = DisplayUtils.getScreenWidth(this);
		viewHeight = DisplayUtils.getScreenHeight(this) - statusBarHeight;

		//原图片的宽高
		targetWidth = getIntent().getIntExtra("width", 0);
		targetHeight = getIntent().getIntExtra("height", 0);
		if (targetWidth == 0) {
			throw new IllegalArgumentException("width请传入正确的值");
		}
		// The products are compared as longs to avoid int overflow. Example: screen 1080×2000 with
		// a 4:3 image gives 3×1080=3240 against 2000×4=8000, which is accepted; scaledHeight =
		// 1080×3/4 = 810.
		if ((long) targetHeight * screenWidth > (long) viewHeight * targetWidth) {
			//因为是按宽度适应屏幕，所以高度溢出屏幕的不支持
			throw new IllegalArgumentException("处理不了竖长的图，别闹~");
		}

		//以铺满View宽度的方式计算高度
		scaledWidth = screenWidth;
		scaledHeight = screenWidth * targetHeight / targetWidth;
	}

	/**
	 * 对图片进行裁剪
	 */
	public Bitmap captureCroppedBitmap() {
		//获取显示图片的截图
		zoomImageView.setDrawingCacheEnabled(true);
		// The crop starts at x 0 and is vertically centred; with viewHeight 2000 and scaledHeight
		// 810 it begins at y 595 and is 1080×810.
		Bitmap parentBitmap = zoomImageView.getDrawingCache();

		//裁剪图片
		Bitmap bitmap = Bitmap.createBitmap(parentBitmap, 0,
				(viewHeight - scaledHeight) / 2, scaledWidth, scaledHeight);
		zoomImageView.setDrawingCacheEnabled(false);

		//压缩图片
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encoding as quality-100 JPEG and decoding again gives a bitmap built from bytes rather
		// than the drawing cache.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm);
	}

	@Override
	protected void onDestroy() {
		// Releases the decoded source image; the cropped bitmap handed to saving is a separate
		// local.
		if (bitmap != null) {//回收释放内存
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}
