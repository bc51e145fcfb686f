/*
 * Casts this RecyclerView's adapter to MultiTypeAdapter; a null or other adapter throws.
 */
package com.valsaro

import androidx.recyclerview.widget.RecyclerView
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter
import com.valsaro.beishop.bdbase.multitype.core.TypeModel

fun RecyclerView.multiAdapter(): MultiTypeAdapter<TypeModel> = adapter as MultiTypeAdapter<TypeModel>
