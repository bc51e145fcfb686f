/*
 * Builds picture-text holders from a component type key. A static map links the hash code of each
 * type string to the holder class that renders it. create looks up the class and makes a new
 * instance by reflection. An unknown code, or a failed instantiation, gives null, so callers must
 * check the result.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import java.util.HashMap;
import java.util.Map;

/**
 * 图详Holder Factory
 */
public class PictureTextHolderFactory {

    /**
     * Keys are String.hashCode values of the type strings. If two type strings had the same hash,
     * the later put would replace the earlier class.
     */
    private static Map<Integer, Class<? extends BasePictureTextHolder>> HOLDERS = new HashMap<>();

    static {
        HOLDERS.put(TitleHolder.TYPE.hashCode(), TitleHolder.class);
        HOLDERS.put("certificate".hashCode(), CertificateHolder.class);
        HOLDERS.put("choice".hashCode(), ChoiceHolder.class);
        HOLDERS.put(ShipNoticeHolder.TYPE.hashCode(), ShipNoticeHolder.class);
        HOLDERS.put(SubTitleHolder.TYPE.hashCode(), SubTitleHolder.class);
        HOLDERS.put("features".hashCode(), FeaturesHolder.class);
        HOLDERS.put(TableHolder.TYPE.hashCode(), TableHolder.class);
        HOLDERS.put(ImageHolder.TYPE.hashCode(), ImageHolder.class);
        HOLDERS.put(TextHolder.TYPE.hashCode(), TextHolder.class);
        HOLDERS.put("hint".hashCode(), HintHolder.class);
    }

    /**
     * The caller passes the type string's hashCode(), not the string itself. For example,
     * "table".hashCode() maps to TableHolder.class.
     */
    public static BasePictureTextHolder create(int hashcode) {
        Class<? extends BasePictureTextHolder> holderClass = HOLDERS.get(hashcode);
        if (holderClass != null) {
            try {
                // This needs an accessible no-argument constructor on each registered class. If
                // that fails, the exception is printed and the method falls through to return
                // null.
                return holderClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
