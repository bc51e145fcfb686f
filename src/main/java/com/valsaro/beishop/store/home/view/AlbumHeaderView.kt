/*
 * Builds a horizontal header row with a bold title on the left and a right-aligned row of text
 * buttons, filled from a store home model's moment title by updateView. Until updateView receives
 * moment info, the view holds only an empty title and an empty container. A button click opens a
 * route through RouterUtils. For "publish" buttons, the click either routes straight away when a
 * stashed publish item exists in preferences, or opens a bottom dialog whose image and video
 * options post a PublishPickEvent on the EventBus. The companion's openUrl offers the same dialog
 * to callers outside the view, and button clicks are reported to AnalyseTracker.
 */
package com.valsaro.beishop.store.home.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.imageloader.ImageLoaderListener
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.PrefsUtils
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialog.BdBaseOptionsBottomDialog
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.home.model.IconModel
import com.valsaro.beishop.store.home.model.StoreHomeModelV2
import com.valsaro.beishop.store.home.util.PublishPickEvent
import com.minebex.common.analyse.AnalyseTracker
import de.greenrobot.event.EventBus

class AlbumHeaderView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {
    private lateinit var titleView: TextView
    private lateinit var buttonContainer: LinearLayout
    /**
     * Set to true by updateView once moment info is present and never reset here; click handlers
     * read it to choose between a plain route and the publish flow.
     */
    private var momentUser = false
    /**
     * Route taken from the store home model, opened by a button click when momentUser is false.
     */
    private var target: String? = null

    init {
        initViews(context)
    }

    /**
     * Returns without changes when the model or its momentInfo is null, so the title, background
     * and buttons from an earlier call stay in place. Otherwise the title text is set at once,
     * while the background image arrives asynchronously and replaces the view's background only on
     * a successful load; a failed load leaves the old background.
     */
    fun updateView(storeHomeModel: StoreHomeModelV2?) {
        val momentInfo = storeHomeModel?.momentInfo ?: return
        target = storeHomeModel.target
        momentUser = true
        //顶部标题部分
        momentInfo.momentTitle?.let {
            titleView.text = it.title
            ImageLoader.with(context).load(it.bgImageUrl)
                .listener(object : ImageLoaderListener {
                    override fun onLoadStarted(view: View?) {}
                    override fun onLoadFailed(v: View?, s: String, ss: String) {}
                    override fun onLoadSuccessed(v: View?, s: String, o: Any) {
                        // The loader is expected to hand back a Bitmap here; any other result type
                        // would throw on this cast.
                        val bitmapInfo = o as Bitmap
                        background = BitmapDrawable(null, bitmapInfo)
                    }
                }).fetch()
            // Buttons are rebuilt only for a non-empty list. A null or empty list leaves the
            // buttons from a previous call, while a non-empty one clears them first so repeated
            // updates do not stack.
            if (it.buttonInfos?.isNotEmpty() == true) {
                buttonContainer.removeAllViews()
                it.buttonInfos.forEach { b ->
                    val view = aButtonView(b)
                    buttonContainer.addView(view)
                }
            }
        }
    }

    private fun initViews(context: Context) {
        // Children are laid out side by side in insertion order: the title first, then the button
        // container.
        orientation = HORIZONTAL
        titleView = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                leftMargin = DisplayUtils.dp2px(12f)
            }
            textSize = 16f
            setTextColor(context.resources.getColor(R.color.text_main_33))
            typeface = Typeface.DEFAULT_BOLD
        }
        addView(titleView)
        // The container takes the remaining width, and its RIGHT gravity pushes the buttons to the
        // right edge of the row.
        buttonContainer = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            gravity = Gravity.RIGHT
        }
        addView(buttonContainer)
    }

    /**
     * Creates one TextView per ButtonInfo. A "publish" type gets a fixed 24dp high pill with a red
     * outline; any other type, including a null info, gets dark text with an optional left icon.
     * The layout params start as MarginLayoutParams, so the cast below always succeeds, and they
     * are changed in place rather than reassigned.
     */
    private fun aButtonView(b: StoreHomeModelV2.ButtonInfo?): View {
        val view = TextView(context).apply {
            layoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            textSize = 12f
            includeFontPadding = false
        }
        val marginLayoutParams = view.layoutParams as MarginLayoutParams
        if ("publish" == b?.type) {
            //"发布"按钮
            marginLayoutParams.height = DisplayUtils.dp2px(24f)
            marginLayoutParams.rightMargin = DisplayUtils.dp2px(12f)
            view.setTextColor(resources.getColor(R.color.color_e31436))
            view.gravity = Gravity.CENTER
            view.setBackgroundResource(R.drawable.bg_shape_radius_round_red_stroke)
            view.setPadding(DisplayUtils.dp2px(10f), DisplayUtils.dp2px(4f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(4f))
        } else {
            marginLayoutParams.rightMargin = DisplayUtils.dp2px(16f)
            view.setTextColor(resources.getColor(R.color.color_333333))
            // The icon loads asynchronously, so the text can show before its icon.
            loadIcon(view, b?.icon)
        }
        view.text = b?.text
        // The handler reads momentUser and target at click time, not when the button is created,
        // so later updateView calls affect existing buttons.
        view.setOnClickListener {
            if (!momentUser) {
                RouterUtils.tryOpenRoute(context, target)
                return@setOnClickListener
            }
            if ("publish" == b?.type) {
                // With a stashed item the dialog is skipped. A target whose path contains
                // create_material is not opened itself; its "url" query parameter is opened
                // instead, e.g. a target with path /create_material and url=abc opens abc.
                if (hasStashedItem()) {
                    //有暂存，直接跳转
                    val uri = Uri.parse(b.target)
                    if (uri.path?.contains("create_material") == true) {
                        val cidUrl = uri.getQueryParameter("url")
                        RouterUtils.tryOpenRoute(context, cidUrl)
                    } else {
                        RouterUtils.tryOpenRoute(context, b.target)
                    }
                } else {
                    //分别设置底部弹窗
                    val dialog = BdBaseOptionsBottomDialog(context)
                    val listener1 = OnClickListener {
                        val uri = Uri.parse(b.target)
                        if (uri.path?.contains("create_material") == true) {
                            val cidUrl = uri.getQueryParameter("url")
                            // Defaults to 9 when count is missing or not a number, because parsing
                            // the empty fallback throws and the catch keeps the default; count=5
                            // gives 5.
                            var maxSelect = 9
                            try {
                                maxSelect = Integer.parseInt(uri.getQueryParameter("count") ?: "")
                            } catch (e: Exception) {
                            }
                            EventBus.getDefault().post(PublishPickEvent(cidUrl, maxSelect, 1))
                        } else {
                            RouterUtils.tryOpenRoute(context, b.target)
                        }
                    }
                    val listener2 = OnClickListener {
                        val uri = Uri.parse(b.target)
                        if (uri.path?.contains("create_material") == true) {
                            val cidUrl = uri.getQueryParameter("url")
                            var min = 8
                            var max = 30
                            // Both limits share one try. minDuration=5 with maxDuration missing
                            // gives 5 and 30, but minDuration missing with maxDuration=60 gives 8
                            // and 30, because the first failure skips the second parse.
                            try {
                                min = Integer.parseInt(uri.getQueryParameter("minDuration") ?: "")
                                max = Integer.parseInt(uri.getQueryParameter("maxDuration") ?: "")
                            } catch (e: Exception) {
                            }
                            EventBus.getDefault().post(PublishPickEvent().apply {
                                source = 1
                                type = 2
                                this.url = cidUrl
                                limitVideoTimeMinSize = min
                                limitVideoTimeSize = max
                            })
                        } else {
                            RouterUtils.tryOpenRoute(context, b.target)
                        }
                    }
                    dialog.addOptions(
                        BdBaseOptionsBottomDialog.OptionItem("添加图片", listener1),
                        BdBaseOptionsBottomDialog.OptionItem("添加视频", listener2)
                    ).show()
                }
            } else {
                // Non-publish buttons, and buttons whose info is null, just open their target
                // route.
                RouterUtils.tryOpenRoute(context, b?.target)
            }
            //数据上报
            reportClick(b?.text)
        }
        return view
    }

    /**
     * Does nothing for a null icon. The icon's width and height are treated as dp and converted to
     * pixels for the bounds, e.g. 14 by 14 becomes a dp2px(14) square. setCompoundDrawables uses
     * the bounds exactly as set, so they must be set before this call.
     */
    private fun loadIcon(textView: TextView, b: IconModel?) {
        b ?: return
        ImageLoader.with(context).load(b.url).listener(object : ImageLoaderListener {
            override fun onLoadSuccessed(view: View?, url: String, result: Any) {
                result as Bitmap
                val drawable = BitmapDrawable(null, result)
                drawable.setBounds(0, 0, BdUtils.dp2px(b.width.toFloat()), BdUtils.dp2px(b.height.toFloat()))
                textView.setCompoundDrawables(drawable, null, null, null)
                textView.compoundDrawablePadding = DisplayUtils.dp2px(3f)
            }

            override fun onLoadStarted(view: View?) {}
            override fun onLoadFailed(view: View?, url: String, failReason: String) {}
        }).fetch()
    }

    /**
     * Reports the click with the button text as the event name and a fixed router argument.
     */
    private fun reportClick(text: String?) {
        val args = HashMap<String, Any>()
        args["router"] = "bd/shop/home"
        AnalyseTracker.getInstance().onClick(text, args)
    }

    companion object {
        /**
         * Returns on a null context or a null or empty url. A url without create_material is
         * handed to the router; one containing it opens the image/video dialog instead.
         */
        fun openUrl(context: Context?, url: String?) {
            context ?: return
            if (url.isNullOrEmpty()) return
            if (!url.contains("create_material")) {
                val uri = Uri.parse(url)
                if (uri.path?.contains("create_material") == true) {
                    val cidUrl = uri.getQueryParameter("url")
                    RouterUtils.tryOpenRoute(context, cidUrl)
                } else {
                    //非图片视频选择的发布按钮
                    RouterUtils.tryOpenRoute(context, url)
                }
            } else {
                //分别设置底部弹窗
                val dialog = BdBaseOptionsBottomDialog(context)
                // These options repeat the create_material handling of the instance dialog, with
                // the same defaults of 9 images and 8 to 30 for video duration, but never fall
                // back to opening the url as a route.
                dialog.addOptions(
                    BdBaseOptionsBottomDialog.OptionItem("添加图片") {
                        val uri = Uri.parse(url)
                        uri.path
                        val cidUrl = uri.getQueryParameter("url")
                        var maxSelect = 9
                        try {
                            maxSelect = Integer.parseInt(uri.getQueryParameter("count") ?: "")
                        } catch (e: Exception) {
                        }
                        EventBus.getDefault().post(PublishPickEvent(cidUrl, maxSelect, 1))
                    },
                    BdBaseOptionsBottomDialog.OptionItem("添加视频") {
                        val uri = Uri.parse(url)
                        uri.path
                        val cidUrl = uri.getQueryParameter("url")
                        var min = 8
                        var max = 30
                        try {
                            min = Integer.parseInt(uri.getQueryParameter("minDuration") ?: "")
                            max = Integer.parseInt(uri.getQueryParameter("maxDuration") ?: "")
                        } catch (e: Exception) {
                        }
                        EventBus.getDefault().post(PublishPickEvent().apply {
                            source = 1
                            type = 2
                            this.url = cidUrl
                            limitVideoTimeMinSize = min
                            limitVideoTimeSize = max
                        })
                    }
                ).show()
            }
        }

        /**
         * A stash exists when the stashPublicItem preference under global_local_storage_sp is
         * non-empty; a missing key reads as the empty default and counts as no stash.
         */
        private fun hasStashedItem(): Boolean {
            return !TextUtils.isEmpty(PrefsUtils.getString(AppGlobals.getApplication(), "global_local_storage_sp", "stashPublicItem", ""))
        }
    }
}
