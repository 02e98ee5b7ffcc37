/*
 * Builds the default ad wiring when Koin boots. A process-wide backend selection feeds a factory,
 * and that factory produces a client that creates a Honey or ToBid backend client for each
 * selected backend. The factory and the AdClient are registered only if nothing else provides
 * them. The owner creates the shared client and is asked to shut down when Koin closes it.
 */
package com.yy.myuko.shared.data.advertising

import android.content.Context
import co.touchlab.kermit.Logger
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.createAdvertisingAdClient
import com.yy.myuko.feature.ad.adapter.honey.createHoneyAdClient
import com.yy.myuko.feature.ad.facade.AdClient
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.onClose

/** 广告路由相关的 Logger */
internal val adRoutingLogger: Logger = logger("AdRouting")

val AdRoutingBootInitializer: KoinBootDSL.() -> Unit = {
    autoConfigurations(AdRoutingAutoConfiguration)
}

private val AdRoutingAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration(Int.MIN_VALUE) {
    module {
        // 未注册 AdBackendSelector 时回退到 HoneypotAwareAdBackendSelector
        single<ProcessAdBackendSelection> {
            val context = get<Context>()
            ProcessAdBackendSelection(
                getOrNull<AdBackendSelector>() ?: HoneypotAwareAdBackendSelector(context),
            )
        }

        // The safe call skips shutdown when the owner is null.
        single<AdClientOwner> {
            AdClientOwner()
        } onClose { owner ->
            owner?.requestShutdown()
        }

        // 仅在尚未注册时提供默认实现
        if (missInstances(TypeQualifier(AdClientFactory::class))) {
            single<AdClientFactory> {
                val context = get<Context>()
                val selection = get<ProcessAdBackendSelection>()
                // 探针延迟到真正读取时才从 Koin 解析
                val probe = deferredAdPagePresenceProbe { getOrNull<AdPagePresenceProbe>() }
                AdClientFactory {
                    createRuntimeRoutingAdClient(context, selection, probe)
                }
            }
        }

        if (missInstances(TypeQualifier(AdClient::class))) {
            // Because of the bind, lookups by AdClient return this owner-created single instead of
            // a separate instance.
            single<OwnedAdClient> {
                get<AdClientOwner>().create(get<AdClientFactory>())
            } bind AdClient::class
        }
    }
}

/**
 * When the probe is null, the message reports it as unresolved. Otherwise, real is true only when
 * sourceName returns a non-null value.
 */
fun adPageProbeResolutionLog(probe: AdPagePresenceProbe?): String =
    if (probe == null) {
        "show ack ad page probe unresolved, wired=false, real=false, source=none, retry on next read"
    } else {
        // runCatching turns any exception from sourceName into null, so a failing probe is logged
        // with real=false and source=none.
        val source = runCatching { probe.sourceName() }.getOrNull()
        "show ack ad page probe resolved, wired=true, real=${source != null}, source=${source ?: "none"}"
    }

private fun createRuntimeRoutingAdClient(
    context: Context,
    selection: ProcessAdBackendSelection,
    probe: AdPagePresenceProbe,
): RuntimeRoutingAdClient =
    RuntimeRoutingAdClient(selection) { backend ->
        when (backend) {
            AdBackend.Honey -> createHoneyAdClient(context)
            AdBackend.ToBid -> createAdvertisingAdClient(context, probe)
        }
    }

/**
 * Wraps the resolver as a probe, so a Koin lookup that may still return null can be handed to the
 * ToBid client.
 */
fun deferredAdPagePresenceProbe(resolve: () -> AdPagePresenceProbe?): AdPagePresenceProbe =
    DeferredAdPagePresenceProbe(resolve)
