// Stand-in for FlowRedux 2 (com.freeletics.flowredux2), written from this app's callers;
// only the members they use.
package com.freeletics.flowredux2

import kotlinx.coroutines.flow.Flow

/** Top level of a spec: one [inState] block per state class. */
class FlowReduxBuilder<S : Any, A : Any> internal constructor(
    @PublishedApi internal val flowReduxNode: Node,
) {
    /** Handlers in [block] run while the state is a [SubState]. */
    inline fun <reified SubState : S> inState(noinline block: InStateBuilder<SubState, S, A>.() -> Unit) {
        flowReduxInState(SubState::class.javaObjectType, block)
    }

    @PublishedApi
    internal fun <SubState : S> flowReduxInState(type: Class<SubState>, block: InStateBuilder<SubState, S, A>.() -> Unit) {
        InStateBuilder<SubState, S, A>(flowReduxNode.child { state -> if (type.isInstance(state)) ACTIVE else INACTIVE }).block()
    }
}

/** Handlers that are active while the enclosing block is; stopped when the state leaves it. */
abstract class BaseBuilder<InputState : S, S : Any, A : Any> internal constructor(
    @PublishedApi internal val flowReduxNode: Node,
) {
    /** Runs [handler] for every [SubAction] dispatched while this block is active. */
    inline fun <reified SubAction : A> on(
        executionPolicy: ExecutionPolicy = ExecutionPolicy.CancelPrevious,
        noinline handler: suspend ChangeableState<InputState>.(action: SubAction) -> ChangedState<S>,
    ) {
        flowReduxOnAction(SubAction::class.javaObjectType, executionPolicy, handler)
    }

    /** As [on], with the state handed in as the second parameter. */
    @JvmName("onWithState")
    inline fun <reified SubAction : A> on(
        executionPolicy: ExecutionPolicy = ExecutionPolicy.CancelPrevious,
        noinline handler: suspend (action: SubAction, state: ChangeableState<InputState>) -> ChangedState<S>,
    ) {
        flowReduxOnAction(SubAction::class.javaObjectType, executionPolicy) { action -> handler(action, this) }
    }

    /** Runs [handler] for every [SubAction] dispatched while this block is active; the state is not changed. */
    inline fun <reified SubAction : A> onActionEffect(
        executionPolicy: ExecutionPolicy = ExecutionPolicy.CancelPrevious,
        noinline handler: suspend State<InputState>.(action: SubAction) -> Unit,
    ) {
        flowReduxOnActionEffect(SubAction::class.javaObjectType, executionPolicy, handler)
    }

    @PublishedApi
    internal fun <SubAction : A> flowReduxOnAction(
        type: Class<SubAction>,
        executionPolicy: ExecutionPolicy,
        handler: suspend ChangeableState<InputState>.(action: SubAction) -> ChangedState<S>,
    ) {
        flowReduxNode.actionHandlers += ActionHandler(type::isInstance, executionPolicy) { snapshot, action ->
            @Suppress("UNCHECKED_CAST")
            ChangeableState(snapshot as InputState).handler(action as SubAction)
        }
    }

    @PublishedApi
    internal fun <SubAction : A> flowReduxOnActionEffect(
        type: Class<SubAction>,
        executionPolicy: ExecutionPolicy,
        handler: suspend State<InputState>.(action: SubAction) -> Unit,
    ) {
        flowReduxNode.actionHandlers += ActionHandler(type::isInstance, executionPolicy) { snapshot, action ->
            @Suppress("UNCHECKED_CAST")
            State(snapshot as InputState).handler(action as SubAction)
            null
        }
    }

    /** Runs [handler] each time this block is entered. */
    fun onEnter(handler: suspend ChangeableState<InputState>.(state: ChangeableState<InputState>) -> ChangedState<S>) {
        flowReduxNode.starters += { run ->
            run.launchChange { snapshot ->
                @Suppress("UNCHECKED_CAST")
                val state = ChangeableState(snapshot as InputState)
                state.handler(state)
            }
        }
    }

    /** Runs [handler] each time this block is entered; the state is not changed. */
    fun onEnterEffect(handler: suspend State<InputState>.(state: InputState) -> Unit) {
        flowReduxNode.starters += { run ->
            run.launchChange { snapshot ->
                @Suppress("UNCHECKED_CAST")
                State(snapshot as InputState).handler(snapshot)
                null
            }
        }
    }

    /** Collects [flow] while this block is active and applies [handler]'s change for each value. */
    fun <T> collectWhileInState(
        flow: Flow<T>,
        executionPolicy: ExecutionPolicy = ExecutionPolicy.Ordered,
        handler: suspend ChangeableState<InputState>.(value: T) -> ChangedState<S>,
    ) {
        collectWhileInState({ _: InputState -> flow }, executionPolicy, handler)
    }

    /** As above, with the flow built from the state on entry. */
    fun <T> collectWhileInState(
        flowBuilder: (InputState) -> Flow<T>,
        executionPolicy: ExecutionPolicy = ExecutionPolicy.Ordered,
        handler: suspend ChangeableState<InputState>.(value: T) -> ChangedState<S>,
    ) {
        flowReduxNode.starters += { run ->
            @Suppress("UNCHECKED_CAST")
            run.collect(flowBuilder(run.entryState as InputState), executionPolicy) { snapshot, value ->
                ChangeableState(snapshot as InputState).handler(value)
            }
        }
    }

    /** Collects [flow] while this block is active and runs [toEffect] for each value; the state is not changed. */
    fun <T> collectWhileInStateEffect(
        flow: Flow<T>,
        executionPolicy: ExecutionPolicy = ExecutionPolicy.Ordered,
        toEffect: suspend (state: State<InputState>, value: T) -> Unit,
    ) {
        collectWhileInStateEffect({ _: InputState -> flow }, executionPolicy, toEffect)
    }

    /** As above, with the flow built from the state on entry. */
    fun <T> collectWhileInStateEffect(
        flowBuilder: (InputState) -> Flow<T>,
        executionPolicy: ExecutionPolicy = ExecutionPolicy.Ordered,
        toEffect: suspend (state: State<InputState>, value: T) -> Unit,
    ) {
        flowReduxNode.starters += { run ->
            @Suppress("UNCHECKED_CAST")
            run.collect(flowBuilder(run.entryState as InputState), executionPolicy) { snapshot, value ->
                toEffect(State(snapshot as InputState), value)
                null
            }
        }
    }

    /**
     * On each entry, starts the machine [stateMachineFactoryBuilder] makes, hands it the actions
     * [actionMapper] maps (null: not forwarded) and applies [handler]'s change for each of its states.
     * The child machine stops when this block is left.
     */
    fun <SubState : Any, SubAction : Any> onEnterStartStateMachine(
        stateMachineFactoryBuilder: State<InputState>.() -> FlowReduxStateMachineFactory<SubState, SubAction>,
        actionMapper: (A) -> SubAction?,
        handler: suspend ChangeableState<InputState>.(state: SubState) -> ChangedState<S>,
    ) {
        flowReduxNode.starters += { run ->
            @Suppress("UNCHECKED_CAST")
            val child = State(run.entryState as InputState).stateMachineFactoryBuilder().launchIn(run.scope)
            run.forwarders += { action ->
                @Suppress("UNCHECKED_CAST")
                actionMapper(action as A)?.let(child::dispatch)
            }
            run.collect(child.state, ExecutionPolicy.Ordered) { snapshot, childState ->
                ChangeableState(snapshot as InputState).handler(childState)
            }
        }
    }

    /** Handlers in [block] run while [condition] holds for the state. */
    fun condition(condition: (InputState) -> Boolean, block: ConditionBuilder<InputState, S, A>.() -> Unit) {
        @Suppress("UNCHECKED_CAST")
        ConditionBuilder<InputState, S, A>(flowReduxNode.child { state -> if (condition(state as InputState)) ACTIVE else INACTIVE }).block()
    }

    /** Handlers in [block] are restarted whenever the value [identity] picks from the state changes. */
    fun untilIdentityChanges(identity: (InputState) -> Any?, block: IdentityBuilder<InputState, S, A>.() -> Unit) {
        @Suppress("UNCHECKED_CAST")
        IdentityBuilder<InputState, S, A>(flowReduxNode.child { state -> identity(state as InputState) }).block()
    }
}

class InStateBuilder<InputState : S, S : Any, A : Any> internal constructor(flowReduxNode: Node) :
    BaseBuilder<InputState, S, A>(flowReduxNode)

class ConditionBuilder<InputState : S, S : Any, A : Any> internal constructor(flowReduxNode: Node) :
    BaseBuilder<InputState, S, A>(flowReduxNode)

class IdentityBuilder<InputState : S, S : Any, A : Any> internal constructor(flowReduxNode: Node) :
    BaseBuilder<InputState, S, A>(flowReduxNode)
