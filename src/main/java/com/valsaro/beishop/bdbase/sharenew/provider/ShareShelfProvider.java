/*
 * Renders one share-dialog row with a checkbox and title bound from a ShareTemplateShelf, and puts
 * the item on the shelf later if that box is still checked. Binding copies the item's id and
 * mini-program flag into provider fields and records a show event, and toggling the box records
 * click events. The hosting code then calls isShelfChecked or updateShelf, which read the single
 * cached holder and those fields, so a bind must have run first. setShelfVisible hides or shows
 * the row and keeps the checked state in mCheck while the row is hidden.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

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
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider;
import com.valsaro.beishop.bdbase.request.ProductAddRemoveRequest;
import com.valsaro.beishop.bdbase.request.ProductUpdateShelfMiniRequest;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateShelf;

import java.util.HashMap;
import java.util.Map;

public class ShareShelfProvider extends MultiViewHolderProvider<ShareShelfProvider.ShareShelfHolder, ShareTemplateShelf> {

    /**
     * Holds the most recent add request built by updateShelf on the non-mini-program path.
     */
    private ProductAddRemoveRequest shelfRequest;
    /**
     * Item id copied from the last bound item; it stays 0 until a bind, and updateShelf sends
     * nothing while it is 0.
     */
    private int mIid;

    /**
     * Chooses which request updateShelf sends: true for the mini-program update request, false for
     * the add/remove request.
     */
    private boolean mMiniShare;

    /**
     * Optional tab name, added to the shelf-added log event only when it is non-empty.
     */
    private String mTab;
    /**
     * The one holder made by createViewHolder; every later call returns it, so isShelfChecked and
     * setShelfVisible always act on this row.
     */
    private ShareShelfHolder mHolder;

    // 是否选中上架
    private boolean mCheck;

    public ShareShelfProvider() {

    }

    public ShareShelfProvider(String tab) {
        mTab = tab;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflation happens only on the first call; later calls hand back the same holder whatever
        // parent is passed.
        if (mHolder == null) {
            mHolder = new ShareShelfHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_shelf_layout, parent, false));
        }
        return mHolder;
    }

    @Override
    public void bindViewHolder(ShareShelfHolder holder, ShareTemplateShelf item, int position) {
        holder.bind(context, item, position);
    }

    public class ShareShelfHolder extends RecyclerView.ViewHolder {
        private CheckBox checkbox;
        private TextView title;

        public ShareShelfHolder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.rb_selected);
            title = itemView.findViewById(R.id.tv_title);
        }

        public void bind(Context context, final ShareTemplateShelf data, int position) {
            mMiniShare = data.isMiniProgramShare;
            mIid = data.iid;
            title.setText(data.text);
            // A status of 1 pre-checks the box; any other value leaves it unchecked.
            mCheck = data.status == 1;
            checkbox.setChecked(mCheck);

            // Tapping the title forwards to the checkbox, so both toggle the box and fire the same
            // change listener.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkbox.performClick();
                }
            });
            // mIid is read at click time, so the event carries the id of the most recently bound
            // item.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        trackEvent("event_click", "APP_分享弹窗_点击勾选分享即上架", mIid);
                    } else {
                        trackEvent("event_click", "APP_分享弹窗_点击取消分享即上架", mIid);
                    }
                }
            });
            // Sent on every bind, so each rebind of the row counts as another exposure.
            trackEvent("list_show", "APP_分享弹窗_分享即上架按钮曝光", mIid);
        }

        public boolean isChecked() {
            // Returns false if the checkbox view was not found in the layout.
            return checkbox != null && checkbox.isChecked();
        }
    }

    /**
     * Builds the analytics payload from the element name and item id, and adds the user id only
     * when a user is logged in.
     */
    private void trackEvent(String eventType, String eleName, int iid) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", eleName);
        map.put("item_id", iid);
        if (AccountManager.getUser() != null) {
            map.put("uid", AccountManager.getUser().mUId);
        }
        EventTracker.getInstance().sendEvent(eventType, map);
    }

    public boolean isShelfChecked() {
        // Returns false before any holder has been created.
        return mHolder != null && mHolder.isChecked();
    }

    /**
     * Does nothing unless the box is checked and an item has been bound. Example: a mini-program
     * share with addPrice 5 sends the update request carrying mIid, 5 and pricingType, while a
     * regular share ignores both price arguments and sends an add action for mIid.
     */
    public void updateShelf(int addPrice, String pricingType) {
        if (isShelfChecked() && mIid != 0) {
            if (mMiniShare) {
                ProductUpdateShelfMiniRequest miniRequest = new ProductUpdateShelfMiniRequest()
                        .setIid(mIid)
                        .setAddPrice(addPrice)
                        .setPricingType(pricingType);
                miniRequest.setRequestListener(new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response is cast to CommonData before it is handed on.
                        onShelfUpdated((CommonData) o);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                ApiBlockChecker.sendRequest(miniRequest);
            } else {
                shelfRequest = new ProductAddRemoveRequest();
                // Sends action code 1 with the item id; addPrice and pricingType are not sent on
                // this path.
                shelfRequest.setAction(1).setIid(mIid).setRequestListener(new ApiRequestListener() {

                    @Override
                    public void onSuccess(Object o) {
                        onShelfAdded((CommonData) o);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                ApiBlockChecker.sendRequest(shelfRequest);
            }
        }
    }

    private void onShelfAdded(CommonData data) {
        // Logs the passive shelving event only when the response reports success; a null or failed
        // response logs nothing.
        if (data != null && data.success) {
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(mTab)) {
                map.put("tab", mTab);
            }
            map.put("iid", mIid);
            EventTracker.getInstance().logEvent("被动上架", map);
        }
    }

    private void onShelfUpdated(CommonData data) {
    }

    /**
     * Hiding saves the checked state into mCheck and unchecks the box, so isShelfChecked reports
     * false and updateShelf sends nothing while the row is hidden; showing restores the saved
     * state. Example: a checked box set to GONE ends up unchecked with mCheck true, and VISIBLE
     * then checks it again. Each state change also fires the change listener, which records a
     * click event.
     */
    public void setShelfVisible(int visible) {
        if (mHolder != null && mHolder.itemView != null) {
            mHolder.itemView.setVisibility(visible);
            if (visible != View.VISIBLE) {
                mCheck = mHolder.checkbox.isChecked();
                mHolder.checkbox.setChecked(false);
            } else {
                mHolder.checkbox.setChecked(mCheck);
            }
        }
    }

    /**
     * Id of the most recently bound item, or 0 before any bind.
     */
    public int getIid() {
        return mIid;
    }
}
