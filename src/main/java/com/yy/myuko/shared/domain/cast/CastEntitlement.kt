/*
 * Snapshot of a user's casting allowance: whether casting is allowed, daily quota figures,
 * membership details, an ad-reward offer, and an optional remaining-seconds count stamped with a
 * server time. Equality and hashing cover every field, private ones included. remainingSecondsAt
 * turns the stored count into a live figure by subtracting the time elapsed since that server
 * stamp.
 */
package com.yy.myuko.shared.domain.cast

class CastEntitlement(
    val canCast: Boolean,
    val unlimited: Boolean,
    val dailyLimit: Long,
    private val usedToday: Long,
    val remainToday: Long,
    private val isVip: Boolean,
    private val vipLevelName: String,
    private val action: String,
    val watchAdAvailable: Boolean,
    private val adTaskCode: String,
    val adRewardMinutes: Long,
    private val adDailyLimit: Int,
    val remainSeconds: Long? = null,
    private val serverTsMs: Long = 0L,
    private val resetAtMs: Long? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CastEntitlement) return false

        return canCast == other.canCast &&
            unlimited == other.unlimited &&
            dailyLimit == other.dailyLimit &&
            usedToday == other.usedToday &&
            remainToday == other.remainToday &&
            isVip == other.isVip &&
            vipLevelName == other.vipLevelName &&
            action == other.action &&
            watchAdAvailable == other.watchAdAvailable &&
            adTaskCode == other.adTaskCode &&
            adRewardMinutes == other.adRewardMinutes &&
            adDailyLimit == other.adDailyLimit &&
            remainSeconds == other.remainSeconds &&
            serverTsMs == other.serverTsMs &&
            resetAtMs == other.resetAtMs
    }

    override fun hashCode(): Int {
        var result = canCast.hashCode()
        result = 31 * result + unlimited.hashCode()
        result = 31 * result + dailyLimit.hashCode()
        result = 31 * result + usedToday.hashCode()
        result = 31 * result + remainToday.hashCode()
        result = 31 * result + isVip.hashCode()
        result = 31 * result + vipLevelName.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + watchAdAvailable.hashCode()
        result = 31 * result + adTaskCode.hashCode()
        result = 31 * result + adRewardMinutes.hashCode()
        result = 31 * result + adDailyLimit
        result = 31 * result + (remainSeconds?.hashCode() ?: 0)
        result = 31 * result + serverTsMs.hashCode()
        result = 31 * result + (resetAtMs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CastEntitlement(" +
            "canCast=$canCast, " +
            "unlimited=$unlimited, " +
            "dailyLimit=$dailyLimit, " +
            "usedToday=$usedToday, " +
            "remainToday=$remainToday, " +
            "isVip=$isVip, " +
            "vipLevelName=$vipLevelName, " +
            "action=$action, " +
            "watchAdAvailable=$watchAdAvailable, " +
            "adTaskCode=$adTaskCode, " +
            "adRewardMinutes=$adRewardMinutes, " +
            "adDailyLimit=$adDailyLimit, " +
            "remainSeconds=$remainSeconds, " +
            "serverTsMs=$serverTsMs, " +
            "resetAtMs=$resetAtMs" +
            ")"
    }

    /**
     * Returns null when remainSeconds is absent. The null check runs before the unlimited check,
     * so an unlimited entitlement without remainSeconds still yields null rather than -1.
     * Otherwise it returns -1 when unlimited, else the count minus whole seconds elapsed since
     * serverTsMs, clamped to 0..86,400. A serverTsMs of 0 or less skips the subtraction. Example:
     * remainSeconds 600, serverTsMs 1,000,000 and nowMs 1,125,500 give 125 elapsed seconds and a
     * result of 475.
     */
    fun remainingSecondsAt(nowMs: Long): Long? {
        val remain = remainSeconds ?: return null
        if (unlimited) return -1L
        val anchorMs = serverTsMs.takeIf { it > 0L }
        // A local clock behind the server stamp counts as zero elapsed instead of adding time
        // back.
        return remain
            .minus(if (anchorMs == null) 0L else (nowMs - anchorMs).coerceAtLeast(0L).div(1000L))
            .coerceAtLeast(0L)
            .coerceAtMost(86_400L)
    }
}
