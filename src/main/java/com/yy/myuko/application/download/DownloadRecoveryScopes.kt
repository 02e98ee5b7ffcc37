package com.yy.myuko.application.download

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator

/** Recovery step "cancel_excluded": stops batch sessions of anyone but the signed-in user. */
internal suspend fun KoinBootContext.cancelInScopesForExcluded(): Int =
    koin.get<BatchDownloadCoordinator>().cancelExcludedSessions()
