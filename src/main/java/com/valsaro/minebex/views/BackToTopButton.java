package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.recyclerview.util.LayoutPositionHelper;

/**
 * A "back to top" button for a list: hidden near the top, shown once the first visible row is at
 * or past showPosition (for a scroll view: once it is scrolled more than its own height). A tap
 * jumps the list to the top, tells the OnBackTopListener and hides the button. The numbered form
 * also shows the last visible row against the total ("12" over "80").
 */
public class BackToTopButton extends FrameLayout {

    public interface OnBackTopListener {
        void onBackTop();
    }

    public interface OnShowListener {
        void onShow();

        void onHide();
    }

    private View button;
    private TextView topNum;
    private TextView bottomNum;
    private View list;
    private int showPosition;
    private int totalCount;
    private boolean showing;
    private OnBackTopListener backTopListener;
    private OnShowListener showListener;

    public BackToTopButton(Context context) {
        super(context);
    }

    public BackToTopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackToTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBackTopListener(OnBackTopListener listener) {
        backTopListener = listener;
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setBackToTop(PullToRefreshBase<?> refreshView, int showPosition) {
        bind(refreshView.getRefreshableView(), showPosition, R.layout.layout_back_to_top);
    }

    /** The numbered button: the last visible row over totalCount. */
    public void setBackToTopShowNum(PullToRefreshBase<?> refreshView, int showPosition, int totalCount) {
        this.totalCount = totalCount;
        bind(refreshView.getRefreshableView(), showPosition, R.layout.layout_back_to_top_show_num);
        topNum = findViewById(R.id.top_num);
        bottomNum = findViewById(R.id.botton_num);
    }

    private void bind(View list, int showPosition, int layout) {
        this.list = list;
        this.showPosition = showPosition;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this);
        button = findViewById(R.id.img_back_top);
        button.setVisibility(GONE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollListToTop();
                if (backTopListener != null) {
                    backTopListener.onBackTop();
                }
                setShowing(false);
            }
        });
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    update(LayoutPositionHelper.findFirstVisiblePosition(lm), LayoutPositionHelper.findLastVisiblePosition(lm));
                }
            });
        } else if (list instanceof AbsListView) {
            ((AbsListView) list).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    AbsListView lv = (AbsListView) BackToTopButton.this.list;
                    update(lv.getFirstVisiblePosition(), lv.getLastVisiblePosition());
                }
            });
        } else if (list instanceof ScrollView) {
            list.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View v = BackToTopButton.this.list;
                    setShowing(v.getScrollY() > v.getHeight());
                }
            });
        }
    }

    private void update(int first, int last) {
        setShowing(first != RecyclerView.NO_POSITION && first >= showPosition);
        if (topNum != null && last >= 0) {
            topNum.setText(String.valueOf(last + 1));
            bottomNum.setText(String.valueOf(totalCount));
        }
    }

    private void setShowing(boolean show) {
        if (button == null || show == showing) {
            return;
        }
        showing = show;
        button.setVisibility(show ? VISIBLE : GONE);
        if (showListener != null) {
            if (show) {
                showListener.onShow();
            } else {
                showListener.onHide();
            }
        }
    }

    private void scrollListToTop() {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(0);
        } else if (list instanceof AbsListView) {
            ((AbsListView) list).setSelection(0);
        } else if (list instanceof ScrollView) {
            ((ScrollView) list).scrollTo(0, 0);
        }
    }
}
