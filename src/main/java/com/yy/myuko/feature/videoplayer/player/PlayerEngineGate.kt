package com.yy.myuko.feature.videoplayer.player

/**
 * **引擎总闸**：从 app config 解析首选引擎与若干播放器旗标，并把当前生效引擎持久化到 [store]。
 *
 * 配置源 [configSource] 由调用方注入，gate 本身不依赖注入框架以保可测。
 */
class PlayerEngineGate(
    /** 当前 app config 快照；未就绪返回 null。 */
    private val configSource: suspend () -> Map<String, String>?,
    /** 本端 appId（解 `player.engine.app.<appId>.default`）。 */
    private val appIdProvider: () -> String,
    /** 引擎 token 的持久化缓存。 */
    private val store: EnginePreferenceStore,
    /** 配置与缓存都给不出引擎时的本地默认。 */
    private val localDefault: PreferredEngine = PreferredEngine.AUTO,
) {

    /**
     * 最近一次拉到的配置快照——只留 `player.engine.` 前缀项（[resolveFrom] 仅读它）。
     * @Volatile：[refresh] 整体替换、其它协程读取。
     */
    @Volatile
    private var snapshot: Map<String, String> = emptyMap()

    /**
     * `player.uhd.force_media3` 旗标（trim 后严格等于 `"1"` 才为真）。不参与 [resolveFrom]。
     * 默认 false。
     */
    @Volatile
    private var forceMedia3ForUhd: Boolean = false

    /**
     * `player.speed.software.enabled`（软件加速总开关，默认开）。
     * 仅 trim、小写后为 `"0"`/`"false"` 视为关；缺失、空串、其它任何值一律按开处理。
     */
    @Volatile
    private var softwareSpeedEnabled: Boolean = true

    /**
     * `player.direct_out.enabled`（直出总开关，默认开）。解析规则同 [softwareSpeedEnabled]。
     */
    @Volatile
    private var directOutEnabled: Boolean = true

    /**
     * `player.direct_out.watchdog_ms`（直出等待时长，ms）。仅 trim 后可解析为 Long 且在
     * `[300,10000]` 内的值生效；缺失或非法值一律回落 1000。
     */
    @Volatile
    private var directOutWatchdogMs: Long = DIRECT_OUT_WATCHDOG_DEFAULT_MS

    /** `player.direct_out.deny` 原串（未配置为 null）。 */
    @Volatile
    private var directOutDeny: String? = null

    /** `player.direct_out.allow_socs` 原串（未配置为 null）。 */
    @Volatile
    private var directOutAllowSocs: String? = null

    /** `player.direct_out.allow_models` 原串（未配置为 null）。 */
    @Volatile
    private var directOutAllowModels: String? = null

    /**
     * 从 [map] 解析引擎：先取 per-app 的 `player.engine.app.<appId>.default`，再取
     * `player.engine.default`。缺失/无法识别 → null。
     */
    private fun resolveFrom(map: Map<String, String>): PreferredEngine? =
        PreferredEngine.fromToken(map["player.engine.app.${appIdProvider()}.default"])
            ?: PreferredEngine.fromToken(map["player.engine.default"])

    /**
     * **当前生效**的引擎：配置快照优先 → [store] 缓存的 token（读失败视为无）→ [localDefault]。
     */
    fun currentPreferredEngine(): PreferredEngine {
        resolveFrom(snapshot)?.let { return it }
        // A throwing store read counts as no token, so the result falls to localDefault.
        val token = runCatching { store.loadToken() }.getOrNull()
        return PreferredEngine.fromToken(token) ?: localDefault
    }

    fun isMedia3ForcedForUhd(): Boolean = forceMedia3ForUhd

    fun isSoftwareSpeedEnabled(): Boolean = softwareSpeedEnabled

    fun isDirectOutEnabled(): Boolean = directOutEnabled

    fun directOutWatchdogMs(): Long = directOutWatchdogMs

    fun directOutAllowModels(): String? = directOutAllowModels

    fun directOutAllowSocs(): String? = directOutAllowSocs

    fun directOutDenyRules(): String? = directOutDeny

    /**
     * 拉取一次最新 app config，更新快照与各旗标，并把当前生效引擎写入 [store]。
     *
     * 配置未就绪（null）时什么都不做。配置能解析出引擎 → 存其小写名；配置非空但没有任何
     * `player.engine.` 项 → 存 `"auto"`。写入失败被吞掉，不影响本次刷新。
     */
    suspend fun refresh() {
        val map = configSource() ?: return
        // Replaced wholesale; an empty config map clears it, and currentPreferredEngine then falls
        // back to the store.
        snapshot = map.filterKeys { it.startsWith("player.engine.") }
        // " 1 " counts as true, but "true" or "yes" count as false.
        forceMedia3ForUhd = map["player.uhd.force_media3"]?.trim() == "1"
        softwareSpeedEnabled = parseSoftwareSpeedEnabled(map["player.speed.software.enabled"])
        // Reuses the software-speed rule, so direct out stays on unless the value is "0" or
        // "false".
        directOutEnabled = parseSoftwareSpeedEnabled(map["player.direct_out.enabled"])
        directOutDeny = map["player.direct_out.deny"]
        directOutAllowModels = map["player.direct_out.allow_models"]
        directOutAllowSocs = map["player.direct_out.allow_socs"]
        // For example, " 5000 " gives 5000, while "200", "20000" or "abc" all give 1000.
        directOutWatchdogMs = parseDirectOutWatchdogMs(map["player.direct_out.watchdog_ms"])

        // Both engine keys start with player.engine., so resolving from the filtered snapshot
        // matches resolving from map.
        val engine = resolveFrom(snapshot)
        if (engine != null) {
            runCatching { store.saveToken(engine.name.lowercase()) }
        } else if (map.isNotEmpty() && snapshot.isEmpty()) {
            // Reached only when config has entries but no player.engine. keys; engine keys holding
            // unrecognised tokens leave the stored token unchanged.
            runCatching { store.saveToken("AUTO".lowercase()) }
        }
    }

    companion object {
        /**
         * 开关解析：**仅 trim、小写后为 `"0"`/`"false"` → 关**；
         * 其余一律 → 开（缺失/空串/空白/非法值 = true）。
         */
        fun parseSoftwareSpeedEnabled(raw: String?): Boolean {
            // A null raw stays null here, so a missing key compares unequal to both and yields
            // true.
            val t = raw?.trim()?.lowercase()
            return t != "0" && t != "false"
        }

        /** `player.direct_out.watchdog_ms` 合法下界 ms。 */
        private const val DIRECT_OUT_WATCHDOG_MIN_MS = 300L

        /** `player.direct_out.watchdog_ms` 合法上界 ms。 */
        private const val DIRECT_OUT_WATCHDOG_MAX_MS = 10000L

        /** 缺失或非法时的默认 watchdog ms。 */
        private const val DIRECT_OUT_WATCHDOG_DEFAULT_MS = 1000L

        /**
         * `player.direct_out.watchdog_ms` 解析：trim 后可解析且在合法区间内才生效，
         * 缺失、非数字或越界一律回落 [DIRECT_OUT_WATCHDOG_DEFAULT_MS]。
         */
        fun parseDirectOutWatchdogMs(raw: String?): Long =
            raw?.trim()?.toLongOrNull()
                ?.takeIf { it in DIRECT_OUT_WATCHDOG_MIN_MS..DIRECT_OUT_WATCHDOG_MAX_MS }
                ?: DIRECT_OUT_WATCHDOG_DEFAULT_MS
    }
}
