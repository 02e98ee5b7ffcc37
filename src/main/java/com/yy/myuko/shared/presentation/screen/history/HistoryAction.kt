/*
 * Lists the intents the history screen can send. Each is a singleton except ToggleSelection, which
 * carries the key of the entry to toggle.
 */
package com.yy.myuko.shared.presentation.screen.history

sealed interface HistoryAction {
    data object Refresh : HistoryAction

    data object SilentRefresh : HistoryAction

    data object LoadMore : HistoryAction

    data object ToggleEditMode : HistoryAction

    data object ToggleSelectAll : HistoryAction

    data class ToggleSelection(val key: String) : HistoryAction

    data object ClearAll : HistoryAction

    data object ConfirmClearAll : HistoryAction
}
