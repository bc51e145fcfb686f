/*
 * Gives the list a holder backed by a bare View with a minimum height of one pixel, so a row can
 * take a place in the list while showing no content.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InvalidHolder extends RecyclerView.ViewHolder {
    public InvalidHolder(View itemView) {
        super(itemView);
    }

    public static InvalidHolder create(Context context, ViewGroup parent) {
        View emptyView = new View(context);
        emptyView.setMinimumHeight(1);
        return new InvalidHolder(emptyView);
    }
}
