/*
 * Groups deprecated int constants, each named CODE_ followed by its own value. Giving no meaning
 * to the numbers, they fall into two blocks separated by a blank line.
 */
package com.valsaro.minebex.legacy;

@Deprecated
public class LegacyCodes {

    /**
     * The first block runs from 6201 to 6209 with no 6207, then has 20001 and 20002.
     */
    public static final int CODE_6201 = 6201;
    public static final int CODE_6202 = 6202;
    public static final int CODE_6203 = 6203;
    public static final int CODE_6204 = 6204;
    public static final int CODE_6205 = 6205;
    public static final int CODE_6206 = 6206;
    public static final int CODE_6208 = 6208;
    public static final int CODE_6209 = 6209;
    public static final int CODE_20001 = 20001;
    public static final int CODE_20002 = 20002;

    /**
     * The second block comes in runs: 6001–6008, 6010–6013, 6020–6023, 6030–6033 and 6100–6104,
     * then 6200 alone; 6009 is not defined.
     */
    public static final int CODE_6001 = 6001;
    public static final int CODE_6002 = 6002;
    public static final int CODE_6003 = 6003;
    public static final int CODE_6004 = 6004;
    public static final int CODE_6005 = 6005;
    public static final int CODE_6006 = 6006;
    public static final int CODE_6007 = 6007;
    public static final int CODE_6008 = 6008;
    public static final int CODE_6010 = 6010;
    public static final int CODE_6011 = 6011;
    public static final int CODE_6012 = 6012;
    public static final int CODE_6013 = 6013;
    public static final int CODE_6020 = 6020;
    public static final int CODE_6021 = 6021;
    public static final int CODE_6022 = 6022;
    public static final int CODE_6023 = 6023;
    public static final int CODE_6030 = 6030;
    public static final int CODE_6031 = 6031;
    public static final int CODE_6032 = 6032;
    public static final int CODE_6033 = 6033;
    public static final int CODE_6100 = 6100;
    public static final int CODE_6101 = 6101;
    public static final int CODE_6102 = 6102;
    public static final int CODE_6103 = 6103;
    public static final int CODE_6104 = 6104;
    public static final int CODE_6200 = 6200;
}
