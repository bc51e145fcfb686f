/*
 * Maps each data item to a view type through a string-keyed registry of cell providers and creates
 * cells from the provider behind that type. An HBCellModel item with a non-empty cell key selects
 * its own provider. Items without a usable key use the provider registered under KEY_DEFAULT when
 * one exists, and otherwise the base adapter's view type. Register providers before the list first
 * asks for view types.
 */
package com.valsaro.minebex.hbcell.register;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBCellAdapter;

import java.util.List;

public class HBDefautCellAdapter<T> extends HBCellAdapter<T> {
    private CellProviderRegistry providers;
    public static final String KEY_DEFAULT = "key_default";

    public HBDefautCellAdapter(Context context, List<T> dataSource) {
        super(context, dataSource);
        providers = new CellProviderRegistry();
    }

    public HBDefautCellAdapter(Fragment fragment, List<T> datas) {
        super(fragment, datas);
        providers = new CellProviderRegistry();
    }


    @Override
    protected HBCell getCell(int cellType) {

        HBCellProvider provider = providers.getProvider(cellType);
        return provider.createCell();

    }

    @Override
    public int getDataItemViewType(int position) {
        T t = mData.get(position);
        if (t instanceof HBCellModel) {
            HBCellModel hbCellModel = (HBCellModel) t;
            String cellType = hbCellModel.getCellKey();
            // Null and empty keys are skipped, which sends such items to the default check below.
            if (!TextUtils.isEmpty(cellType)) {
                return providers.getViewType(cellType);
            }
        }
        // If no default provider is registered, the base class type is used.
        if (providers.findProvider(KEY_DEFAULT) != null) {
            return providers.getViewType(KEY_DEFAULT);
        }
        return super.getDataItemViewType(position);
    }

    public void registerProvider(String key, HBCellProvider provider) {
        providers.register(key, provider);
    }

    public void registerDefaultProvider(HBCellProvider provider) {
        providers.register(KEY_DEFAULT, provider);
    }
}
