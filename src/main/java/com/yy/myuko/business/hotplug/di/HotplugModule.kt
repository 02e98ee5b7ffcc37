/*
 * Registers three Koin singletons for the hotplug feature: a HotplugRunMutex, a HotplugCoordinator
 * with the full patch, report, revoke, rescue and base-APK graph, and a BaseApkUpgradeCoordinator
 * with only the base-APK path. Both coordinator blocks resolve Context, the qualified HttpClient,
 * DataStoreFactory, HotplugProperties and the mutex from the container. Each block then builds its
 * own HotplugClient, HotplugStore and use cases. The mutex is the only object the two coordinators
 * share as the same instance.
 */
package com.yy.myuko.business.hotplug.di

import android.content.Context
import com.yy.myuko.business.hotplug.core.BaseApkUpgradeCoordinator
import com.yy.myuko.business.hotplug.core.HotplugClient
import com.yy.myuko.business.hotplug.core.HotplugCoordinator
import com.yy.myuko.business.hotplug.core.HotplugDecisionPolicy
import com.yy.myuko.business.hotplug.core.usecase.ApplyPatchUseCase
import com.yy.myuko.business.hotplug.core.usecase.BaseApkUpdateUseCase
import com.yy.myuko.business.hotplug.core.usecase.HotplugReportUseCase
import com.yy.myuko.business.hotplug.core.usecase.LoadLocalPatchUseCase
import com.yy.myuko.business.hotplug.core.usecase.PatchUpdateUseCase
import com.yy.myuko.business.hotplug.core.usecase.RescueHotplugUseCase
import com.yy.myuko.business.hotplug.core.usecase.RevokePatchUseCase
import com.yy.myuko.business.hotplug.store.HotplugStore
import com.yy.myuko.business.hotplug.store.createStartupCrashMarker
import com.yy.myuko.business.hotplug.util.BaseApkInstaller
import com.yy.myuko.business.hotplug.util.HotplugApplier
import com.yy.myuko.business.hotplug.util.HotplugRunMutex
import com.yy.myuko.component.datastore.DataStoreFactory
import com.yy.myuko.component.hotplug.HotplugProperties
import com.yy.myuko.component.hotplug.hotplugHttpClientQualifier
import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each single block runs once, on first resolution, and Koin caches the result; a get for an
 * undefined type throws at that point.
 */
val HotplugModule: Module = module {
    // This one instance reaches both coordinators as runMutex through get.
    single { HotplugRunMutex() }
    // The client, store, applier and use cases built in this block are local to it and reach only
    // this HotplugCoordinator.
    single {
        val context = get<Context>()
        // The qualifier selects the hotplug-specific HttpClient definition rather than an
        // unqualified one.
        val httpClient = get<HttpClient>(KoinBootQualifiers.hotplugHttpClientQualifier)
        val dataStoreFactory = get<DataStoreFactory>()
        val hotplugRunMutex = get<HotplugRunMutex>()
        val hotplugProperties = get<HotplugProperties>()
        val hotplugClient = HotplugClient(httpClient)
        // This store is passed to the report use case, the patch update use case, the base-APK use
        // case and the coordinator, so all of them work on the same store object.
        val hotplugStore =
            HotplugStore(
                localStore =
                    HotplugStore.PatchStateDataStore(
                        dataStoreFactory = dataStoreFactory,
                    ),
            )
        val hotplugReportUseCase =
            HotplugReportUseCase(
                client = hotplugClient,
                store = hotplugStore,
            )
        // One applier backs applyPatchUseCase, the revoke lambda and the rescue lambda.
        val hotplugApplier = HotplugApplier()
        val applyPatchUseCase =
            ApplyPatchUseCase(
                hotplugApplier = hotplugApplier,
            )
        val patchUpdateUseCase =
            PatchUpdateUseCase(
                context = context,
                store = hotplugStore,
                reportUseCase = hotplugReportUseCase,
                applyPatchUseCase = applyPatchUseCase,
            )
        val baseApkUpdateUseCase =
            BaseApkUpdateUseCase(
                context = context,
                hotplugStore = hotplugStore,
            )
        // RevokePatchUseCase receives a lambda, so revoking amounts to cleanPatch on the shared
        // applier with the captured context.
        val revokePatchUseCase =
            RevokePatchUseCase {
                hotplugApplier.cleanPatch(context)
            }
        // The rescue flow talks to the raw HTTP client and applies patches through the shared applier.
        val rescueHotplugUseCase =
            RescueHotplugUseCase(
                context,
                httpClient,
                { patch: String -> hotplugApplier.applyPatch(context, patch) },
            )
        // Loading a local patch goes through the same applyPatchUseCase as the network update
        // path.
        val loadLocalPatchUseCase =
            LoadLocalPatchUseCase(
                context = context,
                applyPatchUseCase = applyPatchUseCase,
            )
        // As the last expression of the block, this coordinator is the value Koin registers for
        // the type HotplugCoordinator.
        HotplugCoordinator(
            context = context,
            client = hotplugClient,
            store = hotplugStore,
            installer = BaseApkInstaller(),
            decisionPolicy = HotplugDecisionPolicy(),
            hotplugReportUseCase = hotplugReportUseCase,
            patchUpdateUseCase = patchUpdateUseCase,
            baseApkUpdateUseCase = baseApkUpdateUseCase,
            revokePatchUseCase = revokePatchUseCase,
            rescueHotplugUseCase = rescueHotplugUseCase,
            startupCrashMarker = createStartupCrashMarker(context = context),
            runMutex = hotplugRunMutex,
            loadLocalPatchUseCase = loadLocalPatchUseCase,
            properties = hotplugProperties,
        )
    }
    // This block rebuilds its own client, store and base-APK use case instead of reusing those
    // from the block above, so resolving it does not construct a HotplugCoordinator.
    single {
        val context = get<Context>()
        val httpClient = get<HttpClient>(KoinBootQualifiers.hotplugHttpClientQualifier)
        val dataStoreFactory = get<DataStoreFactory>()
        // The same mutex instance given to HotplugCoordinator is fetched here.
        val hotplugRunMutex = get<HotplugRunMutex>()
        val hotplugProperties = get<HotplugProperties>()
        val hotplugClient = HotplugClient(httpClient)
        val hotplugStore =
            HotplugStore(
                localStore =
                    HotplugStore.PatchStateDataStore(
                        dataStoreFactory = dataStoreFactory,
                    ),
            )
        val baseApkUpdateUseCase =
            BaseApkUpdateUseCase(
                context = context,
                hotplugStore = hotplugStore,
            )
        // No report, patch, revoke or rescue use case is passed, so this coordinator is limited to
        // the base-APK flow.
        BaseApkUpgradeCoordinator(
            context = context,
            client = hotplugClient,
            decisionPolicy = HotplugDecisionPolicy(),
            baseApkUpdateUseCase = baseApkUpdateUseCase,
            installer = BaseApkInstaller(),
            runMutex = hotplugRunMutex,
            properties = hotplugProperties,
        )
    }
}
