/*
 * Supplies the share-platform tab row to a multi-type list: it inflates the tab layout into a
 * SharePlatformTabsViewHolder and binds each ShareTemplatePlatform model to it. The self-sell and
 * shelf providers and the hosting dialog are injected through setters and passed to the holder on
 * every bind. A holder keeps the references it received at bind time, so providers set afterwards
 * only reach later binds.
 */
package com.valsaro.beishop.fanli.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.multitype.core.MultiViewHolderProvider
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplatePlatform

class SharePlatformTabsProvider : MultiViewHolderProvider<SharePlatformTabsViewHolder, ShareTemplatePlatform>() {
    private var selfSellProvider: ShareFanliPddSelfSellProvider? = null
    private var shelfProvider: ShareFanliPddShelfProvider? = null
    /**
     * Recomputed on each bind rather than fixed at construction, so it follows the provider's
     * current state.
     */
    private var needSelfSellPrice = false
    private var dialog: Dialog? = null

    fun setSelfSellProvider(selfSellProvider: ShareFanliPddSelfSellProvider?) {
        this.selfSellProvider = selfSellProvider
    }

    fun getSelfSellProvider(): ShareFanliPddSelfSellProvider? {
        return selfSellProvider
    }

    fun setShelfProvider(shelfProvider: ShareFanliPddShelfProvider?) {
        this.shelfProvider = shelfProvider
    }

    fun getShelfProvider(): ShareFanliPddShelfProvider? {
        return shelfProvider
    }

    fun setProviders(selfSellProvider: ShareFanliPddSelfSellProvider, shelfProvider: ShareFanliPddShelfProvider) {
        this.selfSellProvider = selfSellProvider
        this.shelfProvider = shelfProvider
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    override fun createViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // The layout is inflated against the parent but not attached, because RecyclerView
        // attaches item views itself.
        val view = LayoutInflater.from(context).inflate(R.layout.share_platform_tabs_layout, parent, false)
        return SharePlatformTabsViewHolder(context, view)
    }

    override fun bindViewHolder(holder: SharePlatformTabsViewHolder?, model: ShareTemplatePlatform?, pos: Int) {
        // False when no self-sell provider is set. The holder receives this flag as its
        // autoDismiss argument.
        needSelfSellPrice = selfSellProvider?.isMiniProgramShare ?: false
        holder?.bind(context, model, selfSellProvider, shelfProvider, dialog, needSelfSellPrice)
    }
}
