/*
 * Calls of RDIC semantic ops for the data layer: the params go out as JSON, the reply's ApiResponse
 * envelope is checked (code 0 or 200) and its data decoded; every failure becomes a DomainError.
 */
package com.yy.myuko.business.base.rdic

import arrow.core.Either
import arrow.core.flatMap
import com.yy.myuko.api.response.ApiResponse
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.RdicTimeoutException
import com.yy.myuko.component.ktor.addressing.rdic.RdicTransportException
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.platform.MyukoProfile
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** JSON of RDIC params and replies. */
val rdicParamsJson: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    coerceInputValues = true
}

/** Reads the access token that RDIC calls carry. */
interface RdicSessionAuthority {
    suspend fun rdicReadAccessToken(): String?
}

/** Told of each RDIC reply that arrives within the coroutine that carries it. */
class RdicResponseArrival(
    val onArrived: (op: String) -> Unit,
) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<RdicResponseArrival>
}

/** Data of a successful reply together with the server's message. */
data class RdicDataWithMessage<T>(
    val data: T,
    val message: String?,
)

/** Trace logs of RDIC are for the debug profiles only. */
fun isRdicTraceProfile(profile: MyukoProfile): Boolean = profile.isDebug

private const val INVOKER_UNAVAILABLE = "RDIC-only: invoker unavailable"

private val ADDRESS_PATTERN = Regex("""\b(\d{1,3})\.(\d{1,3})\.\d{1,3}\.\d{1,3}\b""")

suspend fun <T> SemanticInvoker?.invokeSemantic(
    semOperation: String,
    paramsJson: String,
    dataSerializer: KSerializer<T>,
    authSessionManager: RdicSessionAuthority?,
    isIdempotent: Boolean,
    adSignature: String? = null,
): Either<DomainError, T> =
    invokeSemanticWithMessage(semOperation, paramsJson, dataSerializer, authSessionManager, isIdempotent, adSignature)
        .map { it.data }

suspend fun SemanticInvoker?.invokeSemanticUnit(
    semOperation: String,
    paramsJson: String,
    authSessionManager: RdicSessionAuthority?,
    isIdempotent: Boolean,
    adSignature: String? = null,
): Either<DomainError, Unit> =
    invokeEnvelope(semOperation, paramsJson, JsonElement.serializer(), authSessionManager, isIdempotent, adSignature)
        .map { }

suspend fun <T> SemanticInvoker?.invokeSemanticWithMessage(
    semOperation: String,
    paramsJson: String,
    dataSerializer: KSerializer<T>,
    authSessionManager: RdicSessionAuthority?,
    isIdempotent: Boolean,
    adSignature: String? = null,
): Either<DomainError, RdicDataWithMessage<T>> =
    invokeEnvelope(semOperation, paramsJson, dataSerializer, authSessionManager, isIdempotent, adSignature)
        .flatMap { envelope ->
            val data = envelope.data
                ?: runCatching { rdicParamsJson.decodeFromString(dataSerializer, "null") }
                    .getOrElse { return@flatMap Either.Left(DomainError.Serialization) }
            Either.Right(RdicDataWithMessage(data, envelope.msg))
        }

/** Sends the op and checks the envelope; a success reply may still hold no data. */
private suspend fun <T> SemanticInvoker?.invokeEnvelope(
    op: String,
    paramsJson: String,
    dataSerializer: KSerializer<T>,
    authority: RdicSessionAuthority?,
    idempotent: Boolean,
    adSignature: String?,
): Either<DomainError, ApiResponse<T>> {
    val invoker = this ?: return Either.Left(DomainError.Unknown(message = INVOKER_UNAVAILABLE))
    val token = runCatching { authority?.rdicReadAccessToken() }.getOrNull()?.takeIf { it.isNotBlank() }
    val response: RdicResponse = try {
        invoker.invoke(op, paramsJson, adSignature, token?.let { "Bearer $it" }, idempotent)
    } catch (e: CancellationException) {
        throw e
    } catch (e: RdicTimeoutException) {
        return Either.Left(DomainError.Network.Timeout(e))
    } catch (e: RdicTransportException) {
        // A request that may have reached the server leaves its outcome unknown.
        return Either.Left(
            if (e.written) DomainError.Network.NoConnection.ResultUncertain(e) else DomainError.Network.NoConnection(e),
        )
    }
    coroutineContext[RdicResponseArrival]?.onArrived?.invoke(op)
    if (response.status !in 200..299) {
        return Either.Left(
            if (response.status == 401) DomainError.Network.Unauthorized
            else DomainError.Network.Http(response.status, response.body.take(200)),
        )
    }
    val envelope = try {
        rdicParamsJson.decodeFromString(ApiResponse.serializer(dataSerializer), response.body)
    } catch (e: Exception) {
        return Either.Left(DomainError.Serialization)
    }
    if (!envelope.isSuccess) {
        return Either.Left(DomainError.Network.Http(envelope.code, envelope.msg.orEmpty(), fromServer = true))
    }
    return Either.Right(envelope)
}

/** An error that the server answered with a business code, not a transport status. */
fun DomainError.isServerBusinessCode(): Boolean =
    this is DomainError.Network.Http && fromServer

/** The gateway answered for a moment unreachable backend (HTTP 502, 503 or 504 outside the envelope). */
fun DomainError.isRdicGatewayTransient(): Boolean =
    this is DomainError.Network.Http && !isServerBusinessCode() && code in 502..504

@JvmName("isRdicGatewayTransientOf")
fun isRdicGatewayTransient(error: DomainError): Boolean = error.isRdicGatewayTransient()

/** The server does not know the op (HTTP 404 outside the envelope). */
fun DomainError.isRdicOpNotRegistered(): Boolean =
    this is DomainError.Network.Http && !isServerBusinessCode() && code == 404

/** Masks the last two parts of each IPv4 address in a log line. */
fun String.maskAddressesForLog(): String = ADDRESS_PATTERN.replace(this) { "${it.groupValues[1]}.${it.groupValues[2]}.*.*" }

// ---- the other forms callers use ----

/** The params/reply JSON, for callers written in the getter form. */
@JvmName("rdicParamsJsonOf")
fun getRdicParamsJson(): Json = rdicParamsJson

/** [invokeSemanticUnit] with the invoker as first argument (Java-style callers). */
@JvmName("invokeSemanticUnitOf")
suspend fun invokeSemanticUnit(
    invoker: SemanticInvoker?,
    semOperation: String,
    paramsJson: String,
    authSessionManager: RdicSessionAuthority?,
    isIdempotent: Boolean,
    adSignature: String?,
): Either<DomainError, Unit> = invoker.invokeSemanticUnit(semOperation, paramsJson, authSessionManager, isIdempotent, adSignature)

/** [invokeSemantic] with the invoker as first argument (Java-style callers). */
@JvmName("invokeSemanticOf")
suspend fun <T> invokeSemantic(
    invoker: SemanticInvoker?,
    semOperation: String,
    paramsJson: String,
    dataSerializer: KSerializer<T>,
    authSessionManager: RdicSessionAuthority?,
    isIdempotent: Boolean,
    adSignature: String?,
): Either<DomainError, T> = invoker.invokeSemantic(semOperation, paramsJson, dataSerializer, authSessionManager, isIdempotent, adSignature)

/**
 * The form of the resolve calls: [semanticKey] is the op, [requestBodyJson] its params. They are
 * reads (a repeat is safe). [idempotencyKey] names the cached answer a sign/exchange belongs to and
 * [includeConnectionState] asks for the link state with a failure: neither changes the wire call here.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
suspend fun <T> SemanticInvoker?.invokeSemantic(
    semanticKey: String,
    requestBodyJson: String,
    serializer: DeserializationStrategy<T>,
    authSessionManager: RdicSessionAuthority?,
    includeConnectionState: Boolean,
    idempotencyKey: String? = null,
): Either<DomainError, T> =
    invokeSemantic(semanticKey, requestBodyJson, serializer as KSerializer<T>, authSessionManager, isIdempotent = true)

/**
 * The form of the pc-scan calls: [context] is the op, [decode] the reply's data. With
 * [requiresAuthToken] a call without a signed-in token fails as Unauthorized before it is sent.
 * (The wider parameter types keep positional calls of the plain forms on those.)
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> SemanticInvoker?.invokeSemantic(
    context: String,
    paramsJson: String,
    decode: DeserializationStrategy<T>,
    authSessionManager: Any?,
    requiresAuthToken: Boolean,
): Either<DomainError, T> {
    val authority = authSessionManager as? RdicSessionAuthority
    if (requiresAuthToken && !hasAccessToken(authority)) return Either.Left(DomainError.Network.Unauthorized)
    return invokeSemantic(context, paramsJson, decode as KSerializer<T>, authority, isIdempotent = false)
}

/** [invokeSemanticUnit] in the pc-scan form (see the [invokeSemantic] of that form). */
suspend fun SemanticInvoker?.invokeSemanticUnit(
    context: String,
    paramsJson: String,
    authSessionManager: Any?,
    requiresAuthToken: Boolean,
): Either<DomainError, Unit> {
    val authority = authSessionManager as? RdicSessionAuthority
    if (requiresAuthToken && !hasAccessToken(authority)) return Either.Left(DomainError.Network.Unauthorized)
    return invokeSemanticUnit(context, paramsJson, authority, isIdempotent = false)
}

private suspend fun hasAccessToken(authority: RdicSessionAuthority?): Boolean =
    runCatching { authority?.rdicReadAccessToken() }.getOrNull()?.isNotBlank() == true

/** [invokeSemanticUnit] in the attest form: [service] is the op; [requiresAuth] as requiresAuthToken above. */
suspend fun SemanticInvoker?.invokeSemanticUnit(
    service: CharSequence,
    paramsJson: String,
    authSessionManager: Any?,
    requiresAuth: Boolean,
): Either<DomainError, Unit> =
    invokeSemanticUnit(context = service.toString(), paramsJson = paramsJson, authSessionManager = authSessionManager, requiresAuthToken = requiresAuth)

/** [invokeSemanticUnit] in the behaviour-report form: [spec] is the op, [payload] its params. */
@JvmName("invokeSemanticUnitSpec")
suspend fun SemanticInvoker?.invokeSemanticUnit(
    spec: CharSequence,
    payload: String,
    authSessionManager: RdicSessionAuthority?,
    requireAuth: Boolean,
): Either<DomainError, Unit> =
    invokeSemanticUnit(context = spec.toString(), paramsJson = payload, authSessionManager = authSessionManager, requiresAuthToken = requireAuth)
