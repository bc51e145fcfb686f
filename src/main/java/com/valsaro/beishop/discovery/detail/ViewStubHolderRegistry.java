package com.valsaro.beishop.discovery.detail;

import com.valsaro.beishop.discovery.detail.holder.ViewStubHolder;

import java.util.LinkedHashSet;
import java.util.Set;

public class ViewStubHolderRegistry {

    /**
     * A LinkedHashSet keeps holders in registration order and ignores a holder registered twice.
     * getHolders returns this live set, so clear also empties any set a caller still holds.
     */
    private Set<ViewStubHolder> holders = new LinkedHashSet<>();

    public void register(ViewStubHolder holder) {
        holders.add(holder);
    }

    public Set<ViewStubHolder> getHolders() {
        return holders;
    }

    public void clear() {
        holders.clear();
    }
}
