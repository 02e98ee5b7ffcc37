/*
 * Re-posts itself on each Choreographer frame while sampling runs, storing the frame time as the
 * phase and copying the estimator's period after feeding it that time.
 */
package com.garlenex.player.engine.mao

import android.os.Handler
import android.view.Choreographer

internal class VsyncFrameCallback(
    private val owner: MaoEngine,
    private val handler: Handler,
    private val est: VsyncPeriodEstimator,
    private val cho: Choreographer,
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        // Returning here without reposting ends the frame loop.
        if (owner.released || !owner.vsyncSampling || owner.vsyncSamplerHandler !== handler) return
        owner.vsyncPhaseNanos = frameTimeNanos                     // 记录最近一次 vsync 的相位
        est.onFrame(frameTimeNanos)
        owner.vsyncPeriodNanos = est.periodNanos                  // 更新估算的 vsync 周期
        cho.postFrameCallback(this)
    }
}
