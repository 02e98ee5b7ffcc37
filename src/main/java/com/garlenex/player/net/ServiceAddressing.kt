/*
 * Resolves service endpoint URLs through native addressing calls, always returning something
 * usable: the native result or the caller's fallback. The query inputs come from ConfigManager, or
 * from empty strings when the native library reports a built-in config. If neither is present,
 * lookups skip native entirely. Main-thread calls never reach the lookup: they return the fallback
 * and start a background daemon thread that warms the lookup. Results are validated by isUsable
 * and trimmed by normalize. mmtlsEndpoint turns the result into a WebSocket URL, and
 * mmtlsL4HostPort parses host and port. The shared state is the lazily probed hasEmbedded flag and
 * a once-only warning flag.
 */
package com.garlenex.player.net

import android.os.Looper
import android.util.Log
import com.garlenex.player.config.ConfigManager
import com.garlenex.player.engine.mao.MaoPlayerNative
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 基于 MaoPlayer native 寻址的端点发现封装。
 *
 * 配置来自 [ConfigManager]（`addressingInitConfigB64` + `addressingAppId`，后者为空时用 `appId`）；
 * 都未配置时若 .so 内置了开局配置则走内置配置，否则寻址整块跳过，调用方使用 fallback。
 */
object ServiceAddressing {

    /**
     * 端点 scheme 白名单。
     */
    private val ALLOWED_SCHEMES = setOf("http", "https", "ws", "wss")

    /**
     * 探测 .so 里是否内置了有效开局配置，首次访问时计算并缓存；native 异常按 false 处理。
     */
    private val hasEmbedded: Boolean by lazy {
        // The lazy delegate is synchronized, so the native probe runs at most once. runCatching
        // also turns errors such as UnsatisfiedLinkError into false.
        runCatching { MaoPlayerNative.nativeAddressingIsReady() }.getOrDefault(false)
    }

    /**
     * WARN 闸：未配置且 .so 无内置配置这一态只 WARN 一次。
     */
    private val warnedUnconfigured = AtomicBoolean(false)

    /**
     * 解析 [service] 的可用地址，不抛，失败回落 [fallback]：
     * 1. 未配置且无内置配置 → [fallback]。
     * 2. 主线程 → 回落 [fallback]，并后台预热供后续用。
     * 3. 其他线程 → 调 JNI 取端点；返回值不可用或调用失败都回落 [fallback]。
     */
    fun endpoint(service: String, fallback: String): String {
        val ctl = configured() ?: return fallback
        val (sre, appId) = ctl
        // The native lookup is never run on the main thread; the caller gets the fallback right
        // away and warmUp queries in the background.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            warmUp(service)
            Log.w("[zhuque][addressing]", "主线程查询 $service, 本次用 fallback 并后台预热")
            return fallback
        }
        return try {
            val resolved = MaoPlayerNative.nativeAddressingEndpoint(sre, appId, service)
            // isUsable(null) is false, so the !! is only reached with a non-null value.
            if (isUsable(resolved)) normalize(resolved!!)
            else {
                if (resolved != null) {
                    Log.w("[zhuque][addressing]", "寻址返回不可用的 $service 地址, 退回 fallback: $resolved")
                }
                fallback
            }
        } catch (t: UnsatisfiedLinkError) {
            Log.w("[zhuque][addressing]", "addressing 未编入 .so — ${t.message}")
            fallback
        } catch (t: Throwable) {
            Log.w("[zhuque][addressing]", "寻址查询 $service 失败 — ${t.message}")
            fallback
        }
    }

    /**
     * 返回用于查询的 (sre, appId)：
     * - 控制面已配 → 用它。
     * - 控制面未配但 .so 内置了开局配置（[hasEmbedded]）→ 返回 ("","")。
     * - 都没有 → null 并一次性 WARN。
     */
    private fun configured(): Pair<String, String>? {
        val cfg = ConfigManager.config
        val sre = cfg.addressingInitConfigB64
        // Both values must be non-blank. Example: sre set but both app ids blank means
        // control-plane config is treated as missing.
        val appId = cfg.addressingAppId.ifBlank { cfg.appId }
        if (sre.isNotBlank() && appId.isNotBlank()) return sre to appId
        // 控制面未配：若 .so 内置了有效开局配置，传空给 JNI 走内置配置。
        return if (hasEmbedded) "" to "" else null.also {
            if (warnedUnconfigured.compareAndSet(false, true)) {
                Log.w(
                    "[zhuque][addressing]",
                    "寻址未配置且 .so 里没有内置开局配置 — 寻址整块跳过。native=${
                        runCatching { MaoPlayerNative.isNativeAvailable() }.getOrDefault(false)
                    }"
                )
            }
        }
    }

    /**
     * 取指定协议 endpoint（"tcp" / "mmtls"），失败返回 null。
     */
    private fun tryProto(sre: String, appId: String, proto: String): String? = try {
        // The service name is fixed to "maoplayer"; only the protocol varies.
        MaoPlayerNative.nativeAddressingEndpointProto(sre, appId, "maoplayer", proto)
    } catch (t: Throwable) {
        Log.w("[zhuque][addressing]", "寻址取 $proto 端点失败 — ${t.message}")
        null
    }

    /**
     * 后台预热：对每个 [services] 查询一次端点，失败忽略。
     */
    private fun runWarmUp(services: Array<out String>, sre: String, appId: String) {
        // Results are discarded, and each failure is swallowed so one service does not stop the
        // rest.
        for (s in services) runCatching { MaoPlayerNative.nativeAddressingEndpoint(sre, appId, s) }
        // 顺带刷新密钥，失败忽略。
        runCatching { MmtlsKeyProvisioning.refresh() }
    }

    /**
     * mmtls 端点（ws/wss）：取 maoplayer 端点并转为 WebSocket URL，取不到时回落 [fallback]。
     */
    fun mmtlsEndpoint(path: String, fallback: String): String {
        // Passing "" as fallback makes failure detectable: any usable endpoint still has a scheme
        // and host after normalize, so it is never empty.
        val base = endpoint("maoplayer", "")
        if (base.isEmpty()) return fallback
        return toWebSocketUrl(base, path)
    }

    /**
     * 取 mmtls L4 线路的 host:port：先取 proto="mmtls" 端点，失败回落 proto="tcp"。
     * 未配置、主线程调用（此时后台预热）或解析失败时返回 null。
     */
    fun mmtlsL4HostPort(): Pair<String, Int>? {
        val (sre, appId) = configured() ?: return null
        if (Looper.myLooper() == Looper.getMainLooper()) { warmUp("maoplayer"); return null }
        val endpoint = (tryProto(sre, appId, "mmtls") ?: tryProto(sre, appId, "tcp"))
            ?.takeIf { it.isNotBlank() } ?: return null
        // host:port 解析（scheme 可选，剥 path）
        val hp = endpoint.substringAfter("://", endpoint).substringBefore('/')
        val host = hp.substringBefore(':').trim()
        val port = hp.substringAfter(':').toIntOrNull() ?: return null
        if (host.isEmpty() || port !in 1..65535) return null
        return host to port
    }

    /** 端点串去首尾空白 + 末尾 '/'。 */
    internal fun normalize(endpoint: String): String =
        endpoint.trim().trimEnd('/')

    /** http(s) → ws(s) 并拼 path；已包含 path 时不再拼。 */
    internal fun toWebSocketUrl(base: String, path: String): String {
        var ws = normalize(base)
        when {
            ws.startsWith("https://") -> ws = "wss://" + ws.substring(8)
            ws.startsWith("http://") -> ws = "ws://" + ws.substring(7)
        }
        return if (ws.contains(path)) ws else ws + path
    }

    /** 端点串是否可安全用作下游 URL 前缀：非空 + scheme 白名单 + 有 host。 */
    internal fun isUsable(endpoint: String?): Boolean {
        val s = endpoint?.trim().orEmpty()
        if (s.isEmpty()) return false
        // The return inside let exits isUsable itself, rejecting strings with no "://" or with
        // nothing before it.
        val scheme = s.indexOf("://").let { if (it <= 0) return false else s.substring(0, it).lowercase() }
        if (scheme !in ALLOWED_SCHEMES) return false
        val rest = s.substring(s.indexOf("://") + 3)
        val authority = rest.substringBefore('/').substringBefore(':')
        return authority.isNotEmpty()
    }

    /**
     * 后台预热：若未配置则什么都不做，否则起守护线程预热 [services]（为空时预热 "maoplayer"）。
     */
    fun warmUp(vararg services: String) {
        // Configuration is read on the caller's thread and captured for the worker. Every call
        // starts a new daemon thread, so warm-ups do not keep the process alive.
        val (sre, appId) = configured() ?: return
        val target = if (services.isEmpty()) arrayOf("maoplayer") else services
        Thread({ runWarmUp(target, sre, appId) }, "zq-addressing-warm").apply { isDaemon = true }.start()
    }

}
