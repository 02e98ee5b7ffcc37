/*
 * Collects channel anomaly events from RDIC signals and direct submissions, saves them to a
 * pending queue, and uploads them in batches whenever the aggregator is not in an outage. Callers
 * and the signal listener only enqueue into a bounded inbox, and a single coroutine launched by
 * start() drains it in order, so handle, persist and flushPending never overlap. A periodic Tick
 * drives aggregator expiry and also retries pending uploads. Pending events older than seven days
 * are deleted without being uploaded.
 */
package com.yy.myuko.shared.data.network.report

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignal
import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignalKind
import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignals
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/**
 * 长链路异常遥测上报器。只有 ignoreFailure()==true 时的失败信号会被忽略；
 * 事件先落入 pending 队列，outage 结束后再分批上传。
 */
internal class ChannelAnomalyReporter(
  private val aggregator: ChannelAnomalyAggregator,
  private val store: ChannelAnomalyPendingQueue,
  private val upload: suspend (List<ChannelAnomalyEvent>) -> ChannelAnomalyUploadResult,
  private val scope: CoroutineScope,
  private val isPointEnabled: (TelemetryPoint) -> Boolean = { point ->
    point.defaultEnabled
  },
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.Default,
  private val nowMs: () -> Long = System::currentTimeMillis,
  private val tickMs: Long = 30_000L,
  private val batchSize: Int = 20,
  private val ignoreFailure: () -> Boolean = { false },
) {

  /**
   * The form the behaviour module builds it in: events wait in [pendingFile], go up through
   * [uploader], are kept only when [canSubmit] lets their point through, and failures are ignored
   * while [isBackgroundTrigger] says the system blocks the network.
   */
  constructor(
    aggregator: ChannelAnomalyAggregator,
    pendingFile: ChannelAnomalyPendingQueue,
    uploader: suspend (List<ChannelAnomalyEvent>) -> ChannelAnomalyUploadResult,
    scope: CoroutineScope,
    canSubmit: (TelemetryPoint) -> Boolean,
    isBackgroundTrigger: () -> Boolean,
  ) : this(
    aggregator = aggregator,
    store = pendingFile,
    upload = uploader,
    scope = scope,
    isPointEnabled = canSubmit,
    ignoreFailure = isBackgroundTrigger,
  )

  /** inbox 容量 256 + DROP_OLDEST：峰值背压只丢最旧信号，绝不无界堆积/OOM */
  private val inbox = Channel<Message>(capacity = 256, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  // Checked and set at the top of start(), before any coroutine is launched or the listener is
  // installed.
  private var started = false

  /** ignore 边沿合并：连续忽略只记首个,出现未被忽略的失败后重置 */
  @Volatile
  private var ignoredStreak = 0

  private val log = logger("ChannelAnomalyReporter")

  private companion object {
    /** 7 天过期 */
    const val EXPIRY_MS = 7L * 24 * 60 * 60 * 1000
  }

  // Every inbox entry is one of these four kinds, and each one ends in the same upload pass in
  // handle.
  interface Message {
    data class Signal(val signal: RdicChannelSignal) : Message
    data object Tick : Message
    data object Flush : Message
    data class Direct(val event: ChannelAnomalyEvent) : Message
  }

  /**
   * 来自 RDIC 客户端的信号入口(trySend,永不阻塞调用线程)。
   * ignore 语义：只有 ignoreFailure()==true(后台被系统阻断)的失败才整体忽略(不进
   * aggregator、不落库),连续合并只记首个;INVOKE_OK 仅在 outage 中透传。
   */
  internal fun offer(signal: RdicChannelSignal) {
    if (signal.kind != RdicChannelSignalKind.INVOKE_OK) {
      // If ignoreFailure throws, the failure is treated as not ignored and still goes on to the
      // aggregator.
      val ignore = runCatching { ignoreFailure() }.getOrDefault(false)
      if (ignore) {
        // For example, three background-blocked failures in a row take the streak to 1, 2 and 3
        // with a single log line; the next failure that is not ignored resets it to 0, so a later
        // blocked run logs again.
        ignoredStreak++
        if (ignoredStreak == 1) {
          // 连续忽略只记首个边沿;后续静默直至出现未被忽略的失败
          log.i { "channel_anomaly ignored reason=background_system_blocked kind=${signal.kind} op=${signal.op}" }
        }
        return
      }
      ignoredStreak = 0
    } else if (!aggregator.inOutage) {
      return
    }
    // With DROP_OLDEST, this send still succeeds when 256 messages are already queued, because the
    // oldest one is evicted.
    inbox.trySend(Message.Signal(signal))
  }

  /** 安装 RDIC 信号监听 + 启动 actor 顺序队列 + 清到 TTL;幂等多次调用无副作用 */
  fun start() {
    if (started) return
    started = true
    // actor 顺序循环
    scope.launch {
      for (msg in inbox) {
        // runCatching keeps one failing message from ending the loop, so later messages are still
        // handled.
        runCatching { handle(msg) }
          .onFailure { log.w(it) { "channel_anomaly handle failed" } }
      }
    }
    // 周期 Tick：每 tickMs 推一次过期扫描
    scope.launch {
      while (isActive) {
        delay(tickMs)
        // Tick goes through the same inbox, so expiry never runs at the same time as signal
        // handling.
        inbox.trySend(Message.Tick)
      }
    }
    // 接 RDIC 信号 → 转 inbox
    RdicChannelSignals.setListener(this::offer)
    // 启动后立即 flush 一次
    inbox.trySend(Message.Flush)
  }

  /** 直投一条事件 */
  fun submit(event: ChannelAnomalyEvent) {
    inbox.trySend(Message.Direct(event))
  }

  private suspend fun handle(msg: Message) {
    when (msg) {
      is Message.Signal -> persist(aggregator.onSignal(msg.signal, nowMs()))
      is Message.Direct -> persist(listOf(msg.event))
      // Whatever events expire from the aggregator are persisted like any others before the upload
      // pass.
      Message.Tick -> persist(aggregator.expire(nowMs()))
      Message.Flush -> {} // 仅用作触发 flushPending
    }
    // outage 中不上传；否则扫一轮 pending
    if (aggregator.inOutage) return
    flushPending()
  }

  /** 事件点开关过滤后落盘;save 失败仅日志,不中断主循环(fail-open 策略) */
  private suspend fun persist(events: List<ChannelAnomalyEvent>) {
    // If the point check throws, the event is dropped, just as it would be for a disabled point.
    val kept = events.filter { event ->
      runCatching { isPointEnabled(event.kind.point) }.getOrDefault(false)
    }
    if (kept.isEmpty()) return
    withContext(ioDispatcher) {
      kept.forEach { event ->
        runCatching { store.save(event) }.onFailure { e ->
          log.w(e) { "channel_anomaly save failed id=${event.id}" }
        }
      }
    }
    kept.forEach { event ->
      log.i { "channel_anomaly saved kind=${event.kind} reason=${event.reason} count=${event.count} id=${event.id}" }
    }
  }

  private suspend fun flushPending() {
    val now = nowMs()
    // If list() fails, the result reads as empty, so this pass deletes nothing and uploads
    // nothing.
    val pending = runCatching { withContext(ioDispatcher) { store.list() } }.getOrDefault(emptyList())
    // 自动清过期:超 EXPIRY_MS 的事件直接丢(不上传、直接删)
    val (expired, alive) = pending.partition { now - it.lastAtMs > EXPIRY_MS }
    expired.forEach { delete(it.id) }
    // For example, 45 alive events with batchSize 20 go up as 20, 20 and 5; if the second batch
    // gets RETRY_LATER, the pass stops and the last 25 stay pending.
    alive.chunked(batchSize).forEach { chunk ->
      // SENT→删除；REJECTED(永久拒收)→也删,不再卡队列；
      // RETRY_LATER 或上传异常→保留并中止本轮等下次 Tick
      val result = runCatching { upload(chunk) }.getOrDefault(ChannelAnomalyUploadResult.RETRY_LATER)
      when (result) {
        ChannelAnomalyUploadResult.SENT -> {
          chunk.forEach { delete(it.id) }
          log.i { "channel_anomaly uploaded ${chunk.size}" }
        }
        ChannelAnomalyUploadResult.REJECTED -> {
          chunk.forEach { delete(it.id) } // 永久拒收：删除防队列卡死
        }
        // forEach is inline, so this return leaves flushPending itself and not just the lambda.
        ChannelAnomalyUploadResult.RETRY_LATER -> return
      }
    }
  }

  private suspend fun delete(id: String) {
    // A failed delete is swallowed; the event stays in the store and is uploaded or expired again
    // on a later pass.
    runCatching { withContext(ioDispatcher) { store.delete(id) } }
  }
}
