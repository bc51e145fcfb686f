/*
 * Immutable key/value pair with a fluent builder.
 */
package com.valsaro.beishop.mine.settings.model;

public class SettingKeyValue {
    private String value;
    private String key;

    /**
     * The constructor takes value before key, so swapping the arguments silently swaps the pair.
     */
    public SettingKeyValue(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public static class SettingKeyValueBuilder {
        private String value;
        private String key;

        public SettingKeyValueBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public SettingKeyValueBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Fields never set on the builder reach the pair as null; each build call returns a new
         * instance.
         */
        public SettingKeyValue build() {
            return new SettingKeyValue(value, key);
        }
    }
}
