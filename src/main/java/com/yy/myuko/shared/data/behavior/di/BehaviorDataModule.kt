/*
 * Registers the Koin definitions for behavior telemetry: a report API, a config-backed gate, a
 * tracker, a channel-anomaly reporter, a bootstrap handoff sink and a risk-environment driver.
 * Events reach BehaviorReportApi through the tracker or the anomaly reporter, and each checks the
 * gate's per-point switch first. Koin singletons are lazy by default, so each start() runs on the
 * first lookup of that definition, not when the module loads.
 */
package com.yy.myuko.shared.data.behavior.di

import android.content.Context
import com.yy.myuko.api.secure.bootstrap.BootstrapHandoffSink
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.io.resolve
import com.yy.myuko.core.system.files
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint
import com.yy.myuko.shared.data.behavior.gate.TelemetryGate
import com.yy.myuko.shared.data.behavior.risk.RiskEnvProbe
import com.yy.myuko.shared.data.behavior.risk.RiskEnvTelemetryDriver
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.network.report.BackgroundNetworkBlockGuard
import com.yy.myuko.shared.data.network.report.BootstrapHandoffReporter
import com.yy.myuko.shared.data.network.report.ChannelAnomalyAggregator
import com.yy.myuko.shared.data.network.report.ChannelAnomalyBehaviorUploader
import com.yy.myuko.shared.data.network.report.ChannelAnomalyPendingFileStore
import com.yy.myuko.shared.data.network.report.ChannelAnomalyReporter
import com.yy.myuko.shared.data.network.report.ForegroundServiceProbe
import com.yy.myuko.shared.data.network.report.IpSwitchReportNetworkFields
import com.yy.myuko.shared.domain.device.DeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 数据层用户行为埋点 wiring。
 *
 * - [BehaviorReportApi]：依赖 [SemanticInvoker]、[RdicSessionAuthority]（均可缺省）。
 * - [TelemetryGate]：依赖 [ClientConfigApi]（远端配置 + 缓存配置）。
 * - [BehaviorTracker]：依赖 [BehaviorReportApi] + [DeviceRepository] + [TelemetryGate]。
 * - [ChannelAnomalyReporter]：上报前经 [TelemetryGate] 判定点位是否开启；
 *   [ForegroundServiceProbe] 可选注入，存在时接入 [BackgroundNetworkBlockGuard]。
 *
 * 以上都是 root scope 单例；需要启动的实例在创建时即调用 `start()`。
 */
val BehaviorDataModule: Module = module {
    single<BehaviorReportApi> {
        BehaviorReportApi(
            getOrNull<SemanticInvoker>(),
            getOrNull<RdicSessionAuthority>(),
        )
    }
    // 远端 resolve 失败时返回 null。
    single<TelemetryGate> {
        // Both lambdas look up ClientConfigApi on every call rather than once at construction, so
        // the gate reads whatever that singleton returns at the moment it is asked.
        TelemetryGate(
            configProvider = {
                get<ClientConfigApi>().resolve().getOrNull()?.configs
            },
            // 读取已缓存的配置。
            cachedSnapshot = { get<ClientConfigApi>().resolveCachedOrNull() },
        )
    }
    single<BehaviorTracker> {
        // The repository is captured once. The lambda turns a thrown exception into null and a
        // blank id into null, so a call returning "" gives the tracker null.
        val deviceRepo = get<DeviceRepository>()
        BehaviorTracker(
            api = get<BehaviorReportApi>(),
            scope = CoroutineScope(SupervisorJob()),
            deviceIdProvider = {
                runCatching { deviceRepo.getDeviceId() }
                    .getOrNull()
                    ?.takeIf { it.isNotBlank() }
            },
            gate = getOrNull<TelemetryGate>(),
        ).also { it.start() }
    }
    // Constructed without a start() call; in this module it is used only by the background-network
    // guard.
    single<AppVisibilityTracker> { AppVisibilityTracker() }

    // [ForegroundServiceProbe] 缺省时不接入后台断网守卫。
    single<ChannelAnomalyReporter> {
        val repository = get<DeviceRepository>()
        val api = get<BehaviorReportApi>()
        val gate = getOrNull<TelemetryGate>()
        // 同一个 [IpSwitchReportNetworkFields] 同时供上传与聚合使用。
        val fields = IpSwitchReportNetworkFields(
            deviceProvider = get<DeviceProvider>(),
            settings = get<AppSettings>(),
        )
        // Unlike the tracker's provider, this one drops exceptions but keeps a blank id.
        // Enrichment takes only the "net" entry of the collected map, while the aggregator
        // receives the whole collect function.
        val uploader = ChannelAnomalyBehaviorUploader(
            publish = api::report,
            enrich = { fields.collect()["net"] },
            deviceIdProvider = { runCatching { repository.getDeviceId() }.getOrNull() },
        )
        val forgroundProbe = getOrNull<ForegroundServiceProbe>()
        // When no probe is registered the guard stays null, and isBackgroundTrigger then reports
        // false for every event.
        val backgroundBlocked = forgroundProbe?.let { BackgroundNetworkBlockGuard(get<AppVisibilityTracker>(), it) }
        // Pending anomalies are stored in a file named channel-anomaly-pending under the app's
        // data directory, and canSubmit is evaluated for each point at submit time.
        ChannelAnomalyReporter(
            aggregator = ChannelAnomalyAggregator(fields::collect),
            pendingFile = ChannelAnomalyPendingFileStore(
                resolve(
                    get<Context>().files.dataDir,
                    "channel-anomaly-pending",
                ),
            ),
            uploader = uploader::upload,
            scope = CoroutineScope(SupervisorJob()),
            // 无 gate 时按点位自身的默认开关。
            canSubmit = { point: TelemetryPoint -> gate?.isEnabled(point) ?: point.defaultEnabled },
            isBackgroundTrigger = { backgroundBlocked?.isLikelySystemBlocked() ?: false },
        ).also { it.start() }
    }
    // 交接异常事件转交 root scope 中的 [ChannelAnomalyReporter] 上报；复用 IpSwitchReportNetworkFields 拼设备/网络维。
    single<BootstrapHandoffSink> {
        // The reporter is resolved on each submit, not here, so building this sink does not create
        // or start ChannelAnomalyReporter until the first event arrives.
        val koin = getKoin()
        // This is a separate IpSwitchReportNetworkFields instance from the one inside the anomaly
        // reporter definition.
        val fields = IpSwitchReportNetworkFields(
            deviceProvider = get<DeviceProvider>(),
            settings = get<AppSettings>(),
        )
        // The app id comes from a static call on TelemetryGate, so building the sink does not
        // depend on the gate singleton.
        BootstrapHandoffReporter(
            submitter = { event ->
                // 从 root scope 取 reporter 单例。
                koin.scopeRegistry.rootScope.get<ChannelAnomalyReporter>().submit(event)
            },
            appId = TelemetryGate.defaultAppId(),
            enrichFields = fields::collect,
        )
    }
    // RiskEnvProbe 的上报驱动；probe 未注入时传 null。
    single<RiskEnvTelemetryDriver> {
        // Requiring BehaviorTracker here creates and starts the tracker before this driver's own
        // start() runs.
        RiskEnvTelemetryDriver(
            gate = getOrNull<TelemetryGate>(),
            tracker = get<BehaviorTracker>(),
            probe = getOrNull<RiskEnvProbe>(),
            scope = CoroutineScope(SupervisorJob()),
        ).also { it.start() }
    }
}
