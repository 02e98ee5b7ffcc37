/*
 * Events the history screen reacts to: the clear-all confirmation dialog, or a text message.
 */
package com.yy.myuko.shared.presentation.screen.history

sealed interface HistoryEffect {
    data object ShowClearConfirmDialog : HistoryEffect

    data class ShowMessage(val message: String) : HistoryEffect
}
