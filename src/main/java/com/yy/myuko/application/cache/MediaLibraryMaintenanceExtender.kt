/*
 * Runs media-library upkeep in order once Koin is running: play-history migration, a wait for
 * startup idle, then backfill and snapshot GC. Each use case is fetched from Koin's root scope
 * only when its step begins. Each step is wrapped in Either.catch, so a failure is logged and the
 * next step still runs. doStopping cancels the whole scope.
 */
package com.yy.myuko.application.cache

import arrow.core.Either

import co.touchlab.kermit.Logger

import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.media.usecase.BackfillMediaLibraryUseCase
import com.yy.myuko.shared.domain.media.usecase.GcMediaSnapshotsUseCase
import com.yy.myuko.shared.domain.playhistory.usecase.MigratePlayHistoryUseCase

import app.dispatch.createIoScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Koin Running 阶段串行化媒体库维护三步: migrate → awaitStartupIdle → backfill → GC。
 */
class MediaLibraryMaintenanceExtender : KoinLifecycleExtender {
    /**
     * Set by doRunning and reset to null by doStopping, so a second stop does nothing.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val s = createIoScope(SupervisorJob())
        scope = s
        // All steps run one after another in a single coroutine, so backfill never starts before
        // migration ends and the idle wait returns.
        s.launch {
            // Step 1: migrate play history.
            Either.catch { context.koin.scopeRegistry.rootScope.get<MigratePlayHistoryUseCase>()() }
                .onLeft { logger.w(it) { "PlayHistoryMigration failed: ${it.message}" } }
            // Step 2: wait for startup-idle.
            awaitStartupIdle("MediaLibraryMaintenance", context.koin)
            // Step 3: backfill, then GC.
            Either.catch { context.koin.scopeRegistry.rootScope.get<BackfillMediaLibraryUseCase>()() }
                .onLeft { logger.w(it) { "MediaLibraryBackfill failed: ${it.message}" } }
            // GC runs only after backfill has returned or failed.
            Either.catch { context.koin.scopeRegistry.rootScope.get<GcMediaSnapshotsUseCase>()() }
                .onLeft { logger.w(it) { "MediaSnapshotGc failed: ${it.message}" } }
        }
    }

    /**
     * Cancelling the scope stops whichever step is in progress, and the later steps never run.
     */
    override fun doStopping(context: KoinBootContext) {
        scope?.cancel()
        scope = null
    }

    private companion object {
        val logger: Logger = logger("MediaLibraryMaintenance")
    }
}
