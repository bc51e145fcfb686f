/*
 * Shows the product-detail material section from a PdtDetail: a title, a description and a
 * horizontal strip of material pictures filled through PdtMaterialPicAdapter. When itemMaterial is
 * null the section is hidden; otherwise a new layout manager and adapter are made on every bind.
 * Taps on any picture and on the section itself both reach the same onContentClick callback. That
 * callback is read at tap time, so it can be set before or after bind.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.PdtMaterialPicAdapter;
import com.valsaro.beishop.home.detail.request.PdtDetail;

import java.util.ArrayList;

public class MaterialHolder extends Holder<PdtDetail> {

    @BindView(R.id.tv_title_num)
    TextView mTvNum;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.rcy_material)
    RecyclerView mRcyProducts;
    @BindView(R.id.rl_material_content)
    RelativeLayout mRlContent;

    /**
     * While this is null, picture and section taps do nothing.
     */
    private OnClickListener clickListener;

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.pdtdetail_material_layout, viewGroup, false);
    }

    @Override
    public void bind(PdtDetail data) {
        // The data argument itself must be non-null; only its itemMaterial field is checked.
        if (data.itemMaterial != null) {
            mRlContent.setVisibility(View.VISIBLE);
            WrapLinearLayoutManager wrapLinearLayoutManager = new WrapLinearLayoutManager(AppGlobals.getApplication());
            wrapLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRcyProducts.setLayoutManager(wrapLinearLayoutManager);
            PdtMaterialPicAdapter pdtMaterialPicAdapter = new PdtMaterialPicAdapter(AppGlobals.getApplication(), new ArrayList<>());
            mRcyProducts.setAdapter(pdtMaterialPicAdapter);
            pdtMaterialPicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (clickListener != null) {
                        clickListener.onContentClick();
                    }
                }
            });
            mTvNum.setText(data.itemMaterial.title);
            mTvDesc.setText(data.itemMaterial.desc);
            // The pictures are handed over after the adapter and its click listener are attached.
            pdtMaterialPicAdapter.replaceData(data.itemMaterial.imgs);
        } else {
            mRlContent.setVisibility(View.GONE);
        }

        // The section click listener is attached even when the section is hidden.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onContentClick();
                }
            }
        });
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onContentClick();
    }
}
