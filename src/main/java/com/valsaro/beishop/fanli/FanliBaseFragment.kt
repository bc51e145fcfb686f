/*
 * Base fragment that is itself the CallBack, so it can be passed directly to a
 * FanliBaseController.
 */
package com.valsaro.beishop.fanli

import com.valsaro.beishop.bdbase.BdBaseFragment

abstract class FanliBaseFragment<T>: BdBaseFragment(), FanliBaseController.CallBack<T> {
}
