/*
 * Holds Compose-observable state for a reward overlay. show sets or merges the item and bumps
 * generation, and dismiss hides it. onExitFinished then clears the item and returns the follow-up
 * messages to queue, including any that were parked by deferFollowUp or onHostHidden.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class RewardOverlayState {
    var current by mutableStateOf<RewardOverlayItem?>(null)
        private set

    var visible by mutableStateOf(false)
        private set

    var generation by mutableIntStateOf(0)
        private set

    private val pendingFollowUps = mutableListOf<String>()

    fun show(item: RewardOverlayItem) {
        val existing = current
        // When nothing is visible, the new item replaces the old one but inherits the old
        // follow-up if it has none of its own. While visible, the two items are combined through
        // mergeWith.
        val merged = if (existing == null || !visible) {
            item.copy(
                followUpMessage = item.followUpMessage ?: existing?.followUpMessage
            )
        } else {
            existing.mergeWith(item)
        }
        current = merged
        visible = true
        // generation rises on every call, even when the merged item is unchanged.
        generation += 1
    }

    fun dismiss() {
        visible = false
    }

    /** 返回本轮应排队的追问 */
    fun onExitFinished(): List<String> {
        // If show ran again before the exit finished, the state is left untouched.
        if (visible) return emptyList()
        val pending = takePendingFollowUps()
        val followUp = current?.followUpMessage
        val result = pending + listOfNotNull(followUp)
        current = null
        return result
    }

    fun takePendingFollowUps(): List<String> {
        val list = pendingFollowUps.toList()
        pendingFollowUps.clear()
        return list
    }

    fun deferFollowUp(message: String) {
        pendingFollowUps.add(message)
    }

    fun onHostHidden() {
        val item = current ?: return
        // The follow-up is parked in the pending list so it outlives clearing the item.
        item.followUpMessage?.let { pendingFollowUps.add(it) }
        current = null
        visible = false
    }
}
