/*
 * Drives an address section that is already inflated inside parentView, switching it between an
 * empty add-address prompt and a filled card with contact and address. All view lookups happen
 * once in init, so parentView must already hold every id used there. bindAddressChoose has to run
 * before the user taps either container, because the click listeners set in updateAddress call
 * addressChoose, which is lateinit.
 */
package com.valsaro.beishop.discovery.trial.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsaro.beishop.discovery.R
import com.valsaro.beishop.discovery.trial.model.TrailAddressInfo

class ApplyTrailAddressHolder(val parentView: View) {

    private lateinit var noAddressContainer: RelativeLayout
    private lateinit var editAddressText: TextView
    private lateinit var addressContainer: RelativeLayout
    private lateinit var customNameText: TextView
    private lateinit var customAddressText: TextView
    private lateinit var payAddressIcon: ImageView
    private lateinit var addressTitleLine: ImageView
    private lateinit var arrowMidIcon: ImageView

    /**
     * Set only through bindAddressChoose; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addressChoose: AddressChoose

    init {
        initView()
    }

    interface AddressChoose {
        fun onAddAddress()
        fun onEditAddress()
    }

    fun bindAddressChoose(chooseImpl: AddressChoose) {
        addressChoose = chooseImpl
    }

    private fun initView() {
        noAddressContainer = parentView.findViewById(R.id.rl_no_address)
        editAddressText = parentView.findViewById(R.id.tv_edit_address)
        addressContainer = parentView.findViewById(R.id.rl_address_container)
        customNameText = parentView.findViewById(R.id.tv_custom_name)
        customAddressText = parentView.findViewById(R.id.tv_custom_address)
        payAddressIcon = parentView.findViewById(R.id.ic_pay_address)
        addressTitleLine = parentView.findViewById(R.id.ll_address_title_line)
        arrowMidIcon = parentView.findViewById(R.id.ic_arrow_mid)
    }

    fun updateAddress(addr: TrailAddressInfo?) {

        // A non-null address with hasAddress equal to 0 counts as no address, so it shows the add
        // prompt even if contact and address are filled.
        if (addr != null && addr.hasAddress != 0) {
            noAddressContainer.visibility = View.GONE
            addressContainer.visibility = View.VISIBLE

            // The listener is replaced on every update, so repeated calls never stack handlers.
            addressContainer.setOnClickListener {
                addressChoose.onEditAddress()
            }

            customNameText.text = addr.contact
            customAddressText.text = addr.address

        } else {
            noAddressContainer.visibility = View.VISIBLE
            addressContainer.visibility = View.GONE
            noAddressContainer.setOnClickListener {
                addressChoose.onAddAddress()
            }
        }
    }

}
