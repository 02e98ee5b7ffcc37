package com.yy.myuko.shared.domain.welfare.model

/** The task can still be done today: its daily limit is not reached yet. */
val WelfareTask.canComplete: Boolean get() = !isCompleted

/**
 * Whether a watch-ad-for-VIP entry shows: the server's [entryVisible] flag (null while it is not
 * known, which shows the entry), hidden for members when [hideForMember] and for guests when
 * [requireLogin].
 */
fun isWatchAdVipEntryVisible(
    entryVisible: Boolean?,
    isMember: Boolean?,
    isLoggedIn: Boolean,
    hideForMember: Boolean,
    requireLogin: Boolean,
): Boolean =
    entryVisible != false &&
        !(hideForMember && isMember == true) &&
        !(requireLogin && !isLoggedIn)
