/*
 * Shows lottery winners in a RecyclerView, each row with a nickname and a round avatar loaded from
 * a URL. The list is replaced through setWinners or read through getWinners. bindHolder reads the
 * entry at each position when the row is bound.
 */
package com.valsaro.beidian.bdlive.adapter;

import com.valsaro.minebex.imageloader.ImageLoader;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.LiveLotteryWinnerModel;

import java.util.ArrayList;
import java.util.List;

public class LiveLotteryWinnerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LiveLotteryWinnerModel> winners;

    public LiveLotteryWinnerAdapter(Context context) {
        this.context = context;
        this.winners = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        return createHolder(parent, viewType);
    }


    @Override public void onBindViewHolder(
            final RecyclerView.ViewHolder holder,
            final int position
    ) {
        bindHolder((Holder)holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_live_lottery_winner, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        // A null holder or a null entry leaves the row untouched.
        if (holder == null || winners.get(position) == null) {
            return;
        }

        // An empty nick or avatar leaves the matching view unchanged.
        if (!TextUtils.isEmpty(winners.get(position).nick)) {
            holder.nameView.setText(winners.get(position).nick);
        }
        if (!TextUtils.isEmpty(winners.get(position).avatar)) {
            // Loads with the application context rather than the adapter's context. If loading
            // falls back, the app logo drawable is shown.
            ImageLoader.with(AppGlobals.getApplication())
                    .load(winners.get(position).avatar)
                    .fallbackImage(R.drawable.img_bd_logo)
                    .into(holder.avatarView);
        }
    }

    public List<LiveLotteryWinnerModel> getWinners() {
        return winners;
    }

    public void setWinners(List<LiveLotteryWinnerModel> winners) {
        // Replaces the list object. No refresh is sent here.
        this.winners = winners;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return winners != null ? winners.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private CircleImageView avatarView;

        public Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_header);
        }
    }
}
