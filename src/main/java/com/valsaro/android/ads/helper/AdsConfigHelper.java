package com.valsaro.android.ads.helper;

import java.util.List;

/**
 * Supplies the mappings that tie ad positions to the pages showing them.
 */
public interface AdsConfigHelper {
    List<Object> getAdsMappings();
}
