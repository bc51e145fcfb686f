/*
 * Shows one tab page of coupon records, filtered by the status it reads from its arguments. It
 * uses BeiBiMineViewTemple as its view strategy and starts the first request once the activity
 * exists. It requests again whenever a ShareSuccessEvent with resultCode 0 arrives on the
 * EventBus, which it registers with in onCreate and unregisters from in onDestroy.
 * BeiBiMineRequestListener writes the package-private fields from the first page's result, and the
 * empty view and its button listener read them, while the getEmpty methods supply fallback texts
 * for each status.
 */
package com.valsaro.beishop.mine.coupon;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minebex.common.share.event.ShareSuccessEvent;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@TabTag
public class BeiBiMineFragment extends FrameFragment {
    public static final String KEY_STATUS = "KEY_STATUS";
    int mStatus;
    int mAnalyseType;

    String mEmptyPageDesc;
    String mEmptyPageSubDesc;
    String mEmptyPageBtnText;
    String mEmptyPageBtnUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by the activity's pager adapter; a bundle without this key gives 0.
        mStatus = getArguments().getInt(KEY_STATUS);
        EventBus.getDefault().register(this);
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new BeiBiMineViewTemple(this);
    }

    /**
     * A 20dp strip in #eff1f4. shouldShowFooter always returns true, so it appears whenever the adapter
     * shows its completed footer.
     */
    final CompletedFooter.CompletedFooterListener createCompletedFooterListener() {
        return new CompletedFooter.CompletedFooterListener() {
            @Override
            public View createFooterView(Context context, ViewGroup container) {
                View footer = new View(context);
                footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(20.0F)));
                footer.setBackgroundColor(Color.parseColor("#eff1f4"));
                return footer;
            }

            @Override
            public boolean shouldShowFooter() {
                return true;
            }
        };
    }

    /**
     * Fallback title used when the server sends no empty-page text; for example, status 3 yields
     * 暂无未生效优惠券 and an unknown status yields 暂无数据.
     */
    final String getEmptyTitleTip(int status) {
        switch (status) {
            case 0:
                return "暂无未使用优惠券";
            case 3:
                return "暂无未生效优惠券";
            case 4:
                return "暂无已失效优惠券";
            default:
                return "暂无数据";
        }
    }

    /**
     * Here and in getEmptyBtnTxt, statuses 0 and 3 share one fallback, while 4 and any other
     * status get an empty string.
     */
    final String getEmptySubTitleTip(int status) {
        switch (status) {
            case 0:
            case 3:
                return "快去签到领取吧~";
            default:
                return "";
        }
    }

    final String getEmptyBtnTxt(int status) {
        switch (status) {
            case 0:
            case 3:
                return "去签到";
            default:
                return "";
        }
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        map.put("imageResource", R.drawable.img_common_empty);
        return map;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }

    /**
     * EventBus calls this on the main thread because of its method name; only resultCode 0
     * triggers a reload of the list.
     */
    public void onEventMainThread(ShareSuccessEvent event) {
        if (event.resultCode == 0) {
            pageRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
