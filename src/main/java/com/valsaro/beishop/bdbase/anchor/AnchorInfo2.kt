/*
 * Pairs an anchor position key with the view it targets.
 */
package com.valsaro.beishop.bdbase.anchor

import android.view.View

class AnchorInfo2(val pos: String, var anchor: View)
