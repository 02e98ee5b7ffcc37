package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos

/**
 * False until [frames] frames have passed since [key] was set, then true; a null [key] means no
 * deferral and reads true at once. A new key starts the wait again.
 */
@Composable
fun rememberDeferredUntilFrames(frames: Int, key: Any?): State<Boolean> {
    val ready: MutableState<Boolean> = remember(key) { mutableStateOf(key == null || frames <= 0) }
    if (!ready.value) {
        LaunchedEffect(key) {
            repeat(frames) { withFrameNanos { } }
            ready.value = true
        }
    }
    return ready
}
