package com.yy.myuko.api.secure

import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.AttributeKey

/** The snapshot a request attempt was sealed with; its response is opened with the same one. */
val activeSecuritySnapshotKey: AttributeKey<ActiveSecuritySnapshot> = AttributeKey("ApiSecurity.ActiveSnapshot")

/**
 * Waits up to [timeoutMs] for the manager's complete snapshot and binds it to this request
 * attempt (replacing the one a former attempt bound).
 */
internal suspend fun HttpRequestBuilder.bindActiveSecuritySnapshot(
    manager: EncryptionSDKManager,
    timeoutMs: Long,
): Result<ActiveSecuritySnapshot> =
    manager.awaitActiveSnapshot(timeoutMs).onSuccess { attributes.put(activeSecuritySnapshotKey, it) }
