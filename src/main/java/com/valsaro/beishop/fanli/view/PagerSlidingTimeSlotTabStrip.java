/*
 * Shows a horizontally scrolling row of time-slot tabs built from TimeSlotModel entries, each
 * showing a time text, a sub description or a slot image. refreshData rebuilds the row through
 * addTab, which sizes and spaces every tab from the screen width; clicks and selectTab move the
 * highlight through resetTab and highlightTab and keep currentPosition in step. onDraw paints the
 * indicator bar under the tab at currentPosition, optionally sliding it toward the next tab by
 * positionOffset, and draws dividers between tabs. A second strip can be attached: unless this one
 * is the slave, data, selection, listener and scroll requests are forwarded to it, and every
 * scroll change is mirrored onto it. With overScroll on, dragging past either end shifts the whole
 * view and it slides back on release.
 */
package com.valsaro.beishop.fanli.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.fanli.R;
import com.valsaro.beishop.fanli.bean.TimeSlotModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PagerSlidingTimeSlotTabStrip extends HorizontalScrollView {

    /**
     * updateTabWidth splits the screen width evenly only when there are at most this many tabs;
     * longer rows keep the widths addTab gave them.
     */
    private static final int MAX_FIXED_TABS = 4;
    /**
     * Time-text size in sp when a tab shows only its sub description, and the dip size resetTab
     * restores.
     */
    private static final float DEFAULT_TAB_TEXT_SIZE = 16f;
    /**
     * Dip size highlightTab gives the selected tab's time text.
     */
    private static final float SELECTED_TEXT_SIZE = 18F;
    /**
     * Gap in dp before each tab, used both in addTab's fit test and as the margin when the tabs
     * overflow the screen.
     */
    private static final float DEFAULT_MARGIN = 20F;
    /**
     * Outer margin in dp for the first and last tab when the row overflows the screen.
     */
    private static final float EDGE_MARGIN = 12F;

    /**
     * Order matters: the constructor reads index 0 as the text size and index 1 as the text color.
     */
    private static final int[] TEXT_ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};

    /**
     * Fired only from a tab click that changes the selection, not from selectTab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, View view);
    }

    /**
     * Receives every scroll change reported through onScrollChanged.
     */
    interface OnScrollChangeListener {
        void onScrolled(HorizontalScrollView target, int l, int t, int oldl, int oldt);
    }

    private OnTabSelectedListener tabSelectedListener;
    private OnScrollChangeListener scrollChangeListener;

/**
 * When set, stretched over the full view height across the indicator's horizontal span and drawn
 * before the indicator line.
 */
private Drawable indicatorDrawable;

    /**
     * The scroll view's single child; tabs are appended in data order, but a null data entry gets
     * no tab, so later child indices sit one lower than their data index.
     */
    public LinearLayout tabsContainer;
    /**
     * Size of the last non-empty data list, null entries included; 0 makes onDraw and
     * scrollToChild do nothing.
     */
    public int tabCount;
    /**
     * Layout bounds saved when an overscroll drag first shifts the view; an empty rect means no
     * shift is active, which is what isNeedAnimation tests.
     */
    private Rect originalRect = new Rect();

    /**
     * Index of the highlighted tab; refreshData resets it to 0 and it survives instance-state save
     * and restore.
     */
    public int currentPosition = 0;
    /**
     * Fraction of the way from currentPosition toward the next tab; onDraw blends the indicator
     * edges and colors by it, and at 0 the indicator sits exactly under the current tab.
     */
    private float positionOffset = 0;

    private Paint selectedTextPaint;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint indicatorPaint;
    private Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int dividerColor = 0x1A000000;

    private boolean shouldExpand = false;
    private boolean textAllCaps = true;
    private boolean overScroll = false;
    private boolean colorGradualOpen = false;

    /**
     * Set on any tab click; while true, onDraw skips the color blend so clicked selections keep
     * their plain colors.
     */
    private boolean isClicked = false; //用户是否点击了tab
    private boolean indicatorSmoothOpen = false;

    /**
     * Starts in dp and is turned into px in the constructor; scrollToChild subtracts it so the
     * target tab stops this far from the left edge.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int indicatorPadding = 0;
    private int tabPaddingLeftRight = 24;
    private int strokeWidth = 1;
/**
 * Background applied to the selected tab; 0 until the XML attribute or setTabBackground supplies
 * one.
 */
private int tabBackgroundResId;


    /**
     * Starts in sp and is turned into px, then android:textSize can replace it; only the
     * canChangeBig drawing uses it.
     */
    private int textSize = 12;
    private int tabTextSizeSelected = 12;
    /**
     * Extra px added to the selected text size in the canChangeBig drawing, scaled by how far the
     * strip is from the next tab.
     */
    private int textSizeDiff = 0;
    private int textColor = 0xFF666666;
    /**
     * The constructor replaces this default with pstsTextColorSelect, whose fallback is
     * indicatorColor rather than this value.
     */
    private int tabTextColorSelected = 0xFF4965;
    /**
     * Target last passed to smoothScrollTo; scrollToChild skips a request for the same x.
     */
    private int lastScrollX = 0;

    /**
     * When true and a tab view is itself a TextView, onDraw draws that tab's text on the canvas
     * and hides the view.
     */
    private boolean canChangeBig = false;
    private Rect tabTextBounds = new Rect();
    private Rect selectedTextBounds = new Rect();

    /**
     * -1 means no request is pending; otherwise onDraw turns it into indicatorPadding once the
     * view width is known.
     */
    private int pendingIndicatorPadding = -1;

    //数据
    private final ArrayList<TimeSlotModel> timeSlots = new ArrayList<>();
    private Context context;
    /**
     * Background resource highlightTab puts behind the selected tab's description text.
     */
    private int tabTopBackgroundRes;
    private AttributeSet attrs;
    private PagerSlidingTimeSlotTabStrip attachedTabStrip;
    /**
     * When true this strip accepts forwarded calls but does not forward its own data, selection,
     * listener or scroll requests.
     */
    private boolean attachedAsSlave = false;

    private Locale locale;

    /**
     * Takes effect on the next draw; no invalidate is issued here.
     */
    public void setIndicatorDrawable(int indicatorDrawableResId) {
        indicatorDrawable = getResources().getDrawable(indicatorDrawableResId);
    }

    /**
     * Forwarding the same listener lets the attached strip report selections to the same callback.
     */
    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
        if(attachedTabStrip != null && !attachedAsSlave) {
            attachedTabStrip.setTabSelectedListener(listener);
        }
    }

    protected void setIsClicked(boolean isClicked){
        this.isClicked = isClicked;
    }

    /**
     * Attaches the other strip with this one as the forwarding side.
     */
    public void setAttachedTabStrip(PagerSlidingTimeSlotTabStrip attachedTabStrip) {
        setAttachedTabStrip(attachedTabStrip, false);
    }

    /**
     * onScrollChanged mirrors scrolling to the attached strip whatever asSlave is; only the other
     * forwards depend on it.
     */
    public void setAttachedTabStrip(PagerSlidingTimeSlotTabStrip attachedTabStrip, boolean asSlave) {
        this.attachedTabStrip = attachedTabStrip;
        this.attachedAsSlave = asSlave;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public PagerSlidingTimeSlotTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTimeSlotTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public PagerSlidingTimeSlotTabStrip(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to the viewport width when the tabs are narrower than the
        // strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator and dividers would not
        // be painted.
        setWillNotDraw(false);

        this.attrs = attrs;
        this.context = context;

        // init tabstrip tabs container
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // HorizontalScrollView accepts only one child, so every tab goes into tabsContainer
        // instead.
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        tabTextSizeSelected = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSizeSelected, dm);
        indicatorPadding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, indicatorPadding, dm);
        textSizeDiff = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeDiff, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // Both sizes read index 0, so android:textSize sets the normal and the selected size to
        // the same value.
        textSize = a.getDimensionPixelSize(0, textSize);
        tabTextSizeSelected = a.getDimensionPixelSize(0, tabTextSizeSelected);
        textColor = a.getColor(1, textColor);
        // Each TypedArray is recycled before the next obtainStyledAttributes call.
        a.recycle();

        // get custom attrs
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        tabTextColorSelected = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextColorSelect, indicatorColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        overScroll = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsOverScroll, overScroll);
        colorGradualOpen = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsColorGradualOpen, colorGradualOpen);
        indicatorSmoothOpen = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorSmoothOpen, indicatorSmoothOpen);
        indicatorPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorPadding, indicatorPadding);
        textSizeDiff = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTextSizeDiff, textSizeDiff);
        a.recycle();

        // init indicator paint
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        // init divider paint
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(strokeWidth);

        // init selectedText paint
        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);

        // init text paint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        // init background paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        // The field is still null during construction, so the configuration's locale is taken
        // here.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    public void setCanChangeBig(boolean canChange) {
        this.canChangeBig = canChange;
    }

    /**
     * With n tabs, n at most 4, and a known screen width, each tab gets screenWidth / n px, for
     * example 1080 / 3 = 360; the local count comes from the container's children, not from the
     * tabCount field.
     */
    public void updateTabWidth() {
        int tabCount = tabsContainer.getChildCount();
        int mScreenWidth = DisplayUtils.getScreenWidth(getContext());
        if (tabCount <= MAX_FIXED_TABS && mScreenWidth > 0) {
            for (int i = 0; i < tabCount; i++) {
                tabsContainer.getChildAt(i).getLayoutParams().width =
                        mScreenWidth / tabCount;
            }
        }
        // Changing LayoutParams.width in place does not relayout by itself, so a layout pass is
        // requested.
        requestLayout();
    }

    /**
     * Forwarding happens before the empty check, so the attached strip also receives null or empty
     * data; for those this strip keeps its existing tabs unchanged.
     */
    public void refreshData(List<TimeSlotModel> data) {
        if (attachedTabStrip != null && !attachedAsSlave) {
            attachedTabStrip.refreshData(data);
        }
        if (data == null || data.isEmpty())
            return;
        // The position goes back to 0 but no tab is highlighted here; a later selectTab or click
        // does that.
        currentPosition = 0;
        tabsContainer.removeAllViews();
        timeSlots.clear();
        // The strip keeps its own list, so later changes to the caller's list do not alter
        // timeSlots.
        timeSlots.addAll(data);
        tabCount = timeSlots.size();

        for (int i = 0; i < tabCount; i++) {
            TimeSlotModel timeslotItem = timeSlots.get(i);
            if (timeslotItem != null) {
                // Null entries are skipped without a tab, while tabCount still counts them.
                addTab(i, timeslotItem);
            }
        }
    }

    private void addTab(final int position, TimeSlotModel title) {
        View tabView;

        // The container is passed so the inflated root gets LinearLayout params, with attachToRoot
        // false because setTabClickListener adds the view.
        tabView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_time_fanli_slot_tab_item, tabsContainer, false);
        TextView tvTime = (TextView) tabView.findViewById(R.id.tv_time);
        TextView tvDesc = (TextView) tabView.findViewById(R.id.tv_desc);
        ImageView ivSlot = (ImageView) tabView.findViewById(R.id.iv_slot);
        tvTime.setText(title.mTimeDesc);
        // With a slot image, the image replaces the description line.
        if (!TextUtils.isEmpty(title.mSlotImg)) {
            ivSlot.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
            ImageLoader.with(getContext()).load(title.mSlotImg).into(ivSlot);

        }
        // With no time text, the sub description moves into the time view at 16sp and the
        // description view is hidden; otherwise it fills the description view.
        if (TextUtils.isEmpty(title.mTimeDesc)) {
            tvTime.setText(title.mSubDesc);
            tvDesc.setVisibility(GONE);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TAB_TEXT_SIZE);
        } else
        tvDesc.setText(title.mSubDesc);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
        // Every tab gets a fixed 60dp width; updateTabWidth can override it for short rows.
        int tabWidth = BdUtils.dp2px(60f);
        layoutParams.width = tabWidth;

        // Tests whether n tabs, each with a DEFAULT_MARGIN gap before it plus one extra gap, fit
        // the screen; e.g. screen 1080px at density 3 has tab 180 and gap 60, so 4 tabs need
        // 4*(60+180)+60 = 1020 and fit, while 5 need 1260 and do not.
        int totalEmpty = BdUtils.getScreenWidth(AppGlobals.getApplication()) -
                (timeSlots.size() * (BdUtils.dp2px(DEFAULT_MARGIN) + tabWidth) + BdUtils.dp2px(DEFAULT_MARGIN));
        if (totalEmpty > 0) {
            // In the fit case the spare width is split into n+1 equal gaps: with 4 tabs, 1080 -
            // 720 = 360, so every left margin and the last right margin are 360 / 5 = 72px.
            totalEmpty = BdUtils.getScreenWidth(AppGlobals.getApplication()) - timeSlots.size() * tabWidth;
            layoutParams.leftMargin = totalEmpty / (timeSlots.size() + 1);
        } else
            layoutParams.leftMargin = BdUtils.dp2px(DEFAULT_MARGIN);
        // The first tab keeps the equal gap when the row fits, and gets only EDGE_MARGIN (36px at
        // density 3) when it overflows.
        if (position == 0)
            if (totalEmpty > 0)
                layoutParams.leftMargin = totalEmpty / (timeSlots.size() + 1);
            else
                layoutParams.leftMargin = BdUtils.dp2px(EDGE_MARGIN);
        // Only the last tab gets a right margin, closing the row with the same edge rule.
        if (position == (timeSlots.size() - 1))
            if (totalEmpty > 0)
                layoutParams.rightMargin = totalEmpty / (timeSlots.size() + 1);
            else
                layoutParams.rightMargin = BdUtils.dp2px(EDGE_MARGIN);

        tabView.setLayoutParams(layoutParams);
        // setTabClickListener also appends the view, so addTab calls set the child order.
        setTabClickListener(position, tabView);
    }

    /**
     * A click always sets isClicked, even on the already selected tab, but only a change of tab
     * scrolls, restyles and notifies.
     */
    private void setTabClickListener(final int position, View v) {
        v.setFocusable(true);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setIsClicked(true);
                if (currentPosition != position) {
                    scrollToChild(position, 0);
                    // The old tab is reset before currentPosition changes, because resetTab is
                    // given the old index.
                    resetTab(currentPosition);
                    highlightTab(position);
                    currentPosition = position;

                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(position, view);
                    }
                }
            }
        });

        tabsContainer.addView(v);
    }


    /**
     * Forwarding happens before the range check, so the attached strip judges the position against
     * its own data; this call neither scrolls nor notifies the listener.
     */
    public void selectTab(int position) {
        if(attachedTabStrip != null && !attachedAsSlave) {
            attachedTabStrip.selectTab(position);
        }
        // Out-of-range positions leave the current highlight unchanged.
        if (position < 0 || position >= timeSlots.size())
            return;
        resetTab(currentPosition);
        currentPosition = position;
        highlightTab(currentPosition);
    }

    /**
     * The parameter shadows the field; indices outside 0..tabCount-1 are ignored.
     */
    private void highlightTab(int currentPosition) {
        View selectedTab;
        if (currentPosition < 0 || currentPosition >= tabCount) {
            return;
        }
        selectedTab = tabsContainer.getChildAt(currentPosition);
        selectedTab.setBackgroundResource(tabBackgroundResId);
        TextView tvTimeTab = (TextView) selectedTab.findViewById(R.id.tv_time);
        TextView tvDescTab = (TextView) selectedTab.findViewById(R.id.tv_desc);

        // Uses dip units, so the selected time text does not follow the user's font scale the way
        // the sp size set in addTab does.
        tvTimeTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SELECTED_TEXT_SIZE);
        tvDescTab.setBackgroundResource(tabTopBackgroundRes);
        // Only visible TextView children of a LinearLayout tab take the accent color; the color
        // argument is a resource id resolved in setChildrenTextColor.
        if (selectedTab instanceof LinearLayout)
            setChildrenTextColor((LinearLayout) selectedTab, R.color.colorAccent);
        TextView tvDesc = (TextView) selectedTab.findViewById(R.id.tv_desc);
        // Runs after setChildrenTextColor, so the description ends up white, not accent-colored.
        tvDesc.setTextColor(context.getResources().getColor(R.color.white));

    }

    /**
     * Undoes highlightTab for one index: clears both backgrounds and returns the time text to 16
     * dip.
     */
    private void resetTab(int currentPosition) {
        View currentTab;
        if (currentPosition < 0 || currentPosition >= tabCount) {
            return;
        }
        currentTab = tabsContainer.getChildAt(currentPosition);
        TextView tvTimeTab = (TextView) currentTab.findViewById(R.id.tv_time);
        TextView tvDescTab = (TextView) currentTab.findViewById(R.id.tv_desc);
        tvTimeTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TAB_TEXT_SIZE);
        tvDescTab.setBackground(null);
        currentTab.setBackground(null);

        // A tab that is not a LinearLayout keeps whatever text colors it has.
        if (!(currentTab instanceof LinearLayout))
            return;
        LinearLayout currentTabLayout = (LinearLayout) currentTab;
        for (int i = 0; i < currentTabLayout.getChildCount(); i++) {
            View child = currentTabLayout.getChildAt(i);
            if (!(child instanceof TextView) || child.getVisibility() != View.VISIBLE)
                continue;
            TextView tv = (TextView) child;
            int textColor = 0;
            // Colors go by child position inside the tab, not by view id: the first visible
            // TextView child gets text_black and later ones color_8f8f8f.
            if (i == 0)
                textColor = R.color.text_black;
            else
                textColor = R.color.color_8f8f8f;
            tv.setTextColor((getResources().getColor(textColor)));
        }

    }

    /**
     * Takes a color resource id, not a color int, and resolves it for each visible TextView child;
     * hidden children are left alone.
     */
    private void setChildrenTextColor(ViewGroup tab, int color) {
        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            if (!(child instanceof TextView) || child.getVisibility() != View.VISIBLE)
                continue;
            TextView tv = (TextView) child;
            tv.setTextColor((getResources().getColor(color)));
        }

    }

    /**
     * Scrolls so the target tab's left edge, plus offset, lands scrollOffset px from the left;
     * e.g. tab left 800 and scrollOffset 156 give 644, while tab 0 with offset 0 scrolls to its
     * own left with no subtraction.
     */
    public void scrollToChild(int position, int offset) {
        if (attachedTabStrip != null && !attachedAsSlave) {
            attachedTabStrip.scrollToChild(position, offset);
        }
        View tab = tabsContainer.getChildAt(position);
        // getChildAt returns null outside the child range, which also covers an empty container.
        if (tabCount == 0 || tab == null) {
            return;
        }

        int newScrollX = tab.getLeft() + offset;

        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        // Repeated requests for the same x are skipped, but invalidate still runs so the indicator
        // is redrawn.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Overscroll handling runs only when enabled; every other event goes straight to the
        // scroll view.
        if (overScroll && tabsContainer != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger clears the saved bounds, so a release then does not run the
                    // slide-back animation.
                    originalRect.setEmpty();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isNeedAnimation()) {
                        backAnimation();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    // While the view is shifted, the move is consumed so the scroll view does not
                    // also scroll its content.
                    if (isNeedAnimation()) {
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void handleTouchMove(MotionEvent event) {
        float nowX = event.getX();
        // deltaX is the previous x minus the current x, positive when the finger moves left; e.g.
        // 300 then 280 gives 20, and the first move after backAnimation gives 0 because lastMoveX
        // was reset.
        int deltaX = lastMoveX == 0 ? 0 : (int) (lastMoveX - nowX);
        lastMoveX = event.getX();
        setTabScroll(deltaX);
    }


    /**
     * The view is shifted by half the finger movement for a damped pull, e.g. deltaX 20 moves it
     * 10px; the bounds are saved only on the first shift of a drag.
     */
    private void setTabScroll(int deltaX) {
        if (isNeedMove(deltaX)) {
            if (originalRect.isEmpty()) {
                originalRect.set(getLeft(), getTop(), getRight(), getBottom());
            }
            Log.d("tcxw", "left---->" + (getLeft() - deltaX / 2));
            Log.d("tcxw", "right---->" + (getRight() - deltaX / 2));
            // layout() moves the view directly without requesting a layout pass.
            layout(getLeft() - deltaX / 2, getTop(), getRight() - deltaX / 2, getBottom());
        } else {
            // When no shift is allowed, the saved bounds are cleared so a release does not trigger
            // the slide-back.
            originalRect.setEmpty();
        }

    }

    public boolean isNeedAnimation() {
        return !originalRect.isEmpty();
    }

    /**
     * The view is placed back at left 0 at once; the animation, whose deltas are relative to that
     * new spot, starts it drawn at the displaced left and slides it to originalRect.left over
     * 200ms.
     */
    public void backAnimation() {
        TranslateAnimation anim = new TranslateAnimation(getLeft(), originalRect.left, 0, 0);
        anim.setDuration(200);
        this.startAnimation(anim);
        layout(0, originalRect.top, getWidth(), originalRect.bottom);
        // Resetting lastMoveX makes the first move of the next drag produce a zero delta.
        lastMoveX = 0;
        originalRect.setEmpty();
    }


    // 是否需要移动布局  
    public boolean isNeedMove(int deltaX) {
        // offset is the largest horizontal scroll, so scrollX == 0 means the content is at its
        // start and scrollX == offset at its end.
        int offset = tabsContainer.getMeasuredWidth() - getWidth();
        int scrollX = getScrollX();
        int right = getRight();
        // 0是顶端，后面那个是取出外层容器与内层容器的差值  
        Log.d("tcxw", right + "  scrollX----->" + (deltaX / 2));

        // At the start, a pull to the right (negative deltaX) would move the left edge past 0,
        // e.g. left 0 and deltaX -20 give 10 > 0; at the end, a pull to the left, e.g. deltaX 20,
        // brings the right edge inside the width.
        if (scrollX == 0 && getLeft() - (deltaX / 2) > 0) {
            //deltaX 如果大于0向左滑   
            return true;
        } else if(scrollX == offset && getRight() - (deltaX / 2) < getWidth()) {
            return true;
        }


        return false;
    }


    /**
     * downX and downY hold the ACTION_DOWN point; lastMoveX holds the previous move's x, with 0
     * meaning no previous move.
     */
    private float downX;
    private float downY;
    private float lastMoveX;
    private float touchOffsetX;

    /**
     * Scroll changes from flings, drags and smoothScrollTo all pass through here; View.scrollTo
     * does nothing when the position is unchanged, so two strips attached to each other stop after
     * one round.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollChangeListener != null) {
            scrollChangeListener.onScrolled(this, l, t, oldl, oldt);
        }

        if(attachedTabStrip != null) {
            attachedTabStrip.scrollTo(l, t);
        }
    }

    /**
     * Draws, in order, the optional canvas text, the indicator drawable, the indicator line and
     * the dividers on top of the tabs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor and before any data has been loaded.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        int selectedPosition = currentPosition;
        float lineLeft;
        float lineRight;
        indicatorPaint.setColor(indicatorColor);
        View currentTab;
        if (tabsContainer.getChildCount() == 0)
            return;
        else
            currentTab = tabsContainer.getChildAt(selectedPosition);
        // currentPosition can point past the children, for example when a null entry had no tab;
        // nothing is drawn then.
        if (currentTab == null)
            return;
        lineLeft = currentTab.getLeft();
        lineRight = currentTab.getRight();

        //自定义tab中的文字
        if (canChangeBig) {
            // Only runs when the tab view itself is a TextView: its text is drawn centered with a
            // size that grows from textSize by textSizeDiff; e.g. 36px plus 6px at offset 0 gives
            // 42px.
            if (currentTab instanceof TextView) {
                String text = ((TextView) currentTab).getText().toString().trim();
                textPaint.setTextSize(textSize);
                if (positionOffset == 0f) {
                    selectedTextPaint.setColor(tabTextColorSelected);
                } else
                    selectedTextPaint.setColor(textColor);
                selectedTextPaint.setTextSize(textSize + textSizeDiff * (1 - positionOffset));
                selectedTextPaint.getTextBounds(text, 0, text.length(), selectedTextBounds);
                textPaint.getTextBounds(text, 0, text.length(), tabTextBounds);
                // x centers the text bounds in the tab; y puts the baseline below mid-height by
                // the unselected text height divided by 2.3.
                canvas.drawText(text, (currentTab.getWidth() - selectedTextBounds.width()) / 2 + currentTab.getLeft(),
                        height / 2 + (int) (tabTextBounds.height() / 2.3), selectedTextPaint);
            }
            // The selected TextView tab is hidden so only the canvas copy shows, and every other
            // tab is made visible again.
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                if (i == selectedPosition && currentTab instanceof TextView)
                    tabsContainer.getChildAt(selectedPosition).setVisibility(View.INVISIBLE);
                else
                    tabsContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }

        // Blending needs a next tab, so the last tab's indicator does not move.
        if ((positionOffset > 0f) && (selectedPosition < (tabCount - 1))) {
            View nextTab = tabsContainer.getChildAt(selectedPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            if (indicatorSmoothOpen) {
                // sd is 1/p², so p/sd is p³: the left edge trails the right edge, stretching the
                // bar mid-move; at p 0.5 with edges 0..100 moving to 200..300, the left becomes 25
                // and the right 200.
                float sd = (float) (1 / (positionOffset * positionOffset));
                lineLeft = (positionOffset / sd) * nextTabLeft + (1f - (positionOffset / sd)) * lineLeft;
                lineRight = positionOffset * nextTabRight + (1f - positionOffset) * lineRight;
            } else {
                //顶部背景块的坐标的渐变
                lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
                lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
            }
            // Once a click has set isClicked, only setIsClicked(false) brings the blend back.
            if (colorGradualOpen && !isClicked) {
                //字体颜色的渐变
                int selectR = (tabTextColorSelected & 0xff0000) >> 16;
                int selectG = (tabTextColorSelected & 0x00ff00) >> 8;
                int selectB = (tabTextColorSelected & 0x0000ff) >> 0;
                int unselectR = (textColor & 0xff0000) >> 16;
                int unselectG = (textColor & 0x00ff00) >> 8;
                int unselectB = (textColor & 0x0000ff) >> 0;
                int offsetR = (int) ((selectR - unselectR) * positionOffset);
                int offsetG = (int) ((selectG - unselectG) * positionOffset);
                int offsetB = (int) ((selectB - unselectB) * positionOffset);
                //设置下一个tab的渐变
                if (nextTab instanceof TextView) {
                    ((TextView) nextTab).setTextColor(Color.rgb(unselectR + offsetR, unselectG + offsetG, unselectB + offsetB));
                }
                //设置上一个tab的渐变
                if (currentTab instanceof TextView) {
                    ((TextView) currentTab).setTextColor(Color.rgb(selectR - offsetR, selectG - offsetG, selectB - offsetB));
                }
            }
            if (canChangeBig) {
                if (!TextUtils.isEmpty(null)) {
                    selectedTextPaint.setTextSize(textSize + textSizeDiff * (positionOffset));
                    selectedTextPaint.setColor(textColor);
                    selectedTextPaint.getTextBounds((String) null, 0, ((String) null).length(), selectedTextBounds);
                    canvas.drawText(null, (nextTab.getWidth() - selectedTextBounds.width()) / 2 + nextTabLeft,
                            height / 2 + (int) (tabTextBounds.height() / 2.3), selectedTextPaint);
                    tabsContainer.getChildAt(currentPosition + 1).setVisibility(View.INVISIBLE);
                }
            }

        }
        // The pending value is treated as the indicator width, assuming equal tab widths; e.g.
        // width 1080, 4 tabs and 60 give (270 - 60) / 2 = 105px of padding per side, computed here
        // because the width is known only after layout.
        if (pendingIndicatorPadding != -1) {
            indicatorPadding = (int) ((getWidth() / (float) tabCount - pendingIndicatorPadding) / 2);
            pendingIndicatorPadding = -1;
        }
        // draw indicator drawable
        if (indicatorDrawable != null) {
            // Both the drawable and the line drawn next are inset by indicatorPadding on each
            // side; the line fills the bottom indicatorHeight px.
            indicatorDrawable.setBounds((int) (indicatorPadding + lineLeft), 0, (int) (lineRight - indicatorPadding), height);
            indicatorDrawable.draw(canvas);
        }
        // draw indicator line
        canvas.drawRect(indicatorPadding + lineLeft, height - indicatorHeight, lineRight - indicatorPadding, height, indicatorPaint);

        // draw divider
        dividerPaint.setColor(dividerColor);
        // A divider goes at the right edge of each tab but the last, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * No invalidate is issued; onDraw applies the value on its next pass.
     */
    public void setIndicatorPadding(int padding) {
        pendingIndicatorPadding = padding;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * The resource is resolved now, so a later theme or configuration change does not update it.
     */
    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * The value is taken as px with no conversion.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * Applies to the next scrollToChild call; the current scroll is not changed.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    /**
     * onTouchEvent reads it for each event, so the change applies from the next touch.
     */
    public void setOverScroll(boolean overScroll) {
        this.overScroll = overScroll;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTabTextSizeSelected() {
        return tabTextSizeSelected;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTabTextColorSelected() {
        return tabTextColorSelected;
    }

    public boolean isColorGradualOpen() {
        return colorGradualOpen;
    }

    /**
     * Read on each draw; no invalidate is issued.
     */
    public void setColorGradualOpen(boolean colorGradualOpen) {
        this.colorGradualOpen = colorGradualOpen;
    }

    public boolean isIndicatorSmoothOpen() {
        return indicatorSmoothOpen;
    }

    public void setIndicatorSmoothOpen(boolean indicatorSmoothOpen) {
        this.indicatorSmoothOpen = indicatorSmoothOpen;
    }

    /**
     * Only the next highlightTab uses it; the tab already highlighted keeps its old background.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
    }

    /**
     * Like setTabBackground, it takes effect on the next highlight.
     */
    public void setTabTopBackground(int resId) {
        this.tabTopBackgroundRes = resId;
    }

    public int getTabBackground() {
        return tabBackgroundResId;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState; only the index is restored,
        // and tab styling is not reapplied here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so the scroll view's own state is kept alongside the
        // index.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * writeToParcel and the Parcel constructor must write and read in the same order: superclass
     * state first, then currentPosition.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Used only by CREATOR when the state is unparcelled.
         */
        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

}
