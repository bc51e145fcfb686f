/*
 * Renders named templates into native view trees and forwards the host's lifecycle to those views.
 * init, usually called through Builder, creates the JavaScript engine, registers the optional
 * view-creator module into the registry from ViewCreatorRegistry.getInstance(), and adds two
 * Mustache helper lambdas to templateData. buildJson renders synchronously and loadData renders on
 * a thread pool, both through TemplateRenderer with the same bridge and helpers. The resulting
 * JSON carries the "js_key" of its script instance and is passed to inflateView or
 * inflateViewWithHolder, which build views inside a ViewStub. Views created that way are held
 * weakly and receive the onCreate through onDestroy calls made on this object.
 */
package com.minebex.android.hbautumn;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.creator.IViewCreator;
import com.minebex.android.hbautumn.creator.ex.IViewCreatorModule;
import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.debug.PerfTracer;
import com.minebex.android.hbautumn.js.JsEngineManager;
import com.minebex.android.hbautumn.styles.StyleManager;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.template2.ComponentTemplate;
import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.minebex.android.hbautumn.view.AtmnYogaLayout;
import com.minebex.android.hbautumn.view.IAutumnLifecycle;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonObject;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutumnEngine implements IAutumnLifecycle {
    private static final String TAG = "AutumnEngine";

    /**
     * Shared instance from getInstance(); each engine's init registers its module into it.
     */
    private final ViewCreatorRegistry viewCreator = ViewCreatorRegistry.getInstance();
    private IViewCreatorModule viewCreatorModule;
    private Context context;
    private OnJsClickListener jsClickListener;

    private JsEngineManager jsBridge;

    /**
     * Weak references do not keep views alive, and entries whose view has been collected are
     * skipped by the lifecycle loops.
     */
    private List<WeakReference<View>> lifecycleViews = new ArrayList<>();
    /**
     * Helper lambdas handed to Mustache as the parent context for every render.
     */
    private HashMap<String, Object> templateData = new HashMap<>();
    private String pageKey;

    /**
     * Must run before any render or inflate, since the bridge and the helpers are created here.
     */
    public void init(Context context) {
        this.context = context;
        this.jsBridge = new JsEngineManager(context);

        if (viewCreatorModule != null) {
            viewCreatorModule.register(viewCreator);
        }

        registerRenderHelpers();
    }

    public void registerRenderHelpers() {
        // In a template, {{#renderEvent}}code{{/renderEvent}} renders the block and runs it as
        // JavaScript. The result is written only when it is a String; any other result writes
        // nothing.
        templateData.put("renderEvent", new Mustache.Lambda() {
            @Override
            public void execute(Template.Fragment frag, Writer out) throws IOException {
                String eventCode = frag.execute();
                Object result = jsBridge.evaluate(eventCode);

                if (result instanceof String) {
                    out.write((String) result);
                } else {
                    out.write("");
                }
            }
        });

        // {{#eval}}value{{/eval}} renders the block and writes the number that
        // DimensionConverter.toPx returns for that text.
        templateData.put("eval", new Mustache.Lambda() {
            @Override
            public void execute(Template.Fragment frag, Writer out) throws IOException {
                String property = frag.execute();
                out.write(String.valueOf(DimensionConverter.toPx(context, property)));
            }
        });
    }

    public void releaseJsBridge() {
        jsBridge.destroy();
    }

    public void inflateView(ViewStub contentView, JsonObject jsonData, String data) {
        inflateViewWithHolder(null, contentView, jsonData, data);
    }

    /**
     * Returns the placeholder frame that holds the created view, or null when no JSON is given.
     */
    public ViewGroup inflateViewWithHolder(AtmnViewHolder viewHolder, ViewStub contentView, JsonObject jsonData, String data) {
        if (jsonData == null)
            return null;
        return createView(viewHolder, contentView, jsonData, data);
    }

    public <T> JsonObject buildJson(T data, String template) {
        // Runs on the calling thread and returns null when the template is unknown or rendering
        // fails.
        return TemplateRenderer.render(template, data, jsBridge, templateData);
    }

    /**
     * Created once and shared, so every click runs its event code in the script instance named by
     * selfKey.
     */
    public OnJsClickListener getJsClickListener() {
        if (jsClickListener == null) {
            jsClickListener = new OnJsClickListener() {
                @Override
                public void onClick(String eventCode, String selfKey) {
                    jsBridge.evaluateWithSelf(eventCode, selfKey);
                }
            };
        }
        return jsClickListener;
    }

    public <T> void loadData(T data, String template, ILoadDataCallback callback) {
        TemplateRenderer.RenderTask task = new TemplateRenderer.RenderTask(context, callback);
        // RenderTask.runRender reads these arguments by index in this exact order: template, data,
        // bridge, helpers.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, template, data, jsBridge, templateData);
    }

    /*
     * 用ViewStub inflate一个FrameLayout占位容器，再把模板生成的View加入其中。
     */
    private ViewGroup createView(AtmnViewHolder viewHolder, ViewStub contentView, JsonObject source, String data) {
        PerfTracer.TraceRecord record = PerfTracer.start(data);

        // A ViewStub can be inflated only once, so each stub yields exactly one template view.
        contentView.setLayoutResource(R.layout.hbautumn_view_placeholder_frame);

        FrameLayout layout= (FrameLayout) contentView.inflate().findViewById(R.id.template_autumn_placeholder_frame);

        // The data argument is the template name, the same name that was used when the JSON was
        // rendered.
        ComponentTemplate template = getTemplate(data);
        // TemplateRenderer.render adds this key, so the JSON must come from buildJson or loadData.
        String jsKey = source.get("js_key").getAsString();
        IViewCreator creator = viewCreator.getCreator(source);
        AutumnViewBinder binder = new AutumnViewBinder(context, template.css, getJsClickListener(), jsKey);
        View v = creator.createView(layout, source, binder);
        // The holder's load-complete listener is passed on only when the root view is an
        // AtmnYogaLayout.
        if (v instanceof AtmnYogaLayout && viewHolder != null && viewHolder.getLoadCompleteListener() != null) {
            ((AtmnYogaLayout) v).setLoadCompleteListener(viewHolder.getLoadCompleteListener());
        }
        layout.addView(v);

        // Styles are applied after the view is attached to the frame, and data is bound
        // afterwards.
        StyleManager.applyStyles(v, template.css);

        binder.bindTree(source);
        // Every bound view is added for lifecycle forwarding. Entries are never removed here.
        lifecycleViews.addAll(binder.getViews());
        if (viewHolder != null) {
            viewHolder.setRefreshable(binder);
        }

        PerfTracer.markCreateView(record);
        PerfTracer.finish(record);
        return layout;
    }

    @Deprecated
    public void applyTemplate(JsonObject templates) {
        TemplateManager.getInstance().cacheTemplates(templates);
    }

    public ComponentTemplate getTemplate(String template) {
        return TemplateManager.getInstance().getTemplate(context, template);
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setViewCreatorModule(IViewCreatorModule viewCreatorModule) {
        this.viewCreatorModule = viewCreatorModule;
    }


    //Life Cycle
    @Override
    public void onCreate() {
        // Views that have been collected or that do not implement IAutumnLifecycle are skipped;
        // the other lifecycle methods follow the same rule.
        for (WeakReference<View> ref : lifecycleViews) {
            if (ref.get() != null && ref.get() instanceof IAutumnLifecycle) {
                ((IAutumnLifecycle) ref.get()).onCreate();
            }
        }
    }

    @Override
    public void onStart() {
        for (WeakReference<View> ref : lifecycleViews) {
            if (ref.get() != null && ref.get() instanceof IAutumnLifecycle) {
                ((IAutumnLifecycle) ref.get()).onStart();
            }
        }
    }

    @Override
    public void onResume() {
        for (WeakReference<View> ref : lifecycleViews) {
            if (ref.get() != null && ref.get() instanceof IAutumnLifecycle) {
                ((IAutumnLifecycle) ref.get()).onResume();
            }
        }
    }

    @Override
    public void onPause() {
        for (WeakReference<View> ref : lifecycleViews) {
            if (ref.get() != null && ref.get() instanceof IAutumnLifecycle) {
                ((IAutumnLifecycle) ref.get()).onPause();
            }
        }
    }

    @Override
    public void onStop() {
        for (WeakReference<View> ref : lifecycleViews) {
            if (ref.get() != null && ref.get() instanceof IAutumnLifecycle) {
                ((IAutumnLifecycle) ref.get()).onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        for (WeakReference<View> ref : lifecycleViews) {
            if (ref.get() != null && ref.get() instanceof IAutumnLifecycle) {
                ((IAutumnLifecycle) ref.get()).onDestroy();
            }
        }
    }

    public static class Builder {
        private IViewCreatorModule viewCreatorModule;

        public Builder withViewCreatorModule(IViewCreatorModule viewCreatorModule) {
            this.viewCreatorModule = viewCreatorModule;
            return this;
        }

        /**
         * Sets the module before init, so init can register it.
         */
        public AutumnEngine build(Context context) {
            AutumnEngine engine = new AutumnEngine();
            engine.setViewCreatorModule(viewCreatorModule);
            engine.init(context);
            return engine;
        }
    }

    public interface ILoadDataCallback {
        /**
         * When called from loadData, onFailure receives null whenever rendering yields no JSON.
         */
        void onSuccess(JsonObject data);

        void onFailure(JsonObject errormsg);
    }

    public interface OnJsClickListener {
        void onClick(String eventCode, String selfKey);
    }

}
