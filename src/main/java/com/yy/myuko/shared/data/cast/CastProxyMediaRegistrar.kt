package com.yy.myuko.shared.data.cast

import com.yy.myuko.feature.cast.proxy.CastProxyServer
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastTargetMedia
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.plugins.cookies.HttpCookies

/**
 * The cast proxy with upstream clients on the engine of [httpClient]'s client: the proxy's own
 * configuration (manual redirects, its timeouts, its cookies) and none of the app's plugins.
 * A client built on a given engine leaves that engine open when the proxy closes it.
 */
fun castProxyServer(httpClient: () -> HttpClient): CastProxyServer =
    CastProxyServer(
        createUpstreamClient = {
            HttpClient(httpClient().engine) {
                followRedirects = false
                install(HttpTimeout) {
                    connectTimeoutMillis = 10_000L
                    socketTimeoutMillis = 15_000L
                }
                install(HttpCookies) {
                    storage = AcceptAllCookiesStorage()
                }
            }
        },
    )

/**
 * Registers cast media with [proxy], starting it on first use (all interfaces, a free port), so
 * the TV fetches a downloaded file or a URL that needs request headers from the phone.
 */
class ProxyCastMediaRegistrar(
    private val proxy: CastProxyServer,
    private val bindAddress: String = "0.0.0.0",
) : CastMediaRegistrar {
    override suspend fun register(media: CastMedia, lanIp: String): CastTargetMedia {
        proxy.start(0, bindAddress)
        val local = media.localMedia
        val proxied = if (local != null) {
            proxy.registerLocalForCast(local.virtualPath(), local.asProxySource(), lanIp, local.mimeType())
        } else {
            proxy.registerForCast(media.url, media.headers, lanIp, emptySet())
        }
        return CastTargetMedia(url = proxied.url, mimeType = proxied.mimeType)
    }
}
