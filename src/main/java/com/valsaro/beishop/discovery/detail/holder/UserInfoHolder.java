/*
 * Shows a post author's avatar, nickname and optional relation tag, and controls a follow button.
 * The post id comes in through the constructor and is sent with author-click events. bind() limits
 * the name width so that it fits beside the tag. It routes avatar and name taps to the author's
 * member page. The follow button is hidden when the author is the logged-in user; otherwise it is
 * set up for that author.
 */
package com.valsaro.beishop.discovery.detail.holder;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.discovery.DiscoveryUrls;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.follow.FollowButton;

import java.util.HashMap;
import java.util.Map;

public class UserInfoHolder extends RecyclerHolder<PostDetailResult.UserInfo> {

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_HIGHLIGHT = 1;

    @BindView(R2.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.follow_button)
    FollowButton mFollowButton;
    @BindView(R2.id.tv_relation_tag)
    TextView mTvRelationTag;

    /**
     * Given once at construction. It is sent with author clicks and passed to the follow button.
     */
    private String postId;

    public UserInfoHolder(ViewGroup parent, String postId) {
        super(parent, R.layout.discovery_list_post_detail_user_info);
        this.postId = postId;
    }

    @Override
    public void bind(final PostDetailResult.UserInfo data) {
        if (data == null) return;
        ImageLoader.with(getContext()).load(data.avatar).into(mIvAvatar);
        mTvName.setText(data.nick);
        if (!TextUtils.isEmpty(data.relationTag)) {
            // The name's maximum width is the screen width minus 220 dp when a tag is shown, and
            // minus 135 dp when it is not. For example, on a screen 1080 px wide with 3 px per dp,
            // this gives 1080 - 660 = 420 px with a tag and 1080 - 405 = 675 px without one.
            mTvName.setMaxWidth(DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(220.0F));
            mTvRelationTag.setVisibility(View.VISIBLE);
            mTvRelationTag.setText(data.relationTag);
        } else {
            mTvName.setMaxWidth( DisplayUtils.getScreenWidth(AppGlobals.getApplication())- DisplayUtils.dp2px(135.0F));
            mTvRelationTag.setVisibility(View.GONE);
        }

        // One listener serves both the avatar and the name, so a tap on either opens the same page
        // and logs the same event.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HBRouter.open(getContext(), DiscoveryUrls.memberUrl(data.uid));

                Map<String, Object> properties = new HashMap<>();
                // This calls EventTracker directly with a fixed router value, instead of going
                // through analyse(), so the holder's router field has no effect here.
                properties.put("router", "bd/discovery/detail");
                properties.put("post_id", postId);
                EventTracker.getInstance().track("发现社区内容详情页_作者点击", properties);
            }
        };
        mIvAvatar.setOnClickListener(listener);
        mTvName.setOnClickListener(listener);

        // The follow button is shown again in the else branch, because a recycled row may have
        // hidden it for the user's own post.
        if (data.uid == AccountManager.getUser().mUId) {
            mFollowButton.setVisibility(View.GONE);
        } else {
            mFollowButton.setVisibility(View.VISIBLE);
            // The target uid and the follow flag are set before the scene and post id on each
            // bind, so a recycled button reflects the current author.
            mFollowButton.setTargetUid(data.uid);
            mFollowButton.refreshFollowStatus(data.flag);
            mFollowButton.setScenceAndPostId(1, postId);
        }
    }
}
