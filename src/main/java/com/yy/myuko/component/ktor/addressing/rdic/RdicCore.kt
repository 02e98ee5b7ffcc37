package com.yy.myuko.component.ktor.addressing.rdic

import kotlinx.coroutines.Deferred

/**
 * 高优先级 op 集合。
 */
internal val RDIC_HIGH_PRIORITY_OPS: Set<String> = setOf(
    "video.detail",
    "home.load",
    "type.listActive",
    "video.categoryList",
)

/**
 * 把单条应答解读成通道健康信号。
 *
 * dormant 的 503（应答体含 [DORMANT_MARKERS] 之一）→ 返回 null；
 * 能从状态码与应答体取得 L4 失败原因 → `L4_UNAVAILABLE`；其余应答 → `INVOKE_OK`。
 */
internal fun channelSignalOf(op: String, r: RdicResponse): RdicChannelSignal? = when {
    // A dormant 503 yields no signal, so it counts as neither a success nor an L4 failure.
    isDormant503(r) -> null
    else -> {
        val sub = l4FailureReason(r.status, r.body)
        // A non-null reason marks the channel L4-unavailable; every other non-dormant response
        // counts as a success.
        if (sub != null) {
            RdicChannelSignal(RdicChannelSignalKind.L4_UNAVAILABLE, op, sub)
        } else {
            RdicChannelSignal(RdicChannelSignalKind.INVOKE_OK, op)
        }
    }
}

/** dormant 503 应答体中的标记子串。 */
private val DORMANT_MARKERS = listOf("op dormant", "op not provisioned")
internal val DORMANT_KEEP_SHORT_WINDOW_OPS: Set<String> = setOf("auth.negotiate")

/** 状态码为 503 且应答体含任一 dormant 标记。 */
internal fun isDormant503(response: RdicResponse): Boolean =
    response.status == 503 && DORMANT_MARKERS.any { it in response.body }

/**
 * 从 [bus] 收出下一条 token 仍登记在 [table] 中的事件；未登记的事件被跳过。
 * [bus] 收不出事件（返回 null）时返回 null。
 */
internal suspend fun receiveLive(bus: RequestBus, table: PendingTable, gate: Deferred<Unit>): InvokeEvent? {
    while (true) {
        // A null from the bus ends the loop. Events whose token has left the table are dropped,
        // and the loop keeps receiving.
        val e = bus.receivePrioritized(gate) ?: return null
        if (table.contains(e.token)) return e
    }
}
