package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.State
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState

/**
 * Log the active panel coverage and the resulting target video
 * height at Debug.
 *
 * @param episodePanelState State of the episode panel.
 * @param commentPanelState State of the comment panel.
 * @param availableHeightPx Layout-available height; scaled by the
 *        active panel's coverage.
 * @param screenHeightPx Full screen height; the target height is
 *        kept between 15% of it and all of it.
 * @param detailPanelOpen State flag forwarded verbatim into
 *        the log.
 */
internal fun logLayoutVideoSize(
    episodePanelState: DraggablePanelState,
    commentPanelState: DraggablePanelState,
    availableHeightPx: Float,
    screenHeightPx: Float,
    detailPanelOpen: State<Boolean>,
) {
    // If both panels are visible, the episode panel wins.
    val activePanelState =
        when {
            episodePanelState.isVisible -> episodePanelState
            commentPanelState.isVisible -> commentPanelState
            else -> null
        }
    // With no visible panel, coverage is 0 and the target height is the full screen height.
    val activeCoverage = activePanelState?.screenCoverage ?: 0f
    // toInt truncates before the clamp. Example: screen 2000, available 1800, coverage 0.5 gives
    // 2000 − 900 = 1100, inside [300, 2000]. Coverage 1 with available 2000 gives 0, which is
    // raised to 300.
    val targetHeight =
        (screenHeightPx - availableHeightPx * activeCoverage)
            .toInt()
            .coerceIn(
                minimumValue = (screenHeightPx * 0.15f).toInt(),
                maximumValue = screenHeightPx.toInt(),
            )
    // detailPanelOpen is read only for this log line and does not affect targetHeight.
    VerticalLayoutLogger.d {
        "layout_video_size detailPanelOpen=${detailPanelOpen.value} " +
            "activeCoverage=$activeCoverage " +
            "episodeCoverage=${episodePanelState.screenCoverage} " +
            "commentCoverage=${commentPanelState.screenCoverage} " +
            "targetHeight=$targetHeight screenHeight=$screenHeightPx " +
            "availableHeight=$availableHeightPx"
    }
}
