/*
 * Connects crash reporting to the Koin boot lifecycle. doReady reads the crash-report properties,
 * installs the uncaught-crash hook and starts a first catch-up upload of pending reports on a
 * private IO scope. doRunning reuses that scope: it waits for the first job and uploads again only
 * while catchUpSettled is still false. doStopping cancels the scope, so the lifecycle order is
 * ready, then running, then stopping. Each phase sets EarlyCrashPhase.current, so a recorded crash
 * carries the boot phase it happened in.
 */
package com.yy.myuko.application.crash

import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.koin.KoinPropInstance
import com.yy.myuko.core.serialization.convertMapToJsonElement
import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.shared.data.crash.platform.EarlyCrashHandoff
import com.yy.myuko.shared.data.crash.platform.EarlyCrashPhase
import com.yy.myuko.shared.data.crash.platform.UncaughtCrashHook
import com.yy.myuko.shared.domain.crash.model.CrashExitInfoCollector
import com.yy.myuko.shared.domain.crash.model.UncaughtCrash
import com.yy.myuko.shared.domain.crash.usecase.RecordCrashUseCase
import com.yy.myuko.shared.domain.crash.usecase.UploadPendingCrashReportsUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.TimeSource

/**
 * 崩溃上报生命周期钩子。
 *
 * - [doReady] 读取 [CrashReportProperties]，启用时安装未处理异常 hook 并在后台起一轮补报。
 * - [doRunning] 在 doReady 轮未清空待补队列时再补一轮。
 * - [doStopping] 取消后台补报 scope。
 */
@Suppress("InjectDispatcher")
class CrashReportExtender : KoinLifecycleExtender {

    // enabled / immediateUploadTimeoutMs 在 doReady 由 [CrashReportProperties] 填入。
    private var enabled: Boolean = false
    /**
     * Passed with the crash age to startupAwareUploadTimeoutMs for the on-crash upload, and stays
     * 0 if doReady has not run.
     */
    private var immediateUploadTimeoutMs: Long = 0L

    /** 冷启动进程时钟零点，用于计算崩溃发生时距启动的时长。 */
    private val bootMark = TimeSource.Monotonic.markNow()

    /** 补报用的后台 scope，doReady 启用时创建，doStopping 时取消。 */
    private var scope: CoroutineScope? = null
    /**
     * doRunning joins this before it decides whether to retry; when it is null, doRunning skips
     * the wait.
     */
    private var catchUpJob: Job? = null

    /** doReady 轮是否已清空待补队列；为 true 时 doRunning 不再补一轮。 */
    @Volatile
    private var catchUpSettled: Boolean = false

    /** 从 rootScope 取 [CrashExitInfoCollector]，有则补采一轮进程退出记录。 */
    internal suspend fun collectExitInfo(context: KoinBootContext) {
        // Either.catch turns a failed lookup or collect into Left, which only logs a warning. A
        // missing collector yields 0, and a count of 0 logs nothing.
        Either.catch {
            context.koin.scopeRegistry.rootScope.getOrNull<CrashExitInfoCollector>()
                ?.let { collector -> runInterruptible { collector.collect() } }
                ?: 0
        }.onRight { count ->
            if (count > 0) logger.i { "进程退出记录补采 $count 条" }
        }.onLeft { cause ->
            logger.w { "进程退出记录补采失败: $cause" }
        }
    }

    private fun launchCatchUp(context: KoinBootContext) {
        // This handler sees only what escapes the launch body, and the body already catches
        // everything except cancellation.
        val handler = CoroutineExceptionHandler { _, throwable ->
            logger.w { "崩溃补报 handler 吞掉异常（已兜住）: $throwable" }
        }
        // SupervisorJob keeps a failing child from cancelling the later doRunning launch on the
        // same scope. The scope is stored before launch so doRunning and doStopping can reach it.
        catchUpJob = CoroutineScope(SupervisorJob() + Dispatchers.IO + handler).also { scope = it }.launch {
            try {
                collectExitInfo(context)
                val catchUpMark = TimeSource.Monotonic.markNow()
                // 超时返回 null，交给 doRunning 再补一轮。
                val settled = withTimeoutOrNull(IMMEDIATE_UPLOAD_TIMEOUT_MS) {
                    uploadPending(context)
                }
                // Only a true returned in time settles the queue. Both false (for example,
                // remaining=2) and null (timeout) leave it unsettled, so doRunning tries again.
                catchUpSettled = settled == true
                if (settled == null) {
                    logger.w { "崩溃补报 doReady 轮超时 ${IMMEDIATE_UPLOAD_TIMEOUT_MS}ms，doRunning 再补一轮" }
                } else {
                    logger.i { "崩溃补报 doReady 轮结束 settled=$settled cost_ms=${catchUpMark.elapsedNow().inWholeMilliseconds}" }
                }
            } catch (cause: CancellationException) {
                // Rethrown so that cancellation from doStopping ends the job instead of being
                // logged as a failure.
                throw cause
            } catch (cause: Throwable) {
                logger.w(cause) { "崩溃补报失败（doReady 先采后报，已兜住）" }
            }
        }
    }

    /** 未处理异常 hook：记录崩溃快照并尝试现场上报，未能上报时留待下次启动补报。 */
    private fun recordCrash(context: KoinBootContext, crash: UncaughtCrash) {
        logger.e(crash.throwable) { "捕获未处理异常 thread=${crash.threadName}" }
        // Age is measured from bootMark, which is taken when this extender is constructed.
        val ageMs = bootMark.elapsedNow().inWholeMilliseconds
        // There are two layers here: the outer Either holds anything thrown by the lookup or the
        // call, and the inner Either is the use case's own result.
        val record = Either.catch {
            context.koin.scopeRegistry.rootScope.get<RecordCrashUseCase>().invoke(
                crash,
                ageMs,
                startupAwareUploadTimeoutMs(ageMs, immediateUploadTimeoutMs),
                EarlyCrashPhase.current,
            )
        }
        when (record) {
            is Either.Right -> when (val outcome = record.value) {
                is Either.Right -> {
                    val result = outcome.value
                    val receipt = result.receipt
                    // A null receipt means the snapshot was saved but not uploaded, so
                    // uploadPending picks it up at the next start.
                    if (receipt != null) {
                        logger.i { "崩溃日志已现场上报 crashId=${result.report.crashId} reportId=${receipt.reportId}" }
                    } else {
                        logger.i { "崩溃快照已落盘 crashId=${result.report.crashId}，现场未能上报，下次启动补报" }
                    }
                }
                is Either.Left -> logger.w { "崩溃快照落盘失败: ${outcome.value}" }
            }
            is Either.Left -> logger.e(record.value) { "崩溃快照落盘异常，交还原处理链" }
        }
    }

    /**
     * 补报一轮待上报的崩溃日志。
     *
     * @return true 表示待补队列已清空（或未提供补报用例）；false 表示仍有剩余或补报失败。
     */
    internal suspend fun uploadPending(context: KoinBootContext): Boolean {
        // A missing use case counts as settled, so doRunning will not retry.
        val useCase = context.koin.scopeRegistry.rootScope.getOrNull<UploadPendingCrashReportsUseCase>()
            ?: return true
        // Returns true only for Right with remaining == 0. Left becomes null through getOrNull,
        // and null == 0 is false. For example, uploaded=3, remaining=0 gives true.
        return useCase()
            .onRight { summary ->
                if (summary.uploaded + summary.dropped + summary.remaining > 0) {
                    logger.i { "崩溃日志补报完成: $summary" }
                }
            }
            .onLeft { logger.w { "崩溃日志补报失败: $it" } }
            .getOrNull()?.remaining == 0
    }

    /**
     * Both loading phases only defer to the interface defaults and do no crash-specific work.
     */
    override fun doModulesLoading(context: KoinBootContext) {
        super.doModulesLoading(context)
    }

    override fun doPropertiesLoading(context: KoinBootContext) {
        super.doPropertiesLoading(context)
    }

    /** doReady：读取配置，启用时安装未处理异常 hook 并起一轮补报。 */
    override fun doReady(context: KoinBootContext) {
        // The phase is set first, so a crash later in doReady is tagged with it.
        EarlyCrashPhase.current = "koin_ready"
        val raw = context.properties
        // 按 @KoinPropInstance 的 preKey 剥离属性前缀；preKey 为空则原样使用。
        @OptIn(ExperimentalSerializationApi::class)
        val preKey = CrashReportProperties.serializer().descriptor.annotations
            .filterIsInstance<KoinPropInstance>()
            .firstOrNull()
            ?.preKey
            .orEmpty()
        // With a preKey of crash, the key crash.enabled becomes enabled, the key crash alone
        // becomes an empty key, and keys without the prefix are dropped.
        val properties = if (preKey.isEmpty()) raw else raw
            .filterKeys { it.startsWith(preKey) }
            .mapKeys { (k, _) -> k.removePrefix(preKey).trimStart('.') }
        // With no matching keys, decoding is skipped and the defaults of CrashReportProperties()
        // apply.
        val props = if (properties.isEmpty()) {
            null
        } else {
            // A single empty key means the value itself holds the whole object, so it is converted
            // directly rather than as a map; ignoreUnknownKeys lets extra keys pass.
            val json = if (properties.size == 1 && properties.keys.first() == "") {
                convertToFinalJsonElement(properties.values.first())
            } else {
                convertMapToJsonElement(properties)
            }
            Json { ignoreUnknownKeys = true }.decodeFromJsonElement<CrashReportProperties?>(json)
        } ?: CrashReportProperties()
        enabled = props.enabled
        immediateUploadTimeoutMs = props.immediateUploadTimeoutMs
        if (!enabled) {
            // The handoff flag is set on both paths, so it is the same whether reporting is
            // enabled or not.
            EarlyCrashHandoff.setMainHookInstalled(true)
            logger.i { "Crash report disabled" }
            return
        }
        // The hook is installed before the catch-up starts, so a crash during the upload is still
        // recorded.
        UncaughtCrashHook.install { crash -> recordCrash(context, crash) }
        EarlyCrashHandoff.setMainHookInstalled(true)
        logger.i { "Crash report hook installed" }
        launchCatchUp(context)
    }

    /** doRunning：等 doReady 轮结束，未清空待补队列时再补一轮。 */
    override fun doRunning(context: KoinBootContext) {
        EarlyCrashPhase.current = "running"
        if (!enabled) return
        // scope is null when reporting is disabled or after doStopping, and then nothing is
        // launched.
        val crashScope = scope ?: return
        val first = catchUpJob
        crashScope.launch {
            try {
                // The join waits for the first round, which is capped by its timeout, so the two
                // upload rounds never overlap.
                first?.join()
                if (!catchUpSettled) {
                    uploadPending(context)
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Throwable) {
                logger.w(cause) { "崩溃补报失败（doRunning 补报，已兜住）" }
            }
        }
    }

    /** doStopping：取消补报 scope 并清空引用。 */
    override fun doStopping(context: KoinBootContext) {
        // Cancelling stops both launched jobs, and clearing the fields makes a later doRunning
        // return early.
        scope?.cancel()
        scope = null
        catchUpJob = null
    }

    private companion object {
        /**
         * This logger is shared by every instance.
         */
        val logger: Logger = com.yy.myuko.core.platform.logger("CrashReport")
    }
}

/** doReady 轮补报的超时。 */
private const val IMMEDIATE_UPLOAD_TIMEOUT_MS = 5_000L
