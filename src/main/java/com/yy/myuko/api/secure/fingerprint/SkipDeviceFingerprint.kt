package com.yy.myuko.api.secure.fingerprint

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.AttributeKey

/** Set on a request that the device fingerprint plugin must leave without a fingerprint. */
val skipDeviceFingerprintKey: AttributeKey<Boolean> = AttributeKey("ApiDeviceFingerprint.Skip")

/** Marks this request to go out without the device fingerprint header. */
fun HttpRequestBuilder.skipDeviceFingerprint() {
    attributes.put(skipDeviceFingerprintKey, true)
}
