/*
 * Builds and starts the Koin container for the app. runMyukoApp creates a KoinBoot, wraps it in a
 * KoinBootDSL, and passes that one declaration object through every setup step before it calls
 * boot.run. The steps go in a fixed order: the boot initializers, then built-in, profile and
 * environment properties, then the caller's own initializer, then a prod-only log-severity clamp,
 * and last the modules and extenders. registerAppModules adds fixed modules, the startup extenders
 * (each wrapped by timed), one module of inline definitions and the feature module groups. The
 * properties function supplies defaults, keyed on MyukoBuildConfig.isDebug, for logging, settings
 * storage, JSON handling and the api group.
 */
package com.yy.myuko.application

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import co.touchlab.kermit.Severity

import com.yy.myuko.api.secure.api
import com.yy.myuko.application.account.AccountCacheScopeExtender
import com.yy.myuko.application.advertising.AdvertisingInitExtender
import com.yy.myuko.application.advertising.TaskRewardAdPreloadExtender
import com.yy.myuko.application.auth.LegacyAuthExchangeExtender
import com.yy.myuko.application.bubbleskin.BubbleSkinPrefetchExtender
import com.yy.myuko.application.cache.CachePolicyExtender
import com.yy.myuko.application.cache.CacheReconcileExtender
import com.yy.myuko.application.cache.LegacyImportExtender
import com.yy.myuko.application.cache.MediaLibraryMaintenanceExtender
import com.yy.myuko.application.calendar.CalendarPrefetchExtender
import com.yy.myuko.application.common.anticrackReportScopeQualifier
import com.yy.myuko.application.config.FallbackCoverPrefetchExtender
import com.yy.myuko.application.crash.CrashReportExtender
import com.yy.myuko.application.decoy.DecoyTrafficExtender
import com.yy.myuko.application.di.addressingAttributesModules
import com.yy.myuko.application.di.advertisingModules
import com.yy.myuko.application.di.appModules
import com.yy.myuko.application.di.authModules
import com.yy.myuko.application.di.behaviorModules
import com.yy.myuko.application.di.bubbleSkinModules
import com.yy.myuko.application.di.cacheModules
import com.yy.myuko.application.di.calendarModules
import com.yy.myuko.application.di.cardRedeemModules
import com.yy.myuko.application.di.castModules
import com.yy.myuko.application.di.challengeModules
import com.yy.myuko.application.di.coinModules
import com.yy.myuko.application.di.commentModules
import com.yy.myuko.application.di.crashModules
import com.yy.myuko.application.di.deviceModules
import com.yy.myuko.application.di.downloadModules
import com.yy.myuko.application.di.engagementModules
import com.yy.myuko.application.di.favoriteModules
import com.yy.myuko.application.di.feedbackModules
import com.yy.myuko.application.di.homeModules
import com.yy.myuko.application.di.loginInterceptorModules
import com.yy.myuko.application.di.mediaLibraryModules
import com.yy.myuko.application.di.membershipModules
import com.yy.myuko.application.di.navigationModules
import com.yy.myuko.application.di.noticeModules
import com.yy.myuko.application.di.notificationModules
import com.yy.myuko.application.di.pcScanModules
import com.yy.myuko.application.di.platformModules
import com.yy.myuko.application.di.playerModules
import com.yy.myuko.application.di.reviewModules
import com.yy.myuko.application.di.searchModules
import com.yy.myuko.application.di.securityModules
import com.yy.myuko.application.di.settingModules
import com.yy.myuko.application.di.splashModules
import com.yy.myuko.application.di.subscriptionModules
import com.yy.myuko.application.di.welfareModules
import com.yy.myuko.application.download.DownloadRecoveryExtender
import com.yy.myuko.application.heartbeat.HeartbeatExtender
import com.yy.myuko.application.image.ContentImageLoaderExtender
import com.yy.myuko.application.membership.MembershipPrefetchExtender
import com.yy.myuko.application.playhistory.PlayHistoryCloudSyncExtender
import com.yy.myuko.application.profile.profileModules
import com.yy.myuko.application.profile.profileProperties
import com.yy.myuko.application.rdic.RdicExtender
import com.yy.myuko.application.rdic.RdicFirstScreenGateExtender
import com.yy.myuko.application.risk.CapabilityExtender
import com.yy.myuko.application.risk.DynScriptRiskCollectorExtender
import com.yy.myuko.application.risk.RiskAttestationExtender
import com.yy.myuko.application.security.HwAttestationExtender
import com.yy.myuko.application.security.SecurityAttestExtender
import com.yy.myuko.application.security.nativeSigProbeModule
import com.yy.myuko.application.skins.SkinsRestoreExtender
import com.yy.myuko.application.splash.SplashPrefetchExtender
import com.yy.myuko.application.startup.StartupIdle
import com.yy.myuko.application.startup.timed
import com.yy.myuko.application.telemetry.TelemetryExtender
import com.yy.myuko.application.welfare.WelfarePrefetchExtender
import com.yy.myuko.application.garlenex.AddressingNetReviveExtender
import com.yy.myuko.application.garlenex.GarlenexTransportConfigExtender
import com.yy.myuko.business.hotplugBootInitializer
import com.yy.myuko.business.hotplug.util.getHotplugVersion
import com.yy.myuko.business.skins.di.skinsModule
import com.yy.myuko.component.kermit.kermit
import com.yy.myuko.component.kermit.kermit_severity
import com.yy.myuko.component.koin.app
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.HttpClientConfigPriority
import com.yy.myuko.component.ktor.ktor
import com.yy.myuko.component.ktor.PrioritizedHttpClientConfigDeclaration
import com.yy.myuko.component.ktor.addressing.addressing
import com.yy.myuko.component.multiplatformsettings.multiplatformSettings
import com.yy.myuko.component.sentry.sentry
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.system.lifecycle.platformLifecycleOwner
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.deviceinfo.createDeviceProvider
import com.yy.myuko.feature.secure.Secure
import com.yy.myuko.feature.secure.SecureImp
import com.yy.myuko.generated.appBootInitializer
import com.yy.myuko.shared.data.advertising.adRoutingBootInitializer
import com.yy.myuko.shared.data.network.garlenex.GarlenexHttpTransport
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigController
import com.yy.myuko.shared.data.network.garlenex.garlenexTransportModule
import com.yy.myuko.shared.data.network.garlenex.garlenexTransportPlugin
import com.yy.myuko.shared.data.security.integrity.di.integrityInspectorPlatformModule
import com.yy.myuko.shared.data.security.integrity.di.securityAttestModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import org.koin.core.Koin
import org.koin.core.logger.Level
import org.koin.dsl.onClose

/**
 * Koin 应用入口：创建 [KoinBoot] 并注册全部 module / property。
 */
public fun runMyukoApp(initializer: KoinBootDSL.() -> Unit): Koin {
    val boot = KoinBoot()
    val declaration = KoinBootDSL(boot)
    // Marked before any initializer or registration step runs, so it is the earliest point this
    // function records for the process.
    StartupIdle.markProcessStart()

    // These three initializers get the declaration before any property block is added, so they run
    // ahead of every properties call below.
    adRoutingBootInitializer(declaration)
    appBootInitializer(declaration)
    hotplugBootInitializer(declaration)

    // Built-in defaults come first, then profile properties, then MyukoBuildConfig values and host
    // overrides from envProperties.
    properties(declaration)
    profileProperties(declaration)
    envProperties(declaration)

    // The caller's block runs after all built-in properties are added and before the severity
    // clamp and module registration, so anything it adds comes ahead of the prod clamp.
    declaration.initializer()
    prodLogSeverityFloor(declaration)

    registerAppModules(declaration)
    profileModules(declaration)

    // Everything above only fills the declaration; the container is started here from
    // appDeclaration, and its Koin instance is returned to the caller.
    return boot.run(declaration.appDeclaration).koin
}

/**
 * Registers the app's definitions: five prebuilt modules, the startup extenders, one inline module
 * and then the feature module groups, all on the same dsl.
 */
private fun registerAppModules(dsl: KoinBootDSL) {
    dsl.modules(
        skinsModule,
        garlenexTransportModule,
        securityAttestModule,
        integrityInspectorPlatformModule,
        nativeSigProbeModule,
    )
    // Each extender is passed to timed together with its own class name as a string label.
    dsl.extenders(
        timed(CrashReportExtender(), "CrashReportExtender"),
        timed(ContentImageLoaderExtender(), "ContentImageLoaderExtender"),
        timed(RdicFirstScreenGateExtender(), "RdicFirstScreenGateExtender"),
        timed(LegacyAuthExchangeExtender(), "LegacyAuthExchangeExtender"),
        timed(AccountCacheScopeExtender(), "AccountCacheScopeExtender"),
        timed(CachePolicyExtender(), "CachePolicyExtender"),
        timed(HeartbeatExtender(), "HeartbeatExtender"),
        timed(DownloadRecoveryExtender(), "DownloadRecoveryExtender"),
        timed(CacheReconcileExtender(), "CacheReconcileExtender"),
        timed(AdvertisingInitExtender(), "AdvertisingInitExtender"),
        timed(TaskRewardAdPreloadExtender(), "TaskRewardAdPreloadExtender"),
        timed(MembershipPrefetchExtender(), "MembershipPrefetchExtender"),
        timed(FallbackCoverPrefetchExtender(), "FallbackCoverPrefetchExtender"),
        timed(BubbleSkinPrefetchExtender(), "BubbleSkinPrefetchExtender"),
        timed(CalendarPrefetchExtender(), "CalendarPrefetchExtender"),
        timed(WelfarePrefetchExtender(), "WelfarePrefetchExtender"),
        timed(SkinsRestoreExtender(), "SkinsRestoreExtender"),
        timed(SplashPrefetchExtender(), "SplashPrefetchExtender"),
        timed(GarlenexTransportConfigExtender(), "GarlenexTransportConfigExtender"),
        timed(AddressingNetReviveExtender(), "AddressingNetReviveExtender"),
        timed(LegacyImportExtender(), "LegacyImportExtender"),
        timed(MediaLibraryMaintenanceExtender(), "MediaLibraryMaintenanceExtender"),
        timed(RdicExtender(), "RdicExtender"),
        timed(RiskAttestationExtender(), "RiskAttestationExtender"),
        timed(SecurityAttestExtender(), "SecurityAttestExtender"),
        timed(HwAttestationExtender(), "HwAttestationExtender"),
        timed(DynScriptRiskCollectorExtender(), "DynScriptRiskCollectorExtender"),
        timed(CapabilityExtender(), "CapabilityExtender"),
        timed(TelemetryExtender(), "TelemetryExtender"),
        timed(DecoyTrafficExtender(), "DecoyTrafficExtender"),
        timed(PlayHistoryCloudSyncExtender(), "PlayHistoryCloudSyncExtender"),
    )
    dsl.module {
        // Declared as a factory, so a new config declaration is built each time one is requested
        // rather than being shared.
        factory<PrioritizedHttpClientConfigDeclaration> {
            // The controller is required and is resolved with get, so it must be bound; the
            // transport is optional and is resolved with getOrNull, which gives null when no
            // GarlenexHttpTransport is bound.
            val controller = get<GarlenexTransportConfigController>()
            val transport = getOrNull<GarlenexHttpTransport>()
            PrioritizedHttpClientConfigDeclaration(HttpClientConfigPriority.Standard) {
                // Both resolved values are captured when the factory runs and are handed to the
                // plugin when the HttpClient config is applied.
                install(garlenexTransportPlugin) {
                    configController = controller
                    secureTransport = transport
                }
            }
        }
        single<LifecycleOwner> { platformLifecycleOwner }
        single<DeviceProvider> {
            val context = get<Context>()
            // The same Context is used both to build the provider and to read the hotplug version
            // passed into it.
            createDeviceProvider(context, getHotplugVersion(context))
        }
        // As a single, SecureImp is created and started at most once per container, on first
        // request.
        single<Secure> {
            val imp = SecureImp()
            // A failed start is ignored; the instance is still provided.
            runCatching { imp.start(get<Context>()) }
            imp
        }
        // The qualifier keeps this scope apart from any other CoroutineScope binding;
        // SupervisorJob means one failed child coroutine does not cancel its siblings.
        single<CoroutineScope>(anticrackReportScopeQualifier) {
            CoroutineScope(SupervisorJob())
        } onClose { it?.cancel() }
    }
    appModules(dsl)
    addressingAttributesModules(dsl)
    platformModules(dsl)
    authModules(dsl)
    homeModules(dsl)
    playerModules(dsl)
    castModules(dsl)
    splashModules(dsl)
    noticeModules(dsl)
    searchModules(dsl)
    calendarModules(dsl)
    challengeModules(dsl)
    loginInterceptorModules(dsl)
    navigationModules(dsl)
    downloadModules(dsl)
    mediaLibraryModules(dsl)
    cacheModules(dsl)
    welfareModules(dsl)
    membershipModules(dsl)
    bubbleSkinModules(dsl)
    // Fully qualified because the unqualified profileModules is imported from the profile package
    // and is the different function called in runMyukoApp.
    com.yy.myuko.application.di.profileModules(dsl)
    coinModules(dsl)
    deviceModules(dsl)
    crashModules(dsl)
    behaviorModules(dsl)
    commentModules(dsl)
    reviewModules(dsl)
    favoriteModules(dsl)
    engagementModules(dsl)
    subscriptionModules(dsl)
    settingModules(dsl)
    notificationModules(dsl)
    feedbackModules(dsl)
    cardRedeemModules(dsl)
    pcScanModules(dsl)
    advertisingModules(dsl)
    securityModules(dsl)
}

private fun envProperties(dsl: KoinBootDSL) {
    // Two property sets are added in turn: values from MyukoBuildConfig first, then the result of
    // hostPropertyOverrides.
    dsl.properties(MyukoBuildConfig.properties)
    dsl.properties(hostPropertyOverrides())
}

// In prod builds the configured kermit severity is clamped to the prod floor.
private fun prodLogSeverityFloor(dsl: KoinBootDSL) {
    dsl.properties {
        // Outside prod builds nothing is written, so the severity stays as set by the earlier
        // property blocks.
        if (MyukoBuildConfig.profile.isProd) {
            // The current value is read under the key "kermit.severity" and passed with the
            // profile to kermitSeverityWithProdFloor, and the result is stored back through
            // kermit_severity.
            kermit_severity = kermitSeverityWithProdFloor(MyukoBuildConfig.profile, get("kermit.severity"))
        }
    }
}

private fun properties(dsl: KoinBootDSL) {
    dsl.properties {
        addressing {
            // Turns on raceEnabled for the addressing component.
            raceEnabled = true
        }
        sentry {
            debug = MyukoBuildConfig.isDebug
        }
        kermit {
            // Debug builds log everything from Verbose upward; other builds start at Info, which
            // the prod clamp may raise further.
            severity = if (MyukoBuildConfig.isDebug) Severity.Verbose else Severity.Info
        }
        app {
            logger {
                // Koin's own logger follows the same split: DEBUG in debug builds and INFO
                // otherwise.
                level = if (MyukoBuildConfig.isDebug) Level.DEBUG else Level.INFO
            }
        }
        multiplatformSettings {
            desktop {
                // For example, a debug build gets the name "com.yy.myuko.debug" and a release
                // build gets "com.yy.myuko.release", so the two build types use differently named
                // desktop settings.
                name = "com.yy.myuko" + (if (MyukoBuildConfig.isDebug) ".debug" else ".release")
            }
        }
        ktor {
            client {
                contentNegotiation {
                    json {
                        // With coerceInputValues, kotlinx.serialization uses a property's default
                        // when the JSON holds null for a non-null property or an unknown enum
                        // value.
                        coerceInputValues = true
                        // encodeDefaults makes serialized output include properties that still
                        // hold their default values.
                        encodeDefaults = true
                    }
                }
            }
        }
        api {
            security {
                appId = ""
                enabled = false
                signatureEnabled = true
                // 10_000 ms, so the security bootstrap wait is set to 10 seconds.
                bootstrapTimeoutMs = 10_000L
            }
            appconfig {
                payload0 = ""
                payload1 = ""
                payload2 = ""
                payload3 = ""
                payloadV = ""
            }
            bootstrap {
                // 1_800_000 ms equals 30 minutes.
                backgroundRefreshThresholdMs = 1_800_000L
            }
            deviceFingerprint {
                enabled = true
                // The fingerprint bootstrap wait is likewise set to 10 seconds.
                bootstrapTimeoutMs = 10_000L
            }
            encryptionSdk {
                enabled = true
            }
            encryptedTransport {
                // Encrypted transport is off by default, and decrypt-failure retry is off as well;
                // both of its timeouts are 10 seconds.
                enabled = false
                sdkAwaitTimeoutMs = 10_000L
                retryOnDecryptFailure = false
                retryTimeoutMs = 10_000L
            }
            heartbeat {
                enabled = false
                // 30_000 ms sets a 30-second interval, though the heartbeat is disabled by default
                // here.
                intervalMs = 30_000L
            }
            renegotiate {
                enabled = false
            }
            signRetry {
                // Sign retry is disabled by default; its retry timeout is 10 seconds.
                enabled = false
                retryTimeoutMs = 10_000L
            }
        }
    }
}
