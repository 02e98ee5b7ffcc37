/*
 * PC codes on the backend stand-in: what the app's PC scan and phone-confirm calls reach
 * (`pc.unlock.claim`, `pc.confirm.pending`, `pc.confirm.answer`, in the shapes of the app's
 * shared/data/pcscan/api and shared/data/phoneconfirm/api models), and the PC's side of them, which
 * the PC web client would call: a login code to show as a QR code, a request that asks a signed-in
 * user's phone to confirm, and the code's status that the PC polls.
 *
 * A code lives [PC_CODE_TTL_MS]. Business codes: 4840 expired, 4841 already used, 4842 unknown
 * code, 4843 another account's code, 4845 reward not valid, 4851 wrong number picked.
 */
package standin.backend

import java.security.SecureRandom
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

private const val PC_CODE_TTL_MS = 3 * 60 * 1000L
private const val EXPIRED = 4840
private const val USED = 4841
private const val UNKNOWN = 4842
private const val OTHER_ACCOUNT = 4843
private const val REWARD_INVALID = 4845
private const val WRONG_NUMBER = 4851

/** One code the PC got: [scene] "login" or "adReward"; [status] pending, scanned, confirmed, rejected or granted. */
internal class PcCode(
    val code: String,
    val scene: String,
    val pcDeviceName: String,
    val platform: String,
    val ipRegion: String,
    val createdAt: Long,
    val expiresAt: Long,
) {
    var status = "pending"
    var userId: String? = null
    /** A request that the PC pushed to the user's phone; [choices] holds [shown] for a login. */
    var pushed = false
    var choices: List<Int> = emptyList()
    var shown: Int? = null

    fun expired(now: Long = System.currentTimeMillis()) = status in setOf("pending", "scanned") && now >= expiresAt
}

/** A request that the PC pushed to a phone: its id, and the number the PC shows for a login. */
class PcConfirmAsk(val requestId: String, val shownNumber: Int?)

private val pcByServer = java.util.WeakHashMap<BackendStandIn, BackendPcScan>()

/** The PC codes of this stand-in server (one per server). */
internal val BackendStandIn.pcScan: BackendPcScan
    get() = synchronized(pcByServer) { pcByServer.getOrPut(this) { BackendPcScan(this) } }

/** The PC's side: a login code for a QR code (`myuko://qr?scene=login&scanCode=<code>`). */
fun BackendStandIn.pcLoginCode(pcDeviceName: String, platform: String, ipRegion: String): String =
    synchronized(this) { pcScan.issue("login", pcDeviceName, platform, ipRegion).code }

/**
 * The PC's side: asks the phone of the user signed in as [email] to confirm a login ([unlock]
 * false: the PC shows [PcConfirmAsk.shownNumber]) or to unlock content by watching an ad.
 */
fun BackendStandIn.pcAskPhoneConfirm(email: String, unlock: Boolean, pcDeviceName: String, platform: String, ipRegion: String): PcConfirmAsk =
    synchronized(this) {
        val user = accounts.byEmail(email) ?: throw BackendRefusal(UNKNOWN, "unknown user")
        val code = pcScan.issue(if (unlock) "adReward" else "login", pcDeviceName, platform, ipRegion)
        code.userId = user.id
        code.pushed = true
        if (!unlock) {
            code.choices = pcScan.choices()
            code.shown = code.choices[pcScan.random.nextInt(code.choices.size)]
        }
        PcConfirmAsk(code.code, code.shown)
    }

/** The PC's side: the status of [code] (expired once its time is up), or null for an unknown code. */
fun BackendStandIn.pcCodeStatus(code: String): String? =
    synchronized(this) { pcScan.codes[code]?.let { if (it.expired()) "expired" else it.status } }

internal class BackendPcScan(private val server: BackendStandIn) {
    val codes = LinkedHashMap<String, PcCode>()
    val random = SecureRandom()

    fun issue(scene: String, pcDeviceName: String, platform: String, ipRegion: String): PcCode {
        val now = System.currentTimeMillis()
        val code = PcCode(UUID.randomUUID().toString().replace("-", ""), scene, pcDeviceName, platform, ipRegion, now, now + PC_CODE_TTL_MS)
        codes[code.code] = code
        return code
    }

    /** Three different two-digit numbers. */
    fun choices(): List<Int> {
        val picked = LinkedHashSet<Int>()
        while (picked.size < 3) picked += 10 + random.nextInt(90)
        return picked.toList()
    }

    /** The code [id] names, still open; a signed-in caller must be the account it belongs to. */
    private fun open(c: Call, id: String): PcCode {
        val code = codes[id] ?: throw BackendRefusal(UNKNOWN, "unknown code")
        if (code.expired()) throw BackendRefusal(EXPIRED, "code expired")
        val caller = c.userOrNull()
        if (caller != null && code.userId != null && code.userId != caller.id) throw BackendRefusal(OTHER_ACCOUNT, "code of another account")
        return code
    }

    /** `pc.unlock.claim`: action scan (the signed-in user takes the code), confirm, reject or reward. */
    fun claim(c: Call): JsonElement {
        val code = codes[c.require("scanCode")] ?: throw BackendRefusal(UNKNOWN, "unknown code")
        return when (c.require("action")) {
            "scan" -> {
                val user = c.user()
                if (code.userId != null && code.userId != user.id) throw BackendRefusal(OTHER_ACCOUNT, "code of another account")
                if (code.status in setOf("confirmed", "rejected")) throw BackendRefusal(USED, "code already used")
                val status = if (code.expired()) "expired" else code.status.let { if (it == "pending") "scanned" else it }
                if (status == "scanned") { code.userId = user.id; code.status = status }
                buildJsonObject {
                    put("status", status)
                    put("pcDeviceName", code.pcDeviceName)
                    put("platform", code.platform)
                    put("ipRegion", code.ipRegion)
                    put("createdAt", code.createdAt)
                }
            }
            "confirm", "reject" -> {
                val open = open(c, code.code)
                if (open.scene != "login" || open.status != "scanned") throw BackendRefusal(USED, "code not waiting for a login answer")
                open.status = if (c.require("action") == "confirm") "confirmed" else "rejected"
                JsonNull
            }
            "reward" -> {
                val open = open(c, code.code)
                if (open.scene != "adReward" || open.status != "scanned") throw BackendRefusal(USED, "code not waiting for a reward")
                if (!server.ads.takeReward(open.userId.orEmpty(), c.require("packageId"))) throw BackendRefusal(REWARD_INVALID, "no rewarded ad for this nonce")
                open.status = "granted"
                JsonNull
            }
            else -> throw BackendRefusal(400, "unknown action")
        }
    }

    /** `pc.confirm.pending`: the requests pushed to the signed-in user that wait for an answer. */
    fun pending(c: Call): JsonElement {
        val user = c.user()
        val now = System.currentTimeMillis()
        return buildJsonObject {
            putJsonArray("items") {
                codes.values.filter { it.pushed && it.userId == user.id && !it.expired(now) && it.status in setOf("pending", "scanned") }
                    .forEach { code ->
                        add(buildJsonObject {
                            put("requestId", code.code)
                            put("type", if (code.scene == "login") "login" else "unlock")
                            putJsonArray("choices") { code.choices.forEach { add(it) } }
                            put("pcDeviceName", code.pcDeviceName)
                            put("platform", code.platform)
                            put("ipRegion", code.ipRegion)
                            put("createdAt", code.createdAt)
                            put("expiresIn", code.expiresAt - now)
                        })
                    }
            }
        }
    }

    /** `pc.confirm.answer`: a rejection, or for a login the index of the number the user picked. */
    fun answer(c: Call): JsonElement {
        c.user()
        val code = open(c, c.require("requestId"))
        if (!code.pushed || code.status !in setOf("pending", "scanned")) throw BackendRefusal(USED, "request already answered")
        if (c.bool("approved") != true) {
            code.status = "rejected"
            return JsonNull
        }
        if (code.scene != "login") throw BackendRefusal(400, "an unlock is answered by watching the ad")
        val picked = code.choices.getOrNull(c.int("choiceIndex", -1))
        code.status = if (picked != null && picked == code.shown) "confirmed" else "rejected"
        if (code.status == "rejected") throw BackendRefusal(WRONG_NUMBER, "wrong number, login refused")
        return JsonNull
    }
}
