/*
 * Watches login state and calls onAccountChanged when the logged-in owner differs from the account
 * bound to the session. Logged-out states and blank or missing user IDs count as no owner.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.flow.FlowCollector

internal class CastAccountCollector(private val session: CastPlaybackSession) :
    FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        val owner = (value as? LoginState.LoggedIn)?.let { loggedIn ->
            loggedIn.userId?.takeIf { it.isNotBlank() }?.let {
                CastAccountOwner(it, loggedIn.sessionGeneration)
            }
        }
        val bound = session.boundAccount
        // Nothing happens while no account is bound.
        if (bound != null && owner != bound) session.onAccountChanged()
    }
}
