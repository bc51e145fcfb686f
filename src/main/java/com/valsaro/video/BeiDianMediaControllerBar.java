package com.valsaro.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.beishop.bdbase.R;

/**
 * The bar over a playing video with the sound switch. The switch shows sound on (state 1) or off
 * (state 2); in full screen the bar is marked selected.
 */
public class BeiDianMediaControllerBar extends LinearLayout {

    public static final int SOUND_ON = 1;
    public static final int SOUND_OFF = 2;

    private final ImageView soundSwitchButton;

    public BeiDianMediaControllerBar(Context context) {
        this(context, null);
    }

    public BeiDianMediaControllerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int size = Math.round(36 * getResources().getDisplayMetrics().density);
        soundSwitchButton = new ImageView(context);
        soundSwitchButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(soundSwitchButton, new LayoutParams(size, size));
        updateSoundSwitchBtnState(SOUND_ON);
    }

    public void setSoundSwitchClickListener(OnClickListener listener) {
        soundSwitchButton.setOnClickListener(listener);
    }

    public void updateSoundSwitchBtnState(int state) {
        soundSwitchButton.setImageResource(state == SOUND_OFF ? R.drawable.ic_pdt_video_sound_off : R.drawable.ic_pdt_video_sound_on);
    }

    public void updateFullScreenBtnState(boolean isFullScreen) {
        setSelected(isFullScreen);
    }
}
