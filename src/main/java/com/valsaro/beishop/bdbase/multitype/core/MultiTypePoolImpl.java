/*
 * Concrete pool with raw types; setEntries only delegates, so its behaviour is the same as
 * MultiTypePool's.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class MultiTypePoolImpl<T> extends MultiTypePool{

    public MultiTypePoolImpl(Context context) {
        super(context);
    }

    @Override
    public void setEntries(Map providers, List types) {
        super.setEntries(providers, types);
    }
}
