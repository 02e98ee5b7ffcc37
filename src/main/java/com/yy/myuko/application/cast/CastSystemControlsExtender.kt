/*
 * Runs, as startup work on the main thread, the system media session and notification of the
 * current cast session (AndroidCastSystemControls) until doStopping cancels the job and any scope it
 * created.
 */
package com.yy.myuko.application.cast

import android.app.Application
import android.content.Context
import com.yy.myuko.application.startup.launchStartupWork
import com.yy.myuko.application.startup.startupBackgroundScope
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Android platform adapter for Cast remote control through the system media UI. */
public class CastSystemControlsExtender : KoinLifecycleExtender {

  /**
   * Set only if startupBackgroundScope calls the factory lambda, so doStopping cancels just a
   * scope this class created.
   */
  private var ownedScope: CoroutineScope? = null
  private var job: Job? = null

  override fun doRunning(context: KoinBootContext) {
    val koin = context.koin
    val controlsContext = koin.scopeRegistry.rootScope.get<Context>(Context::class)
    job =
      koin.startupBackgroundScope { CoroutineScope(SupervisorJob()).also { ownedScope = it } }
        .launchStartupWork(
          "CastSystemControlsExtender",
          dispatcher = Dispatchers.Main,
        ) {
          // The system media session and notification follow the cast session until the work is
          // cancelled (doStopping).
          val controls = AndroidCastSystemControls(controlsContext, koin.get<CastPlaybackSession>(), this)
          controls.start()
          try {
            awaitCancellation()
          } finally {
            controls.close()
          }
        }
  }

  /**
   * Cancelling the job first stops the work before its scope is cancelled; both references are
   * then cleared.
   */
  override fun doStopping(context: KoinBootContext) {
    job?.cancel()
    job = null
    ownedScope?.cancel()
    ownedScope = null
  }
}
