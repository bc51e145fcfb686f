/*
 * Material tab of the product detail page, with two toggles that switch between the official
 * material list and the user's own material list. Both child fragments receive this fragment's
 * arguments unchanged. Without arguments, the host activity is finished in `onCreate`. Once the
 * activity is created, the fragment switcher is built, the toggles are wired and the official list
 * is shown first.
 */
package com.valsaro.beishop.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

/**
 * 商品详情--素材
 *
 */
@TabTag
public class PdtMaterialFragment extends BdBaseFragment implements View.OnClickListener {

    /**
     * The fragment's arguments, passed on to whichever child list is shown. It stays null when
     * arguments were missing.
     */
    private Bundle bundle;
    private FragmentSwitcher myFragmentManager;

    @BindView(R2.id.tv_official_material)
    TextView mTvOfficial;
    @BindView(R2.id.tv_my_material)
    TextView mTvMy;

    private static final int TYPE_OFFICIAL = 0;
    private static final int TYPE_MINE = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.pdtdetail_fragment_material_frame, container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The switcher is built from the host activity and is needed before `switchFragment` runs,
        // so it is created before the default tab is shown.
        myFragmentManager = new FragmentSwitcher(getActivity());
        mTvOfficial.setOnClickListener(this);
        mTvMy.setOnClickListener(this);
        switchFragment(TYPE_OFFICIAL);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_official_material) {
            switchFragment(TYPE_OFFICIAL);
        } else if (id == R.id.tv_my_material) {
            switchFragment(TYPE_MINE);
        }
    }

    /**
     * The selected toggle gets white text and the selected state, and the other gets black text. A
     * type matching neither constant changes nothing.
     */
    private void switchFragment(int type) {
        if (type == TYPE_OFFICIAL) {
            mTvOfficial.setSelected(true);
            mTvMy.setSelected(false);
            mTvOfficial.setTextColor(getResources().getColor(R.color.white));
            mTvMy.setTextColor(getResources().getColor(R.color.text_black));
            myFragmentManager.showFragment(PdtMaterialListFragment.class.getName(), bundle);
        } else if (type == TYPE_MINE) {
            mTvMy.setSelected(true);
            mTvOfficial.setSelected(false);
            mTvMy.setTextColor(getResources().getColor(R.color.white));
            mTvOfficial.setTextColor(getResources().getColor(R.color.text_black));
            myFragmentManager.showFragment(MyMaterialListFragment.class.getName(), bundle);
        }
    }
}
