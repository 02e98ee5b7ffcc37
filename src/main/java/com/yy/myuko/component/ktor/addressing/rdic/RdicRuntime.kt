/*
 * Builds one request bus, response bus, pending table and completion dispatcher and wires them
 * into an RdicInvoker, with all background work on one supervisor scope. start launches the
 * dispatcher and then asks the platform factory for a transport worker over the same buses and
 * pending table. If a worker is returned, its forceReconnect is hooked into the invoker before the
 * worker starts. provisionDeviceContext is independent of start: it builds the device context once
 * and retries the init call with backoff.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * RDIC 进程级接线门面。
 * 持有单例的 [RequestBus] / [PendingTable] / [ResponseBus] / [CompletionDispatcher] 与
 * [RdicInvoker]；[start] 一次性点火（dispatcher 常驻 + 安装平台传输 worker）。
 * [createRdicTransportWorker] 返回 null 时不安装 worker。
 */
class RdicRuntime(
    timeoutMs: Long = 15_000L,
    idleTimeoutMs: Long = 20_000L,
    isOnline: () -> Boolean = { true },
    /** 设备上下文灌注；失败返 false。 */
    private val deviceContextInit: (ByteArray) -> Boolean = ::rdicInitDeviceContext,
    /** device-ctx 灌注的退避重试间隔（总尝试次数为序列长度+1）。 */
    private val provisionRetryDelaysMs: List<Long> = DEFAULT_PROVISION_RETRY_DELAYS_MS,
    firstScreenGate: RdicFirstScreenGate = RdicFirstScreenGate.process,
    coreReadiness: RdicCoreReadiness = RdicCoreReadiness.process,
) {
    private val log = logger("StartupExtender")
    private val requestBus = RequestBus()
    private val responseBus = ResponseBus()
    private val pending = PendingTable()
    // SupervisorJob keeps a failing child (dispatcher, worker or a provisioning job) from
    // cancelling its siblings.
    private val scope = CoroutineScope(SupervisorJob())
    private val dispatcher = CompletionDispatcher(responseBus, pending)

    // idleTimeoutMs feeds both the queue wait budget and the first-provision wait, while timeoutMs
    // is the only end-to-end limit.
    val invoker: RdicInvoker = RdicInvoker(
        requestBus = requestBus,
        pending = pending,
        timeoutMs = timeoutMs,
        firstScreenGate = firstScreenGate,
        queueWaitBudgetMs = idleTimeoutMs,
        isOnline = isOnline,
        firstProvisionWaitMs = idleTimeoutMs,
        coreReadiness = coreReadiness,
        highPriorityOps = RDIC_HIGH_PRIORITY_OPS,
    )
    // Set on the first start call so any later call returns at once.
    private var started = false

    /**
     * 在协程内调 [build] 取得设备上下文 JSON 字节，再经 [deviceContextInit] 灌注。
     * [build] 失败时记日志后放弃；灌注失败按 [provisionRetryDelaysMs] 退避重试，最终结果记日志。
     */
    fun provisionDeviceContext(build: suspend () -> ByteArray): Job = scope.launch {
        // Cancellation is rethrown so scope cancellation still propagates. Any other build error
        // ends the job and is logged as attempt 0, with no init call made.
        val json = try {
            build()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            log.w(e) { "rdic_device_ctx result=fail attempt=0 reason=build" }
            return@launch
        }
        // With the default delays [100, 200, 400, 800] this makes five tries. An empty list gives
        // one try and no delay.
        for (attempt in 1..(provisionRetryDelaysMs.size + 1)) {
            // An exception from the init call counts the same as false.
            val ok = runCatching { deviceContextInit(json) }.getOrDefault(false)
            // Only success or the final attempt is logged, so intermediate failures leave no
            // trace.
            if (ok || attempt == provisionRetryDelaysMs.size + 1) {
                log.i { "rdic_device_ctx result=${if (ok) "ok" else "fail"} attempt=$attempt" }
                return@launch
            }
            // The delay follows the attempt just failed: 100 ms after attempt 1 and 800 ms after
            // attempt 4, 1500 ms in all. The last attempt never reaches this line.
            delay(provisionRetryDelaysMs[attempt - 1])
        }
    }

    /** 点火：dispatcher 常驻；安装平台传输 worker（null 时不安装）。幂等。 */
    fun start() {
        if (started) return
        started = true
        dispatcher.start(scope)
        val worker = createRdicTransportWorker(
            requestBus = requestBus,
            responseBus = responseBus,
            pending = pending,
        )
        // When no worker is returned, the invoker keeps its default force-reconnect behaviour.
        if (worker != null) {
            invoker.setForceReconnect { worker.forceReconnect() }
        }
        worker?.start(scope)
    }

    companion object {
        private val DEFAULT_PROVISION_RETRY_DELAYS_MS = listOf(100L, 200L, 400L, 800L)
    }
}
