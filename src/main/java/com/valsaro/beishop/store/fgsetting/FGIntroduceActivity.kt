/*
 * Shows the introduction page for opening the friend group mini program. On create it picks the
 * title from the isOpen extra, sets up the list, starts the introduction load and stores the read
 * flag in preferences. loadIntroduce fills the adapter with pictures, sizes and loads the open
 * button image, and may replace the title, while a failure leaves a retry in the empty view.
 * Tapping the button sends FGOpenRequest and logs a click event. A successful open routes to the
 * settings page, posts FGOpenedEvent and finishes this activity.
 */
package com.valsaro.beishop.store.fgsetting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.DToast
import com.valsaro.minebex.analyse.EventTracker
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.fgsetting.adapter.FGIntroduceAdapter
import com.valsaro.beishop.store.fgsetting.common.FGOpenedEvent
import com.valsaro.beishop.store.fgsetting.model.FGIntroduceModel
import com.valsaro.beishop.store.fgsetting.model.FGOpenResult
import com.valsaro.beishop.store.fgsetting.request.FGIntroduceRequest
import com.valsaro.beishop.store.fgsetting.request.FGOpenRequest
import de.greenrobot.event.EventBus
import processing.ImageProcessor

@PageTag("友团小程序开通页")
@Router(bundleName = "Store", value = ["bd/friend_group/introduce"])
class FGIntroduceActivity : BdBaseActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var btnOpen: ImageView
    private lateinit var emptyView: EmptyView

    private lateinit var adapter: FGIntroduceAdapter

    /**
     * This is true only when the isOpen extra equals 1, and it is used just to choose the starting
     * title.
     */
    private var isOpen:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_group_introduce)
        // A missing extra falls back to the default of 0, so the page then counts as not opened.
        isOpen = HBRouter.getInt(intent?.extras, "isOpen", 0) == 1
        setCenterTitle(if(isOpen)R.string.friend_group_introduce_title_opened else R.string.friend_group_introduce_title)
        initView()
        loadIntroduce()
        // The flag is written on every create, before the introduction has loaded or failed.
        PreferenceUtils.putBoolean(this, "sp_key_read_introduce", true)
    }

    /**
     * This must run before loadIntroduce, because its callbacks use the lateinit adapter, button
     * and empty view.
     */
    fun initView(){
        recyclerView = findViewById(R.id.recycler)
        btnOpen = findViewById(R.id.btn_open)
        emptyView = findViewById(R.id.empty_view)

        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        adapter = FGIntroduceAdapter(this)
        recyclerView.adapter = adapter
        // Every tap sends another open request, and the request goes out before the click event is
        // logged.
        btnOpen.setOnClickListener {
            sendOpenRequest()
            EventTracker.getInstance().onEvent("event_click"
                    , hashMapOf<String, Any>().apply {
                this["e_name"] = "免费开通按钮点击"
            })
        }

        // The fetching state stays until a successful load hides the empty view or an error
        // switches it to failed.
        emptyView.resetAsFetching()
    }

    fun loadIntroduce(){
        val request = FGIntroduceRequest()
        request.setRequestListener(object : ApiRequestListener<FGIntroduceModel?> {
            override fun onComplete() {}
            override fun onSuccess(model: FGIntroduceModel?) {
                // A null model returns early and leaves the empty view in its fetching state.
                model ?: return
                adapter.setIcons(model?.data?.pictures)
                // size the open button to the image's aspect ratio
                model?.data?.buttonImage?.takeIf { it.width > 0 && it.height > 0 }?.let { iamge ->
                    btnOpen.layoutParams.width = ImageProcessor.getScreenWidth(this@FGIntroduceActivity)
                    // Multiplying before dividing keeps the aspect ratio, so a 1080-pixel screen
                    // and a 750 by 200 image give 1080 * 200 / 750 = 288 pixels, with integer
                    // division dropping any remainder.
                    btnOpen.layoutParams.height = btnOpen.layoutParams.width * iamge.height / iamge.width
                }
                val url = model?.data?.buttonImage?.url
                // When the URL is null or empty the button is hidden, and the page then has no
                // open action.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.with(this@FGIntroduceActivity)
                        .load(url)
                        .into(btnOpen)
                    btnOpen.visibility = View.VISIBLE
                } else {
                    btnOpen.visibility = View.GONE
                }
                // A non-empty server title replaces the one chosen from isOpen in onCreate.
                if(!TextUtils.isEmpty(model?.data?.title)) {
                    setCenterTitle(model?.data?.title)
                }
                emptyView.visibility = View.GONE
            }

            override fun onError(e: java.lang.Exception?) {
                handleException(e)
                // The retry calls loadIntroduce again, which builds and sends a fresh request.
                emptyView.resetAsFailed {
                    loadIntroduce()
                }
            }
        })
        ApiBlockChecker.sendRequest(request)
    }

    private fun sendOpenRequest(){
        val request = FGOpenRequest()
        request.setRequestListener(object : ApiRequestListener<FGOpenResult?> {
            override fun onComplete() {}
            override fun onSuccess(result: FGOpenResult?) {
                // A null result returns before any toast is shown.
                result ?: return
                // On success the settings page opens, FGOpenedEvent is posted and this page
                // finishes. result.message is still passed to DToast.showToast in both cases.
                if(result.success){
                    RouterUtils.tryOpenRoute(this@FGIntroduceActivity, "${HBRouter.URL_SCHEME}://bd/friend_group/setting?source=1")
                    // The event is posted on the default EventBus for any subscriber, before this
                    // page finishes.
                    EventBus.getDefault().post(FGOpenedEvent())
                    finish()
                }
                DToast.showToast(this@FGIntroduceActivity, result.message)
            }

            override fun onError(e: java.lang.Exception?) {
                // On error only a fixed failure toast is shown, and the page stays open so the
                // button can be tapped again.
                handleException(e)
                DToast.showToast(this@FGIntroduceActivity, "开通失败，请重试")
            }
        })
        ApiBlockChecker.sendRequest(request)
    }
}
