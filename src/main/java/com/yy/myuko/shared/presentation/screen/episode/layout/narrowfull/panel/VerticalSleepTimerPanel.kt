/*
 * Shows the sleep-timer choices for the narrow full-screen episode layout and reports the user's
 * pick. The sheet wrapper hosts the option list, passes a chosen option to the caller and then
 * hides itself. The saver lets a chosen option survive saved state by storing only its name.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Restore accepts the stored name or an option that was never turned into a string; an unknown
 * name or any other type gives null.
 */
internal val SleepTimerOptionSaver: Saver<SleepTimerOption, Any> =
    Saver(
        save = { option -> option.name },
        restore = { saved ->
            when (saved) {
                is String -> SleepTimerOption.entries.firstOrNull { option -> option.name == saved }
                is SleepTimerOption -> saved
                else -> null
            }
        },
    )

@Composable
fun VerticalSleepTimerPanel(
    isVisible: Boolean,
    selectedOption: SleepTimerOption,
    onDismissRequest: () -> Unit,
    onSelectOption: (SleepTimerOption) -> Unit,
    modifier: Modifier = Modifier,
    showHandle: Boolean = false,
    // Wide layouts keep the sheet at its maximum width.
    isFullPlayerScreen: Boolean = false,
) {
    VerticalPanelSheet(
        isVisible = isVisible,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        showHandle = showHandle,
        isFullPlayerScreen = isFullPlayerScreen,
    ) { hideSheet ->
        VerticalSleepTimerPanelContent(
            selectedOption = selectedOption,
            onSelectOption = { option ->
                onSelectOption(option)
                // Close the sheet; nothing to do once it is hidden.
                hideSheet {}
            },
        )
    }
}

/**
 * 纵向布局的定时播放面板。
 */
@Composable
fun VerticalSleepTimerPanelContent(
    selectedOption: SleepTimerOption,
    onSelectOption: (SleepTimerOption) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme: MyukoColorScheme = MyukoTheme.colorScheme
    PanelCard(
        modifier = modifier,
    ) {
        PanelCardItems {
            // Rows follow the enum's declaration order, and at most the one entry equal to
            // selectedOption is marked.
            items(SleepTimerOption.entries) { option ->
                val isSelected = option == selectedOption
                PanelCheckRow(
                    selected = isSelected,
                    onClick = { onSelectOption(option) },
                ) {
                    Text(
                        text = option.label,
                        color = if (isSelected) colorScheme.brandColor else colorScheme.textAndIconColorPrimary,
                        style = MyukoTheme.typography.bodyMedium,
                        fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                    )
                }
            }
        }
    }
}
