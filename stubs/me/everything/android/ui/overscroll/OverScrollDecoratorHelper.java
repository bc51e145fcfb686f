/*
 * Stand-in for overscroll-decor's helper (me.everything.android.ui.overscroll,
 * OverScrollDecoratorHelper): gives a list an iOS-like over-scroll. Dragging a list past its
 * start or end moves the list with the finger (at a drag resistance), reporting the offset;
 * on release it bounces back to rest, reporting STATE_BOUNCE_BACK, then STATE_IDLE.
 */
package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        return new TouchDecor(recyclerView, orientation == ORIENTATION_HORIZONTAL);
    }

    public static IOverScrollDecor setUpOverScroll(ListView listView) {
        return new TouchDecor(listView, false);
    }

    private static final class TouchDecor implements IOverScrollDecor, View.OnTouchListener {
        private static final float DRAG_RATIO = 3f;
        private static final int BOUNCE_BACK_MS = 300;

        private final View view;
        private final boolean horizontal;
        private IOverScrollUpdateListener listener;
        private int state = IOverScrollState.STATE_IDLE;
        private float lastPos;
        private boolean hasLast;
        private float offset;
        private ValueAnimator bounceBack;

        TouchDecor(View view, boolean horizontal) {
            this.view = view;
            this.horizontal = horizontal;
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setOnTouchListener(this);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void detach() {
            view.setOnTouchListener(null);
            view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }

        private boolean isInAbsoluteStart() {
            return horizontal ? !view.canScrollHorizontally(-1) : !view.canScrollVertically(-1);
        }

        private boolean isInAbsoluteEnd() {
            return horizontal ? !view.canScrollHorizontally(1) : !view.canScrollVertically(1);
        }

        private void setOffset(float value) {
            offset = value;
            if (horizontal) {
                view.setTranslationX(value);
            } else {
                view.setTranslationY(value);
            }
            if (listener != null) {
                listener.onOverScrollUpdate(this, state, value);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = horizontal ? event.getX() : event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastPos = pos;
                    hasLast = true;
                    return false;
                case MotionEvent.ACTION_MOVE: {
                    if (!hasLast) {
                        lastPos = pos;
                        hasLast = true;
                        return false;
                    }
                    float delta = pos - lastPos;
                    lastPos = pos;
                    if (state == IOverScrollState.STATE_IDLE || state == IOverScrollState.STATE_BOUNCE_BACK) {
                        if (delta > 0 && isInAbsoluteStart()) {
                            startDrag(IOverScrollState.STATE_DRAG_START_SIDE);
                        } else if (delta < 0 && isInAbsoluteEnd()) {
                            startDrag(IOverScrollState.STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    float next = offset + delta / DRAG_RATIO;
                    if ((state == IOverScrollState.STATE_DRAG_START_SIDE && next <= 0)
                            || (state == IOverScrollState.STATE_DRAG_END_SIDE && next >= 0)) {
                        // Dragged back past the rest position: the list scrolls normally again.
                        setOffset(0);
                        state = IOverScrollState.STATE_IDLE;
                        if (listener != null) {
                            listener.onOverScrollUpdate(this, state, 0);
                        }
                        return false;
                    }
                    setOffset(next);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hasLast = false;
                    if (state == IOverScrollState.STATE_DRAG_START_SIDE
                            || state == IOverScrollState.STATE_DRAG_END_SIDE) {
                        startBounceBack();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void startDrag(int dragState) {
            if (bounceBack != null) {
                bounceBack.cancel();
            }
            state = dragState;
        }

        private void startBounceBack() {
            state = IOverScrollState.STATE_BOUNCE_BACK;
            bounceBack = ValueAnimator.ofFloat(offset, 0f);
            bounceBack.setDuration(BOUNCE_BACK_MS);
            bounceBack.setInterpolator(new DecelerateInterpolator());
            bounceBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Float) animation.getAnimatedValue());
                }
            });
            bounceBack.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        state = IOverScrollState.STATE_IDLE;
                        setOffset(0f);
                    }
                }
            });
            if (listener != null) {
                listener.onOverScrollUpdate(this, state, offset);
            }
            bounceBack.start();
        }
    }
}
