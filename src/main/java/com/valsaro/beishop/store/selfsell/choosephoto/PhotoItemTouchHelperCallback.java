/*
 * ItemTouchHelper callback that reorders the photos in a PublishPdtImgAdapter by dragging. Swipe
 * is turned off, and so is long-press drag, so a drag starts only when something calls the
 * helper's startDrag. onMove shifts the dragged item one step at a time in the adapter's data,
 * writes the list back with setImages and reports the move. clearView then refreshes every row
 * after the drop.
 */
package com.valsaro.beishop.store.selfsell.choosephoto;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

public class PhotoItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Limit on the number of photos. Below this count the last data item is the "add" slot, which
     * cannot be dragged.
     */
    private static final int MAX_PHOTO_COUNT = 9;

    private PublishPdtImgAdapter adapter;

    public PhotoItemTouchHelperCallback(PublishPdtImgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 支持拖拽的方向，不支持滑动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //判断是否为grid类型的布局
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // A grid lets an item move in all four directions. The 0 passed as swipe flags turns
            // off swiping.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            //不支持滑动
            return makeMovementFlags(dragFlags, 0);
        } else {
            // Any layout that is not a grid, such as a linear list, allows only vertical drag.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    /**
     * @param recyclerView
     * @param source       拖动的view
     * @param target       当前元素
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();//得到拖动view初始的position
        int toPosition = target.getAdapterPosition();//得到目标view的position
        // 未满时末尾的“添加”项不参与拖拽
        if (adapter.getImageCount() >= MAX_PHOTO_COUNT || (fromPosition != adapter.getDataItemCount() - 1 && toPosition != adapter.getDataItemCount() - 1)) {
            // Adjacent swaps carry the item to the target and keep the order of the others. For
            // example, moving 0 to 2 in [A,B,C] swaps (0,1) and then (1,2), which gives [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }
            // Writes the reordered list back into the adapter's image list before the move is
            // reported.
            adapter.setImages(adapter.getData());
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // After the drop, every visible row is bound again, so any content that depends on
        // position matches the new order.
        adapter.notifyDataSetChanged();

        super.clearView(recyclerView, viewHolder);
    }

    /**
     * 是否支持长按拖拽
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Returns false, so a long press never starts a drag by itself.
        return false;
    }

}
