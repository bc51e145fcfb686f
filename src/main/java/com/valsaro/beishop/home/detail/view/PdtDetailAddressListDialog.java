/*
 * A bottom-sheet dialog that lists the user's delivery addresses and lets one be chosen or a new
 * one be added. The caller builds it with the constructor, then setupContentView, then show. That
 * order matters, because setupContentView creates the bound views and the adapter that show and
 * the other methods use. The dialog listens on EventBus for AddressEvent and reloads the list each
 * time one arrives. It unregisters on close or cancel, and after closing it posts
 * AddressChangedEvent with the selected id if the adapter reports a change.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.Action;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressEvent;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.PdtDetailAddressListAdapter;
import com.valsaro.beishop.home.detail.state.AddressChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdtDetailAddressListDialog extends BottomSheetDialog implements View.OnClickListener {
    @BindView(R2.id.tv_close)
    View mTvClose;
    @BindView(R2.id.rv_list)
    RecyclerView mRvList;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.tv_add_address)
    View mViewAddAddress;

    /**
     * The selected address id that is passed to the adapter on each load and reported in
     * analytics.
     */
    private int itemId;

    private PdtDetailAddressListAdapter adapter;
    private Context context;
    private View contentView;


    public PdtDetailAddressListDialog setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public PdtDetailAddressListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Call this before show(). The fields are bound here, and show() loads data into mEmptyView
     * and the adapter. The dialog registers on EventBus once, and the close button or a cancel
     * unregisters it.
     */
    public PdtDetailAddressListDialog setupContentView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_dialog_pdt_detail_address_list, null);
        ButterKnife.bind(this, contentView);
        ViewGroup.LayoutParams contentViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentViewLayoutParams);
        setContentView(contentView);
        bindListeners();
        setCanceledOnTouchOutside(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this;
    }

    private void bindListeners() {
        mTvClose.setOnClickListener(this);
        mViewAddAddress.setOnClickListener(this);
        adapter = new PdtDetailAddressListAdapter(context, null);
        // Choosing an address simulates the close click, so the same unregister and change-posting
        // path runs.
        adapter.setChangeAddressListener(new PdtDetailAddressListAdapter.IChangeAddressListener() {
            @Override
            public void onAddressChanged() {
                mTvClose.performClick();
            }
        });
        mRvList.setLayoutManager(new WrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRvList.setAdapter(adapter);
    }

    /**
     * Under greenrobot EventBus naming, this is delivered on the main thread. It reloads the list,
     * for example after a new address is added through the router.
     */
    public void onEventMainThread(AddressEvent event) {
        if (event == null) return;

        loadAddressList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dp2px(400f);
        window.setAttributes(params);
        View design_bottom_sheet = window.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(design_bottom_sheet).setPeekHeight(params.height);
        BottomSheetBehavior.from(design_bottom_sheet).setHideable(false);
    }


    @Override
    public void show() {
        super.show();
        loadAddressList();
    }

    @Override
    public void cancel() {
        // Cancelling skips the close button path, so the EventBus registration is removed here
        // too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.cancel();
    }

    /**
     * 加载列表数据
     */
    private void loadAddressList() {
        mEmptyView.resetAsFetching();
        // Only the first page of up to 20 addresses is requested.
        String uri = "beibeiaction://minebex/address/get_address_list?page=1&pageSize=20";
        MineBexActionManager.performAction(uri, new Callback() {
            @Override
            public void onSuccess(Action action, Object o) {
                if (o == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The result is cast to a String and parsed as a JSON array of Address.
                    // Parsing or cast errors are printed and swallowed.
                    List<Address> addresses = gson.fromJson((String) o, new TypeToken<List<Address>>() {
                    }.getType());
                    if (adapter != null && addresses != null && addresses.size() > 0) {
                        // The selected id is set before the addresses so the adapter marks the
                        // current address as it fills the list.
                        adapter.setSelectedId(itemId);
                        adapter.setAddresses(addresses);
                        mEmptyView.setVisibility(View.GONE);
                        trackDialogExposure();
                    } else {
                        // A null or empty list shows the empty state, and its retry click calls
                        // loadAddressList again.
                        mEmptyView.resetAsEmpty("", -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAddressList();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Action action, Throwable e) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAddressList();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void trackDialogExposure() {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/product/detail");
        map.put("e_name", "商详_选择地址弹窗曝光");
        map.put("item_id", itemId);
        EventTracker.getInstance().trackEvent("float_start", map);
    }

    /**
     * Before setupContentView the adapter is still null, so this call has no effect then.
     */
    public PdtDetailAddressListDialog setSelectedPosition(int selectedPosition) {
        if (adapter != null) {
            adapter.setSelectedId(selectedPosition);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvClose) {
            // The change event is posted after dismissing and unregistering, so this dialog never
            // receives its own event.
            dismiss();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (adapter.isChanged()) {
                EventBus.getDefault().post(new AddressChangedEvent(adapter.getSelectedId()));
            }
        } else if (v == mViewAddAddress) {
            HBRouter.open(context, BdUtils.buildSchemeUrl("bb/user/add_delivery_address"));
            trackAddAddressClick();
        }
    }

    private void trackAddAddressClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/product/detail");
        map.put("item_id", itemId);
        EventTracker.getInstance().trackClick("商详_选择地址弹窗_添加新地址", map);
    }
}
