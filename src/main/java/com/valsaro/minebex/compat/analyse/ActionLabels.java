/*
 * Registers display names for numeric action codes in the inherited labels map. A static
 * initializer fills the map when the class is first loaded.
 */
package com.valsaro.minebex.compat.analyse;

import com.valsaro.minebex.analyse.nezha.NezhaLabels;

public class ActionLabels extends NezhaLabels {

    public static boolean enabled = false;

    static {
        labels.put("281", "消息中心");
        labels.put("282", "搜索");
        labels.put("283", "时间轴tab");
        labels.put("293", "分享");
        labels.put("294", "关闭");
        labels.put("295", "分享微信好友");

        labels.put("292", "上架");

        labels.put("387", "下架");

        labels.put("390", "保存图片");
    }

}
