/*
 * Keeps process-wide P2P state: an on/off flag taken from config, a lazily created engine, a host
 * gate and a cache of channel handles. channelFor checks the flag and the gate first. It then
 * hashes a canonical form of the URL, together with the mode and range size, into a channel id.
 * Finally it returns the cached handle for that id or opens one on the engine under a lock.
 * shutdown, which applyConfig also calls when the flag is off, clears the cache and drops the
 * engine, so the next channelFor builds a new engine from engineFactory.
 */
package com.garlenex.player.p2p

import android.util.Log
import com.garlenex.player.config.SdkConfig
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * P2P 的全局开关和 engine 实例持有者。
 *
 * [engineFactory] 为空或返回 null 时退化到 [StubP2pEngine]。
 */
internal object P2pManager {

    /** 总开关，由配置里的 `p2p_enabled` 特性开关写入。 */
    @Volatile
    private var enabled = false

    /**
     * engine 工厂。为空或返回 null 时退化到 [StubP2pEngine]。
     */
    @Volatile
    private var engineFactory: (() -> P2pEngineHandle?)? = null

    /**
     * Set inside channelFor under lock and cleared by shutdown, so a later channelFor creates it
     * again.
     */
    @Volatile
    private var engine: P2pEngineHandle? = null

    /**
     * Replaced as a whole by setResourceDomains and read without the lock in channelFor.
     */
    @Volatile
    private var hostGate: P2pHostGate = P2pHostGate.Unrestricted

    /** channelId → 句柄缓存。同一 channelId 复用同一个句柄。 */
    private val channels = ConcurrentHashMap<String, P2pChannelHandle>()
    /**
     * Shared by channelFor and shutdown, so opening a new channel never interleaves with clearing
     * the cache or dropping the engine.
     */
    private val lock = Any()

    fun applyConfig(config: SdkConfig) {
        // A missing key, or any value other than Boolean true, turns P2P off.
        enabled = config.featureFlags["p2p_enabled"] == true
        if (!enabled) shutdown()
    }

    /**
     * 拿该片段的 channel。未开启或 host 被拒时返回 null；
     * engine 打不开 channel 时返回并缓存 [StubP2pEngine.StubChannel]。
     */
    fun channelFor(url: String, mode: P2pMode, rangeSize: Long = 1024L * 1024L): P2pChannelHandle? {
        if (!enabled) return null
        // The gate is checked before the cache, so a host excluded later gets null even if its
        // channel is still cached.
        if (!hostGate.allows(url)) {
            Log.i("garlenex-p2p", "host 不在 P2P 白名单, 走源站: ${P2pHostGate.hostOf(url) ?: url}")
            return null
        }
        val id = channelId(url, mode, rangeSize)
        // 快路径：已经征过镖就直接返回（ConcurrentHashMap 读取无锁）。
        channels[id]?.let { return it }
        // 慢路径：首次征镖。失败时也缓存 StubChannel，一次会话不反复重试。
        synchronized(lock) {
            // Re-check after taking the lock, because another thread may have stored this id since
            // the fast-path read.
            channels[id]?.let { return it }
            // A null factory or a null result both fall back to StubP2pEngine, which is then kept
            // as the engine until shutdown.
            val e = engine ?: (engineFactory?.invoke() ?: StubP2pEngine).also { engine = it }
            val channel = try {
                e.openChannel(id)
            } catch (ex: Exception) {
                StubP2pEngine.StubChannel
            }
            channels[id] = channel
            return channel
        }
    }

    fun channelId(url: String, mode: P2pMode, rangeSize: Long): String {
        // The 16-byte MD5 digest becomes 32 lowercase hex characters, because %02x prints each
        // Byte as two unsigned digits, for example -1 as ff.
        val md = MessageDigest.getInstance("MD5").digest(seedOf(url, mode, rangeSize).toByteArray())
        return "zq1-" + md.joinToString("") { "%02x".format(it) }
    }

    /**
     * In HLS mode the same URL gives one id whatever rangeSize is, while in BYTE_RANGE mode each
     * rangeSize gives a different id.
     */
    internal fun seedOf(url: String, mode: P2pMode, rangeSize: Long): String {
        val canonical = canonicalizeUrl(url)
        return when (mode) {
            // HLS 段整段一个 seed；rangeSize 不参与。
            P2pMode.HLS -> "zqp2p-v1|hls|$canonical"
            // 字节范围把 rangeSize 计入 seed。
            P2pMode.BYTE_RANGE -> "zqp2p-v1|br|$rangeSize|$canonical"
        }
    }

    /**
     * 把播放地址归一化为规范 URL，使大小写 / 显式默认端口 / `#fragment` 不同的同一地址
     * 得到同一 channel。去掉 `#fragment`，scheme 与 host 统一小写，剥掉与 scheme 匹配的
     * 默认端口（http 80 / https 443）。保留 path / query 大小写与 IPv6 方括号，不解百分号编码。
     */
    fun canonicalizeUrl(url: String): String {
        val u = url.substringBefore('#')
        val sch = u.indexOf("://")
        // A URL without "://" only loses its fragment and is otherwise returned unchanged.
        if (sch < 0) return u
        val scheme = u.substring(0, sch).lowercase(Locale.ROOT)
        val rest = u.substring(sch + 3)
        // The authority ends at the first '/' or '?', and lastIndexOf('@') keeps a userinfo
        // containing '@' whole and unlowercased.
        val slash = rest.indexOfFirst { it == '/' || it == '?' }
        val authority = if (slash >= 0) rest.substring(0, slash) else rest
        val pathQuery = if (slash >= 0) rest.substring(slash) else ""
        val at = authority.lastIndexOf('@')
        val userinfo = if (at >= 0) authority.substring(0, at + 1) else ""
        val hostport = if (at >= 0) authority.substring(at + 1) else authority
        val colon = hostport.lastIndexOf(':')
        // 区分端口与 IPv6 冒号：端口段不含 ']' 才算显式端口。
        val hasPort = colon >= 0 && !hostport.substring(colon).contains(']')
        val host = (if (hasPort) hostport.substring(0, colon) else hostport).lowercase(Locale.ROOT)
        val port = if (hasPort) hostport.substring(colon + 1) else ""
        val explicitPort = if (port.isNotEmpty() && !(scheme == "http" && port == "80") && !(scheme == "https" && port == "443")) port else ""
        return buildString {
            append(scheme).append("://").append(userinfo).append(host)
            if (explicitPort.isNotEmpty()) append(':').append(explicitPort)
            append(if (pathQuery.isEmpty()) "/" else pathQuery)
        }
    }

    /** 资源域名白名单 setter。 */
    fun setResourceDomains(domains: List<String>?) {
        hostGate = P2pHostGate.of(domains)
    }

    /** 清空 channel 缓存并关闭 engine。 */
    fun shutdown() {
        synchronized(lock) {
            channels.clear()
            // Engine shutdown failures are swallowed, and the engine is still set to null.
            engine?.let { runCatching { it.shutdown() } }
            engine = null
        }
    }
}
