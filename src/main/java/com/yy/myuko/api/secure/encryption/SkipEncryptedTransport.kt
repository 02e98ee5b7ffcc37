package com.yy.myuko.api.secure.encryption

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.AttributeKey

/** Set on a request whose body and response [ApiEncryptedTransport] must pass through as they are. */
val skipEncryptedTransportKey: AttributeKey<Boolean> = AttributeKey("ApiEncryptedTransport.Skip")

/** The same key under the name [NegotiateClient] uses. */
@get:JvmName("getSkipEncryptedTransportKeyAlias")
val SkipEncryptedTransportKey: AttributeKey<Boolean> get() = skipEncryptedTransportKey

/** Marks this request to go out and come back without the encrypted transport. */
fun HttpRequestBuilder.skipEncryptedTransport() {
    attributes.put(skipEncryptedTransportKey, true)
}
