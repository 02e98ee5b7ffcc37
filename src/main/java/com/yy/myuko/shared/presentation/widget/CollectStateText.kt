/*
 * Forwards text typed into a TextFieldState to the caller's callback and suspends until the
 * collecting coroutine is cancelled.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun TextFieldState.collectStateText(
    currentValue: State<String>,
    currentOnValueChange: State<(String) -> Unit>
) {
    snapshotFlow { text.toString() }
        .distinctUntilChanged()
        .collect { value ->
            if (value != currentValue.value) {
                currentOnValueChange.value(value)
            }
        }
}
