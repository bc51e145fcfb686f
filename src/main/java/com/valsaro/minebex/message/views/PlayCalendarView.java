/*
 * Shows a daily activity calendar, either as a row of cards sized from the screen width or as a
 * horizontal RecyclerView. setCalendarData fills up to three fixed cards. When todayBg is true the
 * first item goes into the today card and later items into the tomorrow and last cards; otherwise
 * the today card is hidden and bindListItems fills the other two. setCalendarAdapter instead hides
 * the cards and hands the list to CalendarAdapter. Both paths send an exposure event, and each
 * card tap records its position and then either opens the item's link or shows its toast text.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.adapter.CalendarAdapter;
import com.valsaro.minebex.message.messagecenter.model.BdDailyInfoData;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayCalendarView extends FrameLayout {

    private LinearLayout calendarContainer;
    private RecyclerView calendarRecycler;
    /**
     * Created in initView with null data, and attached to the RecyclerView only when
     * setCalendarAdapter runs.
     */
    private CalendarAdapter calendarAdapter;
    private LinearLayout todayLayout;
    private LinearLayout tomorrowLayout;
    private LinearLayout lastLayout;


    private TextView todayTime;
    private TextView todayDesc;
    private ImageView arrowIcon;
    private TextView tomorrowTitle;
    private TextView tomorrowDesc;
    private TextView lastTitle;
    private TextView thirdDesc;

    public PlayCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public PlayCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates into this view and sizes every card from the screen width once, during
     * construction; nothing here resizes the cards later.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_calendar, this);

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.rl_container);


        calendarContainer = (LinearLayout) view.findViewById(R.id.ll_calendar);
        // 日历RecyclerView
        calendarRecycler = view.findViewById(R.id.calendar_rcy);
        calendarAdapter = new CalendarAdapter(getContext(), null);

        // 播放日历
        todayLayout = (LinearLayout) view.findViewById(R.id.ll_today);
        LinearLayout todayTitleLayout = (LinearLayout) view.findViewById(R.id.ll_today_title);
        LinearLayout todayBottomLayout = (LinearLayout) view.findViewById(R.id.ll_today_bottom);
        todayTime = (TextView) view.findViewById(R.id.tv_today_time);
        todayDesc = (TextView) view.findViewById(R.id.tv_today_desc);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);

        tomorrowLayout = (LinearLayout) view.findViewById(R.id.ll_tomorrow);
        tomorrowTitle = (TextView) view.findViewById(R.id.tv_tomorrow_title);
        tomorrowDesc = (TextView) view.findViewById(R.id.tv_tomorrow_desc);

        lastLayout = (LinearLayout) view.findViewById(R.id.ll_last);
        lastTitle = (TextView) view.findViewById(R.id.tv_last_title);
        thirdDesc = (TextView) view.findViewById(R.id.tv_third_desc);


        ///////////////////计算尺寸
        int length = (int) (BdUtils.getScreenWidth(getContext()) * 0.392f);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.height = length;
        container.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsCalendar = (RelativeLayout.LayoutParams) calendarContainer.getLayoutParams();
        // Both margins are truncated to ints: with a length of 423 the top margin is 115 and the
        // bottom margin 34.
        paramsCalendar.topMargin = (int) (length * 0.272108843537415f);
        paramsCalendar.bottomMargin = (int) (length * 0.08163265306122448f);
        calendarContainer.setLayoutParams(paramsCalendar);

        // The RecyclerView gets the same margins as the card row, so both display modes occupy the
        // same band of the header.
        RelativeLayout.LayoutParams rcaLayoutParams = (RelativeLayout.LayoutParams) calendarRecycler.getLayoutParams();
        rcaLayoutParams.topMargin = (int) (length * 0.272108843537415f);
        rcaLayoutParams.bottomMargin = (int) (length * 0.08163265306122448f);
        calendarRecycler.setLayoutParams(rcaLayoutParams);

        // Title heights and bottom margins are based on the space left between the already
        // truncated margins. With 423 - 115 - 34 = 274, the title height is 83 and the bottom
        // margin 11.
        LinearLayout.LayoutParams paramsTodayTitle = (LinearLayout.LayoutParams) todayTitleLayout.getLayoutParams();
        paramsTodayTitle.height = (int) ((length - paramsCalendar.topMargin - paramsCalendar.bottomMargin) * 0.305263157894737f);
        todayTitleLayout.setLayoutParams(paramsTodayTitle);

        LinearLayout.LayoutParams paramsTodayBottom = (LinearLayout.LayoutParams) todayBottomLayout.getLayoutParams();
        paramsTodayBottom.bottomMargin = (int) ((length - paramsCalendar.topMargin - paramsCalendar.bottomMargin) * 0.0421052631578947f);
        todayBottomLayout.setLayoutParams(paramsTodayBottom);

        // The tomorrow and last cards repeat the today card's title height and bottom margin, so
        // the rows of all three cards line up.
        LinearLayout.LayoutParams paramsTomorrowTitle = (LinearLayout.LayoutParams) tomorrowTitle.getLayoutParams();
        paramsTomorrowTitle.height = (int) ((length - paramsCalendar.topMargin - paramsCalendar.bottomMargin) * 0.305263157894737f);
        tomorrowTitle.setLayoutParams(paramsTomorrowTitle);

        LinearLayout.LayoutParams paramsTomorrowBottom = (LinearLayout.LayoutParams) tomorrowDesc.getLayoutParams();
        paramsTomorrowBottom.bottomMargin = (int) ((length - paramsCalendar.topMargin - paramsCalendar.bottomMargin) * 0.0421052631578947f);
        tomorrowDesc.setLayoutParams(paramsTomorrowBottom);

        LinearLayout.LayoutParams paramsLastTitle = (LinearLayout.LayoutParams) lastTitle.getLayoutParams();
        paramsLastTitle.height = (int) ((length - paramsCalendar.topMargin - paramsCalendar.bottomMargin) * 0.305263157894737f);
        lastTitle.setLayoutParams(paramsLastTitle);

        LinearLayout.LayoutParams paramsLastBottom = (LinearLayout.LayoutParams) thirdDesc.getLayoutParams();
        paramsLastBottom.bottomMargin = (int) ((length - paramsCalendar.topMargin - paramsCalendar.bottomMargin) * 0.0421052631578947f);
        thirdDesc.setLayoutParams(paramsLastBottom);

        // Card widths are based on the screen width minus SIDE_PADDING_DP converted to pixels.
        int layoutWidth = BdUtils.getScreenWidth(getContext()) - BdUtils.dp2px(SIDE_PADDING_DP);

        // For a layoutWidth of 1008 px, the today card is 399 px wide and the other two are 281 px
        // each with 22 px left margins. That is 1005 px in all, so the row stays within
        // layoutWidth.
        LinearLayout.LayoutParams paramsToday = (LinearLayout.LayoutParams) todayLayout.getLayoutParams();
        paramsToday.width = (int) (layoutWidth * 0.39601138f);
        todayLayout.setLayoutParams(paramsToday);

        LinearLayout.LayoutParams paramsTomorrow = (LinearLayout.LayoutParams) tomorrowLayout.getLayoutParams();
        paramsTomorrow.width = (int) (layoutWidth * 0.27920228f);
        paramsTomorrow.leftMargin = (int) (layoutWidth * 0.022792023f);
        tomorrowLayout.setLayoutParams(paramsTomorrow);

        LinearLayout.LayoutParams paramsLast = (LinearLayout.LayoutParams) lastLayout.getLayoutParams();
        // The last card copies the tomorrow card's width and margin instead of computing them
        // again, so the two stay equal.
        paramsLast.width = paramsTomorrow.width;
        paramsLast.leftMargin = paramsTomorrow.leftMargin;
        lastLayout.setLayoutParams(paramsLast);
    }

    private static final float DESIGN_WIDTH = 750;
    private static final float TODAY_CARD_HEIGHT = 294;
    private static final float CALENDAR_TOP_OFFSET = 80;
    private static final float SIDE_PADDING_DP = 24;
    private static final float ITEM_HEIGHT_DP = 58;
    private static final float CALENDAR_HEIGHT_DP = 190;
    private static final float TITLE_PADDING_DP = 16;

    /**
     * Null or empty data hides the whole view. Otherwise the card row is shown and the
     * RecyclerView hidden, which undoes an earlier setCalendarAdapter call. Click listeners are
     * set again on each call, but a null entry in the list leaves that card's earlier text and
     * listener unchanged.
     */
    public void setCalendarData(final ArrayList<BdDailyInfoData> data, boolean todayBg) {

        if (data == null || data.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            calendarContainer.setVisibility(VISIBLE);
            // 另一套RecycleViewAdapter
            calendarRecycler.setVisibility(GONE);

            // With todayBg the items fill the today, tomorrow and last cards in order; without it,
            // bindListItems skips the today card. The three size branches below exclude each
            // other, and items after the third are ignored.
            if (todayBg) {
                if (data.size() == 1) {

                    todayLayout.setVisibility(VISIBLE);
                    tomorrowLayout.setVisibility(GONE);
                    lastLayout.setVisibility(GONE);

                    final BdDailyInfoData todayData = data.get(0);
                    if (todayData != null) {
                        // A null time or description is shown as empty text.
                        todayTime.setText(todayData.time == null ? "" : todayData.time);
                        todayDesc.setText(todayData.titleDesc == null ? "" : todayData.titleDesc);
                        // The arrow shows only when the item has a link. Without a link, a tap
                        // goes through openItemLink to the item's toast text instead.
                        if (!TextUtils.isEmpty(todayData.link)) {
                            arrowIcon.setVisibility(VISIBLE);
                        } else {
                            arrowIcon.setVisibility(GONE);
                        }
                        todayLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackItemClick(0);
                                openItemLink(todayData);
                            }
                        });
                    }
                }

                // Two items: the today and tomorrow cards are filled and the last card is hidden.
                if (data.size() == 2) {
                    todayLayout.setVisibility(VISIBLE);
                    tomorrowLayout.setVisibility(VISIBLE);
                    lastLayout.setVisibility(GONE);

                    // 展示今天的活动
                    final BdDailyInfoData todayData = data.get(0);
                    if (todayData != null) {
                        todayTime.setText(todayData.time == null ? "" : todayData.time);
                        todayDesc.setText(todayData.titleDesc == null ? "" : todayData.titleDesc);
                        if (!TextUtils.isEmpty(todayData.link)) {
                            arrowIcon.setVisibility(VISIBLE);
                        } else {
                            arrowIcon.setVisibility(GONE);
                        }
                        todayLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackItemClick(0);
                                openItemLink(todayData);
                            }
                        });
                    }

                    // 第二个模块数据
                    final BdDailyInfoData tomorrowData = data.get(1);
                    if (tomorrowData != null) {
                        tomorrowTitle.setText(tomorrowData.time == null ? "" : tomorrowData.time);
                        tomorrowDesc.setText(tomorrowData.titleDesc == null ? "" : tomorrowData.titleDesc);

                        // Only the today card has an arrow; the tomorrow and last cards look the
                        // same whether or not they have a link.
                        tomorrowLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackItemClick(1);
                                openItemLink(tomorrowData);
                            }
                        });
                    }
                }

                // Three or more items: only indexes 0 to 2 are read.
                if (data.size() >= 3) {
                    todayLayout.setVisibility(VISIBLE);
                    tomorrowLayout.setVisibility(VISIBLE);
                    lastLayout.setVisibility(VISIBLE);

                    // 展示今天的活动
                    final BdDailyInfoData todayData = data.get(0);
                    if (todayData != null) {
                        todayTime.setText(todayData.time == null ? "" : todayData.time);
                        todayDesc.setText(todayData.titleDesc == null ? "" : todayData.titleDesc);
                        if (!TextUtils.isEmpty(todayData.link)) {
                            arrowIcon.setVisibility(VISIBLE);
                        } else {
                            arrowIcon.setVisibility(GONE);
                        }
                        todayLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackItemClick(0);
                                openItemLink(todayData);
                            }
                        });
                    }

                    // 第二个模块数据
                    final BdDailyInfoData tomorrowData = data.get(1);
                    if (tomorrowData != null) {
                        tomorrowTitle.setText(tomorrowData.time == null ? "" : tomorrowData.time);
                        tomorrowDesc.setText(tomorrowData.titleDesc == null ? "" : tomorrowData.titleDesc);

                        tomorrowLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackItemClick(1);
                                openItemLink(tomorrowData);
                            }
                        });
                    }

                    // 第三个模块数据
                    final BdDailyInfoData lastData = data.get(2);
                    if (lastData != null) {
                        lastTitle.setText(lastData.time == null ? "" : lastData.time);
                        thirdDesc.setText(lastData.titleDesc == null ? "" : lastData.titleDesc);

                        lastLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackItemClick(2);
                                openItemLink(lastData);
                            }
                        });
                    }
                }
            } else {
                // bindListItems always receives a list already checked to be non-null and
                // non-empty.
                bindListItems(data);

            }

            // The exposure event is sent on every call that shows data, in both card modes.
            HashMap<String, Object> m = new HashMap<>();
            m.put("e_name", "消息中心_活动日历曝光");
            m.put("router", "bd/message/home");
            AnalyseTracker.getInstance().trackEvent("float_start", m);
        }
    }

    /**
     * Switches to the RecyclerView mode: hides the card row, attaches a new horizontal
     * LinearLayoutManager on each call and gives the adapter the new list. Unlike setCalendarData,
     * it neither checks the list for null or emptiness nor changes this view's own visibility, and
     * it sends the exposure event on every call.
     */
    public void setCalendarAdapter(ArrayList<BdDailyInfoData> data, boolean todayBg) {
        calendarContainer.setVisibility(GONE);
        // 另一套RecycleViewAdapter
        calendarRecycler.setVisibility(VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        calendarRecycler.setLayoutManager(linearLayoutManager);

        calendarAdapter.setTodayEnabled(todayBg);
        calendarAdapter.clearData();
        calendarAdapter.setData(data);
        calendarRecycler.setAdapter(calendarAdapter);

        HashMap<String, Object> m = new HashMap<>();
        m.put("e_name", "消息中心_活动日历曝光");
        m.put("router", "bd/message/home");
        AnalyseTracker.getInstance().trackEvent("float_start", m);
    }

    /**
     * An item with no link is not routed. Its toastInfo is shown if present; otherwise the tap has
     * no effect beyond the tracking already done by the caller. A non-empty link goes to
     * RouterUtils.tryOpenRoute.
     */
    private void openItemLink(BdDailyInfoData data) {
        if (TextUtils.isEmpty(data.link)) {
            if (!TextUtils.isEmpty(data.toastInfo)) {
                DToast.showToast(getContext(), data.toastInfo);
            }
            return;
        }

        RouterUtils.tryOpenRoute(getContext(), data.link);
    }

    private static final int MAX_ITEMS = 3;

    /**
     * Fills the tomorrow and last cards from the first two items and hides the today card. One
     * item shows only the tomorrow card; two or more show both, and later items are ignored. The
     * tracked positions are 0 and 1, counted among the items shown.
     */
    private void bindListItems(ArrayList<BdDailyInfoData> listItems) {
        todayLayout.setVisibility(GONE);
        if (listItems.size() == 1) {
            tomorrowLayout.setVisibility(VISIBLE);
            lastLayout.setVisibility(GONE);

            // 第一个模块数据
            final BdDailyInfoData tomorrowData = listItems.get(0);
            if (tomorrowData != null) {
                tomorrowTitle.setText(tomorrowData.time == null ? "" : tomorrowData.time);
                tomorrowDesc.setText(tomorrowData.titleDesc == null ? "" : tomorrowData.titleDesc);

                tomorrowLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackItemClick(0);
                        openItemLink(tomorrowData);
                    }
                });
            }
        }

        if (listItems.size() >= 2) {
            tomorrowLayout.setVisibility(VISIBLE);
            lastLayout.setVisibility(VISIBLE);

            final BdDailyInfoData tomorrowData = listItems.get(0);
            if (tomorrowData != null) {
                tomorrowTitle.setText(tomorrowData.time == null ? "" : tomorrowData.time);
                tomorrowDesc.setText(tomorrowData.titleDesc == null ? "" : tomorrowData.titleDesc);

                tomorrowLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackItemClick(0);
                        openItemLink(tomorrowData);
                    }
                });
            }

            // 第三个模块数据
            final BdDailyInfoData lastData = listItems.get(1);
            if (lastData != null) {
                lastTitle.setText(lastData.time == null ? "" : lastData.time);
                thirdDesc.setText(lastData.titleDesc == null ? "" : lastData.titleDesc);

                lastLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackItemClick(1);
                        openItemLink(lastData);
                    }
                });
            }
        }
    }

    /**
     * Sends the tap with the item's index in the list as its position. In todayBg mode the today
     * card reports 0; without todayBg the tomorrow card does.
     */
    private void trackItemClick(int position) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/message/home");
        eventMap.put("position", position);
        EventTracker.getInstance().trackClick("消息中心_活动日历点击", eventMap);
    }
}
