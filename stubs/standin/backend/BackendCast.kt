/*
 * Cast ops of the backend stand-in. Casting is a VIP right: the VIP group's daily minutes
 * (dailyCastDuration), reset at midnight. cast.entitlement tells what is left of them today; each
 * cast.heartbeat (sent as casting time runs) takes the seconds the TV played since the last one from
 * them, and is no longer accepted once nothing is left.
 */
package standin.backend

import java.time.LocalDate
import java.time.ZoneId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class BackendCast(private val server: BackendStandIn) {
    /** "userId|yyyy-MM-dd" -> seconds cast that day. */
    private val used = HashMap<String, Long>()

    private fun today(): LocalDate = LocalDate.now(ZoneId.systemDefault())

    private fun day(u: BackendUser): String = "${u.id}|${today()}"

    /** The casting seconds of a day: the VIP group's minutes for a member, none for anyone else. */
    private fun limit(u: BackendUser): Long =
        if (u.isVip()) (server.data.vipGroups.firstOrNull()?.dailyCastDuration ?: 0) * 60L else 0L

    private fun remain(u: BackendUser): Long = (limit(u) - (used[day(u)] ?: 0L)).coerceAtLeast(0L)

    fun entitlement(c: Call): JsonElement {
        val u = c.user()
        val vip = u.isVip()
        val limit = limit(u)
        val remain = remain(u)
        return buildJsonObject {
            put("canCast", remain > 0)
            put("unlimited", false)
            put("dailyLimit", limit)
            put("usedToday", limit - remain)
            put("remainToday", remain)
            put("isVip", vip)
            put("vipLevelName", if (vip) server.data.vipGroups.firstOrNull()?.name.orEmpty() else "")
            put("action", if (vip) "cast" else "buy_vip")
            put("remainSeconds", remain)
            put("serverTsMs", System.currentTimeMillis())
            put("resetAtMs", today().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
        }
    }

    fun heartbeat(c: Call): JsonElement {
        val u = c.user()
        used[day(u)] = (used[day(u)] ?: 0L) + c.long("playingSeconds", 0L).coerceAtLeast(0L)
        val left = remain(u)
        return buildJsonObject {
            put("accepted", left > 0)
            put("nextHeartbeatSeconds", 30)
            put("reason", if (left > 0) "" else "no casting time left today")
        }
    }
}
