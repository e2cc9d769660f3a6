package com.jalvevan.core.common.push

/**
 * 个推初始化桥：Application 注册初始化回调，隐私政策同意后由登录/注册页触发。
 *
 * 隐私同意前不初始化个推 SDK。
 */
object GetuiPushInitBridge {

    @Volatile
    private var initAction: (() -> Unit)? = null

    /**
     * Set when consent arrives before a callback is registered, so the callback registered later
     * still runs once.
     */
    @Volatile
    private var acceptedBeforeRegister = false

    fun register(action: () -> Unit) {
        initAction = action
        if (acceptedBeforeRegister) {
            acceptedBeforeRegister = false
            action()
        }
    }

    /**
     * 用户同意隐私政策后调用；重复调用的去重由注册的回调自己负责。
     */
    fun runAfterPrivacyAccepted() {
        val action = initAction
        if (action == null) {
            GetuiPushLog.i("privacy accepted before init callback registered, deferring")
            acceptedBeforeRegister = true
            return
        }
        action()
    }
}
