/*
 * A floating back-to-top control bound to the list inside a PullZoomRefreshBase, in one of two
 * modes, each inflating its own layout into this frame. setBackToTop shows a plain button once the
 * first visible position reaches showPosition. setBackToTopShowNum shows a counter made of the
 * adapter item id at the first visible position times moneyPerCount; it switches to an icon above
 * maxNum or whenever scrolling stops. Both modes attach scroll listeners only when the wrapped
 * view is a PullZoomRecyclerView, while the position and count helpers also handle a ListView. A
 * click jumps the list to position 0, notifies OnBackTopListener and hides the button, and showing
 * or hiding reaches OnShowListener only when isShowing flips.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.util.LayoutPositionHelper;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase;

public class BdBackToTopButton extends FrameLayout {

    public interface OnShowListener {
        public void onShow();

        public void onHide();
    }

    public interface OnBackTopListener {
        public void onBackTop();
    }

    protected ImageView mImgBackTopIcon;
    protected LinearLayout mImgBackTopNum;
    protected TextView mTopNum, mButtonNum;

    /**
     * Set by either setBackToTop* call; every position, count and selection helper dereferences
     * it, so one of them must run first.
     */
    private PullZoomRefreshBase refreshView;

    /**
     * Compared with the first visible position in simple mode and with the computed number in
     * counter mode.
     */
    private int showPosition;
    private int maxNumber;

    /**
     * Last state reported to showListener, so onShow and onHide fire once per change; it is only
     * updated while a show listener is set.
     */
    private boolean isShowing = false;

    private LinearLayout simpleButton;

    private FrameLayout numButton;

    private OnBackTopListener backTopListener;
    private OnShowListener showListener;

    /**
     * Both animations are shared by the two modes, and their duration is set again before each
     * start.
     */
    private AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
    private AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);

    private static final int FADE_DURATION_MS = 300;

    private static final String TAG = "BdBackToTopButton";

    public BdBackToTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BdBackToTopButton(Context context) {
        this(context, null);
    }

    public BdBackToTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 已废弃，请使用 {@link #setBackToTop(PullZoomRefreshBase,int)}
     *
     * @param pullZoomRefreshBase
     * @param showPosition
     * @param backTopListener
     */
    @Deprecated
    public void setBackToTop(PullZoomRefreshBase pullZoomRefreshBase, int showPosition,
            OnBackTopListener backTopListener) {
        this.backTopListener = backTopListener;
        setBackToTop(pullZoomRefreshBase, showPosition);
    }

    /**
     * Stores the list and threshold, builds the button (it starts GONE) and then hooks scrolling.
     */
    public void setBackToTop(PullZoomRefreshBase pullZoomRefreshBase, int showPosition) {
        this.refreshView = pullZoomRefreshBase;
        this.showPosition = showPosition;
        setupSimpleButton();
        attachScrollListener();
    }

    private void setupSimpleButton() {
        // 简单按钮
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top, this);
        // Looked up in this frame after inflation; the cast needs a LinearLayout under that id in
        // the simple layout.
        simpleButton = (LinearLayout) findViewById(R.id.img_back_top);
        simpleButton.setVisibility(View.GONE);
        simpleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(0);

                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
                hideSimpleButton();
            }
        });
    }

    private void attachScrollListener() {
        if (refreshView instanceof PullZoomRecyclerView) {
            RecyclerView listView = ((PullZoomRecyclerView)refreshView).getRefreshableView();
            // setOnScrollListener replaces any listener set earlier through the same setter,
            // unlike addOnScrollListener in counter mode. Both branches apply the same threshold
            // check.
            listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dx > 0 || dy > 0) {
                        updateSimpleVisibilityOnScroll();
                    } else {
                        updateSimpleVisibility();
                    }
                }
            });
        }
    }

    /**
     * @param pullZoomRefreshBase
     * @param showPosition
     * @param maxNum 最大显示数字
     */
    public void setBackToTopShowNum(final PullZoomRefreshBase pullZoomRefreshBase, final int showPosition, final int maxNum) {
        // Passes a multiplier of 1, so the counter is the raw item id.
        setBackToTopShowNum(pullZoomRefreshBase, showPosition, maxNum, 1);
    }

    public void setBackToTopShowNum(final PullZoomRefreshBase pullZoomRefreshBase, final int showPosition, final int maxNum,
            final int moneyPerCount) {
        this.refreshView = pullZoomRefreshBase;
        this.showPosition = showPosition;
        // 带数字的按钮
        setupNumButton();

        attachNumScrollListener(maxNum, moneyPerCount);
    }

    private void setupNumButton() {
        // 带数字的按钮
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top_show_num, this);
        numButton = (FrameLayout) findViewById(R.id.img_back_top);
        mImgBackTopIcon = (ImageView) findViewById(R.id.img_back_top_icon);
        mImgBackTopNum = (LinearLayout) findViewById(R.id.img_back_top_num);
        mTopNum = (TextView) findViewById(R.id.top_num);
        mButtonNum = (TextView) findViewById(R.id.botton_num);

        numButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(0);
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }

                hideNumButton();
            }
        });
    }

    /**
     * Clicks the simple button if it exists, otherwise the counter button; with neither set up,
     * nothing happens.
     */
    public void invokeReallyPerformClick() {
        if (simpleButton != null) {
            simpleButton.performClick();
            return;
        }
        if (numButton != null) {
            numButton.performClick();
            return;
        }
    }

    /**
     * @param numMax 最大数量
     * @param moneyPerCount 每项对应的计数倍数
     */
    private void attachNumScrollListener(final int numMax, final int moneyPerCount) {
        maxNumber = numMax;
        if (refreshView instanceof PullZoomRecyclerView) {
            RecyclerView listView = ((PullZoomRecyclerView)refreshView).getRefreshableView();
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Settling refreshes the counter, and idle switches to the icon form. Dragging
                    // is covered by onScrolled, which refreshes on every scroll step.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            updateNumDisplay(moneyPerCount);
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            updateNumDisplayOnIdle(moneyPerCount);
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateNumDisplay(moneyPerCount);
                }
            });
        }
    }

    private void showNumButton() {
        numButton.setVisibility(View.VISIBLE);
        if (showListener != null) {
            if (!isShowing) {
                isShowing = true;
                showListener.onShow();
            }
        }
    }

    private void hideNumButton() {
        numButton.setVisibility(View.GONE);
        if (showListener != null) {
            if (isShowing) {
                isShowing = false;
                showListener.onHide();
            }
        }
    }

    private void showSimpleButton() {
        simpleButton.setVisibility(View.VISIBLE);
        if (showListener != null) {
            if (!isShowing) {
                isShowing = true;
                showListener.onShow();
            }
        }
    }

    private void hideSimpleButton() {
        simpleButton.setVisibility(View.GONE);
        if (showListener != null) {
            if (isShowing) {
                isShowing = false;
                showListener.onHide();
            }
        }
    }

    /**
     * Three bands: above maxNumber only the icon shows; from showPosition up to maxNumber the
     * counter shows, fading in if it was hidden; below showPosition it fades out. With
     * showPosition 5, maxNumber 100, item id 12 and a multiplier of 2, the value is 24, so mTopNum
     * shows 24 and mButtonNum shows 100.
     */
    private void updateNumDisplay(int moneyPerCount) {
        int firstVisiblePosition = getFirstVisiblePosition();
        int money = computeItemNumber(firstVisiblePosition, moneyPerCount);
        if (money > maxNumber) {
            // 超过最大数量时只显示图标
            showNumButton();
            mImgBackTopNum.setVisibility(View.GONE);
            mImgBackTopIcon.setVisibility(View.VISIBLE);
        } else if (money >= this.showPosition) {
            // isShown also reflects hidden ancestors, so the fade runs only when the button was
            // not effectively on screen.
            if (!numButton.isShown()) {
                showNumButton();
                fadeInAnim.setDuration(FADE_DURATION_MS);
                numButton.startAnimation(fadeInAnim);
            }
            mImgBackTopNum.setVisibility(View.VISIBLE);
            mImgBackTopIcon.setVisibility(View.GONE);
            // 显示当前数量与最大数量
            mTopNum.setText(money + "");
            mButtonNum.setText(maxNumber + "");
        } else {
            if (numButton.isShown()) {
                hideNumButton();
                fadeOutAnim.setDuration(FADE_DURATION_MS);
                numButton.startAnimation(fadeOutAnim);
            }
        }
    }

    /**
     * When scrolling stops, any value at or above showPosition shows the icon instead of the
     * numbers, and visibility changes here without a fade.
     */
    private void updateNumDisplayOnIdle(int moneyPerCount) {
        int money = computeItemNumber(getFirstVisiblePosition(), moneyPerCount);
        if (money >= showPosition) {
            showNumButton();
            mImgBackTopNum.setVisibility(View.GONE);
            mImgBackTopIcon.setVisibility(View.VISIBLE);
        } else {
            hideNumButton();
        }
    }

    private void updateSimpleVisibility() {
        // Reaching the threshold fades the button in, and dropping below it fades it out; the
        // animation runs only on an actual change.
        if (getFirstVisiblePosition() >= showPosition) {
            if (!simpleButton.isShown()) {
                showSimpleButton();
                fadeInAnim.setDuration(FADE_DURATION_MS);
                simpleButton.startAnimation(fadeInAnim);
            }
        } else {
            if (simpleButton.isShown()) {
                hideSimpleButton();
                fadeOutAnim.setDuration(FADE_DURATION_MS);
                simpleButton.startAnimation(fadeOutAnim);
            }
        }
    }
    private void updateSimpleVisibilityOnScroll() {
        if (getFirstVisiblePosition() >= showPosition) {
            if (!simpleButton.isShown()) {
                showSimpleButton();
                fadeInAnim.setDuration(FADE_DURATION_MS);
                simpleButton.startAnimation(fadeInAnim);
            }
        } else {
            if (simpleButton.isShown()) {
                hideSimpleButton();
                fadeOutAnim.setDuration(FADE_DURATION_MS);
                simpleButton.startAnimation(fadeOutAnim);
            }
        }
    }

    /**
     * Handles a ListView and the three RecyclerView layout managers, delegating staggered grids to
     * LayoutPositionHelper. Any other view gives 0, so the button stays hidden for thresholds
     * above 0.
     */
    private int getFirstVisiblePosition() {
        View view = refreshView.getRefreshableView();
        if (view instanceof ListView) {
            return ((ListView) view).getFirstVisiblePosition();
        } else if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return LayoutPositionHelper.findFirstStaggeredPosition(layoutManager);
            }
        }
        return 0;
    }

    /**
     * Same dispatch as getFirstVisiblePosition, for the last visible item.
     */
    private int getLastVisiblePosition() {
        View view = refreshView.getRefreshableView();
        if (view instanceof ListView) {
            return ((ListView) view).getLastVisiblePosition();
        } else if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return LayoutPositionHelper.findLastStaggeredPosition(layoutManager);
            }
        }
        return 0;
    }

    /**
     * Uses the adapter's item id at that position, not the position itself, multiplied by
     * moneyPerCount and cast to int: an id of 7 with a multiplier of 3 gives 21. The adapter is
     * dereferenced, so one must be set; other view types give 0.
     */
    private int computeItemNumber(int firstVisiblePosition, int moneyPerCount) {
        int adapterCount = 0;
        View view = refreshView.getRefreshableView();
        if (view instanceof ListView) {
            adapterCount = (int) (((ListView) view).getAdapter().getItemId(firstVisiblePosition) * moneyPerCount);
        } else if (view instanceof RecyclerView) {
            adapterCount = (int) (((RecyclerView) view).getAdapter().getItemId(firstVisiblePosition) * moneyPerCount);
        }
        return adapterCount;
    }

    private void setSelection(int position) {
        // Jumps without animation: setSelection on a ListView, scrollToPosition on a RecyclerView.
        View view = refreshView.getRefreshableView();
        if (view instanceof ListView) {
            ((ListView)view).setSelection(position);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView)view).scrollToPosition(position);
        }
    }

    /**
     * Replaces any listener given earlier, including one passed to the deprecated setBackToTop
     * overload.
     */
    public void setOnBackTopListener(OnBackTopListener listener) {
        this.backTopListener = listener;
    }

    /**
     * Takes effect from the next visibility change; isShowing is not reset when the listener is
     * replaced.
     */
    public void setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
    }
}
