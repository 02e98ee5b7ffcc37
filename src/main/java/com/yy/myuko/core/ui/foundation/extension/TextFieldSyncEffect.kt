/*
 * Keeps a TextFieldState and an external string in two-way sync. One effect pushes new text into
 * the state; another collects the state's text and reports user edits through the callback,
 * reading the latest values through updated-state holders so it never restarts on recomposition.
 */
package com.yy.myuko.core.ui.foundation.extension

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun TextFieldSyncEffect(
    textFieldState: TextFieldState,
    text: String,
    onTextChange: (scope: CoroutineScope, text: String) -> Unit,
) {
    val currentText = rememberUpdatedState(text)
    val currentOnTextChange = rememberUpdatedState(onTextChange)

    // text to state
    LaunchedEffect(text) {
        // Skips the edit when the field already holds this text, such as after a change made by
        // the user.
        if (textFieldState.text.toString() == text) return@LaunchedEffect
        textFieldState.edit {
            // Replaces the whole range, from zero to length, so the field holds exactly the given
            // text.
            replace(0, length, text)
        }
    }

    // state to text
    LaunchedEffect(textFieldState) {
        snapshotFlow { textFieldState.text.toString() }
            .distinctUntilChanged()
            .collect { value ->
                if (value != currentText.value) {
                    // Passes the collector's scope, so work launched here is cancelled when the
                    // effect restarts or leaves composition.
                    currentOnTextChange.value(this, value)
                }
            }
    }
}
