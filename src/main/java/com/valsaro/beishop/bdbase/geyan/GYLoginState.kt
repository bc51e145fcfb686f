package com.valsaro.beishop.bdbase.geyan

/**
 * What the one-click login SDK has told the app so far: whether its pre-login succeeded (so the
 * one-click page can open at once) and the SDK's id for this device.
 */
object GYLoginState {
    @Volatile
    var preLoginDone: Boolean = false
        private set

    @Volatile
    var deviceGyUid: String? = null
        private set

    @JvmStatic
    fun setPreLoginSucceeded(succeeded: Boolean) {
        preLoginDone = succeeded
    }

    @JvmStatic
    fun setGyUid(uid: String) {
        deviceGyUid = uid
    }
}
