/*
 * Renders a string as a square QR code Bitmap and can stamp an image resource in its middle.
 * createQrCode asks ZXing's QRCodeWriter for a size-by-size bit matrix and copies it into an ARGB
 * pixel array. When a nonzero resource id is given, it decodes that drawable through the
 * application resources. It then passes both bitmaps to overlayCenter, which draws the logo on a
 * new bitmap, scaled to a fifth of the code's width.
 */
package com.valsaro.beishop.bdbase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valsaro.minebex.AppGlobals;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    public static Bitmap createQrCode(String url, int size, int logoResId) {

        try {
            //定义二维码参数
            Map<EncodeHintType, Object> hints = new HashMap();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置编码
            // Level H lets a scanner recover the modules that the centred logo covers.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置容错级别，这里选择最高H级别
            hints.put(EncodeHintType.MARGIN, 0);//设置空白边距的宽度
            // The loops below read the matrix by the requested size, so the matrix is taken to be
            // exactly size by size.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);//生成二维矩阵,size是二维码的宽高
            /**
             * 开始绘制二维码
             */
            int[] pixels = new int[size * size];//像素数组大小为二维码的宽乘以高
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The row-major index y * size + x matches the stride size passed to
                    // setPixels; set modules become opaque black and the rest opaque white.
                    if (bitMatrix.get(x, y)) {
                        //数据是1
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        //数据是0
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            /**
             * 生成二维码图片的格式
             */
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            // A resource id of 0 means no logo, and the plain code is returned.
            if (logoResId != 0) {
                final Bitmap logo = BitmapFactory.decodeResource(AppGlobals.getApplication().getResources(), logoResId);
                bitmap = overlayCenter(bitmap, logo);
                return bitmap;
            }
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure gives a null bitmap, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 二维码中间添加 Logo
     */
    private static Bitmap overlayCenter(Bitmap qrBitmap, Bitmap logo) {
        if (qrBitmap == null) {
            return null;
        } else if (logo == null) {
            //logo为null，返回原二维码
            return qrBitmap;
        }
        //获取原二维码图片的宽高
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();

        //获取logo图片的宽高
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // A zero-sized code gives null, while a zero-sized logo returns the code unchanged; this
        // also keeps the scale division from dividing by zero.
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }

        //logo缩放比,将logo宽缩放至二维码宽的 1/5
        float scaleSize = qrWidth * 1.0f / 5.0f / logoWidth;

        // 开始合成图案
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        // Example: a 500 px code with a 200 px logo gives scale 500/5/200 = 0.5. The logo's
        // top-left is at (150,150), so its centre sits at (250,250). Scaling by 0.5 around that
        // centre shrinks the logo to 100 px without moving it.
        try {
            Canvas canvas = new Canvas(bitmap);
            //首先绘制原二维码
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            //等比缩放logo
            canvas.scale(scaleSize, scaleSize, qrWidth / 2, qrHeight / 2);
            //然后绘制logo
            canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
            //开始绘制
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure yields null instead of a partly drawn image.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
