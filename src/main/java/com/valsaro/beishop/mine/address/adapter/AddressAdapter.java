/*
 * Binds a list of Address records to rows showing name, phone and a region-plus-detail line, and
 * marks the default address with a red "[默认地址]" prefix. The adapter handles no taps itself but
 * forwards them to a single AddressClickListener: choosing a row (only in TYPE_UNSELECTED mode),
 * setting the default, editing and deleting. setDefaultAddress and removeAddress change the
 * backing mData list in place and then call notifyDataSetChanged. That rebinds every row, so the
 * positions captured in the click handlers match the new list.
 */
package com.valsaro.beishop.mine.address.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.beishop.mine.R;

import java.util.List;

public class AddressAdapter extends PageRecyclerViewAdapter<Address> {

    /**
     * In TYPE_UNSELECTED the row body is clickable for choosing an address; in any other value it
     * is not.
     */
    public int mode;

    public static final int TYPE_UNSELECTED = 0;
    public static final int TYPE_SELECTED = 1;

    /**
     * This may be null. Every handler checks it first, so taps made before a listener is set do
     * nothing.
     */
    private AddressClickListener clickListener;

    public AddressAdapter(Activity context, List<Address> data, int model) {
        super(context, data);
        this.mode = model;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(mLayoutInflater.inflate(R.layout.member_address_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null)
            return;
        if (holder instanceof AddressViewHolder) {
            bindAddressItem(position, mData.get(position), (AddressViewHolder) holder);
        }
    }

    public void setClickListener(AddressClickListener listener) {
        this.clickListener = listener;
    }

    private void bindAddressItem(final int position, final Address address, AddressViewHolder holder) {
        holder.nameView.setText(address.mName);
        holder.phoneView.setText(address.mPhone);
        //编辑状态
        holder.editContainer.setVisibility(View.VISIBLE);
        holder.addressView.setText(address.getRegion() + address.mDetailFour);
        holder.defaultRadio.setVisibility(View.GONE);

        // Only the value 1 marks the default; any other value is drawn as a plain address.
        if (address.mIsDefault == 1) {
            String defaultStr = "[默认地址]" + address.getRegion()
                    + address.mDetail;
            SpannableString ss = new SpannableString(defaultStr);
            // The span covers only the prefix. "[默认地址]" has length 6, so characters 0–6 turn red
            // and the region and detail keep the normal colour.
            ss.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext,
                            R.color.bg_red)), 0, "[默认地址]".length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.addressView.setText(ss);
        } else {
            holder.addressView.setText(address.getRegion() + address.mDetail);
        }

        // Clickability is set in both branches because holders are recycled; a row reused from a
        // clickable binding would otherwise keep accepting taps.
        if (mode == TYPE_UNSELECTED) {
            holder.infoContainer.setClickable(true);
            //点击选择地址
            holder.infoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onItemClick(address);
                }
            });
        } else {
            holder.infoContainer.setClickable(false);
        }

        holder.defaultRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires only when the radio is not already selected, so tapping the
                // current default sends nothing.
                if (!v.isSelected()) {
                    if (clickListener != null)
                        clickListener.onItemClickWithFlag(address, position);
                }
            }
        });
        //编辑
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onEditClick(address);

            }
        });
        //删除
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onDeleteClick(address, position);
            }
        });
    }

    /**
     * Makes exactly one item the default. For example, position 2 in four items leaves the flags
     * as 0,0,1,0. An empty list or an out-of-range position changes nothing.
     */
    public void setDefaultAddress(int position) {
        if (mData == null || mData.isEmpty() || position < 0
                || position >= mData.size()) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (position == i) {
                mData.get(i).mIsDefault = 1;
            } else {
                mData.get(i).mIsDefault = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A full refresh, not a single-item removal, is used so the positions captured by the
     * remaining rows' click handlers are rebound.
     */
    public void removeAddress(int position) {
        if (mData == null || mData.isEmpty() || position < 0
                || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyDataSetChanged();
    }

    private class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView editView;
        public TextView deleteView;
        public RadioButton defaultRadio;
        public RelativeLayout infoContainer;
        public RelativeLayout editContainer;

        AddressViewHolder(View v) {
            super(v);
            infoContainer = (RelativeLayout) v.findViewById(R.id.rl_info_container);
            editContainer = (RelativeLayout) v.findViewById(R.id.rl_edit_container);
            nameView = (TextView) v.findViewById(R.id.tv_custom_name);
            phoneView = (TextView) v.findViewById(R.id.tv_custom_phone);
            addressView = (TextView) v.findViewById(R.id.tv_custom_address);
            defaultRadio = (RadioButton) v.findViewById(R.id.rb_default_address);
            editView = (TextView) v.findViewById(R.id.tv_edit);
            deleteView = (TextView) v.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Scans the list linearly for a matching mId and returns false for a null or empty list.
     */
    public boolean hasAddress(int addressId) {
        if (mData == null || mData.isEmpty())
            return false;
        for (Address address : mData) {
            if (address.mId == addressId)
                return true;
        }
        return false;
    }

    /**
     * The position given to onItemClickWithFlag and onDeleteClick is the index bound when the row
     * was drawn. It suits setDefaultAddress and removeAddress.
     */
    public interface AddressClickListener {
        void onItemClick(Address address); //item点击

        void onItemClickWithFlag(Address address, int position); //item+默认地址点击

        void onEditClick(Address address); //编辑点击

        void onDeleteClick(Address address, int position); //删除点击
    }

}
