/*
 * Fetches the popup list for a scene, drops entries shown too recently, and shows at most one
 * popup by trying the remaining entries in list order until one of them displays. start() cancels
 * any earlier run, then the request callback builds one Observable per entry and concatenates
 * them. Each Observable completes empty when it has nothing to show and emits its model when it
 * shows something, and firstElement stops the chain at that first emission. Ad entries finish
 * later through the EventBus callback, which uses the emitter and model stored in fields. Shown
 * times are stored in preferences as start-of-day stamps keyed by scene plus type plus id.
 */
package com.valsaro.beishop.bdbase.dialogqueue

import android.content.Context
import android.text.TextUtils
import com.valsaro.android.update.HBUpdateAgent
import com.valsaro.android.update.UpdateListener
import com.valsaro.android.update.model.UpdateResponse
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.ad.AdEvent
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.ad.AdsCacheManager
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialogqueue.dialog.AdsImageDialog
import com.valsaro.beishop.bdbase.dialogqueue.dialog.ImageDialog
import com.valsaro.beishop.bdbase.dialogqueue.model.DialogQueueModel
import com.valsaro.beishop.bdbase.dialogqueue.model.DialogQueueRequestModel
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Calendar

class DialogQueue {
    private var mDisposable: Disposable? = null
    private var mContext: Context? = null
    /**
     * Emitter of the pending ad entry, kept so onEventMainThread can emit or complete it once the
     * AdEvent arrives.
     */
    private var mEmitter: ObservableEmitter<DialogQueueModel>? = null
    private var mSceneId = ""
    /**
     * Ad slot passed to AdsCacheManager and matched against AdEvent.adType; 0 makes every ad entry
     * complete empty.
     */
    private var mPosition = 0
    private var mCurrentModel: DialogQueueModel? = null

    companion object {
        private const val TIME_SUFFIX = "time"
        private const val SID_SUFFIX = "sid"

        const val SCENE_HOME = "home"
        const val SCENE_VIP = "vip"
        const val SCENE_MINE = "mine"
    }

    fun start(context: Context, sceneId: String, position: Int = 0) {
        // Disposes the previous chain and EventBus registration, so a dialog from an earlier start
        // cannot appear after a new one begins.
        cancel()

        mContext = context
        mSceneId = sceneId
        mPosition = position

        val request = DialogQueueRequest()
        request.setSceneId(sceneId)
        request.setRequestListener(object : ApiRequestListener<DialogQueueRequestModel> {
            override fun onSuccess(result: DialogQueueRequestModel?) {
                // Errors, unsuccessful results and empty lists all end here without showing
                // anything.
                if (result != null && result.success) {
                    val data = result.dialogQueue
                    if (data?.size ?: 0 > 0) {
                        val showData = data!!.filter { isDueByInterval(it) }
                        if (showData.isNotEmpty()) {
                            scheduleDialogs(showData)
                        }
                    }
                }
            }

            override fun onError(e: Exception?) {
            }

            override fun onComplete() {
            }

        })
        NetClient.executeAsync(request)
    }

    fun cancel() {
        mDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun scheduleDialogs(showData: List<DialogQueueModel>) {
        val observables = showData.map { model ->
            when (model.mType) {
                "update" -> createUpdateObservable(model)
                "ads" -> createAdsObservable(model)
                "weex" -> createWeexObservable(model)
                "image" -> createImageObservable(model)
                else -> createEmptyObservable()
            }
        }

        // concat subscribes to an entry only after the previous one completes, so an ad or update
        // entry waiting on a callback holds back the later entries; firstElement then disposes the
        // rest. For example, [weex with empty url, image] completes the first and shows the image.
        mDisposable = Observable.concat(observables)
            .firstElement()
            .subscribe(Consumer {
                // Only the first shown entry is recorded.
                saveShownTime(it)
            })
    }

    private fun createImageObservable(model: DialogQueueModel) = Observable.create<DialogQueueModel>(ObservableOnSubscribe {
        val context = mContext
        if (context == null || model.mImageInfo == null) {
            it.onComplete()
            return@ObservableOnSubscribe
        }

        ImageDialog(context, model.mImageInfo!!).show()
        // Emits without completing, which ends the chain here through firstElement.
        it.onNext(model)
    })

    private fun createWeexObservable(model: DialogQueueModel) = Observable.create<DialogQueueModel>(ObservableOnSubscribe {
        val url = model.mWeexInfo?.url ?: ""
        if (TextUtils.isEmpty(url)) {
            it.onComplete()
            return@ObservableOnSubscribe
        }

        RouterUtils.tryOpenRoute(mContext, url)
        it.onNext(model)
    })

    /**
     * Requests the ads for the current position; the result arrives in [onEventMainThread].
     */
    private fun createAdsObservable(model: DialogQueueModel) = Observable.create<DialogQueueModel>(ObservableOnSubscribe {
        if (mPosition == 0) {
            it.onComplete()
        } else {
            // Lets onEventMainThread receive the ad result; the registration is removed there or
            // in cancel().
            EventBus.getDefault().register(this)
            AdsCacheManager.of(mPosition).forceRefresh().load()
            mEmitter = it
            mCurrentModel = model
        }
    })

    fun onEventMainThread(event: AdEvent) {
        // Events for other slots are ignored and keep the registration alive.
        if (event.adType == mPosition) {
            val ads = event.mAds
            val ad = if (ads?.isNotEmpty() == true) ads[0] else null
            // An empty ad list, or a first ad already shown today with the same sid, completes the
            // entry so the chain moves on.
            if (ad == null || !isAdDue(ad)) {
                mEmitter?.onComplete()
            } else {
                AdsImageDialog(mContext!!, ad).show()
                recordAdShown(ad)
                mEmitter?.onNext(mCurrentModel!!)
            }

            EventBus.getDefault().unregister(this)
        }
    }

    private fun createUpdateObservable(model: DialogQueueModel) = Observable.create<DialogQueueModel>(UpdateDialogSubscriber(model))

    private fun createEmptyObservable() = Observable.create<DialogQueueModel>(EmptyDialogSubscriber)

    /**
     * Missing entries and entries without a type are dropped; an interval of 0 or less means the
     * entry is shown on every start.
     */
    private fun isDueByInterval(model: DialogQueueModel?): Boolean {
        if (model == null || model.mType.isNullOrEmpty()) {
            return false
        }
        if (model.mInterval <= 0) {
            return true
        }

        val key = mSceneId + model.mType + model.mId
        val lastTime = PreferenceUtils.getLong(AppGlobals.context, key)
        val todayTime = getTodayStartMillis()
        val interval = model.mInterval * 24 * 60 * 60 * 1000L
        // One day is 86,400,000 ms; an entry with interval 1 stamped yesterday gives 86,400,000 ≥
        // 86,397,000 and is due, while one stamped today gives about 0 and is not.
        return todayTime - lastTime >= interval - 3000
    }

    private fun isAdDue(ads: Ads): Boolean {
        val key = mSceneId + ads.e_name + SID_SUFFIX
        val sid = PreferenceUtils.getInt(AppGlobals.context, key)
        // A different sid under the same e_name counts as a new ad and is shown at once, whatever
        // the date.
        if (ads.sid != sid) {
            return true
        }

        val timeKey = mSceneId + ads.e_name + TIME_SUFFIX
        val lastTime = PreferenceUtils.getLong(AppGlobals.context, timeKey)
        val todayTime = getTodayStartMillis()
        // The same ad is shown at most once per calendar day.
        return todayTime - lastTime >= 24 * 60 * 60 * 1000 - 3000
    }

    private fun recordAdShown(ads: Ads) {
        val key = mSceneId + ads.e_name + SID_SUFFIX
        PreferenceUtils.putInt(AppGlobals.context, key, ads.sid)
        val timeKey = mSceneId + ads.e_name + TIME_SUFFIX
        PreferenceUtils.putLong(AppGlobals.context, timeKey, getTodayStartMillis())
    }

    private fun saveShownTime(model: DialogQueueModel?) {
        // Ads keep their own sid and time keys through recordAdShown, and update entries get no
        // time record here.
        if (model == null || model.mType == "ads" || model.mType == "update") {
            return
        }

        val key = mSceneId + model.mType + model.mId
        PreferenceUtils.putLong(AppGlobals.context, key, getTodayStartMillis())
    }

    /**
     * Today at 00:00:01 local time.
     */
    private fun getTodayStartMillis(): Long {
        // Only hour, minute and second are reset. The millisecond field keeps its current value,
        // so two stamps from the same day can differ by up to 999 ms, and the 3000 ms slack in the
        // due checks absorbs this.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 1)
        return calendar.timeInMillis
    }

    private class UpdateDialogSubscriber(private val model: DialogQueueModel) : ObservableOnSubscribe<DialogQueueModel> {
        override fun subscribe(it: ObservableEmitter<DialogQueueModel>) {
            var instance = HBUpdateAgent.getInstance()
            // The agent is created on first use from the application context.
            if (instance == null) {
                HBUpdateAgent.init(AppGlobals.getApplication() as android.content.Context)
                instance = HBUpdateAgent.getInstance()
            }

            instance!!.setUpdateListener(object : UpdateListener {
                override fun onUpdateReturned(updateStatus: Int, updateResponse: UpdateResponse?) {
                    // Status 0 shares the response as a sticky event and counts the entry as
                    // shown. Status 1 skips to the next entry. Any other status neither emits nor
                    // completes.
                    when (updateStatus) {
                        0 -> {
                            EventBus.getDefault().postSticky(updateResponse)
                            it.onNext(model)
                        }
                        1 -> {
                            it.onComplete()
                        }
                    }
                }
            })
            instance.update()
        }
    }

    private object EmptyDialogSubscriber : ObservableOnSubscribe<DialogQueueModel> {
        override fun subscribe(it: ObservableEmitter<DialogQueueModel>) {
            // Used for unknown types so they are skipped without breaking the concat chain.
            it.onComplete()
        }
    }

}
