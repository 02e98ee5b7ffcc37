/*
 * Crash reports, client config and card redeeming on the backend stand-in. Crash reports are kept
 * per device model (a resend of the same crashId keeps its first report id); config values come
 * from the data file, a user's own `config.batchSet` values over them; redeem cards come from the
 * data file, each usable once, and too many wrong tries within the window answer code 429.
 */
package standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal class BackendClient(private val server: BackendStandIn) {
    /** Device model -> crashId -> (report id, the report as received). */
    private val crashes = LinkedHashMap<String, LinkedHashMap<String, Pair<String, JsonObject>>>()
    private var nextReport = 1
    /** Card number -> id of the user who redeemed it. */
    private val redeemed = HashMap<String, String>()
    /** User id -> times of wrong card tries. */
    private val failures = HashMap<String, MutableList<Long>>()

    /** The crash ids received from [deviceModel], oldest first. */
    fun crashIds(deviceModel: String): List<String> = crashes[deviceModel]?.keys?.toList().orEmpty()

    fun crashReport(c: Call): JsonElement {
        val crashId = c.require("crashId")
        c.require("exceptionClass")
        c.require("stackTrace")
        val device = crashes.getOrPut(c.str("deviceModel")?.ifBlank { null } ?: "unknown") { LinkedHashMap() }
        val (reportId, _) = device.getOrPut(crashId) { "cr${nextReport++}" to c.params }
        return buildJsonObject { put("reportId", reportId); put("accepted", true) }
    }

    /** The push token each vendor last reported for a user ("" for a guest device); an empty token unbinds. */
    private val pushTokens = HashMap<Pair<String, String>, String>()

    fun pushToken(userId: String, vendor: String): String? = pushTokens[userId to vendor]

    fun pushTokenReport(c: Call): JsonElement {
        val key = (c.userOrNull()?.id ?: "") to c.require("vendor")
        val token = c.str("pushToken").orEmpty()
        if (token.isEmpty()) pushTokens.remove(key) else pushTokens[key] = token
        return JsonNull
    }

    fun configResolve(c: Call): JsonElement = buildJsonObject {
        putJsonObject("configs") {
            // A value naming one of the stand-in's own images ("/img/...") goes out as its full URL.
            (server.data.clientConfigs + c.userOrNull()?.config.orEmpty()).forEach { (k, v) -> put(k, if (v.startsWith("/img/")) server.url + v else v) }
        }
    }

    fun configBatchSet(c: Call): JsonElement {
        val u = c.user()
        val entries = c.params["configs"] as? JsonArray ?: throw BackendRefusal(400, "missing param configs")
        val failed = ArrayList<String>()
        entries.forEach { e ->
            val key = ((e as? JsonObject)?.get("key") as? JsonPrimitive)?.content.orEmpty()
            val value = ((e as? JsonObject)?.get("value") as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
            if (key.isBlank() || value == null || value.length > MAX_CONFIG_VALUE) failed += key else u.config[key] = value
        }
        return buildJsonObject {
            put("success", failed.isEmpty())
            putJsonArray("failed") { failed.forEach { add(JsonPrimitive(it)) } }
        }
    }

    /**
     * The card [c] names, checked: unknown, already used or (when [checkPassword]) wrong password
     * count as a wrong try. The app's info query may send the number alone; using the card needs
     * its password.
     */
    private fun card(c: Call, u: BackendUser, checkPassword: Boolean = true): RedeemCardRecord {
        val now = System.currentTimeMillis()
        val tries = failures.getOrPut(u.id) { mutableListOf() }
        tries.removeAll { now - it > server.data.redeemWindowSeconds * 1000 }
        if (tries.size >= server.data.redeemMaxFailures) throw BackendRefusal(RATE_LIMITED, "too many wrong tries, try again later")
        val key = c.require("cardKey").trim()
        val card = server.data.redeemCards.firstOrNull { it.cardKey.equals(key, ignoreCase = true) }
        val refusal = when {
            card == null -> BackendRefusal(40090, "card not found")
            redeemed.containsKey(card.cardKey) -> BackendRefusal(40091, "card already used")
            checkPassword && card.vkKeyword.isNotEmpty() && card.vkKeyword != c.str("vkKeyword").orEmpty().trim() -> BackendRefusal(40092, "card password is wrong")
            else -> return card
        }
        tries += now
        throw refusal
    }

    fun cardInfo(c: Call): JsonElement {
        val card = card(c, c.user(), checkPassword = !c.str("vkKeyword").isNullOrBlank())
        return buildJsonObject {
            put("cardKey", card.cardKey)
            put("name", card.name)
            put("vipDays", card.vipDays)
            put("coins", card.coins)
        }
    }

    fun cardSubmit(c: Call): JsonElement {
        val u = c.user()
        val card = card(c, u)
        redeemed[card.cardKey] = u.id
        failures.remove(u.id)
        if (card.coins > 0) u.earn(card.coins.toLong(), 3, "Card ${card.cardKey}")
        if (card.vipDays > 0) u.vipExpireAt = maxOf(u.vipExpireAt, System.currentTimeMillis()) + card.vipDays * 86_400_000L
        c.message = "redeemed ${card.name}"
        return buildJsonObject {
            put("name", card.name)
            put("vipDays", card.vipDays)
            put("coins", card.coins)
            if (card.vipDays > 0) put("vipExpireTime", u.vipExpireAt / 1000)
        }
    }

    private companion object {
        const val MAX_CONFIG_VALUE = 1024
        const val RATE_LIMITED = 429
    }
}
