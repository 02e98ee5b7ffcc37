/*
 * The capability tasks on the backend stand-in: `capability.tasks` hands out the data file's task
 * batch (none once the caller's sinceVersion has reached its version), each task signed with an
 * Ed25519 key pair made when the stand-in starts, over the lines the app's task check signs
 * (taskId, pluginId, issue and expiry times, the params sorted by key as `k=v` joined by '&'); a
 * network probe that names no host probes this stand-in (its address and port; it answers /capability/probe).
 * `capability.report` keeps the results it is sent; a result for a task it never handed out is
 * refused. The app signs no results (its engine is given no result signer), so there is no
 * signature to check. Field names are those of the app's CapabilityTaskBatch and CapabilityResult.
 */
package standin.backend

import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** A capability task of the data file: the plugin that runs it and its params. */
@Serializable
data class CapabilityTaskRecord(val taskId: String, val pluginId: String, val params: Map<String, String> = emptyMap())

/** The capability task batch: its version and how long a handed-out task stays valid. */
@Serializable
data class CapabilityRecord(val version: Long = 0, val ttlSeconds: Long = 3600, val tasks: List<CapabilityTaskRecord> = emptyList())

internal class BackendCapability(private val server: BackendStandIn) {
    private val keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
    private val results = ArrayList<JsonObject>()

    /** The setting that points the app's task check at this stand-in's public key. */
    fun settings(): Map<String, String> = mapOf("capability.task.signing_pubkeys" to Base64.getEncoder().encodeToString(keys.public.encoded))

    fun results(): List<JsonObject> = synchronized(server) { results.toList() }

    fun tasks(c: Call): JsonElement {
        val batch = server.data.capability
        val issuedAt = System.currentTimeMillis()
        val expiresAt = issuedAt + batch.ttlSeconds * 1000
        return buildJsonObject {
            put("version", batch.version)
            putJsonArray("tasks") {
                if (c.long("sinceVersion", 0) < batch.version) batch.tasks.forEach { t ->
                    val self = java.net.URI(server.url)
                    val params = if (t.pluginId == "netprobe" && "host" !in t.params) mapOf("host" to self.host, "port" to "${self.port}") + t.params else t.params
                    val payload = listOf(t.taskId, t.pluginId, issuedAt, expiresAt, params.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" }).joinToString("\n")
                    val signature = Signature.getInstance("Ed25519").run { initSign(keys.private); update(payload.encodeToByteArray()); sign() }
                    add(buildJsonObject {
                        put("taskId", t.taskId)
                        put("pluginId", t.pluginId)
                        putJsonObject("params") { params.forEach { (k, v) -> put(k, v) } }
                        put("issuedAtMs", issuedAt)
                        put("expiresAtMs", expiresAt)
                        put("signature", Base64.getEncoder().encodeToString(signature))
                    })
                }
            }
        }
    }

    fun report(c: Call): JsonElement {
        val sent = (c.params["results"] as? JsonArray)?.filterIsInstance<JsonObject>()?.takeIf { it.isNotEmpty() }
            ?: throw BackendRefusal(400, "missing param results")
        sent.forEach { r ->
            val id = (r["taskId"] as? JsonPrimitive)?.content
            if (server.data.capability.tasks.none { it.taskId == id }) throw BackendRefusal(404, "no such task: $id")
        }
        results += sent
        return JsonNull
    }
}
