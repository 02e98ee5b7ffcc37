/*
 * The pieces of the ZQF1 frame engine: its config, which hosts it frames, the request body as
 * bytes, the frame's plain JSON and the failure of a round trip.
 */
package com.yy.myuko.component.ktor.addressing

import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.toByteArray
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable

/** Config of [GarlenexFrameEngine]; the engine defaults apply. */
class GarlenexFrameEngineConfig : HttpClientEngineConfig()

/** Requests to the local carrier host go through the native core; all others pass through. */
internal fun shouldFrameThroughNativeCore(host: String): Boolean = GarlenexLocalCarrier.isCarrierHost(host)

/** The round trip through the native core gave no reply. */
class GarlenexFrameTransportException(message: String) : IOException(message)

/** The whole request body as bytes, for one frame. */
internal suspend fun readFrameBody(body: OutgoingContent, callContext: CoroutineContext): ByteArray = when (body) {
    is OutgoingContent.NoContent -> ByteArray(0)
    is OutgoingContent.ByteArrayContent -> body.bytes()
    is OutgoingContent.ReadChannelContent -> body.readFrom().toByteArray()
    is OutgoingContent.WriteChannelContent -> {
        val channel = ByteChannel()
        CoroutineScope(callContext).launch {
            try {
                body.writeTo(channel)
            } catch (cause: Throwable) {
                channel.cancel(cause)
            } finally {
                channel.close()
            }
        }
        channel.toByteArray()
    }
    is OutgoingContent.ContentWrapper -> readFrameBody(body.delegate(), callContext)
    is OutgoingContent.ProtocolUpgrade -> throw GarlenexFrameTransportException("protocol upgrade cannot be framed")
}

/** The request inside a frame; the body as base64. */
@Serializable
data class FramePlainRequest(
    val method: String,
    val path: String,
    val query: String,
    val headers: Map<String, String>,
    val bodyB64: String,
)

/** The reply inside a frame; the body as base64. */
@Serializable
data class FramePlainResponse(
    val status: Int,
    val headers: Map<String, String> = emptyMap(),
    val bodyB64: String = "",
)
