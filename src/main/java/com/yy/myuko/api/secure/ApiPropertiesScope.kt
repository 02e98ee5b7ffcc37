/*
 * Forms the middle level of the property DSL: each function makes a child scope over the same
 * KoinProperties and runs the block on it at once. The child's prefix is this prefix plus a group
 * name. No state is kept between calls, so opening the same group twice writes to the same keys
 * and the later value wins.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.component.koin.KoinProperties

class ApiPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    fun appconfig(block: ApiAppConfigPropertiesScope.() -> Unit) {
        ApiAppConfigPropertiesScope(props, "${prefix}.appconfig").apply(block)
    }

    /**
     * With the root prefix api, the child prefix is api.bootstrap, and its writes land in the same
     * props map as every other group.
     */
    fun bootstrap(block: ApiBootstrapPropertiesScope.() -> Unit) {
        ApiBootstrapPropertiesScope(props, "${prefix}.bootstrap").apply(block)
    }

    fun deviceFingerprint(block: ApiDeviceFingerprintPropertiesScope.() -> Unit) {
        ApiDeviceFingerprintPropertiesScope(props, "${prefix}.deviceFingerprint").apply(block)
    }

    fun encryptedTransport(block: ApiEncryptedTransportPropertiesScope.() -> Unit) {
        ApiEncryptedTransportPropertiesScope(props, "${prefix}.encryptedTransport").apply(block)
    }

    fun encryptionSdk(block: ApiEncryptionSdkPropertiesScope.() -> Unit) {
        ApiEncryptionSdkPropertiesScope(props, "${prefix}.encryptionSdk").apply(block)
    }

    fun heartbeat(block: ApiHeartbeatPropertiesScope.() -> Unit) {
        ApiHeartbeatPropertiesScope(props, "${prefix}.heartbeat").apply(block)
    }

    fun renegotiate(block: ApiRenegotiatePropertiesScope.() -> Unit) {
        ApiRenegotiatePropertiesScope(props, "${prefix}.renegotiate").apply(block)
    }

    fun security(block: ApiSecurityPropertiesScope.() -> Unit) {
        ApiSecurityPropertiesScope(props, "${prefix}.security").apply(block)
    }

    fun signRetry(block: ApiSignRetryPropertiesScope.() -> Unit) {
        ApiSignRetryPropertiesScope(props, "${prefix}.signRetry").apply(block)
    }
}
