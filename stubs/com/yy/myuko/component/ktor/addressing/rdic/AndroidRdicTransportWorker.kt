/*
 * Stand-in for the native core (libgarlenex) side of the RDIC transport. The real worker hands each
 * INVOKE to the core over its local socket, and the core tunnels it to the backend; neither the core
 * nor its tunnel can be had here. This worker sends each INVOKE of the RequestBus over plain HTTP:
 *
 *   POST <ktor.client.request.url>/rdic
 *   Content-Type: application/json; Authorization / X-Ad-Signature when the call has them
 *   {"op": "<op>", "params": <params JSON>}
 *
 * and hands the reply's HTTP status and body (an ApiResponse JSON {code, msg, data}) back through
 * the ResponseBus. A request that cannot be sent fails its call as a transport error.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.koin.core.context.GlobalContext

class AndroidRdicTransportWorker(
    private val requestBus: RequestBus,
    private val responseBus: ResponseBus,
    private val pending: PendingTable,
    private val baseUrl: () -> String? = ::configuredBaseUrl,
) : RdicTransportWorker {

    override fun start(scope: CoroutineScope) {
        scope.launch {
            while (true) {
                val event = requestBus.receivePrioritized(null) ?: break
                launch { send(event) }
            }
        }
    }

    /** Each call opens its own connection, so there is no link to reset. */
    override suspend fun forceReconnect() = Unit

    private suspend fun send(event: InvokeEvent) {
        val base = baseUrl()?.trimEnd('/')
        if (base.isNullOrEmpty()) {
            pending.fail(event.token, RdicTransportException("rdic base url unset", false))
            return
        }
        val reply = withContext(Dispatchers.IO) {
            var written = false
            try {
                val connection = URL("$base/rdic").openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 30_000
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    event.authorization?.let { connection.setRequestProperty("Authorization", it) }
                    event.adSignature?.let { connection.setRequestProperty("X-Ad-Signature", it) }
                    val body = buildJsonObject {
                        put("op", JsonPrimitive(event.op))
                        put("params", paramsElement(event.params))
                    }.toString().encodeToByteArray()
                    connection.outputStream.use { it.write(body) }
                    written = true
                    pending.markWritten(event.token)
                    val status = connection.responseCode
                    val stream = if (status >= 400) connection.errorStream else connection.inputStream
                    InvokeReply(event.token, status, stream?.use { it.readBytes().decodeToString() }.orEmpty())
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                pending.fail(event.token, RdicTransportException("rdic http failed: ${e.message}", written))
                null
            }
        }
        if (reply != null) responseBus.emit(reply)
    }

    private fun paramsElement(params: String): JsonElement =
        runCatching { Json.parseToJsonElement(params) }.getOrElse { JsonPrimitive(params) }
}

/** The app's own request URL (`ktor.client.request.url`) from the Koin properties. */
private fun configuredBaseUrl(): String? =
    GlobalContext.getOrNull()?.getProperty<Any>("ktor.client.request.url")?.toString()
