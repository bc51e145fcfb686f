/*
 * A follow button with three stacked states (follow, followed, mutual), of which
 * refreshFollowStatus shows exactly one. Taps send an add or cancel follow request, and only a
 * successful response changes the display: it posts FollowStatusEvent on the default EventBus, and
 * every registered button whose targetUid matches, this one included, refreshes in
 * onEventMainThread. The button registers with EventBus when built and unregisters when a
 * BaseActivity host reports its destruction. Requests and analytics read targetUid, scene and
 * postId at tap time, so those come from setTargetUid and setScenceAndPostId.
 */
package com.valsaro.beishop.discovery.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.mine.AddFollowRequest;
import com.valsaro.beishop.discovery.mine.CancelFollowRequest;
import com.valsaro.beishop.discovery.mine.FollowModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FollowButton extends FrameLayout implements BaseActivity.OnActivityLifecycleListener {

    private LinearLayout attentionLayout;
    private LinearLayout alreadyAttentionLayout;
    private LinearLayout mutualAttentionLayout;

    private ImageView followedIcon;
    private TextView bothFollowText;
    private TextView alreadyAttentionText;
    /**
     * Stays 0 until setTargetUid; used both as the request uid and to filter incoming
     * FollowStatusEvents.
     */
    private long targetUid;
    /**
     * -1 until setScenceAndPostId runs; any value other than the two constants below routes
     * analytics to the personal-page event.
     */
    private int scene = -1;
    private static final int SCENE_TOP_NAV = 0;
    private static final int SCENE_AUTHOR_PAGE = 1;

    /**
     * Sent as post_id with the detail-page analytics events.
     */
    private String postId = "";


    public FollowButton(@NonNull Context context) {
        this(context, null);
    }

    public FollowButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, R.layout.disc_follow_button, this);
        attentionLayout = findViewById(R.id.attention);
        alreadyAttentionLayout = findViewById(R.id.alreadyAttention);
        followedIcon = findViewById(R.id.iv_followed);
        mutualAttentionLayout = findViewById(R.id.mutualAttention);
        alreadyAttentionText = findViewById(R.id.alreadyAttentionText);
        bothFollowText = findViewById(R.id.tv_both_follow);

        // Registering for lifecycle callbacks gives the onActivityDestory hook that unregisters
        // from EventBus.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).registerActivityLifecycleListener(this);
        }

        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One listener serves both follow and unfollow: on mSuccess it broadcasts the returned
        // follow_status for targetUid, any non-empty server message is toasted whether or not the
        // call succeeded, and errors toast the exception message.
        final ApiRequestListener listener = new ApiRequestListener<FollowModel>() {

            @Override
            public void onSuccess(FollowModel model) {
                if (model.mSuccess) {
                    EventBus.getDefault().post(new FollowStatusEvent(targetUid, model.follow_status));
                }
                if (!TextUtils.isEmpty(model.mMessage)) {
                    DToast.showToast(context, model.mMessage);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(context, e.getMessage());
            }
        };

        // The visible state does not switch on tap; it waits for the FollowStatusEvent posted
        // after a successful response.
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFollowRequest getAddFollowRequest = new AddFollowRequest();
                getAddFollowRequest.setFollowUid(targetUid);
                getAddFollowRequest.setRequestListener(listener);
                ApiBlockChecker.sendRequest(getAddFollowRequest);
                followAnaylse();
            }
        });
        // The followed and mutual states both unfollow through the same CancelFollowRequest.
        OnClickListener unfollowListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelFollowRequest cancelFollowRequest = new CancelFollowRequest();
                cancelFollowRequest.setFollowUid(targetUid);
                cancelFollowRequest.setRequestListener(listener);
                ApiBlockChecker.sendRequest(cancelFollowRequest);
                unFollowAnaylse();
            }
        };
        mutualAttentionLayout.setOnClickListener(unfollowListener);
        alreadyAttentionLayout.setOnClickListener(unfollowListener);

    }

    public void refreshFollowStatus(int followStatus) {
        // 1 shows followed, 2 shows mutual, and any other value, such as 0, shows follow; each
        // branch hides the other two layouts.
        if (followStatus == 1) {
            alreadyAttentionLayout.setVisibility(VISIBLE);
            attentionLayout.setVisibility(GONE);
            mutualAttentionLayout.setVisibility(GONE);
        } else if (followStatus == 2) {
            mutualAttentionLayout.setVisibility(VISIBLE);
            attentionLayout.setVisibility(GONE);
            alreadyAttentionLayout.setVisibility(GONE);
        } else {
            attentionLayout.setVisibility(VISIBLE);
            alreadyAttentionLayout.setVisibility(GONE);
            mutualAttentionLayout.setVisibility(GONE);
        }
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }


    /**
     * Turns the background, text and icon of the followed and mutual states white; the follow
     * state keeps its layout styling.
     */
    public void changeStyle() {
        alreadyAttentionLayout.setBackgroundResource(R.drawable.shape_radius_attention_white);
        mutualAttentionLayout.setBackgroundResource(R.drawable.shape_radius_attention_white);
        alreadyAttentionText.setTextColor(Color.WHITE);
        bothFollowText.setTextColor(Color.WHITE);
        followedIcon.setImageResource(R.drawable.ic_find_followed_white);
    }

    /**
     * EventBus calls this on the main thread for each posted FollowStatusEvent; events for other
     * uids are ignored, so buttons for different users can share a screen.
     */
    public void onEventMainThread(FollowStatusEvent event) {
        if (event.targetUid == targetUid) {
            refreshFollowStatus(event.followStatus);
        }
    }

    /**
     * Detail-page scenes send their own event with router and postId; any other scene sends the
     * personal-page event with the logged-in user's uid from AccountManager.
     */
    public void followAnaylse() {
        Map params = new HashMap<String, Object>();
        params.put("router", "bd/discovery/member");
        params.put("post_id", postId);
        if (scene == SCENE_AUTHOR_PAGE) {
            EventTracker.getInstance().sendEvent("发现社区内容详情页_关注作者点击", params);
        } else if (scene == SCENE_TOP_NAV) {
            EventTracker.getInstance().sendEvent("发现社区内容详情页_顶部导航栏_关注作者点击", params);
        } else {
            Map params4Member = new HashMap<String, Object>();
            params4Member.put("router", "bd/discovery/member");
            params4Member.put("uid", AccountManager.getUser().mUId);
            EventTracker.getInstance().trackEvent(this, "个人主页关注按钮_点击", params4Member);
        }
    }

    /**
     * Same routing as followAnaylse with unfollow names for the detail-page scenes; the
     * personal-page branch sends the same event name as a follow tap.
     */
    public void unFollowAnaylse() {
        Map params = new HashMap<String, Object>();
        params.put("router", "bd/discovery/member");
        params.put("post_id", postId);
        if (scene == SCENE_AUTHOR_PAGE) {
            EventTracker.getInstance().sendEvent("发现社区内容详情页_取关作者点击", params);
        } else if (scene == SCENE_TOP_NAV) {
            EventTracker.getInstance().sendEvent("发现社区内容详情页_顶部导航栏_取关作者点击", params);
        } else {
            Map params4Member = new HashMap<String, Object>();
            params4Member.put("router", "bd/discovery/member");
            params4Member.put("uid", AccountManager.getUser().mUId);
            EventTracker.getInstance().trackEvent(this, "个人主页关注按钮_点击", params4Member);
        }
    }

    /**
     * scence is expected to be SCENE_TOP_NAV (0) or SCENE_AUTHOR_PAGE (1) for the detail-page
     * analytics events.
     */
    public void setScenceAndPostId(int scence, String postId) {
        this.scene = scence;
        this.postId = postId;
    }


    /**
     * The only lifecycle callback here that does work, and the one place this class unregisters
     * from EventBus.
     */
    @Override
    public void onActivityDestory(Activity activity) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onActivityCreate(Activity activity) {

    }

    public void onActivityStart(Activity activity) {

    }

    public void onActivityResume(Activity activity) {

    }

    public void onActivityPause(Activity activity) {

    }

    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
