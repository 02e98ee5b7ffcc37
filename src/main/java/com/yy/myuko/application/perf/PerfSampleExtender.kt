/*
 * Runs performance sampling for as long as the Koin container is running. doRunning launches one
 * coroutine that applies the debug switch values, may start background tracing, publishes the
 * device tier, then loads client config and recomputes every switch from config plus debug flags.
 * After a random gate picks an interval, the coroutine loops over Sampler snapshots and logs the
 * difference between each pair of consecutive ones. The switch objects are global state written
 * here and read elsewhere, and doStopping must cancel the scope to end the loop.
 */
package com.yy.myuko.application.perf

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Debug
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import co.touchlab.kermit.Logger
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.system.device.CurrentDeviceTier
import com.yy.myuko.core.system.device.readDeviceSpec
import com.yy.myuko.core.ui.foundation.widgets.AnimatedImageHiddenPause
import com.yy.myuko.core.ui.foundation.widgets.AnimatedWebPRetainSwitch
import com.yy.myuko.core.ui.foundation.widgets.ImageMemoryCacheTier
import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.perf.BgTraceDebug
import com.yy.myuko.shared.data.perf.PerfAnimSwitch
import com.yy.myuko.shared.data.perf.PerfDanmakuIdleSwitch
import com.yy.myuko.shared.data.perf.PerfDebug
import com.yy.myuko.shared.data.perf.PerfImgCacheSwitch
import com.yy.myuko.shared.data.perf.PerfSampleConfig
import com.yy.myuko.shared.data.perf.PerfSampleFormat
import com.yy.myuko.shared.data.perf.PerfSampleGate
import com.yy.myuko.shared.data.perf.PerfSnapshot
import com.yy.myuko.shared.data.perf.PerfWaveDrawSwitch
import com.yy.myuko.shared.data.perf.PerfWaveLowFpsSwitch
import com.yy.myuko.shared.data.perf.ProcCpuStat
import com.yy.myuko.shared.data.perf.ProcStatParser
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 性能采样调度。
 *
 * Koin 进入 Running 时由 doRunning 启动一个采样协程：先读各调试开关并写入对应
 * 开关实体，再按远端配置刷新开关、发布设备档，最后按门控得出的间隔循环采样并
 * 输出 info 日志。doStopping 时取消该协程。
 */
class PerfSampleExtender : KoinLifecycleExtender {

    /**
     * Set by doRunning and cleared by doStopping; null means no sampling coroutine is held.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        // 定时采样循环无法自然结束，由 doStopping 取消 scope 结束。
        val runScope = CoroutineScope(SupervisorJob())
        // Stored before launch so that a stop arriving during the startup steps, such as the
        // config request, still cancels the coroutine.
        scope = runScope
        runScope.launch {
            // 启动时先读调试开关（读取异常按关处理），立即写入各开关实体。
            val animOff = runCatching { PerfDebug.animOff() }.getOrDefault(false)
            AnimatedImageHiddenPause.enabled = !animOff
            val waveDrawOff = runCatching { PerfDebug.waveDrawOff() }.getOrDefault(false)
            PerfWaveDrawSwitch.active = !waveDrawOff
            val waveLowFpsOff = runCatching { PerfDebug.waveLowFpsOff() }.getOrDefault(false)
            PerfWaveLowFpsSwitch.active = !waveLowFpsOff
            val danmakuIdleOff = runCatching { PerfDebug.danmakuIdleOff() }.getOrDefault(false)
            PerfDanmakuIdleSwitch.active = !danmakuIdleOff
            val imgCacheOff = runCatching { PerfDebug.imgCacheOff() }.getOrDefault(false)
            ImageMemoryCacheTier.enabled = !imgCacheOff
            val awebpRetainOff = runCatching { PerfDebug.awebpRetainOff() }.getOrDefault(false)
            AnimatedWebPRetainSwitch.retainEnabled = !awebpRetainOff
            // Forced off on every run, whatever the debug switches say.
            AnimatedWebPRetainSwitch.logDecodeMs = false

            val registry = koin.scopeRegistry.rootScope
            // The application context is what the long-lived Sampler keeps for its
            // battery-broadcast lookup.
            val appCtx = registry.get<Context>().applicationContext
            // 可见性追踪未装配时为 null，采样时按前台处理（visible 恒 true）。
            val visibility = registry.getOrNull<AppVisibilityTracker>()
            // 未装配时 loadConfigs 直接返回 null。
            val clientConfigApi = registry.getOrNull<ClientConfigApi>()

            // 后台追踪仅在有可见性追踪且调试开关打开时启动。
            val bgTraceTracker = visibility
            if (bgTraceTracker != null) {
                val bgTraceEnabled = runCatching { BgTraceDebug.enabled() }.getOrDefault(false)
                if (bgTraceEnabled) {
                    // A child of the sampling coroutine, so cancelling the scope stops it too; the
                    // parent only completes after it does, even when the gate returns early.
                    launch {
                        BgTraceRunner(bgTraceTracker).run()
                    }
                }
            }

            // Published before sampling starts so that every sample line can read
            // CurrentDeviceTier.
            publishTier(appCtx)

            // The first apply uses only the debug value; it is applied again once remote config
            // has been merged.
            ImageMemoryCacheTier.apply()

            // May suspend on a config request; a null result still lets each switch fall back to
            // its debug-derived value.
            val configs = loadConfigs(clientConfigApi)

            // 按远端配置与调试开关重新计算各开关的生效值。
            AnimatedImageHiddenPause.enabled = PerfAnimSwitch.enabled(configs, animOff)
            PerfWaveDrawSwitch.active = PerfWaveDrawSwitch.enabled(configs, waveDrawOff)
            PerfWaveLowFpsSwitch.active = PerfWaveLowFpsSwitch.enabled(configs, waveLowFpsOff)
            PerfDanmakuIdleSwitch.active = PerfDanmakuIdleSwitch.enabled(configs, danmakuIdleOff)
            ImageMemoryCacheTier.enabled = PerfImgCacheSwitch.enabled(configs, imgCacheOff)
            ImageMemoryCacheTier.apply()

            perfLog.i {
                "event=perf_switch anim=${AnimatedImageHiddenPause.enabled} anim_debug_off=$animOff" +
                    " wave_draw=${PerfWaveDrawSwitch.active} wave_debug_off=$waveDrawOff" +
                    " wave_lowfps=${PerfWaveLowFpsSwitch.active} wave_lowfps_debug_off=$waveLowFpsOff" +
                    " danmaku_idle=${PerfDanmakuIdleSwitch.active} danmaku_idle_debug_off=$danmakuIdleOff" +
                    " imgcache=${ImageMemoryCacheTier.enabled} imgcache_debug_off=$imgCacheOff" +
                    " awebp_retain=${AnimatedWebPRetainSwitch.retainEnabled}"
            }

            // 门控未放行 → 不采样。
            val intervalMs = sampleIntervalMs(configs) ?: return@launch
            val sampler = Sampler(appCtx, visibility)
            // Baseline snapshot: each logged line is a delta, so the first line appears only after
            // one full interval.
            var previous = sampler.snapshot()
            while (isActive) {
                // delay is a cancellation point, so cancelling the scope ends the loop here even
                // mid-wait.
                delay(intervalMs)
                try {
                    val current = sampler.snapshot()
                    perfLog.i {
                        PerfSampleFormat.sampleLine(previous, current, sampler.tickHz, CurrentDeviceTier.INSTANCE.get())
                    }
                    // Updated only after a successful sample, so after a failure the next line
                    // spans the longer window. With a 10000 ms interval and one failed sample, the
                    // next line covers about 20000 ms.
                    previous = current
                } catch (ce: CancellationException) {
                    // Rethrown so the Throwable catch below does not swallow cancellation and keep
                    // the loop running.
                    throw ce
                } catch (t: Throwable) {
                    perfLog.w { "event=perf_sample_failed err=${t::class.simpleName}" }
                }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancels the sampling loop and any background-trace child together.
        scope?.cancel()
        scope = null
    }

    /**
     * 先取缓存的客户端配置，缺失时再请求 resolve；任何异常（取消除外）都按无配置处理。
     */
    private suspend fun loadConfigs(api: ClientConfigApi?): Map<String, String>? = try {
        // With a null api both branches yield null; resolve is only attempted when the cached
        // value is null, and a failed result maps to null.
        api?.resolveCachedOrNull()
            ?: api?.resolve()?.getOrNull()?.configs
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        null
    }

    /**
     * 读取设备规格与调试覆盖档，发布当前设备档并记录耗时；读取失败按 null 交给发布逻辑。
     */
    private fun publishTier(appCtx: Context) {
        val startMs = SystemClock.elapsedRealtime()
        // Each input fails independently to null, so a broken spec read still lets a debug
        // override be published and vice versa.
        val spec = runCatching { readDeviceSpec(appCtx) }.getOrNull()
        val override = runCatching { PerfDebug.tierOverride() }.getOrNull()
        val published = CurrentDeviceTier.INSTANCE.publish(spec, override)
        // Covers the spec read, the override read and the publish together.
        val elapsedMs = SystemClock.elapsedRealtime() - startMs
        perfLog.i { PerfSampleFormat.deviceTierLine(
            published, spec, CurrentDeviceTier.INSTANCE.isOverridden(), elapsedMs,
        ) }
    }

    /**
     * 采样门控：由调试覆盖、远端配置与随机千分位决定采样间隔；返回 null 表示不采样。
     */
    private fun sampleIntervalMs(configs: Map<String, String>?): Long? {
        val override = runCatching { PerfDebug.sampleOverride() }.getOrNull()
        val cfg = PerfSampleConfig.fromConfigs(configs)
        // The draw is in 0..999 and made once per doRunning, so the on/off decision holds for the
        // whole run.
        val sampleIntervalMs = PerfSampleGate.intervalMs(false, override, cfg, Random.nextInt(1000))
        perfLog.i {
            "event=perf_sample_gate on=${sampleIntervalMs != null} interval_ms=${sampleIntervalMs ?: -1L}" +
                " config_enabled=${cfg.enabled} permille=${cfg.prodPermille}" +
                " debug_override=${override ?: "none"}"
        }
        return sampleIntervalMs
    }

    /** 读取进程 CPU、线程、GC、堆内存、电池温度与前后台状态的采样器。 */
    class Sampler(
        private val app: Context,
        private val visibility: AppVisibilityTracker?,
    ) {
        /** /proc 时钟 tick 频率（CLK_TCK），取不到按 100 兜底。 */
        val tickHz: Long = runCatching { Os.sysconf(OsConstants._SC_CLK_TCK) }
            .getOrDefault(0L).let { if (it > 0) it else 100L }

        /** 电池温度（BATTERY_CHANGED 粘性广播）；读不到 → null。 */
        private fun batteryTemp(): Int? = runCatching {
            // A null receiver only returns the current sticky intent and registers nothing; the
            // reading is passed through unconverted.
            app.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
                ?.takeIf { it != Int.MIN_VALUE }
        }.getOrNull()

        /**
         * Any read or parse error yields null.
         */
        private fun readStat(file: File): ProcCpuStat? =
            runCatching { ProcStatParser.parse(file.readText()) }.getOrNull()

        /** 枚举 /proc/self/task/<tid>/stat，跳过无法解析的线程。 */
        private fun readThreads(): Map<Int, ProcCpuStat> {
            // listFiles returns null when the directory cannot be listed; that case becomes an
            // empty map.
            val dirs = runCatching { File("/proc/self/task").listFiles() }.getOrNull() ?: return emptyMap()
            // Twice the entry count keeps the map under the default 0.75 load factor without
            // rehashing.
            val threads = HashMap<Int, ProcCpuStat>(dirs.size * 2)
            for (dir in dirs) {
                // Non-numeric entries are skipped; a thread that exits between listing and reading
                // simply drops out.
                dir.name.toIntOrNull()?.let { tid ->
                    readStat(File(dir, "stat"))?.let { threads[tid] = it }
                }
            }
            return threads
        }

        /**
         * Unknown stat names return null, and non-numeric values also map to null.
         */
        private fun runtimeStat(name: String): Long? =
            runCatching { Debug.getRuntimeStat(name)?.toLongOrNull() }.getOrNull()

        /**
         * Every field is read independently and becomes null on failure, so a single bad source
         * never aborts the whole snapshot.
         */
        fun snapshot(): PerfSnapshot {
            val rt = Runtime.getRuntime()
            // Taken first so wall time marks the start of the reads that follow.
            val wallMs = SystemClock.elapsedRealtime()
            val process = readStat(File("/proc/self/stat"))
            return PerfSnapshot(
                wallMs = wallMs,
                processCpuTicks = process?.cpuTicks,
                threads = readThreads(),
                gcCount = runtimeStat("art.gc.gc-count"),
                gcTimeMs = runtimeStat("art.gc.gc-time"),
                gcFreedBytes = runtimeStat("art.gc.bytes-freed"),
                heapUsedBytes = runCatching { rt.totalMemory() - rt.freeMemory() }.getOrNull(),
                heapMaxBytes = runCatching { rt.maxMemory() }.getOrNull(),
                socTempC = batteryTemp(),
                visible = visibility?.visible?.value ?: true,
            )
        }

        private companion object
    }
}

/**
 * Shared by every log line in this file; the message lambdas are built only when the level is
 * enabled.
 */
private val perfLog = Logger.withTag("Perf")
