/*
 * Runs a product publish form that either creates a new product (productId 0) or edits an existing
 * one, which is loaded from the server using the "iid" extra. Text watchers, the image grid and
 * EventBus events feed the form views. Whenever validation, change detection, draft saving or
 * publishing needs a snapshot, buildModel reads those views back into a PdtPublishModel. For new
 * products, unpublished input is kept as a JSON draft in preferences, offered again on the next
 * open, and cleared once the form is filled. Publishing first validates with checkRequiredFields,
 * asks for confirmation when an edited product changed, then sends the request and opens the
 * success page.
 */
package com.valsaro.beishop.store.selfsell

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.android.hbview.topbar.HBTopbar
import com.minebex.android.hbview.topbar.Layout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.analyse.annotations.PageTag
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.minebex.utils.DisplayUtils
import com.valsaro.minebex.utils.HandlerExceptionUtils
import com.valsaro.minebex.utils.JsonUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.RouterUtils
import com.valsaro.beishop.bdbase.dialog.BaseDialog
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.bdbase.keyboard.KeyboardUtil
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo
import com.valsaro.beishop.bdbase.model.Image
import com.valsaro.beishop.store.R
import com.valsaro.beishop.store.selfsell.data.ImageSetAsMainEvent
import com.valsaro.beishop.store.selfsell.data.ImageRemovedEvent
import com.valsaro.beishop.store.selfsell.data.SkuPriceStock
import com.valsaro.beishop.store.selfsell.data.ExitEditEvent
import com.valsaro.beishop.store.selfsell.choosephoto.PhotoItemTouchHelperCallback
import com.valsaro.beishop.store.selfsell.choosephoto.PublishPdtImgAdapter
import com.valsaro.beishop.store.selfsell.model.PdtPublishModel
import com.valsaro.beishop.store.selfsell.model.PdtPublishResultModel
import com.valsaro.beishop.store.selfsell.model.PublishTipConfig
import com.valsaro.beishop.store.selfsell.model.PurchaseCountResultModel
import com.valsaro.beishop.store.selfsell.request.ProductModifyRequest
import com.valsaro.beishop.store.selfsell.request.ProductPublishRequest
import com.valsaro.beishop.store.selfsell.request.ShopOwnProductCmsGetRequest
import com.valsaro.beishop.store.view.AgentRulesDialog
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import kotlinx.android.synthetic.main.activity_publish_pdt.*

/**
 * 发布商品
 */
@Router(bundleName = "Store", value = ["bd/product/publish"])
@PageTag("发布商品页")
class PublishPdtActivity : BdBaseActivity() {

    // Global layout listener returned by KeyboardUtil; it is kept so onDestroy can remove it
    // again.
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    // Server copy of the product being edited, set by loadProduct. It stays null for new products
    // or when loading fails, and then hasChangedFrom and isModified both report no change.
    private var originalModel: PdtPublishModel? = null
    // Adapter of the photo grid; it owns the image list read by buildModel, the event handlers and
    // the picker count.
    private var imgAdapter: PublishPdtImgAdapter? = null
    // Zero means a new product; any other value is the id being edited, which turns off drafts and
    // turns on change checks.
    private var productId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_publish_pdt)
        // Registered here and unregistered in onDestroy; EventBus 2 delivers events to the
        // onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this)
        setupListeners()
        // The id arrives as a string extra; when the extra is missing it falls back to "0", which
        // means a new product.
        val strProductId = intent?.extras?.getString("iid") ?: "0"
        productId = strProductId.toInt()
        if (productId != 0) {
            loadProduct(productId)
            // Editing loads the product and shows the edit notice; a new product is instead
            // offered the saved draft.
            tv_edit_tip?.visibility = View.VISIBLE
        } else {
            restoreDraft()
        }
        // When no shop card is stored in preferences, the route for uploading one opens on top of
        // this page.
        val shopCard = PreferenceUtils.getString(AppGlobals.getApplication(), "bd_user_shop_card", "")
        if (TextUtils.isEmpty(shopCard)) {
            HBRouter.open(this, "beibeiaction://bd/store/upload_wx_qrcode")
        }
    }

    private fun setupListeners() {
        val titleMaxInput = MaxInputWatcher(et_title, misv_title_text_size, 60)
        et_title?.addTextChangedListener(titleMaxInput)
        val descMaxInput = MaxInputWatcher(et_pdt_desc, misv_pdt_desc_text_size, 200)
        et_pdt_desc?.addTextChangedListener(descMaxInput)
        // Once the description wraps past four lines, the parent is told not to intercept touches
        // so the field can scroll its own text; the flag is released on ACTION_UP. Returning false
        // lets the EditText still handle the event.
        et_pdt_desc?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (v.id == R.id.et_pdt_desc && et_pdt_desc.lineCount > 4) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (event.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }
        })
        tv_publish?.setOnClickListener(PublishClickListener(this))
        // The left top bar view goes through onBackPressed, so the back arrow gets the same empty
        // check and discard prompt as the system back key.
        hb_topbar?.getTopbarView<View>(Layout.LEFT, 2)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        hb_topbar?.setRightSubTitle("发布技巧", object : HBTopbar.OnClickListener {
            override fun onTopbarClick(view: View?) {
                // Uses the configured tip link, falling back to a fixed help page when the config
                // is empty.
                val url = if (PublishTipConfig.publishTip.isEmpty()) "https://help.shop.example/p6z120yd/1r29dgqe.html" else PublishTipConfig.publishTip
                RouterUtils.tryOpenRoute(mContext, url)
            }
        })
        (hb_topbar?.getTopbarView(Layout.RIGHT, 1) as TextView?)?.textSize = 14f
        (hb_topbar?.getTopbarView(Layout.MIDDLE, 1) as TextView?)?.apply {
            textSize = 16f
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // Four-column grid. The touch helper's callback wraps the adapter, and the adapter
        // receives the helper, so drag reordering acts on the adapter's own list; the helper is
        // attached only after the adapter is set.
        rv_choose_photo?.layoutManager = GridLayoutManager(this, 4)
        imgAdapter = PublishPdtImgAdapter(this, false, false, false)
        val itemTouchHelper = ItemTouchHelper(PhotoItemTouchHelperCallback(imgAdapter))
        imgAdapter?.setItemTouchHelper(itemTouchHelper)
        imgAdapter?.setAddListener(object : PublishPdtImgAdapter.IAddImgOrVideoListener {
            override fun onAddImage() {
                openImagePicker()
            }

            override fun onAddVideo() {
            }
        })
        rv_choose_photo?.adapter = imgAdapter
        itemTouchHelper.attachToRecyclerView(rv_choose_photo)
        et_price?.addTextChangedListener(PriceColorWatcher(tv_price_symbol))
        et_price?.addTextChangedListener(DecimalInputWatcher(et_price))
        et_stock?.addTextChangedListener(LeadingZeroWatcher())
        // Tapping the agent row toggles the agent switch. Turning it on also turns album sync on
        // by default and shows the agent price and album rows. Turning it off hides both rows but
        // leaves their values in place.
        rl_agent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (iv_switcher.isChecked) {
                    //关闭代拿货
                    iv_switcher.isChecked = false
                    ll_agent_price?.visibility = View.GONE
                    rl_syn_album?.visibility = View.GONE
                } else {
                    //打开代拿货
                    iv_switcher.isChecked = true
                    iv_switcher_syn_album.isChecked = true
                    ll_agent_price?.visibility = View.VISIBLE
                    rl_syn_album?.visibility = View.VISIBLE
                    // Posted so the scroll runs after the newly shown rows have been laid out.
                    scroll_view_container.post { scroll_view_container.scrollTo(0, 1073741823) }
                }
                // Rechecked because the agent price requirement depends on whether ll_agent_price
                // is visible.
                checkRequiredFields()
            }
        })
        rl_syn_album.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_switcher_syn_album.isChecked = !iv_switcher_syn_album.isChecked
            }
        })
        // The agent price watcher receives both the agent field and the sale price field.
        et_agent.addTextChangedListener(PriceStockWatcher(et_agent, et_price))
        et_agent.addTextChangedListener(PriceSymbolWatcher(tv_agent_price_symbol))
        // Leaving either price field refreshes the VIP price preview through fetchPriceRules.
        et_price.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    fetchPriceRules()
                }
            }
        }
        et_agent.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    fetchPriceRules()
                }
            }
        }
        et_title?.addTextChangedListener(PublishPdtWatcher(this))
        et_price?.addTextChangedListener(PublishPdtWatcher(this))
        et_stock?.addTextChangedListener(PublishPdtWatcher(this))
        et_agent?.addTextChangedListener(PublishPdtWatcher(this))
        // Each time the soft keyboard appears, the scroll view is scrolled down by a fixed large
        // offset.
        keyboardListener = KeyboardUtil.addKeyboardListener(this, object : KeyboardUtil.OnKeyboardShowingListener {
            override fun onKeyboardHidden() {
            }

            override fun onKeyboardShown(bottom: Int) {
                scroll_view_container.scrollTo(0, 1073741823)
            }
        })
    }

    // Converts the sale and agent prices from yuan text to integer cents, so "12.5" becomes 1250;
    // text that fails to parse leaves 0. The rule line is hidden when the agent price is 0. A
    // request is sent only when both prices are positive; otherwise any earlier preview stays as
    // it is.
    private fun fetchPriceRules() {
        var price = 0
        var purchasePrice = 0
        try {
            price = ((et_price?.text?.toString()?.toFloat() ?: 0f) * 100).toInt()
        } catch (e: Exception) {
        }

        try {
            purchasePrice = ((et_agent.text?.toString()?.toFloat() ?: 0f) * 100).toInt()
        } catch (e: Exception) {
        }
        if (purchasePrice == 0) tv_rule.visibility = View.GONE
        if (purchasePrice > 0 && price > 0) {
            val request = ShopOwnProductCmsGetRequest()
            request.setPrice(price).setPurchasePrice(purchasePrice)
            // handleResult is a plain helper on the listener, called from onSuccess.
            request.setRequestListener(object : ApiRequestListener<PurchaseCountResultModel?> {
                fun handleResult(data: PurchaseCountResultModel?) {
                    val resultModel = data?.data
                    // The three VIP prices in the result are in cents, formatted with divisor 100
                    // and shown in red through Html.fromHtml.
                    if (data != null && data.success == true && resultModel != null) {
                        tv_rule!!.visibility = View.VISIBLE
                        val info = "VIP1拿货价<font color=\"#E31436\">¥" +
                                DisplayUtils.formatPrice(resultModel.v1Price!!, 100) + "</font>&#160;&#160;VIP2拿货价<font color=\"#E31436\">¥" +
                                DisplayUtils.formatPrice(resultModel.v2Price!!, 100) + "</font>&#160;&#160;VIP3拿货价<font color=\"#E31436\">¥" +
                                DisplayUtils.formatPrice(resultModel.v3Price!!, 100) + "</font>"
                        tv_rule!!.text = Html.fromHtml(info)
                        // Tapping the rule line opens AgentRulesDialog, with the result's JSON
                        // string passed as the fragment tag.
                        tv_rule!!.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                val dialog = AgentRulesDialog.newInstance()
                                dialog.show(supportFragmentManager, resultModel.toJsonString())
                            }
                        })
                    } else {
                        // On a failed response the server message is toasted.
                        com.dovar.dtoast.DToast.showToast(mContext, data?.message)
                    }
                }

                override fun onSuccess(result: PurchaseCountResultModel?) {
                    handleResult(result)
                }

                override fun onError(e: Exception?) {
                    HandlerExceptionUtils.handleException(e)
                }

                override fun onComplete() {
                }
            })
            addRequestToQueue(request)
        }

    }

    // Removes the keyboard listener once and nulls it, then unregisters from EventBus before the
    // base class tears down.
    override fun onDestroy() {
        keyboardListener?.let {
            KeyboardUtil.removeKeyboardListener(this, it)
            keyboardListener = null
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 1002 is the request code used by openImagePicker. A missing or empty picked list leaves the
    // grid unchanged. Otherwise the picked urls replace the grid's images and the publish button
    // state is recomputed.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1002 -> {
                val publishImgList = data?.getSerializableExtra("pick_extra_out_array") as ArrayList<BdPublishImgInfo>? ?: return
                if (publishImgList.size != 0) {
                    imgAdapter?.replaceWithUrls(PublishPdtImgAdapter.extractUrls(publishImgList))
                    checkRequiredFields()
                }
            }
        }
    }

    // An empty form (no title, description or images, and zero price and stock) closes at once, as
    // does an edited product that still matches originalModel. Otherwise a dialog asks whether to
    // discard. Confirming saves a draft, which saveDraft skips for edited products, and then
    // closes.
    override fun onBackPressed() {
        val model = buildModel()
        val desc = model.desc
        if (desc.isNullOrEmpty() && (model.price == null || model.price == 0) && model.title.isNullOrEmpty() &&
                (model.stock == null || model.stock == 0) && model.imgs.isNullOrEmpty()) {
            finish()
            return
        }
        if (productId != 0 && !isModified(model)) {
            finish()
            return
        }
        val dialog = BaseDialog(this)
        dialog.setDialogTitle("提示").setMessage("有编辑内容，确定要放弃发布？")
            .setCancelButton("取消") { dialog.dismiss() }
            .setSureButton("确定") {
                dialog.dismiss()
                saveDraft()
                finish()
            }
        dialog.show()
    }

    // Fills price and stock from the event strings; the text watchers on those fields then run as
    // usual.
    fun onEventMainThread(event: SkuPriceStock) {
        et_price?.setText(event.price)
        et_stock?.setText(event.stock)
    }

    // Saves the draft before closing, so a new product's input survives the exit.
    fun onEventMainThread(event: ExitEditEvent) {
        saveDraft()
        finish()
    }

    // Removes the image at the event position from the adapter.
    fun onEventMainThread(event: ImageRemovedEvent) {
        imgAdapter?.removeImage(event.position, null)
    }

    // Moves the chosen image to index 0 by adjacent swaps and keeps the order of the rest. For [A,
    // B, C, D] and position 2, the swaps give [A, C, B, D] and then [C, A, B, D]; position 0 makes
    // no swaps.
    fun onEventMainThread(event: ImageSetAsMainEvent) {
        val idx = event.position
        var i = idx
        while (i >= 1) {
            Collections.swap(imgAdapter?.getData(), i, i - 1)
            i--
        }
        // The reordered list is pushed back into the adapter and the grid is redrawn.
        imgAdapter?.setImages(imgAdapter?.getData())
        imgAdapter?.notifyItemMoved(idx, 0)
        imgAdapter?.notifyDataSetChanged()
    }

    private fun showPriceAndStockDialog(type: Int) {
        val dialog = PriceAndStockDialog.create(type, et_price?.text?.toString() ?: "", et_stock?.text?.toString() ?: "")
        dialog.show(supportFragmentManager, "publish_pdt")
    }

    // Opens the picker by class name, telling it the cap of 9 and how many images the grid already
    // holds. The result returns to onActivityResult under code 1002.
    private fun openImagePicker() {
        val intent = Intent()
        intent.setClassName(packageName, "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity")
        intent.putExtra("pick_extra_max_select_count", 9)
        intent.putExtra("pick_extra_has_select_count", imgAdapter?.getImageCount() as? Serializable)
        intent.putExtra("pick_extra_force_crop", false)
        startActivityForResult(intent, 1002)
    }

    // Drafts exist only for new products. The current form is stored as JSON under a preference
    // key and replaces any earlier draft.
    private fun saveDraft() {
        if (productId != 0) {
            return
        }
        val model = buildModel()
        PreferenceUtils.putString(this, "publish_pdt_cache", Gson().toJson(model))
    }

    // A missing, unparsable or empty draft is ignored without a prompt. Otherwise a dialog that
    // back and outside touches cannot dismiss forces a choice: cancel clears the stored draft, and
    // confirm fills the form, where fillForm clears it too.
    private fun restoreDraft() {
        val modelStr = PreferenceUtils.getString(this, "publish_pdt_cache")
        if (modelStr.isNullOrEmpty()) return
        val model: PdtPublishModel = try {
            JsonUtils.fromJson(modelStr, object : TypeToken<PdtPublishModel>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        val desc = model.desc
        if (desc.isNullOrEmpty() && (model.price == null || model.price == 0) && model.title.isNullOrEmpty() &&
                (model.stock == null || model.stock == 0) && model.imgs.isNullOrEmpty()) {
            return
        }
        val dialog = BaseDialog(this)
        dialog.setDialogTitle("提示").setMessage("上次有未发布的内容，是否加载？")
            .setCancelButton("取消") {
                dialog.dismiss()
                PreferenceUtils.putString(this, "publish_pdt_cache", "")
            }
            .setSureButton("确定") {
                dialog.dismiss()
                fillForm(model)
            }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    // Shows a loading dialog and fetches the product by id. On success the product is kept as
    // originalModel before the form is filled. The dialog is dismissed in onComplete.
    private fun loadProduct(productId: Int) {
        showLoadingDialog()
        val request = ProductModifyRequest()
        request.setIid(productId)
        request.setRequestListener(object : ApiRequestListener<PdtPublishResultModel?> {
            fun handleResult(data: PdtPublishResultModel?) {
                val resultData = data?.data
                if (data != null && data.success == true && resultData != null) {
                    originalModel = resultData
                    fillForm(resultData)
                } else {
                    com.dovar.dtoast.DToast.showToast(mContext, data?.message)
                }
            }

            override fun onSuccess(result: PdtPublishResultModel?) {
                handleResult(result)
            }

            override fun onError(e: Exception?) {
                HandlerExceptionUtils.handleException(e)
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }
        })
        addRequestToQueue(request)
    }

    // Prices arrive in cents and are formatted back to yuan text; stock is set only when present.
    // The agent branch mirrors the rl_agent toggle, but it restores album sync from syncMoment and
    // previews VIP prices when the agent price is positive. Both branches recompute the publish
    // button, and the stored draft is cleared in every case, including when an existing product
    // loads.
    private fun fillForm(model: PdtPublishModel) {
        et_title?.setText(model.title)
        et_pdt_desc?.setText(model.desc)
        imgAdapter?.replaceImages(model.imgs)
        et_price?.setText(model.price?.let { DisplayUtils.formatPrice(it, 100) })
        model.stock?.let { et_stock?.setText(it.toString()) }
        if (model.agentStatus != null && model.agentStatus == 1) {
            iv_switcher.isChecked = true
            rl_syn_album.visibility = View.VISIBLE
            iv_switcher_syn_album.isChecked = model.syncMoment == 1
            ll_agent_price?.visibility = View.VISIBLE
            divider2?.visibility = View.VISIBLE
            et_agent?.setText(model.purchasePrice?.let { DisplayUtils.formatPrice(it, 100) })
            if ((model.purchasePrice ?: 0) > 0) fetchPriceRules()
            checkRequiredFields()
        } else {
            iv_switcher.isChecked = false
            rl_syn_album.visibility = View.GONE
            ll_agent_price?.visibility = View.GONE
            divider2?.visibility = View.GONE
            checkRequiredFields()
        }
        PreferenceUtils.putString(this, "publish_pdt_cache", "")
    }

    // Validation runs on every tap, since the button only looks disabled, and the first missing
    // field is toasted. An edited product that changed needs confirmation that it will be reviewed
    // again; a new or unchanged product is sent directly.
    private fun publishProduct() {
        val model = buildModel()
        val reason = checkRequiredFields()
        if (reason.isNotEmpty()) {
            com.dovar.dtoast.DToast.showToast(this, reason)
            return
        }
        if (productId != 0 && hasChangedFrom(model)) {
            val dialog = BaseDialog(this)
            dialog.setDialogTitle("确认提交修改").setMessage("提交后商品需要重新审核，审核不通过的将会自动下架。").setDescGravity(1)
                .setCancelButton("取消") { dialog.dismiss() }
                .setSureButton("确认修改") {
                    sendPublishRequest(model)
                    dialog.dismiss()
                }.show()
        } else {
            sendPublishRequest(model)
        }
    }

    // On success this page closes and the success page opens with the server's view target;
    // otherwise the server message is toasted. The loading dialog is dismissed in onComplete.
    private fun sendPublishRequest(model: PdtPublishModel) {
        showLoadingDialog()
        val request = ProductPublishRequest()
        request.applyModel(model)
        request.setRequestListener(object : ApiRequestListener<PdtPublishResultModel?> {
            fun handleResult(data: PdtPublishResultModel?) {
                if (data != null && data.success == true) {
                    val modelData = data.data
                    startSuccessActivity(modelData?.viewTarget)
                } else {
                    com.dovar.dtoast.DToast.showToast(mContext, data?.message)
                }
            }

            override fun onSuccess(result: PdtPublishResultModel?) {
                handleResult(result)
            }

            override fun onError(e: Exception?) {
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }
        })
        addRequestToQueue(request)
    }

    // Checks fields in a fixed order: title, images, price, stock, and then the agent price only
    // while its row is visible. It returns the message for the first missing field, or an empty
    // string when all pass. Price counts as missing when it parses to 0 cents, but stock only
    // needs some text, so "0" passes. As a side effect it switches the publish button between its
    // normal and disabled backgrounds.
    fun checkRequiredFields(): String {
        var msg = ""
        val model = buildModel()
        if (model.title.isNullOrEmpty()) {
            msg = "请输入商品名称"
        } else if (model.imgs.isNullOrEmpty()) {
            msg = "请上传商品图片"
        } else if (model.price == null || model.price == 0) {
            msg = "请填写售价"
        } else if (et_stock?.text?.length == 0) {
            msg = "请填写库存"
        } else if (ll_agent_price?.visibility == View.VISIBLE && et_agent?.text?.length == 0) {
            msg = "请填写拿货价"
        }
        if (msg.isEmpty()) {
            tv_publish.background = mContext.resources.getDrawable(R.drawable.bg_publish_pdt_btn)
        } else {
            tv_publish.background = mContext.resources.getDrawable(R.drawable.bg_publish_pdt_btn_disable)
        }
        return msg
    }

    // Returns false when no original was loaded, so leaving after a failed load never prompts.
    private fun isModified(model: PdtPublishModel): Boolean {
        if (originalModel != null) {
            return hasChangedFrom(model)
        }
        return false
    }

    // Compares title, description, image urls, price and stock against the loaded original.
    // isEqualsTo returns true when the lists differ, so here it marks a change.
    private fun hasChangedFrom(model: PdtPublishModel): Boolean {
        val origin = originalModel ?: return false
        return origin.title != model.title || origin.desc != model.desc || origin.imgs.isEqualsTo(model.imgs) ||
                origin.price != model.price || origin.stock != model.stock
    }

    // Returns true when the lists differ in size or in any image url
    private fun List<Image>?.isEqualsTo(list: List<Image>?): Boolean {
        // The nullable size comparison makes a null list differ from a non-null one, while two
        // nulls count as equal.
        if (this?.size != list?.size) return true
        this?.forEachIndexed { index, image ->
            if (image.url != list?.get(index)?.url) {
                return true
            }
        }
        return false
    }

    // Snapshots the form: prices become cents from yuan text and stock becomes an integer, with
    // unparsable text giving 0. agentStatus follows the switch. syncMoment is 1 or 0 while the
    // album row is visible and -1 when it is hidden. The other constructor slots are left null.
    private fun buildModel(): PdtPublishModel {
        var price = 0
        try {
            price = ((et_price?.text?.toString()?.toFloat() ?: 0f) * 100).toInt()
        } catch (e: Exception) {
        }
        var stock = 0
        try {
            stock = (et_stock?.text?.toString()?.toInt() ?: 0)
        } catch (e: Exception) {
        }
        var purchasePrice = 0
        try {
            purchasePrice = ((et_agent?.text?.toString()?.toFloat() ?: 0f) * 100).toInt()
        } catch (e: Exception) {
        }
        val agentStatus = if (iv_switcher.isChecked) 1 else 0
        val syncMoment = if (rl_syn_album.visibility == View.VISIBLE) (if (iv_switcher_syn_album.isChecked) 1 else 0) else -1
        val title = et_title?.text?.toString()
        val desc = et_pdt_desc?.text?.toString()
        val imgs = imgAdapter?.getImages()
        return PdtPublishModel(productId, title, desc, imgs, null, price, stock, null, null, null, agentStatus, purchasePrice, syncMoment, null)
    }

    // Finishes this page before starting the success page; the target extra is added only when it
    // is non-empty.
    private fun startSuccessActivity(target: String?) {
        finish()
        val intent = Intent(this, PublishPdtSuccessActivity::class.java)
        if (!target.isNullOrEmpty()) {
            intent.putExtra("target", target)
        }
        startActivity(intent)
    }

    private fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    // Click handler holding the activity. It logs a click event, adding the product id when
    // editing, and then calls publishProduct.
    private class PublishClickListener(val aty: PublishPdtActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (aty.productId != 0) {
                aty.eventClick { to("e_name", "确认发布按钮点击"); to("item_id", aty.productId) }
            } else {
                aty.eventClick { to("e_name", "确认发布按钮点击") }
            }
            aty.publishProduct()
        }
    }
}
