/*
 * A like toggle shown as text: a click sends a like or cancel-like request for the bound target
 * and changes the count and selected state at once, rolling them back if the request fails. reset
 * binds the target id, its count text and liked flag. Each request captures the id it was sent
 * for, and its callbacks do nothing once the view has been rebound to another id. A confirmed
 * change is posted as LikeStatusChangedEvent on the default EventBus, and clicks can also be
 * reported to the analytics trackers.
 */
package com.valsaro.beishop.discovery.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.CommentListActivity;
import com.valsaro.beishop.discovery.detail.PostDetailActivity;
import com.valsaro.beishop.discovery.detail.utils.ActivityStateUtils;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;
import com.valsaro.beishop.discovery.home.event.LikeStatusChangedEvent;
import com.valsaro.beishop.discovery.home.model.LikeResult;
import com.valsaro.beishop.discovery.home.request.CancelLikeRequest;
import com.valsaro.beishop.discovery.home.request.FavorLikeRequest;
import com.valsaro.beishop.discovery.home.view.LikeTipPopup;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞控件，处理发起点赞请求及UI显示
 */

@SuppressLint("AppCompatCustomView")
public class LikeTextView extends TextView {

    /**
     * Sent as the business type with both like and cancel requests and carried into LikeStatusChangedEvent;
     * defaults to 1.
     */
    private int bizType = 1;
    /**
     * Passed to TextCountUtils.setCountText on every count update, so a change shows on the next
     * reset or toggle.
     */
    private boolean showPrefix = true;
    /**
     * When false, a like shows no LikeTipPopup; a cancel never shows it either way.
     */
    private boolean showAnimation = true;
    /**
     * 点击事件名
     */
    private String eventName = null;

    //当前绑定的目标id，用以丢弃过期请求的回调
    private int targetId;
    /**
     * Count text as last displayed; applyLikedState and revertLikedState step it by one through
     * TextCountUtils, so it can run ahead of the server while a request is pending.
     */
    private String likeCountText;
    /**
     * Server-confirmed flag: reset sets it and the callbacks change it only on a successful
     * result, so during a pending request it still holds the value from before the click.
     */
    private boolean liked;

    /**
     * Set while the matching request is outstanding and cleared in onComplete; isRequestPending
     * checks both, so at most one request runs at a time, and the failure paths roll back the
     * display only while the matching flag is still set.
     */
    private boolean likeInProgress;
    private boolean cancelInProgress;

    /**
     * The one- and two-argument constructors chain here, so they too install the click handler;
     * the four-argument constructor installs it itself.
     */
    public LikeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupClickListener(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LikeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupClickListener(context);
    }

    public LikeTextView(Context context) {
        this(context, null);
    }

    public LikeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setShowPrefix(boolean showPrefix) {
        this.showPrefix = showPrefix;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * A new id clears both pending flags so the view is clickable at once. For example, with a
     * like on id 5 pending, reset(7, ...) clears likeInProgress, and the later callbacks for 5
     * return early because targetId is now 7. With the same id the flags stay, so a pending
     * request keeps blocking clicks.
     */
    public void reset(int targetId, String likeCountText, boolean liked) {
        if (this.targetId != targetId) {
            likeInProgress = false;
            cancelInProgress = false;
        }
        this.targetId = targetId;
        this.likeCountText = likeCountText;
        this.liked = liked;

        setLikeCount(likeCountText);
        setSelected(liked);
    }

    /**
     * TextCountUtils formats the count with the discovery_like label, honouring showPrefix, and
     * sets it on this view.
     */
    public void setLikeCount(String likeCount) {
        TextCountUtils.setCountText(this,
                likeCount, getResources().getString(R.string.discovery_like), showPrefix);
    }

    private void setupClickListener(Context context) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before dispatch, so a click the pending check then ignores is
                // still reported.
                trackClick();
                if (liked) {
                    requestCancelLike();
                } else {
                    requestLike();
                }
            }
        });
    }

    private void requestLike() {
        if (isRequestPending())
            return;

        if (liked)
            return;

        likeInProgress = true;
        // The popup is gated on the app's current activity, not this view's context, still being
        // alive.
        if (showAnimation && !ActivityStateUtils.isActivityFinished(AppGlobals.getCurrentActivity()))
            new LikeTipPopup(getContext()).show(this);
        // Optimistic update: count and selection change before the server replies.
        applyLikedState();

        // Captured so each callback can tell whether the view was rebound meanwhile.
        final int requestedTargetId = targetId;
        FavorLikeRequest request = new FavorLikeRequest();
        request.setBizType(bizType).setBizId(targetId);
        request.setRequestListener(new ApiRequestListener<LikeResult>() {
            @Override
            public void onSuccess(LikeResult result) {
                if (isDifferentTarget(requestedTargetId))
                    return;

                // liked flips only here; a failed result shows the server message and undoes the
                // optimistic +1 unless onComplete has already cleared likeInProgress.
                if (result.success) {
                    liked = true;
                    EventBus.getDefault().post(new LikeStatusChangedEvent(bizType, targetId, true));
                } else {
                    DToast.showToast(getContext(), result.msg);
                    if (likeInProgress) {
                        revertLikedState();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (isDifferentTarget(requestedTargetId))
                    return;

                likeInProgress = false;
            }

            @Override
            public void onError(Exception e) {
                if (isDifferentTarget(requestedTargetId))
                    return;

                if (likeInProgress) {
                    revertLikedState();
                }
            }
        });
        // Requests go through the host activity's queue when it is a BdBaseActivity, otherwise
        // straight through ApiBlockChecker.
        if (getContext() instanceof BdBaseActivity) {
            ((BdBaseActivity) getContext()).addRequestToQueue(request);
        } else {
            ApiBlockChecker.sendRequest(request);
        }
    }

    /**
     * Mirrors requestLike: it decrements and deselects at once, sends a CancelLikeRequest, sets
     * liked to false only on success, and re-applies the +1 on a failed result or error while
     * cancelInProgress is still set.
     */
    private void requestCancelLike() {
        if (isRequestPending())
            return;

        if (!liked)
            return;

        cancelInProgress = true;
        revertLikedState();

        final int requestedTargetId = targetId;
        CancelLikeRequest request = new CancelLikeRequest();
        request.setBizType(bizType).setBizId(targetId);
        request.setRequestListener(new ApiRequestListener<LikeResult>() {
            @Override
            public void onSuccess(LikeResult result) {
                if (isDifferentTarget(requestedTargetId))
                    return;

                if (result.success) {
                    liked = false;
                    EventBus.getDefault().post(new LikeStatusChangedEvent(bizType, targetId, false));
                } else {
                    DToast.showToast(getContext(), result.msg);
                    if (cancelInProgress) {
                        applyLikedState();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (isDifferentTarget(requestedTargetId))
                    return;

                cancelInProgress = false;
            }

            @Override
            public void onError(Exception e) {
                if (isDifferentTarget(requestedTargetId))
                    return;

                if (cancelInProgress) {
                    applyLikedState();
                }
            }
        });
        if (getContext() instanceof BdBaseActivity) {
            ((BdBaseActivity) getContext()).addRequestToQueue(request);
        } else {
            ApiBlockChecker.sendRequest(request);
        }
    }

    /**
     * Bumps the stored count text by one and selects the view; used for the optimistic like and to
     * undo a failed cancel.
     */
    private void applyLikedState() {
        likeCountText = TextCountUtils.incrementCount(likeCountText);
        setLikeCount(likeCountText);
        setSelected(true);
    }

    /**
     * Lowers the stored count text by one and deselects the view; used for the optimistic cancel
     * and to undo a failed like.
     */
    private void revertLikedState() {
        likeCountText = TextCountUtils.decrementCount(likeCountText);
        setLikeCount(likeCountText);
        setSelected(false);
    }

    private boolean isRequestPending() {
        return likeInProgress || cancelInProgress;
    }

    private boolean isDifferentTarget(int requestedTarget) {
        return targetId != requestedTarget;
    }

    /**
     * A configured eventName wins when the host is an AnalyseActivity; otherwise a post detail
     * host sends its fixed event with post_id set to targetId and flushes AnalyseTracker at once.
     * Other hosts report nothing.
     */
    private void trackClick() {
        if (!TextUtils.isEmpty(eventName) && getContext() instanceof AnalyseActivity) {
            //统一处理事件名
            EventTracker.getInstance().trackEvent(getContext(), eventName, null);
        } else if (getContext() instanceof PostDetailActivity) {
            Map<String, Object> params = new HashMap<>();
            params.put("post_id", targetId);
            EventTracker.getInstance().trackEvent(getContext(), "发现社区内容详情页_评论区块_点赞", params);
            AnalyseTracker.getInstance().flush();
        } else if (getContext() instanceof CommentListActivity) {
        }
    }
}
