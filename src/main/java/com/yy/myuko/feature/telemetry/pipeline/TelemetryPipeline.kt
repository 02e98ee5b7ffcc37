/*
 * Moves telemetry data from emit through a combined processor chain into a collector bound to this
 * pipeline, which holds the exporters supplied by the builder. Construction starts a single
 * coroutine in the chosen scope, and that coroutine subscribes to the internal shared flow, so the
 * pipeline is live as soon as build returns. Emitting never suspends: callers push into the shared
 * flow's buffer and the coroutine drains it asynchronously.
 */
package com.yy.myuko.feature.telemetry.pipeline

import app.dispatch.PlatformInteropUtils
import com.yy.myuko.feature.telemetry.exporter.TelemetryExporter
import com.yy.myuko.feature.telemetry.model.TelemetryData
import com.yy.myuko.feature.telemetry.processor.TelemetryProcessor
import com.yy.myuko.feature.telemetry.processor.combineProcessors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * [TelemetryPipeline] 编排处理器链和导出器列表。
 * 通过 [Builder] 配置导出器。
 *
 * @property scope 此管道的协程作用域。
 * @property bufferCapacity 发射暂停前的缓冲容量。
 */
class TelemetryPipeline private constructor(
    private val processors: List<TelemetryProcessor>,
    internal val exporters: List<TelemetryExporter>,
    private val scope: CoroutineScope,
    bufferCapacity: Int,
) {
    /**
     * There is no replay, so anything emitted before the collector subscribes is dropped. Once the
     * collector is subscribed, tryEmit returns false instead of suspending when all bufferCapacity
     * slots are full.
     */
    private val _dataFlow = MutableSharedFlow<TelemetryData>(
        extraBufferCapacity = bufferCapacity,
    )
    private val dataFlow = _dataFlow.asSharedFlow()
    private val readySignal = CompletableDeferred<Unit>()
    @Volatile private var started = false

    init {
        start()
    }

    private fun start() {
        // This guard ensures the processing coroutine is launched at most once per instance.
        if (started) return
        started = true
        val processor = combineProcessors(processors)
        scope.launch {
            readySignal.complete(Unit)
            // Collection runs until the scope is cancelled, and readySignal is completed before
            // the first item is collected.
            processor.process(_dataFlow).collect(DataCollector(this@TelemetryPipeline))
        }
    }

    /**
     * 此管道上的所有数据都通过此函数发送。
     * 数据将被管道中的处理器处理，然后传递到导出器。
     */
    fun emit(data: TelemetryData): Boolean = _dataFlow.tryEmit(data)

    /**
     * [TelemetryPipeline] 的构建器。
     */
    class Builder {
        private val processors = mutableListOf<TelemetryProcessor>()
        private val exporters = mutableListOf<TelemetryExporter>()
        private var bufferCapacity: Int = 256
        private var scope: CoroutineScope? = null

        /**
         * 向管道添加导出器。至少需要一个导出器。
         */
        fun addExporter(exporter: TelemetryExporter) = apply {
            exporters.add(exporter)
        }

        /**
         * 设置管道的协程作用域。
         * 默认为使用 [PlatformInteropUtils] 以 [SupervisorJob] 创建的单独作用域。
         */
        fun scope(scope: CoroutineScope) = apply {
            this.scope = scope
        }

        /**
         * 构建 [TelemetryPipeline] 实例。
         * @throws IllegalArgumentException 如果没有添加导出器。
         */
        fun build(): TelemetryPipeline {
            require(exporters.isNotEmpty()) { "At least one exporter is required" }
            // The lists are copied, so calling the builder again after build does not change an
            // existing pipeline. When no scope is supplied, each build gets its own new
            // SupervisorJob scope.
            return TelemetryPipeline(
                processors = processors.toList(),
                exporters = exporters.toList(),
                scope = scope ?: PlatformInteropUtils.createCoroutineScope(SupervisorJob()),
                bufferCapacity = bufferCapacity,
            )
        }
    }

    companion object;
}
