/*
 * Downloads the bootstrap payload as raw bytes with one GET to a relative path. Retries, API
 * signing, device fingerprinting and encrypted transport are all turned off, and the app id,
 * server version and a clock reading go as query parameters.
 */
package com.yy.myuko.api.secure.bootstrap

import com.yy.myuko.api.secure.encryption.skipEncryptedTransport
import com.yy.myuko.api.secure.fingerprint.skipDeviceFingerprint
import com.yy.myuko.api.secure.skipApiSignature
import io.ktor.client.HttpClient
import io.ktor.client.plugins.retry
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes

open class BootstrapClient(
    private val httpClientProvider: () -> HttpClient,
    private val appId: String,
    private val clock: () -> Long,
    private val bootstrapUrlPath: String = "/api/v1/app/client/auth/bootstrap.jpg",
) {

    open suspend fun download(serverVersion: Int): ByteArray {
        // A client is taken from the provider on every call, and readBytes buffers the whole
        // response body in memory.
        val client = httpClientProvider()
        return client.get {
            url(bootstrapUrlPath)
            retry { maxRetries = 0 }
            skipApiSignature()
            skipDeviceFingerprint()
            skipEncryptedTransport()
            parameter("appId", appId)
            parameter("sv", serverVersion)
            parameter("_t", clock())
        }.readBytes()
    }
}
