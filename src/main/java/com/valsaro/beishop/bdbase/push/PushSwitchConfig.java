/*
 * Reads the per-channel push on/off switches from the config held by ConfigManager. It falls back
 * to a new all-off PushSwitch when there is no manager, no config, or no push_switch_setting
 * object. Each channel counts as enabled only when its value is exactly 1.
 */
package com.valsaro.beishop.bdbase.push;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class PushSwitchConfig {

    @SerializedName("push_switch_setting")
    private PushSwitch pushSwitch; // 推送开关

    /**
     * Nothing is cached, so each call reads the config again.
     */
    public static PushSwitch getPushSwitch() {
        PushSwitch pushSwitch = new PushSwitch();
        ConfigManager instance = ConfigManager.getInstance();

        if(instance != null) {
            PushSwitchConfig pushSwitchconfig = instance.getConfig(PushSwitchConfig.class);
            if(pushSwitchconfig != null && pushSwitchconfig.pushSwitch != null) {
                pushSwitch = pushSwitchconfig.pushSwitch;
            }
        }
        return pushSwitch;
    }


    /**
     * Keys missing from the JSON leave their int at 0, which means off. For example, {"hw":1}
     * enables only isHuaweiEnabled.
     */
    public static class PushSwitch {

        @SerializedName("hw")
        public int huaweiSwitch; //1开；0关

        @SerializedName("op")
        public int oppoSwitch; // 1开；0关

        @SerializedName("vv")
        public int vivoSwitch; // 1开；0关

        @SerializedName("xm")
        public int xiaomiSwitch; // 1开；0关

        public boolean isOppoEnabled() {
            // Any value other than 1, such as 2, counts as off.
            return oppoSwitch == 1;
        }

        public boolean isVivoEnabled() {
            return vivoSwitch == 1;
        }

        public boolean isHuaweiEnabled() {
            return huaweiSwitch == 1;
        }

        public boolean isXiaomiEnabled() {
            return xiaomiSwitch == 1;
        }


    }
}
