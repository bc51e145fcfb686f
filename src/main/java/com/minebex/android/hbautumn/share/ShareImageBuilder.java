/*
 * Renders a share image from an engine template plus JSON data, optionally embedding a QR code,
 * and captures the rendered view as a Bitmap. A render call stores the QR URL list and size, saves
 * a QR image for the first URL to a file, adds that file path to the data map under qrcode_image,
 * and asks the AutumnEngine to load data for the named template. On success the view is inflated
 * into an AtmnViewHolder, and the ShareRenderListener is told when loading completes or fails.
 * Capturing, text and attribute updates and QR swaps all act on that holder, so they only take
 * effect after a render has succeeded. A static map of query parameters is merged into every URL
 * this class encodes as a QR code.
 */
package com.minebex.android.hbautumn.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.utils.DocumentParser;
import com.minebex.android.hbautumn.utils.JsonUtils;
import com.minebex.android.hbautumn.view.AtmnLoadCompleteListener;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ShareImageBuilder {

    /**
     * Lazily created by the deprecated getInstance and then reused, holding the application
     * context rather than the caller's.
     */
    private static ShareImageBuilder instance;

    /**
     * Shared by all instances; created on the first non-null setGlobalParams call and merged into
     * each URL encoded by createQrBitmap.
     */
    private static Map<String, String> globalParams;

    private Context context;
    private AutumnEngine engine;
    /**
     * Set only in the engine's load success callback; while null, captureBitmap returns null and
     * the view setters do nothing.
     */
    private AtmnViewHolder viewHolder;
    /**
     * Image locator returned by DocumentParser.findImagePath for the saved QR file; setQrCode
     * swaps the QR only when this is non-empty.
     */
    private String imagePath;
    private ShareRenderListener renderListener;
    /**
     * QR size in dp, reused when captureBitmap regenerates the QR.
     */
    private int qrSize;
    /**
     * URLs from the last render call; only the first is drawn at load time, and captureBitmap
     * picks one by index to redraw before capturing.
     */
    private List<String> qrcodeUrls;

    /**
     * 分享图片生成工具构造方法
     *
     * @param context context
     */
    public ShareImageBuilder(Context context) {
        this(context, new AutumnEngine.Builder().build(context));
    }

    public ShareImageBuilder(Context context, AutumnEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    /**
     * 获取分享图片生成工具单例
     *
     * @param context context
     * @return ShareImageBuilder
     */
    @Deprecated
    public static ShareImageBuilder getInstance(Context context) {
        // The application context is used so the long-lived instance does not hold on to the
        // caller's Activity.
        if (null == instance) {
            //单例模式
            instance = new ShareImageBuilder(context.getApplicationContext());
        }
        return instance;
    }


    public void setRenderListener(ShareRenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * 支持获取长图的渲染
     *
     * @param template  模板数据
     * @param data      动态数据
     * @param qrcodeUrl 二维码url
     * @param qrSize    二维码尺寸
     */
    public void renderWithQrCodes(JSONObject template, JSONObject data, List<String> qrcodeUrl, int qrSize) {
        // Kept so a later captureBitmap(index) can redraw the QR with another URL at the same
        // size.
        this.qrcodeUrls = qrcodeUrl;
        this.qrSize = qrSize;
        String path = "";
        // Only the first URL is written to a file and bound as qrcode_image; a null or empty list
        // renders without a QR path.
        if (qrcodeUrls != null && !qrcodeUrls.isEmpty()) {
            path = saveQrCodeImage(context, qrcodeUrls.get(0), qrSize, context.getPackageName());
        }
        renderTemplate(template, data, path);
    }

    /**
     * 渲染分享图片布局
     *
     * @param template  模板数据
     * @param data      动态数据
     * @param qrcodeUrl 二维码url
     * @param qrSize    二维码尺寸
     */
    public void renderWithQrCode(JSONObject template, JSONObject data, String qrcodeUrl, int qrSize) {
        // A null or empty URL leaves the list empty, so no QR file is saved and captures skip the
        // QR swap.
        this.qrcodeUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            this.qrcodeUrls.add(qrcodeUrl);
        }
        this.qrSize = qrSize;
        String path = "";
        if (qrcodeUrls != null && !qrcodeUrls.isEmpty()) {
            path = saveQrCodeImage(context, qrcodeUrls.get(0), qrSize, context.getPackageName());
        }
        renderTemplate(template, data, path);
    }

    /**
     * Registers the template under the fixed key template_image_key and then loads the data
     * against that key, so successive calls always use the same template name.
     */
    private void renderTemplate(JSONObject template, JSONObject data, String qrPath) {
        String templateName = "template_image_key";
        // The QR file path goes into the data map under qrcode_image for the template to bind;
        // onSuccess later passes the same path to findImagePath.
        Map params = JsonUtils.toMap(data);
        if (!TextUtils.isEmpty(qrPath)) {
            params.put("qrcode_image", qrPath);
        }
        try {
            JSONObject obj = new JSONObject();
            obj.putOpt(templateName, template);
            // The org.json template is wrapped and reparsed through its string form into the Gson
            // JsonObject that applyTemplate takes.
            JsonObject json = new JsonParser().parse(obj.toString()).getAsJsonObject();
            // With a null template putOpt adds nothing, the wrapper stays empty and applyTemplate
            // is skipped; loading under the key still runs.
            if (json != null && json.entrySet() != null && json.entrySet().size() > 0) {
                engine.applyTemplate(json);
            }
        } catch (Exception e) {
            // Conversion failures are only logged; loadTemplate still runs afterwards.
            e.printStackTrace();
        }
        loadTemplate(templateName, params);
    }

    public void renderJsonWithQrCodes(final String templateName, JsonObject template, JsonObject data, List<String> qrcodeUrl, int qrSize) {
        this.qrcodeUrls = qrcodeUrl;
        this.qrSize = qrSize;
        String path = "";
        if (qrcodeUrls != null && !qrcodeUrls.isEmpty()) {
            path = saveQrCodeImage(context, qrcodeUrls.get(0), qrSize, context.getPackageName());
        }
        renderJson(templateName, template, data, path);
    }

    public void renderJsonWithQrCode(final String templateName, JsonObject template, JsonObject data, String qrcodeUrl, int qrSize) {
        this.qrcodeUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            this.qrcodeUrls.add(qrcodeUrl);
        }
        this.qrSize = qrSize;
        String path = "";
        if (qrcodeUrls != null && !qrcodeUrls.isEmpty()) {
            path = saveQrCodeImage(context, qrcodeUrls.get(0), qrSize, context.getPackageName());
        }
        renderJson(templateName, template, data, path);
    }

    /**
     * Loads data against an engine template by name, adding the QR file path under qrcode_image
     * when one was saved.
     */
    private void renderJson(String templateName, JsonObject template, JsonObject data, String imagePath) {
        Map params = JsonUtils.toMap(data);
        if (!TextUtils.isEmpty(imagePath)) {
            params.put("qrcode_image", imagePath);
        }
        loadTemplate(templateName, params);
    }

    private void loadTemplate(final String templateName, Map params) {
        // 加载数据到内存
        final String qrCodeImage = (String) params.get("qrcode_image");
        if (null == params) {
            return;
        }
        // start runs before the asynchronous load, so the listener's timeout covers both data
        // loading and inflation.
        if (null != renderListener) {
            renderListener.start();
        }
        engine.loadData(params, templateName, new AutumnEngine.ILoadDataCallback() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Locates the QR image inside the loaded document from the saved file path, so
                // setQrCode can later replace that image.
                imagePath = DocumentParser.findImagePath(jsonObject, qrCodeImage);
                // Inflated with no parent; the holder wraps only content_view, which captureView
                // later measures and draws off-screen.
                View view = LayoutInflater.from(context).inflate(R.layout.hbautumn_view_share_image, null);
                FrameLayout contentView = (FrameLayout) view.findViewById(R.id.content_view);
                viewHolder = new AtmnViewHolder(contentView, templateName);
                // finish is reported only once the holder signals its load is complete, not when
                // the data arrives.
                viewHolder.setLoadCompleteListener(new AtmnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(View root) {
                        if (null != renderListener) {
                            renderListener.finish();
                        }
                    }
                });
                viewHolder.initDiffType(jsonObject);
                engine.inflateViewWithHolder(viewHolder, viewHolder.placeholder, jsonObject, templateName);
            }

            @Override
            public void onFailure(JsonObject jsonObject) {
                // A failed data load cancels the listener, which also stops its pending timeout.
                if (null != renderListener) {
                    renderListener.cancel();
                }
            }
        });
    }

    /**
     * 截取长图
     *
     * @param qrCountIndex 指定替换的二维码索引
     * @return 截取的图片，未渲染时为 null
     */
    public Bitmap captureBitmap(int qrCountIndex) {
        // qrCountIndex must lie within the URLs from the last render; the QR is regenerated and
        // swapped in before each capture, so captures with different indexes yield images with
        // different codes.
        if (null == viewHolder || null == viewHolder.itemView) {
            return null;
        }
        if (qrcodeUrls != null && !qrcodeUrls.isEmpty()) {
            setQrCode(qrcodeUrls.get(qrCountIndex), qrSize);
        }
        return captureView(viewHolder.itemView);
    }


    /**
     * 截取长图
     *
     * @return 截取的图片，未渲染时为 null
     */
    public Bitmap captureBitmap() {
        if (null == viewHolder || null == viewHolder.itemView) {
            return null;
        }
        if (qrcodeUrls != null && !qrcodeUrls.isEmpty()) {
            setQrCode(qrcodeUrls.get(0), qrSize);
        }
        return captureView(viewHolder.itemView);
    }

    /**
     * 将二维码保存到本地，返回图片地址
     *
     * @param context context
     * @param url     url
     * @param size    二维码大小
     * @return 保存到本地的二维码地址
     */
    public static String saveQrCodeImage(Context context, String url, int size, String pkgName) {
        // Returns an empty string for an empty URL, a failed encoding, a failed save or any
        // exception, which callers treat as no QR path.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Bitmap originImg;
            // size is in dp and converted to pixels; zero or negative falls back to 80 dp, e.g.
            // size 0 on a 3x density screen requests 240 px.
            if (size > 0) {
                originImg = createQrBitmap(url, ImageUtils.dpToPx(context, size));
            } else {
                originImg = createQrBitmap(url, ImageUtils.dpToPx(context, 80.0F));
            }
            if (originImg == null) {
                return "";
            }
            // The QR bitmap has transparent background pixels, so it is drawn over a white-filled
            // copy to give the code a white background.
            Bitmap whiteImg = Bitmap.createBitmap(originImg.getWidth(), originImg.getHeight(), originImg.getConfig());
            Canvas whiteC = new Canvas(whiteImg);
            whiteC.drawColor(Color.WHITE);
            whiteC.drawBitmap(originImg, 0, 0, null);// 画原图
            // Each call writes a new file named by the current millisecond under the package's
            // save directory.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String savePath = ImageUtils.getSavePath(pkgName) + timeStamp;
            boolean success = ImageUtils.saveBitmap(whiteImg, new File(savePath));
            if (success) {
                return savePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 配置全局参数
     *
     * @param params 追加到二维码链接上的参数
     */
    public static void setGlobalParams(Map<String, String> params) {
        // null is ignored, while an empty map clears the parameters; entries are copied, so later
        // changes to the caller's map have no effect.
        if (params == null) {
            return;
        }

        if (globalParams == null) {
            globalParams = new HashMap<>();
        }

        globalParams.clear();
        globalParams.putAll(params);
    }

    /**
     * Rebuilds the query with the global parameters first, then each original parameter whose name
     * is not global; e.g. query a=1&b=2 with globals {b=9} becomes b=9&a=1. Globals override
     * same-named originals, and a repeated original name keeps only its first value. If reading
     * the query fails, for example on an opaque URI, the URL is returned as given.
     */
    private static String appendGlobalParams(String url) {
        if (globalParams == null || globalParams.isEmpty()) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            Set<String> paramNames = uri.getQueryParameterNames();

            Uri.Builder builder = uri.buildUpon().clearQuery();
            // Global names come out in HashMap iteration order, which is not fixed.
            for (String name : globalParams.keySet()) {
                builder.appendQueryParameter(name, globalParams.get(name));
            }
            if (paramNames != null && !paramNames.isEmpty()) {
                for (String name : paramNames) {
                    if (!globalParams.containsKey(name)) {
                        builder.appendQueryParameter(name, uri.getQueryParameter(name));
                    }
                }
            }
            url = builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * size is in pixels; a one-module margin keeps a thin quiet zone, and error correction level Q
     * lets roughly a quarter of the code be damaged and still decode.
     */
    private static Bitmap createQrBitmap(String url, int size) throws WriterException {
        url = appendGlobalParams(url);
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // 内容所使用字符集编码
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 二维码白色边框宽度
        hints.put(EncodeHintType.MARGIN, 1);

        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        // 图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix = new MultiFormatWriter().encode(url,
                BarcodeFormat.QR_CODE, size, size, hints);

        // Dimensions come from the matrix, which ZXing makes at least the requested size.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // 逐点扫描矩阵，码点位置填充黑色
        int[] pixels = new int[width * height];
        // Unset modules stay 0, which is fully transparent in ARGB_8888; set modules become opaque
        // black.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Draws a view that was never attached to a window into a new bitmap by measuring, laying out
     * and drawing it by hand.
     */
    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // The AT_MOST bound of Integer.MAX_VALUE >> 2 lets content take its full natural size,
        // such as a long page; the shift keeps the size inside the 30 bits MeasureSpec leaves
        // beside its two mode bits.
        view.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        // After the wrapper is measured, its first child is laid out and drawn, so the bitmap
        // takes the child's measured size rather than the wrapper's.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                view = viewGroup.getChildAt(0);
            }
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A factor of 1 draws at the measured pixel size; any other value scales the bitmap size
        // and the canvas together.
        float scaleFactor = 1;
        Bitmap bitmap = Bitmap.createBitmap((int) (view.getMeasuredWidth() * scaleFactor), (int) (view.getMeasuredHeight() * scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scaleFactor, scaleFactor);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 设置文本内容
     *
     * @param cls     css class
     * @param content 设置的文本内容
     */
    public void setViewText(String cls, String content) {
        // Before a successful render there is no holder and the update is dropped.
        if (viewHolder != null) {
            viewHolder.updateByCssClass(cls, content);
        }
    }

    /**
     * 设置文本属性
     *
     * @param key   attr key
     * @param value attr value
     */
    public void setViewAttribute(String key, String value) {
        if (viewHolder != null) {
            viewHolder.updateByKey(key, value);
        }
    }

    /**
     * 为图片设置二维码内容，默认二维码尺寸为100
     *
     * @param qr QR内容
     */
    public void setQrCode(String qr) {
        // The default here is 100 dp, unlike the 80 dp fallback in saveQrCodeImage.
        setQrCode(qr, 100);
    }

    /**
     * 为图片设置二维码内容
     *
     * @param qr   QR内容
     * @param size 二维码尺寸
     */
    public void setQrCode(String qr, int size) {
        // Needs both a QR string and the image locator found after a successful load; otherwise
        // nothing changes.
        if (!TextUtils.isEmpty(qr) && !TextUtils.isEmpty(imagePath)) {
            try {
                // Same white-backed rendering as saveQrCodeImage, but the bitmap goes to the
                // holder instead of a file.
                Bitmap originImg = createQrBitmap(qr, ImageUtils.dpToPx(context, size));
                Bitmap whiteImg = Bitmap.createBitmap(originImg.getWidth(), originImg.getHeight(), originImg.getConfig());
                Canvas whiteC = new Canvas(whiteImg);
                whiteC.drawColor(Color.WHITE);
                whiteC.drawBitmap(originImg, 0, 0, null); // 画原图
                viewHolder.updateImage(imagePath, whiteImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
