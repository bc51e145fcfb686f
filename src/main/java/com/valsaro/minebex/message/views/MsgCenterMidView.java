/*
 * Renders a vertical list of message-center entries, one inflated row per Message with a thin
 * divider between rows. setItems rebuilds the whole list on each call. addItem fills each row's
 * icon, texts and unread badge, and attaches a click that logs an analytics event and opens the
 * entry's route. addIntervalSpace may add a grey gap at the bottom of a row. The positions sent to
 * tracking are offset by startPosition.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.BdMessageModel.Message;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterMidView extends LinearLayout {

  /**
   * This is the number of messages in the last non-empty list passed to setItems.
   */
  private int size;
  public static final float DP_5 = 5f;
  public static final float DP_13 = 13f;
  public static final float DP_10 = 10f;

  public MsgCenterMidView(Context context) {
    this(context, null);
  }

  public MsgCenterMidView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MsgCenterMidView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setOrientation(VERTICAL);
  }

  public void setItems(List<Message> list, final int startPosition) {
    // A null or empty list only hides the view: the existing rows stay and size keeps its old
    // value.
    if (list == null || list.isEmpty()) {
      setVisibility(View.GONE);
      return;
    }
    setVisibility(View.VISIBLE);
    removeAllViews();
    size = list.size();
    // With startPosition 3 and three messages, the rows get positions 3, 4 and 5, and two dividers
    // are added, one after each of the first two rows.
    for (int i = 0; i < list.size(); i++) {
      final int position = startPosition + i;
      final Message message = list.get(i);
      addItem(message, position);
      if (i < list.size() - 1) {
        addDivider();
      }
    }
  }

  public int getSize(){
    return size;
  }

  private void addDivider() {
    View view = new View(getContext());
    // The divider is 0.5dp tall and indented 60dp from the left.
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(0.5f));
    layoutParams.leftMargin = DisplayUtils.dp2px(60);
    view.setLayoutParams(layoutParams);
    view.setBackgroundResource(R.color.color_14000000);
    addView(view);
  }

  private void addItem(final Message message, final int position) {
    // The row is inflated with attachToRoot false, so it takes this layout's params but is only
    // added at the end of the method, after its children are set up.
    ViewGroup item = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_message_item, this, false);
    ImageView ivIcon = (ImageView) item.findViewById(R.id.iv_img);

    BdBadgeTextView badgeView = (BdBadgeTextView) item.findViewById(R.id.badge_view);
    TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
    TextView tvDate = (TextView) item.findViewById(R.id.tv_date);
    TextView tvMessageTitle = item.findViewById(R.id.tv_subtitle);
    ImageLoader.with(AppGlobals.getApplication()).load(message.icon).defaultPlaceholder().into(ivIcon);
    // A null or empty text is skipped, leaving whatever the layout defines.
    if (!TextUtils.isEmpty(message.title)) {
      tvTitle.setText(message.title);
    }
    if (!TextUtils.isEmpty(message.date)) {
      tvDate.setText(message.date);
    }
    if (!TextUtils.isEmpty(message.latestMessageTitle)) {
      tvMessageTitle.setText(message.latestMessageTitle);
    }
    //需要重新设置margin
    MarginLayoutParams layoutParams = (MarginLayoutParams) badgeView.getLayoutParams();
    // The red dot gets a -5dp left margin and a 13dp top margin, and the count badge gets -10dp
    // and 10dp. The params object is changed in place and then set back on the badge so the new
    // margins take effect.
    if (message.unreadShowType == Message.TYPE_RED_POINT) {
      badgeView.showAsDotByCount(message.unreadCount);
      layoutParams.leftMargin = - DisplayUtils.dp2px(DP_5);
      layoutParams.topMargin = DisplayUtils.dp2px(DP_13);
    } else {
      badgeView.setSmallBadgeWithDots(message.unreadCount);
      layoutParams.leftMargin = - DisplayUtils.dp2px(DP_10);
      layoutParams.topMargin = DisplayUtils.dp2px(DP_10);
    }
    badgeView.setLayoutParams(layoutParams);
    addIntervalSpace(message,item);
    item.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap on an entry without a target does nothing, not even the tracking event. The event
        // name includes the entry's title.
        if (!TextUtils.isEmpty(message.target)) {
          Map<String, Object> params = new HashMap<>();
          params.put("router", "bd/message/home");
          params.put("position", position);
          AnalyseTracker.getInstance().trackEvent("APP消息中心_" + message.title + "_点击", params);

          RouterUtils.tryOpenRoute(AppGlobals.getApplication(), message.target);
        }
      }
    });
    // The row is tagged with its Message so the entry can be read back from the view.
    item.setTag(message);
    addView(item);
  }

  private void addIntervalSpace(Message message,ViewGroup item){
    if (message == null || item == null){
      return ;
    }
    // The gap is added only for entries flagged is_interval, and only when the row's root is a
    // RelativeLayout, because it depends on ALIGN_PARENT_BOTTOM.
    if (!message.shouldInterval){
      return;
    }
    if (!(item instanceof RelativeLayout)){
      return;
    }

    View space = new View(getContext());
    space.setBackgroundResource(R.color.bg_base);
    RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DisplayUtils.dp2px(8));
    spaceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    ((RelativeLayout) item).addView(space, spaceParams);
  }
}
