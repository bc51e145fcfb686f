/*
 * Lists live chat messages as one text line each, with the sender name colored from a cycling
 * palette. Callers add messages through addMessage, which refreshes the whole list, or replace the
 * list through setMessages. bindHolder builds the styled text at bind time, so setColors affects
 * only rows bound after it is called.
 */
package com.valsaro.beidian.bdlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.model.BaseLiveChatCustomMessage;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BaseLiveChatCustomMessage> messages;
    /**
     * Color strings in a form Color.parseColor accepts. When null or empty, names stay uncolored.
     */
    private List<String> colors;

    public LiveChatAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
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
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_live_chat, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        // An empty name is replaced with a space, and the change is written back into the message.
        // The span below then always covers at least one character plus the separator.
        if (TextUtils.isEmpty(messages.get(position).userName)) {
            messages.get(position).userName = " ";
        }
        SpannableString spanString = new SpannableString(messages.get(position).userName + "：" + messages.get(position).msg);
        if (colors != null && !colors.isEmpty()) {
            // Colors cycle by position. For example, with 3 colors, position 7 uses index 1.
            int colorIndex = position % colors.size();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colors.get(colorIndex)));
            // The span ends at userName.length()+1, so it covers the name and the full-width colon
            // but not the message text.
            spanString.setSpan(colorSpan, 0, messages.get(position).userName.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.contentView.setText(spanString);
    }

    public List<BaseLiveChatCustomMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<BaseLiveChatCustomMessage> messages) {
        // Replaces the list object. No refresh is sent here.
        this.messages = messages;
    }

    public void addMessage(BaseLiveChatCustomMessage message) {
        this.messages.add(message);
        // A full refresh is sent even though only one row was appended.
        notifyDataSetChanged();
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView contentView;

        public Holder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
