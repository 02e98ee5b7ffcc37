package com.yy.myuko.api.response

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** How replies are checked: [json] reads the envelope, [successCodes] are its success codes. */
class ApiValidatorConfig(
    val json: Json = Json { ignoreUnknownKeys = true },
    val successCodes: Set<Int> = API_SUCCESS_CODES,
)

/**
 * Checks every reply: HTTP 401 → [ApiException.Unauthorized], another status outside 2xx →
 * [ApiException.HttpError], a JSON envelope whose `code` is not a success code →
 * [ApiException.BusinessError]. Replies that are not JSON, or JSON without a `code`, pass.
 */
suspend fun validateApiResponse(response: HttpResponse, config: ApiValidatorConfig) {
    val status = response.status.value
    if (status == 401) throw ApiException.Unauthorized(response.status.description)
    if (status !in 200..299) {
        throw ApiException.HttpError(status, runCatching { response.bodyAsText().take(200) }.getOrNull())
    }
    if (response.contentType()?.match(ContentType.Application.Json) != true) return
    val envelope = runCatching { config.json.parseToJsonElement(response.bodyAsText()) as? JsonObject }.getOrNull() ?: return
    val code = runCatching { envelope["code"]?.jsonPrimitive?.intOrNull }.getOrNull() ?: return
    if (code !in config.successCodes) {
        throw ApiException.BusinessError(code, runCatching { envelope["msg"]?.jsonPrimitive?.contentOrNull }.getOrNull())
    }
}

fun HttpClientConfig<*>.installApiValidator(config: ApiValidatorConfig) {
    HttpResponseValidator {
        validateResponse { response -> validateApiResponse(response, config) }
    }
}

/** Installs the Auth plugin with the app's [providers] (e.g. the bearer provider of the session). */
fun HttpClientConfig<*>.installApiAuth(providers: List<AuthProvider>) {
    install(Auth) {
        this.providers.addAll(providers)
    }
}
