/*
 * Stops the content view's first frame from drawing until the splash gate reports ready or the
 * hold clock stops holding. install checks the gate once at the start; after that a pre-draw
 * listener asks the clock on each frame. On release the listener removes itself and logs the
 * reason, what was being waited for, and the held times.
 */
package com.yy.myuko.app

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import com.yy.myuko.shared.presentation.screen.splash.SplashFirstFrameGate
import com.yy.myuko.shared.presentation.screen.splash.SplashFirstFrameHoldClock

/**
 * 冷启动首帧闸：在 `android.R.id.content` 上注册 OnPreDrawListener，
 * 在 [SplashFirstFrameHoldClock] 判定仍需扣留时取消 draw；放行后移除监听并记一条启动打点。
 *
 * 由 [MainActivity] 与 [MainActivityTinker] 的 onCreate 调用。
 */
internal object SplashFirstFrameHold {

    fun install(activity: Activity) {
        // 内容已就绪则无需扣帧
        if (SplashFirstFrameGate.INSTANCE.isContentReady()) return
        val content = activity.findViewById<View>(android.R.id.content) ?: return
        // The clock starts at install time, which is the base for since_install_ms.
        val clock = SplashFirstFrameHoldClock(SystemClock.uptimeMillis())

        // onPreDraw 返回 false 即取消本帧 draw
        val listener = object : ViewTreeObserver.OnPreDrawListener {
            // Returning false cancels the draw, and the view root schedules another traversal.
            // This method therefore runs again on the next frame until it releases.
            override fun onPreDraw(): Boolean {
                val now = SystemClock.uptimeMillis()
                // 仍需扣留 → 扣；否则移 listener、放行首帧
                if (clock.shouldHold(now)) return false
                // 移除 listener，之后的帧不再经过此处
                runCatching { content.viewTreeObserver.removeOnPreDrawListener(this) }
                // The reason is read at release time. If the clock stops holding while the gate is
                // still not ready, the release counts as timeout.
                val reason = if (SplashFirstFrameGate.INSTANCE.isContentReady()) "ready" else "timeout"
                val waitedFor = SplashFirstFrameGate.INSTANCE.waitingFor
                StartupMarks.mark("splash_first_frame_released reason=$reason wait=${waitedFor.logValue} held_ms=${clock.heldMillis(now)} held_from=first_pre_draw since_install_ms=${clock.sinceInstallMillis(now)}")
                return true
            }
        }
        // 注册失败则不扣帧，也不抛出
        runCatching { content.viewTreeObserver.addOnPreDrawListener(listener) }
    }
}
