/*
 * Reads the nested product_rate_api object from remote config through the ConfigManager singleton.
 * fetchProductRateApi walks from the manager to the config to the nested object and returns null
 * if any step is missing. isUseDynamic turns that result into a switch that is on only when
 * use_dynamic is exactly 1.
 */
package com.valsaro.beishop.home;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class ProductRateConfig {
    @SerializedName("product_rate_api")
    public ProductRateApi productRateApi;

    public class ProductRateApi {
        @SerializedName("use_dynamic")
        public int useDynamic;
    }

    public static ProductRateApi fetchProductRateApi() {
        ConfigManager configManager = ConfigManager.getInstance();
        ProductRateApi productRateApi = null;
        if (configManager != null) {
            ProductRateConfig productRateConfig = configManager.getConfig(ProductRateConfig.class);
            if (productRateConfig != null) {
                productRateApi = productRateConfig.productRateApi;
            }
        }
        return productRateApi;
    }

    public static boolean isUseDynamic() {
        ProductRateApi productRateApi = fetchProductRateApi();
        // A null ProductRateApi short-circuits to false, so absent config and values such as 0 or
        // 2 all read as off.
        return productRateApi != null && productRateApi.useDynamic == 1;
    }
}
