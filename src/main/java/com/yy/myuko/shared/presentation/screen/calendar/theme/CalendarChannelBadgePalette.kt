/*
 * Gives calendar channel badges a color by channel index, cycling through four colors. A default
 * palette is built once and exposed through a static composition local.
 */
package com.yy.myuko.shared.presentation.screen.calendar.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

@Immutable
internal data class CalendarChannelBadgePalette(
    private val firstChannel: Color,
    private val secondChannel: Color,
    private val thirdChannel: Color,
    private val fourthChannel: Color
) {
    /**
     * mod keeps the result in 0 to 3 even for a negative index: 5 gives the second color and -1
     * the fourth.
     */
    fun colorFor(index: Int): Color {
        return when (index.mod(4)) {
            0 -> firstChannel
            1 -> secondChannel
            2 -> thirdChannel
            else -> fourthChannel
        }
    }
}

/** Shared fallback palette built once from four fixed colors. */
private val DefaultCalendarChannelBadgePalette = CalendarChannelBadgePalette(
    Color(0xFFF44E49),
    Color(0xFFF7A731),
    Color(0xFFAB5DD8),
    Color(0xFF20B8A3)
)

internal fun defaultPalette(): CalendarChannelBadgePalette = DefaultCalendarChannelBadgePalette

internal val LocalCalendarChannelBadgePalette = staticCompositionLocalOf { defaultPalette() }
