/*
 * Turns a lifecycle owner's started-or-later state into a flow and runs a reporting block on each
 * entry into the foreground, giving up after too many consecutive failures. foregroundFlow
 * supplies the states, and launchReliableOnForeground deduplicates them and counts the results.
 */
package com.yy.myuko.application.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

public fun foregroundFlow(
  owner: LifecycleOwner,
  mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
): Flow<Boolean> = callbackFlow {
  val observer = LifecycleEventObserver { _, _ ->
    trySend(owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
  }
  // Emits the current state at once so collectors need not wait for the next lifecycle event; the
  // flow runs on the main dispatcher, where lifecycle observers are added and removed.
  trySend(owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
  owner.lifecycle.addObserver(observer)
  awaitClose { owner.lifecycle.removeObserver(observer) }
}.flowOn(mainDispatcher)

/**
 * Collects the foreground state of [owner] and runs [block] while it is in the foreground,
 * allowing at most [maxForegroundAttempts] consecutive failed attempts.
 */
public fun CoroutineScope.launchReliableOnForeground(
  owner: LifecycleOwner,
  maxForegroundAttempts: Int = 5,
  mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
  onError: (Throwable) -> Unit = {},
  block: suspend () -> Boolean,
): Job = launch {
  var consecutiveFailures = 0
  var isForeground = false
  foregroundFlow(owner, mainDispatcher)
    .distinctUntilChanged()
    .collect { foreground ->
      if (!foreground) {
        isForeground = false
      } else {
        isForeground = true
        // After maxForegroundAttempts failures in a row (five by default), later entries skip
        // block. Only a successful run resets the count, and a thrown error counts as a failure.
        if (consecutiveFailures >= maxForegroundAttempts) return@collect
        val reported =
          try {
            block()
          } catch (t: Throwable) {
            onError(t)
            false
          }
        if (reported) {
          consecutiveFailures = 0
        } else {
          consecutiveFailures++
        }
      }
    }
}

public val AnticrackReportScopeQualifier: StringQualifier = named("anticrackReportScope")

/**
 * [launchReliableOnForeground] in the forms its callers also use: the owner as `lifecycleOwner`,
 * the reporting block as `onForeground` (or a trailing lambda), and the error callback as
 * `onFailure` or `onBackground`.
 */
public fun CoroutineScope.launchReliableOnForeground(
  lifecycleOwner: LifecycleOwner,
  onFailure: (Throwable) -> Unit = {},
  onBackground: (Throwable) -> Unit = onFailure,
  onForeground: suspend () -> Boolean,
): Job = launchReliableOnForeground(lifecycleOwner, onError = onBackground, block = onForeground)
