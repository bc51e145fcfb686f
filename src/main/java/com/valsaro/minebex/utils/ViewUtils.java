/*
 * Helpers that bind a string to a view, hiding it with GONE when the string is null or empty, and
 * otherwise making it VISIBLE before applying the content. Each helper sets visibility in both
 * branches, so calling it again on a reused view brings back a view that an earlier call hid.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * view工具类
 */
public class ViewUtils {

    public static void setTextOrHide(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    /**
     * The click listener is attached only when content is non-empty; when the view is hidden, any
     * listener set earlier stays on it.
     */
    public static void setTextWithClick(TextView textView,String content,final IViewActionListener listener){
        if (TextUtils.isEmpty(content)){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction();
                }
            });
        }
    }


    public static void setTextColorOrHide(TextView textView,String color){
        try {
            if (TextUtils.isEmpty(color)) {
                textView.setVisibility(View.GONE);
            }else {
                textView.setVisibility(View.VISIBLE);
                // Visibility is set before parsing, so an unparseable colour leaves the view
                // visible with its previous text colour.
                textView.setTextColor(Color.parseColor(color));
            }
        }catch (Exception e){
            // 颜色格式错误时忽略
        }
    }

    public static void setHtmlTextOrHide(TextView textView, String content){
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // Markup is interpreted, so "<b>5</b>" shows a bold 5.
            textView.setText(Html.fromHtml(content));
        }
    }

    public static void loadImageOrHide(ImageView imageView,String url, Context mContext){
        if (TextUtils.isEmpty(url)){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            // The image is loaded through ImageLoader using the caller's context.
            ImageLoader.with(mContext).load(url).into(imageView);
        }
    }

    public interface IViewActionListener {
        void onAction();
    }
}
