/*
 * Holds the scene id, popup animation style and vertical offset for the toast popup, built through
 * Builder or createDefault.
 */
package com.valsaro.minebex.views.fighttoast;

/**
 * Toast 浮层的一些配置
 */
public class ToastConfig {

    public ToastConfig(Builder builder) {
        sceneId = builder.sceneId;
        animationStyle = builder.animationStyle;
        yOffset = builder.yOffset;
    }

    /**
     * Targets the home scene with the platform toast animation and an offset of 120, which the
     * popup converts from dp to pixels at show time.
     */
    public static ToastConfig createDefault() {
        return new Builder()
                .setAnimationStyle(android.R.style.Animation_Toast)
                .setYOffset(120)
                .setSceneId(ToastScheduler.SCENE_HOME)
                .build();
    }

    public String sceneId;

    public int animationStyle;

    public int yOffset;

    public static class Builder {

        /**
         * Has no default, so a config built without setSceneId carries a null scene id.
         */
        private String sceneId;

        private int yOffset = 120;

        private int animationStyle = android.R.style.Animation_Toast;

        public ToastConfig build() {
            return new ToastConfig(this);
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

    }
}
