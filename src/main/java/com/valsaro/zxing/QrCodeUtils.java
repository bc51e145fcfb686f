package com.valsaro.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valsaro.minebex.AppGlobals;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes for share posters.
 */
public final class QrCodeUtils {
    /**
     * The logo covers at most a fifth of the code's side, which high error correction can lose.
     */
    private static final int LOGO_SCALE = 5;

    private QrCodeUtils() {
    }

    /**
     * A square black-on-white QR code of size pixels for content, with the drawable logoRes in its
     * middle (0 for none). Null for empty content, a size below 1 or content too long to encode.
     */
    public static Bitmap createQrCode(String content, int size, int logoRes) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, logoRes != 0 ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logoRes != 0) {
            drawLogo(bitmap, logoRes);
        }
        return bitmap;
    }

    private static void drawLogo(Bitmap qrCode, int logoRes) {
        Bitmap logo = null;
        try {
            logo = BitmapFactory.decodeResource(AppGlobals.getApplication().getResources(), logoRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (logo == null) {
            return;
        }
        int side = qrCode.getWidth() / LOGO_SCALE;
        int left = (qrCode.getWidth() - side) / 2;
        int top = (qrCode.getHeight() - side) / 2;
        Canvas canvas = new Canvas(qrCode);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
    }
}
