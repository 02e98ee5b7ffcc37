/*
 * Registers the crash use cases as Koin singletons, each built from the CrashReportRepository
 * resolved in the same container.
 */
package com.yy.myuko.shared.domain.crash.di

import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import com.yy.myuko.shared.domain.crash.model.CrashEnvironmentProvider
import com.yy.myuko.shared.domain.crash.usecase.RecordCrashUseCase
import com.yy.myuko.shared.domain.crash.usecase.UploadPendingCrashReportsUseCase
import kotlin.time.Clock
import org.koin.dsl.module

val CrashDomainModule =
    module {
        single {
            // The environment provider is optional: getOrNull yields null when none is bound, so
            // CrashEnvironmentProvider.unavailable is passed instead, and the clock is fixed to
            // the system clock.
            RecordCrashUseCase(
                get<CrashReportRepository>(),
                get<DeviceProvider>(),
                Clock.System,
                getOrNull<CrashEnvironmentProvider>() ?: CrashEnvironmentProvider.unavailable,
            )
        }
        single {
            UploadPendingCrashReportsUseCase(
                get<CrashReportRepository>(),
            )
        }
    }
