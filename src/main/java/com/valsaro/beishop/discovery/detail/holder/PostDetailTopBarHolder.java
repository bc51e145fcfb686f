/*
 * Runs the post detail top bar from a view stub. The constructor wires the back and menu buttons
 * and sizes the bar for the status bar. bind fills in the author avatar, name and follow button.
 * onScrollChanged and onOffsetChanged drive the fade-in of the background and the slide-up of the
 * author info; each stores its own value and recomputes from the stored pair, so either can be
 * called first. setBackground blurs a bitmap on a worker thread and shows it behind the bar,
 * falling back to a default drawable.
 */
package com.valsaro.beishop.discovery.detail.holder;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbpoplayer.util.StatusBarUtils;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.beishop.discovery.DiscoveryUrls;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.R2;
import com.valsaro.beishop.discovery.detail.PostDetailPresenter;
import com.valsaro.beishop.discovery.detail.utils.ActivityStateUtils;
import com.valsaro.beishop.discovery.detail.utils.StackBlur;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;
import com.valsaro.beishop.discovery.follow.FollowButton;

import java.util.HashMap;
import java.util.Map;

public class PostDetailTopBarHolder extends ViewStubHolder<PostDetailResult> {

    private static final int DEFAULT_OFFSET = 0;
    public static int sScrollOffset = DEFAULT_OFFSET;

    private int topBarHeight; // 实际Topbar高度
    private int titleOffset; // 原始心得标题坐标
    private int scrollY; // 列表滑动距离
    private PostDetailPresenter.IView callback;
    private String pageKey;
    private PostDetailResult topResult;


    @BindView(R2.id.fl_topbar)
    FrameLayout mTopbar;
    @BindView(R2.id.ll_topbar_container)
    FrameLayout mTopBarContainer;
    @BindView(R2.id.iv_topbar_bg)
    ImageView mIvTopBarBg;
    @BindView(R2.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R2.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R2.id.ll_topbar_user_info)
    LinearLayout mTopBarUserInfo;
    private FollowButton followButton;
    private View followContainer;

    public PostDetailTopBarHolder(ViewStub stub, PostDetailPresenter.IView callback, String pageKey){
        super(stub);
        this.callback = callback;
        this.pageKey = pageKey;
        initViews(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.disc_detail_vs_top;
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.showShareError();
            }
        });
        view.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no bound result, or when deletion is not allowed, it logs an event, shows a
                // toast and returns.
                if (topResult == null || !topResult.mCanDelete) {
                    analyse("");
                    callback.showToast("");
                    return;
                }
                callback.hideLoading();
            }
        });

        followContainer = view.findViewById(R.id.fl_follow_container);
        followButton = view.findViewById(R.id.follow_button);
        followButton.changeStyle();

        // The bar height is 44dp; from Lollipop on, the status bar height is added, the bar frame
        // grows by that amount and its content is pushed down by an equal top margin.
        // updateTopBarAnimation uses this total.
        topBarHeight = DisplayUtils.dp2px(44);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
            ((FrameLayout.LayoutParams)mTopbar.getLayoutParams()).height = statusBarHeight + DisplayUtils.dp2px(44);
            ((FrameLayout.LayoutParams)mTopBarContainer.getLayoutParams()).topMargin = statusBarHeight;

            topBarHeight += statusBarHeight;

        }
        if(getContext() instanceof Activity){
            // Passes color 0 to the status bar helper, only when the context is an Activity.
            StatusBarHelper.setStatusBarColor((Activity) getContext(), 0, false);
        }
    }

    @Override
    public void bind(PostDetailResult model) {
        topResult = model;
        // The avatar, the name and their shared click listener are set only when user info exists;
        // the listener logs a click with the post id and opens the author's member page.
        if (model.user_info != null) {
            ImageLoader.with(getContext()).load(model.user_info.avatar).into(mIvAvatar);
            mTvUserName.setText(model.user_info.nick);
            View.OnClickListener userClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("router", "bd/discovery/member");
                    maps.put("post_id", String.valueOf(model.postId));
                    EventTracker.getInstance().onClick("", maps);
                    HBRouter.open(getContext(), DiscoveryUrls.memberUrl(model.user_info.uid));
                }
            };
            mTvUserName.setOnClickListener(userClickListener);
            mIvAvatar.setOnClickListener(userClickListener);
        }

        // The follow button is hidden when there is no author or the author is the logged-in user;
        // otherwise it targets the author uid, narrowed to int, and shows the result's follow
        // status.
        if(model.user_info == null || model.user_info.uid == AccountManager.getUser().mUId){
            followButton.setVisibility(View.GONE);
        }else{
            followButton.setVisibility(View.VISIBLE);
            followButton.setTargetUid((int)model.user_info.uid);
            followButton.refreshFollowStatus(model.followStatus);
            followButton.setScenceAndPostId(0, pageKey);
        }

    }

    /**
     * Negative scroll is ignored. The background alpha is scrollY divided by (titleOffset −
     * topBarHeight), so it reaches 1 when the title reaches the bar's bottom: a title at 500px, a
     * 100px bar and a 200px scroll give 0.5. The alpha is left unchanged when that span is not
     * positive.
     */
    private void updateTopBarAnimation(int titleOffset, int scrollY){
        if(scrollY < 0){
            return;
        }
        int topbarShowDuration = titleOffset - topBarHeight;

        // The author info starts sliding 15dp after the fade span ends and slides over the next
        // 40dp.
        int showUserInfoOffset = titleOffset - topBarHeight + DisplayUtils.dp2px(15f);
        int userInfoShowDuration = DisplayUtils.dp2px(40f);

        if(topbarShowDuration > 0){
            float alpha = Math.abs(scrollY * 1f / topbarShowDuration);
            mIvTopBarBg.setAlpha(alpha);
        }

        int userInfoHeight = mTopBarUserInfo.getHeight();
        // Until the user info row is measured its height is 0, so the slide waits for a later
        // scroll call.
        if(userInfoHeight <= 0){
            return;
        }
        int bottomMargin = ((FrameLayout.MarginLayoutParams)mTopBarUserInfo.getLayoutParams()).bottomMargin;
        // Before the start, the row and the follow container are hidden by a bottom margin equal
        // to minus the row's height; past the end they sit at margin 0. In these two cases the
        // margin is rewritten only when it differs, which avoids extra layout passes. In between,
        // the margin moves linearly: a 60px row, 20px into the 80px span, gives −60 + 15 = −45.
        if(scrollY < showUserInfoOffset){
            if(bottomMargin != -userInfoHeight){
                ((FrameLayout.MarginLayoutParams)mTopBarUserInfo.getLayoutParams()).bottomMargin = -userInfoHeight;
                ((FrameLayout.MarginLayoutParams)followContainer.getLayoutParams()).bottomMargin = -userInfoHeight;
                mTopBarUserInfo.requestLayout();
                followContainer.requestLayout();
            }
        }else if(scrollY > showUserInfoOffset + userInfoShowDuration){
            if(bottomMargin != 0){
                ((FrameLayout.MarginLayoutParams)mTopBarUserInfo.getLayoutParams()).bottomMargin = 0;
                ((FrameLayout.MarginLayoutParams)followContainer.getLayoutParams()).bottomMargin = 0;
                mTopBarUserInfo.requestLayout();
                followContainer.requestLayout();
            }
        }else{
            ((FrameLayout.MarginLayoutParams)mTopBarUserInfo.getLayoutParams()).bottomMargin = -userInfoHeight + (int)(1f * (scrollY - showUserInfoOffset) / userInfoShowDuration * userInfoHeight);
            ((FrameLayout.MarginLayoutParams)followContainer.getLayoutParams()).bottomMargin = -userInfoHeight + (int)(1f * (scrollY - showUserInfoOffset) / userInfoShowDuration * userInfoHeight);
            mTopBarUserInfo.requestLayout();
            followContainer.requestLayout();
        }
    }

    /**
     * Stores the title offset so later onOffsetChanged calls use it.
     */
    public void onScrollChanged(int titleOffset){
        this.titleOffset = titleOffset;
        updateTopBarAnimation(titleOffset, scrollY);
    }

    public void onOffsetChanged(int scrollY){
        this.scrollY = scrollY;
        updateTopBarAnimation(titleOffset, scrollY);
    }

    /**
     * The blur runs on the thread-pool executor; onPostExecute shows the result on the main thread
     * unless the context's activity is destroyed. A null input bitmap or a null blur result falls
     * back to the default top bar drawable.
     */
    public void setBackground(Bitmap bitmap){

        if (bitmap != null) {
            new AsyncTask<Void, Void, Bitmap>(){
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    return doBlur(voids);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    showBackground(bitmap);
                }

                protected Bitmap doBlur(Void... params) {
                    // 模糊效果
                    return StackBlur.blur(getContext(), bitmap, 15);
                }

                protected void showBackground(Bitmap blurBitmap) {
                    if (ActivityStateUtils.isDestroyed(getContext())) {
                        return;
                    }

                    if (blurBitmap != null) {
                        mIvTopBarBg.setImageBitmap(blurBitmap);
                    } else {
                        mIvTopBarBg.setImageResource(R.drawable.discovery_bg_topbar);
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            mIvTopBarBg.setImageResource(R.drawable.discovery_bg_topbar);
        }
    }

}
