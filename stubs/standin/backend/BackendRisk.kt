/*
 * The dynamic risk collection on the backend stand-in: `dynscript.head` gives the version of the data
 * file's risk script, `dynscript.fetch` the script itself (risk-script.js beside this file), signed
 * as the app's DynScriptBundle.signedPayload() lays it out with an Ed25519 key pair made when the
 * stand-in starts ([settings] pins its public key in the app). `risk.report` keeps each report as it
 * arrives and answers the action of the data's first verdict rule that the reported signals meet
 * (ALLOW when none does). Field names are those of the app's DynScriptHead, DynScriptBundle and
 * risk report body (feature/riskcollector/binding/DynScriptTransport.kt).
 */
package standin.backend

import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A verdict rule: reported signal [signal] equal to [equals] gives [action]. */
@Serializable
data class RiskRuleRecord(val signal: String, val equals: String, val action: String)

/** The risk script of channel [kind]: its file (beside this code), version and entry function, and the verdict rules. */
@Serializable
data class RiskRecord(
    val kind: String = "risk",
    val version: Long = 0,
    val entry: String = "",
    val script: String = "",
    val rules: List<RiskRuleRecord> = emptyList(),
)

internal class BackendRisk(private val server: BackendStandIn) {
    private val keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
    private val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
    private val reports = ArrayList<JsonObject>()
    private val risk get() = server.data.risk

    /** The setting that pins this stand-in's script signing key in the app. */
    fun settings(): Map<String, String> = mapOf("risk.dynscript.signing_pubkeys" to publicKey)

    fun reports(): List<JsonObject> = synchronized(server) { reports.toList() }

    fun head(c: Call): JsonElement = buildJsonObject { put("globalVersion", if (c.str("kind") == risk.kind) risk.version else 0L) }

    fun fetch(c: Call): JsonElement {
        if (c.require("kind") != risk.kind) throw BackendRefusal(404, "no script of kind ${c.str("kind")}")
        val source = BackendRisk::class.java.classLoader.getResourceAsStream("standin/backend/${risk.script}")
            ?.use { it.readBytes().decodeToString() } ?: error("${risk.script} is not on the class path")
        val payload = "${risk.kind}\n${risk.version}\n${risk.entry}\n0\n$source"
        val signature = Signature.getInstance("Ed25519").run { initSign(keys.private); update(payload.encodeToByteArray()); sign() }
        return buildJsonObject {
            put("kind", risk.kind)
            put("version", risk.version)
            put("entry", risk.entry)
            put("source", source)
            put("expiresAtMs", 0)
            put("signingKey", publicKey)
            put("signature", Base64.getEncoder().encodeToString(signature))
        }
    }

    fun report(c: Call): JsonElement {
        val collected = c.params["collected"] as? JsonObject ?: throw BackendRefusal(400, "missing param collected")
        reports += c.params
        val rule = risk.rules.firstOrNull { (collected[it.signal] as? JsonPrimitive)?.content == it.equals }
        return buildJsonObject { put("action", rule?.action ?: "ALLOW") }
    }
}
