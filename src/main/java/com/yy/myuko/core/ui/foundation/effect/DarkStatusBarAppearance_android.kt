/*
 * Gives the hosting Activity window's status bar a dark appearance while the composable is in
 * composition. Each entry acquires the window's shared DarkStatusBarHolds with the current flag
 * and sets the flag to false. Disposal releases the hold, and only the last release restores the
 * original value.
 */
package com.yy.myuko.core.ui.foundation.effect

import android.app.Activity
import android.view.Window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.view.WindowCompat

import com.yy.myuko.core.system.LocalContext

import java.util.WeakHashMap

// 按窗口记录深色状态栏外观的引用计数。
private val holdsByWindow = WeakHashMap<Window, DarkStatusBarHolds>()

/**
 * 在组合期间让所在窗口的状态栏使用深色外观（isAppearanceLightStatusBars = false，即亮色图标）。
 *
 * 引用计数保证同一 `window` 上多处同时使用时，最后一处释放才恢复首次记录的原始值。
 * 仅切换图标明暗，不改 edge-to-edge 与 inset 模型。
 */
@Composable
internal fun DarkStatusBarAppearance() {
    val context = LocalContext.current
    // Keyed on context, so a new context disposes the old hold before acquiring one on the new
    // window.
    DisposableEffect(context) {
        // 非 Activity 上下文不做处理。
        val window = (context as? Activity)?.window
        if (window == null) {
            onDispose {}
        } else {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // Reusing one holds object per window makes every concurrent caller on that window
            // share a single count.
            val holds = holdsByWindow.getOrPut(window) { DarkStatusBarHolds() }
            // The current flag is passed on every call, but only the first acquire records it.
            holds.acquire(controller.isAppearanceLightStatusBars) { controller.isAppearanceLightStatusBars = it }
            onDispose { holds.release { controller.isAppearanceLightStatusBars = it } }
        }
    }
}
