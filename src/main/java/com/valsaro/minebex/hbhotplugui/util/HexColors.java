package com.valsaro.minebex.hbhotplugui.util;

public class HexColors {
    private HexColors() {
    }

    /**
     * "255" gives "#ff", without zero padding; "-1" gives "#ffffffff". Unparsable input gives "".
     */
    public static String toHexColor(String s) {
        String color = "";
        try {
            color = "#" + Integer.toHexString(Integer.parseInt(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static String toHexColor(int d) {
        String color = "";
        try {
            color = "#" + Integer.toHexString(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }
}
