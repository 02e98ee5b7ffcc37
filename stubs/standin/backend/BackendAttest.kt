/*
 * The install attestation and the earlier app version's id mapping on the backend stand-in, shaped
 * after the app's SecurityAttestRequest (shared/data/security/integrity) and VideoIdMappingApiData
 * (shared/data/download/model). `security.attest` needs a user; it checks that the package is named
 * and that the signing certificates come as SHA-256 digests (lowercase hex, comma-joined), and keeps
 * the last one each user sent. `video.idMapping` (at most 20 ids a batch) maps each id of the earlier
 * version to the drama that lists it among its `legacyIds`: one drama "mapped" (with its id), more
 * than one "ambiguous", none "notFound".
 */
package standin.backend

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

private val attestByServer = java.util.WeakHashMap<BackendStandIn, BackendAttest>()

/** The attestation and id-mapping state of this stand-in server (one per server). */
internal val BackendStandIn.attest: BackendAttest
    get() = synchronized(attestByServer) { attestByServer.getOrPut(this) { BackendAttest(this) } }

/** The last attestation that user [userId] sent (its fields as received), or null. */
fun BackendStandIn.attestation(userId: String): Map<String, String>? = synchronized(this) { attest.attestations[userId] }

internal class BackendAttest(private val server: BackendStandIn) {
    /** User id -> the fields of the last attestation received. */
    val attestations = HashMap<String, Map<String, String>>()

    fun attest(c: Call): JsonElement {
        val u = c.user()
        c.require("packageName")
        if (!c.require("signatureSha256").split(',').all { SHA256_HEX.matches(it) }) {
            throw BackendRefusal(40070, "signatureSha256 is not a list of SHA-256 digests")
        }
        attestations[u.id] = c.params.mapValues { (it.value as? JsonPrimitive)?.takeIf { v -> v !is JsonNull }?.content.orEmpty() }
        return JsonNull
    }

    fun idMapping(c: Call): JsonElement {
        val ids = c.strings("videoIds")
        if (ids.size > MAX_BATCH) throw BackendRefusal(40071, "at most $MAX_BATCH ids a batch")
        return buildJsonObject {
            putJsonArray("items") {
                ids.forEach { old ->
                    val dramas = old.toLongOrNull()?.let { id -> server.data.dramas.filter { id in it.legacyIds } }.orEmpty()
                    add(buildJsonObject {
                        put("oldId", old)
                        when (dramas.size) {
                            0 -> put("status", "notFound")
                            1 -> { put("status", "mapped"); put("newId", dramas.single().id.toString()) }
                            else -> put("status", "ambiguous")
                        }
                    })
                }
            }
        }
    }

    private companion object {
        const val MAX_BATCH = 20
        val SHA256_HEX = Regex("^[0-9a-f]{64}$")
    }
}
