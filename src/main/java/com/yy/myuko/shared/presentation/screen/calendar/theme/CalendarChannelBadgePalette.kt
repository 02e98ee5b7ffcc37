package com.yy.myuko.shared.presentation.screen.calendar.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
internal data class CalendarChannelBadgePalette(
    private val firstChannel: Color,
    private val secondChannel: Color,
    private val thirdChannel: Color,
    private val fourthChannel: Color
) {
    fun colorFor(index: Int): Color {
        // mod keeps negative indexes in 0..3: -1 gives fourthChannel, 5 gives secondChannel.
        return when (index.mod(4)) {
            0 -> firstChannel
            1 -> secondChannel
            2 -> thirdChannel
            else -> fourthChannel
        }
    }
}
