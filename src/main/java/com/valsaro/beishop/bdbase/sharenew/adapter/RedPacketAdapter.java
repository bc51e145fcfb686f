/*
 * Shows a horizontal row of red-packet cards, each with a remote background image, an award text
 * and a step text. Margins are set per position so that the outer edges of the list get none and
 * neighbouring cards are spaced by padding on each side. The background is fetched as a bitmap
 * through an ImageLoader listener and applied with the packet's transparency ratio once the load
 * succeeds.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateBeileiAction;

import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.RedPacketHolder> {
    private Context context;
    private List<ShareTemplateBeileiAction.RedPacket> items;
    /**
     * Stays 0 when the two-argument constructor is used, which leaves every card without side
     * margins.
     */
    private int padding;

    public RedPacketAdapter(Context context, List<ShareTemplateBeileiAction.RedPacket> items) {
        this.context = context;
        this.items = items;
    }

    public RedPacketAdapter(Context context, List<ShareTemplateBeileiAction.RedPacket> items, int padding) {
        this(context, items);
        this.padding = padding;
    }

    @Override
    public RedPacketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedPacketHolder(LayoutInflater.from(context).inflate(R.layout.bd_item_red_bag, parent, false));
    }

    @Override
    public void onBindViewHolder(final RedPacketHolder holder, final int position) {
        // Edits the item view's own params object; RecyclerView's layout params extend
        // MarginLayoutParams, so the cast holds.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // With 3 items and padding 8: position 0 gets 0/8, position 1 gets 8/8 and position 2 gets
        // 8/0, so each gap is 16. With a single item, the position-0 branch wins and it gets right
        // margin 8.
        if (position == 0) {
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.rightMargin = padding;
        } else if (position == getItemCount() - 1) {
            marginLayoutParams.leftMargin = padding;
            marginLayoutParams.rightMargin = 0;
        } else {
            marginLayoutParams.rightMargin = marginLayoutParams.leftMargin = padding;
        }
        final ShareTemplateBeileiAction.RedPacket redPacket = items.get(position);
        // fetch() delivers the image to the callback instead of into a view, so the bitmap and
        // alpha are applied by hand to the holder captured at bind time.
        ImageLoader.with(context).load(redPacket.backgroundImg).listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object object) {
                Bitmap bitmap = (Bitmap) object;
                holder.backgroundView.setImageBitmap(bitmap);
                // The transparency is set only together with a successfully loaded bitmap.
                holder.backgroundView.setAlpha(redPacket.transRatio);
            }

            @Override
            public void onLoadFailed(View view, String imageUrl, String message) {

            }
        }).fetch();
        // Texts are set right away, so they show before the background image arrives.
        holder.awardView.setText(redPacket.award);
        holder.stepView.setText(redPacket.step);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RedPacketHolder extends RecyclerView.ViewHolder {
        ImageView backgroundView;
        TextView awardView;
        TextView stepView;

        RedPacketHolder(View itemView) {
            super(itemView);
            backgroundView = (ImageView) itemView.findViewById(R.id.iv_red_bg);
            awardView = (TextView) itemView.findViewById(R.id.tv_award);
            stepView = (TextView) itemView.findViewById(R.id.tv_step);
        }
    }
}
