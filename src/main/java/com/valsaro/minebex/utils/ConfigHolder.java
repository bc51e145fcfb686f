/*
 * Holds one mutable static string that any caller may set or read.
 */
package com.valsaro.minebex.utils;

/**
 * 运行时持有的配置值
 */
public final class ConfigHolder {

    private ConfigHolder() { }

    public static String value;

}
