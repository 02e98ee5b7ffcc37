package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * The visibility and lock of the player's controller layer. The controller shows while it was
 * made fully visible, or while any [AlwaysOnRequester] holds a request (a pressed control bar, a
 * blocking overlay): hiding it then waits until every request is cancelled.
 */
@Stable
class PlayerControllerState(initialVisible: Boolean = false) {
    private var fullVisible by mutableStateOf(initialVisible)
    private var alwaysOnRequests by mutableStateOf(emptySet<AlwaysOnRequester>())

    /** While locked, gestures only show the controller; the lock toggle unlocks. */
    var isLocked by mutableStateOf(false)

    val visibility: ControllerVisibility
        get() = if (fullVisible || alwaysOnRequests.isNotEmpty()) {
            ControllerVisibility.Visible
        } else {
            ControllerVisibility.Invisible
        }

    /** Whether any part of the controller shows. */
    val shown: Boolean
        get() = visibility != ControllerVisibility.Invisible

    val setFullVisible: (Boolean) -> Unit = { fullVisible = it }

    fun toggleFullVisible(visible: Boolean = !fullVisible) {
        fullVisible = visible
    }

    /** The locked gesture host reads the visibility through this on each call. */
    fun lockableGestureCallback(): () -> ControllerVisibility = { visibility }

    fun createAlwaysOnRequester(debugName: String): AlwaysOnRequester = AlwaysOnRequester(this, debugName)

    internal fun setAlwaysOn(requester: AlwaysOnRequester, on: Boolean) {
        alwaysOnRequests = if (on) alwaysOnRequests + requester else alwaysOnRequests - requester
    }
}

/** Keeps the controller of [state] on screen between [request] and [cancelRequest]. */
@Stable
class AlwaysOnRequester internal constructor(
    private val state: PlayerControllerState,
    val debugName: String,
) {
    fun request() = state.setAlwaysOn(this, true)

    fun cancelRequest() = state.setAlwaysOn(this, false)

    /** Drops a pending request; the requester may request again later. */
    fun dispose() = cancelRequest()

    override fun toString(): String = "AlwaysOnRequester($debugName)"
}

@Composable
fun rememberAlwaysOnRequester(state: PlayerControllerState, debugName: String): AlwaysOnRequester =
    remember(state, debugName) { state.createAlwaysOnRequester(debugName) }
