package com.yy.myuko.shared.presentation.screen.calendar

import com.yy.myuko.shared.presentation.navigation.NavReentryTrace

/**
 * Calendar first-content trace log.
 *
 * Only logs the first time a non-empty list exists in the current screen session.
 */
class CalendarFirstContentTrace(
    private val entry: String,
    private val emit: (String, String) -> Unit = { point, detail -> NavReentryTrace.process.mark(point, detail) },
) {
    // Never reset, so one instance marks at most once.
    private var logged = false

    /**
     * Mark that a non-empty list has appeared when rendering the film list.
     *
     * @return `true` means this call actually marked first content; `false` means it
     *     was already marked, or the list was empty.
     */
    fun onFilmListDrawn(
        dayIndex: Int,
        fromCache: Boolean,
        itemCount: Int,
    ): Boolean {
        // An empty or negative count returns without setting the flag, so a later non-empty draw
        // can still be the first mark.
        if (logged || itemCount <= 0) return false
        // Set before emitting, so a throwing emit still counts and is never retried.
        logged = true
        val source = if (fromCache) "cache" else "network"
        emit(
            "calendar_first_content",
            buildString {
                append("entry=").append(entry)
                append(" day=").append(dayIndex)
                append(" source=").append(source)
                append(" items=").append(itemCount)
            },
        )
        return true
    }
}
