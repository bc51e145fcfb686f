package com.valsaro.beishop.bdbase.multitype.core

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * R must be a KtViewHolder. Because T is contravariant, a provider for a base model can stand in
 * for one expecting a subtype.
 */
abstract class KtMultiViewHolderProvider<R : KtViewHolder, in T : MineBexBaseModel> : MultiViewHolderProvider<R, T>()
