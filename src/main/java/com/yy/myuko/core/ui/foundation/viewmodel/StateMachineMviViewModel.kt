package com.yy.myuko.core.ui.foundation.viewmodel

import androidx.lifecycle.viewModelScope
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * A view model whose state is a FlowRedux state machine: [initialize] sets the initial state,
 * [spec] the reactions to actions; the machine runs on [stateMachineDispatcher] in the view
 * model's scope.
 */
abstract class StateMachineMviViewModel<S : Any, A : Any, E> : AbsEffectViewModel<S, E>() {
    abstract val initialize: FlowReduxStateMachineFactory<S, A>.() -> Unit

    abstract val spec: FlowReduxBuilder<S, A>.() -> Unit

    open val stateMachineDispatcher: CoroutineDispatcher get() = Dispatchers.Default

    /** Built on first use, since subclasses set [initialize] and [spec] after this class. */
    private val stateMachine by lazy {
        val factory = object : FlowReduxStateMachineFactory<S, A>() {}
        factory.initialize()
        factory.spec(spec)
        factory.launchIn(viewModelScope + stateMachineDispatcher)
    }

    override val state: StateFlow<S> get() = stateMachine.state

    /** The state as it is now. */
    val currentState: S get() = state.value

    operator fun invoke(action: A) {
        viewModelScope.launch { stateMachine.dispatch(action) }
    }

    /** [invoke] as a function value, for screens that hand the dispatcher on or call it by name. */
    val dispatchAction: (A) -> Unit = { action -> invoke(action) }
}
