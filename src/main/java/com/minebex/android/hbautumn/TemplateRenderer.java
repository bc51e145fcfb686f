/*
 * Turns a named template plus data into the JSON view description that AutumnEngine inflates.
 * render sets up a script instance for the template and lets its script filter the data. It then
 * runs the Mustache HTML with that data and the engine's helpers, parses the result with Jsoup,
 * converts the document with DocumentParser, and stamps the script key onto the result. RenderTask
 * runs the same path on a background thread and reports to an ILoadDataCallback on the main
 * thread.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.android.hbautumn.debug.PerfTracer;
import com.minebex.android.hbautumn.js.JsEngineManager;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.template2.ComponentTemplate;
import com.minebex.android.hbautumn.utils.DataInterceptors;
import com.minebex.android.hbautumn.utils.DocumentParser;
import com.minebex.android.hbautumn.utils.JsonUtils;
import com.google.gson.JsonObject;
import com.samskivert.mustache.Mustache;

import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class TemplateRenderer {
    private TemplateRenderer() {
    }

    static JsonObject render(String template, Object data, JsEngineManager jsBridge, Map templateData) {
        ComponentTemplate tpl = TemplateManager.getInstance().getTemplate(template);
        if (tpl == null)
            return null;

        try {
            PerfTracer.TraceRecord record = PerfTracer.start(template);
            // The returned key names the script instance that filters the data below and that
            // later receives click events through createView.
            String jsKey = jsBridge == null ? "" : jsBridge.createTemplate2(tpl.js);
            PerfTracer.markJsInject(record);
            StringWriter writer = new StringWriter();

            // Missing variables render as empty text. Names are looked up in the data first and
            // then in the helper map.
            Mustache.compiler().defaultValue("")
                    .compile(tpl.html)
                    .execute(buildTemplateData(data, jsKey, jsBridge), templateData, writer);
            PerfTracer.markMustache(record);

            String html = writer.toString();
            Document doc = Jsoup.parse(html);
            PerfTracer.markJsoup(record);
            JsonObject result = DocumentParser.parse(doc, template);
            PerfTracer.markJson(record);
            PerfTracer.finish(record);
            // The key is stored so that AutumnEngine.createView can read it back.
            if (result != null)
                result.addProperty("js_key", jsKey);
            return result;
        } catch (Exception e) {
            // A failure at any stage gives null, which RenderTask reports through onFailure.
            e.printStackTrace();
            return null;
        }
    }

    private static Object buildTemplateData(Object data, String jsKey, JsEngineManager jsBridge) {
        if (data == null)
            data = new HashMap<>();

        Map prepareData = null;
        String dataJson = JsonUtils.toJson2(data);
        try {
            // The data is embedded as JSON inside the script. When the template's script defines
            // self.mustacheDataFilter, its result is passed to androidJsonPaser, and the returned
            // string is parsed into the map.
            String re = jsBridge.evaluateWithSelf("" +
                    "if((typeof(self.mustacheDataFilter) !== 'undefined') && (self.mustacheDataFilter !== null)) {\n" +
                    "    var result = self.mustacheDataFilter(" + dataJson + ")\n" +
                    "    androidJsonPaser(result)\n" +
                    "}", jsKey);

            prepareData = JsonUtils.toMap(re);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or missing filter result falls back to the original data. Either way, the data
        // passes through DataInterceptors.intercept.
        if (prepareData == null || prepareData.isEmpty())
            return DataInterceptors.intercept(data);
        return DataInterceptors.intercept(prepareData);
    }

    static class RenderTask extends AsyncTask<Object, Void, JsonObject> {
        /**
         * Held weakly; if the context has been collected, runRender skips rendering and returns
         * null.
         */
        private WeakReference<Context> contextRef;
        private AutumnEngine.ILoadDataCallback callback;

        public RenderTask(Context context, AutumnEngine.ILoadDataCallback callback) {
            contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        protected JsonObject runRender(Object... params) {
            if (contextRef.get() == null || params == null || params.length < 4)
                return null;

            // Arguments that are missing or of the wrong type become null instead of failing a
            // cast.
            String template = params[0] instanceof String && !TextUtils.isEmpty((String) params[0]) ? (String) params[0] : null;
            Object data = params[1];
            JsEngineManager jsBridge = params[2] instanceof JsEngineManager ? (JsEngineManager) params[2] : null;
            Map templateData = params[3] instanceof Map ? (Map) params[3] : null;
            return render(template, data, jsBridge, templateData);
        }

        /**
         * Runs on a pool thread, off the main thread.
         */
        @Override
        protected JsonObject doInBackground(Object[] objects) {
            return runRender(objects);
        }

        /**
         * Runs on the main thread, so callbacks may touch views.
         */
        @Override
        protected void onPostExecute(JsonObject result) {
            notifyResult(result);
        }

        protected void notifyResult(JsonObject result) {
            if (callback == null)
                return;
            if (result == null) {
                callback.onFailure(null);
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
