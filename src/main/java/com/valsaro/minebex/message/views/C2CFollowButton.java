/*
 * Draws a small follow button whose look comes from an integer state passed to update. Every
 * constructor ends in initViews, which inflates the layout into this view and caches its icon and
 * text, so update relies on that having run.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.message.R;

public class C2CFollowButton extends LinearLayout {

  private ImageView followIcon;
  private TextView followText;

  public C2CFollowButton(Context context) {
    this(context, null);
  }

  public C2CFollowButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public C2CFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext()).inflate(R.layout.im_follow_btn, this);
    followIcon = (ImageView) findViewById(R.id.iv_follow);
    followText = (TextView) findViewById(R.id.tv_follow);
  }

  /**
   * State 0 shows the follow background, red text and the icon. States 1 and 2 share the unfollow
   * background and grey text with no icon. State 3 hides the button, and states 4 and 5 show the
   * follow background with dark text and no icon. Any other value leaves the current look
   * unchanged.
   */
  public void update(int followstate) {
    Resources res = getResources();
    if (followstate == 1) { //已关注
      setVisibility(View.VISIBLE);
      setBackgroundResource(R.drawable.btn_unfollow);
      followIcon.setImageResource(R.drawable.ic_gz_weiguanzhu);
      // In states 1 and 2 an image is set on the icon, but the icon stays GONE, so only the text
      // shows.
      followIcon.setVisibility(GONE);
      followText.setTextColor(res.getColor(R.color.text_main_99));
      followText.setText("已关注");
    } else if (followstate == 2) { //互相关注
      setVisibility(View.VISIBLE);
      setBackgroundResource(R.drawable.btn_unfollow);
      followIcon.setVisibility(GONE);
      followIcon.setImageResource(R.drawable.ic_gz_yihuzhu);
      followText.setTextColor(res.getColor(R.color.text_main_99));
      followText.setText("互相关注");
    } else if (followstate == 0) { //未关注
      setVisibility(View.VISIBLE);
      setBackgroundResource(R.drawable.im_btn_follow);
      followIcon.setVisibility(View.VISIBLE);
      followIcon.setImageResource(R.drawable.ic_im_funline_follow);
      followText.setTextColor(res.getColor(R.color.bg_red_ff4965));
      followText.setText("关注");
    } else if (followstate == 3) {
      setVisibility(GONE);
    } else if (followstate == 4 || followstate == 5) { //去看看,去小店
      setVisibility(View.VISIBLE);
      setBackgroundResource(R.drawable.im_btn_follow);
      followIcon.setVisibility(GONE);
      followText.setTextColor(res.getColor(R.color.text_main_33));
      followText.setText(followstate == 4 ? "去看看" : "去小店");
    }
  }
}
