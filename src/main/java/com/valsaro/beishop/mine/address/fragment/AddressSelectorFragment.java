/*
 * Shows the host activity's address list so the user can pick one; tapping an address returns it
 * to the caller as RESULT_OK with an "address" extra and finishes the activity. The fragment takes
 * its list from the hosting AddressActivity and gives it to the adapter. Each onResume asks the
 * activity to reload the addresses and shows a loading dialog. The footer opens
 * AddressItemActivity to add an address, and the "管理" menu item opens another AddressActivity with
 * type 1 and the "aid" argument.
 */
package com.valsaro.beishop.mine.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.adapter.AddressAdapter;
import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;

import java.util.List;

/**
 * 地址选择列表
 */
@PageTag(value = "选择地址")
public class AddressSelectorFragment extends BaseFragment {
    private AddressActivity activity;
    private List<Address> addresses;
    private AddressAdapter adapter;
    private EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_fragment_addresses, container, false);
        MotionTrackListView list = (MotionTrackListView) view.findViewById(R.id.listview);
        //add right button
        setHasOptionsMenu(true);
        // The empty view starts in the loading state, and the list shows it only while the adapter
        // has no rows.
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        emptyView.showLoading();
        list.setEmptyView(emptyView);

        View footer = view.findViewById(R.id.tv_add_address);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
            }
        });
        // The host must be an AddressActivity, or this cast throws ClassCastException.
        activity = (AddressActivity) getActivity();
        addresses = activity.getAddresses();

        adapter = new AddressAdapter(activity, addresses, 0);
        list.setAdapter(adapter);
        adapter.setClickListener(new AddressAdapter.AddressClickListener() {
            @Override
            public void onItemClick(Address address) {
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The result is set before finish() so that the caller receives the chosen
                // address.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onEditClick(Address address) {

            }

            @Override
            public void onDeleteClick(Address address, int position) {
            }

            @Override
            public void onItemClickWithFlag(Address address, int position) {

            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps only this one item in the menu.
        menu.clear();
        // Item id 1 is the value that onOptionsItemSelected checks for.
        menu.add(0, 1, 0, "管理").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1 && activity != null) {
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("type", 1);
            // getArguments() must be non-null here, or this call throws NullPointerException.
            intent.putExtra("aid", getArguments().getInt("aid"));
            startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reload brings back changes made in the add or manage screens each time the fragment
        // returns to the front.
        if (activity != null) {
            activity.loadAddresses();
            activity.showLoadingDialog();
        }
    }
}
