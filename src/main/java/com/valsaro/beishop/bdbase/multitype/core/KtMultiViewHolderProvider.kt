package com.valsaro.beishop.bdbase.multitype.core

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * A provider written in Kotlin: R must be a KtViewHolder.
 */
abstract class KtMultiViewHolderProvider<R : KtViewHolder, T : MineBexBaseModel> : MultiViewHolderProvider<R, T>()
