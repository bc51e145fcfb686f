/*
 * Shows one checkbox row in a share dialog that, when checked, puts the shared product on a shelf
 * once the caller asks for it. createViewHolder inflates the row a single time and keeps it in the
 * holder field, so isShelfChecked, toggleShelf and setShelfVisibility all act on that one row.
 * bind copies the model's item id, mini-program flag and starting status into provider fields, and
 * toggleShelf later reads them to choose between two requests sent through ApiBlockChecker.
 * trackEvent reports the row's exposure and each checkbox change.
 */
package com.valsaro.beishop.fanli.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.request.ProductAddRemoveRequest;
import com.valsaro.beishop.bdbase.request.ProductUpdateShelfMiniRequest;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateShelf;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享弹窗 云发品
 */

public class ShareFanliPddShelfProvider extends MultiViewHolderProvider<ShareFanliPddShelfProvider.ShareShelfHolder, ShareTemplateShelf> {

    /**
     * The single row made by createViewHolder; while it is null, isShelfChecked returns false and
     * setShelfVisibility does nothing.
     */
    private ShareShelfHolder holder;
    private boolean miniProgramShare;// 小程序分享，不走旧上架逻辑
    /**
     * Set by bind; while it is 0, toggleShelf sends no request.
     */
    private int shelfItemId;// 商品id
    /**
     * Holds the box state while the row is hidden, so setShelfVisibility(View.VISIBLE) can put it
     * back.
     */
    private boolean savedChecked;// 保存勾选状态
    /**
     * Set only by the one-argument constructor and read only by the add/remove success log;
     * toggleShelf's own tab parameter shadows it.
     */
    private String tab;// 埋点tab
    /**
     * Replaced by a new request on each addRemoveShelf call.
     */
    private ProductAddRemoveRequest addRemoveRequest;

    public ShareFanliPddShelfProvider() {
    }

    public ShareFanliPddShelfProvider(String tab) {
        this.tab = tab;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // Only the first call inflates; later calls return the same holder, so every position this
        // provider serves shares one view.
        if (holder == null) {
            holder = new ShareShelfHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_shelf_layout, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void bindViewHolder(ShareShelfHolder holder, ShareTemplateShelf o, int i) {
        holder.bind(context, o, i);
    }

    public class ShareShelfHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView titleView;

        public ShareShelfHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.rb_selected);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        /**
         * Writes into the outer provider's fields, so the model bound last decides what
         * toggleShelf sends.
         */
        public void bind(Context context, ShareTemplateShelf model, int position) {
            miniProgramShare = model.isMiniProgramShare;
            shelfItemId = model.iid;
            titleView.setText(model.text);
            // Only a status of 1 starts the box checked; any other value starts it unchecked.
            savedChecked = model.status == 1;
            checkBox.setChecked(savedChecked);

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the box, so tapping the title acts like tapping the box
                    // and also fires the listener below.
                    checkBox.performClick();
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // setChecked calls that change the state, such as those in setShelfVisibility,
                    // reach this listener too.
                    if (isChecked) {
                        trackEvent("event_click", "APP_分享弹窗_点击勾选分享即上架", shelfItemId);
                    } else {
                        trackEvent("event_click", "APP_分享弹窗_点击取消分享即上架", shelfItemId);
                    }
                }
            });

            // Sent on every bind, not only the first.
            trackEvent("list_show",
                    "APP_分享弹窗_分享即上架按钮曝光", shelfItemId);

        }

        public boolean isChecked() {
            return checkBox != null && checkBox.isChecked();
        }
    }

    /**
     * 上报埋点事件
     */
    private void trackEvent(String event, String eventName, int item_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", eventName);
        params.put("item_id", item_id);
        // uid is added only when a user is logged in; otherwise the event carries just e_name and
        // item_id.
        if (AccountManager.getUser() != null) {
            params.put("uid", AccountManager.getUser().mUId);
        }
        EventTracker.getInstance().track(event, params);
    }

    public boolean isShelfChecked() {
        return holder != null && holder.isChecked();
    }

    public void toggleShelf(int commissionShare, String tab) {
        // Both conditions must hold: for example, a checked box with shelfItemId 0 sends nothing,
        // and an unchecked box with shelfItemId 123 also sends nothing.
        if (isShelfChecked() && shelfItemId != 0) {
            // The flag from the last bind picks the path: true sends the commission update, false
            // sends the add request.
            if (miniProgramShare) {
                updateShelfMini(commissionShare, tab);
            } else {
                addRemoveShelf();
            }
        }
    }

    /**
     * 修改商品加佣 miniProgramShare = true，说明是小程序分享，此时需要请求此接口
     *
     * @param commissionShare 加佣金额
     * @param tab             tab，
     */
    private void updateShelfMini(int commissionShare, String tab) {
        // Uses the tab passed to toggleShelf, not the field set by the constructor.
        ProductUpdateShelfMiniRequest request = new ProductUpdateShelfMiniRequest()
                .setIid(shelfItemId)
                .setAddPrice(commissionShare)
                .setPricingType(tab);
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                handleResult(data);
            }

            public void handleResult(CommonData data) {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    private void addRemoveShelf() {
        addRemoveRequest = new ProductAddRemoveRequest();
        // Action 1 is always used on this path.
        addRemoveRequest.setAction(1)
                .setIid(shelfItemId)
                .setRequestListener(new ApiRequestListener<CommonData>() {
                    @Override
                    public void onSuccess(CommonData data) {
                        handleResult(data);
                    }

                    public void handleResult(CommonData data) {
                        // The 被动上架 log is written only when a response arrives with success set.
                        if (data != null && data.success) {
                            Map<String, Object> map = new HashMap<>();
                            // The constructor's tab is left out of the log when it is null or
                            // empty.
                            if (!TextUtils.isEmpty(tab)) {
                                map.put("tab", tab);
                            }
                            map.put("iid", shelfItemId);
                            EventTracker.getInstance().logEvent("被动上架", map);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
        ApiBlockChecker.sendRequest(addRemoveRequest);
    }

    public void setShelfVisibility(int visibility) {
        if (holder != null && holder.itemView != null) {
            holder.itemView.setVisibility(visibility);
            // Hiding first saves the state and then unchecks the box, so toggleShelf sends nothing
            // while the row is hidden. For example, a checked row that is hidden saves true and
            // shows unchecked, then becomes checked again once it is shown.
            if (visibility != View.VISIBLE) {
                savedChecked = holder.checkBox.isChecked();
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(savedChecked);
            }
        }
    }

    /**
     * Returns the id from the last bind, or 0 before any bind.
     */
    public int getIid() {
        return shelfItemId;
    }
}
