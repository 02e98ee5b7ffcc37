/*
 * Shows a list of play sources inside a vertical sheet, highlighting the entry whose player code
 * equals the selected code. VerticalPlaySourcePanel hands visibility, dismissal, modifier and
 * header flag to VerticalPanelSheet, and places the list content inside it. Tapping a row reports
 * its player code upward and then hides the sheet. The content composable holds no state, so the
 * caller owns the selection and must pass the new code back in.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Arguments go to VerticalPanelSheet by position, so their order must match that function's
 * parameter order.
 */
@Composable
fun VerticalPlaySourcePanel(
    visible: Boolean,
    items: List<VerticalPlaySourcePanelItem>,
    selectedPlayerCode: String?,
    onDismissRequest: () -> Unit,
    onSelectPlayer: (String) -> Unit,
    modifier: Modifier = Modifier,
    showHeader: Boolean = false,
    // Wide layouts keep the sheet at its maximum width.
    isFullPlayerScreen: Boolean = false,
) {
    VerticalPanelSheet(
        visible,
        onDismissRequest,
        modifier,
        showHeader,
        isFullPlayerScreen = isFullPlayerScreen,
    ) { hideSheet ->
        VerticalPlaySourcePanelContent(
            items = items,
            selectedPlayerCode = selectedPlayerCode,
            // Select the player, then close the sheet with an empty completion callback
            onSelectPlayer = { onSelectPlayer(it); hideSheet {} }
        )
    }
}

/**
 * Selection is plain equality of player codes. A null selectedPlayerCode highlights nothing unless
 * an item's code is also null, and items with duplicate codes would all show as selected.
 */
@Composable
fun VerticalPlaySourcePanelContent(
    items: List<VerticalPlaySourcePanelItem>,
    selectedPlayerCode: String?,
    onSelectPlayer: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = MyukoTheme.colorScheme
    PanelCard(modifier) {
        PanelCardItems {
            // An empty list yields one placeholder text item rather than zero rows, so the card
            // never renders blank.
            if (items.isEmpty()) {
                item {
                    Text(
                        text = EMPTY_TEXT,
                        modifier = Modifier.padding(vertical = MyukoTheme.paddings.extraLarge),
                        color = colorScheme.textAndIconColorPrimary,
                        style = MyukoTheme.typography.bodyLarge
                    )
                }
            } else {
                items(items) { item ->
                    val selected = item.playerCode == selectedPlayerCode
                    // The click reports only this row's playerCode. Whether the sheet closes is
                    // left to the caller's onSelectPlayer.
                    PanelCheckRow(
                        selected,
                        { onSelectPlayer(item.playerCode) }
                    ) {
                        Text(
                            text = item.title,
                            color = if (selected) {
                                colorScheme.brandColor
                            } else {
                                colorScheme.textAndIconColorPrimary
                            },
                            style = if (selected) MyukoTheme.typography.titleSmall else MyukoTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}

/**
 * This placeholder text is shown only when items is empty.
 */
private const val EMPTY_TEXT = "暂无播放源"
