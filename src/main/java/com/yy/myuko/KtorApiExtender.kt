/*
 * Helpers for background start failures: one turns a failure into a crash on the main dispatcher,
 * and the other detects a closed Koin scope anywhere in a cause chain.
 */
package com.yy.myuko

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.error.ClosedScopeException

// Rethrows the failure on the main dispatcher; if it cannot be posted there, throws it right here.
internal fun crashOnMainThread(e: Throwable) {
  // The original throwable stays as the cause, so isKoinClosed still finds it one level down the
  // chain.
  val error = IllegalStateException("KtorApiExtender background start failed", e)
  val posted = runCatching {
    CoroutineScope(Dispatchers.Main).launch { throw error }
  }
  if (!posted.isSuccess) throw error
}

// Walks at most 16 levels of the cause chain looking for a closed Koin scope.
internal fun isKoinClosed(e: Throwable): Boolean =
  generateSequence(e) { it.cause }.take(16).any { it is ClosedScopeException }
