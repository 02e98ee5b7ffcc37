/*
 * Supplies a pointer handler for the top controller whose invoke returns at once, handling no
 * events.
 */
package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object TopControllerPointerHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // 空实现：不处理指针事件。
    }
}
