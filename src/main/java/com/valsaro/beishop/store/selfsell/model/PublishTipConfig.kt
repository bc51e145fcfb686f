/*
 * Reads the publish_product_tip text from the ConfigManager singleton's PublishTipConfig; the
 * publishTip getter reruns on every access and returns "" when there is no manager or no tip.
 */
package com.valsaro.beishop.store.selfsell.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.config.ConfigManager

class PublishTipConfig {
    @SerializedName("publish_product_tip")
    var publishProductTip: String? = null

    companion object{
        val publishTip: String
            get() {
                val configManager = ConfigManager.getInstance()
                if (configManager != null) {
                    val config = configManager.getConfig(PublishTipConfig::class.java)
                    return config.publishProductTip ?: ""
                }
                return ""
            }
    }
}
