package com.yy.myuko.application.cache

import arrow.core.Either
import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.domain.download.usecase.LegacyImportUseCase

/**
 * One legacy-cache import pass, after startup idle: skipped once [AppSettings] records the import
 * as done; marked done only when every batch mapped ([LegacyImportUseCase] gives true), so a
 * failed batch is tried again on the next start. Failures go to [LegacyImportExtender.logFailure].
 */
internal suspend fun runLegacyImport(context: KoinBootContext, scope: LegacyImportExtender) {
    awaitStartupIdle("LegacyImport", context.koin)
    Either.catch {
        val rootScope = context.koin.scopeRegistry.rootScope
        val settings = rootScope.get<AppSettings>()
        if (settings.isLegacyImportDone()) return@catch
        if (rootScope.get<LegacyImportUseCase>().invoke()) settings.markLegacyImportDone()
    }.onLeft { scope.logFailure(it) }
}
