/*
 * Shows the delivery address row of a product detail page and opens the address list dialog when
 * the row is tapped. createViewInternal inflates the layout and keeps its context and root view.
 * bind fills the views from an AddressInfo and remembers it, and isOutOfStock and
 * showAddressDialog read that remembered info later. Each bind also logs an exposure event, and
 * each tap logs a click event.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.view.PdtDetailAddressListDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 配送地址holder
 */
public class AddressHolder extends Holder<BdSku.AddressInfo> {

    @BindView(R2.id.tv_txt_icon)
    TextView mTvTxtIcon;
    @BindView(R2.id.tv_content)
    TextView mTvAddress;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;

    private Context context;
    private View rootView;
    private BdSku.AddressInfo addressInfo;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.pdtdetail_address_select_layout, parent, false);
        return rootView;
    }

    @Override
    public void bind(final BdSku.AddressInfo info) {
        // A null info leaves the row as it was, including its earlier data and visibility.
        if (info == null) return;
        addressInfo = info;
        rootView.setVisibility(View.VISIBLE);
        bindInfo(mTvTxtIcon, info);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address id is passed to the dialog as its selected position.
                showAddressDialog(info.mAddrId);
                reportAddressClick(info.mIid);
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/product/detail");
        map.put("e_name", "配送地区曝光");
        map.put("item_id", info.mIid);
        // This is sent on every bind, so rebinding logs the exposure again.
        EventTracker.getInstance().trackEvent("float_start", map);
    }

    private void reportAddressClick(int iid) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/product/detail");
        map.put("item_id", iid);
        EventTracker.getInstance().track("配送地区点击", map);

    }

    private void bindInfo(TextView tv, BdSku.AddressInfo info) {
        if (tv == null) return;
        if (info == null) return;
        tv.setVisibility(View.VISIBLE);
        // The tag text and color are applied only for a tag of type text. Any other tag leaves the
        // icon view's previous text, although the view is still made visible.
        if (info.mAddrTag != null && "text".equals(info.mAddrTag.type)) {// text 类型
            tv.setText(info.mAddrTag.text);
            if (!TextUtils.isEmpty(info.mAddrTag.color)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                tv.setTextColor(Color.parseColor(info.mAddrTag.color));
            }
        }
        mTvAddress.setText(info.mAddr);
        if (TextUtils.isEmpty(info.mDesc)) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(info.mDesc);
        }
    }

    /**
     * 地址无货 true
     *
     * @return 已选地址且无货时为 true
     */
    public boolean isOutOfStock() {
        // Returns false before any bind. An address id of 0 or less counts as no selected address,
        // so an unselected address never reports out of stock.
        if (addressInfo == null) return false;
        return addressInfo.mAddrId > 0 && !addressInfo.mHasStock;
    }

    /**
     * Falls back to item id 0 when nothing has been bound yet.
     */
    public void showAddressDialog(int addreddId) {
        new PdtDetailAddressListDialog(context)
                .setupContentView()
                .setSelectedPosition(addreddId)
                .setItemId(addressInfo != null ? addressInfo.mIid : 0).show();

    }
}
