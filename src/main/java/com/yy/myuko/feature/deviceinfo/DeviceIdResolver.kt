/*
 * Resolves a device ID hash once per instance under a mutex. It picks the material from the OAID,
 * then a stored non-UUID record, then a newly selected source. It rewrites the store when the rule
 * version or material changed, then caches the hash. Legacy preference cleanup runs after every
 * non-empty result.
 */
package com.yy.myuko.feature.deviceinfo

import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DeviceIdResolver {
    /**
     * Serializes resolve so concurrent callers share one read, derivation and write instead of
     * racing on the store.
     */
    private val mutex = Mutex()

    @Volatile
    var resolvedDeviceId: String? = null
        private set

    @Volatile
    private var legacyCleanupPending = false

    suspend fun resolve(
        oaidResolver: OaidResolver,
        store: DeviceIdStore,
        appId: String,
        randomIdFactory: () -> String = { UUID.randomUUID().toString() },
        currentTimeProvider: () -> Long = System::currentTimeMillis,
        ruleVersion: Int = 4,
    ): String {
        return mutex.withLock {
            resolvedDeviceId?.let { cached ->
                cleanupLegacyPreferences(store)
                return@withLock cached
            }

            val oaid = normalizeOaid(oaidResolver.awaitOaid())
            // A Failed or other non-Found read becomes null here, so the record counts as absent
            // and is rewritten below.
            val storedRecord = (readPersistedDeviceId(store) as? DeviceIdReadResult.Found)?.record
            // Prefer the OAID, then a stored non-UUID material, then a freshly selected source.
            val material = oaid?.let { deriveDeviceIdMaterial(DeviceIdSource("oaid", it)) }
                ?: storedRecord?.material
                    ?.takeIf { storedMaterial ->
                        storedMaterial.type != "uuid"
                    }
                ?: deriveDeviceIdMaterial(
                    selectDeviceIdSource(
                        oaid = null,
                        currentTimeMillis = currentTimeProvider(),
                        randomIdFactory = randomIdFactory
                    )
                )

            // Any change of rule version or material forces a new hash; e.g. a record with
            // ruleVersion 3 read under the default 4 is rehashed and written.
            if (
                storedRecord == null ||
                storedRecord.ruleVersion != ruleVersion ||
                storedRecord.material != material
            ) {
                val deviceIdHash = generateDeviceIdHash(
                    material = material,
                    appId = appId,
                    ruleVersion = ruleVersion
                )
                if (!store.write(
                        DeviceIdRecord(
                            ruleVersion = ruleVersion,
                            material = material,
                            deviceIdHash = deviceIdHash
                        )
                    )
                ) {
                    // Returns from resolve itself with nothing cached, so the next call retries
                    // the whole resolution.
                    return ""
                }
                cleanupLegacyPreferences(store)
                resolvedDeviceId = deviceIdHash
                deviceIdHash
            } else {
                cleanupLegacyPreferences(store)
                resolvedDeviceId = storedRecord.deviceIdHash
                storedRecord.deviceIdHash
            }
        }
    }

    private fun cleanupLegacyPreferences(store: DeviceIdStore) {
        legacyCleanupPending = store.cleanupLegacyPreferences() is LegacyCleanupResult.RetryRequired
    }

    private fun readPersistedDeviceId(store: DeviceIdStore): DeviceIdReadResult {
        return try {
            store.read()
        } catch (cause: Exception) {
            // Cancellation is rethrown so it propagates instead of being reported as a failed
            // read.
            if (cause is CancellationException) {
                throw cause
            }
            DeviceIdReadResult.Failed
        }
    }
}
