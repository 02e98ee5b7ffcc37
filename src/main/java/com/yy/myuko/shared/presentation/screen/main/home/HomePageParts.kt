/*
 * Pieces the home page calls by these names: its one-shot trace marks, the event-router bridge of
 * HomeEventRouterKt and the click tracking.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.atomicfu.atomic

/** Bit flags of the home page's one-shot reentry marks; each bit is taken once. */
class HomeReentryMarks {
    private val taken = atomic(0)

    /** True for the first call with [bit], false after. */
    fun take(bit: Int): Boolean {
        while (true) {
            val current = taken.value
            if (current and bit != 0) return false
            if (taken.compareAndSet(current, current or bit)) return true
        }
    }
}

/** Hands each home action the router publishes to [onAction] (see HomeEventRouterKt). */
suspend fun EventRouter.collectHomeActions(onAction: (HomeAction) -> Unit) {
    suspendCoroutineUninterceptedOrReturn { continuation ->
        HomeEventRouterKt.collectHomeActions(this, onAction, continuation)
    }
}

/** A video opened from a home component, as a click behavior event. */
fun BehaviorTracker.trackVideoClick(videoId: String) =
    track(actionType = "click", contentId = videoId, contentType = "home_recommend")
