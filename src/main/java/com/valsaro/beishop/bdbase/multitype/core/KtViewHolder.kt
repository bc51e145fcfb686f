package com.valsaro.beishop.bdbase.multitype.core

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

/**
 * 实现 LayoutContainer 的 ViewHolder 基类，containerView 由子类提供
 */
abstract class KtViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), LayoutContainer
