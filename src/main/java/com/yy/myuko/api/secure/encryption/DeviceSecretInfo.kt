package com.yy.myuko.api.secure.encryption

import kotlinx.serialization.Serializable

/**
 * What `auth.negotiate` gives this device: the [deviceId] the server knows it by (null or blank:
 * keep the local one) and when the SDK must be negotiated again ([renegotiateAt], epoch ms).
 */
@Serializable
data class DeviceSecretInfo(
    val deviceId: String? = null,
    val renegotiateAt: Long? = null,
)
