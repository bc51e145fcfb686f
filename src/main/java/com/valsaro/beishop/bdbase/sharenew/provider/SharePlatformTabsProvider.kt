/*
 * Binds a share-platform tab row in a multi-type list by inflating its layout and handing each
 * bind to SharePlatformTabsViewHolder. The self-sell provider, shelf provider and dialog are
 * stored here first and passed along on every bind. Call setProviders and setDialog before
 * binding, or the holder receives nulls.
 */
package com.valsaro.beishop.bdbase.sharenew.provider

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplatePlatform

class SharePlatformTabsProvider : MultiViewHolderProvider<SharePlatformTabsViewHolder, ShareTemplatePlatform>() {
    /**
     * Recomputed on every bind, so it always follows the self-sell provider's current mini-program
     * state.
     */
    private var priceEnabled: Boolean = false

    var selfSellProvider: ShareSelfSellProvider? = null

    var shelfProvider: ShareShelfProvider? = null

    private var dialog: Dialog? = null

    /**
     * Both providers are set together; until this runs, bind passes null providers and price is
     * disabled.
     */
    public fun setProviders(selfSellProvider: ShareSelfSellProvider, shelfProvider: ShareShelfProvider) {
        this.selfSellProvider = selfSellProvider
        this.shelfProvider = shelfProvider
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    override fun createViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.share_platform_tabs_layout, parent, false)
        return SharePlatformTabsViewHolder(context, rootView)
    }

    override fun bindViewHolder(holder: SharePlatformTabsViewHolder?, item: ShareTemplatePlatform?, position: Int) {
        // A missing provider counts as price disabled.
        priceEnabled = selfSellProvider?.isMiniProgramShare() ?: false
        holder?.bind(context, item, selfSellProvider, shelfProvider, dialog, priceEnabled)
    }
}
