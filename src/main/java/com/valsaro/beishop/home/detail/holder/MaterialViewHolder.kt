/*
 * Caches the views of one normal material row for DetailMaterialAdapter, whose bind functions fill
 * them according to the item type. Each field is nullable because findViewById returns null when
 * the layout lacks that id, and every use goes through a safe call.
 */
package com.valsaro.beishop.home.detail.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class MaterialViewHolder(itemView: View, val iid: Int): RecyclerView.ViewHolder(itemView) {
    val avatar: ImageView? = itemView.findViewById(R.id.iv_avatar)
    val nameText: TextView? = itemView.findViewById(R.id.tv_name)
    val contentText: TextView? = itemView.findViewById(R.id.tv_content)
    val image: ImageView? = itemView.findViewById(R.id.iv_img)
    val videoTag: ImageView? = itemView.findViewById(R.id.iv_video_tag)
    val imageCountText: TextView? = itemView.findViewById(R.id.tv_img_num)
    val updateTimeText: TextView? = itemView.findViewById(R.id.tv_update_time)
}
