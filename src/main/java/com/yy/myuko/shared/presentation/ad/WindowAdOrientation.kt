/*
 * Maps the device orientation of the current platform window, read from a composition local, to
 * the ad orientation ads are requested in, logging each result.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.Composable
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.window.DeviceOrientation
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.shared.domain.ad.AdOrientation

private val windowAdOrientationLogger = logger("AdOrientation")

/** 求当前窗口广告朝向：按设备朝向映射为 portrait/landscape。 */
@Composable
fun currentWindowAdOrientation(): AdOrientation {
    val deviceOrientation = LocalPlatformWindow.current.deviceOrientation
    // As a when expression this must cover every DeviceOrientation value, so a new value stops
    // compilation here.
    val orientation = when (deviceOrientation) {
        DeviceOrientation.LANDSCAPE -> AdOrientation.Landscape
        DeviceOrientation.PORTRAIT -> AdOrientation.Portrait
    }
    // Runs on every call, so each recomposition logs again.
    windowAdOrientationLogger.d {
        "Current window ad orientation.deviceOrientation = $deviceOrientation, resolved = $orientation"
    }
    return orientation
}
