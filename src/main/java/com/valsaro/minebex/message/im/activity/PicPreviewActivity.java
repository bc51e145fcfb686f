/*
 * Shows one local image file full-screen with pinch and double-tap zoom, and can return it as the
 * user's pick. The file path arrives in the "pick_url" extra. When "pick_single_select" is true,
 * the send bar is shown and the pick button returns the same path under "pick_url" with RESULT_OK.
 * PreviewPagerAdapter always reports a single page and loads the path as a File into a
 * TouchImageView.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.views.TouchImageView;

import java.io.File;

public class PicPreviewActivity extends BaseSwipeBackActivity {
    private ViewPager mViewPager;

    private PreviewPagerAdapter mAdapter;

    private String mPickUrl;

    private Button mPickButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useMyOwnGesture = false;
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_pic_preview);
        mViewPager = (ViewPager) findViewById(R.id.vp_image);
        // Looked up every time, but it gets a click listener only in single-select mode.
        mPickButton = findViewById(R.id.pick);
        mPickUrl = getIntent().getStringExtra("pick_url");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Defaults to false, so without the extra the send bar keeps its layout visibility and the
        // pick button does nothing.
        boolean isSingleSelect = getIntent().getBooleanExtra("pick_single_select", false);
        if (isSingleSelect) {
            findViewById(R.id.ll_send).setVisibility(View.VISIBLE);
            mPickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("pick_url", mPickUrl);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
        mAdapter = new PreviewPagerAdapter(this, mPickUrl);
        mViewPager.setAdapter(mAdapter);
    }

    private static class PreviewPagerAdapter extends PagerAdapter {
        private Context mContext;

        private String mUrl;

        private PreviewPagerAdapter(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        /**
         * Removes the view that instantiateItem added; the page object is the view itself.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView mImageView = new TouchImageView(mContext);
            mImageView.setMaxZoom(4f); // 设置最大图片放大系数
            mImageView.setDoubleTapZoom(1.5f);// 设置双击时图片放大的系数
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(mImageView);
            // mUrl is read as a local file path, so "pick_url" must be present: new File(null)
            // throws NullPointerException.
            ImageLoader.with(mContext).load(new File(mUrl)).into(mImageView);
            return mImageView;
        }

        @Override
        public int getCount() {
            return 1;
        }

        /**
         * POSITION_NONE makes the ViewPager drop and rebuild the page whenever the adapter is
         * notified of a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Identity comparison is enough, because instantiateItem returns the view it added as the
         * page's key object.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
