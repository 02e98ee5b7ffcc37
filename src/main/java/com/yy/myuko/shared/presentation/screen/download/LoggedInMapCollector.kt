/*
 * Maps each LoginState to true when it is LoggedIn and false otherwise, and passes that to the
 * wrapped collector.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.flow.FlowCollector

class LoggedInMapCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        collector.emit(value is LoginState.LoggedIn)
    }
}
