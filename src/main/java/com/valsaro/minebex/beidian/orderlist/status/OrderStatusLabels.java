/*
 * Maps a fixed set of order status codes to string label keys, filled once in a static block.
 * Lookups through SparseArrayCompat.get return null for any code not listed.
 */
package com.valsaro.minebex.beidian.orderlist.status;

import androidx.collection.SparseArrayCompat;

public class OrderStatusLabels {

    /**
     * Each hex value equals the decimal number in the constant's name, e.g. 0x50 is 80 and 0xA7 is
     * 167.
     */
    public static final int STATUS_16 = 0x10;
    public static final int STATUS_80 = 0x50;
    public static final int STATUS_79 = 0x4F;
    public static final int STATUS_78 = 0x4E;
    public static final int STATUS_32 = 0x20;
    public static final int STATUS_96 = 0x60;
    public static final int STATUS_107 = 0x6B;
    public static final int STATUS_167 = 0xA7;

    /**
     * One shared static table; any put or remove by a caller is seen by every other reader.
     */
    public static final SparseArrayCompat<String> labels = new SparseArrayCompat<>();
    static {
        labels.put(STATUS_16, "beidian_16s");
        labels.put(STATUS_80, "beidian_80s");
        labels.put(STATUS_79, "beidian_79s");
        labels.put(STATUS_78, "beidian_78s");
        labels.put(STATUS_32, "beidian_32s");
        labels.put(STATUS_96, "beidian_96s");
        labels.put(STATUS_107, "beidian_107s");
        labels.put(STATUS_167, "beidian_167s");
    }
}
