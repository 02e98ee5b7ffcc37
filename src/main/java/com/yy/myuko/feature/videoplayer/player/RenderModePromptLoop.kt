/*
 * Keeps one polling job: start resets the detector baseline and launches a loop that feeds each
 * sample and the current GL flag to the detector, calling onPrompt when it returns true; stop
 * cancels and forgets the job so that start can relaunch.
 */
package com.yy.myuko.feature.videoplayer.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 前台采样+降级判定的 coroutine 循环编排。
 *
 * **先立刻评估一次**，后每 [windowMs] 拉一次采样交 [detector.onWindow]。
 * detector 判降级 → [onPrompt]；本类不感知弹窗/repo，便于纯单测。
 *
 * 生命周期由调用方持有与裁决（start / stop）；本类只管"起 coroutine 轮询"。
 * 一帧采样 / 一次判定 / 一次 onPrompt 失败不杀循环。
 */
class RenderModePromptLoop(
    private val scope: CoroutineScope,
    private val detector: RenderModePromptDetector,
    private val readSample: () -> FrameSample?,
    private val isGlMode: () -> Boolean,
    private val onPrompt: () -> Unit,
    /** 采样窗口；默认 30s。 */
    private val windowMs: Long = 30_000L,
) {
    private var job: Job? = null

    /** 启轮询循环（已在跑则不重复启动）。入前清 detector 基线。 */
    fun start() {
        // A finished or cancelled job does not block a restart.
        if (job?.isActive == true) return
        detector.resetBaseline()
        job = scope.launch {
            // 先立刻评估一次，再进固定窗口节奏；首次评估失败不杀循环。
            runCatching { detector.onWindow(readSample(), isGlMode()) }
            while (isActive) {
                delay(windowMs)
                // A failing read becomes a null sample, which the detector still receives.
                val s = runCatching { readSample() }.getOrNull()
                val fire = runCatching { detector.onWindow(s, isGlMode()) }.getOrDefault(false)
                if (fire) runCatching { onPrompt() }
            }
        }
    }

    /** 停循环。 */
    fun stop() {
        job?.cancel()
        job = null
    }
}
