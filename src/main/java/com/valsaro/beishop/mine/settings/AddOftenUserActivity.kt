/*
 * Screen for adding or, when the "tagUserEdit" extra is true, editing a frequent buyer. On open it
 * fills the name and ID fields from intent extras in edit mode and requests tip and agreement text
 * from the server. On confirm it validates the input, then submits the trimmed name and the ID
 * number. The `agreed` flag is flipped by the checkbox row and read by validateInput, so the user
 * must tick the box before a submit is sent. A successful response closes the screen; a failed one
 * keeps the input so the user can retry.
 */
package com.valsaro.beishop.mine.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.DToast
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ApiRequestListener
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.model.OftenUserAddTipBean
import com.valsaro.beishop.mine.settings.request.AddNewUseBuyerRequest
import com.valsaro.beishop.mine.settings.request.AddNewUserTipRequest
import java.util.regex.Pattern

/**
 * 页面描述：新增常用购买人信息
 *
 **/
@Router(bundleName = "Mine", value = ["bd/often/buyer_info/add"])
class AddOftenUserActivity : BdBaseActivity() {
    /**
     * Request for the tip and agreement texts, created in loadTipInfo once per onCreate.
     */
    private var tipRequest: AddNewUserTipRequest? = null
    // 确认提交
    private var buyerRequest: AddNewUseBuyerRequest? = null
    // 是否勾选了相关协议
    private var agreed = false

    /**
     * Both patterns are used with Pattern.matches, which must match the whole ID field. The
     * 18-character form is 6 area digits, a 4-digit year, a 2-digit month, a 2-digit day, 3 digits
     * and a final digit or uppercase X (6+4+2+2+3+1=18), so an ID ending in lowercase x fails.
     */
    companion object {
        //身份证验证
        private const val idCard18Pattern = "^" + "[1-9]\\d{5}" + "[1-9]\\d{3}" + //年
                "((0\\d)|(1[0-2]))" + //月
                "(([0|1|2]\\d)|3[0-1])" + //日
                "\\d{3}" + "([0-9]|X)$"
        /**
         * The 15-character form is all digits: 8 leading digits (the first non-zero, the last two
         * being the year), then month, day and 3 digits (8+2+2+3=15).
         */
        private const val idCard15Pattern = "^" + "[1-9]\\d{7}" + //年
                "((0\\d)|(1[0-2]))" + //月
                "(([0|1|2]\\d)|3[0-1])" +//日
                "\\d{3}$"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_mine_often_user_add)
        if (intent == null) {
            finish()
        }
        // The extra defaults to false, so an intent without it opens in add mode. Edit mode fills
        // the fields from the "userName" and "userIdentifyId" extras.
        if (intent.getBooleanExtra("tagUserEdit", false)) {
            //编辑常用购买人信息
            setCenterTitle("编辑常用购买人信息")
            val mEdtName = findViewById<EditText>(R.id.edt_user_name)
            mEdtName?.setText(intent.getStringExtra("userName"))
            val mEdtInCardCode = findViewById<EditText>(R.id.edt_user_code)
            mEdtInCardCode?.setText(intent.getStringExtra("userIdentifyId"))
            // Puts the cursor at the end of the prefilled name, or at 0 when the field or its text
            // is missing.
            findViewById<EditText>(R.id.edt_user_name)?.setSelection(findViewById<EditText>(R.id.edt_user_name)?.text?.length?:0)
        } else {
            setCenterTitle("新增常用购买人信息")
        }
        // Each tap flips the flag and redraws the icon, which keeps the icon in step with
        // `agreed`.
        findViewById<RelativeLayout>(R.id.rl_check)?.setOnClickListener {
            agreed = !agreed
            updateCheckIcon()
        }

        // The keyboard is hidden after every tap, whether validation passes or fails.
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            if (validateInput()) {
                // 上一次提交尚未结束时，取消该请求
                if (buyerRequest != null && !buyerRequest!!.isFinish()) {
                    buyerRequest!!.finish()
                }
                // A fresh request is built for each submit. The name is trimmed, but the ID is
                // sent as typed; the anchored patterns already reject surrounding spaces.
                buyerRequest = AddNewUseBuyerRequest()
                buyerRequest!!.setName(findViewById<EditText>(R.id.edt_user_name)?.text.toString().trim())
                buyerRequest!!.setIdCard(findViewById<EditText>(R.id.edt_user_code)?.text?.toString() ?: "")
                buyerRequest!!.setRequestListener(object : ApiRequestListener<CommonData> {
                    override fun onComplete() {
                    }

                    override fun onSuccess(result: CommonData?) {
                        handleResult(result)
                    }

                    // The exception's text is shown to the user as it is.
                    override fun onError(e: Exception?) {
                        DToast.showToast(mContext, e?.toString())
                    }

                    // The server message is toasted in every case, but only a success closes the
                    // screen.
                    fun handleResult(commonData: CommonData?) {
                        DToast.showToast(mContext, commonData?.message)
                        if (commonData != null && commonData.success) {
                            finish()
                        }
                    }
                })
                ApiBlockChecker.sendRequest(buyerRequest)
            }
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(findViewById<TextView>(R.id.tv_confirm)?.windowToken, 0)
        }
        // The tip request runs independently of any submit.
        loadTipInfo()
    }

    private fun loadTipInfo() {
        tipRequest = AddNewUserTipRequest()
        tipRequest?.setRequestListener(object : ApiRequestListener<OftenUserAddTipBean> {
            override fun onComplete() {
            }

            override fun onSuccess(result: OftenUserAddTipBean?) {
                handleTip(result)
            }

            override fun onError(e: Exception?) {
            }

            fun handleTip(oftenUserAddTipBean: OftenUserAddTipBean?) {
                // The texts are only replaced on a successful response; on failure or error the
                // layout's own text stays.
                if (oftenUserAddTipBean?.success == true) {
                    findViewById<TextView>(R.id.tv_tip)?.text = oftenUserAddTipBean?.data?.tipInfo
                    findViewById<TextView>(R.id.tv_agree)?.text = oftenUserAddTipBean?.data?.agreeInfo
                }
            }
        })
        addRequestToQueue(tipRequest)
    }

    /**
     * Checks run in order: empty name, empty ID, ID format, then agreement. The first failure
     * shows its toast and returns false. For example, "11010519900307123x" passes the empty checks
     * but fails the format check.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edt_user_name)?.text)) {
            DToast.showToast(mContext, "姓名不能为空")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edt_user_code)?.text)) {
            DToast.showToast(mContext, "身份证号码不能为空")
            return false
        }
        if (!Pattern.matches(idCard15Pattern,findViewById<EditText>(R.id.edt_user_code)?.text) && !Pattern.matches(idCard18Pattern,findViewById<EditText>(R.id.edt_user_code)?.text)){
            DToast.showToast(mContext, "身份证号码格式不对")
            return false
        }
        if (!agreed) {
            DToast.showToast(mContext, "您还未同意相关协议")
            return false
        }
        return true
    }

    /**
     * Chooses the checked or unchecked drawable from the current value of `agreed`.
     */
    private fun updateCheckIcon() {
        if (agreed) {
            findViewById<ImageView>(R.id.iv_check)?.setImageDrawable(resources?.getDrawable(R.drawable.ic_often_user_checked))
        } else {
            findViewById<ImageView>(R.id.iv_check)?.setImageDrawable(resources?.getDrawable(R.drawable.ic_often_user_unchecked))
        }
    }
}
