/*
 * Checks how AbsMviViewModel routes actions to handlers keyed by class and applies state reducers,
 * using a small counter model whose handlers record what they ran.
 */
package com.yy.myuko.core.ui.foundation.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private sealed interface Action {
        data object Refresh : Action
        data class Open(val id: Int) : Action
        data class OpenTop(val id: Int) : Action
    }

    /**
     * The state is an Int starting at 0, and handled lists the handler calls in order.
     */
    private class CounterViewModel : AbsMviViewModel<Int, Action, Nothing>() {
        override val initialState = 0
        val handled = mutableListOf<String>()

        init {
            actionHandlers[Action.Open::class] = { handled += "open ${it.id}" }
            // This handler is registered before Refresh's, yet Refresh still goes to its own, so
            // the exact class wins whatever the order of registration.
            actionHandlers[Action::class] = { handled += "any $it" }
            actionHandlers[Action.Refresh::class] = { handled += "refresh" }
        }

        fun add(n: Int) = updateState { it + n }
    }

    @Test
    fun actionsGoToTheirExactClassHandlerElseToASupertypeHandler() {
        val model = CounterViewModel()
        model(Action.Refresh)
        model(Action.Open(7))
        model(Action.OpenTop(1))
        // OpenTop has no handler of its own, so the Action handler takes it.
        assertEquals(listOf("refresh", "open 7", "any OpenTop(id=1)"), model.handled)
    }

    @Test
    fun updateStateAppliesTheReducerToTheCurrentState() {
        val model = CounterViewModel()
        model.add(2)
        model.add(3)
        // Adding 2 and then 3 to 0 gives 5, the same through currentState and through state.value.
        assertEquals(5, model.currentState)
        assertEquals(5, model.state.value)
    }
}
