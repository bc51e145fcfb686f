/*
 * Hosts an on-device debugger that fetches a template JSON from a URL, caches it with
 * TemplateManager, turns its data section into a map and renders it through AutumnEngine into a
 * FrameLayout. A URL comes from the launch intent, a QR scan handled in onActivityResult, the
 * history list or the demo button, and each of these paths ends in loadTemplate. loadTemplate
 * stores the template name and data map in fields that the popup and auto-save actions read later.
 * A right-hand drawer of switches and buttons toggles the debug flag, a self-rescheduling auto
 * refresh and a background service that pulls the template, and offers tools to browse, edit or
 * clear cached templates and performance records. Subclasses supply navigation and the scanner
 * through the two abstract methods, and scan results must come back with a "result" string extra.
 */
package com.minebex.android.hbautumn.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.share.ShareImageBuilder;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.template2.ComponentTemplate;
import com.minebex.android.hbautumn.view.AtmnLoadCompleteListener;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.minebex.android.hbrouter.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * autumn debugger tool.
 */
public abstract class AutumnDebugActivity extends Activity {

    /**
     * Request codes passed to jumpToScanActivity. onActivityResult uses the code that comes back
     * to tell a URL scan, which is loaded, from a share scan, whose text is turned into a QR
     * image.
     */
    protected static final int SCAN_REQUEST_CODE = 10010;
    protected static final int SHARE_REQUEST_CODE = 10011;

    protected static final int BASE_REQUEST_CODE = 10000;

    /**
     * Delay between a successful render and the next reload while auto refresh is on.
     */
    protected static final int AUTO_REFRESH_DELAY_MS = 3000;

    // loaded template urls, most recent first.
    private static List<String> urlHistory = new ArrayList<>();

    /**
     * Holds the single rendered template view. Each successful render removes the previous view
     * first, and shareToWechat captures this container.
     */
    private FrameLayout contentContainer;
    private ProgressBar progressBar;
    /**
     * Right-side drawer holding the switches and buttons. The setting button opens it, and a demo
     * load or a share scan closes it.
     */
    public DrawerLayout drawerLayout;

    /**
     * Built once in onCreate and reused for every load of this activity.
     */
    private AutumnEngine engine;

    /**
     * URL of the last requested template. Refresh, auto refresh, auto save and sharing each check
     * that it is non-empty. Scan results overwrite it before they are normalized.
     */
    private String currentUrl;

    // extract from the "template key" of raw template content.
    private String templateName;

    /**
     * Map form of the template's data section, rebuilt by buildTemplateData on every load and
     * serialized by the popup button. It stays null until a first load reaches buildTemplateData.
     */
    private Map templateData;

    /**
     * Read only when a render succeeds. Clearing it stops the refresh chain because no further
     * reload gets scheduled.
     */
    private boolean autoRefreshEnabled;

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch views. Message 1 is the only one handled, and it reloads whatever currentUrl holds
     * when it fires.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadTemplate(currentUrl);
            }
        }
    };

    /**
     * Value returned by ShareImageBuilder after a share scan. Once set, every later
     * buildTemplateData call injects it as the qrcode_image entry, and nothing in this class
     * clears it.
     */
    private String qrcodeImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hbautumn_debug_activity);

        contentContainer = findViewById(R.id.autumn_container);
        progressBar = findViewById(R.id.progress);
        drawerLayout = findViewById(R.id.drawer_layout);
        engine = new AutumnEngine.Builder().build(this);
        // URLs are tried in this order: the url extra, then a keyword formatted into a fixed host
        // path, then the most recent history entry. None of these is added to urlHistory here.
        currentUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(currentUrl)) {
            String keyword = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                currentUrl = String.format("https://jasonbase.com/things/%s.json", keyword);
            }
        }
        // History is static, so when the intent carries nothing, an entry recorded by an earlier
        // instance of this activity in the same process gets reloaded.
        if (TextUtils.isEmpty(currentUrl) && !urlHistory.isEmpty()) {
            currentUrl = urlHistory.get(0);
        }

        // Loading starts only when some source produced a URL. Otherwise the screen stays empty
        // until the user scans or picks one.
        if (!TextUtils.isEmpty(currentUrl)) {
            loadTemplate(currentUrl);
        }

        findViewById(R.id.qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToScanActivity(SCAN_REQUEST_CODE);
            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentUrl)) {
                    loadTemplate(currentUrl);
                } else {
                    Toast.makeText(AutumnDebugActivity.this, "刷新操作需先加载模版", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the displayed view is removed. currentUrl and the cached templates are
                // kept, so refresh brings the view back.
                contentContainer.removeAllViews();
            }
        });
        setupSwitches();
        setupButtons();
    }

    private void setupSwitches() {

        //打开调试开关
        ((Switch) findViewById(R.id.sw_debug)).setChecked(AutumnDebugFlag.enabled);
        findViewById(R.id.iv_debug_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                builder.setTitle("提示");
                builder.setNegativeButton("知道了", null);
                builder.setMessage("打开调试开关会关掉部分缓存，方便调试，并记录性能信息。");
                builder.create().show();
            }
        });
        ((Switch) findViewById(R.id.sw_debug)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the shared static flag directly. The switch was seeded from the same flag
                // before this listener was attached, so the seeding fires no callback.
                AutumnDebugFlag.enabled = isChecked;
            }
        });

        //自动刷新
        ((Switch) findViewById(R.id.sw_auto_refresh)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a loaded URL the switch is forced back off. With one, turning it on
                // starts an immediate load, and that load's successful render schedules the next
                // one.
                if (TextUtils.isEmpty(currentUrl)) {
                    Toast.makeText(AutumnDebugActivity.this, "请先加载模版", Toast.LENGTH_SHORT).show();
                    ((Switch) findViewById(R.id.sw_auto_refresh)).setChecked(false);
                } else {
                    if (isChecked) {
                        autoRefreshEnabled = true;
                        loadTemplate(currentUrl);
                    } else {
                        autoRefreshEnabled = false;
                    }
                }
            }
        });

        //自动保存模版
        ((Switch) findViewById(R.id.sw_auto_save)).setChecked(AutumnPullTemplateService.running);
        ((Switch) findViewById(R.id.sw_auto_save)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                // A true Boolean tag marks the programmatic setChecked(true) made after the name
                // dialog has already started the service. The listener consumes the marker and
                // returns, so the service is not started twice.
                if (null != buttonView.getTag() && buttonView.getTag() instanceof Boolean && (boolean) (buttonView.getTag())) {
                    buttonView.setTag(false);
                    return;
                }

                // The switch was seeded from AutumnPullTemplateService.running before this
                // listener existed, so the seed neither starts nor stops anything. Turning the
                // switch off stops the service even when code, not the user, unchecks it.
                if (!isChecked) {
                    stopService(new Intent(AutumnDebugActivity.this, AutumnPullTemplateService.class));
                    Toast.makeText(AutumnDebugActivity.this, "已关闭模版自动保存服务", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(currentUrl)) {
                        Toast.makeText(AutumnDebugActivity.this, "请先加载模版", Toast.LENGTH_SHORT).show();
                        buttonView.setChecked(false);
                    } else {
                        // The name is null until a keyed template has loaded. A name the user
                        // types travels as the templateKey extra; otherwise the service gets only
                        // the url extra.
                        if (templateName == null || templateName.startsWith("keyauto")) {
                            // generated template key, ask for a real template name
                            buttonView.setChecked(false);
                            AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                            builder.setTitle("模版名为空，请手动指定模版名:");
                            final EditText input = new EditText(AutumnDebugActivity.this);
                            input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            input.setHint("请输入指定的模版名");
                            builder.setView(input);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Blank input after trimming leaves the switch off and starts
                                    // nothing, and the dialog still closes.
                                    if (TextUtils.isEmpty(input.getText().toString().trim())) {
                                        Toast.makeText(AutumnDebugActivity.this, "模版名不能为空", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The marker must be set before setChecked(true), because
                                        // that call re-enters the listener synchronously.
                                        buttonView.setTag(true);
                                        buttonView.setChecked(true);
                                        Intent intent = new Intent(AutumnDebugActivity.this, AutumnPullTemplateService.class);
                                        intent.putExtra("url", currentUrl);
                                        intent.putExtra("templateKey", input.getText().toString().trim());
                                        startService(intent);
                                        Toast.makeText(AutumnDebugActivity.this, "已开启模版自动保存服务", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        } else {
                            Intent intent = new Intent(AutumnDebugActivity.this, AutumnPullTemplateService.class);
                            intent.putExtra("url", currentUrl);
                            startService(intent);
                            Toast.makeText(AutumnDebugActivity.this, "已开启模版自动保存服务", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void setupButtons() {
        findViewById(R.id.url_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlHistory.isEmpty()) {
                    Toast.makeText(AutumnDebugActivity.this, "空", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                    // Copies the static list into an array for setItems. The click handler indexes
                    // this snapshot, not the live list that recordUrlHistory reorders.
                    final String[] urls = new String[urlHistory.size()];
                    for (int i = 0; i < urlHistory.size(); i++) {
                        urls[i] = urlHistory.get(i);
                    }
                    builder.setTitle("历史(点击进行加载)");
                    builder.setNegativeButton("关闭", null);
                    builder.setItems(urls, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currentUrl = urls[which];
                            // Moves the picked URL to the front of history. Auto refresh and auto
                            // save are then switched off, since a running pull service was started
                            // with the previous URL.
                            recordUrlHistory(currentUrl);
                            loadTemplate(currentUrl);
                            autoRefreshEnabled = false;
                            ((Switch) findViewById(R.id.sw_auto_refresh)).setChecked(false);
                            stopService(new Intent(AutumnDebugActivity.this, AutumnPullTemplateService.class));
                            ((Switch) findViewById(R.id.sw_auto_save)).setChecked(false);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        findViewById(R.id.template_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names come from TemplateManager. Picking one opens that template's JSON in an
                // editable field.
                final String[] names = TemplateManager.getInstance().listTemplateNames(AutumnDebugActivity.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                builder.setTitle("本地模版名");
                builder.setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = names[which];
                        ComponentTemplate template = TemplateManager.getInstance().getTemplate(AutumnDebugActivity.this, name);
                        if (template == null) {
                            Toast.makeText(AutumnDebugActivity.this, "未查到该模版", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                        builder.setTitle("模版: " + name);
                        final EditText input = new EditText(AutumnDebugActivity.this);
                        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        input.setText(template.toJson(name));
                        builder.setView(input);
                        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The edited text must parse to a JSON object. A parse or
                                    // caching exception shows the failure toast and skips the
                                    // success toast.
                                    TemplateManager.getInstance().cacheTemplates(new JsonParser().parse(input.getText().toString()).getAsJsonObject());
                                } catch (Exception e) {
                                    Toast.makeText(AutumnDebugActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(AutumnDebugActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                });
                // Search asks for a name, looks up the trimmed text, then shows the same editable
                // JSON dialog as picking from the list.
                builder.setPositiveButton("查找", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                        builder.setTitle("查找模版");
                        final EditText input = new EditText(AutumnDebugActivity.this);
                        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        input.setHint("请输入需要查找的模版名");
                        builder.setView(input);
                        builder.setPositiveButton("查找", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String name = input.getText().toString().trim();
                                if (TextUtils.isEmpty(name)) {
                                    Toast.makeText(AutumnDebugActivity.this, "模版名不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    ComponentTemplate template = TemplateManager.getInstance().getTemplate(AutumnDebugActivity.this, name);
                                    if (template == null) {
                                        Toast.makeText(AutumnDebugActivity.this, "未查到该模版", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                                    builder.setTitle("模版: " + name);
                                    final EditText input = new EditText(AutumnDebugActivity.this);
                                    input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    input.setText(template.toJson(name));
                                    builder.setView(input);
                                    builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                TemplateManager.getInstance().cacheTemplates(new JsonParser().parse(input.getText().toString()).getAsJsonObject());
                                            } catch (Exception e) {
                                                Toast.makeText(AutumnDebugActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(AutumnDebugActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    builder.setNegativeButton("取消", null);
                                    builder.create().show();
                                }
                            }
                        });
                        builder.create().show();
                        // Closes the name list once the search prompt is showing.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        });

        findViewById(R.id.clear_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定清除所有本地模版缓存(包含数据库和内存)吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears TemplateManager's cache. The view already on screen stays until
                        // the next load or clear.
                        TemplateManager.getInstance().clearCache();
                        Toast.makeText(AutumnDebugActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        findViewById(R.id.performance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is sized once from the record list. With no records, a toast is shown
                // instead of an empty dialog.
                String[] records = new String[PerfTracer.getRecords().size()];
                if (records.length == 0) {
                    Toast.makeText(AutumnDebugActivity.this, "空, 性能记录需要打开调试开关", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < records.length; i++) {
                        records[i] = PerfTracer.getRecords().get(i).toString();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                    builder.setTitle("性能记录");
                    builder.setNegativeButton("关闭", null);
                    builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PerfTracer.getRecords().clear();
                            Toast.makeText(AutumnDebugActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    builder.setItems(records, null);
                    builder.create().show();
                }
            }
        });
        findViewById(R.id.popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Sends the last built data map as JSON, together with the current template name,
                // to the route the subclass handles. Before any load, templateData is still null.
                bundle.putString("data", JsonUtil.toJson(templateData));
                bundle.putString("template_name", templateName);
                jumpToSomeWhere("minebex://bb/autumn/popview", bundle);
            }
        });
        findViewById(R.id.wechat_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(currentUrl)) {
                    Toast.makeText(AutumnDebugActivity.this, "请先加载模版", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the URL is checked here. An empty container is caught later, when
                    // captureView returns null.
                    shareToWechat(contentContainer);
                }
            }
        });
        findViewById(R.id.qrcode_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share scan returns through onActivityResult, which turns the scanned text into
                // a QR image and refreshes.
                jumpToScanActivity(SHARE_REQUEST_CODE);
            }
        });
        findViewById(R.id.iv_qrcode_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AutumnDebugActivity.this);
                builder.setTitle("提示");
                builder.setNegativeButton("知道了", null);
                builder.setMessage("该选项可以扫描二维码得到链接，并将链接在客户端再次生成二维码，拼接到qrcode_image字段中去生成视图。");
                builder.create().show();
            }
        });

        findViewById(R.id.wiki_demo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads a fixed demo URL, resets the two switches the same way a history pick
                // does, then closes the drawer.
                currentUrl = "https://jasonbase.com/things/QA5b.json";
                recordUrlHistory(currentUrl);
                loadTemplate(currentUrl);
                autoRefreshEnabled = false;
                ((Switch) findViewById(R.id.sw_auto_refresh)).setChecked(false);
                stopService(new Intent(AutumnDebugActivity.this, AutumnPullTemplateService.class));
                ((Switch) findViewById(R.id.sw_auto_save)).setChecked(false);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        ((TextView) findViewById(R.id.atmn_version)).setText("ver: 2.0.19");
    }

    /**
     * Fetches the URL with DataFetchTask, normalizes the JSON into an object keyed by template
     * name, caches it, asks the engine to load the data map and inflates the result into the
     * container. The progress bar is shown here. It is hidden on a fetch error, or right after the
     * engine load call returns rather than when the view is added.
     */
    private void loadTemplate(String url) {
        progressBar.setVisibility(View.VISIBLE);
        new DataFetchTask(url, new DataFetchTask.OnDataFetchListener() {
            @Override
            public void onSuccess(final JsonObject jsonObject) {
                // A css value given as a string of JSON is replaced in place by the parsed object.
                // Invalid css aborts through onError before anything is cached or rendered.
                if (jsonObject.has("css") && jsonObject.get("css").isJsonPrimitive()) {
                    String cssString = jsonObject.get("css").getAsString();
                    try {
                        jsonObject.add("css", new JsonParser().parse(cssString).getAsJsonObject());
                    } catch (Exception e) {
                        onError("css 解析异常");
                        return;
                    }
                }
                final JsonObject dataRoot;
                // A string html marks a bare template that has no key, so it is wrapped under a
                // name. Any other object is taken as already keyed by template name.
                if (jsonObject.has("html") && jsonObject.get("html").isJsonPrimitive()) {
                    if (TextUtils.isEmpty(templateName) || !templateName.startsWith("keyauto")) {
                        // Only generated when no generated name is known yet, so later reloads of the same
                        // URL, including auto refresh, reuse the key. Example: a hash of -12345
                        // and a random draw of 4821 give "keyauto_123454821". The random part is 0
                        // to 9999 and is appended with no separator.
                        templateName = "keyauto" + String.valueOf(jsonObject.toString().hashCode()).replace("-", "_") + (new Random().nextInt(10000));
                    }
                    // Example: a body {html, data} named keyauto_12 becomes {keyauto_12: {html,
                    // data}}.
                    JsonObject object = new JsonObject();
                    object.add(templateName, jsonObject);
                    dataRoot = object;
                } else {
                    dataRoot = jsonObject;

                    // With exactly one key, that key becomes templateName. With several keys,
                    // templateName keeps its previous value.
                    Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
                    if (set.size() == 1) {
                        for (Map.Entry entry : set) {
                            String key = (String) entry.getKey();
                            templateName = key;
                        }
                    }
                }

                // Caching runs before buildTemplateData and the engine call, so the template is in
                // TemplateManager even when the engine later reports failure.
                TemplateManager.getInstance().cacheTemplates(dataRoot);
                // Start time for the create-view log. The logged time covers loadData and
                // inflation.
                final long startTime = System.currentTimeMillis();
                engine.loadData(buildTemplateData(AutumnDebugActivity.this, dataRoot), templateName, new AutumnEngine.ILoadDataCallback() {

                    @Override
                    public void onSuccess(JsonObject json) {
                        // A fresh holder is made for each render, and the completion toast fires
                        // when that holder reports its load complete.
                        AtmnViewHolder viewHolder = new AtmnViewHolder(contentContainer, templateName);
                        viewHolder.setLoadCompleteListener(new AtmnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(View view) {
                                Toast.makeText(AutumnDebugActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                            }
                        });

                        viewHolder.initDiffType(json);
                        engine.inflateViewWithHolder(viewHolder, viewHolder.placeholder, json, templateName);
                        // The old view is removed only after the new one is inflated, so a failed
                        // engine load leaves the previous render visible.
                        contentContainer.removeAllViews();
                        contentContainer.addView(viewHolder.itemView);
                        Log.i("autumn_create_view_time", System.currentTimeMillis() - startTime + " ms");

                        // The next reload is scheduled only after a successful render, so an
                        // engine failure or a fetch error ends the refresh chain.
                        if (autoRefreshEnabled) {
                            refreshHandler.sendEmptyMessageDelayed(1, AUTO_REFRESH_DELAY_MS);
                        }
                    }

                    @Override
                    public void onFailure(JsonObject json) {
                        Toast.makeText(AutumnDebugActivity.this, "引擎解析异常", Toast.LENGTH_SHORT).show();
                    }
                });
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errMsg) {
                // Also reached from the css branch above, so the bar is hidden and the css message
                // shown there too.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AutumnDebugActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * Rebuilds templateData from a root-level data key, or else from the data key inside the
     * single template of a one-key root. data may be a JSON object or a string holding one. Gson
     * maps it to Map<String,Object>, so numbers become Double: a data string of {"n":2} gives
     * {n=2.0}. A root with several keys and no data, a template without data, or a parse error
     * returns the fresh empty map.
     */
    private Map buildTemplateData(Context context, JsonObject rootDataObject) {
        // Reset first, so a load without data never reuses the previous template's map.
        templateData = new HashMap();
        try {
            if (rootDataObject.has("data")) {
                JsonObject dataObject;
                if (rootDataObject.get("data").isJsonPrimitive()) {
                    String dataStr = rootDataObject.get("data").getAsString();
                    JsonParser parser = new JsonParser();
                    dataObject = parser.parse(dataStr).getAsJsonObject();
                } else {
                    dataObject = rootDataObject.getAsJsonObject("data");
                }
                templateData = new Gson().fromJson(dataObject, new TypeToken<Map<String, Object>>() {
                }.getType());
                // Once a share scan has set the QR image, it is added to every data map,
                // overriding any qrcode_image in the template's own data.
                if (!TextUtils.isEmpty(qrcodeImage)) {
                    templateData.put("qrcode_image", qrcodeImage);
                }
                return templateData;
            } else {
                Set<Map.Entry<String, JsonElement>> set = rootDataObject.entrySet();
                // In the wrapped html case the root has exactly one key and no root data key, so
                // the inner data is found through this branch.
                if (set.size() == 1) {
                    JsonObject templateJson;
                    for (Map.Entry entry : set) {
                        String key = (String) entry.getKey();
                        templateJson = rootDataObject.get(key).getAsJsonObject();
                        if (templateJson.has("data")) {
                            JsonObject dataObject;
                            if (templateJson.get("data").isJsonPrimitive()) {
                                String dataStr = templateJson.get("data").getAsString();
                                dataObject = new JsonParser().parse(dataStr).getAsJsonObject();
                            } else {
                                dataObject = templateJson.getAsJsonObject("data");
                            }
                            templateData = new Gson().fromJson(dataObject, new TypeToken<Map<String, Object>>() {
                            }.getType());
                            if (!TextUtils.isEmpty(qrcodeImage)) {
                                templateData.put("qrcode_image", qrcodeImage);
                            }
                            return templateData;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged. The caller still renders with whatever map is returned.
            e.printStackTrace();
        }
        return templateData;
    }

    /**
     * Moves a URL to the front without duplicates. With history [b, a], recording a gives [a, b],
     * and recording c gives [c, a, b].
     */
    private void recordUrlHistory(String url) {
        if (!urlHistory.contains(url)) {
            urlHistory.add(0, url);
        } else {
            urlHistory.remove(url);
            urlHistory.add(0, url);
        }
    }

    /**
     * Captures the content view to a JPEG in the app's external cache and hands it to a fixed
     * external share screen, named by package and class, as a SEND_MULTIPLE intent with a one-item
     * EXTRA_STREAM list. The file name is fixed, so each share replaces the previous image.
     * Failures while writing or starting the activity are only logged.
     */
    private void shareToWechat(View view) {
        Bitmap bitmap = captureView(view);
        if (bitmap == null) {
            Toast.makeText(AutumnDebugActivity.this, "请先加载模版", Toast.LENGTH_SHORT).show();
            return;
        }
        File imageCache = new File(getApplication().getExternalCacheDir(), "autumn_image_cache");
        if (imageCache.exists()) {
            imageCache.delete();
        }
        if (!imageCache.getParentFile().exists()) {
            imageCache.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(imageCache);
            // Compressed at JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            Intent intent = new Intent().setComponent(comp);
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("Kdescription", "Autumn is good!");

            ArrayList<Uri> imageUris = new ArrayList<>();
            try {
                imageUris.add(Uri.fromFile(imageCache));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra(Intent.EXTRA_STREAM, imageUris);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view off-screen to a bitmap and returns null for a null or empty view. Bounds are the
     * short screen side by the long side, so a 1920x1080 display gives width 1080 and height 1920
     * in either orientation. A ViewGroup with children is replaced by its first child, which is
     * laid out at the size measured during the parent's pass. With a scale of 1.0, the bitmap
     * matches the measured size exactly.
     */
    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        int height = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            // An empty container is not replaced, so the container itself is measured. If that
            // size is zero or less, the null return below makes shareToWechat report that nothing
            // is loaded.
            if (parent.getChildCount() > 0) {
                view = parent.getChildAt(0);
            }
        }
        // Layout is required before draw, and it runs on the view that is actually drawn, which is
        // the first child when one exists.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return null;
        }
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        Bitmap bitmap = Bitmap.createBitmap((int) (view.getMeasuredWidth() * scaleWidth), (int) (view.getMeasuredHeight() * scaleHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scaleWidth, scaleHeight);
        view.draw(canvas);

        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both cases need RESULT_OK and a non-null Intent. Any other result, including a cancelled
        // scan, changes nothing.
        switch (requestCode) {
            case SCAN_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    currentUrl = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(currentUrl)) {
                        if (currentUrl.startsWith("autumn")) {
                            currentUrl = currentUrl.replaceFirst("autumn", "http");
                        } else if (currentUrl.startsWith("jason://")) {
                            try {
                                String[] split = currentUrl.split("url=");
                                currentUrl = split[split.length - 1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (currentUrl.contains("beibeiapp_info")) {
                            try {
                                currentUrl = URLDecoder.decode(currentUrl);
                                String[] split = currentUrl.split("\"url\":\"");
                                currentUrl = split[split.length - 1];
                                currentUrl = currentUrl.substring(0, currentUrl.length() - 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The normalized URL is moved to the front of history and loaded. The auto
                    // refresh and auto save switches are left as they were.
                    recordUrlHistory(currentUrl);
                    loadTemplate(currentUrl);
                }
                break;
            case SHARE_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    String qrContent = data.getStringExtra("result");
                    // ShareImageBuilder renders the scanned text into a QR image, and its return
                    // value is kept in qrcodeImage. Clicking refresh then reloads currentUrl so
                    // buildTemplateData injects the image. With no URL loaded, the click only
                    // shows its toast.
                    qrcodeImage = ShareImageBuilder.saveQrCodeImage(this, qrContent, 80, getPackageName());
                    findViewById(R.id.refresh).performClick();
                }
        }
    }

    /**
     * Called by the popup button with a route and a bundle holding data and template_name. The
     * subclass decides how to navigate.
     */
    protected abstract void jumpToSomeWhere(String url, Bundle bundle);

    /**
     * Must start a scanner for the given request code and return its text as the result string
     * extra with RESULT_OK, since onActivityResult reads it that way.
     */
    protected abstract void jumpToScanActivity(int requestCode);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued reload, so auto refresh does not call loadTemplate after the activity
        // is destroyed.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

}
