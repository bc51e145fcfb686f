/*
 * Builds a developer settings screen where most controls load a stored flag, show it, and on
 * change write it back to preferences, often also pushing it into a runtime holder such as
 * LogUtils, ConfigManager, DisplayUtils, DebugDevelop or WeexDevServerTool. onCreate sets the
 * layout first and then runs each init method in a fixed sequence, so every init assumes its views
 * already exist. QR scanning goes from openQrScanner through the camera permission check to
 * QRCodeHelper, whose static scanCallback starts the scanner activity; the text that comes back
 * reaches handleScanResult through onActivityResult and is routed to HBRouter, UrlHandlerChain or
 * a system ACTION_VIEW. The test-user toggle runs a blocking POST inside TestUserTask, and the
 * floating log window is driven by LogFloatToggleListener, which shares its runnables with
 * LogFloatAnalyzerListener.
 */
package com.valsaro.beishop.mine.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.analyse.AnalyzerListener
import com.minebex.common.analyse.ValsaroAnalyzer
import com.valsaro.android.httpsgate.HttpsGate
import com.valsaro.android.uranus.Uranus
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.automation.AutoDataManager
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.config.ConfigManager2
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.DebugDevelop
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.utils.ActivityLauncher2
import com.valsaro.minebex.utils.DeviceUtils
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.JsonUtils
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.PrefsUtils
import com.valsaro.minebex.utils.QRCodeHelper
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.minebex.utils.url.UrlHandlerChain
import com.valsaro.minebex.utils.url.UrlMinebexHandler
import com.valsaro.minebex.weex.dev.WeexDevServerTool
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.push.PushManager
import com.valsaro.beishop.bdbase.utils.BdDeviceUtils
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.view.DevTargetJumpDialog

import okhttp3.Response

import permissions.dispatcher.PermissionUtils

import java.net.URLEncoder

@Router(bundleName = "Mine", value = ["bb/user/development"])
@PageTag("")
class DevelopmentActivity : BdBaseActivity() {

    /**
     * Webp controls and their cached flags; webpFlagView holds the debug checkbox row and is
     * visible only while the local-setting flag is on.
     */
    private var webpLocalCheckBox: CheckBox? = null
    private var webpCheckBox: CheckBox? = null
    private var webpFlagView: View? = null
    private var webpUseLocalSetting = false
    private var webpOpenDebug = false

    /**
     * Assigned in initAddTestUser; its listener starts a TestUserTask instead of writing the
     * preference directly.
     */
    var addTestUserCheckBox: CheckBox? = null

    var sendApolloCheckBox: CheckBox? = null

    var logFloatCheckBox: CheckBox? = null
    private var infoTextView: TextView? = null

    /**
     * Flags loaded from preferences once in their init methods; later changes come from the
     * checkbox listeners.
     */
    private var addTestUser = false
    private var uploadAnalyseDebug = false
    private var logFloatOpen = false

    private var inputMethodManager: android.view.inputmethod.InputMethodManager? = null

    private var cleanLoginInfoView: TextView? = null
    private var qrCodeHelper: QRCodeHelper? = null
    private var httpDnsDebugCheckBox: CheckBox? = null
    private var localDnsDebug = false
    private var httpDnsCheckBox: CheckBox? = null
    private var dnsDebug = false
    private var httpDnsFlagView: View? = null
    private var buildInfoView: View? = null
    private var closeWebviewHttpsCheckBox: CheckBox? = null
    private var closeWebviewHttps = false
    private var httpsGateCheckBox: CheckBox? = null
    private var httpsGate = false
    private var showActivityInfo = false
    private var showActivityInfoV2 = false
    /**
     * Filled from the launching intent in initIntentData before any other section is wired.
     */
    private var intentData: String? = ""
    private var pendingUrl: String = ""

    /**
     * Preference key holding the index picked in the crash-tab dialog of initExceptionTab.
     */
    val crashTestTabKey: String = "pref_key_tab_crash_test"
    /**
     * Key inside WeexDevServerTool's own preference file, read and written through PrefsUtils
     * rather than PreferenceUtils.
     */
    val weexDebugDisableKey: String = "weex_dev_disable"

    /**
     * setContentView must come before every init call because each one calls findViewById. If
     * initIntentData calls finish(), that only schedules the close, so the rest of onCreate still
     * runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developent)
        setCenterTitle("")
        initIntentData()
        findViewById<TextView>(R.id.tv_message).text = getDebugInfo()

        findViewById<LinearLayout>(R.id.ll_scan).setOnClickListener { openQrScanner() }
        // Installs the static scan callback before any scan can start; QRCodeHelper.startScan
        // relies on it to launch the scanner activity.
        initQrActivityLauncher()
        initAutoData()
        initYufaInput()
        initAddTestUser()
        initUploadAnalyse()
        initLogFloat()
        initCid()
        initCleanLoginInfo()
        initHttpDns()
        initCloseWebviewHttps()
        initHttpsGate()
        initShowActivity()
        initShowActivityV2()
        initTargetEntry()

        initWebp()
        initBuildInfo()
        initExceptionTab()
        initWeexDebug()
        initCharles()
        initPreviewMode()
        initGetConfig()
    }

    /**
     * Calls ConfigManager2's private restoreConfigData by reflection. Any exception, such as a
     * renamed method, is swallowed, so the button then silently does nothing.
     */
    private fun initGetConfig() {
        findViewById<TextView>(R.id.tv_get_config).setOnClickListener {
            try {
                val config = ConfigManager2.getInstance()
                val method = config.javaClass.getDeclaredMethod(
                    "restoreConfigData"
                )
                method.isAccessible = true
                method.invoke(config)
            } catch (e: Exception) {
            }
        }
    }

    private fun initPreviewMode() {
        // Uses the application-wide preferences under FLAG_IS_PREVIEW_MODE; the toggle only
        // persists the flag and pushes nothing into a runtime holder here.
        val isPreviewMode = com.valsaro.minebex.utils.PreferenceUtils.getBoolean(
            com.valsaro.minebex.AppGlobals.getApplication(),
            "FLAG_IS_PREVIEW_MODE"
        )
        findViewById<CheckBox>(R.id.cb_privacy_preview_mode).isChecked = isPreviewMode
        findViewById<CheckBox>(R.id.cb_privacy_preview_mode).setOnCheckedChangeListener { _, isChecked ->
            com.valsaro.minebex.utils.PreferenceUtils.putBoolean(
                com.valsaro.minebex.AppGlobals.getApplication(),
                "FLAG_IS_PREVIEW_MODE",
                isChecked
            )
        }
    }

    private fun initCharles() {
        // The state lives in BdDeviceUtils, so the checkbox only mirrors it and forwards each
        // change.
        findViewById<CheckBox>(R.id.cb_dev_charles).isChecked = BdDeviceUtils.isCharlesEnabled()
        findViewById<CheckBox>(R.id.cb_dev_charles).setOnCheckedChangeListener { _, isChecked ->
            BdDeviceUtils.setCharlesEnabled(isChecked)
        }
    }

    private fun openQrScanner() {
        // A new helper is created on every tap and kept in the field so that
        // onRequestPermissionsResult can start the same helper once the camera is granted.
        qrCodeHelper = QRCodeHelper(this)
        // Below API 23 permissions are granted at install time, so only newer devices need the
        // runtime check.
        val hasPermission =
            android.os.Build.VERSION.SDK_INT < 23 || PermissionUtils.hasSelfPermissions(
                this,
                Manifest.permission.CAMERA
            )
        if (!hasPermission) {
            // Request code 1 must match the check in onRequestPermissionsResult, or a granted
            // permission would never start the scan.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
        } else {
            qrCodeHelper?.startScan()
        }
    }

    private fun initQrActivityLauncher() {
        // scanCallback is a static member, so setting it replaces any callback set earlier for
        // every QRCodeHelper user.
        QRCodeHelper.scanCallback = object : QRCodeHelper.IQRActivity {
            override fun onScan(
                fragment: Fragment?,
                activity: Activity?,
                requestCode: Any?
            ) {
                try {
                    // The scanner class is looked up by name, so this module needs no compile-time
                    // dependency on it; a missing class lands in the catch.
                    val cls = Class.forName("com.valsaro.minebex.qrcode.QRCodeScanActivity")
                    // The activity is preferred as the context; when it is null the fragment must
                    // be non-null, or the !! throws into the catch.
                    val intent = Intent(activity ?: fragment!!.context, cls)
                    if (activity == null) {
                        ActivityLauncher2.startActivityForResult(
                            fragment,
                            intent,
                            requestCode!!.hashCode() and 0xffff
                        )
                    } else {
                        ActivityLauncher2.startActivityForResult(
                            activity,
                            intent,
                            requestCode!!.hashCode() and 0xffff
                        )
                    }
                } catch (e: Exception) {
                    // Any failure, such as a missing class or a null request code, is only printed
                    // and no scanner opens.
                    e.printStackTrace()
                }
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Ignores every request code except the camera request made by openQrScanner.
        if (requestCode == 1) {
            // The scan starts only when verifyPermissions accepts the grant results; a denial does
            // nothing further.
            val hasPermission = PermissionUtils.verifyPermissions(*grantResults)
            if (hasPermission) {
                qrCodeHelper?.startScan()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handleScanResult runs for every RESULT_OK result without checking the request code, and
        // it returns false on null data.
        if (resultCode == RESULT_OK) {
            handleScanResult(requestCode, data)
        }
    }

    /**
     * Returns true once the scanned text has been handed to a viewer or router. A non-null intent
     * must carry a "result" extra, because the !! throws when it is missing.
     */
    fun handleScanResult(requestCode: Int, data: Intent?): Boolean {
        if (data == null) {
            return false
        }
        val result = data.getStringExtra("result")!!
        // The first branch hands text that passes the apk check to the system as an ACTION_VIEW
        // URI and stops there.
        if (result.contains("") && result.contains("apk")) {
            val uri = Uri.parse(result)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
            startActivity(intent)
            return true
        } else if (!TextUtils.isEmpty(result) && result.contains("weex") && !result.contains("beibeiapp_info")) {
            // Text containing weex but not beibeiapp_info goes to HBRouter; if the router
            // declines, control falls through to the general handling below.
            if (HBRouter.open(this, "" + result)) {
                return true
            }
        }
        // General handling runs only for non-empty text that UrlHandlerChain did not consume.
        if (!TextUtils.isEmpty(result) && !UrlHandlerChain.getInstance().openUrl(result, this)) {
            try {
                val uri = Uri.parse(result)
                // Matching hosts and the compat URL are URL-encoded and opened through HBRouter;
                // anything else is opened as an ACTION_VIEW URI.
                if (result.contains("")
                    || result.contains("")
                    || result.contains("warehouse.example")
                ) {
                    HBRouter.open(this, "" + URLEncoder.encode(result))
                } else if (result.contains(UrlMinebexHandler.COMPAT_URL)) {
                    HBRouter.open(this, "" + URLEncoder.encode(result))
                } else {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = uri
                    startActivity(intent)
                }
                return true
            } catch (e: Exception) {
                // Errors such as a malformed URI or no app to view it are caught here; the user
                // sees a toast and the method returns false.
                e.printStackTrace()
                com.dovar.dtoast.DToast.showToast(this, "无法的识别的二维码")
            }
        }
        return false
    }

    private fun initIntentData() {
        intentData = intent.getStringExtra("")
        // Closes the screen when FloatLogWindow.md5Hex of the extra differs from the comparison
        // value.
        if (FloatLogWindow.md5Hex(intentData) != "") {
            finish()
        }
    }

    private fun initAutoData() {
        // The switch mirrors AutoDataManager's debug state, and each change is written straight
        // back to it.
        findViewById<Switch>(R.id.sw_autodata).isChecked = AutoDataManager.getInstance().isDebug()
        findViewById<Switch>(R.id.sw_autodata).setOnCheckedChangeListener { _, isChecked ->
            AutoDataManager.getInstance().debug(isChecked)
        }
    }

    private fun initYufaInput() {
        // The input manager is kept so the keyboard can be hidden after a value is accepted.
        inputMethodManager =
            getSystemService(Activity.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager?
        if (!TextUtils.isEmpty(LogUtils.yufaNum)) {
            findViewById<android.widget.EditText>(R.id.tv_yufa_num).setText(LogUtils.yufaNum)
            findViewById<android.widget.EditText>(R.id.tv_yufa_num).setSelection(LogUtils.yufaNum.length)
        }
        findViewById<android.widget.EditText>(R.id.tv_yufa_num).setOnTouchListener { _, _ ->
            findViewById<android.widget.EditText>(R.id.tv_yufa_num).isCursorVisible = true
            // Returning false lets the EditText still handle the touch normally; the listener only
            // shows the cursor again.
            false
        }
        findViewById<android.widget.EditText>(R.id.tv_yufa_num).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                val yufaNum = findViewById<android.widget.EditText>(R.id.tv_yufa_num).text.toString()
                // Rejects non-empty input that has a non-digit, returning false so the keyboard
                // stays open. For example "12a" is refused, while "" or "42" is saved.
                if (!TextUtils.isEmpty(yufaNum) && !TextUtils.isDigitsOnly(yufaNum)) {
                    return@setOnEditorActionListener false
                }
                // Only the preference is written here; LogUtils.yufaNum is not updated by this
                // listener.
                PreferenceUtils.putString(AppGlobals.getApplication(), "", yufaNum)
                findViewById<android.widget.EditText>(R.id.tv_yufa_num).isCursorVisible = false
                inputMethodManager?.hideSoftInputFromWindow(
                    findViewById<android.widget.EditText>(R.id.tv_yufa_num).windowToken,
                    0
                )
                true
            } else {
                false
            }
        }
    }

    private fun initCleanLoginInfo() {
        cleanLoginInfoView = findViewById(R.id.tv_clean_login_info)
        cleanLoginInfoView?.setOnClickListener {
            // Logs out through AccountManager and confirms with a toast; no other local state is
            // reset here.
            AccountManager.logout()
            ToastUtils.show("登录信息清除成功")
        }
    }

    private fun initAddTestUser() {
        // Reads the last state that the server accepted; the preference changes only after a
        // successful request in handleTestUserResponse.
        addTestUser = PreferenceUtils.getBoolean(this, "add_test_user")
        addTestUserCheckBox = findViewById(R.id.cb_dev_add_test_user)
        addTestUserCheckBox?.isChecked = addTestUser
        addTestUserCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            TestUserTask().execute(isChecked)
        }
    }

    /**
     * AsyncTask chain: onPreExecute shows the loading dialog on the main thread, doInBackground
     * does the blocking request, and onPostExecute or onCancelled dismisses the dialog. enabled
     * carries the requested state from the background step to the result step.
     */
    inner class TestUserTask : AsyncTask<Boolean, Void, Response?>() {
        private var enabled = false

        override fun doInBackground(vararg params: Boolean?): Response? {
            return requestTestUser(*params)
        }

        override fun onPostExecute(t: Response?) {
            handleTestUserResponse(t)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            showLoadingDialog()
        }

        protected fun requestTestUser(vararg params: Boolean?): Response? {
            return try {
                // Only the first argument counts, and null counts as false.
                enabled = params[0] == true
                val map: MutableMap<String, Any?> = java.util.HashMap()
                // Form body: app_type is fixed at 1, status is 1 to turn on and 0 to turn off, and
                // device_id is the device's udid.
                map["app_type"] = 1
                map["device_id"] = DeviceUtils.getUdid(com.valsaro.minebex.AppGlobals.getApplication())
                map["status"] = if (enabled) 1 else 0
                JsonUtils.logMap(map)

                val request = NetRequest()
                request.url("http://devtools.example/api/testuser")
                request.addHeader(
                    "Content-Type",
                    "application/x-www-form-urlencoded"
                )
                request.addHeader(
                    "User-Agent",
                    "" + DeviceUtils.getVersionName(com.valsaro.minebex.AppGlobals.getApplication())
                )
                request.type(NetRequest.RequestType.POST)
                request.body(map)
                // executeSync blocks, which is allowed only because this runs in doInBackground.
                val t = NetClient.executeSync(request)
                if (t?.body() != null) {
                    // The body is closed before returning; handleTestUserResponse reads only the
                    // status, which stays available after closing.
                    t.close()
                }
                t
            } catch (e: Exception) {
                // Any failure while building or sending the request returns null, which the result
                // handler reports as a failure toast.
                null
            }
        }

        protected fun handleTestUserResponse(t: Response?) {
            // Calls AsyncTask's base onPostExecute and then dismisses the dialog before checking
            // the result.
            super.onPostExecute(t)
            dismissLoadingDialog()
            if (t == null) {
                com.dovar.dtoast.DToast.showToast(this@DevelopmentActivity, "")
                return
            }
            // Success needs both isSuccessful and exactly 200; only then is the requested state
            // saved under add_test_user.
            if (t.isSuccessful && t.code() == 200) {
                if (enabled) {
                    com.dovar.dtoast.DToast.showToast(this@DevelopmentActivity, "打开测试白名单成功")
                } else {
                    com.dovar.dtoast.DToast.showToast(this@DevelopmentActivity, "")
                }
                PreferenceUtils.putBoolean(this@DevelopmentActivity, "add_test_user", enabled)
            } else {
                com.dovar.dtoast.DToast.showToast(this@DevelopmentActivity, "")
            }
        }

        /**
         * A cancelled task skips onPostExecute, so the dialog must be dismissed here too.
         */
        override fun onCancelled() {
            dismissLoadingDialog()
        }
    }

    private fun initUploadAnalyse() {
        uploadAnalyseDebug = PreferenceUtils.getBoolean(this, "upload_analyse_debug")
        sendApolloCheckBox = findViewById(R.id.chk_send_apollo)
        sendApolloCheckBox?.isChecked = uploadAnalyseDebug
        // Each change updates the runtime LogUtils flag and persists it; the initial load sets
        // only the checkbox.
        sendApolloCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            LogUtils.uploadAnalyseDebug = isChecked
            PreferenceUtils.putBoolean(this, "upload_analyse_debug", isChecked)
        }
    }

    private fun initLogFloat() {
        logFloatCheckBox = findViewById<View>(R.id.chk_open_float) as CheckBox
        logFloatOpen = PreferenceUtils.getBoolean(this, "isOpenLogFloat")
        logFloatCheckBox?.setChecked(logFloatOpen)
        // One listener instance is kept for the checkbox, so its runnables survive later toggles.
        logFloatCheckBox?.setOnCheckedChangeListener(LogFloatToggleListener(this))
    }

    private fun initCid() {
        // Both the token and the label come from the same detectChannel result.
        val token = PushManager.getToken(Uranus.detectChannel())
        // Codes without their own case show "unKnown".
        val channel = when (Uranus.detectChannel()) {
            0 -> ""
            1 -> ""
            2 -> ""
            5 -> ""
            7 -> ""
            else -> "unKnown"
        }
        findViewById<TextView>(R.id.tv_cid)?.text = channel
        findViewById<android.widget.EditText>(R.id.et_dev_cid)?.setText(token)
    }

    private fun getDebugInfo(): String {
        var info = ""
        // Version name and build id are joined with no separator, then uid and udid follow on
        // their own lines.
        info += DeviceUtils.getVersionName(this) + DeviceUtils.getBuildId(this)
        info += "\nuid：" + AccountManager.getUser().mUId
        info += "\nudid：" + DeviceUtils.getUdid(com.valsaro.minebex.AppGlobals.getApplication())
        info += "\n"
        return info
    }

    fun initHttpDns() {
        httpDnsFlagView = findViewById(R.id.httpdns_flag)
        // local_dns_debug decides whether the httpdns_flag row is shown; dns_debug is the inner
        // checkbox inside that row.
        localDnsDebug = PreferenceUtils.getBoolean(this, "local_dns_debug")
        httpDnsDebugCheckBox = findViewById<View>(R.id.cb_dev_httpDns_debug) as CheckBox
        httpDnsDebugCheckBox?.setChecked(localDnsDebug)
        // Each change updates LogUtils, persists the flag and shows or hides the inner row to
        // match.
        httpDnsDebugCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            LogUtils.localDnsDebug = isChecked
            PreferenceUtils.putBoolean(this, "local_dns_debug", isChecked)
            if (isChecked) {
                httpDnsFlagView?.visibility = View.VISIBLE
            } else {
                httpDnsFlagView?.visibility = View.GONE
            }
        }

        dnsDebug = PreferenceUtils.getBoolean(this, "dns_debug")
        httpDnsCheckBox = findViewById<View>(R.id.httpdns_flag_cb) as CheckBox
        // Sets the starting visibility from the stored flag, because the listener fires only on
        // later changes.
        if (localDnsDebug) {
            httpDnsFlagView?.visibility = View.VISIBLE
        } else {
            httpDnsFlagView?.visibility = View.GONE
        }
        httpDnsCheckBox?.setChecked(dnsDebug)
        httpDnsCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            LogUtils.dnsDebug = isChecked
            PreferenceUtils.putBoolean(this, "dns_debug", isChecked)
        }
    }

    fun initBuildInfo() {
        buildInfoView = findViewById(R.id.ll_build_info)
        buildInfoView?.setOnClickListener {
            ActivityLauncher2.startActivity(this, Intent(this, BuildInfoActivity::class.java))
        }
    }

    fun initCloseWebviewHttps() {
        // Defaults to false when the flag was never stored; the toggle only persists it.
        closeWebviewHttps = PreferenceUtils.getBoolean(this, "web_close_https", false)
        closeWebviewHttpsCheckBox = findViewById<View>(R.id.cb_close_webview_https) as CheckBox
        closeWebviewHttpsCheckBox?.setChecked(closeWebviewHttps)
        closeWebviewHttpsCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(this, "web_close_https", isChecked)
        }
    }

    fun initHttpsGate() {
        // When no preference exists yet, the current HttpsGate.getState() is used as the default.
        httpsGate = PreferenceUtils.getBoolean(this, "https_gate", HttpsGate.getState())
        httpsGateCheckBox = findViewById<View>(R.id.cb_dev_https) as CheckBox
        httpsGateCheckBox?.setChecked(httpsGate)
        httpsGateCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            applyHttpsGate(isChecked)
            PreferenceUtils.putBoolean(this, "https_gate", isChecked)
        }
    }

    private fun applyHttpsGate(enabled: Boolean) {
        try {
            // Finds HttpsGate's static goodgame(Context, boolean) by reflection. javaPrimitiveType
            // is needed because a lookup with the boxed Boolean class would not match the
            // primitive parameter.
            val method = HttpsGate::class.java.getDeclaredMethod(
                "goodgame",
                Context::class.java,
                Boolean::class.javaPrimitiveType
            )
            method.isAccessible = true
            // The null receiver means a static call. Any Throwable, including a missing method, is
            // only printed, so the checkbox can change while HttpsGate does not.
            method.invoke(null, com.valsaro.minebex.AppGlobals.getApplication(), enabled)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun initShowActivity() {
        showActivityInfo = PreferenceUtils.getBoolean(this, "show_activity_info")
        findViewById<CheckBox>(R.id.cb_debug_show_activity).isChecked = showActivityInfo
        // Enabling shows a toast and turns DebugDevelop on with the application context; disabling
        // turns it off. The flag is persisted either way.
        findViewById<CheckBox>(R.id.cb_debug_show_activity).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                com.dovar.dtoast.DToast.showToast(mContext, "插件已开启，退出当前页面即可！")
                DebugDevelop.enable(AppGlobals.getApplication())
            } else {
                DebugDevelop.disable(AppGlobals.getApplication())
            }
            PreferenceUtils.putBoolean(this, "show_activity_info", isChecked)
        }
    }

    private fun initTargetEntry() {
        findViewById<LinearLayout>(R.id.ll_target).setOnClickListener {
            DevTargetJumpDialog(this).show()
        }
    }

    private fun initShowActivityV2() {
        // The whole row is hidden when LogUtils.devToolEnabled is off, and the checkbox is then
        // never wired.
        if (!LogUtils.devToolEnabled) {
            findViewById<LinearLayout>(R.id.ll_debug_show_activity_v2)
                .visibility = View.GONE
            return
        }
        showActivityInfoV2 =
            PreferenceUtils.getBoolean(this, "hb_dev_tool_is_show", true)
        findViewById<CheckBox>(R.id.cb_debug_show_activity_v2).isChecked =
            showActivityInfoV2
        findViewById<CheckBox>(R.id.cb_debug_show_activity_v2).setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(this, "hb_dev_tool_is_show", isChecked)
        }
    }

    private fun initWebp() {
        webpUseLocalSetting =
            PreferenceUtils.getBoolean(this, "Webp_UseLocalSetting")
        webpOpenDebug = PreferenceUtils.getBoolean(this, "Webp_OpenDebug")
        webpLocalCheckBox = findViewById<View>(R.id.webp_local_flag_cb) as CheckBox
        webpCheckBox = findViewById<View>(R.id.webp_flag_cb) as CheckBox
        webpFlagView = findViewById(R.id.webp_flag)
        webpLocalCheckBox?.setChecked(webpUseLocalSetting)
        webpCheckBox?.setChecked(webpOpenDebug)
        // Sets the starting visibility of the debug row from the stored local-setting flag,
        // because the listener only covers later changes.
        if (webpUseLocalSetting) {
            webpFlagView?.visibility = View.VISIBLE
        } else {
            webpFlagView?.visibility = View.GONE
        }
        webpLocalCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                webpFlagView?.visibility = View.VISIBLE
            } else {
                webpFlagView?.visibility = View.GONE
            }
            PreferenceUtils.putBoolean(this, "Webp_UseLocalSetting", isChecked)
            webpUseLocalSetting = isChecked
            // ConfigManager is updated before refreshWebpSettings, so the refresh sees the new
            // value.
            ConfigManager.getInstance().setWebpUseLocalSetting(webpUseLocalSetting)
            DisplayUtils.refreshWebpSettings()
        }
        webpCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(this, "Webp_OpenDebug", isChecked)
            webpOpenDebug = isChecked
            ConfigManager.getInstance().setWebpOpenDebug(isChecked)
            DisplayUtils.refreshWebpSettings()
        }
    }

    private fun initExceptionTab() {
        findViewById<View>(R.id.dev_create_exception_tab).setOnClickListener {
            val dialogBuilder = android.app.AlertDialog.Builder(this)
            // Stores the tapped item index, which is 0, 1 or 2, under crashTestTabKey; items 1 and
            // 2 place a crash tab first or last.
            val menuTitle = arrayOf("", "添加崩溃TAB到首位", "添加崩溃TAB到末位")
            dialogBuilder.setTitle("")
            dialogBuilder.setNegativeButton("", null)
            dialogBuilder.setItems(
                menuTitle
            ) { dialog, which ->
                PreferenceUtils.putInt(this@DevelopmentActivity, crashTestTabKey, which)
                com.dovar.dtoast.DToast.showToast(this@DevelopmentActivity, "")
                dialog.dismiss()
            }
            dialogBuilder.create().show()
        }
    }

    private fun initWeexDebug() {
        // Read from WeexDevServerTool's preference file under weexDebugDisableKey; a checked box
        // shows the debug view and an unchecked one hides it.
        var enabled = PrefsUtils.getBoolean(
            this,
            WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME,
            weexDebugDisableKey
        )
        (findViewById<View>(R.id.cb_weex_debug) as CheckBox).apply {
            isChecked = enabled
            setOnCheckedChangeListener { _, isChecked ->
                PrefsUtils.putBoolean(
                    this@DevelopmentActivity,
                    WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME,
                    weexDebugDisableKey,
                    isChecked
                )
                enabled = isChecked
                if (enabled) {
                    WeexDevServerTool.showWeexDebugView()
                } else {
                    WeexDevServerTool.hideWeexDebugView()
                }
            }
        }
    }

    /**
     * 悬浮窗日志
     */
    private class LogFloatToggleListener(
        val activity: DevelopmentActivity
    ) : CompoundButton.OnCheckedChangeListener {
        /**
         * Built lazily on the first enable and reused after that. Index 0 runs on enable, index 1
         * on disable, and index 2 after each event that LogFloatAnalyzerListener reports.
         */
        var runnables: Array<ClosureRunnable?>? = null

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                if (runnables == null) {
                    runnables = FloatLogWindow.createFloatWindowRunnables(
                        AppGlobals.getApplication()
                    )
                }
                // A new LogFloatAnalyzerListener is added on every enable, and this class removes
                // none.
                runnables?.get(0)?.run()
                ValsaroAnalyzer.getInstance().addListener(
                    LogFloatAnalyzerListener(
                        this
                    )
                )
            } else {
                // The safe calls skip this when the window was never enabled, because runnables is
                // still null.
                runnables?.get(1)?.run()
            }
            // Uses the same key that initLogFloat reads, so the checkbox state is restored on the
            // next visit.
            PreferenceUtils.putBoolean(AppGlobals.getApplication(), "isOpenLogFloat", isChecked)
        }
    }

    private class LogFloatAnalyzerListener(
        private val toggle: LogFloatToggleListener
    ) : AnalyzerListener {
        override fun onEventReport(eventStr: String) {
            // Locks on the activity to serialize reports that arrive together, since all of them
            // share one msg_list.
            synchronized(toggle.activity) {
                // Creates msg_list on the first event, appends each event string, then runs
                // runnable 2. The cast throws if msg_list holds another type.
                if (toggle.runnables?.get(2)?.params?.get("msg_list") == null) {
                    toggle.runnables?.get(2)?.params?.put("msg_list", ArrayList<String>())
                }
                (toggle.runnables?.get(2)?.params?.get("msg_list") as ArrayList<String>)
                    .add(eventStr)
                toggle.runnables?.get(2)?.run()
            }
        }
    }
}
