/*
 * Shows comment photo thumbnails in a RecyclerView, one per URL, loading each as a bitmap into the
 * holder's image view. A tap needs a logged-in user; otherwise it opens the login route and stops.
 * When the user is logged in, the tap sends a click event with the values given through
 * setTracking and setMaterial. It then hands the whole list and the tapped index to the fragment,
 * which must implement ShowPhoto or the cast fails at tap time.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;

import java.util.List;

/**
 * 宝贝评价小图列表
 */
public class CommentImageAdapter extends PageRecyclerViewAdapter<String> {
    private Fragment fragment;
    private int sourceType;
    private String sourceTitle;

    public CommentImageAdapter(Fragment fragment, Context context, List<String> mDatas, int sourceType, String sourceTitle) {
        super(context, mDatas);
        this.fragment = fragment;
        this.sourceType = sourceType;
        this.sourceTitle = sourceTitle;
    }

    /**
     * These values are read only when a thumbnail is tapped, so they can be set any time before
     * then; unset ones are sent as null, or 0 for materialId.
     */
    public void setTracking(String tab, String type, String id) {
        this.tab = tab;
        this.type = type;
        this.itemId = id;
    }

    public void setMaterial(int materialId, String materialType) {
        this.materialId = materialId;
        this.materialType = materialType;
    }

    private String tab;
    private String type;
    private String itemId;
    private int materialId;
    private String materialType;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout's params apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pdt_comment_img_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageLoader.with(mContext).asBitmap()
                .load(mData.get(position))
                .into(((ViewHolder) holder).imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning here skips both the tracking event and the photo viewer until the user
                // has logged in.
                if (!AccountManager.isLogin()) {//进入前的登录判断
                    HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                    return;
                }
                BdUtils.trackClickEvent("e_name", "评价图片_点击",
                        "position", position,
                        "tab", tab,
                        "type", type,
                        "id", itemId,
                        "material_id", materialId,
                        "material_type", materialType);
                ((ShowPhoto) fragment).onShow(mData, position, sourceType, sourceTitle);
            }
        });
    }

    public interface ShowPhoto {
        void onShow(List<String> list, int position, int sourceType, String sourceTitle);
    }
}
