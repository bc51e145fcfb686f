package com.valsaro.android.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ads loaded for one position id, as parsed by AdsCoreHelper.parseAds.
 */
public class AdsMarker {

    private final int id;
    private final List<Object> ads;

    public AdsMarker(int id, List<Object> ads) {
        this.id = id;
        this.ads = ads == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(ads));
    }

    /** The ad position id. */
    public int getId() {
        return id;
    }

    /** The parsed ads, in server order; never null. */
    public List<Object> getAds() {
        return ads;
    }
}
