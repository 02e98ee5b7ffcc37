/*
 * Turns a LoginState flow into (logged-in, owner key) pairs: each collect call collects the source
 * through a LoginStateMapCollector that wraps the caller's collector.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginStateMapFlow(private val source: Flow<LoginState>) : Flow<Pair<Boolean, String>> {
  override suspend fun collect(collector: FlowCollector<Pair<Boolean, String>>) {
    return source.collect(
            LoginStateMapCollector(
                    collector
            )
    )
  }
}
