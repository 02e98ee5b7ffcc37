package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger

@Composable
internal fun rememberFullscreenExitRenderedMode(requestedScreenMode: ScreenMode, isWideViewport: Boolean, isHoldEnabled: Boolean): ScreenMode {
    val hold = remember { FullscreenExitHold() }
    var releasedSeq by remember { mutableIntStateOf(0) }
    val activeSeq = hold.update(
        requestedScreenMode,
        isWideViewport,
        isHoldEnabled,
        releasedSeq,
    )

    // Keyed on activeSeq, so a new seq cancels the running hold; that cancellation is logged as
    // "early". Seq 0 means no hold.
    LaunchedEffect(activeSeq) {
        if (activeSeq == 0) return@LaunchedEffect
        runFullscreenExitHold(activeSeq) {
            // The timed-out seq is written back and passed to hold.update on the next
            // recomposition.
            releasedSeq = activeSeq
        }
    }

    // 保持期间(activeSeq 非零)仍按全屏渲染
    return if (activeSeq != 0) ScreenMode.WideFull else requestedScreenMode.changeViewportRatio(isWideViewport)
}

internal suspend fun runFullscreenExitHold(seq: Int, onTimeout: () -> Unit) {
    episodePerfLogger.i { "event=fs_exit_hold_start seq=$seq" }
    var startNanos = 0L
    var frameTimeNanos = 0L
    var frames = 0
    var timedOut = false
    try {
        // The first frame's timestamp is the start, so elapsed time counts from a rendered frame.
        startNanos = withFrameNanos { it }
        frameTimeNanos = startNanos
        frames = 1
        while (true) {
            val elapsedNanos = frameTimeNanos - startNanos
            // 至少 3 帧且已过 80ms 仍未被取消时,兜底释放
            if (frames >= 3 && elapsedNanos >= 80_000_000L) {
                timedOut = true
                onTimeout()
                break
            }
            frameTimeNanos = withFrameNanos { it }
            frames += 1
        }
    } finally {
        // 协程被取消(提前结束)时记为 early
        val byWhat = if (timedOut) "fallback" else "early"
        episodePerfLogger.i {
            // Measured from the first to the last observed frame. If cancelled before any frame,
            // frames and costMs are both 0.
            val costMs = (frameTimeNanos - startNanos) / 1_000_000L
            "event=fs_exit_hold_end seq=$seq by=$byWhat frames=$frames costMs=$costMs"
        }
    }
}

/**
 * Auto-start needs an Idle playback that already has a selection.
 */
internal fun shouldAutoStartPlayback(isAutoPlayEnabled: Boolean, playback: PlaybackState, isAutoStartBlocked: Boolean): Boolean =
    isAutoPlayEnabled &&
        playback is PlaybackState.Idle &&
        playback.selection != null &&
        !isAutoStartBlocked

// ─────── ExchangeSheet 三形态分流 ───────

/**
 * 开启兑换,且既不是横屏浮层形态、也不是侧边表单形态时为 true,走底部半屏。
 */
internal fun shouldShowExchangeBottomSheet(exchangeEnabled: Boolean, screenMode: ScreenMode, ipadRegularWidth: Boolean): Boolean =
    exchangeEnabled &&
        !shouldShowLandscapeExchangeOverlay(exchangeEnabled, screenMode) &&
        !shouldShowExchangeSideSheet(exchangeEnabled, ipadRegularWidth, screenMode)

/**
 * 开启兑换、iPad regular 宽度且处于 [ScreenMode.WideNormal] 时为 true,走侧边表单。
 */
internal fun shouldShowExchangeSideSheet(exchangeEnabled: Boolean, ipadRegularWidth: Boolean, screenMode: ScreenMode): Boolean =
    exchangeEnabled && ipadRegularWidth && screenMode == ScreenMode.WideNormal

/** 开启兑换且处于 fullscreen([ScreenMode.WideFull])时为 true,走横屏浮层。 */
internal fun shouldShowLandscapeExchangeOverlay(exchangeEnabled: Boolean, screenMode: ScreenMode): Boolean =
    exchangeEnabled && screenMode == ScreenMode.WideFull

internal fun shouldShowExchangePresentation(exchangeEnabled: Boolean, isReady: Boolean): Boolean =
    exchangeEnabled && isReady
