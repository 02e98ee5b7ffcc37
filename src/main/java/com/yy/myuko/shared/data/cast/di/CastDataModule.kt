/*
 * Registers the cast data layer as Koin singletons: the entitlement API feeds the repository, the
 * proxy server feeds the device controller, and device memory and event reporting stand alone.
 * Each bind also lets callers resolve an implementation through its domain interface.
 */
package com.yy.myuko.shared.data.cast.di

import com.russhwolf.settings.Settings
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.cast.proxy.CastProxyServer
import com.yy.myuko.feature.telemetry.collector.metric.MetricCollector
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.cast.CastDeviceControllerImpl
import com.yy.myuko.shared.data.cast.CastDeviceMemoryImpl
import com.yy.myuko.shared.data.cast.CastEntitlementRepositoryImpl
import com.yy.myuko.shared.data.cast.CastEventReporterImpl
import com.yy.myuko.shared.data.cast.api.CastEntitlementApi
import com.yy.myuko.shared.data.cast.castProxyServer
import com.yy.myuko.shared.domain.cast.CastDeviceController
import com.yy.myuko.shared.domain.cast.CastDeviceMemory
import com.yy.myuko.shared.domain.cast.CastEntitlementRepository
import com.yy.myuko.shared.domain.cast.CastEventReporter
import io.ktor.client.HttpClient
import org.koin.dsl.bind
import org.koin.dsl.module

val CastDataModule = module {
    // getOrNull yields null when no invoker or session manager is registered, so the API is still
    // built without them.
    single { CastEntitlementApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    single { CastEntitlementRepositoryImpl(get()) } bind CastEntitlementRepository::class
    // The proxy server resolves its HTTP client lazily from the scope.
    single { castProxyServer { get<HttpClient>() } }
    single { CastDeviceControllerImpl(get<CastProxyServer>()) } bind CastDeviceController::class
    // Plain get fails resolution when no Settings.Factory is defined in the loaded modules.
    single { CastDeviceMemoryImpl(get<Settings.Factory>()) } bind CastDeviceMemory::class
    // Without a registered MetricCollector the reporter receives null.
    single { CastEventReporterImpl(getOrNull<MetricCollector>()) } bind CastEventReporter::class
}
