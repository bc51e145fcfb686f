/*
 * Three integer type codes and a table mapping each one to its string key, filled once when the
 * class loads; looking up an unknown code gives null.
 */
package com.valsaro.beishop.discovery;

import androidx.collection.SparseArrayCompat;

public class BeidianTypes {
    public static final int TYPE_41 = 41;
    public static final int TYPE_211 = 211;
    public static final int TYPE_210 = 210;

    public static final SparseArrayCompat<String> typeNames = new SparseArrayCompat<>();

    static {
        typeNames.put(TYPE_41,"beidian_41s");
        typeNames.put(TYPE_211,"beidian_211s");
        typeNames.put(TYPE_210,"beidian_210s");
    }
}
