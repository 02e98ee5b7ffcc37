/*
 * Events that components publish (a click, a tab change, an app action) go through one router per
 * layout; hosts collect them with the id of the publishing node.
 */
package com.yy.myuko.feature.dynamiclayout.event

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Marker of events that components publish. */
interface ComponentEvent

/** One published event and the id of the node that published it. */
data class PublishedEvent(val componentId: String?, val event: Any)

/** Events of every router, for hosts that handle app-wide actions. */
class EventBus {
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun post(event: Any) {
        events.tryEmit(event)
    }

    val all: SharedFlow<Any> get() = events.asSharedFlow()

    suspend fun collectAllOf(handle: suspend (Any) -> Unit) {
        events.collect { handle(it) }
    }
}

class EventRouter(val globalBus: EventBus = EventBus()) {
    private val events =
        MutableSharedFlow<PublishedEvent>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Publishes [event] from the node [componentId]; it also goes to [globalBus]. */
    fun dispatch(componentId: String?, event: Any) {
        events.tryEmit(PublishedEvent(componentId, event))
        globalBus.post(event)
    }

    fun publish(componentId: String?, event: Any) = dispatch(componentId, event)

    fun send(componentId: String?, event: Any) = dispatch(componentId, event)

    fun postEvent(componentId: String?, event: Any) = dispatch(componentId, event)

    fun raiseEvent(componentId: String?, event: Any) = dispatch(componentId, event)

    /** Publishes an event that carries its own source. */
    fun route(event: Any) = dispatch(null, event)

    fun collectAll(): Flow<PublishedEvent> = events.asSharedFlow()
}
