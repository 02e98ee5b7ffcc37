/*
 * Maps each LoginState to a pair of whether it is LoggedIn and its sign-in calendar owner key,
 * then forwards that pair to the wrapped collector.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.flow.FlowCollector

class LoginStateMapCollector(private val collector: FlowCollector<Pair<Boolean, String>>) : FlowCollector<LoginState> {
  override suspend fun emit(it: LoginState) {
    val self = it
    val result = Pair(self is LoginState.LoggedIn, signInCalendarOwnerKey(it))
    return collector.emit(
            result
    )
  }
}
