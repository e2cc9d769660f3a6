package com.jalvevan.core.common.state

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// ==================== 登录事件监听初始化 ====================

/**
 * 登录事件监听 - 收到通知后执行 onWebSocketConnected()
 */
internal fun AppStateManager.startListeningLoginSuccessFlow() {
        applicationScope.launch(Dispatchers.IO) {
                // collect stays suspended while applicationScope lives. It runs
                // onWebSocketConnected() once per emission, one emission at a time, on IO.
                loginSuccessFlow.collect {
                        Log.d("AppStateManager", "[初始化] >>> 收到 loginSuccessFlow！开始执行 onWebSocketConnected()")
                        onWebSocketConnected()
                }
        }
}
