package com.yy.myuko.core.ui.foundation.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A view model whose state starts at [initialState] and changes only through [updateState].
 */
abstract class AbsMvvmViewModel<S, E> : AbsEffectViewModel<S, E>() {
    abstract val initialState: S

    /** Created on first use, since subclasses set [initialState] after this class initializes. */
    private val mutableState: MutableStateFlow<S> by lazy { MutableStateFlow(initialState) }

    override val state: StateFlow<S> get() = mutableState.asStateFlow()

    /** The state as it is now. */
    val currentState: S get() = state.value

    /** Replaces the state atomically with [reducer] applied to it (as receiver and argument). */
    fun updateState(reducer: S.(S) -> S) {
        mutableState.update { it.reducer(it) }
    }
}
