/*
 * Drives an always-on request from pointer gestures. A gesture whose first event has every pointer
 * down makes a request, and the request is cancelled once no pointer stays pressed.
 */
package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 底部控制条：手势首个事件全部按下时申请常驻显示，所有手指抬起后取消。
 */
internal class BottomControllerPointerHandler(
    private val alwaysOnRequester: AlwaysOnRequester
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            val firstEvent = awaitPointerEvent()
            if (firstEvent.changes.all { it.pressed }) {
                alwaysOnRequester.request()
            }
            var event = awaitPointerEvent()
            // The first event is never checked here, so each gesture waits for at least one more
            // event. The cancel runs even when no request was made.
            while (event.changes.any { it.pressed }) {
                event = awaitPointerEvent()
            }
            alwaysOnRequester.cancelRequest()
        }
    }
}
