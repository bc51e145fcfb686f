/*
 * Connects the views of a TopicHomeActivity layout to the activity's fields and later clears them.
 * A constructor looks up each view id under a root view and stores the result in the matching
 * target field, so the activity must already have its content view set. unbind then drops the
 * reference to the activity and nulls every field the constructor filled, and it may run only once
 * per binding.
 */
package com.valsaro.beishop.discovery.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.view.PagerSlidingNumClickableTabStrip;
import com.valsaro.beishop.bdbase.view.PullToRefreshNestedScrollView;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.topic.widget.AvatarGroupView;

public class TopicHomeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that is how a second
     * unbind is detected.
     */
    private TopicHomeActivity target;

    /**
     * Uses the window's decor view as the search root, so every bound id must be somewhere in the
     * activity's whole window hierarchy.
     */
    @UiThread
    public TopicHomeActivity_ViewBinding(TopicHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds twenty fields from the given root. Every lookup is required: if an id is missing,
     * Butter Knife's Utils throws with the quoted field description in its message. The AsType
     * variants also fail when the found view is not of the given class.
     */
    @UiThread
    public TopicHomeActivity_ViewBinding(TopicHomeActivity target, View source) {
        this.target = target;

        // Plain findRequiredView calls (this one, mFlPublish, mFlPublish2 and mFlPublishGuide)
        // return a View without any type check.
        target.mFlTopBar = Utils.findRequiredView(source, R.id.fl_top_bar, "field 'mFlTopBar'");
        target.mIvTopBarBackground = Utils.findRequiredView(source, R.id.iv_top_bar_background, "field 'mIvTopBarBackground'");
        target.mTvTopBarTopicName = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_topic_name, "field 'mTvTopBarTopicName'", TextView.class);
        target.mIvTopicBackground = Utils.findRequiredViewAsType(source, R.id.iv_topic_background, "field 'mIvTopicBackground'", ImageView.class);
        target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_scroll_view, "field 'mPullToRefreshScrollView'", PullToRefreshNestedScrollView.class);
        target.mTvTopicName = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'mTvTopicName'", TextView.class);
        // The id here is av while the field is mAvatarGroupView, so look this binding up by id
        // when renaming layout views.
        target.mAvatarGroupView = Utils.findRequiredViewAsType(source, R.id.av, "field 'mAvatarGroupView'", AvatarGroupView.class);
        target.mTvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'mTvJoin'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvExpandContent = Utils.findRequiredViewAsType(source, R.id.tv_expand_content, "field 'mTvExpandContent'", TextView.class);
        target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.psts_tabs, "field 'mPagerSlidingTabStrip'", PagerSlidingNumClickableTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerAnalyzer.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.em_empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mFlPublish = Utils.findRequiredView(source, R.id.fl_publish, "field 'mFlPublish'");
        target.mTvPublishBtn = Utils.findRequiredViewAsType(source, R.id.tv_publish_btn, "field 'mTvPublishBtn'", TextView.class);
        target.mllPublishMore = Utils.findRequiredViewAsType(source, R.id.ll_publish_more, "field 'mllPublishMore'", LinearLayout.class);
        target.mTvReadMore = Utils.findRequiredViewAsType(source, R.id.tv_read_more, "field 'mTvReadMore'", TextView.class);
        target.mFlPublish2 = Utils.findRequiredView(source, R.id.fl_publish2, "field 'mFlPublish2'");
        target.mTvPublishBtn2 = Utils.findRequiredViewAsType(source, R.id.tv_publish_btn2, "field 'mTvPublishBtn2'", TextView.class);
        target.mFlPublishGuide = Utils.findRequiredView(source, R.id.fl_publish_guide, "field 'mFlPublishGuide'");
    }

    /**
     * At most one call per binding. CallSuper means any subclass override must still call this
     * body.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local so the field can be cleared first and the views released
        // through the local.
        TopicHomeActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the twenty fields bound in the constructor, in the same order, so the activity
        // holds no view references after unbinding.
        target.mFlTopBar = null;
        target.mIvTopBarBackground = null;
        target.mTvTopBarTopicName = null;
        target.mIvTopicBackground = null;
        target.mPullToRefreshScrollView = null;
        target.mTvTopicName = null;
        target.mAvatarGroupView = null;
        target.mTvJoin = null;
        target.mTvContent = null;
        target.mTvExpandContent = null;
        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;
        target.mEmptyView = null;
        target.mFlPublish = null;
        target.mTvPublishBtn = null;
        target.mllPublishMore = null;
        target.mTvReadMore = null;
        target.mFlPublish2 = null;
        target.mTvPublishBtn2 = null;
        target.mFlPublishGuide = null;
    }
}
