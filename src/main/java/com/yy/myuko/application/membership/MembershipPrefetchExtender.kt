/*
 * Prefetches the membership catalog after startup goes idle and, for a logged-in user, the
 * current membership, so the member pages open on fresh data. Failures are only logged.
 */
package com.yy.myuko.application.membership

import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.MembershipRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A one-shot background prefetch tied to the boot lifecycle: doRunning starts it and doStopping
 * cancels whatever is still pending.
 */
class MembershipPrefetchExtender : KoinLifecycleExtender {

    /**
     * Holds the scope that doRunning creates; doStopping cancels it, which also stops a prefetch
     * still waiting for startup idle, and then clears it.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // The work runs on the Default dispatcher, off the main thread, and the scope is stored
        // before launch so that doStopping can always reach it.
        val s = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope = it }
        s.launch {
            awaitStartupIdle("MembershipPrefetch", context.koin)
            try {
                val root = context.koin.scopeRegistry.rootScope
                // Without a bound MembershipRepository the coroutine ends quietly and prefetches
                // nothing.
                val repository = root.getOrNull<MembershipRepository>() ?: return@launch
                // A Left from the catalog refresh is only logged; the current-membership step
                // still runs.
                repository.refreshCatalog().onLeft { log.w { "membership catalog prefetch failed: $it" } }
                // Login is read once, from the current value; a user who logs in later is not
                // prefetched by this run.
                val loggedIn = root.getOrNull<AuthSessionManager>()?.loginState?.value is LoginState.LoggedIn
                if (loggedIn) {
                    repository.refreshCurrentMembership().onLeft { log.w { "current membership prefetch failed: $it" } }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from doStopping ends the coroutine instead of
                // being logged as a failure.
                throw e
            } catch (e: Throwable) {
                // Any other throwable from the repositories is logged as a warning and swallowed.
                log.w(e) { "membership prefetch failed: ${e.message}" }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        scope?.cancel()
        scope = null
    }

    private companion object {
        val log = logger("MembershipPrefetch")
    }
}
