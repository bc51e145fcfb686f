/*
 * A cell model built from a JSON object. The constructor reads the id, a properties object (with
 * fields as fallback), a background color and an optional click action. Callers and subclasses
 * then read typed values from that properties object through the getters. Each getter returns a
 * fixed default ("", false, 0 or null) when the object, the key or the expected shape is missing.
 * A cell counts as clickable only when its action produced a valid ClickEvent.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ItemCell<T> extends MineBexBaseModel {
    public static final String EMPTY_VALUE = "";
    private CellList mParent;

    public int mSubPosition;

    public String cellId;

    public JsonObject fields;

    /**
     * Marks "no color given". A background_color of -1 in the JSON leaves the value equal to this
     * marker, just as if the key were absent.
     */
    public static final int INVALID_BACKGROUND_COLOR = -1;
    public int mBackgroundColor = INVALID_BACKGROUND_COLOR;

    protected ClickEvent mClickEvent;

    public T mBizData;

    public ItemCell() {
    }

    public ItemCell(CellList parent) {
        mParent = parent;
    }

    public ItemCell(JsonObject data) {
        mParent = null;
        if (data.has("cell_id")) {
            cellId = data.get("cell_id").getAsString();
        }
        // "properties" wins when both keys hold objects. A key that holds a non-object is ignored,
        // and if neither key qualifies, fields stays null and every getter returns its default.
        if (data.has("properties") && data.get("properties").isJsonObject()) {
            fields = data.getAsJsonObject("properties");
        } else if (data.has("fields") && data.get("fields").isJsonObject()) {
            fields = data.getAsJsonObject("fields");
        }
        if (data.has("background_color")) {
            // getAsInt throws on a non-numeric value, and nothing in this constructor catches the
            // exception.
            mBackgroundColor = data.get("background_color").getAsInt();
        }
        // 注册click action
        if (data.has("action") && data.get("action").isJsonObject()) {
            mClickEvent = ClickEventFactory.create(data.getAsJsonObject("action"));
        }
    }

    public void setParent(CellList parent) {
        mParent = parent;
    }

    public CellList getParent() {
        return mParent;
    }

    public void setBizData(T bizData) {
        mBizData = bizData;
    }


    public ClickEvent getClickEvent() {
        return mClickEvent;
    }

    public boolean isClickable() {
        return mClickEvent != null && mClickEvent.isValid();
    }


    /**
     * Returns "" for a missing key, a JSON null, an object or an array. Numbers come back as text,
     * so 12 gives "12".
     */
    protected String getStringValueFromFields(String key) {
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive()) {
            return fields.get(key).getAsString();
        }
        return EMPTY_VALUE;
    }

    /**
     * A string primitive reads as true only for "true" in any letter case, so 1 or "yes" give
     * false.
     */
    protected boolean getBooleanValueFromFields(String key) {
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive()) {
            return fields.get(key).getAsBoolean();
        }

        return false;
    }

    /**
     * Numeric strings parse, so "7" gives 7, but a non-numeric primitive such as "abc" throws
     * NumberFormatException.
     */
    protected int getIntValueFromFields(String key) {
        if (fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive()) {
            return fields.get(key).getAsInt();
        }
        return 0;
    }

    @Deprecated
    protected String getHtmlStringValueFromFields(String key, String valueKey /*当字段是object时，取值的key值*/) {
        if (fields != null && fields.get(key) != null) {
            JsonElement element = fields.get(key);
            if (element != null) {
                if (element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    return jsonObject.get(valueKey) != null && jsonObject.get(valueKey).isJsonPrimitive() ? jsonObject.get(valueKey).getAsString() : EMPTY_VALUE;

                } else if (element.isJsonPrimitive()) {
                    return element.getAsString();
                }
            }

        }
        return EMPTY_VALUE;
    }

    public JsonElement getFieldElement(String key) {
        return fields != null ? fields.get(key) : null;
    }

    public String getValueByStringOrObjectField(String key, String valueKey) {
        return getValueByStringOrObjectField(key, valueKey, true);
    }

    /**
     * With fields {"title":{"text":"Hi"}} and valueKey "text", the result is "Hi". With
     * {"title":"Hi"}, the result is "Hi" when the flag is true and "" when it is false. A missing
     * or non-primitive inner value gives "".
     */
    public String getValueByStringOrObjectField(String key, String valueKey, boolean isFromJsonObjectItem/*是否可以由非object类型的取值方式，如直接当成string取值*/) {
        JsonElement element = getFieldElement(key);
        String value = EMPTY_VALUE;
        if (element == null) {
            return value;
        }

        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            value = jsonObject.get(valueKey) != null && jsonObject.get(valueKey).isJsonPrimitive() ? jsonObject.get(valueKey).getAsString() : value;

        } else if (element.isJsonPrimitive() && isFromJsonObjectItem) {
            value = element.getAsString();
        }

        return value;
    }

    @Deprecated
    public int getValueByIntOrObjectField(String key, String valueKey /*当字段是object时，取值的key值*/) {
        JsonElement element = getFieldElement(key);
        if (element != null) {
            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                return (jsonObject.get(valueKey) != null && jsonObject.get(valueKey).isJsonPrimitive()) ? jsonObject.get(valueKey).getAsInt() : 0;

            } else if (element.isJsonPrimitive()) {
                return element.getAsInt();
            }
        }
        return 0;
    }

    @Deprecated
    protected int getHtmlIntValueFromFields(String key, String valueKey /*当字段是object时，取值的key值*/) {
        if (fields != null && fields.get(key) != null) {
            JsonElement element = fields.get(key);
            if (element != null) {
                if (element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    return (jsonObject.get(valueKey) != null && jsonObject.get(valueKey).isJsonPrimitive()) ? jsonObject.get(valueKey).getAsInt() : 0;

                } else if (element.isJsonPrimitive()) {
                    return element.getAsInt();
                }
            }

        }
        return 0;
    }

    /**
     * Both of these methods return null, not an empty container, when the key is absent or holds
     * another JSON type, so callers must check.
     */
    protected JsonObject getJsonObjectFromFields(String key) {
        return (fields != null && fields.get(key) != null && fields.get(key).isJsonObject()) ? fields.get(key).getAsJsonObject() : null;
    }

    protected JsonArray getJsonArrayFromFields(String key) {
        return (fields != null && fields.get(key) != null && fields.get(key).isJsonArray()) ? fields.get(key).getAsJsonArray() : null;
    }



}
