/*
 * Reads the download-concurrency rights body and the currentMax of an over-limit (4214) refusal,
 * and the call forms that DownloadConcurrencyRightsRepositoryImpl uses.
 */
package com.yy.myuko.shared.data.membership

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyOption
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Accepts a JSON number or a numeric string with spaces around it: 3 and " 3 " both give 3, while
 * 3.5, "abc", JSON null and non-primitives give null.
 */
private fun JsonElement?.int(): Int? = (this as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.trim()?.toIntOrNull() }

/**
 * Blank text and JSON null both become null, so a blank unlock level reads the same as an absent
 * one.
 */
private fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }

/** {"options":[{"value":1,"locked":false,...}],"currentMax":2,"selected":1,"currentLevelCode":"vip"}; null when malformed. */
internal fun parseDownloadConcurrencyRights(body: JsonElement): DownloadConcurrencyRights? {
    // Anything other than a JSON object rejects the whole body.
    val obj = body as? JsonObject ?: return null
    // A missing or non-array options field rejects the body, but a single malformed entry is only
    // skipped.
    val options = (obj["options"] as? JsonArray)?.mapNotNull { e ->
        val o = e as? JsonObject ?: return@mapNotNull null
        // An entry needs an integer value; locked defaults to false when it is absent or not a
        // boolean.
        DownloadConcurrencyOption(
            value = o["value"].int() ?: return@mapNotNull null,
            locked = (o["locked"] as? JsonPrimitive)?.booleanOrNull ?: false,
            unlockLevelCode = o["unlockLevelCode"].text(),
            unlockLevelName = o["unlockLevelName"].text(),
        )
    } ?: return null
    // currentMax is the only other required field.
    val currentMax = obj["currentMax"].int() ?: return null
    // selected falls back to currentMax, so {"options":[],"currentMax":2} gives selected 2 and a
    // null level code.
    return DownloadConcurrencyRights(options, currentMax, obj["selected"].int() ?: currentMax, obj["currentLevelCode"].text())
}

/** The currentMax carried in a 4214 refusal's data, or null. */
internal fun parseOverLimitCurrentMax(data: JsonElement?): Int? = (data as? JsonObject)?.get("currentMax").int()

/**
 * Forwards to the imported invokeSemantic under this package's parameter names; the named
 * arguments pick that overload rather than this one.
 */
internal suspend fun <T> SemanticInvoker?.invokeSemantic(
    method: String,
    paramsJson: String,
    resultSerializer: KSerializer<T>,
    sessionProvider: RdicSessionAuthority?,
    idempotent: Boolean,
): Either<DomainError, T> = invokeSemantic(
    semOperation = method,
    paramsJson = paramsJson,
    dataSerializer = resultSerializer,
    authSessionManager = sessionProvider,
    isIdempotent = idempotent,
)

/**
 * The same forwarding for calls whose result carries no data.
 */
internal suspend fun SemanticInvoker?.invokeSemanticUnit(
    method: String,
    paramsJson: String,
    sessionProvider: RdicSessionAuthority?,
    idempotent: Boolean,
): Either<DomainError, Unit> = invokeSemanticUnit(
    semOperation = method,
    paramsJson = paramsJson,
    authSessionManager = sessionProvider,
    isIdempotent = idempotent,
)
