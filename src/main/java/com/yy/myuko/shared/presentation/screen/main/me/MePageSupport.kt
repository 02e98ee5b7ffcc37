/*
 * Helpers of the me page: section status texts and cards, the history card title and the
 * navigation keys that the page reads from its list entries.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.screen.history.historyEpisodeLabel
import com.yy.myuko.shared.presentation.screen.history.plainText
import com.yy.myuko.shared.presentation.widget.SingleText

/** Status text of a section whose list is empty: loading while Idle, a retry hint when Failed, none when Loaded. */
internal fun meSectionStatusText(load: MeSectionLoad): String? = when (load) {
    MeSectionLoad.Idle -> "\u52a0\u8f7d\u4e2d\u2026"
    MeSectionLoad.Failed -> "\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5"
    MeSectionLoad.Loaded -> null
}

/**
 * Status row of an empty history or favorites section: the load state's text, or [emptyText] once
 * the section has loaded with nothing in it. Only the failed text is clickable and calls [onRetry].
 */
internal fun sectionStatusCards(
    load: MeSectionLoad,
    onRetry: () -> Unit,
    emptyText: String,
): @Composable RowScope.() -> Unit = {
    val retryable = load == MeSectionLoad.Failed
    SingleText(
        text = meSectionStatusText(load) ?: emptyText,
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .testTag(if (retryable) "me-section-retry" else "me-section-status")
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer, MyukoTheme.shapes.smallMedium)
            .then(
                if (retryable) {
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onRetry,
                    )
                } else {
                    Modifier
                },
            )
            .padding(MyukoTheme.paddings.huge),
        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
        textAlign = TextAlign.Center,
    )
}

/** Title of a history card: the drama title, then the watched episode when the entry names one. */
internal fun meHistoryCardTitle(title: String, episodeName: String, episodeNum: Int): String =
    historyEpisodeLabel(episodeName, episodeNum)?.let { "$title ${it.plainText()}" } ?: title

/** Clips to the theme's small-medium corner shape. */
@Composable
internal fun Modifier.clipSmallMedium(): Modifier = clip(MyukoTheme.shapes.smallMedium)

/** The user's display name as the page's search callback reads it. */
internal val MeUiState.nickname: String get() = userName

/** Episode-play keys of a history entry: its video, the episode it was left at, and its player code. */
internal val PlayHistory.animeId: String get() = videoId
internal val PlayHistory.episodeIndex: Int get() = episodeNum
internal val PlayHistory.sourceId: String get() = playerCode

/** Episode-play keys of a favorite: its video and, when recorded, the episode and player code last watched. */
internal val FavoriteItem.animeId: String get() = targetId
internal val FavoriteItem.episodeIndex: Int get() = watchEpisodeNum ?: 0
internal val FavoriteItem.sourceId: String get() = watchPlayerCode.orEmpty()

/** Theme switch of the nav bar: sets the app's dark mode to the opposite of the one shown now. */
@Composable
internal fun rememberDarkModeToggle(): () -> Unit {
    val darkMode = LocalDarkMode.current
    val actual = LocalActualDarkMode.current
    return remember(darkMode, actual) {
        { darkMode.value = if (actual == ActualDarkMode.Dark) DarkMode.Light else DarkMode.Dark }
    }
}
