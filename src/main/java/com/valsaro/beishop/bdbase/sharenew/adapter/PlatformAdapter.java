/*
 * Shows the share-platform buttons of a share dialog, one row per SharePlatform with a title and
 * an icon. Each bound row stores its model as the view tag, and a single click listener reads that
 * tag back. On click it closes the dialog and writes the price, the pricing mode and the shelf
 * flag into the model's target params. It then hands the model to the ShareClickListener and
 * finally asks the shelf provider to update with the same price values. The sell provider comes
 * only from setSellProvider, so that call must come before any row is clicked.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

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
import com.valsaro.beishop.bdbase.sharenew.provider.ShareSelfSellProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareShelfProvider;

import java.util.List;

public class PlatformAdapter extends RecyclerView.Adapter<PlatformAdapter.Holder> {

    private List<SharePlatform> mData;
    private Context mContext;
    private Dialog mDialog;
    private ShareClickListener mListener;
    /**
     * Not set by the constructor; only setSellProvider assigns it, and the click handler reads it
     * on every click.
     */
    private ShareSelfSellProvider mSellProvider;
    private ShareShelfProvider mShelfProvider;

    /**
     * The shelf provider may be null; then no "up_shelf" flag is added and no shelf update runs
     * after a click.
     */
    public PlatformAdapter(Context context, List<SharePlatform> data, Dialog dialog, ShareClickListener listener, ShareShelfProvider shareShelfProvider) {
        this.mData = data;
        this.mContext = context;
        this.mListener = listener;
        this.mDialog = dialog;
        this.mShelfProvider = shareShelfProvider;
    }

    @Override
    public PlatformAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlatformAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.bd_item_dialog_share, parent, false));
    }

    /**
     * These strings are matched against SharePlatform.platform in loadIcon; the int constants
     * below are the types they map to, used only to pick a placeholder.
     */
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_TIMELINE = "timeline";
    public static final String PLATFORM_COPY = "copy";
    public static final String PLATFORM_SAVEPHOTO = "savephoto";
    public static final String PLATFORM_TIMELINE_SAVE_PHOTO = "timeline_savephoto";



    public static final int WEIXIN = 0;
    public static final int TIMELINE = 1;
    public static final int TIMELINE_SAVE_PHOTO = 2;
    public static final int COPY = 3;
    public static final int SAVE_PHOTO = 4;


    /**
     * One instance serves every row; it learns which row was tapped from the tag set in
     * onBindViewHolder, not from a captured position.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is closed before the listener runs, whatever the listener then does.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            SharePlatform model = (SharePlatform) v.getTag();
            // Params are written into the model's own map, so the listener receives them. Nothing
            // is added when the target or its params map is missing, and "up_shelf" is added only
            // when a shelf provider exists.
            if(model!=null && model.target!=null && model.target.params!=null) {
                model.target.params.put("add_price", mSellProvider.getPriceCents());
                model.target.params.put("pricing_type", mSellProvider.getPriceModeName());
                if(mShelfProvider != null) {
                    model.target.params.put("up_shelf",mShelfProvider.isShelfChecked());
                }
            }
            // Reached even when the model, its target or its params are null, so the listener must
            // accept such models.
            mListener.onPlatformClick(model);
            // Runs after the listener, using the same price cents and mode name that were just put
            // into the params.
            if(mShelfProvider != null) {
                mShelfProvider.updateShelf(mSellProvider.getPriceCents(), mSellProvider.getPriceModeName());
            }
        }
    };

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SharePlatform model = mData.get(position);
        holder.tvTitle.setText(model.btnTitle);
        loadIcon(holder.ivIcon, model);
        // Each bind overwrites the tag, so a recycled view always carries its current model for
        // the shared click listener.
        holder.itemView.setTag(model);
        holder.itemView.setOnClickListener(mClickListener);
    }


    private void loadIcon(ImageView imageView, SharePlatform model) {
        String platform = model.platform;
        // -1 matches no case in the second switch, so unknown platforms load with no placeholder;
        // for example "timeline_savephoto" maps to 2 and gets the same moments placeholder as
        // "timeline".
        int platformType = -1;
        switch (platform) {
            case PLATFORM_WEIXIN:
                platformType = WEIXIN;
                break;
            case PLATFORM_TIMELINE:
                platformType = TIMELINE;
                break;
            case PLATFORM_TIMELINE_SAVE_PHOTO:
                platformType = TIMELINE_SAVE_PHOTO;
                break;
            case PLATFORM_COPY:
                platformType = COPY;
                break;
            case PLATFORM_SAVEPHOTO:
                platformType = SAVE_PHOTO;
                break;
            default:
                break;
        }
        // Only the placeholder differs between cases; every branch loads model.icon into the same
        // view.
        switch (platformType) {
            case WEIXIN:
                ImageLoader.with(mContext).load(model.icon).placeholder(R.drawable.ic_share_wechat).into(imageView);
                break;
            case TIMELINE:
            case TIMELINE_SAVE_PHOTO:
                ImageLoader.with(mContext).load(model.icon).placeholder(R.drawable.ic_share_wechat_pyq).into(imageView);
                break;
            case COPY:
                ImageLoader.with(mContext).load(model.icon).placeholder(R.drawable.ic_share_copy_light).into(imageView);
                break;
            case SAVE_PHOTO:
                ImageLoader.with(mContext).load(model.icon).placeholder(R.drawable.ic_share_save_photo).into(imageView);
                break;
            default:
                ImageLoader.with(mContext).load(model.icon).into(imageView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setSellProvider(ShareSelfSellProvider sellProvider) {
        mSellProvider = sellProvider;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivIcon;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_dialog_share);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_dialog_share);
        }
    }
}
