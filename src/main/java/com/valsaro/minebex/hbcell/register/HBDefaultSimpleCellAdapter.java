/*
 * Chooses a numeric view type for each data item from a registry of cell providers keyed by
 * string, then asks the provider registered for that type to create the cell. An item that
 * implements HBCellModel and carries a non-empty cell key uses that key. Any other item uses a
 * provider registered under KEY_DEFAULT if one exists, and otherwise the base adapter's own view
 * type. Providers have to be registered before the adapter starts asking for view types.
 */
package com.valsaro.minebex.hbcell.register;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBSimpleCellAdapter;

import java.util.List;

public class HBDefaultSimpleCellAdapter<T> extends HBSimpleCellAdapter<T> {
    private CellProviderRegistry providers;
    public static final String KEY_DEFAULT = "key_default";

    public HBDefaultSimpleCellAdapter(Context context, List<T> dataSource) {
        super(context, dataSource);
        providers = new CellProviderRegistry();
    }

    public HBDefaultSimpleCellAdapter(Fragment fragment, List<T> datas) {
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
            // A null or empty key is never looked up, so the item falls through to the
            // default-provider check below.
            if (!TextUtils.isEmpty(cellType)) {
                return providers.getViewType(cellType);
            }
        }
        // findProvider comes first so that, when no default is registered, the base class type is
        // returned in its place.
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
