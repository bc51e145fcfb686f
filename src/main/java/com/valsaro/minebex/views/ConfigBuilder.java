/*
 * Keeps one shared set of view defaults (width, height, solid flag, corner radius, text size) that
 * callers change in place through chained setters on the instance from getInstance. Each setter
 * stores its argument unchecked and returns that same instance.
 */
package com.valsaro.minebex.views;

/**
 *      1.To change the default config. You can call the getInstance method to change the default config.
 *      ConfigBuilder.getInstance().setSize(16).setTextSize(16);
 */
public final class ConfigBuilder {

    private static final int DEFAULT_SIZE = 11;

    /**
     * Both stay -1 until setSize, setWidth or setHeight assigns a value.
     */
    int width = -1, height = -1;

    boolean solid = false;

    /**
     * Starts at -1 in the same way until setRadius is called.
     */
    int radius = -1;

    int textSize = DEFAULT_SIZE;

    private ConfigBuilder() {

    }

    public ConfigBuilder setSize(int size) {
        this.width = size;
        this.height = size;
        return this;
    }

    public ConfigBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ConfigBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ConfigBuilder setSolid(boolean solid) {
        this.solid = solid;
        return this;
    }

    public ConfigBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public ConfigBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }


    /**
     * The JVM initializes Holder2 on the first getInstance call and only once, so the single
     * instance is created lazily.
     */
    private static class Holder2 {
        final static ConfigBuilder INSTANCE = new ConfigBuilder();
    }


    public static ConfigBuilder getInstance() {
        return Holder2.INSTANCE;
    }
}
