/*
 * Holds the SDK config as one volatile reference that readers take without locking and that
 * applyConfig replaces whole, persisting it through the injected writer and passing it to
 * P2pManager. merge derives a new config from a loosely typed map without touching the current
 * one, and verifySignature checks a hex HMAC-SHA256 over the raw JSON.
 */
package com.garlenex.player.config

import com.garlenex.player.engine.EngineType
import com.garlenex.player.internal.CryptoUtils
import com.garlenex.player.p2p.P2pManager
import java.security.MessageDigest

/**
 * 配置管理器。
 *
 * 单例访问。currentConfig 通过 @Volatile 实现无锁读取。
 */
object ConfigManager {

    /**
     * Assigned only in applyConfig and initLocalCache, and each assignment swaps in a whole
     * object, so a reader never sees a half-updated config.
     */
    @Volatile
    private var currentConfig: SdkConfig = SdkConfig.defaults()

    private var localCacheReader: (() -> SdkConfig?)? = null

    /**
     * Null until initLocalCache runs, so earlier applyConfig calls persist nothing.
     */
    private var localCacheWriter: ((SdkConfig) -> Unit)? = null

    /**
     * HMAC 签名密钥，取自当前配置。
     * 如果密钥为空，verifySignature 返回 false。
     */
    private val signingKey: ByteArray?
        get() = currentConfig.signingKey

    /**
     * 全量替换当前配置，写入本地缓存并通知 P2P 模块。
     */
    fun applyConfig(newConfig: SdkConfig) {
        // Assigned first, so readers already see the new config if the writer or P2pManager then
        // throws, and such exceptions reach the caller.
        currentConfig = newConfig
        // 持久化到本地缓存
        localCacheWriter?.invoke(newConfig)
        P2pManager.applyConfig(newConfig)
    }

    /**
     * 获取当前配置快照。单次 volatile 读取，无锁。
     */
    @get:JvmName("config")
    val config: SdkConfig
        get() = currentConfig

    /**
     * Same read as the config property; the JvmName on that getter keeps it from clashing with
     * this function on the JVM.
     */
    fun getConfig(): SdkConfig = currentConfig

    /**
     * 注入本地缓存的 reader 和 writer。
     *
     * @param reader 从本地缓存读取已持久化的配置
     * @param writer 将新配置写入本地缓存（持久化）
     */
    fun initLocalCache(reader: () -> SdkConfig?, writer: (SdkConfig) -> Unit) {
        // A config returned by the reader replaces the current one directly, skipping the writer
        // and P2pManager, even if applyConfig already ran.
        localCacheReader = reader
        localCacheWriter = writer

        // 立即尝试从本地缓存恢复上次的配置
        reader()?.let { currentConfig = it }
    }

    /**
     * 根据 Map 合并配置。
     *
     * 合并语义：类型匹配的新值才覆盖，否则保留旧值；featureFlags 与旧值合并。
     */
    fun merge(base: SdkConfig, updates: Map<String, Any?>): SdkConfig {
        // Each recognised key yields a copy of the accumulator, so base is untouched, and null or
        // mistyped values keep the old field. The List casts check only the List type, not its
        // elements. Example: {abrSafetyFactor: 2, featureFlags: {x: true}} gives 2.0f and adds or
        // overwrites x while keeping other flags.
        return updates.entries.fold(base) { acc, (key, value) ->
            when (key) {
                "antidebugEnabled" -> acc.copy(antidebugEnabled = (value as? Boolean) ?: acc.antidebugEnabled)
                "metricsReportPath" -> acc.copy(metricsReportPath = (value as? String) ?: acc.metricsReportPath)
                "keyAcquirePath" -> acc.copy(keyAcquirePath = (value as? String) ?: acc.keyAcquirePath)
                "cdnDomains" -> acc.copy(cdnDomains = (value as? List<String>) ?: acc.cdnDomains)
                "deviceBlacklist" -> acc.copy(deviceBlacklist = (value as? List<String>) ?: acc.deviceBlacklist)
                "allowedEngines" -> acc.copy(allowedEngines = parseAllowedEngines(value) ?: acc.allowedEngines)
                "codecBlacklist" -> acc.copy(codecBlacklist = (value as? List<CodecBlacklistEntry>) ?: acc.codecBlacklist)
                "featureFlags" -> acc.copy(featureFlags = acc.featureFlags + ((value as? Map<String, Any?>) ?: emptyMap()))
                "honeypotDomains" -> acc.copy(honeypotDomains = (value as? List<String>) ?: acc.honeypotDomains)
                "noiseDomains" -> acc.copy(noiseDomains = (value as? List<String>) ?: acc.noiseDomains)
                "softwareSpeed" -> acc.copy(softwareSpeed = (value as? Boolean) ?: acc.softwareSpeed)
                "abrUpgradeThreshold" -> acc.copy(abrUpgradeThreshold = (value as? Number)?.toFloat() ?: acc.abrUpgradeThreshold)
                "abrDowngradeThreshold" -> acc.copy(abrDowngradeThreshold = (value as? Number)?.toFloat() ?: acc.abrDowngradeThreshold)
                "abrSafetyFactor" -> acc.copy(abrSafetyFactor = (value as? Number)?.toFloat() ?: acc.abrSafetyFactor)
                "configVersion" -> acc.copy(configVersion = (value as? String) ?: acc.configVersion)
                else -> acc  // 未知字段忽略
            }
        }
    }

    /**
     * 校验 config 签名（HMAC-SHA256，hex 输出），使用内部 signingKey。
     *
     * @param configJson config payload JSON 字符串
     * @param signature  HMAC-SHA256 签名
     * @return 签名是否合法；密钥为空或出错时返回 false
     */
    fun verifySignature(configJson: String, signature: String): Boolean {
        // A null key or any exception returns false rather than propagating.
        return try {
            val key = signingKey ?: return false
            // The JSON is hashed as UTF-8 exactly as received, and the hex must match the
            // signature byte for byte, letter case included.
            val computedHash = CryptoUtils.toHex(CryptoUtils.hmacSha256(key, configJson.toByteArray()))
            // 常量时间比较
            MessageDigest.isEqual(computedHash.toByteArray(), signature.toByteArray())
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 校验 config 签名（显式传入签名密钥）。
     */
    fun verifySignature(configJson: String, signature: String, key: ByteArray): Boolean {
        // Identical check, but with a caller-supplied key, so it does not depend on currentConfig.
        return try {
            val computedHash = CryptoUtils.toHex(CryptoUtils.hmacSha256(key, configJson.toByteArray()))
            // 常量时间比较
            MessageDigest.isEqual(computedHash.toByteArray(), signature.toByteArray())
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判断某个 feature flag 是否启用。
     */
    fun isFeatureEnabled(config: SdkConfig, feature: String): Boolean {
        // Only a stored Boolean true passes; the string "true", the number 1 or a missing key all
        // give false.
        return config.featureFlags[feature] == true
    }

    // ── 内部辅助 ────────────────────────────────────────────────────

    /**
     * 解析引擎白名单集合，只接受 EngineType 枚举值或其名称字符串（忽略大小写）。
     * 非集合输入返回 null。
     */
    private fun parseAllowedEngines(value: Any?): Set<EngineType>? {
        // Strings are trimmed and matched to enum names ignoring case, and other entries are
        // dropped. An all-unmatched collection therefore yields an empty set that still replaces
        // the old one, while a non-collection returns null.
        val collection = value as? Collection<*> ?: return null
        return collection.mapNotNull {
            when (it) {
                is EngineType -> it
                is String -> EngineType.values().find { e -> e.name.equals(it.trim(), ignoreCase = true) }
                else -> null
            }
        }.toSet()
    }

}
