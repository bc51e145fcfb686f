/*
 * Shows the delivery address screen. On creation it reads the address mode from the launching
 * extras, then shows the address manager fragment in a shared container through a
 * FragmentSwitcher, passing the same extras bundle down. A generic "type" extra wins over the int
 * stored under ADDRESS_TYPE_KEY. With extras but neither key, the mode becomes TYPE_SELECT; with
 * no extras at all it stays at the field's initial 0, TYPE_DEFAULT. Both modes currently load the
 * same fragment and title.
 */
package com.valsaro.beishop.mine.address.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.fragment.AddressManagerFragment;

@Router(value = "bb/user/delivery_address", bundleName = "Mine", login = true)
public class AddressActivity extends BdBaseActivity {

    public static final String ADDRESS_TYPE_KEY = "address_type";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SELECT = 1;

    public static final String ADDRESS_KEY = "address";
    public static final String AID_KEY = "aid";

    public static final int REQUEST_EDIT_ADDRESS = 1000;

    public static final int REQUEST_SELECT_ADDRESS = 10001;

    private int addressType;

    public FragmentSwitcher fragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so input fields in the
        // fragment stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_fragment_attach);

        fragmentHelper = new FragmentSwitcher(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get("type") != null) {
                // The value is read with get() and toString(), so both a string extra such as "1"
                // and an int 1 parse to mode 1.
                addressType = Integer.parseInt(bundle.get("type").toString());
            } else {
                addressType = bundle.getInt(ADDRESS_TYPE_KEY, TYPE_SELECT);
            }
            // This tag is added to the extras, which reach the fragment through
            // showAddressFragment.
            bundle.putString("analyse_target", "bb/user/delivery_address");
        }
        // This is called even when there are no extras; the fragment then gets a null bundle and
        // mode 0.
        showAddressFragment(bundle);
    }

    public void setAddressType(int type) {
        // Only 0 through 3 are accepted; setAddressType(5) leaves the mode unchanged. Nothing is
        // redrawn here, so the caller must call showAddressFragment afterwards.
        if (type < TYPE_DEFAULT || type > 3)
            return;
        addressType = type;
    }

    public void showAddressFragment(Bundle bundle) {
        String fName = null;

        switch (addressType) {
            case TYPE_DEFAULT:
                fName = AddressManagerFragment.class.getName();
                setCenterTitle(R.string.member_address);
                break;
            case TYPE_SELECT:
                fName = AddressManagerFragment.class.getName();
                setCenterTitle(R.string.member_address);
                break;
        }
        fragmentHelper.showFragment(fName, bundle);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
