/*
 * Holds one component's html, css and js, and serializes them as a single-entry JSON object keyed
 * by the given id.
 */
package com.minebex.android.hbautumn.template2;

import com.google.gson.JsonObject;

public class ComponentTemplate {

    public String html;
    public JsonObject css;
    public String js;

    public ComponentTemplate(String html, JsonObject css, String js) {
        this.html = html;
        this.css = css;
        this.js = js;
    }

    public String toJson(String id) {
        // html and js become JSON strings with double quotes escaped, while css is inserted as the
        // JsonObject's own JSON text. For example, id c1 with html <a b="x"> gives
        // {"c1":{"html":"<a b=\"x\">",...}}. A null html or js throws.
        return "{\"" + id + "\":{"
                + "\"html\":\"" + html.replace("\"", "\\\"") + "\","
                + "\"css\":" + css + ","
                + "\"js\":\"" + js.replace("\"", "\\\"") + "\""
                + "}}";
    }
}
