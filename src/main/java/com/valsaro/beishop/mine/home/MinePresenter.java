/*
 * Loads the data for the mine page and pushes it to an IView. The user info request caches profile
 * fields in preferences, picks at most one prompt and then reloads recommendations. The home menu
 * config is also loaded. Recommendations are fetched in pages. User info and config requests go
 * through the base presenter's queue, while recommend requests are sent directly, one at a time.
 * pageIndex counts the pages received since the last reset and tells the view whether a result is
 * the first page.
 */
package com.valsaro.beishop.mine.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BasePresenter;
import com.valsaro.beishop.bdbase.NotificationSettingsHelper;
import com.valsaro.beishop.bdbase.dialog.NotificationDialogHelper;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.mine.home.model.MineRecommendResult;
import com.valsaro.beishop.mine.home.request.MineGetRecommendRequest;

import java.util.List;

public class MinePresenter extends BasePresenter {

    public static final int TYPE_RECOMMEND = 1;
    public static final int PAGE_START = 0;
    /**
     * Device id read once when the class loads; it is appended to the evaluation preference key so
     * that flag is stored per device.
     */
    public static final String userSuffix = DeviceUtils.getUdid(AppGlobals.getApplication());


    private MineGetRecommendRequest recommendRequest;
    private IView view;
    private int pageIndex;
    boolean hasMore = true;

    public MinePresenter(IView view) {
        this.view = view;
        pageIndex = PAGE_START;
    }

    /**
     * Queues a user info request. An error only calls onRefreshComplete, while a non-null success
     * caches the profile, may show a prompt and reloads recommendations from the first page.
     */
    public void finishRequests() {
        UserInfoGetRequest userInfoRequest = new UserInfoGetRequest();
        userInfoRequest.setRequestListener(new ApiRequestListener<BdUserInfo>() {
            @Override
            public void onSuccess(BdUserInfo bdUserInfo) {
                handleUserInfo(bdUserInfo);
            }

            public void handleUserInfo(BdUserInfo result) {
                // The view is updated even with a null result, but every later step needs the
                // result to be non-null.
                view.onUpdate(result);

                if (result != null) {
                    // Empty nick, avatar and border values keep the cached ones, while shop id,
                    // invite code and shop card are always written.
                    if (!TextUtils.isEmpty(result.mNick))
                        PreferenceUtils.put(AppGlobals.getApplication(), "bd_user_nick", result.mNick);
                    if (!TextUtils.isEmpty(result.mAvatar))
                        PreferenceUtils.put(AppGlobals.getApplication(), "bd_user_avatar", result.mAvatar);
                    if (!TextUtils.isEmpty(result.mAvatarBorder))
                        PreferenceUtils.put(AppGlobals.getApplication(), "bd_user_avatar_border", result.mAvatarBorder);
                    PreferenceUtils.put(AppGlobals.getApplication(), "bd_user_shop_id", result.shopId);
                    PreferenceUtils.put(AppGlobals.getApplication(), "bd_user_offer_code", result.inviteCode);

                    PreferenceUtils.put(AppGlobals.getApplication(), "bd_user_shop_card", result.mShopCard);

                    SharedPreferences sp = AppGlobals.getApplication().getSharedPreferences("mine_guide_5170", Context.MODE_PRIVATE);
                    int guide = sp.getInt("mine_guide_5170", 0);
                    // The guide flag is only read here and defaults to 0 when never set, and 0
                    // shows the guide in place of every other prompt.
                    if(guide == 0){
                        view.showGuide();
                    }else{
                        // Priority goes lucky group alert first, then the notification dialog when
                        // notifications are off and the helper allows it, then the evaluation when
                        // a reminder is due, a feedback URL exists and the per-device flag is not
                        // false; at most one of these is shown.
                        if (result.mLuckyGroupAlertInfo != null) {
                            view.onLuckyGroupAlertShow(result.mLuckyGroupAlertInfo);
                        } else if (!NotificationSettingsHelper.isNotificationEnabled(AppGlobals.getApplication())
                                && NotificationDialogHelper.Companion.showIfNeeded()) {
                            view.showNotifyDialog();
                        }else if (result.mNeedRemind && !TextUtils.isEmpty(result.mFeedBackURL) &&
                                PreferenceUtils.getBoolean(AppGlobals.getApplication(), "bd_user_need_evaluation" + userSuffix, true)) {
                            view.onEvaluation(result.mFeedBackURL);
                        }
                    }
                    resetAndRefresh();
                }
            }

            @Override
            public void onError(Exception e) {
                view.onRefreshComplete();
            }

            @Override
            public void onComplete() {

            }
        });
        addRequestToQueue(userInfoRequest);
    }

    public void loadHomeConfig() {
        MineHomeConfigRequest request = new MineHomeConfigRequest();
        request.setRequestListener(new ApiRequestListener<MineHomeConfigResult>() {
            @Override
            public void onSuccess(MineHomeConfigResult mineHomeConfigResult) {
                handleHomeConfig(mineHomeConfigResult);
            }

            public void handleHomeConfig(MineHomeConfigResult data) {
                // The menus reach the view only on a successful reply; a failed reply is dropped,
                // and request errors go to the shared exception handler.
                if(data.mSuccess){
                    view.onTabUpdate(data.mMenus);
                }
            }

            @Override
            public void onError(Exception e) {
                HandlerExceptionUtils.handleException(e);
            }

            @Override
            public void onComplete() {

            }
        });
        addRequestToQueue(request);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getRecommendType() {
        return TYPE_RECOMMEND;
    }

    /**
     * Finishing the running request and clearing the field lets requestRecommend get past its
     * guard and send a new first-page request.
     */
    public void resetAndRefresh() {
        pageIndex = PAGE_START;
        hasMore = true;
        if (recommendRequest != null && !recommendRequest.isFinish()) {
            recommendRequest.finish();
        }
        recommendRequest = null;
        requestRecommend();
    }

    public void requestRecommend() {
        // If a request is running, it is finished and nothing is sent in this call. A
        // resetAndRefresh finishes any running request itself, so it always sends a new one.
        if (recommendRequest != null && !recommendRequest.isFinish()) {
            recommendRequest.finish();
            return;
        }
        recommendRequest = new MineGetRecommendRequest();
        // The page number is the count of successful pages since the last reset, starting at
        // PAGE_START.
        recommendRequest.setPageNum(pageIndex);
        recommendRequest.setRequestListener(new RecommendRequestListener());
        ApiBlockChecker.sendRequest(recommendRequest);
    }

    interface IView {
        void onLuckyGroupAlertShow(BdUserInfo.LuckyGroupAlertInfo luckyGroupAlertInfo);
        void onUpdate(BdUserInfo result);
        void updateUI(MineRecommendResult result, boolean isFirstPage);
        void onTabUpdate(List<MineHomeConfigResult.MenuItem2> data);
        void onLoadMoreFailed(Exception e);
        void onRefreshComplete();
        void onEvaluation(String url);
        void showGuide();
        void onRecommendComplete();
        void showNotifyDialog();

    }

    private class RecommendRequestListener implements ApiRequestListener<MineRecommendResult> {
        @Override
        public void onSuccess(MineRecommendResult result) {
            handleRecommendResult(result);
        }

        public void handleRecommendResult(MineRecommendResult result) {
            // A null or failed reply leaves pageIndex unchanged, so the next request asks for the
            // same page again.
            if (result == null || !result.success || view == null) {
                return;
            }
            // The first-page flag is read before the increment: after a reset the first reply is
            // passed as first and pageIndex becomes 1, and the next reply is not.
            view.updateUI(result, pageIndex == PAGE_START);
            hasMore = result.hasMore;
            pageIndex++;
            if (view != null) {
                view.onRecommendComplete();
            }
        }

        @Override
        public void onError(Exception e) {
            // An error stops further paging through hasMore and reports the failure without moving
            // pageIndex.
            hasMore = false;
            if (view != null) {
                view.onLoadMoreFailed(e);
            }
        }

        @Override
        public void onComplete() {

        }
    }
}
