package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valsaro.beishop.home.home.model.NewSceneInfoModel;

/**
 * Home header row showing the quality-goods area on the left and the live area on the right, each
 * as a {@link SceneInfoView} with its own countdown.
 */
public class NewSceneInfoView extends LinearLayout {

    private SceneInfoView mQualityView;
    private SceneInfoView mLiveView;

    public NewSceneInfoView(Context context) {
        this(context, null);
    }

    public NewSceneInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds both areas from the model. Both areas must be present.
     */
    public void updateView(NewSceneInfoModel model) {
        removeCountDownTimer();
        removeAllViews();
        if (model == null || model.mQualityItems == null || model.mLiveItems == null) {
            return;
        }
        mQualityView = new SceneInfoView(getContext(), model.mQualityItems, SceneInfoView.LEFT_AREA, false);
        addView(mQualityView);
        addView(mQualityView.getMiddleMarginView());
        mLiveView = new SceneInfoView(getContext(), model.mLiveItems, SceneInfoView.RIGHT_AREA, false);
        addView(mLiveView);
    }

    /**
     * Cancels the countdowns of both areas.
     */
    public void removeCountDownTimer() {
        if (mQualityView != null) {
            mQualityView.removeCountDownTimer();
            mQualityView = null;
        }
        if (mLiveView != null) {
            mLiveView.removeCountDownTimer();
            mLiveView = null;
        }
    }
}
