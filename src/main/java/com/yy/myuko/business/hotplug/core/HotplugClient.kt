/*
 * The hotplug service over HTTP: the version check and the progress report. Requests go to the
 * hotplug client's base URL (hotplug.baseUrl); the answer is the usual {code, msg, data} envelope.
 * Requests are not signed (the service's Arc1 signing is off: its scheme isn't in this tree).
 */
package com.yy.myuko.business.hotplug.core

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.hotplug.mapper.toDto
import com.yy.myuko.business.hotplug.model.DownloadMode
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchCheckResponse
import com.yy.myuko.business.hotplug.model.PatchReportRequest
import com.yy.myuko.business.hotplug.model.UpdatePackage
import com.yy.myuko.business.hotplug.model.UpdatePackageType
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class HotplugClient(private val httpClient: HttpClient) {

    /**
     * Posts the request DTO to CHECK_PATH; an envelope with no data counts as "no update", so a
     * success reply like {code: 0} gives PatchCheckResponse(hasUpdate = false) and not an error.
     */
    suspend fun check(request: PatchCheckRequest): Either<DomainError, PatchCheckResponse> = call {
        val response = httpClient.post(CHECK_PATH) {
            contentType(ContentType.Application.Json)
            setBody(request.toDto())
        }
        val data = response.envelopeData(CheckDataDto.serializer())
        data?.toModel() ?: PatchCheckResponse(hasUpdate = false)
    }

    /**
     * Posts the report DTO to REPORT_PATH; the reply's data is never used, only its status and
     * envelope code.
     */
    suspend fun report(report: PatchReportRequest): Either<DomainError, Unit> = call {
        val response = httpClient.post(REPORT_PATH) {
            contentType(ContentType.Application.Json)
            setBody(report.toDto())
        }
        // Runs only for its checks: a non-2xx status or a non-success envelope code throws here,
        // and call turns that into a Left.
        response.envelopeData(JsonElement.serializer())
        Unit
    }

    /**
     * Wraps a request so failures come back as a DomainError Left instead of being thrown; the
     * catch order matters because the last clause takes every remaining Exception.
     */
    private suspend fun <T> call(block: suspend () -> T): Either<DomainError, T> =
        try {
            Either.Right(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: DomainErrorException) {
            Either.Left(e.error)
        } catch (e: SerializationException) {
            Either.Left(DomainError.Serialization)
        } catch (e: IOException) {
            Either.Left(DomainError.Network.NoConnection(e))
        } catch (e: Exception) {
            Either.Left(DomainError.Unknown(e, e.message))
        }

    /**
     * Reads the body once as text, then checks the HTTP status, then the envelope code, and only
     * then decodes data; it returns null when the envelope has no data.
     */
    private suspend fun <T> HttpResponse.envelopeData(serializer: KSerializer<T>): T? {
        val text = bodyAsText()
        if (!status.isSuccess()) {
            // Only the first 200 characters of the body go into the error, so a long HTML error
            // page does not fill the message.
            throw DomainErrorException(DomainError.Network.Http(status.value, text.take(200)))
        }
        val envelope = json.decodeFromString(EnvelopeDto.serializer(), text)
        // Both 0 and 200 count as success; any other code, e.g. 401, becomes an Http error
        // carrying that code and msg (empty when msg is missing).
        if (envelope.code != 0 && envelope.code != 200) {
            throw DomainErrorException(DomainError.Network.Http(envelope.code, envelope.msg.orEmpty(), null, true))
        }
        return envelope.data?.let { json.decodeFromJsonElement(serializer, it) }
    }

    /**
     * Used only to carry a DomainError from envelopeData out through the request block to call.
     */
    private class DomainErrorException(val error: DomainError) : Exception()

    /**
     * A missing code defaults to 0, which passes the success check in envelopeData.
     */
    @Serializable
    private data class EnvelopeDto(val code: Int = 0, val msg: String? = null, val data: JsonElement? = null)

    /**
     * Every field has a default, so a partial package object still decodes; missing strings become
     * "", which HotplugDecisionPolicy then rejects, e.g. a blank downloadUrl.
     */
    @Serializable
    private data class PackageDto(
        val updatePackageId: String = "",
        val version: String = "",
        val fileSize: Long = 0L,
        val fileMd5: String = "",
        val downloadUrl: String = "",
        val resourceKey: String = "",
        val downloadMode: Int? = null,
    ) {
        /**
         * The caller picks the type: patch becomes PatchPackage and upgrade becomes BaseApk; the
         * raw downloadMode Int, possibly null, goes to DownloadMode.fromValue.
         */
        fun toModel(type: UpdatePackageType) = UpdatePackage(
            updatePackageId, type, version, fileSize, fileMd5, downloadUrl, resourceKey, DownloadMode.fromValue(downloadMode),
        )
    }

    @Serializable
    private data class CheckDataDto(
        val hasUpdate: Boolean = false,
        val taskId: String? = null,
        val fallbackDepth: Int? = null,
        val updateDesc: String? = null,
        val patch: PackageDto? = null,
        val upgrade: PackageDto? = null,
        val revoke: Boolean = false,
    ) {
        /**
         * Missing optional values get fallbacks: taskId and updateDesc become "", and
         * fallbackDepth becomes 0.
         */
        fun toModel() = PatchCheckResponse(
            hasUpdate = hasUpdate,
            taskId = taskId.orEmpty(),
            fallbackDepth = fallbackDepth ?: 0,
            updateDesc = updateDesc.orEmpty(),
            patch = patch?.toModel(UpdatePackageType.PatchPackage),
            upgrade = upgrade?.toModel(UpdatePackageType.BaseApk),
            revoke = revoke,
        )
    }

    private companion object {
        const val CHECK_PATH = "api/v1/hotplug/check"
        const val REPORT_PATH = "api/v1/hotplug/report"
        /**
         * ignoreUnknownKeys lets the service add fields without breaking decoding; explicitNulls =
         * false lets nullable fields be left out of the JSON.
         */
        val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    }
}
