/*
 * Composable preview helpers for the home page that render the home page, a visible
 * continue-watching card and the skip label with fixed inputs and callbacks that do nothing.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.state.LocalSaverStateManager
import com.yy.myuko.core.ui.foundation.state.SaverStateManager
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.presentation.screen.main.MainScreenWidgets
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
private fun PreviewHomePage() {
    // Zero padding and a callback that ignores its three arguments keep the preview
    // self-contained.
    MainScreenWidgets.HomePage(0.dp) { _, _, _ -> }
}

@Composable
private fun PreviewWithSaverState(@Suppress("UNUSED_PARAMETER") content: ColumnScope) {
    // Supplies a new SaverStateManager, so anything in the home page that reads
    // LocalSaverStateManager gets this instance.
    CompositionLocalProvider(LocalSaverStateManager provides SaverStateManager()) {
        PreviewHomePage()
    }
}

/**
 * No-op functions, passed by reference as the card's dismiss and click handlers.
 */
private fun ignoreContinueWatchingItem(@Suppress("UNUSED_PARAMETER") item: ContinueWatchingItem) {}
private fun ignoreClick() {}

@Composable
private fun PreviewContinueWatchingCard(@Suppress("UNUSED_PARAMETER") content: ColumnScope) {
    // Uses the shared fake item and forces the card visible.
    ContinueWatchingFloatingCard(
        item = fakeContinueWatchingItem,
        visible = true,
        onDismiss = ::ignoreContinueWatchingItem,
        onClick = ::ignoreClick,
    )
}

@Composable
internal fun PreviewSkipLabel() {
    // Fixed label text styled as labelMedium, using textAndIconColorAnti at medium weight.
    SingleText(
        text = "跳转播放",
        style = MyukoTheme.typography.labelMedium.copy(
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            fontWeight = FontWeight.Medium,
        ),
    )
}
