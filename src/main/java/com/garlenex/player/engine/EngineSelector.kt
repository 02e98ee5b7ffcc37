/*
 * Chooses a primary playback engine and an optional fallback for one media spec. select looks up a
 * cached strategy only in AUTO mode, and evaluateCache turns that lookup into a reusable strategy
 * plus an audit note. selectInternal then checks an ordered set of rules where the first match
 * returns, and applyAllowedEngines rewrites the result to fit the whitelist. The device tier is
 * computed once and kept in a volatile field for later calls. The two internal override fields
 * replace the native IJK and MAO availability queries everywhere they are read.
 */
package com.garlenex.player.engine

import android.app.ActivityManager
import android.content.Context
import android.net.Uri

import com.garlenex.player.config.ConfigManager
import com.garlenex.player.config.StrategyCache
import com.garlenex.player.engine.mao.MaoPlayerNative
import com.garlenex.player.internal.IjkBridge
import com.garlenex.player.spec.GarlenexMediaSpec

import java.util.Locale

/**
 * 播放引擎选择器
 *
 * 依据策略缓存、用户偏好、设备分级、协议/后缀、DRM 与 MAO 支持情况决定主引擎与降级引擎，
 * 最后按用户白名单过滤。
 *
 * - [select]：带可选 [StrategyCache] 的选择入口，命中可用的历史策略时优先复用。
 *
 * 用户显式指定（preferredEngine != AUTO）时**不进入自动决策**。
 *
 * note ↔ reason 口径：[StrategyCache.Strategy.note] 是持久化缓存字段，
 * [EngineChoice.reason] 是本次决策字段；[evaluateCache] 的说明写入 [EngineChoice.cacheNote]，
 * 命中缓存时 `reason = "hit_strategy_cache"`。
 */
object EngineSelector {

    /** 设备等级 */
    enum class DeviceTier { LOW, MID, HIGH }

    /**
     * 选引擎结果审计。
     *
     * - [cacheNote]：缓存判定说明（no_cache / skipped_forced / miss / hit / expired_legacy_no_timestamp /
     *   expired / ignored_ijk_selector_choice）。
     * - [reason]：当前选择动机，**命中缓存时为 `hit_strategy_cache`**。
     * - [cachedCodecMode]：缓存命中时记录的 codec 模式（默认 -1）。
     * - [preferred]：调用方请求的引擎（AUTO 表示自动决策；否则为强制指定）。
     */
    data class EngineChoice(
        val primary: EngineType,
        val fallback: EngineType?,
        val reason: String,
        val cachedCodecMode: Int = -1,
        val preferred: EngineType = EngineType.AUTO,
        val cacheNote: String = ""
    )

    // 缓存设备分级（进程内静态，避免每次调用穿透系统服务）
    @Volatile
    private var cachedTier: DeviceTier? = null

    /**
     * 测试/调试用：覆盖 IJK 原生库可用性判断。null 走真实查询。
     */
    @Volatile
    internal var ijkAvailabilityOverride: Boolean? = null

    /**
     * 测试/调试用：覆盖 [MaoPlayerNative.isNativeAvailable] 查询结果。null 走真实查询。
     */
    @Volatile
    internal var maoAvailabilityOverride: Boolean? = null

    // ==================== 协议 / 后缀 / 前缀常量 ====================

    /** IJK 专属协议 — IJK 可用时走 IJK，Media3 作为降级 */
    private val IJK_ONLY_PROTOCOLS = listOf("rtmp://", "rtsp://")

    /** IJK 专属后缀 — IJK 可用时走 IJK，Media3 作为降级 */
    private val IJK_ONLY_EXTENSIONS = listOf(".flv")

    /** ZQMF 源前缀 — IJK 可用时走 IJK，Media3 作为降级 */
    private val ZQMF_SCHEMES = listOf("zqmf://", "zqmfs://")

    /**
     * 判定是否允许强制 IJK 软解。
     *
     * 合格条件：
     *   1. allowedEngines 剔除 AUTO 后**包含 IJK**（或剔除后为空——空白名单按"全允许"语义放行）；
     *   2. IJK 原生库可用（由 [IjkBridge.isNativeAvailable] 返回，或走 [ijkAvailabilityOverride]）。
     */
    fun canForceSoftwareDecode(
        allowedEngines: Set<EngineType> = ConfigManager.getConfig().allowedEngines,
        ijkAvailable: Boolean = ijkAvailabilityOverride ?: IjkBridge.isNativeAvailable()
    ): Boolean {
        // Removing AUTO makes a set holding only AUTO count as empty. For example, {AUTO, MEDIA3}
        // becomes {MEDIA3}, so the result is false even when IJK is available.
        val normalized = allowedEngines.minus(EngineType.AUTO)
        return ijkAvailable && (normalized.isEmpty() || normalized.contains(EngineType.IJK))
    }

    /**
     * 选择引擎。
     *
     * @param cache             可选缓存接口，null 跳过缓存逻辑。
     * @param preferredEngine   用户偏好（AUTO=自动决策，MEDIA3/IJK/MAO=强制指定）
     * @param allowedEngines    用户白名单（默认取自 ConfigManager 配置）。剔除 AUTO 后为空集视为"全允许"。
     *                          决策结果若不在白名单里，按 MEDIA3 → IJK → MAO 顺序切到白名单内的第一个引擎。
     */
    fun select(
        context: Context,
        spec: GarlenexMediaSpec,
        cache: StrategyCache? = null,
        preferredEngine: EngineType = EngineType.AUTO,
        allowedEngines: Set<EngineType> = ConfigManager.getConfig().allowedEngines
    ): EngineChoice {
        // 1. 查询缓存
        val cachedStrategy: StrategyCache.Strategy? = if (cache != null && preferredEngine == EngineType.AUTO) {
            // The URL host is the CDN key, so every URL without a host shares the "unknown" entry.
            val uri = Uri.parse(spec.url)
            val cdnNode = uri.host ?: "unknown"
            cache.getStrategy(cdnNode, spec.vCodec, spec.width, spec.height)
        } else {
            // With no cache instance or a forced engine, the lookup is skipped entirely rather
            // than fetched and discarded.
            null
        }

        // 2. 评估缓存有效性
        val cacheLookup = evaluateCache(preferredEngine, cache != null, cachedStrategy, System.currentTimeMillis())

        // 3. 核心分发（可用缓存投喂 selectInternal，附 preferred 与缓存说明）
        val decision = selectInternal(context, spec, cacheLookup.usable, preferredEngine).copy(
            preferred = preferredEngine,
            cacheNote = cacheLookup.note
        )

        // 4. 白名单过滤：决策结果必须在 allowedEngines 内
        return applyAllowedEngines(decision, allowedEngines)
    }

    /**
     * Rules run in a fixed order and the first match returns, so moving a rule changes which
     * inputs reach the rules after it.
     */
    private fun selectInternal(
        context: Context,
        spec: GarlenexMediaSpec,
        cachedStrategy: StrategyCache.Strategy?,
        preferredEngine: EngineType
    ): EngineChoice {
        val url = spec.url
        val lowerUrl = url.lowercase(Locale.ROOT)
        val tier = getDeviceTier(context)
        val ijkAvailable = ijkAvailabilityOverride ?: IjkBridge.isNativeAvailable()

        // A usable cached strategy beats every later rule, including 4K protection. Its fallback
        // is recomputed from current IJK availability, not taken from the cache.
        if (preferredEngine == EngineType.AUTO && cachedStrategy != null) {
            return EngineChoice(
                cachedStrategy.engineType,
                getAvailableFallbackEngine(cachedStrategy.engineType),
                "hit_strategy_cache",
                cachedStrategy.codecMode
            )
        }

        // 4K 及以上片源在非高配设备上优先 IJK
        if (preferredEngine == EngineType.AUTO && (spec.width >= 3840 || spec.height >= 2160) && tier != DeviceTier.HIGH) {
            // Either dimension alone triggers this rule. For example, 3840x1600 on a MID device
            // with IJK present gives IJK with a MEDIA3 fallback.
            return if (ijkAvailable) {
                EngineChoice(EngineType.IJK, EngineType.MEDIA3, "high_res_protection")
            } else {
                EngineChoice(EngineType.MEDIA3, null, "high_res_protection_ijk_unavailable")
            }
        }

        // Forced choices get no fallback and do not check native availability, so a forced IJK is
        // returned even when its library is absent.
        if (preferredEngine == EngineType.IJK) {
            return EngineChoice(EngineType.IJK, null, "user_forced_ijk")
        }
        if (preferredEngine == EngineType.MEDIA3) {
            return EngineChoice(EngineType.MEDIA3, null, "user_forced_media3")
        }
        if (preferredEngine == EngineType.MAO) {
            return EngineChoice(EngineType.MAO, null, "user_forced_mao_preview")
        }

        // ZQMF is checked before the protocol and suffix rules. Without IJK these URLs fall
        // through to the DRM, MAO and default rules.
        if (ZQMF_SCHEMES.any { lowerUrl.startsWith(it) } && ijkAvailable) {
            return EngineChoice(EngineType.IJK, EngineType.MEDIA3, "zqmf_source")
        }

        if (ijkAvailable) {
            if (IJK_ONLY_PROTOCOLS.any { lowerUrl.startsWith(it) }) {
                return EngineChoice(EngineType.IJK, EngineType.MEDIA3, "rtmp_protocol")
            }
            // The query is stripped before the suffix test, so "a.flv?t=1" is checked as "a.flv".
            // This test uses lowerUrl, not url.
            if (IJK_ONLY_EXTENSIONS.any { lowerUrl.substringBefore("?").endsWith(it) }) {
                // A fragment is not stripped, so "a.flv#x" does not match this rule.
                return EngineChoice(EngineType.IJK, EngineType.MEDIA3, "flv_format")
            }
        }

        if (spec.drmToken != null) {
            // DRM content stays on MEDIA3 and returns before the MAO rule is reached.
            return EngineChoice(EngineType.MEDIA3, if (ijkAvailable) EngineType.IJK else null, "drm_content")
        }

        if (maoSupports(spec)) {
            // MAO is chosen on every tier; the tier only changes the reason tag.
            val reason = if (tier == DeviceTier.LOW) "low_end_mao" else "mao_default"
            return EngineChoice(EngineType.MAO, EngineType.MEDIA3, reason)
        }

        // Default path when no earlier rule matched; IJK is the fallback only when its library is
        // available.
        return EngineChoice(EngineType.MEDIA3, if (ijkAvailable) EngineType.IJK else null, "fastest_ttff_choice")
    }

    /**
     * 白名单过滤：剔除 AUTO 后为空则原样返回；主引擎在白名单内时仅清理不在白名单内的降级引擎；
     * 否则按 MEDIA3 → IJK → MAO 顺序取白名单内第一个引擎替换，并在 reason 后追加 `+whitelist_<engine>`。
     */
    internal fun applyAllowedEngines(choice: EngineChoice, allowed: Set<EngineType>): EngineChoice {
        val normalized = allowed.minus(EngineType.AUTO)
        // An empty whitelist returns the same instance, so cacheNote, preferred and reason pass
        // through unchanged.
        if (normalized.isEmpty()) {
            return choice
        }
        if (normalized.contains(choice.primary)) {
            val fallback = choice.fallback?.takeIf { normalized.contains(it) }
            // When the fallback survives filtering, or was already null, the original object is
            // returned unchanged.
            if (fallback == choice.fallback) {
                return choice
            }
            return choice.copy(fallback = fallback)
        }
        // first cannot throw here, because after removing AUTO a non-empty set must hold MEDIA3,
        // IJK or MAO, the only other values the exhaustive when below handles.
        val replacement = listOf(EngineType.MEDIA3, EngineType.IJK, EngineType.MAO).first { normalized.contains(it) }
        val availableFallback = getAvailableFallbackEngine(replacement)
        // The new fallback is kept only if it is whitelisted and differs from the replacement. For
        // example, with allowed {MAO} and choice IJK/MEDIA3 "flv_format", the result is MAO with
        // no fallback and reason "flv_format+whitelist_mao".
        val replacementFallback = if (availableFallback != null && normalized.contains(availableFallback) &&
            availableFallback != replacement
        ) availableFallback else null
        return EngineChoice(
            replacement,
            replacementFallback,
            choice.reason + "+whitelist_" + replacement.name.lowercase(Locale.ROOT),
            choice.cachedCodecMode,
            choice.preferred,
            choice.cacheNote
        )
    }

    /**
     * 缓存判定结果：usable=可直接复用的策略（或 null），note=审计说明。
     */
    internal data class CacheLookup(
        val usable: StrategyCache.Strategy?,
        val note: String
    )

    /**
     * 缓存判定纯函数。
     * 入参 [hasCache] 只表示是否传入了缓存实例；时间 [nowMs] 由调用方显式传入。
     */
    internal fun evaluateCache(
        preferredEngine: EngineType,
        hasCache: Boolean,
        cachedStrategy: StrategyCache.Strategy?,
        nowMs: Long
    ): CacheLookup = when {
        /**
         * Branch order matters: a missing cache is reported before a forced engine, and a forced
         * engine before a miss.
         */
        !hasCache -> CacheLookup(null, "no_cache")
        preferredEngine != EngineType.AUTO -> CacheLookup(null, "skipped_forced")
        cachedStrategy == null -> CacheLookup(null, "miss")
        // 忽略以 IJK 为 primary 记录的缓存策略
        cachedStrategy.engineType == EngineType.IJK && cachedStrategy.note == "primary" ->
            CacheLookup(null, "ignored_ijk_selector_choice(savedAtMs=${cachedStrategy.savedAtMs})")
        /**
         * A savedAtMs of zero or less is reported as legacy with no age; otherwise the age is
         * shown in whole minutes.
         */
        !StrategyCache.isUsable(cachedStrategy, nowMs) -> {
            val engineName = cachedStrategy.engineType.name
            val file = if (cachedStrategy.savedAtMs <= 0L) {
                "expired_legacy_no_timestamp(engine=$engineName)"
            } else {
                // Integer division truncates; for example, 150000 ms gives ageMin=2.
                val ageMin = (nowMs - cachedStrategy.savedAtMs) / 60_000L
                "expired(engine=$engineName,savedAtMs=${cachedStrategy.savedAtMs},ageMin=$ageMin,why=${cachedStrategy.note})"
            }
            CacheLookup(null, file)
        }
        else -> {
            val engineName = cachedStrategy.engineType.name
            // Hits without a positive timestamp are still reused and tagged "savedAtMs=legacy".
            val created = if (cachedStrategy.savedAtMs > 0L) {
                "savedAtMs=${cachedStrategy.savedAtMs},ageMin=${(nowMs - cachedStrategy.savedAtMs) / 60_000L},why=${cachedStrategy.note}"
            } else "savedAtMs=legacy"
            CacheLookup(cachedStrategy, "hit(engine=$engineName,$created)")
        }
    }

    /**
     * 返回"对方引擎"——当 [current] 失败时用作 fallback 目标。
     *
     * 降级链：
     * - MAO  → MEDIA3
     * - IJK  → MEDIA3
     * - MEDIA3 → IJK
     * - AUTO → IJK
     */
    fun getFallbackEngine(current: EngineType): EngineType = when (current) {
        // MAO never appears as a fallback, so it can only be reached as a primary.
        EngineType.MAO -> EngineType.MEDIA3
        EngineType.IJK -> EngineType.MEDIA3
        EngineType.MEDIA3 -> EngineType.IJK
        EngineType.AUTO -> EngineType.IJK
    }

    /** 同 [getFallbackEngine]，但 IJK 不可用时返回 null。 */
    fun getAvailableFallbackEngine(current: EngineType): EngineType? {
        val fallback = getFallbackEngine(current)
        // Only IJK is checked for availability; every other fallback is returned as is.
        if (fallback == EngineType.IJK && !(ijkAvailabilityOverride ?: IjkBridge.isNativeAvailable())) {
            return null
        }
        return fallback
    }

    /** 读取（并缓存）当前设备等级。 */
    fun getDeviceTier(context: Context): DeviceTier {
        // After the first call the context is ignored and the stored tier is returned.
        cachedTier?.let { return it }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val info = ActivityManager.MemoryInfo()
        // If the service is unavailable, info keeps its default totalMem, so classification sees
        // that value instead of real RAM.
        manager?.getMemoryInfo(info)
        // Dividing by 1048576 converts bytes to MB.
        val tier = classifyTier(info.totalMem / 1048576L, Runtime.getRuntime().availableProcessors())
        cachedTier = tier
        return tier
    }

    /**
     * 设备等级分类。
     * [LowEndDeviceProtector.classifyTier] 判为 LOW / ULTRA_LOW 时视为 LOW；
     * 否则 RAM ≥ 7.5GB 且核心数 ≥ 8 视为 HIGH，其余为 MID。
     */
    internal fun classifyTier(totalRamMb: Long, availableCores: Int): DeviceTier {
        return when (LowEndDeviceProtector.classifyTier(totalRamMb, availableCores)) {
            // Example: 7680 MB and 8 cores gives exactly 7.5 GB, which is HIGH unless the
            // protector rates it LOW or ULTRA_LOW; 7679 MB gives MID.
            LowEndDeviceProtector.DeviceTier.LOW, LowEndDeviceProtector.DeviceTier.ULTRA_LOW -> DeviceTier.LOW
            else -> if (totalRamMb / 1024.0 >= 7.5 && availableCores >= 8) DeviceTier.HIGH else DeviceTier.MID
        }
    }

    /**
     * MAO 是否支持该片源：MAO 原生库可用、无 DRM，且视频编码为空或属于 H.264/AVC、H.265/HEVC。
     */
    fun maoSupports(spec: GarlenexMediaSpec): Boolean {
        val maoAvailable = maoAvailabilityOverride ?: MaoPlayerNative.isNativeAvailable()
        if (!maoAvailable || spec.drmToken != null) {
            return false
        }
        // A null or blank codec becomes empty and counts as supported. Substring matching lets
        // strings like "avc1.64001f" qualify.
        val codec = spec.vCodec?.trim()?.lowercase(Locale.ROOT) ?: ""
        return codec.isEmpty() || codec.contains("h264") || codec.contains("avc") ||
            codec.contains("h265") || codec.contains("hevc")
    }
}
