package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Reads the callbacks from their states on every tap so the latest ones are used.
internal suspend fun PointerInputScope.latestTapGestureDetector(
    currentOnTap: State<() -> Unit>,
    currentOnDoubleTap: State<(Offset) -> Unit>,
) {
    // With onDoubleTap set, onTap fires only after the double-tap timeout passes without a second
    // tap.
    detectTapGestures(
        onDoubleTap = { offset -> currentOnDoubleTap.value(offset) },
        onTap = { currentOnTap.value() },
    )
}
