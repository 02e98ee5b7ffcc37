/*
 * An app-level intent that a component publishes: an action name and string extras. Hosts read a
 * published event's action and extras without knowing the component's own event types.
 */
package com.yy.myuko.feature.dynamiclayout.event

data class IntentEvent(
    val action: String,
    val extras: Map<String, String> = emptyMap(),
) : ComponentEvent

/** The intent action of the event, or null when it is no [IntentEvent]. */
fun PublishedEvent.getIntentAction(): String? = (event as? IntentEvent)?.action

/** The extra [key] of the event's intent, or null. */
fun PublishedEvent.getString(key: String): String? = (event as? IntentEvent)?.extras?.get(key)
