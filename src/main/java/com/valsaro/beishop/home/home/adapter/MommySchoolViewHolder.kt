/*
 * Holds the views of one article row, looked up once by id when the holder is created and then
 * filled by MommySchoolAdapter on each bind; each is nullable because findViewById returns null if
 * the layout lacks the id.
 */
package com.valsaro.beishop.home.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.home.R

class MommySchoolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imageView: ImageView? = itemView.findViewById<ImageView>(R.id.iv_img)
    val tagView: TextView? = itemView.findViewById<TextView>(R.id.tv_tag)
    val titleView: TextView? = itemView.findViewById<TextView>(R.id.tv_article_title)
    val avatarView: ImageView? = itemView.findViewById<ImageView>(R.id.iv_author_avatar)
    val authorView: TextView? = itemView.findViewById<TextView>(R.id.tv_author_name)
    val countView: TextView? = itemView.findViewById<TextView>(R.id.tv_pdt_count)

}
