/*
 * Shows a guide for publishing a post in a transparent, centred, full-height window and steps
 * through guide images as the container is tapped. The steps depend on the login type: one type
 * shows the first guide image, switches to the second on a tap and closes on the next tap, while
 * the third-party type shows only the second image and closes on one tap. The closing tap writes
 * true under the publish-guide preference key before dismissing. If neither login type applies, no
 * image or tap handler is set, so only cancelling closes it.
 */
package com.valsaro.beishop.discovery.publish.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.discovery.R;

/**
 * 发布帖子的引导弹窗
 */
public class PublishGuideDialog extends Dialog {

    private ImageView guideImage;
    private RelativeLayout guideContainer;

    public PublishGuideDialog(Context context) {
        // 使用自定义的dialog样式
        super(context, R.style.Theme_Discovery_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_fragment_publish_guide);
        setCancelable(true);
        setupWindow();
        setupGuideClicks();
    }

    private void setupWindow() {
        Window w = getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        // A colour of 0 is fully transparent, so only the layout's content shows.
        w.setBackgroundDrawable(new ColorDrawable(0));
        //设置位置
        params.gravity = Gravity.CENTER;
        //设置布局
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Wrap-content width with match-parent height keeps the guide horizontally centred while
        // it spans the full window height.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(params);
    }

    private void setupGuideClicks() {
        guideImage = (ImageView) findViewById(R.id.ivGuide);
        guideContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        if (BdLoginState.isBdLoginType()) {
            guideImage.setImageResource(R.drawable.discovery_img_release_guide1);
            guideContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideImage.setImageResource(R.drawable.discovery_img_release_guide2);
                    // Replacing the container's listener turns the next tap into the closing step.
                    guideContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guideImage.setVisibility(View.GONE);
                            PreferenceUtils.putBoolean(getContext(), "key_discovery_publish_guide", true);
                            PublishGuideDialog.this.dismiss();
                        }
                    });
                }
            });
        } else if (BdLoginState.isThirdPartyType()) {
            guideImage.setImageResource(R.drawable.discovery_img_release_guide2);
            guideContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideImage.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(getContext(), "key_discovery_publish_guide", true);
                    PublishGuideDialog.this.dismiss();
                }
            });
        }
    }
}
