/*
 * Lists the user's addresses in a picker and remembers which address id is chosen. setSelectedId
 * stores the starting choice twice, so isChanged can later compare it with the current one. A row
 * is highlighted when its id matches selectedId, or when nothing is selected (0) and the row is
 * the default address. Tapping a different row stores its id, logs a tracking event and calls the
 * listener. The click handler does not redraw rows itself, so the highlight only moves when the
 * adapter is rebound.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdtDetailAddressListAdapter extends BaseRecyclerViewAdapter<Address> {
    /**
     * 0 means no explicit selection, in which case the default address is shown as chosen.
     */
    private int selectedId = 0;
    private int originalId = 0;
    private IChangeAddressListener listener;
    private int itemId;

    public PdtDetailAddressListAdapter(Context context, List<Address> data) {
        super(context, data);
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setChangeAddressListener(IChangeAddressListener listener) {
        this.listener = listener;
    }

    /**
     * Setting both ids makes isChanged false until the user taps another address.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        this.originalId = selectedId;
    }

    public void setAddresses(List<Address> addresses) {
        // A null or empty list is ignored, and the current list stays on screen.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        mData = addresses;
        notifyDataSetChanged();
    }

    public boolean isChanged() {
        return originalId != selectedId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(mLayoutInflater.inflate(R.layout.layout_dialog_pdtdetail_addr_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AddressHolder addrHolder = (AddressHolder) holder;
        Address address = mData.get(position);
        bindAddress(addrHolder, address);
    }

    private void bindAddress(AddressHolder holder, final Address address) {
        if (address == null) {
            return;
        }
        // 选中的地址
        if (address.mId == selectedId || (address.mIsDefault == 1 && this.selectedId == 0)) {
            holder.addressView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.checkView.setBackgroundResource(R.drawable.ic_pdtdetail_address_list_checked);
        } else {
            holder.addressView.setTextColor(mContext.getResources().getColor(R.color.color_999));
            holder.checkView.setBackgroundResource(R.drawable.ic_pdtdetail_address_list_check_default);
        }
        if (address.mIsDefault == 1) {
            // The bracketed prefix is six characters long, so the span over 0–6 colors exactly the
            // prefix red and leaves the region and detail text unchanged.
            String desc = String.format("[默认地址]%s%s", address.getRegion(), address.mDetail);
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppGlobals.getApplication(),
                    R.color.color_e31436)), 0, 6,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.addressView.setText(spannableString);
        } else {
            holder.addressView.setText(String.format("%s%s", address.getRegion(), address.mDetail));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the address already selected does nothing and sends no event. A default
                // address highlighted only because selectedId is 0 does not match, so tapping it
                // still selects it.
                if (selectedId == address.mId)
                    return;
                selectedId = address.mId;
                trackSelection();
                if (listener != null) {
                    listener.onAddressChanged();
                }
            }
        });
    }

    /**
     * Records the choice together with the product's itemId.
     */
    private void trackSelection() {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/product/detail");
        eventMap.put("item_id", itemId);
        EventTracker.getInstance().trackEvent("商详_选择地址弹窗勾选", eventMap);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataItemCount() {
        // A null or empty list yields no rows.
        return mData != null && !mData.isEmpty() ? mData.size() : 0;
    }

    public interface IChangeAddressListener {
        void onAddressChanged();
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        private TextView addressView;
        private ImageView checkView;

        public AddressHolder(View itemView) {
            super(itemView);
            addressView = (TextView) itemView.findViewById(R.id.tv_desc);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
