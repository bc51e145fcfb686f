/*
 * Base holder for home list items: subclasses implement bind, may override the partial-refresh and
 * recycle hooks, and can apply a shared rounded-card style.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;

import java.util.List;

public abstract class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * A flag with a getter and setter; nothing here reads it.
     */
    private boolean enabled = true;
    /**
     * Set to the application context rather than an activity for every holder.
     */
    protected Context context;

    public ViewHolder(View itemView) {
        super(itemView);
        context = AppGlobals.getApplication();
    }

    public abstract void bind(int position, Object obj);

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void bindPayloads(int position, Object obj, List payloads) {
        // 默认实现为空，如果不需要部分刷新直接忽略此方法即可
    }

    /**
     * 回收列表项，子类可实现此方法，否则默认不做任何操作。
     */
    public void recycle() {
        // 默认不做任何操作
    }

    /**
     * On Lollipop and later, the card is clipped to a 4dp rounded rectangle sized from the view
     * when its outline is requested. A margin view gets a 6dp height with spacing, or a white
     * background without it.
     */
    public void applyCardStyle(View cardView, View viewMargin, boolean hasSpacing) {
        if (cardView  == null) {
            return;
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            cardView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dp2px(4f));
                }
            });
            cardView.setClipToOutline(true);
        }
        if (viewMargin != null && hasSpacing) {
            viewMargin.getLayoutParams().height = DisplayUtils.dp2px(6f);
        }
        if (viewMargin != null && !hasSpacing) {
            viewMargin.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.white));
        }
    }
}
