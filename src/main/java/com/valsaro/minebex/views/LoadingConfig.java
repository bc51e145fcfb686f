/*
 * Holds one process-wide set of display options for the loading dialog, reached through
 * getInstance and changed with chainable setters that each return that same instance. The fields
 * are package-private, so LoadingDialog reads them directly when it builds its content.
 */
package com.valsaro.minebex.views;

public final class LoadingConfig {

    private static final int DEFAULT_TEXT_SIZE = 11; //默认字体大小为11

    /**
     * -1 means unset. The dialog applies padding only when both values differ from -1, and
     * setPadding sets both at once.
     */
    int verticalPadding = -1, horizontalPadding = -1;
    boolean showText = true;
    int backgroundRes = -1;
    int textSize = DEFAULT_TEXT_SIZE;

    private LoadingConfig() {

    }

    /**
     * With the holder idiom, the instance is created when InstanceHolder is first loaded, which
     * happens on the first call here.
     */
    public static LoadingConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LoadingConfig setPadding(int padding) {
        this.verticalPadding = padding;
        this.horizontalPadding = padding;
        return this;
    }

    public LoadingConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public LoadingConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public LoadingConfig setShowText(boolean showText) {
        this.showText = showText;
        return this;
    }

    public LoadingConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public LoadingConfig setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    private static class InstanceHolder {
        static final LoadingConfig INSTANCE = new LoadingConfig();
    }
}
