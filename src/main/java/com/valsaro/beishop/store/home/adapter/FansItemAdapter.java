/*
 * Binds one horizontal row of fan cards, each showing an avatar, a name and an action button, from
 * a list given at construction. The button's click depends on the user's jumpType. Type 1 with a
 * target opens that route. Type 2 with share info and a current activity builds a share through
 * ShareBuilder, and any empty field falls back to a fixed default. Every other case does nothing
 * on click. Each row uses the same holder class and layout, whatever viewType is passed.
 */
package com.valsaro.beishop.store.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareBuilder;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.FansManageData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 粉丝条目的适配器
 */
public class FansItemAdapter extends RecyclerView.Adapter {

    private static final int TYPE_FAN_ITEM = 1;
    private static final int TYPE_FAN_HEADER = 2;
    /**
     * The list is used as passed, without copying, so changes made to it by the caller show up in
     * later binds.
     */
    private ArrayList<FansManageData.FansUserData> fans;
    private Context context;

    public FansItemAdapter(Context context, ArrayList<FansManageData.FansUserData> fans) {
        this.context = context;
        this.fans = fans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((FansItemHolder) holder, position);
    }


    @NonNull
    public FansItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_store_item_fan, parent, false);
        return new FansItemHolder(view);
    }

    public void bindItemHolder(@NonNull FansItemHolder holder, int position) {
        // A null list or a null entry makes the bind return without touching the holder.
        if (fans == null || fans.get(position) == null) return;

        final FansManageData.FansUserData user = fans.get(position);
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageLoader.with(context).load(user.avatar).defaultPlaceholder().into(holder.avatar);
        } else {
            // An empty or null avatar URL shows the bundled icon drawable instead of loading an
            // image.
            holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon));
        }
        holder.name.setText(user.name);
        holder.shareButton.setText(user.btnText);
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpType 1：打开跳转目标；2：分享到微信
                if (user.jumpType == 1 && !TextUtils.isEmpty(user.jumpTarget)) {
                    RouterUtils.tryOpenRoute(context, user.jumpTarget);
                } else if (user.jumpType == 2 && user.shareInfo != null && AppGlobals.getCurrentActivity() != null) {
                    // Builds an android.resource URI to the app's own icon drawable from the
                    // package name and resource id; it is used only when the share info has no
                    // image.
                    Uri uri = Uri.parse("android.resource://" + AppGlobals.getApplication().getPackageName() + "/" + R.drawable.icon);
                    ShareBuilder.Builder shareBuilder = new ShareBuilder.Builder();
                    // Each empty field gets its own default. For example, a null title and a set
                    // link share "优品-我的店" with the given link.
                    String title = TextUtils.isEmpty(user.shareInfo.title) ? "优品-我的店" : user.shareInfo.title;
                    String desc = TextUtils.isEmpty(user.shareInfo.desc) ? "优品-我的店" : user.shareInfo.desc;
                    String url = TextUtils.isEmpty(user.shareInfo.img) ? uri.toString() : user.shareInfo.img;
                    String targetUrl = TextUtils.isEmpty(user.shareInfo.link) ? "http://www.shop.example" : user.shareInfo.link;
                    shareBuilder.setTitle(title)
                            .setDesc(desc)
                            .setImageUrl(url)
                            .setLink(targetUrl);

                    // A new share object is built on every click and sent to the "weixin" channel
                    // with argument 0 and an empty extras map.
                    shareBuilder.build()
                            .share(AppGlobals.getCurrentActivity(), "weixin", 0, new HashMap());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindItemHolder is never called to index into it.
        return fans == null ? 0 : fans.size();
    }


    public static class FansItemHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatar;
        private final TextView name;
        private final TextView shareButton;

        public FansItemHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_fans_avatar);
            name = itemView.findViewById(R.id.tv_fans_name);
            shareButton = itemView.findViewById(R.id.tv_fans_share);
        }
    }
}
