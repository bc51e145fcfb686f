package com.minebex.common.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The platforms a share dialog offers, one grid cell each (icon and name). A tap on a cell
 * reports the platform's number to the {@link OnShareDialogListener}: 1 qzone, 2 weixin,
 * 3 timeline, 4 weibo, 5 qq.
 */
public class ShareDialogAdapter extends BaseAdapter {

    public interface OnShareDialogListener {
        void onShareDialogClick(int platform);

        void onShareDialogDismiss();
    }

    static final class Item {
        final int id;
        final int label;
        final int icon;

        Item(int id, int label, int icon) {
            this.id = id;
            this.label = label;
            this.icon = icon;
        }
    }

    private final Context context;
    private final List<Item> items;
    private final OnShareDialogListener listener;

    /**
     * platforms: the platform names joined by "_", "," or "|" (e.g. "weixin_timeline"); none
     * means WeChat chat and moments.
     */
    public ShareDialogAdapter(Context context, String platforms, OnShareDialogListener listener) {
        this.context = context;
        this.items = parse(platforms);
        this.listener = listener;
    }

    static List<Item> parse(String platforms) {
        List<Item> items = new ArrayList<>();
        if (!TextUtils.isEmpty(platforms)) {
            for (String name : platforms.split("[_,|]")) {
                Item item = itemOf(name.trim());
                if (item != null) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            items.add(itemOf("weixin"));
            items.add(itemOf("timeline"));
        }
        return items;
    }

    private static Item itemOf(String name) {
        switch (name) {
            case "weixin":
                return new Item(2, R.string.share_platform_weixin, R.drawable.ic_share_wechat);
            case "timeline":
                return new Item(3, R.string.share_platform_timeline, R.drawable.ic_share_wechat_pyq);
            case "qzone":
                return new Item(1, R.string.share_platform_qzone, R.drawable.share_platform_qzone);
            case "weibo":
                return new Item(4, R.string.share_platform_weibo, R.drawable.share_platform_weibo);
            case "qq":
                return new Item(5, R.string.share_platform_qq, R.drawable.share_platform_qq);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.bd_item_dialog_share, parent, false);
        final Item item = items.get(position);
        ((ImageView) view.findViewById(R.id.iv_dialog_share)).setImageResource(item.icon);
        ((TextView) view.findViewById(R.id.tv_dialog_share)).setText(item.label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareDialogClick(item.id);
                }
            }
        });
        return view;
    }
}
