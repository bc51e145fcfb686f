/*
 * Holds one shared, lazily created map from business keys to logo images. The map is filled when
 * the instance is first built, from the logo map of the TopbarLogoConfig object that ConfigManager
 * returns. setLogoImages can replace it later. getLogoImage looks a single key up in whichever map
 * is current.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.BizLogoImage;

import java.util.HashMap;

public class BizLogoManager {
    public static final String TUAN_LIMIT = "tuan_limit";
    public static final String OVERSEA = "oversea";
    public static final String PINTUAN = "pintuan";
    public static final String SECOND_HAND = "second_hand";
    public static final String FIGHT_FOOD = "fight_food";
    public static final String DISCOVERY = "discovery";
    public static final String YUER = "yuer";
    public static final String LIFE = "life";
    public static final String FIGHT_FRUIT = "fight_fruit";
    public static final String HONGREN = "hongren";
    public static final String BARGAIN = "bargain";
    public static final String BIG_BRAND = "big_brand";

    /**
     * Created on the first getInstance call, so the config is read at that moment and not when the
     * class loads.
     */
    private static BizLogoManager instance;

    private HashMap<String, BizLogoImage> logoImages;

    private BizLogoManager() {
        // When ConfigManager has no TopbarLogoConfig, logoImages stays null and every lookup
        // returns null until setLogoImages supplies a map.
        if (ConfigManager.getInstance().getConfig(TopbarLogoConfig.class) != null) {
            logoImages = ConfigManager.getInstance().getConfig(TopbarLogoConfig.class).getLogoImages();
        }
    }

    /**
     * The method is synchronized on the class, and the inner null check is repeated under the same
     * class lock, so only one instance is built.
     */
    public synchronized static BizLogoManager getInstance() {
        if (instance == null) {
            synchronized (BizLogoManager.class) {
                if (instance == null) {
                    instance = new BizLogoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The given map becomes the live map as it is; passing null makes every later lookup return
     * null.
     */
    public void setLogoImages(HashMap<String, BizLogoImage> logoImages) {
        this.logoImages = logoImages;
    }

    /**
     * Returns null when the map is null or empty, when the key is null or empty, or when the key
     * has no BizLogoImage entry.
     */
    public BizLogoImage getLogoImage(String bizKey) {
        if (logoImages != null && !logoImages.isEmpty() && !TextUtils.isEmpty(bizKey)) {
            Object image = logoImages.get(bizKey);
            if (image != null && image instanceof BizLogoImage) {
                return (BizLogoImage) image;
            }
        }
        return null;
    }
}
