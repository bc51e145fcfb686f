/*
 * Holds one action parsed from a JSON object and gives typed access to its parameters object,
 * filling in defaults where values are missing. The constructor splits the JSON into parameters,
 * success_action, fail_action, event_click and name. Subclasses read their own keys through the
 * getParameter helpers and decide their own validity, while callers can add parameters or export
 * them as a URL query or a map.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

public abstract class ClickEvent {
    protected JsonObject parameters;
    protected JsonObject successAction, failAction, eventClick;
    protected JsonObject json;
    public String name;

    public ClickEvent(JsonObject json) {
        this.json = json;

        // Each optional key is read only if it is present; a present key holding a non-object
        // makes getAsJsonObject throw, so the event is not built.
        if (json.get("parameters") != null) {
            parameters = json.get("parameters").getAsJsonObject();
        }
        if (json.get("success_action") != null) {
            successAction = json.get("success_action").getAsJsonObject();
        }
        if (json.get("fail_action") != null) {
            failAction = json.get("fail_action").getAsJsonObject();
        }
        if (json.get("event_click") != null) {
            eventClick = json.get("event_click").getAsJsonObject();
        }

        if (json.get("name") != null) {
            name = json.get("name").getAsString();
        }
    }

    public abstract boolean isValid();

    public JsonObject getEventClick() {
        return eventClick;
    }

    public String getParameterString(String key) {
        // Missing parameters, a missing key or a non-primitive value all give an empty string
        // instead of null.
        if (parameters != null && parameters.get(key) != null && parameters.get(key).isJsonPrimitive()) {
            return parameters.get(key).getAsString();
        }

        return "";
    }

    public int getParameterInt(String key) {
        // Uses the same fallback as the string reader but returns 0; a string primitive that is
        // not numeric makes getAsInt throw.
        if (parameters != null && parameters.get(key) != null && parameters.get(key).isJsonPrimitive()) {
            return parameters.get(key).getAsInt();
        }

        return 0;
    }

    public JsonObject getParameterObject(String key) {
        if (parameters != null && parameters.get(key) != null && parameters.get(key).isJsonObject()) {
            return parameters.get(key).getAsJsonObject();
        }

        return null;
    }

    public void putParameter(String key, Object value) {
        // Writes go into the parsed parameters object, so they show up in later reads and query
        // building; when the JSON had no parameters, or value is null or of an unlisted type,
        // nothing is stored.
        if (parameters != null && parameters instanceof JsonObject && value != null) {
            if (value instanceof JsonElement) {
                parameters.add(key, (JsonElement)value);
            } else if (value instanceof String) {
                parameters.addProperty(key, (String)value);
            } else if (value instanceof Number) {
                parameters.addProperty(key, (Number)value);
            } else if (value instanceof Boolean) {
                parameters.addProperty(key, (Boolean) value);
            } else if (value instanceof Character) {
                parameters.addProperty(key, (Character) value);
            }
        }
    }

    /**
     * 根据参数构建url query，非基本类型的值拼接为空字符串
     * @param except  构建query时排除的参数名
     * @return 构建后的query字符串
     */
    public String buildQueryExcluding(String except) {
        StringBuilder result = new StringBuilder();

        if (parameters != null) {
            for (Map.Entry<String, JsonElement> entry : parameters.entrySet()) {
                // except is dereferenced, so it must not be null.
                if (except.equals(entry.getKey())) {
                    continue;
                }

                result.append(entry.getKey()).append("=");

                if (entry.getValue() != null && entry.getValue().isJsonPrimitive()) {
                    result.append(entry.getValue().getAsString());
                } else {
                    result.append("");
                }

                result.append("&");
            }
        }

        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }

        return result.toString();
    }

    /**
     * Map形式的parameters
     * @param except 需要排除掉的参数key
     * @return 符合条件的键值对
     */
    public Map<String, Object> parametersAsMap(String except) {
        Map<String, Object> result = new HashMap<String, Object>();

        if (parameters != null) {
            for(Map.Entry<String, JsonElement> entry: parameters.entrySet()) {
                if (except.equals(entry.getKey())) {
                    continue;
                }

                // Nulls, objects and arrays are dropped entirely, unlike the query builder, which
                // keeps their keys with empty values.
                if (!entry.getValue().isJsonPrimitive()) {
                    continue;
                }

                JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();

                // Strings become Java Strings, while numbers and booleans stay as their
                // JsonPrimitive elements.
                if (primitive.isString()) {
                    result.put(entry.getKey(), primitive.getAsString());
                } else {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return result;
    }
}
