// Stand-in for FlowRedux 2 (com.freeletics.flowredux2), written from this app's callers;
// only the members they use.
package com.freeletics.flowredux2

/** The state a handler was started with. */
open class State<out S : Any> internal constructor(
    /** The state at the moment the handler was triggered (entry, action or flow value). */
    val snapshot: S,
)

/**
 * Handed to state-changing handlers. The changes it makes are applied by the machine to the state
 * that is current when the handler returns, not to [snapshot].
 */
class ChangeableState<InputState : Any> internal constructor(snapshot: InputState) : State<InputState>(snapshot) {

    /** Replaces the current state with the result of [block], staying within [InputState]. */
    fun mutate(block: InputState.() -> InputState): ChangedState<InputState> =
        ChangedState { current ->
            @Suppress("UNCHECKED_CAST")
            (current as InputState).block()
        }

    /** Replaces the current state with any state [block] returns, e.g. another state class. */
    fun <T : Any> override(block: InputState.() -> T): ChangedState<T> =
        ChangedState { current ->
            @Suppress("UNCHECKED_CAST")
            (current as InputState).block()
        }

    /** Leaves the state as it is; nothing is emitted. */
    fun noChange(): ChangedState<Nothing> = ChangedState { null }
}

/** The outcome of a handler: a function from the current state to the next one (null: no change). */
class ChangedState<out S : Any> internal constructor(
    internal val reduce: (current: Any) -> Any?,
)
