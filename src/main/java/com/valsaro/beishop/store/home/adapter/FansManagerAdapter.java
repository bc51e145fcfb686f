/*
 * Lists fan groups vertically, showing each group's tag name above a nested horizontal
 * RecyclerView of its users, which FansItemAdapter binds. setGroups copies the given groups into a
 * list the adapter owns and redraws everything. Each bind gives the nested list a new layout
 * manager and a new adapter for that group, so a recycled holder never shows the users of an
 * earlier group.
 */
package com.valsaro.beishop.store.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.model.FansManageData;

import java.util.ArrayList;

/**
 * 粉丝分组的适配器
 */
public class FansManagerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts out empty, so getItemCount returns 0 before setGroups is called.
     */
    private ArrayList<FansManageData.FansGroupData> groups = new ArrayList<>();

    public FansManagerAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGroupHolder((FansManageHolder) holder, position);
    }

    public void setGroups(ArrayList<FansManageData.FansGroupData> groups) {
        // Passing null leaves the current groups and the display unchanged; an empty list clears
        // them.
        if (groups == null) {
            return;
        }
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @NonNull
    public FansManageHolder createGroupHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_group, parent, false);
        return new FansManageHolder(view);
    }

    public void bindGroupHolder(@NonNull FansManageHolder holder, int position) {
        FansManageData.FansGroupData group = groups.get(position);
        // A null group leaves the holder as it was bound before.
        if (group == null) return;
        holder.tip.setText(group.tagName);
        if (group.userList != null && group.userList.size() > 0) {
            // Both objects are created on every bind, because the holder may be reused for a
            // different group.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.itemList.setLayoutManager(layoutManager);
            FansItemAdapter adapter = new FansItemAdapter(context, group.userList);
            holder.itemList.setAdapter(adapter);
            holder.itemList.setVisibility(View.VISIBLE);
        } else {
            // A null or empty user list hides the nested list, and the earlier adapter stays
            // attached but is not shown.
            holder.itemList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class FansManageHolder extends RecyclerView.ViewHolder {

        private final TextView tip;
        private final RecyclerView itemList;

        public FansManageHolder(@NonNull View itemView) {
            super(itemView);
            tip = itemView.findViewById(R.id.tv_fans_group_tip);
            itemList = itemView.findViewById(R.id.fans_item_recycler);
        }
    }
}
