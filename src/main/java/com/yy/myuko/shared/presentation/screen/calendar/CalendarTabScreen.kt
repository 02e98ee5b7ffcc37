package com.yy.myuko.shared.presentation.screen.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * [CalendarScreen] in the form the main screen's new-film tab calls it in: [onVideoClick] plays a
 * film, [onDismiss] is the screen's way back to the main page, [enabled] says whether it stands as
 * a route of its own (with its title bar) rather than as a tab, and [bottomPadding] is the room the
 * tab bar takes below the list.
 */
@Composable
fun CalendarScreen(
    onVideoClick: (videoId: String) -> Unit,
    onDismiss: () -> Unit,
    enabled: Boolean,
    bottomPadding: Dp,
) = CalendarScreen(
    toEpisodePlay = onVideoClick,
    toMain = onDismiss,
    isRoute = enabled,
    topInset = bottomPadding,
)
