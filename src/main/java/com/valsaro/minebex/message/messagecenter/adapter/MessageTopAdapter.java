/*
 * Shows the message-center header entries, each with an icon, a title and an unread badge from a
 * BdMessageModel.Message. Binding picks the badge style and offsets from unreadShowType. A tap
 * with a non-empty target logs a click event and opens the target link. Every row uses one layout
 * and view type 0.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.BdMessageModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;

import java.util.HashMap;
import java.util.Map;

public class MessageTopAdapter extends BaseRecyclerViewAdapter<BdMessageModel.Message> {
    /**
     * Badge offsets in dp: the left margin is applied negated, 8dp for the dot style and 14dp
     * otherwise, with an 18dp top margin in both cases.
     */
    public final static float LEFT_MARGIN_SMALL_DP = 8;
    public final static float LEFT_MARGIN_DP = 14;
    public final static float TOP_MARGIN_DP = 18;
    public MessageTopAdapter(Activity activity) {
        // Starts with no list; getDataItemCount returns 0 while mData is null.
        super(activity, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bd_message_layout_message_header_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        //相关流程埋点
        final BdMessageModel.Message item = mData.get(position);
        if(holder instanceof Holder){
            Holder headerHolder = (Holder) holder;
            // Image loading is given the application context, not the activity.
            ImageLoader.with(AppGlobals.getApplication()).load(item.icon).iconStyle().into(headerHolder.icon);
            if (!TextUtils.isEmpty(item.title)) {
                headerHolder.titleView.setText(item.title);
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)  headerHolder.badgeView.getLayoutParams();

            // unreadShowType 2 shows the count as a dot, and any other value shows a small badge.
            // The layout params object is edited in place and set back so the new margins take
            // effect.
            if(item.unreadShowType == 2){
                headerHolder.badgeView.showAsDotByCount(item.unreadCount);
                params.leftMargin = -DisplayUtils.dp2px(LEFT_MARGIN_SMALL_DP);
                params.topMargin = DisplayUtils.dp2px(TOP_MARGIN_DP);
            }else {
                headerHolder.badgeView.setSmallBadgeWithDots(item.unreadCount);
                params.leftMargin = -DisplayUtils.dp2px(LEFT_MARGIN_DP);
                params.topMargin = DisplayUtils.dp2px(TOP_MARGIN_DP);
            }
            headerHolder.badgeView.setLayoutParams(params);
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a target the tap does nothing, not even tracking. Otherwise the
                    // event name is built from the title, the params carry the router path and the
                    // position captured at bind time, and then the link opens.
                    if (!TextUtils.isEmpty(item.target)) {
                        Map<String,Object> params = new HashMap<>();
                        params.put("router", "bd/message/home");
                        params.put("position",position);
                        AnalyseTracker.getInstance().trackClickEvent("APP消息中心_"+item.title+"_点击",params);
                        RouterUtils.openLink(mContext,item.target);
                    }
                }
            });
        }

    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // There is a single view type, since every entry uses the same layout.
        return 0;
    }

    /**
     * Caches the icon, title and badge views found in the inflated item layout.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleView;
        public BdBadgeTextView badgeView;

        public Holder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.message_header_iv);
            this.titleView = view.findViewById(R.id.message_header_tv);
            this.badgeView = view.findViewById(R.id.badge_view);
        }

    }

}
