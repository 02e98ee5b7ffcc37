/*
 * Watches display changes and re-runs startVsyncSamplerReadRate with the shared estimator, but
 * only for the default display.
 */
package com.garlenex.player.engine.mao

import android.hardware.display.DisplayManager
import android.os.Handler

internal class DisplayChangeWatcher(
    private val owner: MaoEngine,
    private val handler: Handler,
    private val dm: DisplayManager,
    private val est: VsyncPeriodEstimator,
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {}
    override fun onDisplayRemoved(displayId: Int) {}
    override fun onDisplayChanged(displayId: Int) {
        // A watcher whose handler is no longer the engine's current sampler handler ignores every
        // change.
        if (displayId != android.view.Display.DEFAULT_DISPLAY || owner.vsyncSamplerHandler !== handler) return
        startVsyncSamplerReadRate(dm, owner, est)  // 默认显示器变化时重读刷新率
    }
}
