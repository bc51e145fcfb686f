/*
 * Saves product images, with an optional watermark, and videos for BaseSaveFileHelper. URLs come
 * from a JSONArray or from string lists. Each image is loaded on the executor thread and turned
 * into a Bitmap, watermarked when watermarkText is non-empty, and written under a generated .jpg
 * name. Video models go straight to BdUtils.saveVideo under a timestamped .mp4 name.
 */
package com.valsaro.beishop.bdbase.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.utils.BdBitmapUtils;
import com.valsaro.beishop.bdbase.utils.WaterMark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 保存图片或视频
 */
public class ProductImageSaveHelper extends BaseSaveFileHelper {

    //水印文字，为空时不加水印
    private String watermarkText;

    /**
     * Read inside each saveFile call, so it applies to images saved after it is set.
     */
    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    public ProductImageSaveHelper(Context context, JSONArray imgArray) {
        super(context);
        setImageUrls(parseImageUrls(imgArray));
    }

    public ProductImageSaveHelper(Context context, List<String> imgUrlList) {
        super(context, imgUrlList);
    }

    public ProductImageSaveHelper(Context context, List<String> picUrlList, List<String> videoUrlList) {
        super(context, picUrlList, videoUrlList);
    }

    /**
     * Returns an empty list for a null array. Entries that are not strings, and empty strings, are
     * dropped.
     */
    public List<String> parseImageUrls(JSONArray imgArray) {
        List<String> urlList = new ArrayList<>(imgArray != null ? imgArray.length() : 0);
        if (imgArray != null) {
            int length = imgArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    Object obj = imgArray.get(i);
                    if (obj instanceof String) {
                        String imgUrl = (String) obj;
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // 协议相对地址补全 http 头
                            if (imgUrl.startsWith("//") && !imgUrl.startsWith("///")) {
                                imgUrl = "http:" + imgUrl;
                            }
                            urlList.add(imgUrl);
                        }
                    }
                } catch (Exception exception) {
                    // A failing entry is logged and skipped; the rest of the array is still
                    // parsed.
                    exception.printStackTrace();
                }
            }
        }
        return urlList;
    }

    @Override
    protected boolean saveFile(SaveFileModel model) {
        if (model == null) {
            return false;
        }

        boolean isSaveSucceed = false;
        if (!model.isVideo) {
            // Loaded synchronously through getSync, which fits because this runs on the executor
            // thread, not the UI thread.
            Object drawable = ImageLoader.with(context).load(model.url).getSync();
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof GifDrawable) {
                // For an animated GIF, only the first frame is saved.
                bitmap = ((GifDrawable) drawable).getFirstFrame();
            }

            if (!TextUtils.isEmpty(watermarkText)) {
                List<WaterMark> watermarkBitmap = BdBitmapUtils.createWaterMarks(context, watermarkText);
                bitmap = BdBitmapUtils.addWaterMarks(bitmap, watermarkBitmap);
            }

            // A drawable that is neither a BitmapDrawable nor a GifDrawable leaves bitmap null, so
            // the save counts as failed.
            if (bitmap != null) {
                isSaveSucceed = BdUtils.saveBitmapAs(context, bitmap, buildImageFileName());
            }
        } else {
            // Videos are saved here without a progress listener.
            isSaveSucceed = BdUtils.saveVideo(context, model.url, buildVideoFileName(), null);
        }

        return isSaveSucceed;
    }

    private String buildVideoFileName() {
        String timestamp = System.currentTimeMillis() + "";
        String out = "bd_video_" + timestamp;
        return out + ".mp4";
    }

    private String buildImageFileName() {
        String time = System.currentTimeMillis() + "";
        String s = toString();
        String fileName = time + s.substring(s.indexOf("@")) + ".jpg";
        LogUtils.d("generateImgPath", fileName);
        return fileName;
    }

}
