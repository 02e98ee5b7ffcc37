package com.yy.myuko.shared.presentation.screen.episode.component

import com.yy.myuko.core.ui.foundation.widgets.toast.Toast
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig

/** Where a player tip shows: a capsule under the top bar, or a box in the middle. */
enum class PlayerTipPosition { Top, Center }

/** The player presentation a tip's top offset is worked out for. */
enum class PlayerTipMode { LandscapeFull, PortraitFull, PortraitHalf, Embedded }

/**
 * A text toast that a [PlayerTipController] with a host shows as a short (2 s) player tip; without a
 * host it falls back to an ordinary text toast.
 */
class ShortPlayerTipToast(
    text: String,
    config: ToastConfig = ToastConfig.default,
) : Toast.Text(text, config) {
    override fun withConfig(config: ToastConfig): Toast = ShortPlayerTipToast(text, config)
}
