/*
 * Sends each Ktor request one of two ways, chosen per host by shouldFrameThroughNativeCore. Framed
 * requests have their body read into bytes, their headers flattened into one ordered map, and a
 * single round trip made through garlenexFrameRoundtrip. The reply is rebuilt as an HTTP/1.1
 * response. All other hosts go to the engine of a default HttpClient, which is created only when
 * first needed and is closed along with this engine.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.yy.myuko.component.ktor.addressing

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.client.engine.HttpClientEngineCapability
import io.ktor.client.engine.callContext
import io.ktor.client.engine.mergeHeaders
import io.ktor.client.plugins.HttpTimeoutCapability
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Ktor engine — host del native core → frame ZQF1 su [GarlenexLocalSocket]; altri host → passthrough [HttpClient].
 */
class GarlenexFrameEngine(
    override val config: GarlenexFrameEngineConfig,
) : HttpClientEngineBase("garlenex-frame") {

    /**
     * The default client is built only on the first passthrough request, so an engine that only
     * frames never creates it.
     */
    private val passthroughClientLazy = lazy { HttpClient() }
    private val passthroughEngine: HttpClientEngine
        get() = passthroughClientLazy.value.engine

    /**
     * On Android this is Dispatchers.IO, which suits the blocking socket reads done in
     * garlenexFrameRoundtrip.
     */
    override val dispatcher: CoroutineDispatcher = garlenexFrameEngineDispatcher

    override val supportedCapabilities: Set<HttpClientEngineCapability<*>> = setOf(HttpTimeoutCapability)

    override fun close() {
        // isInitialized stops close() from creating a client just to shut it down.
        if (passthroughClientLazy.isInitialized()) {
            passthroughClientLazy.value.close()
        }
        super.close()
    }

    override suspend fun execute(data: HttpRequestData): HttpResponseData {
        val host = data.url.host
        if (!shouldFrameThroughNativeCore(host)) {
            return passthroughEngine.execute(data)
        }

        val callContext = callContext()
        val requestTime = GMTDate()

        val bodyBytes = readFrameBody(data.body, callContext)

        // Repeated header names are joined with ","
        val rawHeaders = LinkedHashMap<String, String>()
        // mergeHeaders also supplies the content headers derived from the body. Because the map is
        // a LinkedHashMap, headers keep their first-seen order, so Accept: a followed by Accept: b
        // becomes the single entry "a,b".
        mergeHeaders(data.headers, data.body) { key, value ->
            rawHeaders[key] = rawHeaders[key]?.let { "$it,$value" } ?: value
        }

        // A null result covers every transport failure, such as a missing key, a socket error, a
        // bad frame or bad JSON. Turning it into an exception means callers never receive a
        // made-up response.
        val frameResponse = garlenexFrameRoundtrip(
            method = data.method.value,
            path = data.url.encodedPath,
            query = data.url.encodedQuery,
            headers = rawHeaders,
            body = bodyBytes,
        ) ?: throw GarlenexFrameTransportException(
            "ZQF1 frame roundtrip failed: ${data.method.value} ${data.url.encodedPath}"
        )

        val responseHeaders = Headers.build {
            frameResponse.headers.forEach { (key, value) -> append(key, value) }
        }
        // The frame carries no protocol version, so HTTP_1_1 is fixed. The body is already fully
        // in memory, and reusing callContext ties the response to the call's lifetime.
        return HttpResponseData(
            statusCode = HttpStatusCode.fromValue(frameResponse.status),
            requestTime = requestTime,
            headers = responseHeaders,
            version = HttpProtocolVersion.HTTP_1_1,
            body = ByteReadChannel(frameResponse.body),
            callContext = callContext,
        )
    }
}
