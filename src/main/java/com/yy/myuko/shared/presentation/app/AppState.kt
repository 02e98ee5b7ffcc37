/*
 * Holds app-wide launch values: the start route and initial dark mode, the overlay phase, and a
 * per-process first-launch flag.
 */
package com.yy.myuko.shared.presentation.app

import android.content.Context
import androidx.compose.runtime.Immutable
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.shared.presentation.navigation.MainRouter

/**
 * 应用级状态：启动页签与启动时读到的 DarkMode（之后的切换由 MyukoApp 持有并持久化）。
 */
@Immutable
data class AppState(
    val context: Context,
    val page: MainRouter,
    val darkMode: DarkMode,
) {
    /** 导航图的起点。 */
    val startRoute: MainRouter get() = page

    /** 启动时持久化的 DarkMode，作为实时 DarkMode 的初值。 */
    val initialDarkMode: DarkMode get() = darkMode
}

/** 应用内容上层的遮罩阶段：开屏展示中 / 已结束。 */
enum class OverlayPhase {
    Splash,
    None,
}

/**
 * 本次进程的启动会话：开屏判定为首次启动时标记，供首启期间的其他弹层避让。
 */
class AppLaunchSession {
    @Volatile
    private var firstLaunchSession = false

    fun markFirstLaunchSession() {
        firstLaunchSession = true
    }

    fun isFirstLaunchSession(): Boolean = firstLaunchSession
}
