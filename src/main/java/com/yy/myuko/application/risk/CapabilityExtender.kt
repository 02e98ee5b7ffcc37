/*
 * Wires the capability scheduler in the background once Koin is running, so startup never waits on
 * it or fails because of it. doRunning picks a coroutine scope and launches a one-shot boot job
 * that runs wire. wire pulls optional services from the Koin root scope, assembles and starts a
 * CapabilityScheduler, and may install a render-proof coordinator and a foreground re-run
 * subscription. The four volatile fields hold what wire creates; doStopping tears them down in a
 * fixed order. The other lifecycle overrides only delegate to the interface defaults.
 */
package com.yy.myuko.application.risk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.russhwolf.settings.Settings
import com.yy.myuko.application.startup.launchStartupWork
import com.yy.myuko.application.startup.startupBackgroundScope
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPhase
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.riskcollector.binding.CapabilityBinding
import com.yy.myuko.feature.riskcollector.binding.assembleScheduler
import com.yy.myuko.feature.riskcollector.capability.CapabilityScheduler
import com.yy.myuko.feature.riskcollector.capability.DnsEnvPort
import com.yy.myuko.feature.riskcollector.capability.SoCapabilityBridge
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofCoordinatorRegistry
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofReporter
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofSigner
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderSignalSource
import com.yy.myuko.shared.domain.ad.renderproof.NoopAdRenderProofReporter
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.koin.core.Koin
import java.security.SecureRandom
import java.util.concurrent.CancellationException

/**
 * 能力插件调度的接线扩展（fail-open）：在 `doRunning` 时直接经 `context.koin` 的根作用域取所需服务
 * （HttpClient / Settings.Factory / LifecycleOwner 等），装配并启动 [CapabilityScheduler]。
 * 接线在后台协程里异步执行，出错只记 Warn，不阻断启动。
 * `doStopping` 依次撤 bootJob → 停 scheduler → 撤前台 job → 取消自持 scope。
 */
class CapabilityExtender : KoinLifecycleExtender {
    /**
     * Scheduler wiring and the render-proof coordinator log to separate tags, so coordinator
     * warnings can be filtered on their own.
     */
    private val log = logger("Capability")
    private val renderProofLog = logger("AdRenderProof")

    /**
     * doRunning 派发的一次性接线 job：在 doRunning 返回后异步执行 [wire]（取 Koin 根作用域资源 → 组装 →
     * start）。fail-open：wire 出错只记 Warn 不崩。
     */
    @Volatile
    private var bootJob: Job? = null

    /**
     * 前台补跑的订阅 job（lifecycle 由 [LifecycleOwner] 提供）：app 回到前台时补跑一轮。
     * 与 [scheduler] 同生命周期：doStopping 撤。
     */
    @Volatile
    private var foregroundJob: Job? = null

    /** 启动后台 scope 需自建时由本扩展持有的 scope；doStopping 取消。 */
    @Volatile
    private var ownedScope: CoroutineScope? = null
    /**
     * Set only after assembly succeeds and the boot job is still active, so doStopping never sees
     * a half-built scheduler.
     */
    @Volatile
    private var scheduler: CapabilityScheduler? = null

    /**
     * Shared by all instances, so every nonce comes from one SecureRandom.
     */
    private companion object {
        /** 会话 nonce 的 hex 字母表。 */
        private const val HEX = "0123456789abcdef"

        /** 会话 nonce 的随机源。 */
        private val nonceRandom = SecureRandom()
    }

    /** 生成 32 位小写 hex 会话 nonce。 */
    private fun clientNonce(): String = buildString(32) { repeat(32) { append(HEX[nonceRandom.nextInt(16)]) } }

    /**
     * 读取逗号分隔的 Koin property；取不到即空列表，各项去首尾空白并丢弃空项。
     */
    private fun readCsvProperty(koin: Koin, key: String): List<String> =
        runCatching { koin.getProperty<Any>(key)?.toString() }.getOrNull().orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * scope is the boot job's own scope, checked for cancellation. runScope is the long-lived
     * scope that runs the scheduler, the coordinator and the foreground job. isAppScope only
     * changes the startup log text.
     */
    private fun wire(scope: CoroutineScope, koin: Koin, runScope: CoroutineScope, isAppScope: Boolean) {
        // A missing required service uses return@runCatching, which ends the block as a success,
        // so it logs at info level instead of raising a wiring-failure warning.
        runCatching {
            // 1) HttpClient 必需；取不到 → skip 不崩。
            val httpClient = koin.scopeRegistry.rootScope.getOrNull<HttpClient>()
                ?: run {
                    log.i { "skip: no HttpClient" }
                    return@runCatching
                }
            // 2) Settings.Factory 必需；取不到 → skip 不崩。
            val settingsFactory = koin.scopeRegistry.rootScope.getOrNull<Settings.Factory>()
                ?: run {
                    log.i { "skip: no Settings.Factory" }
                    return@runCatching
                }

            // 3) 公钥为空时流程照常走，但任务验签不过 → 不执行（fail-closed）。
            val signPubKeys = readCsvProperty(koin, "capability.task.signing_pubkeys")
            // An empty list still goes to the scheduler, so polling runs anyway. readCsvProperty
            // turns a property of " a, ,b " into [a, b] and a missing key into an empty list.
            if (signPubKeys.isEmpty()) {
                log.w { "baked 公钥待填(capability.task.signing_pubkeys 空)——scheduler 已起且真轮询,但任务验签不过⇒暂不执行(fail-closed)" }
            } else {
                log.i { "baked 公钥已就位(signing=${signPubKeys.size})" }
            }

            // A missing, empty or non-numeric value becomes 0L, while "123" becomes 123L. Wiring
            // never fails here.
            val appId = resolveSecurityAppId(koin).toLongOrNull() ?: 0L

            // 4) 配置源：经 ClientConfigApi 拉取（未绑定时为空）。
            val clientConfigApi = koin.scopeRegistry.rootScope.getOrNull<ClientConfigApi>()
            // Each call fetches the config again. It returns null when ClientConfigApi is not
            // bound, so the scheduler and the coordinator see the same source.
            val configSource: suspend () -> String? = {
                clientConfigApi?.fetchCapabilityConfig()
            }
            val soBridge = koin.scopeRegistry.rootScope.getOrNull<SoCapabilityBridge>()
            // A guard entry is passed only when the SO bridge exists; otherwise guardKeys is
            // empty.
            val loaderEntries: List<Pair<String, Int>> = if (soBridge != null) {
                listOf("ad_render_proof" to 1)
            } else {
                emptyList()
            }
            // Both services are optional and are passed on as null when unbound.
            val aiIntegrityApi = koin.scopeRegistry.rootScope.getOrNull<RdicInvoker>()
            val dnsEnvSender = koin.scopeRegistry.rootScope.getOrNull<DnsEnvPort>()

            // 5) 组装调度器（时钟与会话 nonce 以函数注入）。
            val scheduler = CapabilityBinding.assembleScheduler(
                httpClient, settingsFactory,
                configSource, signPubKeys,
                appId,
                "",
                { currentTimeMillis() },
                { clientNonce() },
                dnsEnvSender = dnsEnvSender,
                soBridge = soBridge, guardKeys = loaderEntries, crypto = null,
                aiIntegrityApi = aiIntegrityApi,
                sessionAuthority = koin.scopeRegistry.rootScope.getOrNull<RdicSessionAuthority>(),
            )
            synchronized(this) {
                // Re-check cancellation after assembly so a stop during wiring does not leave an unowned scheduler running.
                scope.ensureActive()
                // The field is stored before start so doStopping can reach and stop a scheduler that
                // is already running.
                this.scheduler = scheduler
                // The scheduler runs on runScope rather than the boot job's scope, so it keeps running
                // after the boot job finishes.
                scheduler.start(runScope)
            }
            log.i { "能力插件调度已启动(冷启 60s + 每 6h; scope=${if (isAppScope) "app级" else "本地"}; 主开关关时零网络、端点未上线时每轮拉空无操作)" }

            // 5.4 有 SO 能力时安装 render-proof coordinator；安装失败只记 Warn（fail-open）。
            if (soBridge != null) {
                // A separate runCatching means a coordinator failure leaves the scheduler running
                // and the foreground subscription still installed.
                runCatching {
                    val reporter = koin.scopeRegistry.rootScope.getOrNull<AdRenderProofReporter>() ?: NoopAdRenderProofReporter
                    // The reporter falls back to the no-op reporter. The signal source and signer
                    // may be null. Identity warnings from renderProofIdentity go to the
                    // AdRenderProof tag.
                    AdRenderProofCoordinatorRegistry.install(DefaultAdRenderProofCoordinator(soBridge, { configSource() }, runScope, { clientNonce() }, reporter, koin.scopeRegistry.rootScope.getOrNull<AdRenderSignalSource>(), koin.scopeRegistry.rootScope.getOrNull<AdRenderProofSigner>(), renderProofIdentity(koin) { msg -> renderProofLog.w { msg } }))
                    log.i { "render-proof coordinator 已安装(事件喂 grant/sample/reward;闸控 observe)" }
                }.onFailure { log.w(it) { "render-proof coordinator 安装失败(fail-open)" } }
            }

            // 5.3 前台补跑：有 LifecycleOwner 时每回前台补跑一轮；无则仅靠 60s/6h 轮询。
            val lifecycleOwner = koin.scopeRegistry.rootScope.getOrNull<LifecycleOwner>()
            if (lifecycleOwner != null) {
                // repeatOnLifecycle calls onForeground each time the owner reaches STARTED and
                // cancels that block when it drops below STARTED. The job itself lives until
                // doStopping cancels it.
                synchronized(this) {
                    scope.ensureActive()
                    foregroundJob = runScope.launch {
                        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { scheduler.onForeground() }
                    }
                }
            } else {
                log.i { "no LifecycleOwner ⇒ 无前台补跑,仅靠 60s/6h 轮询" }
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
            // Cancellation is rethrown first so a stop during wiring ends the boot job. Any other
            // error is only logged as a warning.
            log.w(error) { "wiring failed (fail-open)" }
        }
    }

    override fun doStarting(context: KoinBootContext) {
        super.doStarting(context)
    }

    /**
     * The factory lambda runs only when a local scope is needed, and it records that scope in
     * ownedScope.
     */
    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        // 启动后台 scope 需自建时由此工厂建出并记入 ownedScope（doStopping 取消）；ownedScope 为空即用的是 app 级 scope。
        // 接线失败只记不崩（fail-open）。
        val launchScope = startupBackgroundScope(koin) {
            CoroutineScope(Dispatchers.IO + SupervisorJob()).also { ownedScope = it }
        }
        // The job is kept so doStopping can cancel wiring that is still in progress.
        bootJob = launchStartupWork(launchScope, "CapabilityExtender", Dispatchers.Default) {
            // ownedScope is read when the job runs: it is null exactly when the factory never
            // created a local scope.
            wire(this, koin, launchScope, ownedScope == null)
        }
    }

    override fun doReady(context: KoinBootContext) {
        super.doReady(context)
    }

    override fun doPhaseChange(phase: KoinPhase, context: KoinBootContext) {
        super.doPhaseChange(phase, context)
    }

    override fun doConfiguring(context: KoinBootContext) {
        super.doConfiguring(context)
    }

    override fun doPropertiesLoading(context: KoinBootContext) {
        super.doPropertiesLoading(context)
    }

    override fun doModulesLoading(context: KoinBootContext) {
        super.doModulesLoading(context)
    }

    override fun doStopped(context: KoinBootContext) {
        super.doStopped(context)
    }

    /**
     * Cancelling the boot job first stops any wiring still in progress. A scheduler that is
     * already stored is stopped before its scope goes away.
     */
    override fun doStopping(context: KoinBootContext) = synchronized(this) {
        bootJob?.cancel()
        bootJob = null
        // stop runs while ownedScope, if any, is still active, so the scheduler shuts down before
        // its coroutines are cancelled.
        scheduler?.stop()
        foregroundJob?.cancel()
        foregroundJob = null
        // 先停调度，再取消自持 scope。
        ownedScope?.cancel()
        ownedScope = null
        // Cleared last, so a later doRunning starts again from an empty state.
        scheduler = null
    }
}
