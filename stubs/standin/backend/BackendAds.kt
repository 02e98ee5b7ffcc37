/*
 * Ad ops of the backend stand-in: `ad.slots`, `ad.config`, `ad.signature`, `ad.abandon`,
 * `ad.claim`, `ad.rewardStatus`, `ad.event`, `ad.renderProof`, in the shapes of the app's
 * shared/data/ad/api/AdApiModels.kt. Signatures are issued and tracked per user (a daily cap on
 * the reward slot), the SDK events the app reports are kept per signature, and a claim is granted
 * only for a nonce whose signature saw a `rewardVerify` or `complete` event. With the ad SDK
 * stand-ins, which never fill, no ad is ever rewarded, so no claim is ever granted.
 */
package standin.backend

import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** One ad slot the stand-in serves: code as in the app's AdSlot, and whether it rewards. */
private class AdSlotRecord(val code: String, val reward: Boolean)

private val AD_SLOTS = listOf(
    AdSlotRecord("taskReward", true),
    AdSlotRecord("splash", false),
    AdSlotRecord("homeInterstitial", false),
    AdSlotRecord("playerInterstitial", false),
    AdSlotRecord("playerPreRoll", false),
    AdSlotRecord("playerSwitchEpisode", false),
)

private const val AD_APP_SDK_ID = "standin-ads"
private const val REWARD_DAILY_CAP = 20
private const val SIGNATURE_TTL_MS = 30 * 60 * 1000L

private class IssuedAdSignature(
    val signature: String,
    val owner: String,
    val slot: String,
    val placementId: String,
    val sessionId: String,
    val day: LocalDate,
    val expiresAt: Long,
) {
    var nonce: String? = null
    val events = ArrayList<String>()
    var abandoned = false
    var claimed = false
    val rewarded: Boolean get() = events.any { it == "rewardVerify" || it == "complete" }
}

private val adsByServer = java.util.WeakHashMap<BackendStandIn, BackendAds>()

/** The ad ops' state of this stand-in server (one per server). */
internal val BackendStandIn.ads: BackendAds
    get() = synchronized(adsByServer) { adsByServer.getOrPut(this) { BackendAds(this) } }

internal class BackendAds(private val server: BackendStandIn) {
    private val signatures = LinkedHashMap<String, IssuedAdSignature>()
    /** nonce from `ad.config` -> the owner it was issued to. */
    private val nonces = HashMap<String, String>()
    private var renderProofs = 0

    private fun today(): LocalDate = LocalDate.now(ZoneId.systemDefault())
    private fun ownerOf(c: Call): String = c.userOrNull()?.id ?: "guest"
    private fun slot(code: String?): AdSlotRecord? = AD_SLOTS.firstOrNull { it.code == code }
    private fun placementOf(s: AdSlotRecord) = "standin-${s.code}"

    fun slots(c: Call): JsonElement = buildJsonObject {
        put("appSdkId", AD_APP_SDK_ID)
        putJsonArray("slots") {
            AD_SLOTS.forEach { s ->
                add(buildJsonObject {
                    put("code", s.code)
                    put("placementId", placementOf(s))
                    put("placementIdPortrait", "${placementOf(s)}-portrait")
                    put("appSdkId", AD_APP_SDK_ID)
                    put("adType", if (s.reward) 1 else 0)
                    put("shouldShow", true)
                    put("s2sVerify", s.reward)
                })
            }
        }
    }

    fun config(c: Call): JsonElement {
        val s = slot(c.require("slot"))
        val owner = ownerOf(c)
        val nonce = UUID.randomUUID().toString().replace("-", "")
        if (s != null) nonces[nonce] = owner
        return buildJsonObject {
            put("enable", s != null)
            put("platform", "standin")
            put("placementId", c.str("placementId") ?: s?.let(::placementOf).orEmpty())
            put("appKey", AD_APP_SDK_ID)
            put("nonce", if (s != null) nonce else "")
            put("rewardEligible", s?.reward == true && c.userOrNull() != null)
        }
    }

    fun signature(c: Call): JsonElement {
        val s = slot(c.require("slot")) ?: return buildJsonObject {
            put("shouldShow", false); put("denyReason", "unknown_slot")
        }
        val owner = ownerOf(c)
        if (s.reward && c.userOrNull() == null) return buildJsonObject {
            put("shouldShow", false); put("denyReason", "login_required")
        }
        val used = signatures.values.count { it.owner == owner && it.slot == s.code && it.day == today() && !it.abandoned }
        if (s.reward && used >= REWARD_DAILY_CAP) return buildJsonObject {
            put("shouldShow", false); put("quotaExhausted", true); put("denyReason", "daily_cap")
        }
        val sig = IssuedAdSignature(
            "sig-${UUID.randomUUID()}", owner, s.code, c.str("placementId").orEmpty(),
            c.str("sessionId").orEmpty(), today(), System.currentTimeMillis() + SIGNATURE_TTL_MS,
        )
        signatures[sig.signature] = sig
        return buildJsonObject {
            put("signature", sig.signature)
            put("shouldShow", true)
            put("quotaExhausted", false)
            put("denyReason", "")
            put("expiresAt", sig.expiresAt)
        }
    }

    private fun own(c: Call, signature: String?): IssuedAdSignature? =
        signature?.let(signatures::get)?.takeIf { it.owner == ownerOf(c) }

    fun abandon(c: Call): JsonElement {
        val sig = own(c, c.require("signature"))
        val outcome = when {
            sig == null -> "unknown"
            sig.claimed -> "claimed"
            sig.rewarded -> "rewarded"
            else -> { sig.abandoned = true; "abandoned" }
        }
        return buildJsonObject { put("outcome", outcome) }
    }

    fun event(c: Call): JsonElement {
        val sig = own(c, c.str("signature")) ?: return JsonNull
        if (sig.abandoned || System.currentTimeMillis() > sig.expiresAt) return JsonNull
        val nonce = c.str("nonce").orEmpty()
        if (nonce.isNotEmpty() && nonces[nonce] == sig.owner) sig.nonce = nonce
        sig.events += c.require("event")
        return JsonNull
    }

    private fun signatureOfNonce(c: Call, nonce: String): IssuedAdSignature? =
        signatures.values.firstOrNull { it.nonce == nonce && it.owner == ownerOf(c) }

    fun claim(c: Call): JsonElement {
        val nonce = c.require("nonce")
        val s = slot(c.require("slot")) ?: throw BackendRefusal(40400, "unknown slot")
        val sig = signatureOfNonce(c, nonce)?.takeIf { it.slot == s.code }
        val task = c.str("taskCode")?.let { code -> server.data.tasks.firstOrNull { it.taskCode == code } }
        val status = when {
            sig == null || !sig.rewarded -> "Rejected"
            sig.claimed -> "Rejected"
            s.reward -> "Granted"
            else -> "Recorded"
        }
        if (status != "Rejected") sig!!.claimed = true
        return buildJsonObject {
            put("status", status)
            put("amount", if (status == "Granted") task?.rewardAmount ?: 0L else 0L)
            put("rewardType", if (status == "Granted") task?.rewardType?.toString().orEmpty() else "")
            put("adToken", if (status == "Rejected") null else "adtoken-${sig!!.signature}")
            put("message", when {
                sig == null -> "no rewarded ad for this nonce"
                status == "Rejected" && sig.claimed -> "already claimed"
                status == "Rejected" -> "ad not rewarded"
                else -> "ok"
            })
        }
    }

    /** Takes the reward of [owner]'s rewarded, unclaimed ad that [nonce] names (a reward reported elsewhere, e.g. a PC unlock). */
    fun takeReward(owner: String, nonce: String): Boolean {
        val sig = signatures.values.firstOrNull { it.nonce == nonce && it.owner == owner }?.takeIf { it.rewarded && !it.claimed } ?: return false
        sig.claimed = true
        return true
    }

    fun rewardStatus(c: Call): JsonElement {
        val sig = signatureOfNonce(c, c.require("nonce"))
        val status = when {
            sig == null -> "Unknown"
            sig.claimed -> "Granted"
            sig.abandoned -> "Rejected"
            System.currentTimeMillis() > sig.expiresAt -> "Expired"
            else -> "Pending"
        }
        return buildJsonObject {
            put("status", status)
            put("amount", 0L)
            put("rewardType", "")
            put("message", if (sig == null) "unknown nonce" else null)
        }
    }

    fun renderProof(c: Call): JsonElement {
        c.require("nonce")
        if (c.bool("rendered") == true) renderProofs++
        return JsonNull
    }
}
