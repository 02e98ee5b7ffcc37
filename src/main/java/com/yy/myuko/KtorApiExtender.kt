/*
 * Helpers for background start failures: one turns a failure into a crash on the main dispatcher,
 * and the other detects a closed Koin scope anywhere in a cause chain.
 */
package com.yy.myuko

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.error.ClosedScopeException
import androidx.lifecycle.LifecycleOwner
import co.touchlab.kermit.Logger
import com.yy.myuko.api.heartbeat.HeartbeatScheduler
import com.yy.myuko.api.secure.ApiProperties
import com.yy.myuko.api.secure.bootstrap.BootstrapInitializer
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.api.secure.encryption.RenegotiateScheduler
import com.yy.myuko.api.secure.lifecycle.BootstrapBackgroundRefresher
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.component.koin.KoinProperties
import com.yy.myuko.component.koin.managedKoinProperties
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.koin.core.Koin

// Rethrows the failure on the main dispatcher; if it cannot be posted there, throws it right here.
internal fun crashOnMainThread(e: Throwable) {
  // The original throwable stays as the cause, so isKoinClosed still finds it one level down the
  // chain.
  val error = IllegalStateException("KtorApiExtender background start failed", e)
  val posted = runCatching {
    CoroutineScope(Dispatchers.Main).launch { throw error }
  }
  if (!posted.isSuccess) throw error
}

// Walks at most 16 levels of the cause chain looking for a closed Koin scope.
internal fun isKoinClosed(e: Throwable): Boolean =
  generateSequence(e) { it.cause }.take(16).any { it is ClosedScopeException }

class KtorApiExtender constructor(
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val rethrowOnMain: (Throwable) -> Unit = { throw it },
) : KoinLifecycleExtender {
    private val log: Logger = logger("StartupExtender")

    private var scope: CoroutineScope? = null
    private var startJob: Job? = null

    /**
     * Set in [doStopping] before the scope is cancelled. Failures seen by the background start
     * after that are logged as warnings and not rethrown.
     */
    @Volatile
    private var stopped = false

    /**
     * 按顺序依次启动 bootstrap 初始化器，以及按各自 enabled 开关启用的其余组件；
     * 每一步之间检查协程是否仍处于活动状态。
     */
    private fun startAll(s: CoroutineScope, koin: Koin, props: ApiProperties) {
        // Resolves by KClass from the root scope; if a type has no definition the call throws, and
        // the launch block in doRunning catches it.
        fun <T : Any> rootComponent(type: KClass<T>): T = koin.scopeRegistry.rootScope.get<T>(type)
        // The bootstrap initializer always starts first; bootstrap.enabled only decides whether
        // the background refresher starts at the end.
        rootComponent(BootstrapInitializer::class).start()
        // After doStopping cancels the scope, this throws CancellationException, so the remaining
        // components are not started. A start() call that is already running is not interrupted.
        s.ensureActive()
        if (props.encryptionSdk.enabled){
            rootComponent(EncryptionSDKManager::class).start()
        }
        s.ensureActive()
        if (props.heartbeat.enabled) {
            rootComponent(HeartbeatScheduler::class).start()
        }
        s.ensureActive()
        if (props.renegotiate.enabled) {
            rootComponent(RenegotiateScheduler::class).start()
        }
        s.ensureActive()
        if (props.bootstrap.enabled) {
            rootComponent(BootstrapBackgroundRefresher::class).start()
        }
    }

    /**
     * Reads [ApiProperties] from the managed Koin properties and, when security is enabled,
     * starts the components on a background scope.
     */
    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        val props = runCatching {
            koin.scopeRegistry.rootScope.getOrNull<KoinProperties>(
                managedKoinProperties
            ) ?.let { propsMap ->
                var flatted: Map<String, Any?> = propsMap
                val serializer = ApiProperties.Companion.serializer().nullable
                // The prefix comes from a KoinPropInstance annotation on the serializer; with
                // none, the empty prefix keeps every key.
                val prefixKey = serializer.descriptor.annotations.filterIsInstance<KoinPropInstance>().firstOrNull()?.preKey ?: ""
                if (prefixKey.isNotEmpty()) {
                    // Keeps keys with the prefix and strips it plus leading dots, so with prefix
                    // "api" the key "api.heartbeat.enabled" becomes "heartbeat.enabled".
                    flatted = propsMap.filter { (key, _) ->
                        key.startsWith(prefixKey)
                    }.mapKeys { (key, _) ->
                        key.removePrefix(prefixKey).trimStart('.')
                    }
                }
                if (flatted.isNotEmpty()) {
                    // 只有一个空键时，直接转换该值
                    val jsonElement: JsonElement = if (flatted.size == 1) {
                        val field = flatted.keys.firstOrNull()
                        // A lone key that is empty after stripping means the map held the prefix
                        // key itself, so its value is converted as the whole object.
                        if (field == "") {
                            val finalValue = flatted.values.firstOrNull()
                            convertToFinalJsonElement(finalValue)
                        } else {
                            convertMapToJsonElement(flatted)
                        }
                    } else convertMapToJsonElement(flatted)
                    // Default Json settings reject unknown keys. runCatching catches the resulting
                    // error, and the defaults are then used.
                    val parserJson = Json {
                    }
                    parserJson.decodeFromJsonElement(ApiProperties.Companion.serializer().nullable, jsonElement)
                } else null
            }
        }.onFailure {
            koin.logger.warn("Failed to get property instance: ${ApiProperties::class}: ${it.message}")
        }.getOrNull() ?: ApiProperties()
        if (!props.security.enabled) {
            return
        }
        if (props.bootstrap.enabled) {
            runCatching {
                koin.scopeRegistry.rootScope.getOrNull<LifecycleOwner>()
            }
        }
        // SupervisorJob keeps a failed child from cancelling the scope. Storing the scope lets
        // doStopping cancel it.
        val s = CoroutineScope(SupervisorJob() + dispatcher).also { scope = it }
        val mark = TimeSource.Monotonic.markNow()
        startJob = s.launch {
            try {
                startAll(this, koin, props)
                log.i { "startup_extender_bg name=KtorApiExtender cost_ms=${mark.elapsedNow().inWholeMilliseconds}" }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Failures after stopping or after Koin was closed are not rethrown
                if (stopped || isKoinClosed(e)) {
                    log.w(e) { "startup_extender_bg name=KtorApiExtender failed=1 stopped=1 cost_ms=${mark.elapsedNow().inWholeMilliseconds} rethrow=none" }
                    return@launch
                }
                log.e(e) { "startup_extender_bg name=KtorApiExtender failed=1 cost_ms=${mark.elapsedNow().inWholeMilliseconds} rethrow=main" }
                // With the default lambda, the throw happens inside the coroutine, not in the
                // caller of doRunning.
                rethrowOnMain(e)
            }
        }
        // Only the time to set up and launch is measured here; the background cost is logged
        // inside the launch block.
        log.i { "startup_extender name=KtorApiExtender cost_ms=${mark.elapsedNow().inWholeMilliseconds} phase=Running" }
    }

    override fun doStopping(context: KoinBootContext) {
        // Set before cancelling so that a failure raised while the start sequence unwinds takes
        // the warning path rather than rethrowOnMain.
        stopped = true
        scope?.cancel()
        scope = null
    }
}
