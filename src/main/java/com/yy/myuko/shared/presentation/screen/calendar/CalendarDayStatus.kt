package com.yy.myuko.shared.presentation.screen.calendar

/** The day has not loaded yet and no error is shown: its first page is still on the way. */
fun CalendarDayState.isFirstLoading(): Boolean = !loaded && errorMessage == null

/** The day's response carried its channel list; a loaded day without one offers a retry. */
val CalendarDayState.isChannelDataAvailable: Boolean
    get() = hasChannelConfig
