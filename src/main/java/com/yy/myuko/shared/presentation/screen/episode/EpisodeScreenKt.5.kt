package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LocalLifecycleOwner
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.castSessionStateLogKey
import kotlinx.coroutines.flow.StateFlow

private val episodeCastOverlayLogger: Logger = logger("CastAutoPlay")

@Composable
fun StateFlow<CastSessionSnapshot>.collectEpisodeCastSnapshot(): State<CastSessionSnapshot> {
    val snapshot = collectAsState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keying the effect on the overlay key means the log fires only when the overlay state
    // changes, not on every snapshot emission.
    val overlayKey = castSessionStateLogKey(castRecoveryOverlayStateOf(snapshot.value))
    // Logs each change of the recovery overlay state together with the current lifecycle state.
    LaunchedEffect(overlayKey) {
        episodeCastOverlayLogger.i {
            "\u64ad\u653e\u9875\u6062\u590d\u6846: " + overlayKey + " lifecycle=" + lifecycle.currentState
        }
    }
    return snapshot
}

// Back first goes to the exchange layer, then to the danmaku report layer, else leaves the screen.
// While a layer is open and its matching flag is set, the press is ignored.
fun handleEpisodeBack(
    isExchangeOpen: Boolean,
    onDismissExchange: () -> Unit,
    onPressBack: () -> Unit,
    canDismissExchange: Boolean,
    isDanmakuReportOpen: Boolean,
    canDismissDanmakuReport: Boolean,
    onDismissDanmakuReport: () -> Unit,
) {
    if (isExchangeOpen && canDismissExchange) return
    if (isExchangeOpen) {
        onDismissExchange()
        return
    }
    if (isDanmakuReportOpen && canDismissDanmakuReport) return
    if (isDanmakuReportOpen) {
        onDismissDanmakuReport()
        return
    }
    onPressBack()
}

fun isLandscapeFullscreenExit(previous: ScreenMode?, current: ScreenMode): Boolean {
    // Only this exact pair counts; a null previous mode or any other transition gives false.
    return previous == ScreenMode.WideFull && current == ScreenMode.NarrowNormal
}

// Parses a "width:height" ratio; returns null unless both parts are positive numbers.
private fun parseMediaAspectRatio(ratio: String?): Float? {
    val parts = ratio?.split(':') ?: return null
    if (parts.size != 2) return null
    val width = parts[0].trim().toFloatOrNull() ?: return null
    val height = parts[1].trim().toFloatOrNull() ?: return null
    // Rejecting zero height keeps the division from producing Infinity. For example, "16:9" gives
    // about 1.78, and " 4 : 3 " parses to about 1.33 because each part is trimmed.
    if (width <= 0f || height <= 0f) return null
    return width / height
}

@Composable
fun rememberEnteredFromFullscreenExit(renderedScreenMode: ScreenMode): Boolean {
    val memo = remember { RenderedScreenModeMemo() }
    // Compares against the mode of the previous composition before it is overwritten below.
    val enteredFromFullscreenExit = isLandscapeFullscreenExit(memo.mode, renderedScreenMode)
    // SideEffect runs only after a composition is applied, so a discarded composition never
    // overwrites the remembered mode. The flag stays true for just one applied composition after
    // the transition.
    SideEffect {
        memo.mode = renderedScreenMode
    }
    return enteredFromFullscreenExit
}
