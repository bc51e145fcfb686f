/*
 * Static bitmap helpers that work independently of each other. rotateBitmap and flipHorizontal
 * make Matrix-transformed copies. saveBitmap writes JPEG data through a temporary file.
 * getExifRotation turns EXIF orientation into degrees that can be passed to rotateBitmap.
 * computeSampleSize chooses a decode sample size, and getMaxTextureSize probes the GL texture
 * limit.
 */
package com.valsaro.minebex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES10;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ImageUtils {

    /**
     * Rotates the supplied bitmap.
     *
     * @param b
     *            The bitmap to rotate.
     * @param degrees
     *            The degree of rotation.
     * @return A rotated copy of the original bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap b, int degrees) {
        if (b == null) {
            return null;
        }
        // A zero rotation returns the same instance, not a copy, so a caller must not recycle the
        // input expecting to keep a separate result.
        if (degrees == 0) {
            return b;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /**
     * There is no null check, so a null bitmap throws here; a scale of -1 on x mirrors the image
     * left to right.
     */
    public static Bitmap flipHorizontal(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }

    /**
     * Save bitmap to a file.
     *
     * @param bitmap The bitmap to save.
     * @param file The file to save to.
     * @return true on success
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        boolean result = false;
        if (bitmap == null || file == null) {
            return result;
        }

        final File parentFile = file.getParentFile();

        // A file with no parent directory, such as a bare relative name, is rejected with false.
        if (parentFile == null) {
            return result;
        }

        if (!parentFile.exists()) {
            // The mkdirs result is ignored; if the directory cannot be made, opening the stream
            // throws and the catch returns false.
            parentFile.mkdirs();
        }
        // 先保存到临时文件, 保存成功后再将其改成目标文件名
        File tmpFile = new File(parentFile, "temp_" + System.nanoTime());

        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(tmpFile));
            // JPEG output at quality 98; compress returns false when the bitmap cannot be encoded.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 98, outputStream);
            outputStream.flush();
            if (result) {
                // Only a successful compress is renamed to the target name; flush has already
                // pushed the buffered bytes to the temp file.
                // An existing target is removed just before the rename because File.renameTo is
                // platform dependent and may fail onto an existing file.
                if (file.exists()) {
                    file.delete();
                }
                result = tmpFile.renameTo(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils2.closeQuietly(outputStream);
        }
        return result;

    }

    /**
     * Only the three plain rotations are mapped. Every other orientation value, including mirrored
     * ones, and any read error give 0.
     */
    public static int getExifRotation(String path) {
        ExifInterface exifReader = null;
        int exifRotation = 0;
        try {
            exifReader = new ExifInterface(path);
            int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifRotation;
    }

    /**
     * The required width and height are passed in as the minimum side length and the pixel budget
     * of computeSampleSize.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    /**
     * Rounds the initial estimate: 8 or less goes up to a power of two (3 becomes 4, 5 becomes 8),
     * and above 8 goes up to a multiple of 8 (9 becomes 16, 17 becomes 24).
     */
    public static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(width, height, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A value of -1 disables either limit. For a 4000x3000 image with a budget of 1,000,000
     * pixels, lowerBound = ceil(sqrt(12)) = 4. With a minimum side of 500, upperBound = min(8, 6)
     * = 6, so 6 is returned and later rounded to 8.
     */
    private static int computeInitialSampleSize(int w, int h, int minSideLength, int maxNumOfPixels) {
        int lowerBound;

        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));
        }

        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor((double) w / minSideLength),
                    Math.floor((double) h / minSideLength));
        }

        // When the side limit would keep more pixels than the budget allows, the budget wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Builds a throwaway 64x64 pbuffer surface and a GLES 1 context, reads GL_MAX_TEXTURE_SIZE
     * while that context is current, and then releases the surface, the context and the display.
     */
    public static int getMaxTextureSize() {
        int[] maxSize = new int[1];
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] vers = new int[2];
            egl.eglInitialize(dpy, vers);
            int[] configAttr = {EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                    EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE,
                    EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfig = new int[1];
            egl.eglChooseConfig(dpy, configAttr, configs, 1, numConfig);
            int configsNumber = numConfig[0];
            EGLConfig config = configs[0];
            int[] surfAttr = {EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64,
                    EGL10.EGL_NONE};
            EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, surfAttr);
            final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
            int[] ctxAttrib = { EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE };
            EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);
            // glGetIntegerv reads from the current context, so the context must be made current
            // before the query.
            egl.eglMakeCurrent(dpy, surf, surf, ctx);
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(dpy, surf);
            egl.eglDestroyContext(dpy, ctx);
            egl.eglTerminate(dpy);
            return maxSize[0];
        } catch (Exception ex) {
            ex.printStackTrace();
            // This fallback is used only when an EGL or GL call throws.
            return 2048;// some default value
        }
    }

}
