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

    /**
     * Zero-padded to 6 digits, or 8 when the alpha byte is set, as Color.parseColor needs:
     * 0x00ff00 gives "#00ff00", 0xff333333 gives "#ff333333".
     */
    public static String toHexColor(int d) {
        String color = "";
        try {
            color = String.format((d >>> 24) != 0 ? "#%08x" : "#%06x", d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }
}
