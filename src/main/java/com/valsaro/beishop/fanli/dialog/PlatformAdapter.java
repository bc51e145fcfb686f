/*
 * Shows a list of share platforms, each row with a title and an icon, inside a share dialog. Every
 * row uses one shared click listener. On a click it closes the dialog, adds the selected price,
 * the pricing mode and, when a shelf provider exists, the shelf checkbox state to the platform's
 * target params. It then passes the platform to the ShareClickListener and finally toggles the
 * shelf with the same price values.
 */
package com.valsaro.beishop.fanli.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

import java.util.List;

public class PlatformAdapter extends RecyclerView.Adapter<PlatformAdapter.Holder> {

    private List<SharePlatform> platforms;
    private Context context;
    private ShareFanliPddShelfProvider shelfProvider;
    private ShareFanliPddSelfSellProvider selfSellProvider;
    private ShareClickListener shareClickListener;
    private Dialog dialog;
    /**
     * One listener serves all rows, and it finds the clicked platform from the view tag that
     * onBindViewHolder sets.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the click is handled, so it closes even if the params
            // cannot be filled.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            SharePlatform platform = (SharePlatform) view.getTag();
            // The params are filled only when the tag, its target and the target's params are all
            // present. Otherwise the platform is forwarded unchanged.
            if (platform != null && platform.target != null && platform.target.params != null) {
                platform.target.params.put("add_price", selfSellProvider.getSelectedPrice());
                platform.target.params.put("pricing_type", selfSellProvider.getPriceModeName());
                // The up_shelf flag is written only when a shelf provider was given to the
                // constructor.
                if (shelfProvider != null) {
                    platform.target.params.put("up_shelf", shelfProvider.isShelfChecked());
                }
            }

            // This call runs even when the params were skipped, so the listener can receive a null
            // platform.
            shareClickListener.onPlatformClick(platform);
            if (shelfProvider != null) {
                // toggleShelf runs after the share listener, using the same price and mode values
                // that were written into the params.
                shelfProvider.toggleShelf(selfSellProvider.getSelectedPrice(), selfSellProvider.getPriceModeName());
            }
        }
    };

    /**
     * The self-sell provider is not taken here. setSelfSellProvider must be called before any row
     * is clicked, because the click handler reads it without a null check.
     */
    public PlatformAdapter(Context context, List<SharePlatform> platforms, Dialog dialog, ShareClickListener l, ShareFanliPddShelfProvider shelfProvider) {
        this.platforms = platforms;
        this.context = context;
        this.shareClickListener = l;
        this.dialog = dialog;
        this.shelfProvider = shelfProvider;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.bd_item_dialog_share, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SharePlatform platform = platforms.get(position);
        holder.titleView.setText(platform.btnTitle);

        loadIcon(holder.iconView, platform);

        holder.itemView.setTag(platform);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    private void loadIcon(ImageView iconView, SharePlatform platform) {
        // Known platform keys get a bundled placeholder while the remote icon loads, and timeline
        // and timeline_savephoto share one. Any other key loads with no placeholder.
        switch (platform.platform) {
            case "weixin":
                ImageLoader.with(context).load(platform.icon).placeholder(R.drawable.ic_share_wechat).into(iconView);
                break;
            case "timeline":
                ImageLoader.with(context).load(platform.icon).placeholder(R.drawable.ic_share_wechat_pyq).into(iconView);
                break;
            case "timeline_savephoto":
                ImageLoader.with(context).load(platform.icon).placeholder(R.drawable.ic_share_wechat_pyq).into(iconView);
                break;
            case "copy":
                ImageLoader.with(context).load(platform.icon).placeholder(R.drawable.ic_share_copy_light).into(iconView);
                break;
            case "savephoto":
                ImageLoader.with(context).load(platform.icon).placeholder(R.drawable.ic_share_save_photo).into(iconView);
                break;
            default:
                ImageLoader.with(context).load(platform.icon).into(iconView);
        }
    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    /**
     * Keeps the title and icon views found in bd_item_dialog_share, so binding does not look them
     * up again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public Holder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_dialog_share);
            iconView = (ImageView) itemView.findViewById(R.id.iv_dialog_share);
        }
    }

    /**
     * The adapter has no other way to receive this provider, and the click handler uses it for the
     * price and the pricing mode.
     */
    public void setSelfSellProvider(ShareFanliPddSelfSellProvider selfSellProvider) {
        this.selfSellProvider = selfSellProvider;
    }
}
