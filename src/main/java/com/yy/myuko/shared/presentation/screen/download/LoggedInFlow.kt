/*
 * Turns a LoginState flow into a Boolean flow; each collect wraps the downstream collector in
 * LoggedInMapCollector and collects the upstream flow again.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoggedInFlow(
    private val flow: Flow<LoginState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(LoggedInMapCollector(collector))
    }
}
