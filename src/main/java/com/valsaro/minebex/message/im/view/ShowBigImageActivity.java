package com.valsaro.minebex.message.im.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.TouchImageView;

import java.io.File;

/**
 * Full-screen, zoomable view of a chat image: the local file of the "localpath" extra when it is
 * still there, else the image at the "remotepath" address. A tap closes it.
 */
public class ShowBigImageActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useMyOwnGesture = false;
        useToolBarHelper(false);
        TouchImageView imageView = new TouchImageView(this);
        imageView.setMaxZoom(4f);
        imageView.setDoubleTapZoom(1.5f);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);
        String localPath = getIntent().getStringExtra("localpath");
        String remotePath = getIntent().getStringExtra("remotepath");
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            ImageLoader.with(this).load(new File(localPath)).into(imageView);
        } else if (!TextUtils.isEmpty(remotePath)) {
            ImageLoader.with(this).load(remotePath).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
