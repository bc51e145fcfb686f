/*
 * Applies JSON-described text styles, colors and image URLs to Android views. applyTextStyle reads
 * a Gson JsonObject and passes its values to the text and color setters below. The image methods
 * build an ImageLoader request with the default placeholder, then add either center cropping or a
 * listener that resizes the view. The methods are static and keep no state, and an empty URL or
 * hex string returns without touching the view.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;

public class ViewHelper {
    public static void applyTextStyle(TextView textView, JsonObject jTextStyle) {
        // A null style leaves the view exactly as it was, so no text, color or size is reset.
        if (jTextStyle == null) {
            return;
        }
        // When both keys are present, "rich_text" is used and "value" is ignored.
        if (jTextStyle.has("rich_text")) {
            setHtmlText(textView, jTextStyle.get("rich_text").getAsString());
        } else if (jTextStyle.has("value")) {
            setPlainText(textView, jTextStyle.get("value").getAsString());
        }
        // "highlighted" takes precedence over "color": true selects the red resource, false the
        // main text color, and "color" is read only when "highlighted" is absent.
        if (jTextStyle.has("highlighted")) {
            Resources res = textView.getResources();
            boolean isHightlighted = jTextStyle.get("highlighted").getAsBoolean();
            if (isHightlighted) {
                textView.setTextColor(res.getColor(R.color.bg_red));
            } else {
                textView.setTextColor(res.getColor(R.color.text_main_33));
            }
        } else if (jTextStyle.has("color")) {
            setTextColorInt(textView, jTextStyle.get("color").getAsInt());
        }

        // The size is passed to setTextSize(float), which treats it as scaled pixels.
        if (jTextStyle.has("size")) {
            textView.setTextSize(jTextStyle.get("size").getAsInt());
        }
    }

    public static void setPlainText(TextView textView, String text) {
        // Null or empty input clears the view's text instead of keeping old text.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    public static void setHtmlText(TextView textView, String htmlText) {
        if (TextUtils.isEmpty(htmlText)) {
            textView.setText("");
        } else {
            textView.setText(Html.fromHtml(htmlText));
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.with(context).load(url).defaultPlaceholder().into(imageView);
    }

    /**
     * Loads the image and sizes the view to half of the bitmap's dimensions.
     */
    public static void loadImageAndResize(final Context context, final ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.with(context)
                .load(url)
                .defaultPlaceholder()
                .listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String s, String s1) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String s, Object obj) {
                        // Results that are not a Bitmap are ignored, as are the start and failure
                        // callbacks.
                        if (obj != null && obj instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) obj;
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            if (width > 0 && height > 0) {
                                // Half of each dimension goes through DisplayUtils.dp2px, so a
                                // 300x200 bitmap yields dp2px(150f) by dp2px(100f).
                                imageView.getLayoutParams().width = DisplayUtils.dp2px(width / 2f);
                                imageView.getLayoutParams().height = DisplayUtils.dp2px(height / 2f);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                })
                .into(imageView);
    }

    public static void loadImageWithTransform(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.with(context).load(url).defaultPlaceholder().centerCrop().into(imageView);
    }

    public static void setTextColorHex(TextView v, String hexColorStr) {
        if (TextUtils.isEmpty(hexColorStr)) {
            return;
        }
        String colorStr = hexColorStr;
        // A missing leading '#' is added, so "ff8800" becomes "#ff8800"; an
        // IllegalArgumentException from parseColor is not caught here.
        if (colorStr.charAt(0) != '#') {
            colorStr = "#" + colorStr;
        }
        v.setTextColor(Color.parseColor(colorStr));
    }

    public static void setTextColorInt(TextView v, int colorInt) {
        // toHexString is unsigned and drops leading zeros, so 0xFF336699 gives "#ff336699", but
        // 0x0000FF gives "#ff", which parseColor rejects.
        String colorStr = "#" + Integer.toHexString(colorInt);
        try {
            v.setTextColor(Color.parseColor(colorStr));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void setBackgroundColorInt(View v, int colorInt) {
        // Uses the same conversion as setTextColorInt, so a value with fewer than six hex digits
        // leaves the background unchanged.
        String colorStr = "#" + Integer.toHexString(colorInt);
        try {
            v.setBackgroundColor(Color.parseColor(colorStr));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void setBackgroundColorHex(View v, String hexColorStr) {
        if (TextUtils.isEmpty(hexColorStr)) {
            return;
        }
        String colorStr = hexColorStr;
        // Same '#' prefixing as setTextColorHex, with a parse failure likewise thrown to the
        // caller.
        if (colorStr.charAt(0) != '#') {
            colorStr = "#" + colorStr;
        }
        v.setBackgroundColor(Color.parseColor(colorStr));
    }
}
