package com.yy.myuko.shared.domain.welfare.model

/** Kind of a welfare task; [value] is the server's code. */
enum class TaskType(val value: Int) {
    Unknown(0),
    SignIn(1),
    WatchAd(2),
    WatchDurationReward(3),
    Register(4),
    Share(5),
    Comment(6),
    Review(7),
    Invite(8),
    Danmaku(9),
    ;

    companion object {
        fun fromValue(value: Int): TaskType = entries.firstOrNull { it.value == value } ?: Unknown
    }
}

/** What a task pays out; [value] is the server's code, [key] its name in configs. */
enum class TaskRewardType(val value: Int, val key: String) {
    Unknown(0, "unknown"),
    Coin(1, "coin"),
    VipHours(2, "vip_hours"),
    SvipHours(3, "svip_hours"),
    FreeView(4, "free_view"),
    DownloadUnlock(5, "download_unlock"),
    CastingMinutes(6, "casting_minutes"),
    ;

    /** Membership time (VIP or SVIP hours). */
    val isMembershipTime: Boolean get() = this == VipHours || this == SvipHours

    companion object {
        fun fromValue(value: Int): TaskRewardType = entries.firstOrNull { it.value == value } ?: Unknown

        /** By name or by numeric code; an unknown key gives null. */
        fun fromKey(key: String?): TaskRewardType? {
            val k = key?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return entries.firstOrNull { it != Unknown && (it.key.equals(k, ignoreCase = true) || it.name.equals(k, ignoreCase = true)) }
                ?: k.toIntOrNull()?.let { code -> entries.firstOrNull { it != Unknown && it.value == code } }
        }
    }
}

/** Reward kind of an activity claim. */
typealias RewardType = TaskRewardType

/** Reward kind of the watch-duration task. */
enum class WatchDurationRewardType(val value: Int) {
    Unknown(0),
    Coin(1),
    VipHours(2),
    SvipHours(3),
    ;

    companion object {
        fun fromValue(value: Int): WatchDurationRewardType = entries.firstOrNull { it.value == value } ?: Unknown
    }
}

/** State of one step of a task ladder. */
enum class LadderStepStatus(val value: Int) {
    Locked(0),
    Claimable(1),
    Claimed(2),
    ;

    companion object {
        fun fromValue(value: Int): LadderStepStatus = entries.firstOrNull { it.value == value } ?: Locked
    }
}

/** Where a task is shown: as a card or as a row of the list. */
enum class TaskDisplay(val value: String) {
    List("list"),
    Card("card"),
    ;

    companion object {
        fun fromValue(value: String): TaskDisplay = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: List
    }
}

/** How the sign-in ladder runs: round and round in cycles, or once. */
enum class SignInLadderMode(val value: String) {
    Cycle("cycle"),
    Once("once"),
    ;

    companion object {
        fun fromValue(value: String?): SignInLadderMode = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: Cycle
    }
}

/** State of today's sign-in double reward. */
enum class SignInDoubleStatus(val value: Int) {
    Unavailable(0),
    Claimable(1),
    Processing(2),
    Granted(3),
    ;

    companion object {
        fun fromValue(value: Int): SignInDoubleStatus = entries.firstOrNull { it.value == value } ?: Unavailable
    }
}

/** Unit of an exchange plan's original duration. */
enum class ExchangePlanDurationUnit(val value: String) {
    Hour("hour"),
    Day("day"),
    Month("month"),
    Year("year"),
    ;

    companion object {
        fun fromValue(value: String?): ExchangePlanDurationUnit? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
