/*
 * Bottom-anchored dialog that previews a set of poster bitmaps in a two-column grid and saves all
 * of them after a storage permission check. The caller constructs it, then calls bindData.
 * bindData stores the bitmaps and id list, fills the grid and wires the save button, so it has to
 * run before save is tapped, because execute reads the fields it sets. Save asks the hosting
 * activity to check write-storage permission and passes this dialog as the listener. On grant,
 * execute records an event, shows the host's loading dialog and writes each bitmap on a worker
 * thread. Back on the UI thread it hides the loading dialog, dismisses this dialog and shows a
 * toast.
 */
package com.valsaro.minebex.batch

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.DToast
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.PermissionsHelper
import com.valsaro.beishop.bdbase.BdUtils
import com.valsaro.beishop.bdbase.PermissionCheckListener
import com.valsaro.beishop.bdbase.PermissionListener

/**
 *
 * @description 批量分享的多张海报示例弹窗
 *
 */
class MultiPosterDialog(context: Context) : Dialog(context, R.style.dialog_dim),
    PermissionListener {

    /**
     * Set by bindData; execute reads it as the list of images to save.
     */
    @JvmField
    var posterBitmaps: List<Bitmap>? = null
    /**
     * Joined with commas into the "iids" property of the tracking event sent from execute.
     */
    @JvmField
    var iidList: List<Int>? = null

    init {
        // The content width is pinned to the screen width, so the sheet spans the full screen
        // while its height follows the content.
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.dialog_multi_poster, null),
            ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.WindowDialogAnimation)

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun bindData(imageList: List<Bitmap>, iidList: List<Int>): MultiPosterDialog {
        this.posterBitmaps = imageList
        this.iidList = iidList
        findViewById<TextView>(R.id.tv_title)?.text = "共有 ${imageList.size} 张图"

        // Two spans, matching the span count passed to ImageAdapter and the two-column layout of
        // PosterItemDecoration.
        val gridLayoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.rcv_list)?.layoutManager = gridLayoutManager
        val adapter = ImageAdapter(context, imageList, 2)
        findViewById<RecyclerView>(R.id.rcv_list)?.adapter = adapter
        findViewById<RecyclerView>(R.id.rcv_list)?.addItemDecoration(PosterItemDecoration())

        // The host activity must implement PermissionCheckListener; the result comes back through
        // showDenied, showNeverAsk or execute.
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            (BdUtils.getActivity(context) as PermissionCheckListener).startPermissionCheck(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }

        // Posted so it runs after the first layout pass, when the first child has a measured
        // height to size the list from.
        findViewById<RecyclerView>(R.id.rcv_list)?.post {
            val childView =
                findViewById<RecyclerView>(R.id.rcv_list)?.getChildAt(0)
            if (childView != null) {
                val lp = findViewById<RecyclerView>(R.id.rcv_list)?.layoutParams as ConstraintLayout.LayoutParams
                //单个的Item高度
                if (imageList.count() > 2) {
                    // With more than two images the list is capped at two rows and the rest
                    // scroll, e.g. a 300px item gives a 600px list.
                    lp.height = childView.height * 2
                } else {
                    //数据不足 那么高度应该为填充内容
                    lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    // With one or two images the list wraps its content and its bottom is
                    // constrained to the top of fl_bottom.
                    lp.bottomToTop = R.id.fl_bottom
                }
                findViewById<RecyclerView>(R.id.rcv_list)?.layoutParams = lp
            }
        }
        return this
    }


    /**
     * Denial and never-ask both show the same storage permission explanation.
     */
    override fun showDenied() {
        PermissionsHelper.showPermissionDialog(
            BdUtils.getActivity(context),
            R.string.string_permission_external_storage
        )
    }

    override fun showNeverAsk() {
        PermissionsHelper.showPermissionDialog(
            BdUtils.getActivity(context),
            R.string.string_permission_external_storage
        )
    }

    override fun execute() {
        val activity = BdUtils.getActivity(context)
        // The loading dialog and the UI-thread callback need a BaseActivity; with any other host
        // nothing is saved.
        if (activity !is BaseActivity) {
            return
        }

        EventTracker.getInstance().trackEvent("批量分享_保存图片_保存到相册", mutableMapOf<String, String?>().apply {
            this["iids"] = iidList?.joinToString(separator = ",")
        })


        (activity as? BaseActivity)?.showLoadingDialog()
        // Captured locally so the worker thread saves the list present at tap time, even if
        // bindData replaces the field later.
        val bitmaps = posterBitmaps
        // Saving runs off the main thread; a null list saves nothing but still dismisses the
        // dialog and shows the toast.
        Thread {
            bitmaps?.forEach {
                BdUtils.saveBitmap(context, it)
            }

            // View work, including dismissing the dialog, is switched back to the UI thread.
            activity.runOnUiThread {
                activity.dismissLoadingDialog()
                dismiss()
                DToast.showToast(activity, "成功保存到相册");
            }
        }.start()
    }
}
