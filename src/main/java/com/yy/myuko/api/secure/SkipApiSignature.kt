package com.yy.myuko.api.secure

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.AttributeKey

/** Set on a request that the API signature plugin must leave unsigned. */
val skipApiSignatureKey: AttributeKey<Boolean> = AttributeKey("ApiSecurity.SkipApiSignature")

/** Marks this request to go out without the API signature headers. */
fun HttpRequestBuilder.skipApiSignature() {
    attributes.put(skipApiSignatureKey, true)
}
