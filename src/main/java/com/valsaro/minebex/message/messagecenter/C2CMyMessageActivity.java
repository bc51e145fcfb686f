/*
 * Opens one tab of the comment, follow and like messages. onCreate reads "tab_position" from the
 * intent and uses it to set the title. It then posts a MessageBadge with that tab's count cleared.
 * Last, it shows C2CMyMsgCommonFragment with the same index as its type. The tab index must be 0,
 * 1 or 2, which match the fragment's TYPE_COMMENT, TYPE_CONCERN and TYPE_PREFER.
 */
package com.valsaro.minebex.message.messagecenter;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;

import de.greenrobot.event.EventBus;

/**
 * 我的消息 ：评论，关注，喜欢
 */
@Router(bundleName = "Message", isPublic = false, value = {
        "bb/c2c/messages_follow", "bb/c2c/messages_like",
        "bb/c2c/messages_comment", "bb/c2c/messages_super"})
@Deprecated
public class C2CMyMessageActivity extends BaseSwipeBackActivity {

    // Intent extra keys for the unread counts of each tab, read in updateBadge; a missing extra
    // counts as 0.
    public static final String KEY_NEW_COMMENT = "key_new_comment";
    public static final String KEY_NEW_FOLLOW = "key_new_follow";
    public static final String KEY_NEW_LIKE = "key_new_like";


    // Indexed by tab position, so only 0, 1 and 2 are valid; any other position indexes past this
    // array in onCreate.
    private String[] tabTitles = {"评论", "关注", "喜欢"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);

        // Defaults to 0, the comment tab, when the extra is absent.
        int tabPoition = getIntent().getIntExtra("tab_position", 0);
        mActionBar.setTitle(tabTitles[tabPoition]);

        updateBadge(tabPoition);

        openMessageFragment(tabPoition);
    }

    /**
     * 更新Badge
     */
    private void updateBadge(int flag){
        // Recomputes the badge totals as if the opened tab had just been read, and broadcasts them
        // on the default EventBus for any subscriber.
        int commentCount = getIntent().getIntExtra(KEY_NEW_COMMENT, 0);
        int followCount = getIntent().getIntExtra(KEY_NEW_FOLLOW, 0);
        int likeCount = getIntent().getIntExtra(KEY_NEW_LIKE, 0);

        MessageBadge messageBadge = new MessageBadge();
        int total = 0;
        //消除当前badge
        if(flag == 0){//评论页
            commentCount = 0;
        }else if (flag == 1){//关注页
            followCount = 0;
        }else if(flag == 2){//喜欢页
            likeCount = 0;
        }

        messageBadge.mCommentCount = commentCount;
        messageBadge.mFollowCount = followCount;
        messageBadge.mLikeCount = likeCount;
        total = commentCount + followCount + likeCount;
        messageBadge.mNoticeCount = total;

        EventBus.getDefault().post(messageBadge);
    }

    // Passes the tab index to the fragment through KEY_TYPE, which the fragment reads in its
    // onCreate to choose the notice type.
    public void openMessageFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(C2CMyMsgCommonFragment.KEY_TYPE, type);
        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        fragmentSwitcher.showFragment(C2CMyMsgCommonFragment.class.getName(), bundle);

    }
}
