/*
 * Wires dynamic-script risk collection into the Koin lifecycle: doRunning starts a startup job
 * that waits for idle and then calls wire, which looks up its dependencies, resolves pinned keys
 * and engine mode, assembles the collector and starts its scheduler. The volatile fields hold what
 * wire created so that doStopping, usually on another thread, can cancel the boot job, stop the
 * scheduler, cancel the foreground job and drop any self-built scope. Startup and wiring failures
 * are logged and never rethrown, except for coroutine cancellation.
 */
package com.yy.myuko.application.risk

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import co.touchlab.kermit.Logger
import com.russhwolf.settings.Settings
import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.application.startup.launchStartupWork
import com.yy.myuko.application.startup.startupBackgroundScope
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.devicefingerprint.DeviceContextBuilder
import com.yy.myuko.feature.riskcollector.RiskAction
import com.yy.myuko.feature.riskcollector.binding.RiskCollectorBinding
import com.yy.myuko.feature.riskcollector.binding.assemble
import com.yy.myuko.feature.riskcollector.dynscript.DynScriptPinnedKeys
import com.yy.myuko.feature.riskcollector.dynscript.RiskCollectorScheduler
import com.yy.myuko.feature.secure.Secure
import io.ktor.client.HttpClient
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.koin.core.Koin

/**
 * DynScript 动态风控采集的 **KoinLifecycle 扩展点**。
 *
 * 生命周期映射:
 *  · doRunning(后台) ⇒ [wire]:等 idle → `assemble` + `scheduler.start`(冷启动 60s + 每 6h 一轮)。
 *  · doStopping ⇒ 取消启动任务/前台任务、`scheduler.stop()`,并取消本扩展自建的 ownedScope。
 *
 * 启动层未提供后台 scope 时,自建 `SupervisorJob` scope 兜底。缺任一必要依赖 → 记日志跳过不装配;
 * 装配异常只记日志(fail-open),不影响宿主 app。
 */
class DynScriptRiskCollectorExtender : KoinLifecycleExtender {

    /** 启动层未提供 scope 时自建的兜底 scope;否则为 null。 */
    @kotlin.concurrent.Volatile
    internal var ownedScope: CoroutineScope? = null

    /**
     * Set only by wire after assembly succeeds and the boot job is still active; doStopping stops
     * it before cancelling the scope that runs it.
     */
    @kotlin.concurrent.Volatile
    private var scheduler: RiskCollectorScheduler? = null

    /**
     * The scope the scheduler was started in, kept only for reference and cleared on stop.
     */
    @kotlin.concurrent.Volatile
    private var scope: CoroutineScope? = null

    /**
     * Foreground re-run loop, launched in runScope rather than the boot job so it outlives wiring;
     * null when no LifecycleOwner is registered.
     */
    @kotlin.concurrent.Volatile
    private var foregroundJob: Job? = null

    /**
     * Cancelling this before wiring finishes makes wire's ensureActive check throw, so the
     * scheduler is never started after a stop.
     */
    @kotlin.concurrent.Volatile
    private var bootJob: Job? = null

    private val nonceRandom = SecureRandom()

    /** Serialises wire's start step against doStopping. */
    private val wireLock = Any()

    /**
     * Returns at once; the real work happens later on Dispatchers.Default after startup goes idle.
     */
    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        // The fallback lambda runs only when the startup layer supplies no background scope, so
        // ownedScope is non-null exactly when this class must cancel its own scope.
        val runScope = startupBackgroundScope(koin) {
            CoroutineScope(SupervisorJob()).also { ownedScope = it }
        }
        bootJob = runScope.launchStartupWork("DynScriptRiskCollectorExtender", Dispatchers.Default) {
            awaitStartupIdle("DynScriptRiskCollector", koin)
            // ownShared is true when the startup layer's scope is used; wire only uses it to label
            // the startup log line.
            wire(this, koin, runScope, ownShared = ownedScope == null)
        }
    }

    /**
     * Cancels the pending boot job first so an in-flight wire cannot start the scheduler once
     * teardown has begun.
     */
    override fun doStopping(context: KoinBootContext) {
        synchronized(wireLock) {
            bootJob?.cancel()
            bootJob = null
            scheduler?.stop()
            foregroundJob?.cancel()
            foregroundJob = null
            ownedScope?.cancel()
            ownedScope = null
            scheduler = null
            scope = null
        }
    }

    /** 生成 32 位小写十六进制的客户端 nonce。 */
    internal fun clientNonce(): String {
        // Each of the 32 characters takes 4 random bits, 128 bits in all; for example nextInt
        // returning 10 appends 'a'.
        val builder = StringBuilder(32)
        repeat(32) {
            builder.append("0123456789abcdef"[nonceRandom.nextInt(16)])
        }
        return builder.toString()
    }

    /**
     * 装配 dynscript 风控采集并启动调度。缺 HttpClient / Settings.Factory / Secure 任一 → 记日志跳过。
     *
     * pinned 公钥为空时 scheduler 仍启动,但脚本验签不过 ⇒ 暂不采集/不上报(fail-safe)。
     */
    internal fun wire(appScope: CoroutineScope, koin: Koin, runScope: CoroutineScope, ownShared: Boolean) {
        // Any throwable other than cancellation is caught below, so a failure here leaves the host
        // running without risk collection.
        try {
            // getOrNull gives null for an unregistered type; the return then leaves every field
            // untouched, so doStopping has nothing to stop.
            val core = koin.scopeRegistry.rootScope.getOrNull<HttpClient>() ?: run {
                Logger.i("[DynScriptRisk] skip: no HttpClient")
                return
            }
            val settingsFactory = koin.scopeRegistry.rootScope.getOrNull<Settings.Factory>() ?: run {
                Logger.i("[DynScriptRisk] skip: no Settings.Factory")
                return
            }
            val secure = koin.scopeRegistry.rootScope.getOrNull<Secure>() ?: run {
                Logger.i("[DynScriptRisk] skip: no Secure (未注册 koin 单例)")
                return
            }
            // Optional dependencies, unlike the three above, are passed on as possibly null and do
            // not stop wiring.
            val deviceContextBuilder = koin.scopeRegistry.rootScope.getOrNull<DeviceContextBuilder>()
            val securityAppId = resolveSecurityAppId(koin)
            val pinnedKeys = resolvePinnedKeys(koin)
            // The warning fires only when both lists are empty, which resolvePinnedKeys can yield
            // only through its fallback.
            if (pinnedKeys.rootKeys.isEmpty() && pinnedKeys.initialSigningKeys.isEmpty()) {
                Logger.w(
                    "[DynScriptRisk] baked 公钥待填(root/signing 均空)——scheduler 已起且真轮询，但脚本验签不过⇒暂不采集/不上报(fail-safe)",
                )
            } else {
                Logger.i(
                    "[DynScriptRisk] baked 公钥已就位(root=${pinnedKeys.rootKeys.size} signing=${pinnedKeys.initialSigningKeys.size})",
                )
            }

            val ctxProvider = WireCtxProvider(
                deviceContextBuilder,
                securityAppId,
                this,
            )

            // Both flags come from one property: "dual" makes dualCheck true and useSo false, "SO"
            // makes useSo true, and any other value leaves both false.
            val useSo = readDynScriptEngineSo(koin)
            val dualCheck = readDynScriptCrossCheck(koin)
            Logger.i(
                "[DynScriptRisk] dynscript 执行引擎=" +
                    if (dualCheck) "dual(js+so 交叉核验)"
                    else if (useSo) "so(rquickjs)" else "jsrunner(quickjs, 默认)",
            )
            // onResult only logs verdicts that are not ALLOW; no action is enforced from the
            // response.
            val s = RiskCollectorBinding.assemble(
                http = core,
                secure = secure,
                settingsFactory = settingsFactory,
                ctxProvider = ctxProvider,
                clock = { currentTimeMillis() },
                pinnedKeys = pinnedKeys,
                context = koin.scopeRegistry.rootScope.getOrNull<Context>(),
                rdicInvoker = koin.scopeRegistry.rootScope.getOrNull<RdicInvoker>(),
                rdicSessionAuthority = koin.scopeRegistry.rootScope.getOrNull<RdicSessionAuthority>(),
                engine = { useSo },
                crossCheck = { dualCheck },
                onResult = { result ->
                    val action = result.response?.action
                    if (action != null && action != RiskAction.ALLOW) {
                        Logger.w(
                            "[DynScriptRisk] dynscript 服务端判定=$action (observe-only 未 enforce; challenge=${result.hasChallenge})",
                        )
                    }
                },
            )

            // 装配期间启动任务可能已被取消;此时不再启动 scheduler。
            synchronized(wireLock) {
                appScope.ensureActive()
                // Fields are published only after ensureActive passes, so a stopped extender never
                // holds a scheduler that is running.
                this.scope = runScope
                scheduler = s
                s.start(runScope)
                Logger.i(
                    "[DynScriptRisk] dynscript 采集调度已启动(冷启动 60s + 每 6h 一轮; scope=${if (ownShared) "app级" else "本地"})",
                )
                val lifecycleOwner = koin.scopeRegistry.rootScope.getOrNull<LifecycleOwner>()
                if (lifecycleOwner != null) {
                    // The return skips the log line below, which is meant only for the no-owner case.
                    foregroundJob = runScope.launch { WireForeground(lifecycleOwner, s).run() }
                    return
                }
            }
            Logger.i("[DynScriptRisk] no LifecycleOwner ⇒ 无前台补跑,仅靠 60s/6h 轮询")
        } catch (ce: CancellationException) {
            // This also rethrows what ensureActive throws when the boot job was cancelled
            // mid-assembly.
            throw ce // 协作式取消不能被异常前面吞掉
        } catch (t: Throwable) {
            Logger.w("[DynScriptRisk] wiring failed (fail-open)", t)
        }
    }

    /**
     * Whitespace is trimmed before comparing, so " so " also selects the SO engine.
     */
    private fun readDynScriptEngineSo(koin: Koin): Boolean =
        readDynScriptEngine(koin).equals("so", ignoreCase = true)

    /** 是否交叉核验：engine=dual ⇒ JS+SO 交叉核验；其它 ⇒ 单跑。 */
    private fun readDynScriptCrossCheck(koin: Koin): Boolean =
        readDynScriptEngine(koin).equals("dual", ignoreCase = true)

    /** 读 `risk.dynscript.engine` 并 trim；缺省/读取失败 ⇒ 空串(默认 jsrunner)。 */
    private fun readDynScriptEngine(koin: Koin): String =
        runCatching { koin.getProperty<Any>("risk.dynscript.engine")?.toString() }.getOrNull()?.trim().orEmpty()

    /** 读逗号分隔公钥集(空/缺省 ⇒ 空集)。 */
    private fun readCsvProperty(koin: Koin, key: String): List<String> =
        (runCatching { koin.getProperty<Any>(key)?.toString() }.getOrNull().orEmpty())
            .split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }

    /** 读配置的 root/signing 公钥；均未配置 ⇒ 用包内 baked 公钥。 */
    private fun resolvePinnedKeys(koin: Koin): DynScriptPinnedKeys {
        // Example: "k1, ,k2," becomes [k1, k2], since blank entries are dropped.
        val root = readCsvProperty(koin, "risk.dynscript.root_pubkeys")
        val sign = readCsvProperty(koin, "risk.dynscript.signing_pubkeys")
        // The fallback applies only when both lists are empty; with root set to "k1" and no
        // signing keys, the signing list stays empty instead of taking the baked set.
        if (root.isEmpty() && sign.isEmpty()) return DynScriptPinnedKeys.BAKED
        return DynScriptPinnedKeys(rootKeys = root, initialSigningKeys = sign)
    }

    private companion object
}
