/*
 * Maps integer ids to icon name strings in ICONS, filled once by the static block when the class
 * loads. Eleven entries go in: ID_SHORTCUTS and the ten numbered ids, with ID_52 given its name
 * inline and the others through their ICON_NAME constants. A lookup such as ICONS.get(ID_97)
 * returns ICON_NAME_97, and ICONS.get of an id not put here returns null.
 */
package com.valsaro.beishop.store;

import androidx.collection.SparseArrayCompat;

public class ShopIconRegistry {
    public static final int ID_52 = 52;
    public static final int ID_97 = 97;
    public static final int ID_158 = 158;
    public static final int ID_159 = 159;
    public static final int ID_217 = 217;
    public static final int ID_237 = 237;
    public static final int ID_240 = 240;
    public static final int ID_248 = 248;
    public static final int ID_251 = 251;
    public static final int ID_262 = 262;


    public static final int ID_SHORTCUTS = 2;//shortcuts

    public static final String ICON_NAME_262 = "beidian_262s";
    public static final String ICON_NAME_158 = "beidian_158s";
    public static final String ICON_NAME_159 = "beidian_159s";
    public static final String ICON_NAME_97 = "beidian_97s";
    public static final String ICON_NAME_217 = "beidian_217s";
    public static final String ICON_NAME_237 = "beidian_237s";
    public static final String ICON_NAME_240 = "beidian_240s";
    public static final String ICON_NAME_248 = "beidian_248s";
    public static final String ICON_NAME_251 = "beidian_251s";

    /**
     * SparseArrayCompat keeps the int keys sorted without boxing; a second put for the same key
     * would replace the first name.
     */
    public static final SparseArrayCompat<String> ICONS = new SparseArrayCompat();

    static {
        ICONS.put(ID_SHORTCUTS, "shop_icon_shortcuts");
        ICONS.put(ID_52, "beidian_52s");
        ICONS.put(ID_158, ICON_NAME_158);
        ICONS.put(ID_159, ICON_NAME_159);
        ICONS.put(ID_97, ICON_NAME_97);
        ICONS.put(ID_217, ICON_NAME_217);
        ICONS.put(ID_237, ICON_NAME_237);
        ICONS.put(ID_240, ICON_NAME_240);

        ICONS.put(ID_248, ICON_NAME_248);
        ICONS.put(ID_251, ICON_NAME_251);
        ICONS.put(ID_262, ICON_NAME_262);
    }
}
