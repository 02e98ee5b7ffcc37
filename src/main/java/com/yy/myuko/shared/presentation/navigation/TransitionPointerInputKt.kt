/*
 * Blocks child pointer input while a Boolean State is true; the gesture loop never restarts, since
 * its key is Unit.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * 当 [isBlocked] 为 true 时，在 Initial 阶段消费所有指针事件，使其不再传给子元素。
 */
fun Modifier.consumePointerInputWhen(isBlocked: State<Boolean>,): Modifier
        = pointerInput(Unit)
{
    awaitPointerEventScope { while(true) {
        val event = awaitPointerEvent(PointerEventPass.Initial,)
        // The value is read on every event, so toggling the State takes effect at once.
        if (isBlocked.value) { event.changes.forEach { it.consume() } }
    } }
}
