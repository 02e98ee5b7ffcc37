/*
 * Provides one shared OkHttpClient and a factory for HttpURLConnection, both going direct with no
 * proxy and, once host pins are set, both checking the server's public key against those pins.
 * OkHttp gets a CertificatePinner. HTTPS connections from openConnection get a TLS socket factory
 * that trusts the system CAs, plus PinningHostnameVerifier, which compares SHA-256 hashes of the
 * peer chain's public keys with the pins. pinnedHosts, the cached client, the socket factory and
 * the trust manager are shared volatile state. updatePins swaps the map and rebuilds under the
 * object lock, so clients and connections created after the call use the new pins.
 */
package com.garlenex.player.net

import android.util.Base64
import android.util.Log
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CertificatePinner
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

/**
 * 安全网络请求客户端。
 *
 * 功能：
 * 1. 证书绑定 (Certificate Pinning)
 *    - CertificatePinner（OkHttp 路径）
 *    - 自定义 SSLSocketFactory + HostnameVerifier（HttpURLConnection 路径）
 *
 * 2. 统一 OkHttpClient
 *    - NO_PROXY
 *    - 统一的连接池/超时配置
 */
object SecureNetworkClient {

    private const val TAG = "[zhuque][ssl]"

    // ─── 证书绑定配置 ───────────────────────────────────────────

    @Volatile
    private var pinnedHosts: Map<String, List<String>> = emptyMap()

    /** 证书绑定是否启用 */
    @Volatile
    private var _pinningEnabled: Boolean = true
    val pinningEnabled: Boolean get() = _pinningEnabled

    // ─── OkHttp 客户端（单例） ──────────────────────────────────

    @Volatile
    private var cachedOkHttpClient: OkHttpClient? = null

    // 自定义 SSLSocketFactory（基于 X509TrustManager）
    @Volatile
    private var sslSocketFactory: SSLSocketFactory? = null

    /**
     * Set together with sslSocketFactory and cleared with it; openConnection uses it to check that
     * the factory is ready.
     */
    @Volatile
    private var trustManager: X509TrustManager? = null

    val okHttpClient: OkHttpClient
        get() = cachedOkHttpClient ?: synchronized(this) {
            cachedOkHttpClient ?: buildOkHttpClient().also { cachedOkHttpClient = it }
        }

    /**
     * Keeps up to 4 idle connections for 30 seconds. pinnedHosts is read only at build time, so
     * later pin changes apply only through rebuildClients.
     */
    private fun buildOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectionPool(ConnectionPool(4, 30, TimeUnit.SECONDS))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .proxy(Proxy.NO_PROXY)

        if (_pinningEnabled && pinnedHosts.isNotEmpty()) {
            // A host may carry several pins; OkHttp accepts the connection when any one of them
            // matches the chain.
            val certificatePinner = CertificatePinner.Builder().let { pinnerBuilder ->
                for ((hostname, pins) in pinnedHosts) {
                    for (pin in pins) {
                        pinnerBuilder.add(hostname, pin)
                    }
                }
                pinnerBuilder.build()
            }
            builder.certificatePinner(certificatePinner)
        }

        return builder.build()
    }

    /**
     * Built lazily with the same double-checked pattern, capturing whatever pinnedHosts holds at
     * that moment.
     */
    private fun getOrCreateSSLSocketFactory(): SSLSocketFactory {
        return sslSocketFactory ?: synchronized(this) {
            sslSocketFactory ?: run {
                val pinningTrustManager = PinningTrustManager(pinnedHosts)
                trustManager = pinningTrustManager

                val sslContext = SSLContext.getInstance("TLS")
                // No key managers means no client certificate; a null SecureRandom lets the
                // provider choose its default.
                sslContext.init(null, arrayOf<TrustManager>(pinningTrustManager), null)
                sslContext.socketFactory.also { sslSocketFactory = it }
            }
        }
    }

    /**
     * Clearing the factory makes the next HTTPS openConnection build a new one. The OkHttp client
     * is rebuilt at once, so the getter returns it. Connections and clients already handed out
     * keep their old settings.
     */
    private fun rebuildClients() {
        synchronized(this) {
            sslSocketFactory = null
            trustManager = null
            cachedOkHttpClient = buildOkHttpClient()
        }
    }

    // ─── HttpURLConnection 兼容接口 ─────────────────────────────

    /**
     * 打开一条 HTTP 连接，默认使用 NO_PROXY；启用证书绑定时注入绑定的 SSLSocketFactory 与 HostnameVerifier。
     * 如果还有地方直接用 URL.openConnection()，迁移到这里即可获得统一的 SSL 和代理行为。
     */
    fun openConnection(
        urlStr: String,
        useSystemProxy: Boolean = false,
        requirePinning: Boolean = false,
    ): HttpURLConnection {
        val url = URL(urlStr)
        // Checks only the map. A malformed URL has already thrown from URL() above, before this
        // check runs.
        if (requirePinning && pinnedHosts.isEmpty()) {
            throw IllegalStateException(
                "SSL Pinning required but not configured. Call SecureNetworkClient.configure() before making ZQMF requests."
            )
        }
        // With useSystemProxy the platform's proxy selection applies; otherwise the connection
        // always goes direct.
        val conn = if (useSystemProxy) {
            url.openConnection()
        } else {
            url.openConnection(Proxy.NO_PROXY)
        } as HttpURLConnection
        // Plain HTTP connections, and HTTPS when no pins are set, are returned with platform
        // defaults.
        if (conn is HttpsURLConnection && pinningEnabled && pinnedHosts.isNotEmpty()) {
            val sf = getOrCreateSSLSocketFactory()
            // If a concurrent updatePins cleared trustManager after the factory was fetched, the
            // connection keeps platform defaults.
            if (trustManager != null) {
                conn.sslSocketFactory = sf
                // The verifier is built per connection from the map current at this call.
                conn.hostnameVerifier = PinningHostnameVerifier(pinnedHosts)
            }
        }
        return conn
    }

    // ─── 运行时更新证书绑定指纹 ──────────────────────────────
    /**
     * 运行时更新 TLS 证书绑定指纹。
     * OkHttp 客户端会随指纹更新而重建。
     *
     * 传入空 map 将被忽略。
     */
    fun updatePins(pins: Map<String, List<String>>) {
        // An empty map never clears existing pins, so once set they can only be replaced with
        // another non-empty set.
        if (pins.isEmpty()) {
            Log.w(TAG, "Ignoring empty pin update")
            return
        }
        pinnedHosts = pins
        rebuildClients()
        Log.d(TAG, "SSL pins updated for ${pins.size} host(s)")
    }

    // ─── 自定义 TrustManager ──────────────────────────────────

    /**
     * 自定义 TrustManager：委托系统默认 X509TrustManager 校验。
     */
    class PinningTrustManager(
        private val pins: Map<String, List<String>>,
    ) : X509TrustManager {

        /**
         * The first X509TrustManager from the default factory. Initialising with a null KeyStore
         * selects the system CA store, and first() throws if the platform offers none.
         */
        private val defaultTrustManager: X509TrustManager

        init {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            defaultTrustManager = factory.trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        /**
         * The chain is checked only against the system CAs here; the pin comparison runs later, in
         * PinningHostnameVerifier.
         */
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            // 默认证书验证
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }
    }

    // ─── 主机名验证器 ────────────────────────────────────────────

    /**
     * 自定义 HostnameVerifier：
     * - 先执行默认主机名验证
     * - 如果当前主机有绑定 hashes，验证证书链中是否有证书公钥的 SHA-256 在列表中
     */
    class PinningHostnameVerifier(
        private val pins: Map<String, List<String>>,
    ) : HostnameVerifier {

        private val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

        /**
         * Standard hostname matching must pass first. A host with no matching pattern is then
         * accepted without a pin check.
         */
        override fun verify(hostname: String, session: SSLSession): Boolean {
            // 1. 默认主机名验证
            if (!defaultVerifier.verify(hostname, session)) {
                Log.w(TAG, "Hostname verification failed for $hostname")
                return false
            }

            // 2. 证书绑定（如果有配置）
            val pinsForHost = findPinsForHost(hostname) ?: return true // 没有配置绑定则放行

            // peerCertificates throws when the peer was not verified; that case is rejected
            // instead of skipping the pin check.
            val peerCertificates: Array<Certificate> = try {
                session.peerCertificates
            } catch (e: Exception) {
                Log.w(TAG, "Cannot get peer certificates for $hostname")
                return false
            }

            // Every certificate in the chain is tried, leaf and intermediates alike, and one match
            // is enough. The hash covers the key's X.509 encoding, giving the "sha256/..." form
            // OkHttp uses.
            for (certificate in peerCertificates) {
                if (certificate is X509Certificate) {
                    val hash = sha256(certificate.publicKey.encoded)
                    if (pinsForHost.contains("sha256/$hash")) {
                        return true
                    }
                }
            }

            Log.e(TAG, "Certificate pinning failed for $hostname — no matching pin found")
            return false
        }

        /**
         * 查找匹配的主机 pins。支持通配符模式（如 *.example.com）。
         */
        private fun findPinsForHost(hostname: String): List<String>? {
            // The first pattern that matches, in the map's iteration order, wins, even if a later
            // exact entry also matches.
            for ((pattern, pinList) in pins) {
                if (matchesHostPattern(pattern, hostname)) {
                    return pinList
                }
            }

            return null
        }

        /**
         * NO_WRAP leaves no line breaks or trailing newline, so the text compares equal to the
         * stored pin.
         */
        private fun sha256(input: ByteArray): String {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(input)
            return Base64.encodeToString(hash, Base64.NO_WRAP)
        }
    }

    /**
     * 通配符主机名匹配。支持 *.example.com 匹配 sub.example.com / api.example.com。
     */
    internal fun matchesHostPattern(pattern: String, hostname: String): Boolean {
        // Example: "*.example.com" gives ".example.com". "api.example.com" and "a.b.example.com"
        // match, while "example.com" does not, since it lacks the leading dot.
        if (pattern == hostname) return true
        if (pattern.startsWith("*.")) {
            val domain = pattern.substring(1) // .example.com
            return hostname.endsWith(domain) && hostname.contains('.')
        }
        return false
    }
}
