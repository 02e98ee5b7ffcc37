/*
 * Reports a search result card as swiped away when its effect ends before any interaction. Compose
 * calls dispose when the owning effect leaves composition or its keys change; the event's duration
 * is the time elapsed since impressStartMs.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem

/**
 * interacted is read only at dispose time, so setting it to true at any point before then
 * suppresses the event.
 */
internal class ImpressionDisposableEffectResult(
    private val behaviorTracker: BehaviorTracker?,
    private val item: SearchResultUiItem,
    private val impressStartMs: Long,
    private val interacted: MutableState<Boolean>,
) : DisposableEffectResult {
    // Reports the card as swiped away when it leaves without any interaction.
    override fun dispose() {
        if (!interacted.value) {
            // With a null tracker nothing is recorded; for example, an impression starting at 1000
            // ms and disposed at 3500 ms reports durationMs 2500.
            behaviorTracker?.track(
                "swipe_away",
                item.id.toString(),
                durationMs = (currentTimeMillis() - impressStartMs).toInt(),
                source = "search_result",
            )
        }
    }
}
