package com.yy.myuko.core.ui.foundation.viewmodel

import kotlin.reflect.KClass
import kotlinx.coroutines.launch

/**
 * An MVVM view model driven by actions: [invoke] runs the handler registered for the action's
 * class in [actionHandlers].
 */
abstract class AbsMviViewModel<S, A : Any, E> : AbsMvvmViewModel<S, E>() {
    protected val actionHandlers = ActionHandlers<A>()

    operator fun invoke(action: A) {
        val handler = actionHandlers.find(action) ?: return
        backgroundScope.launch { handler(action) }
    }

    /** [invoke] as a function value, for screens that hand the dispatcher on or call it by name. */
    val dispatchAction: (A) -> Unit = { action -> invoke(action) }
}

/**
 * Action handlers keyed by action class; each handler receives the action as its own type.
 */
class ActionHandlers<A : Any> {
    private val handlers = LinkedHashMap<KClass<out A>, suspend (A) -> Unit>()

    @Suppress("UNCHECKED_CAST")
    operator fun <T : A> set(klass: KClass<T>, handler: suspend (T) -> Unit) {
        handlers[klass] = handler as suspend (A) -> Unit
    }

    fun <T : A> put(klass: KClass<T>, handler: suspend (T) -> Unit) = set(klass, handler)

    /** The handler of the action's exact class, else of the first registered supertype. */
    fun find(action: A): (suspend (A) -> Unit)? =
        handlers[action::class] ?: handlers.entries.firstOrNull { it.key.isInstance(action) }?.value
}
