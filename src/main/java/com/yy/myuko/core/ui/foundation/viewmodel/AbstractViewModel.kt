package com.yy.myuko.core.ui.foundation.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.yy.myuko.core.system.HasBackgroundScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Base of the app's view models: work runs in [backgroundScope], which is cancelled when the view
 * model is cleared.
 */
abstract class AbstractViewModel : ViewModel(), HasBackgroundScope {
    override val backgroundScope: CoroutineScope get() = viewModelScope
}

/** A view model that exposes one state. */
interface StateViewModel<S> {
    val state: StateFlow<S>
}

/**
 * A state view model with one-shot side effects; each effect is delivered to one collector.
 */
abstract class AbsEffectViewModel<S, E> : AbstractViewModel(), StateViewModel<S> {
    private val effectChannel = Channel<E>(Channel.BUFFERED)

    val sideEffects: Flow<E> = effectChannel.receiveAsFlow()

    /** Posts [effect] to the side-effect collector. */
    fun poseEffect(effect: E) {
        effectChannel.trySend(effect)
    }
}

/** The state, collected while the lifecycle is at least started. */
@Composable
fun <S> StateViewModel<S>.stateCollectAsStateWithLifecycle(): State<S> = state.collectAsStateWithLifecycle()

/** Collects the side effects for as long as this composable stays in the composition. */
@Composable
fun <E> AbsEffectViewModel<*, E>.collectSideEffects(block: suspend (E) -> Unit) {
    LaunchedEffect(this) {
        sideEffects.collect { block(it) }
    }
}
