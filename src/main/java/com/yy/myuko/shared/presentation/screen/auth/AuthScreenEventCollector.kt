/*
 * Routes events published by dynamic-layout components. The back and forget-password UI events
 * call their navigation callbacks, and any AuthAction is handed to the view model by invoking it.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.feature.dynamiclayout.event.PublishedEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AuthScreenEventCollector(
    private val handleBack: () -> Unit,
    private val onAuthSuccess: () -> Unit,
    private val toForgetPassword: () -> Unit,
    private val viewModel: AuthViewModel,
) : FlowCollector<PublishedEvent> {

    override suspend fun emit(value: PublishedEvent) {
        // The second destructured component of the published event is matched, and any other value
        // is ignored.
        when (val event = value.component2()) {
            is AuthUiEvent.NavigatePopBack -> handleBack()
            is AuthUiEvent.ForgetPasswordClicked -> toForgetPassword()
            is AuthAction -> viewModel(event)
            else -> Unit
        }
    }
}
