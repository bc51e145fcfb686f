/*
 * Preview screen that decodes an image url in the background, shows it turned by its EXIF
 * orientation and returns a result to the caller. The url comes from the EXTRA_URL_KEY extra or,
 * when that is empty, from the intent data. The decode runs in an AsyncTask whose background step
 * sets failure flags that its main-thread step reads to pick a message. OK returns RESULT_OK with
 * the url as data, while cancel and every failure return RESULT_CANCELED and finish.
 */
package com.valsaro.minebex.compat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.core.TaskExecutor;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.upload.util.ExifUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;


@Router(bundleName = "Compat" , isPublic = false , value={"bb/base/image_check"})
@PageTag
public class ImageCheckActivity extends BdBaseActivity {
    ProgressBar progressBar;
    TouchImageView imageView;
    Button btnOk;
    Button btnCancel;

    public static String EXTRA_URL_KEY = "url_key_for_data";

    private String imageUrl;
    // Orientation read once in onCreate and used by rotateBitmap as an angle in degrees.
    private int rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_check);
        useMyOwnGesture = false;
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        imageView = (TouchImageView) findViewById(R.id.touchView);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
            imageUrl = bundle.getString(EXTRA_URL_KEY);
        if(TextUtils.isEmpty(imageUrl))
            imageUrl = getIntent().getDataString();
        // The rotation is read on the main thread before the decode starts, so it is already set
        // when showResult runs.
        rotation = ExifUtils.getOrientation(this, Uri.parse(imageUrl));
        // executeOnExecutor exists from API 11 and runs the decode on the app's TaskExecutor.
        // Older versions use execute.
        if (Build.VERSION.SDK_INT >= 11) {
            loadTask.executeOnExecutor(TaskExecutor.getExecutor(), new String[]{imageUrl});
        } else {
            loadTask.execute(imageUrl);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent();
                // The confirmed image goes back to the caller as the data uri of the result
                // intent.
                intent.setData(Uri.parse(imageUrl));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 0 equals RESULT_CANCELED.
                setResult(0);
                finish();
            }
        });
    }

    // Created together with the activity. An AsyncTask can run only once, and onCreate starts it a
    // single time per instance.
    private AsyncTask<String, Void, Bitmap> loadTask = new AsyncTask<String, Void, Bitmap>() {
        // Both flags are set on the background thread when decoding fails and are read in
        // showResult on the main thread once doInBackground has returned.
        private boolean outOfMemory = false;
        private boolean securityDenied=false;
        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showResult(result);
        }

        // Decodes the first parameter, passing the screen width and height as the target size. A
        // missing parameter, an OutOfMemoryError, a SecurityException or any other Throwable
        // yields null, and the OutOfMemoryError and SecurityException cases also set their flag.
        protected Bitmap decodeImage(String... params) {
            if (params == null || params.length <= 0 || null == params[0])
                return null;
            String image = params[0];
            final int width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
            final int height = DisplayUtils.getScreenHeight(AppGlobals.getApplication());
            Bitmap bitmap = null;

            try {
                bitmap = DisplayUtils.decodeSampledBitmap(AppGlobals.getApplication(), image, width,
                        height);

                return bitmap;
            } catch (OutOfMemoryError e) {
                outOfMemory = true;
            }catch (SecurityException e) {
                securityDenied = true;
            } catch (Throwable e) {
            }
            return bitmap;

        }

        // A non-null bitmap hides the progress bar, enables OK and shows a rotated copy. For null,
        // the flags pick the message: with neither flag set it reports an invalid picture,
        // securityDenied asks for photo permission, and outOfMemory first clears the image
        // loader's memory cache and requests a gc. All three cancel and finish.
        protected void showResult(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (null != bitmap) {
                progressBar.setVisibility(View.GONE);
                btnOk.setEnabled(true);
                bitmap = rotateBitmap(rotation, bitmap);
                imageView.setImageBitmap(bitmap);
            } else {
                if (!outOfMemory && !securityDenied) {
                    com.dovar.dtoast.DToast.showToast(ImageCheckActivity.this,
                            getResources().getString(
                                    R.string.err_invalid_picture));
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    if(securityDenied){
                        com.dovar.dtoast.DToast.showToast(ImageCheckActivity.this, "请在应用设置中打开获取照片权限！");
                        setResult(RESULT_CANCELED);
                        finish();
                    }else {
                        ImageLoader.clearMemory(getApplicationContext());
                        System.gc();
                        com.dovar.dtoast.DToast.showToast(ImageCheckActivity.this, "应用可用内存不足，请稍后再试");
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            }
        }
    };
    // Returns a new bitmap rotated by angle degrees with filtering. At 90 degrees, a 400x300
    // source comes back as 300x400.
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (imageView != null) {
                // A null drawable, or one that is not a BitmapDrawable, throws here and is
                // ignored, so onDestroy still goes on to the task check.
                BitmapDrawable bmpDraw = (BitmapDrawable) imageView.getDrawable();
                Bitmap bmp = bmpDraw.getBitmap();
                bmp.recycle();
            }
        } catch (Exception e) {
        }
        // Cancels with interruption only while the decode is still running, and leaves a finished
        // or pending task alone.
        if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

}
